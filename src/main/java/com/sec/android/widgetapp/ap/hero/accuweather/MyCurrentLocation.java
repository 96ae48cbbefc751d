/*
 * Obtains a device location fix and turns it into weather data that is sent to a caller's handler.
 * getLastLocation picks an enabled provider, registers a listener and arms a 30-second timer. The
 * first fix stops listening and starts a worker thread that looks up the city for the coordinates,
 * then chains into a detail-weather request whose parsed result goes back as message 200. Failures
 * send 1010, and having no usable provider sends 201. On timeout the timer can fall back to the
 * stored coordinates, start a passive-provider request through timeoutHandler and schedule message
 * 202. The shared fields th, mHttpThread, timer and cancelFlag link these steps, and
 * cancelGetLastLocation tears them down.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpResponseHandler;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherResponseParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.LocalSecurity;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.io.FileInputStream;
import java.io.StringReader;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.HeaderGroup;
import org.xml.sax.InputSource;

public class MyCurrentLocation {
    /**
     * Receives the result codes 200 (weather bundle), 1010 (lookup or parse failure), 201 (no
     * provider) and 202 (sent 10 s after a detection timeout). performGetCurrentLocation and
     * getLastLocation replace it on each call.
     */
    Handler currentLocationHandler;
    private Context ctx;
    /**
     * Coordinates of the last fix. They keep their previous values (0.0 at first) when no fix
     * arrives, and the timer fallback sends whatever they hold.
     */
    private double latitude;
    private double longitude;
    /**
     * Tell getCurrentLocation which active providers to register with. getCurrentProvider writes
     * them only when it finds a usable provider.
     */
    private boolean bGPSProvider = false;
    private boolean bNetworkProvider = false;
    /**
     * All three come from the same location service and differ only in the provider name each call
     * passes.
     */
    private LocationManager networkLocationManager = null;
    private LocationManager gpsLocationManager = null;
    private LocationManager passiveLocationManager = null;
    private String mclsProvider;
    /**
     * Set to true by a non-null fix. The timer falls back to stored coordinates only while this is
     * false.
     */
    private boolean isLocation = false;

    /**
     * 0 during a normal request. A value of 1 makes the timer fall back to the stored coordinates.
     * Any nonzero value lets performGetCurrentLocation start again even while th is alive.
     */
    private int cancelFlag = 0;

    /**
     * Timeout timer of the latest getLastLocation call. It is cancelled when a fix arrives or the
     * request is cancelled.
     */
    Timer timer;

    // for Location test
    public Key mDecryptKey = null;
    private boolean isNewLocationApplied = true;

    private AdvancedHttpClient httpClient;
    private AccuWeatherUrlManager urlManager;
    /**
     * Worker thread of the latest weather lookup. A newer lookup interrupts it before taking its
     * place.
     */
    Thread th;

    /**
     * Created without a looper argument, so it is bound to the looper of the thread that builds
     * this object. Message 1000, posted from the Timer thread, therefore makes the passive request
     * on that thread.
     */
    Handler timeoutHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            if (msg.what == 1000) {
                getPassiveLocation();
            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * When true, getCurrentProvider considers only the network provider.
     */
    boolean networkOnly = false;

    public MyCurrentLocation(Context mctx){
        ctx = mctx;
        networkLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        gpsLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        passiveLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        urlManager = new AccuWeatherUrlManager(ctx);
        httpClient = new AdvancedHttpClient(ctx);

        try {
            // If key generation throws, the stack trace is printed and mDecryptKey stays null.
            mDecryptKey = LocalSecurity.generateKey(LocalSecurity.KEYDATA);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
    }

    public void setCancelFlag(int i) {
        cancelFlag = i;
    }

    public int getCencelFlag() {
        return cancelFlag;
    }

    public boolean isGetLocation() {
        return isLocation;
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

    /**
     * Returns 1 when a usable provider is enabled and 0 otherwise. On success it records which
     * providers to listen to and which one is reported.
     */
    private int getCurrentProvider() {
        int nStatus = 0;

        SLog.d("", "mcl getCP");

        if(networkOnly == false){
            boolean isGPSEnabled;
            boolean isNetworkEnabled;

            isGPSEnabled = gpsLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = networkLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);


            if (isGPSEnabled || isNetworkEnabled) {
                nStatus = 1;

                bGPSProvider = isGPSEnabled;
                bNetworkProvider = isNetworkEnabled;

                // Network is preferred for the reported provider. For example, with GPS on and
                // network off, the result is 1, bGPSProvider is true and mclsProvider is GPS. With
                // both on, mclsProvider is network.
                if (bNetworkProvider) {
                    mclsProvider = LocationManager.NETWORK_PROVIDER;
                } else {
                    mclsProvider = LocationManager.GPS_PROVIDER;
                }
                SLog.d("",String.format("-- MCL -- p : %s", Util.convertProvider(mclsProvider)));
            }
        } else {
            boolean isNetworkEnabled;
            isNetworkEnabled = networkLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if(isNetworkEnabled){
                nStatus = 1;
                bNetworkProvider = isNetworkEnabled;
                mclsProvider = LocationManager.NETWORK_PROVIDER;
                SLog.d("",String.format("-- MCL -- getCurrentProvider provider : %s", Util.convertProvider(mclsProvider)));
            }
        }

        return nStatus;
    }

    /**
     * Registers one shared listener with every provider flagged by getCurrentProvider, so
     * whichever provider delivers first wins.
     */
    public void getCurrentLocation() {
        SLog.d("", "mcl getCL");

        if (bGPSProvider) {
            SLog.d("", "-- MCL -- TryviaG");

            // Zero minimum time and distance request every update. The first update ends listening
            // through updateWithNewLocation.
            gpsLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }

        if (bNetworkProvider) {
            SLog.d("", "-- MCL -- TryviaN");
            networkLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        }

    }

    /**
     * Runs on timeoutHandler's thread after a detection timeout. The passive listener unregisters
     * itself after its first fix.
     */
    public void getPassiveLocation() {
        SLog.d("", "mcl getPL");

        if(passiveLocationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)){
            SLog.d("", "-- MCL -- TryviaP");
            passiveLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, passiveLocationListener);
        }
    }

    /**
     * Entry point. wmso selects network-only mode, and criteria is passed to getLastLocation,
     * where 0 starts active listening and any other value only arms the timer.
     */
    public void performGetCurrentLocation(Handler handler, int criteria, boolean detectingTimeLimit, boolean wmso){
        networkOnly = wmso;
        SLog.d("", "mcl pGCL :"+networkOnly);
        currentLocationHandler = handler;
        // A new request starts only when no lookup thread is running or a cancel flag has been
        // set. Otherwise the call just updates networkOnly and the handler.
        if ( (th == null || (!th.isAlive()) || (getCencelFlag() != 0))) {
            handler.removeCallbacks(null);
            // Resetting the flag to 0 means the timer fallback runs only if a caller sets it to 1
            // again before the timeout.
            setCancelFlag(0);

            getLastLocation(handler, criteria, detectingTimeLimit);
        }
    }

    /**
     * Looks up weather for the stored coordinates. The URL is built here only to check that it is
     * non-null; addCityWeatherFromProvider builds it again.
     */
    public void performCurrentLocation(Handler handler) {
        SLog.d("", "mcl pCL");
        setCancelFlag(0);

        URL url = urlManager.makeUrlForLocGetData(String.valueOf(latitude), String.valueOf(longitude));
        if (url != null) {
            addCityWeatherFromProvider(String.valueOf(latitude),
                    String.valueOf(longitude), handler);
        }

    }

    /**
     * Interrupts the current HTTP request thread if it is alive and clears the reference, so a
     * later lookup starts from null.
     */
    public void stopHttpThread() {
        SLog.d("", "mcl sHT");
        if (mHttpThread != null) {
            if (mHttpThread.isAlive()) {
                mHttpThread.interrupt();
            }
            mHttpThread = null;
        }
    }

    private Thread mHttpThread = null;

    /**
     * First of two chained requests. It resolves the coordinates to a city on a daemon worker
     * thread, and its response callback starts the detail request.
     */
    public void addCityWeatherFromProvider(final String latitude, final String longitude, final Handler h1) {
        SLog.d("", "MCL adCtWthrFrmPrvdr@");
        // Header and URL are built on the calling thread before the worker starts.
        final HeaderGroup headerGroup = urlManager.makeHeader();
        final URL url = urlManager.makeUrlForLocGetData(String.valueOf(latitude), String
                .valueOf(longitude));

        Thread t = new Thread() {
            @Override
            public void run() {

                if (url != null) {
                    // A placeholder Thread fills mHttpThread until httpClient.get returns the real
                    // request thread.
                    if (mHttpThread == null) {
                        mHttpThread = new Thread();
                    }
                    Thread t = httpClient.get(0, ctx, url, headerGroup, new HttpResponseHandler() {
                        @Override
                        public void onReceive(int position, int code, String msg, String body) {
                            super.onReceive(position, code, msg, body);
                            if (code == 200) {
                                AccuWeatherResponseParser parser = new AccuWeatherResponseParser();
                                CityInfo cityinfo = parser
                                        .parseDetailWeatherLocation(new InputSource(new StringReader(body)));
                                // The parsed city is tagged with the request coordinates and
                                // provider 1, and its location key is copied as the real location.
                                // Returning here skips stopHttpThread so the chained detail
                                // request is not interrupted.
                                if (cityinfo != null) {
                                    cityinfo.setLatitude(latitude);
                                    cityinfo.setLongitude(longitude);
                                    cityinfo
                                            .setProvider(1);
                                    cityinfo.setRealLocation(cityinfo.getLocation());
                                    addCityWeatherFromDetail(cityinfo, h1);
                                    return;
                                } else {
                                    // A parse failure is turned into a non-200 code so the single
                                    // failure branch below reports 1010.
                                    code = -1;
                                }
                            }
                            if (code != 200) {
                                h1.sendEmptyMessage(1010);
                            }
                            stopHttpThread();
                        }

                    });
                    mHttpThread = t;
                }
            }
        };

        // Only the newest lookup thread is kept: a running one is interrupted before th is
        // replaced.
        if ((th != null) && th.isAlive()) {
            th.interrupt();
        }

        th = t;
        // Daemon, so a pending lookup does not keep the process alive.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Second request. It fetches detail weather for the city's location key in the user's
     * temperature scale and sends everything to h1 as one message.
     */
    public void addCityWeatherFromDetail(final CityInfo info, final Handler h1) {
        SLog.d("", "MCL adCtWthrFrmDetail@");
        final HeaderGroup headerGroup = urlManager.makeHeader();
        final int tempScaleSetting = DBHelper.getTempScaleSetting(ctx);
        SLog.d("", " MCL adCtWthrFrmDetail tempSS = "+tempScaleSetting);
        final URL url = urlManager.makeUrlForGetDetailData(info.getLocation(), tempScaleSetting);

        // Captured once before the request, so the parsed data carries the time the request was
        // made.
        final String updateDate = Util.getTimestamp();

        Thread t = new Thread() {
            @Override
            public void run() {

                if (url != null) {
                    if (mHttpThread == null) {
                        mHttpThread = new Thread();
                    }
                    Thread t = httpClient.get(0, ctx, url, headerGroup, new HttpResponseHandler() {
                        @Override
                        public void onReceive(int position, int code, String status, String body) {
                            super.onReceive(position, code, status, body);
                            if (code == 200) {
                                AccuWeatherResponseParser parser = new AccuWeatherResponseParser();
                                DetailWeatherInfo detailinfo = parser.parseDetailWeather(tempScaleSetting, new InputSource(new StringReader(
                                        body)), updateDate);
                                if (detailinfo != null) {
                                    Message msg = Message.obtain();
                                    Bundle bundle = new Bundle();
                                    // Bundle keys: "cityinfo" for the city, "today" for current
                                    // conditions, and forecast entries under their index as a
                                    // string.
                                    bundle.putParcelable("cityinfo", info);
                                    bundle.putParcelable("today", detailinfo.getTodayWeatherInfo());
                                    msg.setData(bundle);
                                    msg.what = 200;

                                    TodayWeatherInfo todayInfo = detailinfo.getTodayWeatherInfo();
                                    // Summer time is set on the same info object that was already
                                    // put in the bundle.
                                    info.setSummerTime(todayInfo.getSummerTime());

                                    // With getForcastSize of 5, the forecasts are stored under
                                    // keys "0" to "4".
                                    for (int i = 0; i < detailinfo.getForcastSize(); i++) {
                                        bundle.putParcelable(String.valueOf(i), detailinfo.getForecastInfo(i));
                                    }
                                    h1.sendMessage(msg);
                                    return;
                                } else {
                                    code = -1;
                                }
                            }
                            if (code != 200) {
                                h1.sendEmptyMessage(1010);
                            }
                            stopHttpThread();
                        }
                    });
                    mHttpThread = t;
                }
            }
        };

        if ((th != null) && th.isAlive()) {
            th.interrupt();
        }

        th = t;
        t.setDaemon(true);
        t.start();
    }

    /**
     * bGetCurrentLocation 0 starts active listening. detectDTL adds the passive-provider attempt
     * and message 202 on timeout. With no usable provider, the handler receives 201 and no timer
     * is armed.
     */
    public void getLastLocation(final Handler handler, int bGetCurrentLocation , boolean detectDTL) {
        SLog.d("", "mcl gLL");
        this.currentLocationHandler = handler;

        int nStatus = getCurrentProvider();
        if (1 == nStatus) {
            if (bGetCurrentLocation == 0)
                getCurrentLocation();

            // Fallback after 30000 ms (30 s). With no fix yet and cancel flag 1, the last stored
            // coordinates are looked up. The active listeners are removed whether or not a fix
            // arrived. A timer still pending from an earlier request is cancelled first.
            if (timer != null)
                timer.cancel();
            final Timer runTimer = new Timer();
            timer = runTimer;
            timer.schedule(new TimerTask() {
                public void run() {
                    // Fallback to the last stored coordinates, only when no fix arrived and the
                    // cancel flag was set to 1 after the request began.
                    if ((true != isGetLocation())
                            && ((1 == getCencelFlag()))) {
                        SLog.d("", "cancel flag 1");
                        performCurrentLocation(currentLocationHandler);
                    }

                    // The timer thread does not call getPassiveLocation itself. It posts message
                    // 1000 so timeoutHandler makes the passive request on its own thread.
                    if(detectDTL){
                        Message msg = timeoutHandler.obtainMessage(1000);
                        timeoutHandler.sendMessage(msg);
                        SLog.d("", "dtl");
                        // If a passive fix arrives first, its listener removes this pending 202.
                        currentLocationHandler.sendEmptyMessageDelayed(202, 10000);
                    }
                    // Active listening ends at the timeout whether or not a fix arrived. The
                    // passive listener stays registered.
                    removeLocationListener();
                    runTimer.cancel();
                }
            }, 30000);
        } else {
            SLog.d("", "p err");
            // The handler learns of the missing provider right away instead of after the 30 s
            // timeout.
            currentLocationHandler.sendEmptyMessage(201);
        }
    }

    /**
     * Stops active listening, the timer, the lookup thread and the HTTP request, and stores the
     * given flag. The passive listener is left registered.
     */
    public void cancelGetLastLocation(int nCancelFlag) {
        SLog.d("", "mcl cGLL");
        removeLocationListener();

        if (timer != null)
            timer.cancel();

        setCancelFlag(nCancelFlag);
        if (th != null) {
            th.interrupt();
            th = null;
        }

        stopHttpThread();
    }

    /**
     * Shared by the GPS and network registrations. Only location changes act; the other callbacks
     * just log.
     */
    private final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            SLog.d("", "-- MCL -- oLC");
            updateWithNewLocation(location);
        }

        public void onProviderDisabled(String provider) {
            SLog.d("", String.format("-- MCL -- oPvD : %s", Util.convertProvider(provider)));

        }

        public void onProviderEnabled(String provider) {
            SLog.d("", String.format("-- DEBUG GPS MCL -- oPvE : %s", Util.convertProvider(provider)));

        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            SLog.d("", String.format("-- MCL -- nSC : %s / %d / %s", Util.convertProvider(provider), status, extras.toString()));

        }
    };

    /**
     * Handles a fix from either listener. It stores the fix, stops all pending work, logs and
     * starts the weather lookup for the new coordinates.
     */
    private void updateWithNewLocation(Location location) {
        SLog.d("", "mcl uWNL");
        if (location != null) {
            setLatitude(location.getLatitude());
            setLongitude(location.getLongitude());
            setIsLocation(true);

            // Runs before the new lookup starts so the timer cannot fire its fallback and the
            // previous lookup threads are interrupted. Flag 0 keeps a later
            // performGetCurrentLocation from treating this as a cancel.
            cancelGetLastLocation(0);

            // The encrypted coordinates are used only for the log line below.
            byte[] testLongitude = null;
            byte[] testLatitude = null;

            try {
                testLongitude = LocalSecurity.encrypt(mDecryptKey,String.valueOf(getLongitude()));
                testLatitude = LocalSecurity.encrypt(mDecryptKey, String.valueOf(getLatitude()));
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            }

            boolean isFileExisist = false;
            try {
                // Only whether the file opens matters. Any exception, including a missing file,
                // leaves isFileExisist false.
                FileInputStream fis = new FileInputStream("/mnt/sdcard/widgetgetlog.txt");
                SLog.d("", "success!!!");
                isFileExisist = true;
                fis.close();
            } catch (Exception e) {
                SLog.e("", "Exception : "+e);
            }

            // encrypted coordinates are logged only when the marker file exists
            if(isFileExisist) {
                SLog.d("","!!file is exisist. file is "+isFileExisist);
                SLog.d("", String.format("-- MCL --  %s, %s, p" + Util.convertProvider(location.getProvider()), Util
                        .toHexString(testLatitude), Util.toHexString(testLongitude)));
            }
            else
                SLog.d("","file is not found!!");

            // Uses the same handler the caller passed to getLastLocation.
            addCityWeatherFromProvider(String.valueOf(latitude),
                    String.valueOf(longitude), currentLocationHandler);
        } else {

            // A null fix only clears the flag. Listeners and timer keep running, so the timeout
            // still applies.
            setIsLocation(false);
        }

    }

    /**
     * One-shot listener for the passive request. After the first fix it also removes the pending
     * 202.
     */
    private final LocationListener passiveLocationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            SLog.d("", "-- MCL -- oLC ____Passive");
            updateWithNewLocation(location);
            // The fix arrived before the 202 message was delivered, so that message is withdrawn.
            currentLocationHandler.removeMessages(202);

            if(passiveLocationManager!=null){
                SLog.d("", "mcl rm___Passive ");

                // Removing itself ensures that later passive fixes do not start further lookups.
                passiveLocationManager.removeUpdates(passiveLocationListener);
            }
        }

        public void onProviderDisabled(String provider) {
            SLog.d("", String.format("-- DEBUG GPS MCL -- oPvD : %s", Util.convertProvider(provider)));

        }

        public void onProviderEnabled(String provider) {
            SLog.d("", String.format("-- DEBUG GPS MCL -- oPvE : %s", Util.convertProvider(provider)));

        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            SLog.d("", String.format("-- DEBUG GPS MCL -- oSC : %s / %d / %s", Util.convertProvider(provider), status, extras.toString()));

        }
    };

    /**
     * Removes only the active listener from the GPS and network registrations. The passive
     * listener removes itself.
     */
    public void removeLocationListener() {
        SLog.d("", "mcl rm LL");
        if (networkLocationManager != null) {
            networkLocationManager.removeUpdates(locationListener);
        }

        if (gpsLocationManager != null) {
            gpsLocationManager.removeUpdates(locationListener);
        }
    }
}
