package com.sec.android.widgetapp.ap.hero.accuweather.common;

import android.content.Context;
import android.content.Intent;

import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class ClientUtil {
    
    /**
     * Hands the newly selected location to every package registered with the daemon, as the
     * daemon's data-sync broadcast with a LOCATION extra. Nothing is sent when none is registered.
     */
    public static void sendPackages(Context ctx, String location) {
        for (String packageName : DBHelper.getAllPackageNameList(ctx)) {
            SLog.d("", "sP : " + packageName + " " + location);
            Intent intent = new Intent(Constants.ACTION_SYNC_DATA_WITH_WIDGET);
            intent.putExtra("LOCATION", location);
            intent.setPackage(packageName);
            ctx.sendBroadcast(intent);
        }
    }
}
