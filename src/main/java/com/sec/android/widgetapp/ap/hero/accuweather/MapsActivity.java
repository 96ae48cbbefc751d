/*
 * Shows a map of city weather markers and lets the user pick a city from it, returning the choice
 * or opening a detail screen depending on the "flags" intent extra. onCreate reads the full city
 * list and start position from the intent, and a zoom-watching overlay posts debounced messages to
 * zoomHandler, which filters that list by each city's zoom level into zoomlist and rebuilds the
 * MyItems overlay. Searches first match city names in the local list, then fall back to an HTTP
 * city search answered through loadingHandler, perform_Acity and dataHandler. Marker taps call
 * makeDetail, whose response in detailHandler starts the detail activity. The GPS button requests
 * location updates guarded by the 30-second timeout in locHandler, and every HTTP thread is
 * tracked in mHttpThreads so that closing the loading dialog interrupts it.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.AccessibilityDelegate;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpResponseHandler;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SearchWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherResponseParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuweatherUiUtil;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.LocalSecurity;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import com.sec.android.widgetapp.ap.hero.accuweather.view.MyMapView;

import java.io.FileInputStream;
import java.io.StringReader;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.HeaderGroup;
import org.xml.sax.InputSource;

/**
 * Listeners are attached in onResume rather than onCreate, so onCreate only reads the intent,
 * builds helpers and adds the first zoom overlay, and each resume recenters the map and sets the
 * listeners again.
 */
public class MapsActivity extends MapActivity {
    private LocationListener myLocationListener;
    private MapController myMapController;
    private ImageView gps_btn;
    private RelativeLayout map_btn;
    private AutoCompleteTextView menu_add_search_edittext;
    private RelativeLayout menu_add_search_button;
    private MyMapView mapView = null;
    private InputMethodManager inputManager;
    private Display display;
    private Toast toastHint;
    private int height;
    private int width;
    private LocationManager myLocationManager;
    /**
     * Last location fix in microdegrees, set by MyLocationListener; while it is null the
     * locHandler timeout treats the location request as still pending.
     */
    GeoPoint initGeoPoint;
    /**
     * Most recent dialog shown by this screen; cleanResource dismisses whatever it still holds.
     */
    Dialog dialog;
    private TextView UpdateText;
    AccuweatherUiUtil mUiUtil;
    /**
     * City whose detail request is in flight, set by makeDetail and read later by detailHandler,
     * detailAddHandler and onActivityResult, so a new makeDetail call replaces it before the older
     * response is handled.
     */
    private MapCityInfo detailitem;
    /**
     * The one progress dialog; null means none is showing, and both showLoadingDialog overloads
     * reuse an existing one instead of creating a second.
     */
    private Dialog mLoadingDialog;
    private AdvancedHttpClient httpClient;
    AccuWeatherResponseParser parser;
    /**
     * Full city list from the "mapweather" extra; zoomHandler filters it but never removes entries
     * from it, and it is passed on unchanged to the detail screen and in tap results.
     */
    ArrayList<MapCityInfo> list = null;
    /**
     * Cities behind the current markers; MyItems removes unusable entries from the very list it is
     * given, so when it is given zoomlist the overlay item at index n is zoomlist entry n, which
     * onTap relies on.
     */
    ArrayList<MapCityInfo> zoomlist = null;
    /**
     * Backup of the marker list used to restore zoomlist when a multi-match search dialog is
     * cancelled.
     */
    ArrayList<MapCityInfo> clonelist = null;
    AccuWeatherUrlManager urlManager;
    public int textcount = 0;
    /**
     * Row chosen in the single-choice result dialogs; reset to 0 before each dialog so OK without
     * a click picks the first row.
     */
    int dialog_selected=0;
    /**
     * latitude and longitude come from the intent as microdegrees; tempscale 1 selects the
     * common_weather_c drawable and any other value the common_weather_f one; launcher defaults to
     * -21100 and is only forwarded to the detail screen.
     */
    int latitude,longitude,tempscale,tempimg,launcher;
    /**
     * Fallback map center in degrees, used when both intent microdegree values are 0; pre_loc
     * names the location whose marker is drawn above the others.
     */
    double pre_lat,pre_lon;
    String pre_loc;
    /**
     * Overlay currently on the map; every replacement removes it from the overlays and calls
     * clearItems before a new one is built.
     */
    MyItems myitems;
    
    /**
     * HTTP threads started by this screen; each start passes the current size as the thread's
     * position, the response callback removes that index through deleteMe, and stopHttpThread
     * nulls the list, so the start methods recreate it when needed.
     */
    public ArrayList<Thread> mHttpThreads = new ArrayList<Thread>();
    /**
     * Zoom level zoomlist was last filtered for; -1 until the first build, and set to 5 by
     * doSearch so a single search result is not replaced by the next zoom check.
     */
    private int zoomlevel = -1;
    /**
     * When true, the first location timeout offers a retry dialog; the retry run clears it so a
     * second timeout gives up with a toast and sets it back to true.
     */
    private boolean retry = true;
    /**
     * Zoom level seen by the last draw pass; onPause resets it to 0 so the first draw after
     * resuming posts a zoom message again.
     */
    protected int mPreviousZoomLevel = 0;
    /**
     * Key from LocalSecurity used only to encrypt coordinates before they are written to the log;
     * it stays null if key generation throws.
     */
    public Key mDecryptKey = null;
	/**
	 * Filled from kocities in onCreate so indexOf can map a location string to its slot in
	 * kolocation.
	 */
	ArrayList<String> koids = new ArrayList<String>();
    // Cities whose markers are drawn at the fixed positions in kolocation at low zoom levels
    String[] kocities = new String[]{
    		"cityId:224032"
    		,"cityId:223347"
    		,"cityId:223682"
    		,"cityId:223656"
    		,"cityId:223146"};

	/**
	 * Fixed marker positions in microdegrees, index-aligned with kocities; they replace a city's
	 * own coordinates only while the map zoom is 9 or less.
	 */
	GeoPoint[] kolocation ={
		new GeoPoint(36953370,126457000)
		,new GeoPoint(35864570,128919600)
		,new GeoPoint(36035760,129675700)
		,new GeoPoint(37285590,127945200)
		,new GeoPoint(37276200,126151800)
	};
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, and the display size is read
        // once here for marker sizing in MyItems.init.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_list);
        display = Util.getWindowDisplay(this);
        width = display.getWidth();
        height = display.getHeight();
    	for(String ids:kocities){
    		koids.add(ids);
    	}
    	map_btn = (RelativeLayout)findViewById(R.id.menu_add_map_button);
        gps_btn = (ImageView)findViewById(R.id.menu_add_gps_button);
        menu_add_search_button = (RelativeLayout)findViewById(R.id.menu_add_search_button);
        menu_add_search_edittext = (AutoCompleteTextView)findViewById(R.id.menu_add_search_edittext);
        menu_add_search_edittext.setSingleLine();
        // The search field stays unfocusable in touch mode until it is touched, so opening the
        // screen does not focus it or raise the keyboard.
        menu_add_search_edittext.setFocusableInTouchMode(false);
        menu_add_search_edittext.setAccessibilityDelegate(searchEditTextAccessibilityDelegate);
        if(getResources().getBoolean(R.bool.isTablet)){
        	menu_add_search_edittext.setHint(R.string.string_search_city_hint);
        	menu_add_search_edittext.setTextSize(13);
        } else {
        	menu_add_search_edittext.setHint(R.string.string_empty_city_list);
        }
        mapView = (MyMapView)findViewById(R.id.mapview);
        inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        UpdateText = (TextView) findViewById(R.id.map_list_update);
        mUiUtil = new AccuweatherUiUtil();
        urlManager = new AccuWeatherUrlManager(this);
        httpClient = new AdvancedHttpClient(this);
        parser = new AccuWeatherResponseParser();
        myMapController = mapView.getController();
        // When the extra is absent list stays null, and zoomHandler then builds no markers at all.
        list = getIntent().getParcelableArrayListExtra("mapweather");
        latitude = getIntent().getIntExtra("latitude", 0);
        longitude = getIntent().getIntExtra("longitude", 0);
        pre_lat = getIntent().getDoubleExtra("pre_lat", 0);
        pre_lon = getIntent().getDoubleExtra("pre_lon", 0);
        tempscale = getIntent().getIntExtra("tempscale", 0);
        launcher = getIntent().getIntExtra("launcher", -21100);
        pre_loc = getIntent().getStringExtra("pre_loc");
        
