/*
 * Handles broadcast actions that locate the device, request detail weather over HTTP, stop running
 * HTTP threads, or store current-location weather that a daemon broadcast delivers. Locating goes
 * through MyCurrentLocation with a freshly created LocDataHandler. The handler gets back a Message
 * whose what code picks the branch, and on 200 it saves the city under the id "cityId:current"
 * with its detail info via DBHelper. HTTP requests run on threads returned by AdvancedHttpClient
 * and are kept in the static httpThreads list so ACTION_STOP_THREAD can interrupt them. mCtx and
 * firstUpdate are overwritten on every onReceive, and the handler and HTTP callback read them
 * later.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.sec.android.widgetapp.ap.hero.accuweather.appservice.MyCurrentLocation;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DaemonInterface;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpResponseHandler;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherResponseParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.message.HeaderGroup;
import org.xml.sax.InputSource;

public class AccuBCService extends BroadcastReceiver {
    /**
     * Set from the FIRSTUPDATE extra on each broadcast. LocDataHandler reads it when it handles a
     * message, not when the request is made.
     */
    private boolean firstUpdate = false;
    /**
     * Static, so the list outlives a single receiver instance and a later ACTION_STOP_THREAD
     * broadcast can still reach threads that an earlier one started.
     */
    private static ArrayList<Thread> httpThreads = new ArrayList<Thread>();
    Context mCtx;
    MyCurrentLocation mcl;

    AccuWeatherUrlManager urlManager = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field because the handler and the HTTP callback use it after onReceive has
        // returned.
        mCtx = context;
        mcl = new MyCurrentLocation(mCtx);

        firstUpdate = intent.getBooleanExtra("FIRSTUPDATE", false);
        String action = intent.getAction();

        if ("com.sec.android.widgetapp.ap.hero.accuweather.action.MYCURRENTLOCATION".equals(action)) {
            boolean networkOnly = intent.getBooleanExtra("NETWORK_ONLY", false);
            boolean needRefresh = intent.getBooleanExtra("NREFRESH", false);

            // Because && binds tighter than ||, there are two separate cases. Without NETWORK_ONLY
            // it logs when both the GPS and network providers are off; with it, it logs when the
            // network provider is off. In both cases the flow goes on after the log.
            if (!networkOnly &&
                    (!Settings.Secure.isLocationProviderEnabled(mCtx.getContentResolver(), LocationManager.GPS_PROVIDER) &&
                    !Settings.Secure.isLocationProviderEnabled(mCtx.getContentResolver(), LocationManager.NETWORK_PROVIDER))
                    ||
                    networkOnly &&
                    !Settings.Secure.isLocationProviderEnabled(mCtx.getContentResolver(), LocationManager.NETWORK_PROVIDER)) {
                SLog.e("", "Network Location Provider is not Enabled : N Only = " + networkOnly);
            }
            // Resets the need-location-settings flag to 0 on every MYCURRENTLOCATION broadcast,
            // whatever the provider state.
            DBHelper.updateNeedLocationSettings(context, 0);

            // NREFRESH defaults to false here, while the PERFORM_NETWORK_ACCESS branch defaults it
            // to true.
            if (needRefresh) {
                long nextTime = Util.getNextTime(mCtx, true, false);
                DBHelper.updateNextTime(mCtx, nextTime);
            }

            // When location is unavailable or the network is down, it broadcasts
            // GET_CURRENT_LOCATION_OK straight away instead of starting a locate, so listeners
            // still get a completion signal.
            if (Util.isLocationAvailable(mCtx, networkOnly) && Util.checkNetworkConnected(mCtx)) {
                if (firstUpdate) {
                    mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_START"));
                }
                performLocate(mCtx, networkOnly);
            } else {
                mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK"));
            }
        } else if ("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_LOCATION_INFO".equals(action)) {
            getLocationInfo();
        } else if ("com.sec.android.widgetapp.ap.hero.accuweather.action.PERFORM_NETWORK_ACCESS".equals(action)) {
            String location = intent.getStringExtra("LOCATION");

            // Defaults when an extra is absent: scale 1, IS_CURRENT_LOCATION false, BOOL true,
            // NREFRESH true and MSGWHAT 0. All of them are echoed back in the response broadcast.
            int ScaleSetting = intent.getIntExtra("SCALESETTING", 1);
            boolean beCurrentLocation = intent.getBooleanExtra("IS_CURRENT_LOCATION", false);
            boolean bool = intent.getBooleanExtra("BOOL", true);
            boolean needRefresh = intent.getBooleanExtra("NREFRESH", true);
            int msgWhat = intent.getIntExtra("MSGWHAT", 0);
            urlManager = new AccuWeatherUrlManager(mCtx);
            URL url = urlManager.makeUrlForGetDetailData(location, ScaleSetting, Util.checkLanguage(mCtx));
            if (url == null) {
                SLog.d("", "[pNA] : Don`t get Base url");
            }
            performNetworkAccess(url, ScaleSetting, location, bool, needRefresh, msgWhat, beCurrentLocation);
        } else if ("com.sec.android.widgetapp.ap.hero.accuweather.action.ACTION_STOP_THREAD".equals(action)) {
            stopThreads();
        } else if("com.sec.android.widgetapp.ap.hero.accuweatherdaemon.action.SYNC_CURRENT_LOCATION_WEATHER_DATA".equals(action)) {
            // Acts only when the current-location setting and the check-current-city flag both
            // read 1 in the database.
            if (DBHelper.getCurrentLocationSettings(context) == 1)
            {
                if(DBHelper.getCheckCurrentCityLocation(mCtx) == 1)
                {
                    changeCurrentLocation(mCtx, intent);
                }
            }
        }
    }
    
    /**
     * Parses the location XML and the weather XML taken from intent extras into the same 200
     * message a locate would produce. It then hands that message to a new LocDataHandler, so both
     * paths store data through the same code.
     */
    private void changeCurrentLocation(Context context, Intent intent) {

        // Clears the previous handler's queued result messages before replacing it, so a stale
        // result from an earlier request is not processed.
        if (getLocDataHandler != null) {
            getLocDataHandler.removeMessages(1010);
            getLocDataHandler.removeMessages(1011);
            getLocDataHandler.removeMessages(1010);
            getLocDataHandler.removeMessages(202);
            getLocDataHandler.removeMessages(200);
            getLocDataHandler.removeMessages(201);
            getLocDataHandler.removeMessages(999);
            getLocDataHandler = null;
        }
        getLocDataHandler = new LocDataHandler();

        // A missing RESPONSE_CODE gives -1, which fails the HTTP_OK check, so nothing is parsed or
        // sent.
        int responseCode = intent.getIntExtra("RESPONSE_CODE", -1);
        String responseBody = intent.getStringExtra("RESPONSE_BODY");
        String responseInfo = intent.getStringExtra("RESPONSE_BODY_INFO");
        if (responseCode == HttpURLConnection.HTTP_OK) {
            int tempSS = DBHelper.getTempScaleSetting(mCtx);
            // The timestamp is taken once and passed to parseDetailWeather as the update date.
            String updateDate = Util.getTimestamp();

            AccuWeatherResponseParser parser = new AccuWeatherResponseParser();

            SLog.d("", "changeCL  tempSS = " + tempSS);

            CityInfo info = parser.parseDetailWeatherLocation((new InputSource(
                    (new StringReader(responseInfo)))));

            if(info != null) {

                SLog.d("", "MCL parsDetlWherLoc info OK");
                // Latitude and longitude come from the broadcast, the provider is set to 1, and
                // realLocation copies the parsed location id. The copy matters because the handler
                // later overwrites location with "cityId:current".
                info.setLatitude(intent.getStringExtra("LATITUDE"));
                info.setLongitude(intent.getStringExtra("LONGITUDE"));
                info.setProvider(1);
                info.setRealLocation(info.getLocation());
                DetailWeatherInfo detailinfo = parser.parseDetailWeather(tempSS,
                        (new InputSource((new StringReader(responseBody)))), updateDate);

                if (detailinfo != null) {
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    // Bundle keys are "cityinfo", "today", and then "0", "1" and so on, one per
                    // forecast. The handler probes only keys "0" to "6", so with five forecasts it
                    // finds five entries and skips the two missing keys.
                    data.putParcelable("cityinfo", info);
                    data.putParcelable("today", detailinfo.getTodayWeatherInfo());

                    msg.setData(data);
                    msg.what = 200;
                    // arg1 1025 keeps LocDataHandler from requesting a daemon update
                    msg.arg1 = 1025;

                    TodayWeatherInfo todayInfo = detailinfo.getTodayWeatherInfo();
                    info.setSummerTime(todayInfo.getSummerTime());

                    for (int i = 0; i < detailinfo.getForcastSize(); i++) {
                        data.putParcelable(String.valueOf(i), detailinfo.getForecastInfo(i));
                    }
                    // The no-argument Handler is bound to the Looper of the thread that ran
                    // onReceive, so this message is handled later on that thread and not inline.
                    getLocDataHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Uses the same handler reset as the other locate paths. It passes true where performLocate
     * passes its networkOnly argument.
     */
    private void getLocationInfo() {
        if (getLocDataHandler != null) {
            getLocDataHandler.removeMessages(1010);
            getLocDataHandler.removeMessages(1011);
            getLocDataHandler.removeMessages(1010);
            getLocDataHandler.removeMessages(202);
            getLocDataHandler.removeMessages(200);
            getLocDataHandler.removeMessages(201);
            getLocDataHandler.removeMessages(999);
            getLocDataHandler = null;
        }
        getLocDataHandler = new LocDataHandler();
        mcl.performGetCurrentLocation(getLocDataHandler, 0, true, true, true, false);
    }

    private void performLocate(Context context, boolean networkOnly) {
        MyCurrentLocation mcl = new MyCurrentLocation(context);

        if (getLocDataHandler != null) {
            getLocDataHandler.removeMessages(1010);
            getLocDataHandler.removeMessages(1011);
            getLocDataHandler.removeMessages(1010);
            getLocDataHandler.removeMessages(202);
            getLocDataHandler.removeMessages(200);
            getLocDataHandler.removeMessages(201);
            getLocDataHandler.removeMessages(999);
            getLocDataHandler = null;
        }
        getLocDataHandler = new LocDataHandler();
        mcl.performGetCurrentLocation(getLocDataHandler, 0, true, networkOnly, true, false);
    }

    /**
     * Starts an asynchronous GET with headers from urlManager. The response is not processed here:
     * the callback re-broadcasts it together with the original request parameters.
     */
    private void performNetworkAccess(URL url, final int ScaleSetting, final String location, final boolean bool,
            final boolean needRefresh, final int msgWhat, final boolean beCurrentLocation) {

        if (httpThreads == null) {
            httpThreads = new ArrayList<Thread>();
        }
        HeaderGroup headerGroup = urlManager.makeHeader();
        AdvancedHttpClient httpClient = new AdvancedHttpClient(mCtx);

        // The position passed is the list size before this thread is added. The first request
        // after a clear gets 0, the next gets 1, and numbering restarts at 0 after stopThreads
        // empties the list.
        Thread t = httpClient.get(httpThreads.size(), mCtx, url, headerGroup, new HttpResponseHandler() {

            @Override
            public void onReceive(int position, int responseCode, String responseStatus, String responseBody) {
                super.onReceive(position, responseCode, responseStatus, responseBody);

                SLog.d("", " responseCode : " + responseCode);
                // Every request parameter is echoed into the response broadcast, so its receiver
                // needs no state from this instance. NETWORK_CONNECTED reflects connectivity when
                // the response arrives.
                Intent intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.ACTION_PERFORM_NETWORK_ACCESS_RESPONCE");
                intent.putExtra("SCALESETTING", ScaleSetting);
                intent.putExtra("LOCATION", location);
                intent.putExtra("BOOL", bool);
                intent.putExtra("IS_CURRENT_LOCATION", beCurrentLocation);
                intent.putExtra("NREFRESH", needRefresh);
                intent.putExtra("MSGWHAT", msgWhat);

                intent.putExtra("POSITION", position);
                intent.putExtra("RCODE", responseCode);
                intent.putExtra("RSTATUS", responseStatus);
                intent.putExtra("RBODY", responseBody);
                intent.putExtra("NETWORK_CONNECTED", Util.checkNetworkConnected(mCtx));
                mCtx.sendBroadcast(intent);
            }
        });
        httpThreads.add(t);
    }

    /**
     * Interrupts only threads that are still alive. interrupt asks a thread to stop but does not
     * wait for it. The list is then cleared, so finished and interrupted threads alike are
     * forgotten.
     */
    private static void stopThreads() {
        if (httpThreads != null) {
            for (Thread t : httpThreads) {
                if (t != null && t.isAlive()) {
                    t.interrupt();
                }
            }
            httpThreads.clear();
        }
    }

    /**
     * Replaced by each locate or daemon-data request. Only the handler made by the latest request
     * on this instance is kept here.
     */
    private LocDataHandler getLocDataHandler;

    class LocDataHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Messages are ignored until onReceive has stored a context.
            if (mCtx != null) {
                SLog.d("", " LocHd >>> " + msg.what);

                // The error codes 1010, 202, 201 and 999 (named in the log text) each end with the
                // same GET_CURRENT_LOCATION_OK broadcast used on success.
                if (msg.what == 1010) {
                    SLog.d("", " LocDataHandler : GET_DATA_NETWORK_ERROR");

                    mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK"));
                } else if (msg.what == 202) {
                    SLog.d("", " LocDataHandler : GET_CURRENT_LOCATION_ERROR");
                    mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK"));
                } else if (msg.what == 200) {
                    SLog.d("", " LocDataHandler : GET_CURRENT_LOCATION_OK");
                    CityInfo info = (CityInfo)msg.getData().getParcelable("cityinfo");
                    DetailWeatherInfo dinfo = new DetailWeatherInfo();
                    dinfo.setTodayWeatherInfo((TodayWeatherInfo) msg.getData().getParcelable("today"));
                    // Rebuilds up to seven forecasts from keys "0" to "6", skipping any key with
                    // no parcelable.
                    for (int i = 0; i < 7; i++) {
                        if (msg.getData().getParcelable(String.valueOf(i)) != null) {
                            dinfo.addForecastInfo((GeneralWeatherInfo) msg.getData().getParcelable(String.valueOf(i)));
                        }
                    }

                    // A missing city ends handling here with no broadcast at all, although dinfo
                    // has already been built.
                    if(info == null)
                    {
                        SLog.i("", "cityInfo == null");
                        return;
                    }

                    info.setRealLocation(info.getLocation());
                    // Storing under the fixed id "cityId:current" lets each new result replace the
                    // one current-location row. realLocation still holds the real city id.
                    info.setLocation("cityId:current");

                    // Reads firstUpdate as it is at handling time. It sets the check flag only
                    // when the flag is still 0.
                    if(firstUpdate && (DBHelper.getCheckCurrentCityLocation(mCtx) == 0))
                    {
                        DBHelper.updateCheckCurrentCityLocation(mCtx, 1);
                    }
                    // Database work runs only when updating the current-location setting reports
                    // 1. Any other result just broadcasts OK.
                    int result = DBHelper.updateCurrentLocationSettings(mCtx, 1);
                    if (result == 1) {
                        try {

                            // An existing current-location city is deleted before insertCity,
                            // turning the insert into a replace, and the check flag is set to 1
                            // again.
                            if (DBHelper.isRegisteredToCityList(mCtx, info.getLocation())) {
                                ArrayList<String> locs = new ArrayList<String>();
                                locs.add(info.getLocation());
                                DBHelper.deleteCitys(mCtx, locs, true);
                                DBHelper.updateCheckCurrentCityLocation(mCtx, 1);
                            }
                            DBHelper.insertCity(mCtx, info, dinfo, null);

                            // Updates the detail row when one exists for "cityId:current", and
                            // inserts it otherwise.
                            if(DBHelper.isRegisteredToDetailInfo(mCtx, info.getLocation()))
                            {
                                DBHelper.updateDetailInfo(mCtx, info.getLocation(), dinfo);
                            } else {
                                DBHelper.insertDetailInfo(mCtx, info.getLocation(), dinfo);
                            }
                        } catch (Exception e) {
                            // On any failure the city row just inserted is removed and
                            // GET_CURRENT_LOCATION_EXCEPTION is sent. Execution then falls
                            // through, so the OK broadcast below is sent as well.
                            e.printStackTrace();
                            ArrayList<String> locs = new ArrayList<String>();
                            locs.add(info.getLocation());
                            DBHelper.deleteCitys(mCtx, locs, true);
                            mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_EXCEPTION"));
                        }

                        mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK"));

                        if (msg.arg1 != 1025) {
                            SLog.d("", "LocHd >>> request updating daemon");
                            DaemonInterface.checkSameDaemonCityIdAtDate(mCtx);
                        }
                    } else {
                        mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK"));
                    }
                } else if (msg.what == 201) {
                    SLog.d("", " LocDataHandler : GET_CURRENT_LOCATION_PROVIDER_ERR");

                    mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK"));
                }
                else if (msg.what == 999) {
                    SLog.d("", " LocDataHandler : NOT_ENOUGHT_SPACE_ERR");

                    mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK"));
                }
            }
        }
    }
}
