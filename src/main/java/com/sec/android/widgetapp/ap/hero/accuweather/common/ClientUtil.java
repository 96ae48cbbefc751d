package com.sec.android.widgetapp.ap.hero.accuweather.common;

import android.content.Context;

public class ClientUtil {
    
    /**
     * Has no effect for any context or location.
     */
    public static void sendPackages(Context ctx, String location) {
    }
}
