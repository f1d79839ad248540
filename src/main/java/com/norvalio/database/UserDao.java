/*
 * Room builds the queries on the users table from these annotations. insert uses Room's default
 * conflict strategy, which aborts when the user_id already exists, so a known user must go through
 * update instead.
 */
package com.norvalio.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.norvalio.POJO.User;

import java.util.List;

@Dao
public interface UserDao {

    /**
     * Matches on user_id and returns an empty list, not null, when no row has that id.
     */
    @Query("SELECT * FROM users WHERE user_id = :userId")
    List<User> getUsersFromUsername(String userId);

    @Query("SELECT * FROM users")
    List<User> getAll();

    @Insert
    void insert(User user);

    @Update
    void update(User user);

    @Delete
    void delete(User user);
}
