/*
 * Talks to the package com.sec.android.daemonapp through broadcasts: setting sync, data sync,
 * current-location weather requests and agreement notices. checkSameDaemonCityIdAtDate compares
 * the daemon's stored city id with the widget's city list, which holds only the current city in
 * launcher mode. On a match it sends a setting sync plus a data sync for that city; otherwise it
 * falls back to the first city in the list. The other methods read from DBHelper or
 * Settings.System, or write settings locally and announce the change.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.provider.Settings;

import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.ArrayList;
import java.util.Calendar;

public class DaemonInterface {
    
    /**
     * Shared static list that every getDaemonStatus call overwrites with the registered package
     * names.
     */
    public static ArrayList<String> sendPakageNames = null; 
    
    /**
     * Sends no extras and, through setPackage, reaches only the daemon package.
     */
    public static void sendSetting(Context ctx) {
        SLog.d("","sndSetDm !!!!");
        Intent intent = new Intent("com.sec.android.widgetapp.ap.accuweatherdaemon.action.SYNC_SETTING_WITH_WIDGET");
        intent.setPackage("com.sec.android.daemonapp");
        ctx.sendBroadcast(intent);
    }

    public static void sendDate(Context ctx) {
        SLog.d("","sndDateDm !!!!");
        Intent intent = new Intent("com.sec.android.widgetapp.ap.accuweatherdaemon.action.SYNC_DATA_WITH_WIDGET");
        intent.setPackage("com.sec.android.daemonapp");
        ctx.sendBroadcast(intent);
    }
    
    /**
     * The setting sync is always sent; the data sync follows only when DBHelper has detail weather
     * for the city's location.
     */
    public static void setDaemonUpdateDate(Context ctx, CityListItem city) {
    	DetailWeatherInfo today;
    	SLog.d("","setDmUdD !!!!");
		today = DBHelper.getDetailWeatherInfo(ctx, city.getLocation());
		sendSetting(ctx);
		if(today != null)
			sendDate(ctx);
    }

	/**
	 * Both values are read from the DB, but only the one matching the key "unit" or "autorefresh"
	 * goes into the bundle. Any other key sends the sync with an empty bundle.
	 */
	public static void setDaemonUpdateSetting(Context ctx, Preference preference) {
		SLog.d("","setDmUdSet !!!! preference:"+preference);
		int TempScale = DBHelper.getTempScaleSetting(ctx);
		int AutoRefreshTime = DBHelper.getAutoRefreshTime(ctx);
		
        Bundle bundle = new Bundle();
        if (preference.getKey().equals("unit")) {
            bundle.putInt("TEMPSCALE", TempScale);
        } else if (preference.getKey().equals("autorefresh")) {
            bundle.putInt("AUTOREFRESH", AutoRefreshTime);
        }

	    Intent intent = new Intent("com.sec.android.widgetapp.ap.accuweatherdaemon.action.SYNC_SETTING_WITH_WIDGET");
    	intent.putExtras(bundle);
        intent.setPackage("com.sec.android.daemonapp");
        ctx.sendBroadcast(intent);
	}

    /**
     * The first match wins. For a "cityId:current" entry the daemon id is compared with its real
     * location, and for other entries with its location. For example, daemon id "X" and a list
     * [current entry whose real location is "X", "Y"] sends the update for the current entry and
     * stops.
     */
    public static void checkSameDaemonCityIdAtDate(Context ctx) {
        Boolean isSameCityId = false;
        String cityId = getSettingDaemonCityId(ctx);
        ArrayList<CityListItem> citylist = null;
        if (Util.checkLanucherMode(ctx)) {
            citylist = DBHelper.getCurrentCity(ctx);
        } else {
            citylist = DBHelper.getAllCityList(ctx);
        }


        // A null or empty daemon id skips matching and goes straight to the first-city fallback.
        if (cityId != null && !"".equals(cityId)) {
            SLog.d("","ChkDmCt = "+ cityId);
            for (CityListItem city : citylist) {
            	SLog.d("","=== Widget CURRENT_LOCATION= " + city.getLocation().equals("cityId:current"));
                if(city.getLocation().equals("cityId:current")) {
            	    if(city.getRealLocation().equals(cityId)) {
                	    setDaemonUpdateDate(ctx, city);
                	    isSameCityId = true;
                	    break;
                	}
                } else if (city.getLocation().equals(cityId)) {
					setDaemonUpdateDate(ctx, city);
					isSameCityId = true;
					break;
                }
            }
            if (!isSameCityId) {
                //Daemon CityId isn`t same updateWidget.
                doDaemonUpdateDate(citylist, ctx);
            }
        } else {
        	SLog.d("","D`t Ct Dm!!!!!!!!!!!");
            doDaemonUpdateDate(citylist, ctx);
        }
    }

    /**
     * Only the first city is considered. A current-location entry gets a setting and data sync.
     * Otherwise, when the check flag is 1, the daemon is asked to start current-location weather,
     * tagged with this package, the CP name and a widget origin key. Any other case sends nothing.
     */
    private static void doDaemonUpdateDate(ArrayList<CityListItem> citylist, Context ctx) {
        if (citylist != null && citylist.size() != 0) {
            CityListItem city = citylist.get(0);
            int checkCurrentLoc = DBHelper.getCheckCurrentCityLocation(ctx);
            SLog.d("","=== widget CURRENT_LOCATION= " + city.getLocation().equals("cityId:current"));
            if(city.getLocation().equals("cityId:current"))
            	setDaemonUpdateDate(ctx, city);
            else if((checkCurrentLoc == 1)) {
            	Bundle bundle = new Bundle();
                bundle.putString("KEY_UPDATE_DAEMON_FROM_WIDGET", "widget");
                
                Intent intent = new Intent("com.sec.android.widgetapp.ap.accuweatherdaemon.action.CURRENT_LOCATION_WEATHER_DATA");
                intent.putExtra("PACKAGE", "com.sec.android.widgetapp.ap.hero.accuweather");
                intent.putExtra("START", true);
                intent.putExtra("CP", "Accuweather");
                intent.putExtras(bundle);
                intent.setPackage("com.sec.android.daemonapp");
                ctx.sendBroadcast(intent);
            }
        }
    }

    /**
     * The city id is only logged. The setting sync goes out only when the chosen city list is
     * non-empty.
     */
    public static void checkSameDaemonCityIdAtStting(Context ctx, Preference preference) {
        String cityId = getSettingDaemonCityId(ctx);
        ArrayList<CityListItem> citylist = null;
        if (Util.checkLanucherMode(ctx)) {
            citylist = DBHelper.getCurrentCity(ctx);
        } else {
            citylist = DBHelper.getAllCityList(ctx);
        }

        if (cityId != null) {
            SLog.d("","cityId = "+ cityId);
        } else {
            SLog.e("","cityId is null!!! ");
        }

        if (citylist != null && citylist.size() > 0) {
            SLog.d("","list.size : "+ citylist.size());
            setDaemonUpdateSetting(ctx, preference);
        }
    }

    /**
     * Detects that the daemon is installed through getApplicationInfo; NameNotFoundException means
     * it is absent and gives false.
     */
    public static Boolean checkDaemonServerApp(Context ctx) {
        SLog.d("","DmSvApp !!!!");
        PackageManager packageManager = ctx.getPackageManager();
        try {
            packageManager.getApplicationInfo("com.sec.android.daemonapp", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        	SLog.e("","Don`t have Daemon Server : Not Found!!!!");
            return false;
        }
        return true;
    }
    
    /**
     * Returns 1 when at least one package is registered and 0 otherwise, and caches the list in
     * sendPakageNames.
     */
    public static int getDaemonStatus(Context ctx ) {
        int Service_Status = 0;

        sendPakageNames = DBHelper.getAllPackageNameList(ctx);        
        if (sendPakageNames != null && sendPakageNames.size() > 0) {
            SLog.d("","PakNme size = " + sendPakageNames.size());
            Service_Status = 1;
        }
        return Service_Status;
    }

    /**
     * True when the stored next-refresh time falls within two minutes either side of now, ends
     * inclusive. For example, with now = 1,000,000 ms the window is 880,000 to 1,120,000, so a
     * refresh time of 1,100,000 gives true. A null context or a missing setting gives false.
     */
    public static boolean isWaitingDaemonRefreshTime(Context ctx) {
        long refreshTime;
        long nowTime;
        long afterTwoMinTime;
        long beforeTwoMinTime;

        boolean isWaitingTime = false;
        SLog.d("","iWDRT !!!!");
        if (ctx != null) {
            try {
                refreshTime = Settings.System.getLong(ctx.getContentResolver(), "aw_daemon_service_key_autorefresh_next_time");
                nowTime = System.currentTimeMillis();
                Calendar calAfter = Calendar.getInstance();
                calAfter.setTimeInMillis(nowTime);
                calAfter.add(Calendar.MINUTE, 2);
                afterTwoMinTime = calAfter.getTimeInMillis();

                Calendar calBefore = Calendar.getInstance();
                calBefore.setTimeInMillis(nowTime);
                calBefore.add(Calendar.MINUTE, -2);
                beforeTwoMinTime = calBefore.getTimeInMillis();

                SLog.d("","iWDRT [r/n/a/b] = [" + refreshTime + "/" + nowTime + "/" + afterTwoMinTime + "/" + beforeTwoMinTime + "]");
                if ((refreshTime >= nowTime && refreshTime <= afterTwoMinTime)
                        || (refreshTime <= nowTime && refreshTime >= beforeTwoMinTime)) {
                    isWaitingTime = true;
                }
            } catch (Settings.SettingNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        return isWaitingTime;
    }
    
    /**
     * Passes DBHelper's value through unchanged, null included.
     */
    public static String getSettingDaemonCityId(Context ctx) {
        String CityId = DBHelper.getRealLocation(ctx);
        if (CityId == null) {
            CityId = null;
        }
        return CityId;
    }

	/**
	 * Stores the new interval first, then stores a next time computed after that write.
	 */
	public static void setDaemonAccuRefresh(Context context, int value) {
		DBHelper.updateAutoRefreshTime(context, value);
		long timeestimation = Util.getNextTime(context,true,false);
		DBHelper.updateNextTime(context, timeestimation);
	}
	
	public static void setDaemonTemp(Context context, int value) {
		// Any value other than 1 is stored as 0.
		DBHelper.updateTempScale(context, value == 1 ? 1 : 0);
		
		// Notifies receivers of CHANGE_SETTING, marked with SEND_DAEMON_SETTING_UPDATE_WIDGET=1.
		Intent intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.CHANGE_SETTING");
  		intent.putExtra("SEND_DAEMON_SETTING_UPDATE_WIDGET", 1);
		context.sendBroadcast(intent);
	}

	/**
	 * Unlike the other senders it sets no target package, so any receiver of this action gets it;
	 * START carries isEnable.
	 */
	public static void setWidgetAtDaemon (Context context, boolean isEnable, boolean autorefreshSet) {
        SLog.d("","setWidgetAtDaemon() isEnable : " + isEnable + ", autorefreshSet : " + autorefreshSet);
        Intent intent = new Intent("com.sec.android.widgetapp.ap.accuweatherdaemon.action.CURRENT_LOCATION_WEATHER_DATA");
        intent.putExtra("START",
                isEnable);
        intent.putExtra("PACKAGE", "com.sec.android.widgetapp.ap.hero.accuweather");
        intent.putExtra("CP", "Accuweather");
        intent.putExtra("AUTOREFRESHSET", autorefreshSet);
        context.sendBroadcast(intent);
	}

	/**
	 * Passes the location-agreement state to the daemon as IS_AGREEMENT_ON.
	 */
	public static void notifyAgreementToDaemon (Context context, boolean isOn) {
        SLog.d("","notifyAgreementToDaemon");
        Intent intent = new Intent("com.sec.android.widgetapp.ap.accuweatherdaemon.action.WEATHER_SHOW_USER_CURRENTLOCATION_POPUP");
        intent.setPackage("com.sec.android.daemonapp");
        intent.putExtra("IS_AGREEMENT_ON", isOn);
        context.sendBroadcast(intent);
	}
}
