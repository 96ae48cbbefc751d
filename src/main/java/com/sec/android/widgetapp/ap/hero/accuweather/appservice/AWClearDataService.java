/*
 * Reacts to package broadcasts: when the data of com.sec.android.daemonapp is cleared, it
 * broadcasts the widget's APPWIDGET_UPDATE action. Any other package or action is ignored, and any
 * exception, such as an intent with no data, is caught and only logged.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.appservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class AWClearDataService extends BroadcastReceiver{

    Context mCtx;
    @Override
    public void onReceive(Context context, Intent intent)  {

        try{
            mCtx = context;
            String action = intent.getAction();
            SLog.d("", "AW CD Act : "+action.toString());
            // The intent data is expected to be a package URI whose scheme-specific part is the
            // package name.
            String packageName = intent.getData().getSchemeSpecificPart();

            if("com.sec.android.daemonapp".equals(packageName) && Intent.ACTION_PACKAGE_DATA_CLEARED.equals(action)){
                SLog.d("","AW CLR DTA ");
                context.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE" ));

            }
        }catch (Exception e) {
            SLog.e("", "Error detected ! " +e.getMessage() );
        }
    }
}
