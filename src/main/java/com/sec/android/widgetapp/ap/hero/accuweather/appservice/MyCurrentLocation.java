/*
 * Finds the device's position through the platform location providers, turns it into a city with
 * an HTTP lookup, fetches that city's detailed weather and reports each outcome to a caller's
 * Handler as message codes. A request runs performGetCurrentLocation, then getLastLocation, which
 * picks providers with getCurrentProvider, registers listeners and arms a Timer that falls back
 * when no fix arrives in time. A fix goes through updateWithNewLocation, which stops the pending
 * work and starts addCityWeatherFromProvider. That lookup either goes straight on to
 * addCityWeatherFromDetail or, when no city name came back, goes through returnHandler and
 * addCityWeatherFromProvider_Deutsch first. The steps share the worker thread th, the HTTP thread
 * mHttpThread, the timer, the cancel flag and the mProvider tag, and each new worker interrupts
 * the one before it.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.appservice;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpResponseHandler;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherJsonParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.HeaderGroup;

public class MyCurrentLocation {

    /**
     * Set only by getCurrentProvider, after its checks pass, and read by getCurrentLocation to
     * decide which providers to register with; when the check returns 0 they keep the values from
     * the previous request.
     */
    private boolean bGPSProvider = false;
    private boolean bNetworkProvider = false;
    /**
     * All three come from the same LOCATION_SERVICE lookup in the constructor; each is used only
     * for its own provider's requests and removals.
     */
    private LocationManager networkLocationManager = null;
    private LocationManager gpsLocationManager = null;
    private LocationManager passiveLocationManager = null;

    /**
     * Becomes true only in updateWithNewLocation when a non-null Location arrives; the timer task
     * reads it to tell whether a fix came before the deadline.
     */
    private boolean isLocation = false;
    /**
     * Zero means no cancel request; cancelGetLastLocation stores the caller's value, the timer
     * task falls back to stored coordinates only for 1, and performGetCurrentLocation lets a new
     * request start over a live worker when it is non-zero.
     */
    private int cancelFlag = 0;
    /**
     * Inside this class it is only read and written through its accessors and starts as true.
     */
    private boolean isNewLocationApplied = true;

    /**
     * Both start at 0, and addCityWeatherFromProvider rejects the pair 0, 0 as having no position,
     * so a lookup made before any fix reports failure.
     */
    private double latitude;
    private double longitude;

    private Context ctx;
    private AccuWeatherUrlManager urlManager;
    private AdvancedHttpClient httpClient;

    /**
     * The caller's Handler from the latest request; success (200), failure (1010), no-provider
     * (201) and retry (202) messages all go here.
     */
    Handler currentLocationHandler;
    private Timer timer;

    /**
     * The single tracked worker thread; each addCityWeather method interrupts the live one before
     * starting its own, so only the newest lookup keeps running in th.
     */
    Thread th;
    /**
     * The preferred provider name from getCurrentProvider; network is chosen over GPS whenever
     * both are enabled.
     */
    private String mclsProvider;
    /**
     * A short tag of the providers tried in this request, reset to "" in getLastLocation and grown
     * to "G", "N", "G+N" and then "+P"; it is sent to the caller under the "provider" key.
     */
    private String mProvider;
    /**
     * Copied from isNeedRefresh on each accepted request; it selects the package name used in
     * request headers and fills "isAutoRefresh" in the passive-retry message.
     */
    private boolean mIsRefresh;

    /**
     * When true, the timer waits 10 s instead of 30 s, and on timeout it sends a 202 message
     * instead of trying the passive provider.
     */
    boolean isRetry = false;

    /**
     * Setting 1 makes a still-pending timer task look up weather for the stored coordinates when
     * no fix has arrived.
     */
    public void setCancelFlag(int flag) {
        this.cancelFlag = flag;
    }

    public int getCencelFlag() {
        return this.cancelFlag;
    }

    public void setIsNewLocationApplied(boolean isLocationApplied) {
        this.isNewLocationApplied = isLocationApplied;
    }

    public boolean getIsNewLocationApplied() {
        return this.isNewLocationApplied;
    }

    public boolean isGetLocation() {
        return this.isLocation;
    }

    private void setIsLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getUseProvider() {
        return this.mclsProvider;
    }

    public void setUseProvider(String provider) {
        this.mclsProvider = provider;
    }


    /**
     * Only stores services and helpers; no location request starts until performGetCurrentLocation
     * is called.
     */
    public MyCurrentLocation(Context context) {
        ctx = context;

        networkLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gpsLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        passiveLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        urlManager = new AccuWeatherUrlManager(context);
        httpClient = new AdvancedHttpClient(context);
    }

    /**
     * Set on every performGetCurrentLocation call; when true, getCurrentProvider considers only
     * the network provider and never enables GPS.
     */
    boolean networkOnly = false;

    // Returns 1 when a usable provider was found, 0 otherwise
    private int getCurrentProvider(boolean checkNetworkProvider) {
        // With the application flag isVerizon set and checkNetworkProvider false, both GPS and
        // network must be enabled; otherwise either one is enough. For example, GPS on and network
        // off returns 0 in the first case, but in the second it goes on with mclsProvider set to
        // GPS.
        SLog.d("","mcl getCP");
        if(!networkOnly) {
            boolean gpsProvider = gpsLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkProvider = networkLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if(WeatherClockApplication.isVerizon && !checkNetworkProvider) {
                SLog.d("","mcl getCP FW : " + checkNetworkProvider);
                if( !gpsProvider || !networkProvider )
                    return 0;
            }
            else {
                if( !gpsProvider && !networkProvider ) {
                    return 0;
                }
            }

            // The flags are stored only after the enabled-check passed, so a failed check never
            // clears the providers chosen earlier.
            bGPSProvider = gpsProvider;
            bNetworkProvider = networkProvider;

            if( bNetworkProvider ) {
                this.mclsProvider = LocationManager.NETWORK_PROVIDER;
            } else {
                this.mclsProvider = LocationManager.GPS_PROVIDER;
            }
            SLog.d("", String.format("-- MCL -- p : %s", Util.convertProvider(this.mclsProvider)));
        }
        else {
            // In network-only mode the GPS flag is cleared explicitly, so getCurrentLocation
            // cannot register a GPS listener left over from an earlier request.
            boolean networkProvider = networkLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if( networkProvider ) {
                bGPSProvider = false;
                bNetworkProvider = networkProvider;
                this.mclsProvider = LocationManager.NETWORK_PROVIDER;
                SLog.d("", String.format("-- MCL -- getCurrentProvider provider : %s", Util.convertProvider(this.mclsProvider)));
            }
            else
                return 0;
        }

        return 1;
    }

    /**
     * Registers the shared locationListener with a minimum time and distance of 0 for each
     * provider flag that getCurrentProvider set, so it relies on that method having just run.
     * Whichever provider reports first ends the search, because updateWithNewLocation removes both
     * registrations.
     */
    public void getCurrentLocation( ) {
        SLog.d("","mcl getCL");
        if( bGPSProvider ) {
            SLog.d("", "-- MCL -- TryviaG");
            mProvider = "G";
            gpsLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            0, 0, locationListener);
        }

        if( bNetworkProvider ) {

                SLog.d("","-- MCL -- TryviaN");
                // mProvider was reset to "" in getLastLocation, so a non-empty tag here means GPS
                // was already tried and the result becomes "G+N".
                if( null != mProvider && 0 != mProvider.length())
                    mProvider += "+N";
                else
                    mProvider = "N";
                networkLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        0, 0, locationListener);
        }
    }

    /**
     * Runs on timeoutHandler after message 1000, when the first attempt timed out; it does nothing
     * when the passive provider is disabled. It schedules a 202 message 10 s ahead with
     * "isFristRetry" true so the caller hears of a failure, and a passive fix removes that message
     * before it fires.
     */
    public void getPassiveLocation( ) {
        SLog.d("","mcl getPL");
        if( !passiveLocationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER) )
            return;

        // Appends to the tag left by getCurrentLocation, for example "N" becomes "N+P".
        mProvider += "+P";

        Bundle bundle = new Bundle();
        Message msg = Message.obtain();
        msg.setData(bundle);
        msg.what = 202;
        bundle.putString("provider", mProvider);
        bundle.putBoolean("isFristRetry",true);
        bundle.putBoolean("isAutoRefresh",mIsRefresh);
        msg.setData(bundle);
        currentLocationHandler.sendMessageDelayed(msg, 10000 );

        SLog.d("", "-- MCL -- TryviaP");
        passiveLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                0, 0, passiveLocationListener);
    }

    /**
     * Convenience form of the request; it always passes isRetry as false, so the timer waits 30 s.
     */
    public void performGetCurrentLocation(Handler handler, int flag,boolean isDetectingTimeLimit,boolean networkOnly,boolean checkNetworkProvider,boolean isNeedRefresh) {
        SLog.d("", "mcl pGCL :" + networkOnly);

        performGetCurrentLocation(handler, flag, isDetectingTimeLimit, networkOnly, checkNetworkProvider,isNeedRefresh,false);
    }

    /**
     * networkOnly, isRetry and currentLocationHandler are updated even when the request is then
     * skipped. A new search starts only with a non-null handler and when no worker thread is alive
     * or a cancel flag is set.
     */
    public void performGetCurrentLocation(Handler handler, int flag,boolean isDetectingTimeLimit,boolean networkOnly,boolean checkNetworkProvider,boolean isNeedRefresh, boolean isRetry) {
        this.networkOnly =  networkOnly;
        this.isRetry = isRetry;
        SLog.d("","mcl pGCL retry :" + networkOnly);
        currentLocationHandler = handler;
        if( (th == null || !th.isAlive() || cancelFlag != 0) && null != handler )
        {
            if( handler != null )
                handler.removeCallbacks(null);
            // Clearing the flag keeps the new request's timer from falling back to coordinates
            // from an earlier fix.
            setCancelFlag(0);
            mIsRefresh = isNeedRefresh;
            getLastLocation(handler, flag, isDetectingTimeLimit, checkNetworkProvider);
        }
    }

    /**
     * Looks up weather for the coordinates stored from the last fix, with no new location request;
     * the timer task calls it when no fix arrived and the cancel flag is 1. The URL is built here
     * only to check that one can be made, and addCityWeatherFromProvider builds it again.
     */
    public void performCurrentLocation(Handler handler) {
        SLog.d("","mcl pCL");
        setCancelFlag(0);
        URL  url = urlManager.makeUrlForLocGetData(String.valueOf(latitude), String.valueOf(longitude), false);
        if(null != url)
            addCityWeatherFromProvider(String.valueOf(latitude), String.valueOf(longitude), handler);
    }

    /**
     * Receives message 7000 from the HTTP callback when the first lookup returned a CityInfo with
     * no city name, and starts the second lookup with that CityInfo. A no-argument Handler binds
     * to the Looper of the thread that constructs this object.
     */
    Handler returnHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
                case 7000:
                    CityInfo temp_cityinfo = msg.getData().getParcelable("cityinfo");
                    addCityWeatherFromProvider_Deutsch(String.valueOf(latitude), String.valueOf(longitude), currentLocationHandler,temp_cityinfo);
                    break;
                default :
                    break;
            }
        }
    };

    /**
     * Called at the end of every failed lookup and from cancelGetLastLocation; clearing the field
     * lets the next lookup create its own placeholder.
     */
    public void stopHttpThread() {
        SLog.d("","mcl sHT");
        if(mHttpThread != null ) {
            if(mHttpThread.isAlive()){
                mHttpThread.interrupt();
            }
            mHttpThread = null;
        }
    }

    /**
     * Holds the thread returned by httpClient.get so stopHttpThread can interrupt an HTTP request
     * that is under way.
     */
    private Thread  mHttpThread = null;

    /**
     * First network step: it builds the header and the location URL on the calling thread, then a
     * worker thread sends the GET. On 200 the parsed CityInfo gets the coordinates, provider 1 and
     * its location copied as the real location. A non-empty city goes to addCityWeatherFromDetail
     * and an empty one to message 7000; a parse failure sets the code to -2 and sends 1010.
     */
    public void addCityWeatherFromProvider(final String latitude, final String longitude, final Handler handler) {
        SLog.d("","MCL adCtWthrFrmPrvdr@");
        // Coordinates reach here from String.valueOf(double); for example "0.0" and "0.0" send an
        // empty 1010 with no bundle, so the caller gets no provider tag or response code.
        if( Double.valueOf(latitude).doubleValue() == 0 && Double.valueOf(longitude).doubleValue() == 0 )
        {
            SLog.d("","mcl adCtWthrFrmPrvdr@ : invalid la,lo");
            handler.sendEmptyMessage(1010);
            return;
        }

        final HeaderGroup headerGroup = urlManager.makeHeader(Util.getPackagename(mIsRefresh));
        final URL url = urlManager.makeUrlForLocGetData(String.valueOf(latitude),String.valueOf(longitude),false);
        Thread t = new Thread() {
            @Override
            public void run() {
                if( url != null ) {
                    if( mHttpThread == null ) {
                        mHttpThread = new Thread();
                    }
                    // The callback runs when the response arrives, so it reads mProvider and the
                    // handler as they are at that moment and not at call time.
                    Thread t = httpClient.get(0, ctx, url, headerGroup, new HttpResponseHandler() {
                        @Override
                        public void onReceive(int statusCode, int responseCode, String private_key, String result) {
                            super.onReceive(statusCode, responseCode, private_key, result);
                            if (responseCode == 200) {
                                AccuWeatherJsonParser parser = new AccuWeatherJsonParser();
                                CityInfo temp_cityinfo = parser.parseDetailWeatherLocation(result, ctx);
                                if (temp_cityinfo != null) {
                                    temp_cityinfo.setLatitude(latitude);
                                    temp_cityinfo.setLongitude(longitude);
                                    temp_cityinfo.setProvider(1);
                                    temp_cityinfo.setRealLocation(temp_cityinfo.getLocation());
                                    if (temp_cityinfo.getCity() != null && !temp_cityinfo.getCity().equals("") ) {
                                        addCityWeatherFromDetail(temp_cityinfo, handler);
                                    } else {
                                        // Dropping any 7000 still queued means only the latest
                                        // city-less result starts a second lookup.
                                        returnHandler.removeMessages(7000);
                                        SLog.d("", "CI N");

                                        Message msg = Message.obtain();
                                        Bundle bundle = new Bundle();
                                        msg.what = 7000;
                                        bundle.putParcelable("cityinfo",temp_cityinfo);
                                        msg.setData(bundle);
                                        returnHandler.sendMessage(msg);
                                    }
                                    // Success paths return before stopHttpThread, so mHttpThread
                                    // stays set until the next lookup or a cancel replaces it.
                                    return;
                                } else {
                                    SLog.d("", "adCtWthrFrmPrvdr : fail to parse");
                                    responseCode = -2;
                                }
                            }

                            // Also reached after a parse failure, because the code was just
                            // changed to -2; for example a 200 whose body does not parse is
                            // reported as responseCode -2.
                            if( responseCode != 200 ) {
                                SLog.e("", "adCtWthrFrmPrvdr : r = " + responseCode );
                                Message msg = Message.obtain();
                                Bundle bundle = new Bundle();
                                msg.setData(bundle);
                                msg.what = 1010;
                                bundle.putString("provider", mProvider);
                                bundle.putInt("responseCode", responseCode);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            }

                            stopHttpThread();
                        }
                    });
                    mHttpThread = t;
                }
            }
        };

        // Only one lookup stage runs at a time; starting this worker interrupts whatever stage th
        // held before.
        if( th != null && th.isAlive() ) {
            th.interrupt();
        }

        th = t;
        th.setDaemon(true);
        th.start();
    }

    /**
     * Second network step: it reads the temperature scale setting and the language, and stamps the
     * update time before the thread starts, so the timestamp marks the request and not the reply.
     * On success the 200 message carries the CityInfo, today's info, the raw response, the detail
     * info and each forecast under keys "0", "1" and so on.
     */
    public void addCityWeatherFromDetail(final CityInfo temp_cityinfo, final Handler handler) {
        SLog.d("","MCL adCtWthrFrmDetail@");
        final HeaderGroup headerGroup = urlManager.makeHeader(Util.getPackagename(mIsRefresh));
        final int    tempSS  = DBHelper.getTempScaleSetting(ctx);
        SLog.d("", " MCL adCtWthrFrmDetail tempSS = " + tempSS);
        final URL    url     = urlManager.makeUrlForGetDetailData( temp_cityinfo.getLocation(), tempSS, Util.checkLanguage(ctx));
        final String updateDate = Util.getTimestamp();

        Thread t = new Thread() {
            @Override
            public void run() {
                if( url != null ) {
                    if( mHttpThread == null ) {
                        mHttpThread = new Thread();
                    }
                    Thread t = httpClient.get(0, ctx, url, headerGroup, new HttpResponseHandler() {
                        @Override
                        public void onReceive(int compareCode, int responseCode, String private_key, String result) {
                            super.onReceive(compareCode, responseCode, private_key, result);
                            if (responseCode == 200) {
                                AccuWeatherJsonParser parser = new AccuWeatherJsonParser();
                                DetailWeatherInfo info = parser.parseDetailWeather(tempSS, result, updateDate);
                                if (info != null) {
                                    Message msg = Message.obtain();
                                    Bundle bundle = new Bundle();

                                    bundle.putParcelable("cityinfo", temp_cityinfo);
                                    bundle.putParcelable("today", info.getTodayWeatherInfo());
                                    bundle.putString("cityxmlinfo", result.toString());
                                    bundle.putParcelable("detailinfo", info);

                                    msg.setData(bundle);
                                    msg.what = 200;
                                    TodayWeatherInfo today = info.getTodayWeatherInfo();
                                    // The CityInfo gets the summer-time value from today's weather
                                    // before the message is sent.
                                    temp_cityinfo.setSummerTime(today.getSummerTime());

                                    // For example, a forecast size of 3 adds the keys "0", "1" and
                                    // "2".
                                    for (int i = 0; i < info.getForcastSize(); i++) {
                                        bundle.putParcelable(String.valueOf(i), info.getForecastInfo(i));
                                    }
                                    handler.sendMessage(msg);

                                    // Preferences are updated only after the success message is
                                    // queued; a failed lookup leaves both settings unchanged.
                                    Util.setUpdateTimeToPref(ctx, true);
                                    Util.setOtherRefreshOKToPref(ctx, false);
                                    return;
                                } else {
                                    SLog.d("", "adCtWthrFrmDetail : fail to parse");
                                    // Turning a parse failure into -2 lets it share the failure
                                    // path below, so the caller sees code -2 rather than 200.
                                    responseCode = -2;
                                }
                            }

                            if( responseCode != 200 ) {
                                SLog.e("", "adCtWthrFrmDetail : r = " + responseCode );
                                Message msg = Message.obtain();
                                Bundle bundle = new Bundle();
                                msg.setData(bundle);
                                msg.what = 1010;
                                bundle.putString("provider", mProvider);
                                bundle.putInt("responseCode", responseCode);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            }

                            stopHttpThread();
                        }
                    });
                    mHttpThread = t;
                }
            }
        };

        // The previous worker is usually the one running the callback that called this method; it
        // is interrupted and replaced by the detail worker.
        if( th != null && th.isAlive() ) {
            th.interrupt();
        }

        th = t;
        th.setDaemon(true);
        th.start();
    }

    /**
     * Second location lookup, used only after the first gave no city name: it builds the location
     * URL with its third argument true. A non-empty city from this reply is copied into the first
     * CityInfo, keeping its other fields, before the detail step; anything else is reported as
     * 1010 with code -2.
     */
    public void addCityWeatherFromProvider_Deutsch(final String latitude, final String longitude, final Handler handler,final CityInfo temp_cityinfo) {
        SLog.d("","MCL adCtWthrFrmPrvdr_Deutsch@");
        final HeaderGroup headerGroup = urlManager.makeHeader(Util.getPackagename(mIsRefresh));
        final URL url = urlManager.makeUrlForLocGetData(String.valueOf(latitude),String.valueOf(longitude),true);

        Thread t = new Thread() {
            @Override
            public void run() {
                if( url != null ) {
                    if( mHttpThread == null ) {
                        mHttpThread = new Thread();
                    }

                    Thread t = httpClient.get(0, ctx, url, headerGroup, new HttpResponseHandler() {
                        @Override
                        public void onReceive(int i, int r, String private_key, String responseMSG) {
                            super.onReceive(i, r, private_key, responseMSG);

                            CityInfo temp_cityinfo2 = null;
                            if (r == 200) {
                                AccuWeatherJsonParser parser = new AccuWeatherJsonParser();
                                temp_cityinfo2 = parser.parseDetailWeatherLocation(responseMSG, ctx);
                                if (temp_cityinfo2 != null && temp_cityinfo2.getCity() != null && !temp_cityinfo2.getCity().equals("")) {
                                    temp_cityinfo.setCity(temp_cityinfo2.getCity());
                                    addCityWeatherFromDetail(temp_cityinfo, handler);
                                    return;
                                } else {
                                    r = -2;
                                }
                            }

                            if (r != 200) {
                                Message msg = Message.obtain();
                                Bundle bundle = new Bundle();
                                msg.setData(bundle);
                                msg.what = 1010;
                                bundle.putString("provider", mProvider);
                                bundle.putInt("responseCode", r);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            }

                            stopHttpThread();

                        }
                    });
                    mHttpThread = t;
                }
            }
        };

        if( th != null && th.isAlive() ) {
            th.interrupt();
        }

        th = t;
        th.setDaemon(true);
        th.start();
    }

    /**
     * Waits 30 s by default or 10 s on a retry, then runs the timeout task. flag 0 registers live
     * listeners; any other flag skips registration but still arms the timer. When no provider
     * passes getCurrentProvider, 201 goes to the handler and no timer is armed.
     */
    public void getLastLocation(Handler handler, int flag, final boolean isDetectingTimeLimit,boolean checkNetworkProvider) {
        SLog.d("","mcl gLL");
        int delay = 30;
        if(isRetry)
            delay = 10;

        currentLocationHandler = handler;
        // Reset so the provider tag built in getCurrentLocation and getPassiveLocation describes
        // only this request.
        mProvider = "";

        int providerFlag = getCurrentProvider(checkNetworkProvider);
        if( 1 == providerFlag ) {
            if( flag == 0 ) {
                getCurrentLocation();
            }

            // A timer still pending from an earlier request is cancelled first.
            if (timer != null) {
                timer.cancel();
            }
            // The task cancels runTimer, which it captured, so it stops its own Timer even if a
            // later request has already replaced the timer field.
            final Timer runTimer = new Timer();
            timer = runTimer;
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   // The fallback to stored coordinates needs both conditions: no
                                   // fix arrived and the cancel flag is exactly 1.
                                   if( true != isGetLocation() && 1 == getCencelFlag() ) {
                                       SLog.d("", "cancel flag 1");
                                       performCurrentLocation(currentLocationHandler);
                                   }



                                   // Without a time limit the task only removes listeners. With
                                   // one, a first attempt asks timeoutHandler to try the passive
                                   // provider, while a retry sends 202 with "isFristRetry" false
                                   // and "isAutoRefresh" true directly to the caller.
                                   if(isDetectingTimeLimit)
                                   {
                                       SLog.d("","dtl");

                                       if( !isRetry ) {
                                           // Posting through timeoutHandler moves
                                           // getPassiveLocation off the Timer thread and onto that
                                           // handler's Looper thread, where the listener
                                           // registration happens.
                                           Message msgDetectingTimeLimit = timeoutHandler.obtainMessage(1000);
                                           timeoutHandler.sendMessage(msgDetectingTimeLimit);
                                       } else {
                                           Bundle bundle = new Bundle();
                                           Message msg = Message.obtain();
                                           msg.setData(bundle);
                                           msg.what = 202;
                                           bundle.putString("provider", mProvider);
                                           bundle.putBoolean("isFristRetry", false);
                                           bundle.putBoolean("isAutoRefresh", true);
                                           msg.setData(bundle);
                                           currentLocationHandler.sendMessage(msg);
                                       }
                                   }

                                   // Live listeners are removed even when the passive search was
                                   // just started; the passive listener is not removed here.
                                   removeLocationListener();
                                   runTimer.cancel();
                               }
                           },
                    delay * 1000);

        } else {
            SLog.d("","p err");
            // 201 tells the caller that no usable provider was enabled, so nothing was requested.
            currentLocationHandler.sendEmptyMessage(201);
        }
    }

    /**
     * Handles 1000 before passing the message on to normal dispatch.
     */
    Handler timeoutHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // RE-DETECTING LOCATION
                    getPassiveLocation();
                    break;

            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * Stops every part of a request: both kinds of listener, the timer, the worker and the HTTP
     * thread. It also stores the given flag, which the next performGetCurrentLocation checks.
     */
    public void cancelGetLastLocation(int flag) {
        SLog.d("","mcl cGLL");
        removeLocationListener();
        removePassiveLocationListener();

        if (timer != null) {
            timer.cancel();
        }

        setCancelFlag(flag);

        if(th != null)
        {
            th.interrupt();
            th = null;
        }

        stopHttpThread();
    }

    /**
     * A null Location only clears isLocation, leaving the timer and listeners running.
     */
    private void updateWithNewLocation(Location location) {
        SLog.d("","mcl uWNL");
        if (location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            setLatitude(lat);
            setLongitude(lng);
            setIsLocation(true);

            // Must come before addCityWeatherFromProvider, because it interrupts and clears th;
            // called after it, it would stop the new lookup. Cancelling the timer here also keeps
            // the timeout fallback from starting a second lookup.
            cancelGetLastLocation(0);

            addCityWeatherFromProvider(String.valueOf(latitude), String.valueOf(longitude), currentLocationHandler);
        } else {
            setIsLocation(false);
        }
    }

    /**
     * Shared by the GPS and network registrations, so the first fix from either provider ends the
     * search.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            SLog.d("", "-- MCL -- oLC");
            updateWithNewLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            SLog.d("", String.format("-- MCL -- oPvD : %s", Util.convertProvider(provider)));
        }

        @Override
        public void onProviderEnabled(String provider) {
            SLog.d("", String.format("-- DEBUG GPS MCL -- oPvE : %s", Util.convertProvider(provider)));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            SLog.d("", String.format("-- MCL -- nSC : %s / %d / %s", Util.convertProvider(provider), status, extras.toString()));
        }
    };

    /**
     * Receives passive fixes after the timeout; it sends them through the same update path as live
     * fixes.
     */
    private final LocationListener passiveLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            SLog.d("", "-- MCL -- oLC ____Passive");
            updateWithNewLocation(location);
            // Removes the delayed 202 from getPassiveLocation so the caller gets no failure notice
            // after a fix has arrived.
            currentLocationHandler.removeMessages( 202 );
            if (passiveLocationManager != null) {
                SLog.d("","mcl rm___Passive ");
                passiveLocationManager.removeUpdates(passiveLocationListener);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            SLog.d("", String.format("-- DEBUG GPS MCL -- oPvD : %s", Util.convertProvider(provider)));
        }

        @Override
        public void onProviderEnabled(String provider) {
            SLog.d("", String.format("-- DEBUG GPS MCL -- oPvE : %s", Util.convertProvider(provider)));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            SLog.d("", String.format("-- DEBUG GPS MCL -- oSC : %s / %d / %s", Util.convertProvider(provider), status, extras.toString()));
        }
    };

    /**
     * Removes the one shared listener from both managers; passive updates are removed separately
     * by removePassiveLocationListener.
     */
    public void removeLocationListener() {
        SLog.d("","mcl rm LL");
        if (networkLocationManager != null) {
            networkLocationManager.removeUpdates(locationListener);
        }

        if (gpsLocationManager != null) {
            gpsLocationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Called from cancelGetLastLocation, so any accepted fix also ends a passive search.
     */
    public void removePassiveLocationListener() {
        if (passiveLocationManager != null) {
            passiveLocationManager.removeUpdates(passiveLocationListener);
        }
    }
}
