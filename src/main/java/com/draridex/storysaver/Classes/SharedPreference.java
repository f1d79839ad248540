/*
 * Stores the favourites list as a single Gson JSON string under "Favorite_Items". Every change
 * reads the whole list, edits it and writes the whole list back.
 */
package com.draridex.storysaver.Classes;

import android.content.Context;
import android.content.SharedPreferences;

import com.draridex.storysaver.Adapter.FavouriteUsersAdapter;
import com.draridex.storysaver.DataModel.ItemDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The favourite users, kept as JSON in the FavouriteUsersAdapter.PREFERENCES file.
 */
public class SharedPreference {

    private static final String FAVORITES = "Favorite_Items";

    public ArrayList<ItemDetails> getFavorites(Context context) {
        String json = prefs(context).getString(FAVORITES, null);
        // When nothing has been stored yet, the result is an empty, editable list rather than
        // null.
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<ItemDetails>>() {
        }.getType());
    }

    public void addFavorite(Context context, ItemDetails item) {
        ArrayList<ItemDetails> favorites = getFavorites(context);
        // There is no check for duplicates, so adding the same id twice stores two entries.
        // removeFavorite later removes both.
        favorites.add(item);
        save(context, favorites);
    }

    /**
     * Removes every favourite with the item's id.
     */
    public void removeFavorite(Context context, ItemDetails item) {
        ArrayList<ItemDetails> favorites = getFavorites(context);
        Iterator<ItemDetails> iterator = favorites.iterator();
        while (iterator.hasNext()) {
            // Entries are matched on id alone, so an entry whose other fields differ from the item
            // is still removed.
            if (iterator.next().getId().equals(item.getId())) {
                iterator.remove();
            }
        }
        save(context, favorites);
    }

    private void save(Context context, ArrayList<ItemDetails> favorites) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a getFavorites call right after sees the new list.
        prefs(context).edit().putString(FAVORITES, new Gson().toJson(favorites)).apply();
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FavouriteUsersAdapter.PREFERENCES, Context.MODE_PRIVATE);
    }
}