        // A failure here is only printed, leaving mDecryptKey null for the logging calls that
        // follow.
        try {
            mDecryptKey = LocalSecurity.generateKey(LocalSecurity.KEYDATA);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        
        // Logging of the start entry only happens with a city list; the coordinates are encrypted
        // and logged as hex rather than as plain numbers.
        if(list!=null) {
            
            byte[] Longitude = null;
            byte[] Latitude = null;
            try {
                Longitude = LocalSecurity.encrypt(mDecryptKey, String.valueOf(pre_lon));
                Latitude = LocalSecurity.encrypt(mDecryptKey, String.valueOf(pre_lat));
            } catch (InvalidAlgorithmParameterException e1) {
               SLog.e("", "InvalidAlgorithmParameterException");
            }
            
            // the start entry is only logged when the marker file is present
            boolean fileExists = false;
            try {
                FileInputStream fis = new FileInputStream("/mnt/sdcard/widgetgetlog.txt");
                SLog.d("", "success!!!");
                fileExists = true;
                fis.close();
            } catch (Exception e) {
                SLog.e("", "Exception : "+e);
                fileExists = false;
            }
            
            if(fileExists) {
                SLog.d("", "!!file is exisist. file is " + fileExists );
                SLog.d("", "Start@Lt" + list.size()+","+Util.toHexString(Latitude)+","+Util.toHexString(Longitude));
            } else {
                SLog.d("", "file is not found!!");
            }
        }
        
        // Picks the unit image used for markers; MyItems.init later overwrites it from the stored
        // scale setting.
        if(tempscale == 1) {
            tempimg = R.drawable.common_weather_c;
        } else {
            tempimg = R.drawable.common_weather_f;
        }
        // Starts at zoom 5, the level whose cities zoomHandler shows on its first build unless
        // flags is -53100.
        mapView.getController().setZoom(5);
        mapView.setBuiltInZoomControls(true);
        // Both draw overloads run the same checks because the map may call either one: zoom below
        // 3 is pushed back to 3 around the same center, any zoom change posts one message to
        // zoomHandler 200 ms later with earlier pending ones removed, and zoom-out is disabled at
        // level 3.
        mapView.getOverlays().add(new Overlay() {
            @Override
            public boolean draw(Canvas canvas, MapView map, boolean shadow, long when) {
                final GeoPoint gp = map.getMapCenter();
                if (map.getZoomLevel() < 3) {
                    map.getController().setZoom(3);
                    map.getController().setCenter(gp);
                } else {
                    if (mPreviousZoomLevel != map.getZoomLevel()) {
                        mPreviousZoomLevel = map.getZoomLevel();
                        zoomHandler.removeMessages(0);
                        zoomHandler.sendEmptyMessageDelayed(0, 200);
                    }
                    if (map.getZoomLevel() == 3) {
                        mapView.getZoomButtonsController().setZoomOutEnabled(false);
                    } else {
                        mapView.getZoomButtonsController().setZoomOutEnabled(true);
                    }
                }
                return super.draw(canvas, map, shadow, when);
            }
            
            @Override
            public void draw(Canvas canvas, MapView map, boolean shadow) {
                final GeoPoint gp = map.getMapCenter();
                if (map.getZoomLevel() < 3) {
                    map.getController().setZoom(3);
                    map.getController().setCenter(gp);
                } else {
                    if (mPreviousZoomLevel != map.getZoomLevel()) {
                        mPreviousZoomLevel = map.getZoomLevel();
                        zoomHandler.removeMessages(0);
                        zoomHandler.sendEmptyMessageDelayed(0, 200);
                    }
                    if (map.getZoomLevel() == 3) {
                        mapView.getZoomButtonsController().setZoomOutEnabled(false);
                    } else {
                        mapView.getZoomButtonsController().setZoomOutEnabled(true);
                    }
                }
                super.draw(canvas, map, shadow);
            }
        });
        // Returns false so the touch still reaches the field after focusability is turned on;
        // doSearch turns focusability off again.
        menu_add_search_edittext.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                menu_add_search_edittext.setFocusableInTouchMode(true);
                return false;
            }
        });
        menu_add_search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
      // The receiver registered here is unregistered in cleanResource, which onDestroy calls.
      myLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
     myLocationListener = new MyLocationListener();   
     IntentFilter filter = new IntentFilter();
     filter.addAction("android.location.PROVIDERS_CHANGED");
     registerReceiver(mLocationProviderReceiver, filter);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A hint toast positioned for the old orientation is cancelled so it does not linger in
        // the wrong place after rotation.
        if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)&&toastHint!=null) {
            toastHint.cancel();
            toastHint = null;
        }
    };
    
    /**
     * Needs at least one enabled provider and either GPS or network on; otherwise it disables the
     * GPS button and shows a toast. On success it starts the 30-second timeout through locHandler,
     * shows the locating dialog and asks both providers for updates with zero minimum time and
     * distance, so the first fix from either arrives as soon as possible.
     */
    private void performLocation() {
        List<String> providers = myLocationManager.getProviders(true);
        if (providers != null) {
           for (String string : providers) {
                  SLog.d("", "pv "+string);
          }
        }
         LocationManager locationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);  
         if(providers!=null&&providers.size()!=0&&(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)||locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))){
                if (myLocationListener != null) {
                    if(locHandler!=null) {
                        locHandler.sendEmptyMessage(-81200);
                    }
                    showLoadingDialog(getString(R.string.string_searching_gps_location));
                    myLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            0,
                            0,
                            myLocationListener);
                    myLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            0,
                            0,
                            myLocationListener);   
                    // A fix kept from an earlier request is shown at once while the new request
                    // runs.
                    if (initGeoPoint != null && myMapController != null) {
                        myMapController.animateTo(initGeoPoint);
                    }
                }
         } else {
             if(gps_btn!=null){
                 gps_btn.setEnabled(false);
             }
             Util.toast(this, R.string.error_gps_off_message);
         }
    }
    
    /**
     * Runs on every resume; each setter replaces the previous listener, so listeners are not
     * stacked across resumes.
     */
    private void registerListener() {
        menu_add_search_edittext.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // The search action or any key-down from the keyboard, such as enter, starts a
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    ret = true;
                } else if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    doSearch();
                    ret = true;
                }
                return ret;
            }
        });
        gps_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SLog.d("", "G Btn "+System.currentTimeMillis());
                // The check result decides the path: 3001 shows a no-network toast, 3002 asks to
                // turn on the app's location setting, 3003 offers the system location settings,
                // and 3000 starts locating.
                int chk = Util.getLocationCheck(MapsActivity.this);
                if(chk == 3001) {
                    Util.toast(MapsActivity.this, R.string.TOAST_NO_NETWORK);
                } else {
                    if (chk == 3002) {
                        dialog = CommonDialog.showDialog(MapsActivity.this, 1013, new DialogInteraction() {
                            @Override
                            public void click(int buttonId) {
                                // Button 10 stores the setting as 1 and clicks the GPS button
                                // again, so the check runs once more with the new setting.
                                if (buttonId == 10) {
                                    int ret = DBHelper.updateCurrentLocationSettings(MapsActivity.this, 1);
                                    if (-1 == ret) {
                                        SLog.i("", "set err!");
                                        setResult(ret);
                                        finish();
                                    }
                                    gps_btn.performClick();
                                }
                                
                            }
                        });
                        dialog.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                    } else if(chk == 3003) {
                        dialog = CommonDialog.showDialog(MapsActivity.this, 1014, new DialogInteraction() {
                            @Override
                            public void click(int buttonId) {
                                if (buttonId == 10) {
                                    Util.startLocationSettingActivity(MapsActivity.this);
                                }
                            }
                        });
                    }   else if(chk == 3000){
                        performLocation();
                    }
                }
            }
        });
        map_btn.setOnClickListener(new OnClickListener () {
            @Override
            public void onClick(View v) {
                 // Closing this screen with no result set is how the user leaves the map.
                 finish();
            }
        });
        map_btn.setOnLongClickListener(new OnLongClickListener() {        
            @Override
            public boolean onLongClick(View v) {
                // The toast is kept in toastHint so onConfigurationChanged can cancel it.
                toastHint = Util.toastHint(MapsActivity.this, v, getResources().getString(R.string.string_change_to_list_view));                
                return false;
            }
        });
        menu_add_search_edittext.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setKeyboardVisible(hasFocus);
            }
        });
        menu_add_search_button.setOnClickListener(new OnClickListener() {                
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
        menu_add_search_button.setOnLongClickListener(new OnLongClickListener() {         
            @Override
            public boolean onLongClick(View v) {
                toastHint = Util.toastHint(MapsActivity.this, v, getResources().getString(R.string.AM_467));
                return false;
            }
        });
    }
    
    /**
     * Text is trimmed first; text made only of letters, digits, apostrophes and hyphens, text
     * Util.isSymbol accepts, or text with a space is searched, and any other non-empty text is
     * ignored without a message. Matching is a case-sensitive substring test on city names in
     * list: for example "Se" against "Seoul" and "Sejong" gives two matches and a choice dialog,
     * "Seoul" gives one match drawn alone at zoom 5, and no match starts a network search.
     */
    private void doSearch() {
        String tempEditText = menu_add_search_edittext.getText().toString().trim();
        if (tempEditText != null && tempEditText.length() > 0) {
            if (tempEditText.matches("^[0-9a-zA-Z'-]+$")
                    || Util.isSymbol(tempEditText) || tempEditText.contains(" ")) {
                setKeyboardVisible(false);
                ArrayList<MapCityInfo> tmp = new ArrayList<MapCityInfo>();
                for (int i = 0; i < this.list.size(); i++) {
                    if (this.list.get(i).getCity().contains(tempEditText)) {
                        tmp.add(this.list.get(i));
                    }
                }
                if (tmp.size() == 1) {
                    // Setting zoomlevel to the same 5 used in setZoom below makes zoomHandler see
                    // no change, so the single result is not replaced by the zoom-filtered list.
                    zoomlevel = 5;
                    setKeyboardVisible(false);
                    mapView.getOverlays().remove(myitems);
                    if (zoomlist != null) {
                        zoomlist.clear();
                    }
                    // The overlay gets zoomlist itself so its item indexes stay aligned with
                    // zoomlist for onTap.
                    zoomlist =  (ArrayList<MapCityInfo>) tmp.clone();
                    if (myitems != null) {
                        myitems.clearItems();
                        myitems = null;
                    }
                    myitems = new MyItems(zoomlist,tempscale); 
                    mapView.getOverlays().add(myitems);
                    
                    MapCityInfo testData = zoomlist.get(0);
                    // The zoom checked here is the level before setZoom(5) below runs.
                    if(koids.indexOf(testData.getLocation())!=-1&&mapView.getZoomLevel()<=9) {
                    	mapView.getController().animateTo(kolocation[koids.indexOf(testData.getLocation())]);
                    }else{
                    	mapView.getController().animateTo(getPoint(Double.parseDouble(testData.getLatitude()), Double.parseDouble(testData.getLongitude())));  
                    }
                    mapView.getController().setZoom(5);
                } else if (tmp.size() > 1) {
                    // The previous marker list is kept so cancelling the dialog can put zoomlist
                    // back; until then zoomlist holds the matches while the map still shows the
                    // old markers.
                    clonelist = zoomlist;
                    zoomlist =  (ArrayList<MapCityInfo>) tmp.clone();
                    showResult(zoomlist);
                } else if (tmp.size() == 0) {
                    performSearch();
                }
                // Dropping focusability drops focus; the touch listener turns it back on when the
                // field is touched again.
                menu_add_search_edittext.setFocusable(false);
            }     
        } else {
            Util.toast(this, R.string.AM_411);
        }
    }

    
    /**
     * Only re-enables the GPS button when GPS or network comes back on; disabling happens in
     * performLocation and locHandler.
     */
    private BroadcastReceiver mLocationProviderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
           
            if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                SLog.d("", "loc pv ac : "+action.toString());
                LocationManager locationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
                boolean  isGpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean  isNetworkOn = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if(isGpsOn || isNetworkOn ){
                    if(gps_btn!=null){
                        gps_btn.setEnabled(true);
                    } else {
                        SLog.i("", "gps_btn is null");
                    }
                } 
                SLog.d("", "loc pv st : "+isGpsOn);
            }
          }
    };
    
    /**
     * Rebuilds the markers after zoom changes. The running flag makes a message that arrives
     * during a rebuild requeue itself after 200 ms instead of running a second rebuild at the same
     * time.
     */
    Handler zoomHandler = new Handler() {
        boolean running = false;
        @Override
        public void handleMessage(Message msg) {
            if (running == false) {
                if (mapView != null && list != null) {
                    running = true;
                    // First build: zoomlevel is set to 5 whatever the map zoom is, and only cities
                    // tagged with zoom 5 are shown unless flags is -53100, which shows every city.
                    if (zoomlist == null) {
                        zoomlist = new ArrayList<MapCityInfo>();
                        zoomlevel = 5;
                        
                        if (getIntent().getIntExtra("flags", -999) == -53100) {
                            for (MapCityInfo map : list) {
                                zoomlist.add(map);
                            }
                        } else {
                            for (MapCityInfo map : list) {
                                if (map.getZoomlevel() == 5) {
                                    zoomlist.add(map);
                                }
                            }
                        }
                        
                    } else if (zoomlevel != mapView.getZoomLevel()) {
                        zoomlist.clear();
                        zoomlevel = mapView.getZoomLevel();
                        // A city is shown once the map zoom reaches its level; for example at map
                        // zoom 7 cities tagged 3, 5 or 7 appear and a city tagged 8 does not.
                        for (MapCityInfo map : list) {
                            if (map.getZoomlevel() <= zoomlevel) {
                                zoomlist.add(map);
                            }
                        }
                        if (clonelist != null) {
                            clonelist.clear();
                            clonelist = null;
                        }
                        // clonelist keeps a separate copy of the zoom-filtered set. doSearch
                        // replaces it with the list on the map before showResult, whose cancel
                        // restores zoomlist from it.
                        clonelist = (ArrayList<MapCityInfo>) zoomlist.clone();
                    } else {
                        running = false;
                        return;
                    }
                    mapView.getOverlays().remove(myitems);
                    if (myitems != null) {
                        myitems.clearItems();
                        myitems = null;
                    }
                    myitems = new MyItems(zoomlist,tempscale);
                    mapView.getOverlays().add(myitems);
                    // With flags -53100 every rebuild recenters on pre_lat and pre_lon.
                    if(getIntent().getIntExtra("flags", -999) == -53100) {
                        mapView.getController().setCenter(getPoint(pre_lat, pre_lon));
                    }
                    running = false;
                }
            } else {
                removeMessages(0);
                sendEmptyMessageDelayed(0, 200);
                mapView.invalidate();
            }
        }       
    };    
    
    /**
     * Timeout logic for location requests: -81200 schedules -82100 30000 ms later. If no fix has
     * arrived by then, the dialog is hidden and either a retry dialog appears or, on a retried
     * request, updates stop with a toast. A -82100 that comes after a fix does nothing.
     */
    Handler locHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -81200) {
                if(locHandler!=null) {
                    locHandler.sendEmptyMessageDelayed(-82100, 30000);
                }
            } else if(msg.what == -82100) {
                if (locHandler != null && initGeoPoint == null) {
                    hideLoadingDialog();
                    if(retry) {
                        showConfirmDialog();
                    } else {
                        retry = true;
                        myLocationManager.removeUpdates(myLocationListener);
                        Util.toast(MapsActivity.this, R.string.AM_518);
                    }
                }           
            } else if (msg.what == 201) {
                hideLoadingDialog();
                myLocationManager.removeUpdates(myLocationListener);
                if(gps_btn!=null) {
                    gps_btn.setEnabled(false);
                }
                Util.toast(MapsActivity.this, R.string.error_gps_off_message);
            }
        }
    };
    
    protected void showConfirmDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(R.string.son_message);
        ad.setMessage(R.string.AM_518);
        ad.setPositiveButton(R.string.AM_581, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Marking retry false before the next timeout makes the second failure end with a
                // toast instead of another dialog.
                performLocation();
                retry = false;
            }
        });
        ad.setNegativeButton(R.string.app_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }           
        });        
        if(loadingHandler!=null) {            
           dialog = ad.show();
        }
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }


    /**
     * Handles the city-search request from performSearch. -81200 clears the arrived flag and
     * restarts a 30-second timer, -82100 reports a timeout only if no response came, and any other
     * message, such as the what-0 message the HTTP callback sends, carries the response code and
     * body.
     */
    Handler loadingHandler = new Handler() {
        boolean resultArrived = false;
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -81200) {
                resultArrived = false;
                if(loadingHandler!=null) {
                    loadingHandler.removeMessages(-82100);
                    loadingHandler.sendEmptyMessageDelayed(-82100, 30000);
                }
            } else if(-82100 == msg.what) {
                if (resultArrived == false) {
                    hideLoadingDialog();
                    Util.toast(MapsActivity.this, R.string.AD_724);
                }
            } else {
                // Set before parsing, so a timeout firing after this response stays silent even
                // when parsing fails.
                resultArrived = true;
                String body = msg.getData().getString("RESPONSE_BODY");
                int code = msg.getData().getInt("RESPONSE_CODE");
                if (code == 200) {
                    ArrayList<CityInfo> citylist = null;
                    citylist = parser.parseCityList(body);
                    if (citylist != null) {
                        // Zero results show a toast, one result is fetched straight away through
                        // perform_Acity with the loading dialog still up, and several open a
                        // choice dialog.
                        if (citylist.size() == 0) {
                            hideLoadingDialog();
                            Util.toast(MapsActivity.this, R.string.AM_458);
                        } else if (citylist.size() == 1) {
                            perform_Acity(citylist.get(0));

                        } else if (citylist.size() > 1) {
                            showCities(citylist);
                        }
                    } else {
                        hideLoadingDialog();
                        Util.toast(MapsActivity.this, R.string.AD_724);
                    }
                } else {
                    hideLoadingDialog();
                    Util.toast(MapsActivity.this, R.string.AD_724);
                }       
            }
        }
    };
    
    /**
     * The loading dialog is hidden first, which through its dismiss listener also interrupts
     * running HTTP threads. The choice is acted on in the dismiss listener rather than the OK
     * button because dismiss runs after OK, Cancel and back alike; positive records whether OK was
     * the cause.
     */
    private void showCities(ArrayList<CityInfo> citylist) {
        hideLoadingDialog();
        positive=false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = new String[citylist.size()];
        for (int i = 0; i < citylist.size(); i++) {
            items[i] = citylist.get(i).getCity() + ", " + citylist.get(i).getState();
        }
	    LinearLayout ll=new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView title=new TextView(this);
		title.setText(" "+getResources().getString(R.string.string_city_results_dialog_title));
		// Unit 0 is pixels, so the title is 26 px regardless of screen density.
		title.setTextSize(0,26);
		title.setTypeface(Typeface.SANS_SERIF);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.LEFT);
		TextView sub=new TextView(this);
		sub.setText(getString(R.string.AD_703, citylist.size()));
		sub.setGravity(Gravity.CENTER);
		sub.setTypeface(Typeface.SANS_SERIF);
		sub.setTextColor(Color.WHITE);		
        ll.addView(title);		
		ll.addView(sub);		
        builder.setCustomTitle(ll);
		
        dialog_selected = 0;
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog_selected = which;
            }
        });
        
        builder.setPositiveButton(R.string.string_city_results_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                positive = true;
            }
        });
        
        builder.setNegativeButton(R.string.app_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create();
        dialog = builder.show();

        dialog.setOnDismissListener(new OnDismissListener() {
           @Override
           public void onDismiss(DialogInterface dialog) {
               if(positive){
                   setKeyboardVisible(false);
                   CityInfo city_info = citylist.get(dialog_selected);
                   perform_Acity(city_info);
               }else{
                   retry = false;
                   setKeyboardVisible(false);
                   hideLoadingDialog();
               }
           }
        });
    }
    
    boolean positive = false;
    /**
     * Handles the response from perform_Acity. The body is parsed with the current scale and
     * current time; only a result of exactly one city replaces the markers, and zoomlist becomes
     * the same list object the new overlay holds so tap indexes match.
     */
    Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	String body = msg.getData().getString("RESPONSE_BODY");
            int code = msg.getData().getInt("RESPONSE_CODE");
            if (code == 200) {
                ArrayList<MapCityInfo> citylist = parser.parseDetailWeather_LocCities(tempscale, String.valueOf(System.currentTimeMillis()),new InputSource(new StringReader(body)));
                if (citylist != null && citylist.size() != 0) {
                    if (citylist.size() == 1) {
                        hideLoadingDialog();
                        setKeyboardVisible(false);
                        mapView.getOverlays().remove(myitems);
                        if (myitems != null) {
                           myitems.clearItems();
                           myitems = null;
                        }
                        myitems = new MyItems(citylist,tempscale);
                        if (zoomlist != null) {
                            zoomlist.clear();
                        }
                        zoomlist =  citylist;
                        mapView.getOverlays().add(myitems);
                        MapCityInfo citydata = citylist.get(0);
                        mapView.getController().animateTo(getPoint(Double.parseDouble(citydata.getLatitude()), Double.parseDouble(citydata.getLongitude())));  
                        mapView.getController().setZoom(5);
                    }
                }
            } else {
                hideLoadingDialog();
                Util.toast(MapsActivity.this, R.string.AD_724);
            }
        }
    };
    
    /**
     * Lets the user pick one of several local matches; the list passed in is zoomlist, which
     * doSearch has just replaced with the matches.
     */
    private void showResult(ArrayList<MapCityInfo> citylist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] items = new String[citylist.size()];
        for (int i = 0; i < citylist.size(); i++) {
            items[i] = citylist.get(i).getCity() + ", " + citylist.get(i).getState();
        }
        dialog_selected = 0;
        LinearLayout ll=new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView title=new TextView(this);
		title.setText(" "+getResources().getString(R.string.string_city_results_dialog_title));
		title.setTextSize(0,26);
		title.setTypeface(Typeface.SANS_SERIF);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.LEFT);
		TextView sub=new TextView(this);
		sub.setText(getString(R.string.AD_703, citylist.size()));
		sub.setGravity(Gravity.CENTER);
		sub.setTypeface(Typeface.SANS_SERIF);
		sub.setTextColor(Color.WHITE);		
        ll.addView(title);		
		ll.addView(sub);		
        builder.setCustomTitle(ll);
        
        
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog_selected = which;
            }
        });
        
        builder.setPositiveButton(R.string.string_city_results_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setKeyboardVisible(false);
                // The list is cut down in place to the chosen city, so zoomlist and the new
                // overlay both hold just that entry and a tap at index 0 finds it.
                MapCityInfo city_info = citylist.get(dialog_selected);
                citylist.clear();
                citylist.add(city_info);
                mapView.getOverlays().remove(myitems);
                if (myitems != null) {
                    // The new overlay keeps the unit of the one it replaces rather than tempscale.
                    int unit=myitems.getCurrentUint();
                    myitems.clearItems();
                	myitems=null;
                    myitems = new MyItems(citylist,unit); 
                } else{
                	myitems = new MyItems(citylist,tempscale); 
                }
                mapView.getOverlays().add(myitems);
                MapCityInfo testData = citylist.get(0);
                mapView.getController().animateTo(getPoint(Double.parseDouble(testData.getLatitude()), Double.parseDouble(testData.getLongitude())));
                mapView.getController().setZoom(5);
            }
        });
        builder.setNegativeButton(R.string.app_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel restores the marker list saved before the search, which matches the
                // markers still on the map; an empty or missing backup leaves zoomlist holding the
                // matches.
                if (clonelist != null && clonelist.size() > 0) {
                    if (zoomlist != null) {
                        zoomlist.clear();
                        zoomlist = null;
                    }
                    zoomlist = (ArrayList<MapCityInfo>) clonelist.clone();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (clonelist != null && clonelist.size() > 0) {
                    if (zoomlist != null) {
                        zoomlist.clear();
                    }
                    zoomlist = (ArrayList<MapCityInfo>) clonelist.clone();
                }
            }
        });
        builder.create();
        dialog = builder.show();
    }

    /**
     * Shows a cancelable progress dialog and keeps the screen on while it is up. When a dialog
     * already exists it is shown again unchanged. Cancelling or dismissing it interrupts all HTTP
     * threads, nulls mHttpThreads and clears the screen-on flag, so any code that hides this
     * dialog also ends running requests.
     */
    public void showLoadingDialog() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialog.show(
                            this,
                            null,
                            getString(R.string.AM_443),
                            true,
                            true,
                            new DialogInterface.OnCancelListener() {
                                
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    mLoadingDialog = null;
                                    SLog.i("", "===stopHttpThread===");
                                    stopHttpThread();
                                }
                        
                            });
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingDialog = null;
                    SLog.i("", "===stopHttpThread===");
                    stopHttpThread();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            
            });
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }
    /**
     * Locating variant of showLoadingDialog: besides stopping HTTP threads, closing it drops the
     * pending -82100 timeout and stops location updates. If a dialog already exists, its message
     * and listeners stay as they were, so str is not applied.
     */
    public void showLoadingDialog(String str) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialog.show(
                            this,
                            null,
                            str,
                            true,
                            true,
                            new DialogInterface.OnCancelListener() {
                                
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    mLoadingDialog = null;
                                    SLog.i("", "===stopHttpThread===");
                                    stopHttpThread();
                                    if(locHandler!=null) {
                                        locHandler.removeMessages(-82100);
                                    }
                                    if(myLocationListener!=null) {
                                        myLocationManager.removeUpdates(myLocationListener);
                                    }
                                }
                        
                            });
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingDialog = null;
                    SLog.i("", "===stopHttpThread===");
                    stopHttpThread();
                    if(locHandler!=null) {
                        locHandler.removeMessages(-82100);
                    }
                    if(myLocationListener!=null) {
                        myLocationManager.removeUpdates(myLocationListener);
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            
            });
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }
    
    private void setKeyboardVisible(boolean visible) {
        if (visible) {
            inputManager.showSoftInput(menu_add_search_edittext, 0);
        } else {
            inputManager.hideSoftInputFromWindow(menu_add_search_edittext.getWindowToken(), 0);
        }
    }
    
    /**
     * Called from HTTP callbacks with the list size recorded when the thread started; out-of-range
     * positions and a null list are ignored.
     */
    public void deleteMe(int position) {
        if (mHttpThreads != null && mHttpThreads.size() > position) {
            mHttpThreads.remove(position);
        }
    }
    
    /**
     * Dismissing fires the dialog's dismiss listener, which interrupts running HTTP threads;
     * exceptions from dismiss, such as a window already gone, are only logged.
     */
    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            } catch (Exception e) {
               Util.debug("MenuAdd.hideLoadingDialog() " + e.getLocalizedMessage());
            }
        }
    }
    
    /**
     * Interrupts every tracked thread and nulls the list; callers that start requests recreate it
     * when they find it null.
     */
    private void stopHttpThread() {
        if (mHttpThreads != null) {
            if (mHttpThreads.size() > 0) {
                for (Thread i : mHttpThreads) {
                    i.interrupt();
                }
            }
            mHttpThreads = null;
        }
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
                
        // The view is found again only when mapView has been nulled, which onDestroy does.
        if (mapView == null) {
            mapView = (MyMapView)findViewById(R.id.mapview);     
            myMapController = mapView.getController();
            mapView.getController().setZoom(5);
            mapView.setBuiltInZoomControls(true);
        }
        // Intent coordinates are in microdegrees and win when either is non-zero; otherwise
        // pre_lat and pre_lon in degrees are converted, so 37.5 becomes 37500000.
        if(latitude == 0&&longitude==0){
        	mapView.getController().setCenter(getPoint(pre_lat, pre_lon));
        }else{
        	mapView.getController().setCenter(new GeoPoint(latitude, longitude));
        }
        // Map movement reported through run() hides the keyboard.
        mapView.setInterface(new MyMapView.Call() {
            @Override
            public void run() {
                setKeyboardVisible(false);
            }
            
            @Override
            public void up(int movecount) {
            }
        });
        // The zoom overlay from onCreate is kept, so a second copy is only added when the map has
        // no overlays.
        if (mapView.getOverlays() == null || mapView.getOverlays().size() == 0) {
            mapView.getOverlays().add(new Overlay() {
                @Override
                public boolean draw(Canvas canvas, MapView map, boolean shadow, long when) {
                    final GeoPoint gp = map.getMapCenter();
                    if (map.getZoomLevel() < 3) {
                        map.getController().setZoom(3);
                        map.getController().setCenter(gp);
                    } else {
                        if (mPreviousZoomLevel != map.getZoomLevel()) {
                            mPreviousZoomLevel = map.getZoomLevel();
                            zoomHandler.removeMessages(0);
                            zoomHandler.sendEmptyMessageDelayed(0, 200);
                        }
                        if (map.getZoomLevel() == 3) {
                            mapView.getZoomButtonsController().setZoomOutEnabled(false);
                        } else {
                            mapView.getZoomButtonsController().setZoomOutEnabled(true);
                        }
                    }
                    return super.draw(canvas, map, shadow, when);
                }
                
                @Override
                public void draw(Canvas canvas, MapView map, boolean shadow) {
                    final GeoPoint gp = map.getMapCenter();
                    if (map.getZoomLevel() < 3) {
                        map.getController().setZoom(3);
                        map.getController().setCenter(gp);
                    } else {
                        if (mPreviousZoomLevel != map.getZoomLevel()) {
                            mPreviousZoomLevel = map.getZoomLevel();
                            zoomHandler.removeMessages(0);
                            zoomHandler.sendEmptyMessageDelayed(0, 200);
                        }
                        if (map.getZoomLevel() == 3) {
                            mapView.getZoomButtonsController().setZoomOutEnabled(false);
                        } else {
                            mapView.getZoomButtonsController().setZoomOutEnabled(true);
                        }
                    }
                    super.draw(canvas, map, shadow);
                }
            });
        }
        registerListener();
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // -39900 is the request code used for the detail screen: RESULT_OK records detailitem as
        // the last selected location and passes RESULT_OK back with the original intent, and any
        // other result only hides the loading dialog.
        if (requestCode == -39900) {
            if (resultCode == RESULT_OK) {
                DBHelper.updateLastSelectedLocation(this, this.detailitem.getLocation());
                setResult(RESULT_OK, getIntent());
                finish();
            } else {
                hideLoadingDialog();
            }
       } else if(Util.LOCATION_SETTING_REQUEST_CODE==requestCode) {
               // After the location settings screen, locating starts again only when
               // Util.getLocationservice reports 3006.
               int resultCode1 = Util.getLocationservice(this);
               if (3006 == resultCode1) {
                   performLocation();
               }
       }
        
        super.onActivityResult(requestCode, resultCode, intent);
    }
    
    // maps a DB result code to 999 on failure, 0 otherwise
        private int checkResultCode(int resultCode) {
            // Both -1 and 0 count as failure, so for example a result of 0 gives 999 and a result
            // of 5 gives 0.
            int ret = 0;
            if (-1 == resultCode) {
                ret = 999;
            } else if (0 == resultCode) {
                ret = 999;
            }
            return ret;
        }
    
    /**
     * Shows the loading dialog and starts the 30-second timeout before the request, then remembers
     * the city in detailitem for detailHandler. The request asks for the city's detail data in the
     * current scale and language, and the response is posted to detailHandler; if no URL can be
     * built nothing is sent and only the timeout ends the dialog.
     */
    public void makeDetail(MapCityInfo info) {
        showLoadingDialog();
        if (detailHandler != null) {
            detailHandler.sendEmptyMessage(-81200);
        }
        detailitem = info;
        URL url = urlManager.makeUrlForGetDetailData(info.getLocation() , tempscale, Util.checkLanguage(this));
        if (url != null) {
            if (mHttpThreads == null) {
                mHttpThreads = new ArrayList<Thread>();
            }
            final HeaderGroup headers = urlManager.makeHeader();
            Thread t = httpClient.get(mHttpThreads.size(), MapsActivity.this, url, headers, new HttpResponseHandler() {
                @Override
                public void onReceive(int position, int code, String reason, String body) {
                    super.onReceive(position, code, reason, body);
                    Message msg = Message.obtain();
                    Bundle b = new Bundle();
                    b.putInt("RESPONSE_CODE", code);
                    b.putString("RESPONSE_BODY", body);
                    msg.setData(b);
                    detailHandler.sendMessage(msg);
                    deleteMe(position);
                }
            });
            mHttpThreads.add(t);
        }
    }
    
    /**
     * Turns a detail response into the extras for WeatherClockSearchDetailGL. The timer messages
     * follow the same pattern as loadingHandler; a 200 response fills a SearchWeatherInfo from
     * today's data, with the weather text derived from the icon number, and a CityInfo from
     * detailitem, then passes the forecast list and this screen's own intent state so the detail
     * screen can rebuild it.
     */
    Handler detailHandler = new Handler() {
        boolean resultArrived = false;
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -81200) {
                resultArrived = false;
                if(detailHandler!=null) {
                    detailHandler.removeMessages(-82100);
                    detailHandler.sendEmptyMessageDelayed(-82100, 30000);
                }
            } else if(-82100 == msg.what) {
                if (resultArrived == false) {
                    hideLoadingDialog();
                    Util.toast(MapsActivity.this, R.string.AD_724);
                }
            } else {
                resultArrived = true;
                String body = msg.getData().getString("RESPONSE_BODY");
                int code = msg.getData().getInt("RESPONSE_CODE");
                if (code == 200) {
                    DetailWeatherInfo detailWeatherInfo = parser.parseDetailWeather(tempscale, new InputSource(new StringReader(body)), String.valueOf(System.currentTimeMillis()));
                    if (detailWeatherInfo != null) {
                        Intent intent = new Intent(MapsActivity.this, WeatherClockSearchDetailGL.class);
                        TodayWeatherInfo todayWeatherInfo = detailWeatherInfo.getTodayWeatherInfo();
                        SearchWeatherInfo todayinfo = new SearchWeatherInfo();
                        todayinfo.setCurrentTemp(todayWeatherInfo.getCurrentTemp());
                        todayinfo.setDate(todayWeatherInfo.getDate());
                        todayinfo.setHighTemp(todayWeatherInfo.getHighTemp());
                        todayinfo.setIconNum(todayWeatherInfo.getIconNum());
                        todayinfo.setLowTemp(todayWeatherInfo.getLowTemp());
                        todayinfo.setTempScale(todayWeatherInfo.getTempScale());
                        todayinfo.setTimeZone(todayWeatherInfo.getTimeZone());
                        todayinfo.setUpdateDate(todayWeatherInfo.getUpdateDate());
                        todayinfo.setUrl(todayWeatherInfo.getUrl());
                        todayinfo.setWeatherText(Util.getWeatherText(MapsActivity.this, todayWeatherInfo.getIconNum()));
                        // today weather data
                        intent.putExtra("todayInfo", todayinfo);
                        CityInfo cityinfo = new  CityInfo();
                        cityinfo.setCity(detailitem.getCity());
                        cityinfo.setLocation(detailitem.getLocation());
                        cityinfo.setLatitude(detailitem.getLatitude());
                        cityinfo.setLongitude(detailitem.getLongitude());
                        cityinfo.setProvider(detailitem.getProvider());
                        cityinfo.setState(detailitem.getState());
                        cityinfo.setSummerTime(todayWeatherInfo.getSummerTime());
                        // The current zoomlevel is stored with the city so the same zoom filter
                        // applies when it is shown again.
                        cityinfo.setZoomlevel(zoomlevel);
                        cityinfo.setRealLocation(detailitem.getLocation());
                        // city base data
                        intent.putExtra("cityInfo",cityinfo);
                        intent.putExtra("flags", -39900);
                        // forecast data
                        ArrayList forcaslist = new ArrayList();
                        for (int i = 0; i < detailWeatherInfo.getForcastSize(); i++) {
                            forcaslist.add(detailWeatherInfo.getForecastInfo(i));
                        }
                        intent.putParcelableArrayListExtra("forcastList", forcaslist);
                        ArrayList<MapCityInfo> maplist = new ArrayList<MapCityInfo>();
                        detailitem.setZoomlevel(zoomlevel);
                        maplist.add(detailitem);
                        intent.putParcelableArrayListExtra("mapinfo", maplist);
                        intent.putParcelableArrayListExtra("mapweather", list);
                        intent.putExtra("latitude",latitude);
                        intent.putExtra("longitude",longitude);
                        intent.putExtra("pre_lat",pre_lat);
                        intent.putExtra("pre_lon",pre_lon);
                        intent.putExtra("tempscale",tempscale);
                        intent.putExtra("launcher",launcher);
                        // Request code -39900 is what onActivityResult checks to finish this
                        // screen after the detail screen returns RESULT_OK.
                        startActivityForResult(intent, -39900);
                    }
                } else {
                    hideLoadingDialog();
                    Util.toast(MapsActivity.this, R.string.AD_724);
                }       
            }
        }
    };
    
    /**
     * Stores a city and its detail data in the database and then closes the screen. Unlike the
     * other handlers, -81200 here does not clear the arrived flag or drop an older timeout, and a
     * response is handled even when parsing returns null.
     */
    Handler detailAddHandler = new Handler() {
        boolean resultArrived = false;
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -81200) {
                if(detailAddHandler!=null) {
                    detailAddHandler.sendEmptyMessageDelayed(-82100, 30000);
                }
            } else if(-82100 == msg.what) {
                if (resultArrived == false) {
                    hideLoadingDialog();
                    Util.toast(MapsActivity.this, R.string.AD_724);
                }
            } else {
                resultArrived = true;
                String body = msg.getData().getString("RESPONSE_BODY");
                int code = msg.getData().getInt("RESPONSE_CODE");
                if (code == 200) {
                    DetailWeatherInfo detailinfo = parser.parseDetailWeather(tempscale, new InputSource(new StringReader(body)), String.valueOf(System.currentTimeMillis()));
                    int ret = code;
                    String LOCATION = detailitem.getLocation();
                    // insert city list
                    {
                        // insert to the DB
                        CityInfo info = new CityInfo();
                        info.setCity(detailitem.getCity());
                        info.setLocation(detailitem.getLocation());
                        info.setLatitude(detailitem.getLatitude());
                        info.setLongitude(detailitem.getLongitude());
                        info.setProvider(detailitem.getProvider());
                        info.setState(detailitem.getState());
                        info.setRealLocation(detailitem.getLocation());
                        info.setZoomlevel(zoomlevel);
                        TodayWeatherInfo todayWeatherInfo = null;
                        if (detailinfo != null) {
                            todayWeatherInfo = detailinfo.getTodayWeatherInfo();
                        }
                        if (todayWeatherInfo != null) {
                            todayWeatherInfo.setTempScale(tempscale);                        
                        }
                        // A full city list closes the screen without inserting anything.
                        if(DBHelper.isMaxCityListAdded(MapsActivity.this)) {
                            finish();
                        }else{
                            if (!DBHelper.isRegisteredToCityList(MapsActivity.this, LOCATION)) {
                                ret = DBHelper.insertCity(MapsActivity.this, info, detailinfo, null);
                                if (999 == checkResultCode(ret)) {
                                    setResult(999, null);
                                    finish();
                                    return;
                                }
                            }
                            if (DBHelper.isRegisteredToDetailInfo(MapsActivity.this, LOCATION)) {
                                int updateRet = DBHelper.updateDetailInfo(MapsActivity.this, LOCATION, detailinfo);
                                if (999 == checkResultCode(updateRet)) {
                                    setResult(999, null);
                                    finish();
                                    return;
                                }
                            } else {
                                // Without parsed detail data the insert is skipped and the earlier
                                // result is reused; for example an already registered city with a
                                // null parse gives 200, which checkResultCode treats as success.
                                int insertRet = detailinfo != null ? DBHelper.insertDetailInfo(MapsActivity.this, LOCATION, detailinfo) : ret;
                                if (999 == checkResultCode(insertRet)) {
                                    setResult(999, null);
                                    finish();
                                    return;
                                }
                            }
                            // After storing, the city becomes the default, the selected and the
                            // last selected location in that order.
                            Util.setDefaultCity(getApplicationContext(), info.getCity(), info.getState());
                            DBHelper.updateSelectDefaultdLocation(getApplicationContext(), LOCATION);
                            SLog.d("", "LC : "+LOCATION+" -> ");
                            DBHelper.updateLastSelectedLocation(getApplicationContext(), LOCATION);
                        if (DBHelper.isMaxCityListAdded(MapsActivity.this)) {
                                // The toast's handler finishes the screen after the toast, using
                                // 10 as the list limit in the message.
                                Util.toast(MapsActivity.this, String.format(getResources().getString(R.string.string_citylist_full_2_0), 10), new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {                                 
                                        finish();
                                    }
                                });
                            } else if (getIntent().getIntExtra("flags", -999) == 22999) {
                                Intent intent = new Intent(MapsActivity.this, WeatherClockList.class);
                                intent.putExtra("flags", 25999);
                                finish();
                                startActivityForResult(intent, 25999);
                            } else {
                                finish();
                            }
                        }
                    }
                } else { 
                    hideLoadingDialog();
                    Util.toast(MapsActivity.this, R.string.AD_724);
                }
            }
        }
    };
    
    
    @Override
    public void onPause() {
        super.onPause();
        // Forces the draw overlay to see a zoom change on the next draw after the screen returns.
        mPreviousZoomLevel = 0;
        // Requests are cut off and their dialog closed whenever the screen leaves the foreground.
        stopHttpThread();
        hideLoadingDialog();
        if (isFinishing()) {
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    protected void onDestroy() {
        // Pending messages are removed before the lists are cleared, so a delayed zoom rebuild or
        // timeout cannot run against nulled state.
        loadingHandler.removeCallbacksAndMessages(null);
        locHandler.removeCallbacksAndMessages(null);
        zoomHandler.removeCallbacksAndMessages(null);
        dataHandler.removeCallbacksAndMessages(null);
        detailHandler.removeCallbacksAndMessages(null);
        if(mapView != null) {
            mapView.getOverlays().remove(myitems);
            mapView.getOverlays().clear();
        }
        mapView = null;
        if (myitems != null) {
            myitems.clearItems();
        }
        myitems=null;
        if (list != null) {
            list.clear();
        }
        list = null;
        if (clonelist != null) {
            clonelist.clear();
        }
        clonelist = null;
        if (zoomlist != null) {
            zoomlist.clear();
        }
        zoomlist = null;
        // Location updates are stopped here while the manager and listener are still set;
        // cleanResource nulls them afterwards.
        myLocationManager.removeUpdates(myLocationListener);
        setKeyboardVisible(false);
        cleanResource();
        super.onDestroy();
    }
    
    /**
     * Releases views, helpers and dialogs held by this screen and unregisters the provider
     * receiver registered in onCreate, which must happen exactly once per registration.
     */
    private void cleanResource() {
        SLog.i("", "===stopHttpThread===");
        stopHttpThread();
        if (koids != null) {
            koids.clear();
            koids = null;
        }
        if(map_btn != null) {
            map_btn = null;
        }
        if(menu_add_search_button != null) {
            menu_add_search_button = null;
        }
        if(gps_btn != null) {
            gps_btn = null;
        }
        if(menu_add_search_edittext != null) {
            menu_add_search_edittext = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if(myitems != null) {
            myitems = null;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        myLocationManager = null;
        myLocationListener = null;
        mUiUtil = null;
        urlManager = null;
        inputManager = null;
        httpClient = null;
        parser = null;
        display = null;
        myMapController = null;
        initGeoPoint = null;
        if(UpdateText != null) {
            UpdateText = null;
        }
        unregisterReceiver(mLocationProviderReceiver);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = true;
        // S toggles satellite view and Z shows the zoom buttons; both keys are consumed by
        // returning true.
        if (keyCode == KeyEvent.KEYCODE_S) {
            mapView.setSatellite(!mapView.isSatellite());
        } else if (keyCode == KeyEvent.KEYCODE_Z) {
            mapView.displayZoomControls(true);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            setKeyboardVisible(false);
            returnValue = super.onKeyDown(keyCode, event);
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }
    
    /**
     * Converts degrees to the microdegree integers GeoPoint takes, truncating toward zero: 37.5665
     * becomes 37566500.
     */
    private GeoPoint getPoint(double lat, double lon) {
        return (new GeoPoint((int) (lat * 1000000.0), (int) (lon * 1000000.0)));
    }
    
    protected boolean isRouteDisplayed() {
        return false;
    }
    
    /**
     * Needs a network; the search uses the trimmed field text and the current language, shows the
     * loading dialog, starts the 30-second timer, and posts the response to loadingHandler. If no
     * URL can be built nothing happens.
     */
    private void performSearch() {
        if (!AdvancedHttpClient.isNetWorkConnected(this)) {
            Util.toast(this, R.string.TOAST_NO_NETWORK);
        } else {
            String searchText = menu_add_search_edittext.getText().toString().trim();
            URL url = urlManager.makeUrlForGetCityList(searchText, Util.checkLanguage(getApplicationContext()));
            if (url != null) {
                showLoadingDialog();
                if (loadingHandler != null) {
                    loadingHandler.sendEmptyMessage(-81200);
                }
                if (mHttpThreads == null) {
                    mHttpThreads = new ArrayList<Thread>();
                }
                final HeaderGroup headers = urlManager.makeHeader();
                Thread t = httpClient.get(mHttpThreads.size(), MapsActivity.this, url, headers, new HttpResponseHandler() {
                    @Override
                    public void onReceive(int position, int code, String reason, String body) {
                        super.onReceive(position, code, reason, body);
                        Message msg = Message.obtain();
                        Bundle b = new Bundle();
                        b.putInt("RESPONSE_CODE", code);
                        b.putString("RESPONSE_BODY", body);
                        msg.setData(b);
                        loadingHandler.sendMessage(msg);
                        deleteMe(position);
                    }
                });
                mHttpThreads.add(t);
            }
        }
    }
    
    /**
     * Map overlay whose markers are bitmaps of an inflated weather layout, one per usable city. It
     * keeps the list it is given and removes unusable entries from that same list, so overlay
     * index n and list index n name the same city.
     */
    class MyItems extends ItemizedOverlay<OverlayItem> {
        ArrayList<OverlayItem> items = null;
        ArrayList<MapCityInfo> mylist = null;
        ArrayList<Bitmap> bitmaplist = null;
        private int top_item_index = -1;
        Resources r;
        int tempUint;
        public MyItems(ArrayList<MapCityInfo> list,int tempUint) {
            super(null);
            mylist = list;
            this.tempUint=tempUint;
            // Each new overlay refreshes the last-update label with the current time.
            UpdateText.setText(getString(R.string.string_last_update_ma) + " " + Util.getDateTimeString(MapsActivity.this, Util.getTimestamp()));
            init();
        }
        
        @Override
        public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
            // Markers are drawn only in the shadow pass and forwarded with shadow false, so each
            // marker is painted once and no shadow is drawn.
            if (shadow) {
                return super.draw(canvas, mapView, false, when);
            }
            return false;
        }
        
        /**
         * Builds one marker per usable city. The index i only moves forward when an item is kept,
         * since removing an entry shifts the next one into slot i: for [A, B without temperature,
         * C], A gets title "0", B is removed, and C moves to slot 1 and gets "1". populate() must
         * run after the items exist, because it reads them through size() and createItem.
         */
        private void init() {
            r = getResources();
            clearItems();
            items = new ArrayList<OverlayItem>();
            bitmaplist = new ArrayList<Bitmap>();
            int i = 0;
            // The stored scale decides the unit image and whether each temperature is converted
            // from this overlay's unit.
            int currentScale = DBHelper.getTempScaleSetting(MapsActivity.this);
            if (currentScale == 1) {
                tempimg = R.drawable.common_weather_c;
            } else {
                tempimg = R.drawable.common_weather_f;
            }
            boolean fileExists = false;
            try {
                FileInputStream fis = new FileInputStream("/mnt/sdcard/widgetgetlog.txt");
                SLog.d("", "success!!!");
                fileExists = true;
                fis.close();
            } catch (Exception e) {
                SLog.e("", "Exception : "+e);
                fileExists = false;
            }
            while (mylist.size() > i) {
                MapCityInfo item = mylist.get(i);
                // A city needs a name, latitude and longitude; otherwise it is removed, and its
                // coordinates are logged encrypted only when the log file exists.
                if (item.getCity() != null && !item.getCity().equals("") &&
                        item.getLatitude() != null && !item.getLatitude().equals("") &&
                        item.getLongitude() != null && !item.getLongitude().equals("")) {
                    // items without weather data are dropped from the list
                    if (item.getIcon() == null || item.getTemp() == null
                            || item.getIcon().equals("") || item.getTemp().equals("")) {
                        SLog.d("", "error item :" + item.getCity() + ", " + item.getLocation());
                        mylist.remove(i);
                        continue;
                    }
                    // The city matching pre_loc is remembered so getIndexToDraw can paint it last.
                    if (item.getLocation().equals(pre_loc)) {
                        top_item_index = i;
                    }
                    
                    View mv = View.inflate(MapsActivity.this, R.layout.maps_layout, null);
                    ImageView icon = (ImageView) mv.findViewById(R.id.GMapsWeather);
                    TextView city = (TextView) mv.findViewById(R.id.GMapsCity);
                    TextView temp = (TextView) mv.findViewById(R.id.GMapsTemp);
                    ImageView tempscale_image = (ImageView) mv.findViewById(R.id.GMapsTempscale);
                    // Icon codes of two or more characters are parsed as numbers, and shorter
                    // codes use icon 1.
                    if (item.getIcon() != null && item.getIcon().length() > 1) {
                        int resourcenum = Util.setTodayWeatherIcon(Integer.parseInt(item.getIcon()), 5, true);
                        icon.setImageResource(resourcenum);
                    } else {
                        int resourcenum = Util.setTodayWeatherIcon(1, 5, true);
                        icon.setImageResource(resourcenum);
                    }
                    city.setText(item.getCity());
                    String temp_CHK = item.getTemp();
                    // When the units differ the value is converted; if tempUint equals the stored
                    // scale the text is shown as it came.
                    if (currentScale != tempUint) {
                        temp_CHK = Util.convertTemp(tempUint, currentScale, Float.valueOf(temp_CHK)
                                .floatValue(), false);
                    }
                    temp.setText(temp_CHK);
                    tempscale_image.setImageResource(tempimg);
                    
                    // Fixed marker sizes are picked from the screen size in either orientation;
                    // for example 480 by 800 gives 152 by 90 pixels, and sizes not listed are
                    // measured without limits.
                    if (width <= 240 && height <= 320 || width <= 320 && height <= 240) {
                        mv.measure(MeasureSpec.makeMeasureSpec(95, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(65, MeasureSpec.EXACTLY));
                        mv.layout(0, 0, 95, 65);
                    } else if (
                    width <= 320 && height <= 480 ||
                            width <= 480 && height <= 320) {
                        mv.measure(MeasureSpec.makeMeasureSpec(102, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(65, MeasureSpec.EXACTLY));
                        mv.layout(0, 0, 102, 65);
                    } else if (width <= 360 && height <= 480 || width <= 480 && height <= 360) {
                        mv.measure(MeasureSpec.makeMeasureSpec(102, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(65, MeasureSpec.EXACTLY));
                        mv.layout(0, 0, 110, 65);
                    } else if (width <= 480 && height <= 800 ||
                            width <= 800 && height <= 480) {
                        mv.measure(MeasureSpec.makeMeasureSpec(152, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(90, MeasureSpec.EXACTLY));
                        mv.layout(0, 0, 152, 90);
                    } else if (width == 800 && height == 1280 ||
                            width == 1280 && height == 800) {
                        mv.measure(MeasureSpec.makeMeasureSpec(238, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(134, MeasureSpec.EXACTLY));
                        mv.layout(0, 0, 238, 134);
                    } else if (width == 720 && height == 1184 ||
                            width == 1196 && height == 720) {
                        mv.measure(MeasureSpec.makeMeasureSpec(238, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(134, MeasureSpec.EXACTLY));
                        mv.layout(0, 0, 238, 134);
                    } else if (width == 720 && height == 1280 ||
                            width == 1280 && height == 720) {
                        mv.measure(MeasureSpec.makeMeasureSpec(238, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(134, MeasureSpec.EXACTLY));
                        mv.layout(0, 0, 238, 134);
                    } else {
                        mv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        mv.layout(0, 0, mv.getMeasuredWidth(), mv.getMeasuredHeight());
                    }
                    // The drawing cache turns the laid-out view into the bitmap used as the
                    // marker; it is kept in bitmaplist so clearItems can recycle it.
                    mv.setDrawingCacheEnabled(true);
                    GeoPoint point;
                    
                    if(koids.indexOf(item.getLocation())!=-1&&mapView.getZoomLevel()<=9) {
                    	point = kolocation[koids.indexOf(item.getLocation())];
                   }else{
                    	point = getPoint(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
                   }
                   OverlayItem itm = new OverlayItem(point, String.valueOf(i), null);
                   Bitmap bb = mv.getDrawingCache();
                   // boundCenterBottom anchors the bitmap's bottom centre on the city's point.
                   itm.setMarker(boundCenterBottom(new BitmapDrawable(r, bb)));
                   bitmaplist.add(bb);
                   items.add(itm);
                   i++;
                } else {
                    if (fileExists) {
                        byte[] Longitude = null;
                        byte[] Latitude = null;
                        try {
                            Longitude = LocalSecurity.encrypt(mDecryptKey, String.valueOf(item.getLongitude()));
                            Latitude = LocalSecurity.encrypt(mDecryptKey, String.valueOf(item.getLatitude()));
                        } catch (InvalidAlgorithmParameterException e) {
                            e.printStackTrace();
                        }
                        SLog.d("", "!!file is exisist. file is " + fileExists );
                        SLog.d("", "error item " + item.getCity() +" " + Util.toHexString(Latitude) + " " + Util.toHexString(Longitude));
                    } else {
                        SLog.d("", "file is not found!!");
                    }
                    mylist.remove(i);
                }
            }
           System.gc();
            populate();
            mapView.invalidate();
        }
        
        @Override
        protected int getIndexToDraw(int i) {
            // Trace with five items and top_item_index 2: the slot that would draw item 2 draws
            // what the last slot would, and the last slot, i equal to 4, draws item 2, so it lands
            // on top.
            int n = super.getIndexToDraw(i);
            // draw the previously selected city on top of the others
            if (top_item_index > -1) {
                if (n == top_item_index) {
                    n = super.getIndexToDraw(items.size() - 1);
                } else if (i == (items.size() - 1)) {
                    n = top_item_index;
                }
            }
            return n;
        }
        
        /**
         * After this call items is null, so size() and createItem would fail; every caller removes
         * the overlay from the map before clearing it.
         */
        public void clearItems() {
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setMarker(null);
                }
                for (Bitmap bb : bitmaplist) {
                    bb.recycle();
                }
                bitmaplist.clear();
                bitmaplist = null;
                items.clear();
                items = null;
            }
        }
        
        public int getCurrentUint(){
        	return tempUint;
        }
        
        /**
         * Taps are ignored while Util.getEnterOnTap() is true. Otherwise the tapped index is
         * looked up in zoomlist, which matches the overlay's order, and flags decides: -52100
         * returns an already stored city or fetches detail for a new one, 12400 and -53100 always
         * fetch detail, and other values return a new city with result 300 or show a toast for one
         * already stored.
         */
        @Override
        protected boolean onTap(int index) {
            boolean ret = true;
            boolean bFlagToast = false;
            if(Util.getEnterOnTap()) {
                ret = true;
            } else {
                SLog.d("", "TP:" + index);
                
                MapCityInfo info = zoomlist.get(index);
                // A null entry triggers an immediate zoom rebuild and a second lookup at the same
                // index.
                if (info == null) {
                    zoomHandler.removeMessages(0);
                    zoomHandler.sendEmptyMessage(0);
                    info = zoomlist.get(index);
                    SLog.d("", "TapInfoCt:" + info.getCity());
                }
                
                if (getIntent().getIntExtra("flags", -999) == -52100) {
                    if (DBHelper.isRegisteredToCityList(MapsActivity.this, info.getLocation())) {
                        mapView.playSoundEffect(SoundEffectConstants.CLICK);
                        DBHelper.updateLastSelectedLocation(getApplicationContext(), info.getLocation());
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        mapView.playSoundEffect(SoundEffectConstants.CLICK);
                        makeDetail(info);
                    }
                } else if (getIntent().getIntExtra("flags", -999) == 12400) {
                    mapView.playSoundEffect(SoundEffectConstants.CLICK);
                    MapCityInfo detailcityInfo = info;
                    makeDetail(detailcityInfo);
                } else if (getIntent().getIntExtra("flags", -999) == -53100) {
                    mapView.playSoundEffect(SoundEffectConstants.CLICK);
                    makeDetail(info);
                } else {
                    mapView.playSoundEffect(SoundEffectConstants.CLICK);
                    if (DBHelper.isRegisteredToCityList(MapsActivity.this, info.getLocation())) {
                        bFlagToast = true;
                        Util.toast(MapsActivity.this, R.string.AM_469);
                    } else {
                        getIntent().putExtra("cityinfo", info);
                        getIntent().putParcelableArrayListExtra("allcity", list);
                        setResult(300, getIntent());
                        finish();
                    }
                }
                // After the already-stored toast the zoom buttons are left as they are; every
                // other path hides them.
                if (mapView != null&&!bFlagToast) {
                    mapView.getZoomButtonsController().setVisible(false);
                }
                ret = super.onTap(index);
            }
            return ret;
        }
        
        protected OverlayItem createItem(int i) {
            return (items.get(i));
        }
        
        public int size() {
            return items.size();
        }
    }
    
    /**
     * Receives fixes from both providers during a locate request; the first usable fix centers the
     * map and stops updates, so each request moves the map once.
     */
    private class MyLocationListener implements LocationListener {
        @Override
        public void onProviderDisabled(String provider) {
        }
        
        @Override
        public void onProviderEnabled(String provider) {
        }
        
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
        
        @Override
        public void onLocationChanged(Location arg0) {
            // a GPS fix always wins, a network fix is only used when nothing is known yet
            if(arg0.getProvider().equals("gps")){
                initGeoPoint = new GeoPoint((int) (arg0.getLatitude() * 1000000),
                        (int) (arg0.getLongitude() * 1000000));
            }else if (initGeoPoint == null) {
                initGeoPoint = new GeoPoint((int) (arg0.getLatitude() * 1000000),
                        (int) (arg0.getLongitude() * 1000000));
            }
            if (initGeoPoint != null) {
                CenterLocatio(initGeoPoint);
                myLocationManager.removeUpdates(myLocationListener);
            }
        }
    }

    /**
     * Hiding the locating dialog also removes the pending timeout and stops updates through its
     * dismiss listener.
     */
    private void CenterLocatio(GeoPoint initGeoPoint2) {
        hideLoadingDialog();
        if(myMapController != null) {
            myMapController.animateTo(initGeoPoint2);
        }
    }
    
    /**
     * Fetches weather data for one city from a search result and posts the response to
     * dataHandler. It starts no loading dialog or timer of its own and runs under the dialog and
     * timeout that performSearch started.
     */
    protected void perform_Acity(CityInfo city_info) {
        URL url =
        urlManager.makeUrlForGetMultiData(
                city_info.getLocation(), this.tempscale);
        if (url != null) {
            if (mHttpThreads == null) {
                mHttpThreads = new ArrayList<Thread>();
            }
            final HeaderGroup headers = urlManager.makeHeader();
            Thread t = httpClient.get(mHttpThreads.size(), MapsActivity.this, url, headers, new HttpResponseHandler() {
                @Override
                public void onReceive(int position, int code, String reason, String body) {
                    super.onReceive(position, code, reason, body);
                    Message msg = Message.obtain();
                    Bundle b = new Bundle();
                    b.putInt("RESPONSE_CODE", code);
                    b.putString("RESPONSE_BODY", body);
                    msg.setData(b);
                    dataHandler.sendMessage(msg);
                    deleteMe(position);
                }
            });
            mHttpThreads.add(t);
        }
    }
    
    
    /**
     * Only focus, selection and click events of the search field are announced; every other event
     * type is dropped by returning false without populating it.
     */
    private AccessibilityDelegate searchEditTextAccessibilityDelegate = new AccessibilityDelegate() {

        @Override
        public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            int eventType = event.getEventType();
            if(eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED 
                    || eventType == AccessibilityEvent.TYPE_VIEW_SELECTED
                    || eventType == AccessibilityEvent.TYPE_VIEW_CLICKED
                    ) {
                return super.dispatchPopulateAccessibilityEvent(host, event);
            } else {
                return false;
            }
        }
        
    };
}
