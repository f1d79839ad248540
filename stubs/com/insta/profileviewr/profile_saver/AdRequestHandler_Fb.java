// Stand-in for the app's interstitial-ad handler (ads are a service not rebuilt here): requests and shows no ad.
package com.insta.profileviewr.profile_saver;

import android.app.Activity;
import android.content.Context;

public class AdRequestHandler_Fb {

    public AdRequestHandler_Fb(Context context, Activity activity) {
    }

    public void requestIntrestial_handler(Context context) {
    }

    public void showInterstitial() {
    }
}
