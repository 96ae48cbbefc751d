/*
 * Lets the user pick a city for weather in three ways: a typed text search with live
 * autocompletion, the device's current location, or a weather map. Each choice ends by opening the
 * detail screen, or by finishing with a result. Network requests run on threads started by
 * AdvancedHttpClient and kept in mHttpThreads. Their callbacks either post to a Handler
 * (searchHandler, getLocDataHandler) or act directly, and stopHttpThread interrupts every tracked
 * thread. A single loading dialog, mLoadingDialog, wraps each request: showing it makes the search
 * field unfocusable, and any dismissal runs the cleanup in its dismiss listener. Visibility is
 * tracked in mIsVisible (set in onCreate and onResume, cleared in onPause and onDestroy), and many
 * callbacks check it before touching the UI. Screens started for a result report back through
 * onActivityResult, which may finish this activity.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.LayoutDirection;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.GetMapInfoManager;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.LocationGetter;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.MyCurrentLocation;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Constants;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.PermissionUtil;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.CityDBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.MapsActivityNew;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockDetail;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpResponseHandler;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.HourWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.PhotosInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SearchWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherJsonParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import com.sec.android.widgetapp.ap.hero.accuweather.view.DispatchKeyRelativeLayout;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import org.apache.http.message.HeaderGroup;

public class MenuSearch extends ListActivity implements IActivityVisibleState{
    /**
     * Adapter for the result list. cityListAdapter and cityListAdapter2 are both built over the
     * same lstCity list, so filling or clearing lstCity changes what either adapter shows.
     */
    private MenuAddAdapter cityListAdapter;
    private MenuAddAdapter cityListAdapter2;
    private AdvancedHttpClient httpClient;
    private CityDBHelper citydb;
    private Intent intent;
    /**
     * Backing list of the result rows. onListItemClick resolves a tapped position through
     * cityListAdapter, which reads this same list whichever adapter is attached.
     */
    private ArrayList<CityInfo> lstCity;
    private RelativeLayout gps_btn;
    private RelativeLayout map_btn;
    private AutoCompleteTextView searchEditText;
    private InputMethodManager inputManager;
    private Context ctx;
    private MyCurrentLocation mcl;
    private ImageView mClearTextBtn = null;
    private AccuWeatherUrlManager urlManager;
    private AccuWeatherJsonParser parser;
    /**
     * Threads of the pending HTTP requests. Each request receives the list size at start time as
     * its position, and deleteMe(position) later removes that index. stopHttpThread sets the list
     * to null, and each request method recreates it before adding a thread.
     */
    public ArrayList<Thread> mHttpThreads = new ArrayList<Thread>();
    private LinearLayout mSearchLayout;
    /**
     * Cleared and dropped in cleanResource; nothing else shown here fills it.
     */
    ArrayList<String> citynames;
    private Timer mTimer;
    public Dialog mLoadingDialog = null;
    public Dialog mNetworkErrorDialog = null;
    public Dialog mPopupDialog = null;
    /**
     * Hint toast shown on a long press of the GPS or map button; it is cancelled on focus change
     * and in onPause.
     */
    private Toast toastHint;
    private TextView mSearchText;
    private TextView mNoSearchText;
    /**
     * Set by a long press on the GPS or map button. The touch listeners or the click handlers
     * consume the next release or click and reset it, so a long press does not also trigger the
     * button's action.
     */
    private boolean refresh_toast_display = false;
    /**
     * Read through isActivityVisible(). Handlers and HTTP callbacks that arrive after onPause see
     * false and skip their UI work.
     */
    boolean mIsVisible = false;
    /**
     * Not read or written anywhere else in this class.
     */
    public int textcount = 0;
    long syncstamp;
    /**
     * Two-element point taken from Constants.REGION_POINTS; index 0 goes into the map intent as
     * "latitude" and index 1 as "longitude".
     */
    int[] point;
    /**
     * Index into Constants.REGION_POINTS. It starts at 7 and is replaced only when a usable MCC is
     * found in the map click handler.
     */
    int region = 7;
    /**
     * Temperature scale read once in onCreate from DBHelper. It is passed to the map manager and
     * the map intent, while performGetData reads the setting again for each request.
     */
    private int tempscale = 0;
    /**
     * Recomputed on each onResume from the "LAUNCH_MODE" extra. When true it hides the map button,
     * and it is passed on to Util.performClickGpsBtn.
     */
    private boolean COLLAB_MODE = false;
    private GetMapInfoManager mGetMapInfoManager = null;
    /**
     * Resource flag. When true, suggestions use SearchListAdapter with highlighting (unless
     * mIsLanguageHindiorBengali is true), and a picked suggestion is copied as a plain String.
     */
    private boolean mTextHighlight = false;
    /**
     * True while setKeyboardVisible last showed the IME. onWindowFocusChanged reopens the keyboard
     * when it is true, and mBackKeyHandler clears it when no suggestion popup is showing.
     */
    private boolean mIsKeyboardShown = false;
    private DispatchKeyRelativeLayout mTopLayout = null;
    private RelativeLayout mSearchLayoutOutLine = null;

    /**
     * Set at the end of onCreate. When true, autocompletion falls back to a plain ArrayAdapter
     * even if mTextHighlight is on.
     */
    private boolean mIsLanguageHindiorBengali = false;

    /**
     * Timeout for loading map data. performMapCities sends -81200; handling it schedules -82100
     * for later, and if -82100 is delivered first it hides the loading dialog and shows a network
     * error toast.
     */
    Handler mapHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -81200) {
                // map info request started: arm the timeout
                if (mapHandler != null) {
                    // The delay is 90000 ms, or 90 s. This message is queued only when -81200 is
                    // processed, after performMapCities has already run its own stopHttpThread, so
                    // that call cannot remove it. Later calls to stopHttpThread, the dismiss
                    // listener of the loading dialog, and onPause all remove it.
                    sendEmptyMessageDelayed(-82100, 90000L);
                }
            } else if (msg.what == -82100) {
                hideLoadingDialog();
                Util.toast(MenuSearch.this, R.string.error_network_access_check);
            }
        }
    };

    /**
     * Set to false when a map request starts. The error handler and the loading dialog's dismiss
     * listener set it to true, so only the first error of a request is reported.
     */
    public boolean performMapCancled = false;

    /**
     * Receives the ready signal that GetMapInfoManager sends through setPostProcHandler. It opens
     * MapsActivityNew with request code 12400, and onActivityResult handles what the map returns.
     * When the activity is not visible it only logs.
     */
    private Handler mMapInfoPostProcHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isActivityVisible()) {
                SLog.d("", "reached here !!");
                Intent intent = new Intent(MenuSearch.this, MapsActivityNew.class);
                // The zoom lists are copied into the intent before hideLoadingDialog runs. The
                // dialog's dismiss listener clears and drops mGetMapInfoManager, after which the
                // lists could no longer be read.
                intent.putParcelableArrayListExtra("mapweatherzoom5", mGetMapInfoManager.getMapZoomList(5));
                intent.putParcelableArrayListExtra("mapweatherzoom6", mGetMapInfoManager.getMapZoomList(6));
                intent.putParcelableArrayListExtra("mapweatherzoom7", mGetMapInfoManager.getMapZoomList(7));

                intent.putExtra("latitude", point[0]);
                intent.putExtra("longitude", point[1]);
                intent.putExtra("tempscale", tempscale);
                intent.putExtra("launcher", -21100);
                intent.putExtra("flags", 12400);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                hideLoadingDialog();
                startActivityForResult(intent, 12400);
            } else {
                SLog.d("", "rOUT iAV f");
            }
        }
    };

    /**
     * Error callback registered on GetMapInfoManager. The performMapCancled guard makes repeated
     * errors for one request release the manager and toast only once.
     */
    private Handler mMapInfoPostErrorHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!performMapCancled) {
                performMapCancled = true;
                if (mGetMapInfoManager != null) {
                    mGetMapInfoManager.clearResource();
                    mGetMapInfoManager = null;
                }
                hideLoadingDialog();
                Util.toast(ctx, R.string.message_network_connnection_failed);
            }
        }
    };

    /**
     * Registered on mTopLayout with what 0 in onCreate. When a message arrives and no suggestion
     * popup is open, it clears mIsKeyboardShown, so onWindowFocusChanged will not reopen the
     * keyboard.
     */
    Handler mBackKeyHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!searchEditText.isPopupShowing()) {
                mIsKeyboardShown = false;
            }
        }
    };

    /**
     * A nonzero msg.arg1 means show the keyboard and zero means hide it. Messages are sent with a
     * delay (600 ms from showSoftKeyboard, 300 ms from the GPS dialog callback) and are dropped if
     * the activity is no longer visible when they arrive.
     */
    public Handler mKeyboardHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean isShow = (msg.arg1 != 0) ? true : false;
            if (isActivityVisible()) {
                setKeyboardVisible(isShow);
            }
        }
    };

    /**
     * Receives the outcome of mcl.performGetCurrentLocation, which getLoc starts. Code 1011 opens
     * the detail screen and finishes. Codes 202 and 1010 offer dialog 1015, whose button 10
     * retries. Code 200 shows the located city as the only list row, 201 shows the GPS-off dialog,
     * and 999 finishes with result 999.
     */
    Handler getLocDataHandler = new Handler(){
        public void handleMessage(android.os.Message message){
            if(message.what == 1011){
                Intent intent = new Intent(MenuSearch.this, WeatherClockDetail.class);
                intent.putExtra("flags", -30000);
                hideLoadingDialog();
                startActivity(intent);
                // finish() runs right after startActivity, so the detail screen replaces this one
                // in the back stack.
                finish();
            }
            else if(message.what == 202 || message.what == 1010){
                hideLoadingDialog();
                if(isActivityVisible()){
                    // The returned dialog is kept in mPopupDialog so that hideAllDialog and
                    // onPause can find it.
                    mPopupDialog = CommonDialog.showDialog(MenuSearch.this, 1015, new DialogInteraction() {
                        public void click(int which) {
                            if(which == 10){
                                getLocationInfo();
                            }
                            else if(which == 11){
                                hideAllDialog();
                            }
                        }
                    });
                }
            }
            else if(message.what == 200 && isActivityVisible()){
                SLog.i("", "GET_CURRENT_LOCATION_OK");
                hideAllDialog();
                CityInfo cityinfo = message.getData().getParcelable("cityinfo");
                DetailWeatherInfo dinfo = new DetailWeatherInfo();
                dinfo.setTodayWeatherInfo((TodayWeatherInfo)message.getData().getParcelable("today"));
                // Forecast entries are looked up under the keys "0" to "6"; absent keys are
                // skipped.
                for(int i = 0; i < 7; i++){
                    if(message.getData().getParcelable(String.valueOf(i)) != null){
                        dinfo.addForecastInfo((GeneralWeatherInfo)message.getData().getParcelable(String.valueOf(i)));
                    }
                }

                // The located city replaces all earlier results. Because onListItemClick reads
                // cityListAdapter, which shares lstCity, position 0 then resolves to this city.
                lstCity.clear();
                lstCity.add(cityinfo);

                SLog.d("",""+lstCity.size());

                if(mNoSearchText != null){
                    mNoSearchText.setVisibility(View.GONE);
                }
                if(searchEditText != null){
                    // Clearing the text triggers mTextWatcher, which shows the search prompt
                    // layout again and hides the clear button.
                    searchEditText.setText(null);
                }
                // A fresh adapter over the same list is attached directly to the ListView.
                // searchHandler attaches cityListAdapter again for the next text search.
                cityListAdapter2 = new MenuAddAdapter(MenuSearch.this, R.layout.weatherclockmenusearchrow, lstCity);
                getListView().setAdapter(cityListAdapter2);
                getListView().setEnabled(true);
                getListView().setVisibility(View.VISIBLE);
                cityListAdapter2.notifyDataSetChanged();
            }
            else if(message.what == 201){
                hideAllDialog();
                if(isActivityVisible()){
                    mPopupDialog = Util.showGPSoffDialog(MenuSearch.this);
                }
            }
            else if(message.what == 999){
                hideAllDialog();
                setResult(999, (Intent)null);

                finish();
            }
        }
    };

    /**
     * Runs the result of performSearch that the HTTP callback posted, so parsing and list updates
     * happen on this Handler's thread. The bundle carries "RESPONSE_CODE" and "RESPONSE_BODY".
     */
    Handler searchHandler = new Handler(){
        public void handleMessage(android.os.Message msg){

            Bundle bundle = msg.getData();
            String responseBody = bundle.getString("RESPONSE_BODY");
            int responseCode = bundle.getInt("RESPONSE_CODE");

            if(responseCode == 200 && responseBody != null){
                final ArrayList<CityInfo> lstResult = parser.parseCityList(responseBody, MenuSearch.this);

                // lstCity is emptied only when parsing gave a non-null list. It is recreated if
                // cleanResource has already nulled it.
                if(lstResult != null){
                    if(lstCity != null){
                       lstCity.clear();
                    }
                    else{
                        lstCity = new ArrayList<CityInfo>();
                    }
                }

                // A null or empty result shows the no-result text and hides the keyboard instead
                // of filling the list.
                if(lstResult == null || lstResult.isEmpty()){
                    mNoSearchText.setVisibility(View.VISIBLE);
                    mNoSearchText.setText(getResources().getString(R.string.message_no_search_result_k));
                    setKeyboardVisible(false);
                }
                else{
                    mNoSearchText.setVisibility(View.GONE);
                    setKeyboardVisible(false);
                    lstCity.addAll(lstResult);
                    // Making the field unfocusable keeps the keyboard from returning over the
                    // results. Its click and touch listeners make it focusable again.
                    disableEditField(); //disable search field
                }
                getListView().setEnabled(true);
                // Attaching cityListAdapter again undoes an earlier swap to cityListAdapter2 by
                // the current-location path.
                setListAdapter(cityListAdapter);
                cityListAdapter.notifyDataSetChanged();
                getListView().setVisibility(View.VISIBLE);
                hideLoadingDialog();
            }
            else if(responseCode != 200){
                hideLoadingDialog();
                if(isActivityVisible()){
                    Util.toast(MenuSearch.this, R.string.message_network_connnection_failed);
                }
            }
            else{
                SLog.e("", "searchHandler : fail : location or responseBody are null");
            }
        }
    };

    private Handler getDataHandler = new Handler();

    @Override
    public void onCreate(Bundle bundel){
        super.onCreate(bundel);
        setContentView(R.layout.weatherclockmenusearch);
        // The activity is marked visible before any listener or handler can run, since most of
        // them check isActivityVisible().
        setActivityVisibleState(true);
        SLog.setContext(this);
        ctx = this;

        mTextHighlight = ctx.getResources().getBoolean(R.bool.text_highlight);

        mcl = new MyCurrentLocation(this);
        urlManager = new AccuWeatherUrlManager(this);
        parser = new AccuWeatherJsonParser();
        httpClient = new AdvancedHttpClient(this);
        tempscale = DBHelper.getTempScaleSetting(ctx);
        mNoSearchText= (TextView)findViewById(R.id.search_nosearch);
        lstCity = new ArrayList<CityInfo>();
        cityListAdapter = new MenuAddAdapter(this, R.layout.weatherclockmenusearchrow, lstCity);
        cityListAdapter2 = new MenuAddAdapter(this, R.layout.weatherclockmenusearchrow, lstCity);
        searchEditText = (AutoCompleteTextView) findViewById(R.id.search_menu_add_search_edittext);
        mSearchLayout = (LinearLayout)findViewById(R.id.menu_add_search_layout);
        mSearchText = (TextView)findViewById(R.id.menu_add_search_text);
        gps_btn = (RelativeLayout) findViewById(R.id.search_gps_btn);
        map_btn = (RelativeLayout) findViewById(R.id.search_map_btn);
        mClearTextBtn = (ImageView) findViewById(R.id.menu_search_clear_text);
        mTopLayout = (DispatchKeyRelativeLayout)findViewById(R.id.topLayout);
        mTopLayout.setHandler(mBackKeyHandler, 0);
        // Runs on every layout pass, including when the IME opens or closes, and recomputes the
        // height available for the suggestion drop-down.
        mTopLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int decorViewHeight = getWindow().getDecorView().getHeight();
                        Rect r = new Rect();

                        try {
                            mTopLayout.getWindowVisibleDisplayFrame(r);
                            // The keypad height is the layout height minus the height of the
                            // visible frame. For example, a 2000 px layout with a 1200 px visible
                            // frame gives 800. With a 2100 px decor view and a 150 px search
                            // layout, mDropBoxHeight becomes 2100 - 800 - 150 = 1150.
                            int keypadHeight = mTopLayout.getHeight() - (r.bottom - r.top);
                            mDropBoxHeight = decorViewHeight - keypadHeight - mSearchLayout.getHeight();
                            SLog.d("", "VTO lstn ");
                            // An unfocusable field means a request or a result list is showing, so
                            // then the drop-down height and the IME are left alone.
                            if (searchEditText != null && searchEditText.isFocusable()) {
                                setDropdownMenuHeight();
                                searchEditText.ensureImeVisible(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        mSearchLayoutOutLine = (RelativeLayout) findViewById(R.id.menu_search_search_layout_outline);

        searchEditText.setSingleLine();
        setListAdapter(cityListAdapter);
        // Sets the GPS button's click listener; its touch, long-click and focus listeners are set
        // below.
        setSeachBtnController();
        searchEditText.addTextChangedListener(mTextWatcher); 
        searchEditText.setContentDescription(getString(R.string.hint_search_cities));
        // The content descriptions for the two buttons come in three forms. A resource flag drops
        // the "button" word. A French locale puts it first. Otherwise it goes last.
        String locale= ctx.getResources().getConfiguration().locale.getLanguage();
        if (ctx.getResources().getBoolean(R.bool.remove_button_tts_for_spen)) {
            gps_btn.setContentDescription(getString(R.string.current_location_tts));
            map_btn.setContentDescription(getString(R.string.weather_map_tts));
        } else if (locale != null && locale.toLowerCase().startsWith("fr")) {
            gps_btn.setContentDescription(getString(R.string.button_tts) + " " + getString(R.string.current_location_tts));
            map_btn.setContentDescription(getString(R.string.button_tts) + " " + getString(R.string.weather_map_tts));
        } else {
            gps_btn.setContentDescription(getString(R.string.current_location_tts) + " " + getString(R.string.button_tts));
            map_btn.setContentDescription(getString(R.string.weather_map_tts) + " " + getString(R.string.button_tts));
        }
        gps_btn.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                v.setSoundEffectsEnabled(false);
                toastHint = Util.toastHint(MenuSearch.this, v, getResources().getString(R.string.find_current_location));
                gps_btn.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                refresh_toast_display = true;
                return false;
            }
        });
        map_btn.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                v.setSoundEffectsEnabled(false);
                toastHint = Util.toastHint(MenuSearch.this, v, getResources().getString(R.string.weather_map));
                map_btn.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                refresh_toast_display = true;
                return false;
            }
        });
        // After a long click, consume the release so no click follows the hint toast.
        gps_btn.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    // A release that still counts as pressed is passed on, and the click handler
                    // then resets refresh_toast_display instead of acting.
                    if(refresh_toast_display && !v.isPressed()){
                        refresh_toast_display = false;
                        return true;
                    }
                }
                return false;
            }
        });
        map_btn.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(refresh_toast_display && !v.isPressed()){
                        refresh_toast_display = false;
                        return true;
                    }
                }
                return false;
            };
        });

        // Rows selected by key or trackball get a marquee on the city name, and the other visible
        // rows are set back to end ellipsis. Only rows currently attached to the list are reset.
        getListView().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if(parentView != null && selectedItemView != null){
                    int count = parentView.getChildCount();
                    for(int i = 0; i< count; i++){
                        View v = parentView.getChildAt(i);
                        if(v != null){
                            TextView tv = (TextView)v.findViewById(R.id.searchrowcity);
                            if(tv != null){
                                tv.setEllipsize(TextUtils.TruncateAt.END);
                            }
                        }
                    }

                    TextView tv = (TextView)selectedItemView.findViewById(R.id.searchrowcity);
                    if(tv != null){
                        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        // A repeat limit of -1 makes the marquee scroll without end.
                        tv.setMarqueeRepeatLimit(-1);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        map_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.setSoundEffectsEnabled(true);
                // A click that follows a long press only resets the flag and does not open the
                // map.
                if(!refresh_toast_display){
                    if(!AdvancedHttpClient.isNetWorkConnected(MenuSearch.this)){
                        Util.toast(MenuSearch.this, R.string.message_network_unavailable);
                    }
                    else{
                        String mccCode = getMccCode();
                        // An MCC is used only when it is non-null, non-empty and not "000"; any
                        // other value falls back to index 7. For example, a network operator of
                        // "45005" gives MCC "450", which citydb maps to a region index.
                        if(mccCode != null && mccCode.equals("") == false && mccCode.equals("000") == false){
                            SLog.d("", "using "+mccCode);
                            region = citydb.getRegionByMCC(mccCode);
                            point = Constants.REGION_POINTS[region];
                        }
                        else{
                            SLog.i("", "using eur");
                            point = Constants.REGION_POINTS[7];
                        }

                        // In the fallback branch, region keeps its current value, which is 7
                        // unless an earlier click changed it.
                        if(point != null && region >= 0){
                            performMapCities();
                        }
                    }
                }
                else{
                    refresh_toast_display = false;
                }
            }
        });

        map_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isfocus) {
                // Losing or gaining focus ends a long-press hint. The toast is cancelled and the
                // click suppression is reset.
                if(toastHint != null) {
                    toastHint.cancel();
                }
                v.setSoundEffectsEnabled(true);
                refresh_toast_display = false;
            }
        });

        gps_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isfocus) {
                if(toastHint != null)
                    toastHint.cancel();
                v.setSoundEffectsEnabled(true);
                refresh_toast_display = false;
            }
        });

        inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        
        int resolution = Util.getSystemResolution(this);
        // The Japan protocol flag selects a different hint for the search prompt text.
        if (getResources().getBoolean(R.bool.cts_enable_japan_protocol)) {
            mSearchText.setHint(R.string.hint_jpn_text);
        }  else {
            if (resolution == 1024000) {
                mSearchText.setHint(" ");
            }
            mSearchText.setHint(R.string.menu_search_title);
        }
        mSearchText.setHintTextColor(getResources().getColor(R.color.input_hint_default));

        // In right-to-left locales the search prompt, icon and clear button are moved to the
        // mirrored side.
        if (TextUtils.getLayoutDirectionFromLocale(getResources().getConfiguration().locale) == LayoutDirection.RTL) {
            setRTLEditText();
        }

        // The keyboard follows the field's focus. setKeyboardVisible may still keep it hidden when
        // Util.checkKeyboard reports true.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                setKeyboardVisible(hasFocus);
            }
        });

        searchEditText.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (v != null && (v instanceof AutoCompleteTextView)) {
                    AutoCompleteTextView searchEdit = (AutoCompleteTextView)v;
                    if (searchEdit.isFocusable() == false) {
                        enableEditField();
                    }
                    // Passing true for isIgnoreDevice shows the keyboard even when
                    // Util.checkKeyboard reports true, so a direct tap always opens it.
                    setKeyboardVisible(true, true);
                }
            }
        });

        searchEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View child, int pos, long id) {
                // Picking a suggestion copies its text into the field and starts a full search at
                // once.
                TextView v = (TextView) child.findViewById(android.R.id.text1);
                if (v != null) {
                    // With highlighting on, the row text may carry highlight styling from
                    // Util.insertHighlight, and toString copies only the characters into the
                    // field.
                    if (mTextHighlight) {
                        searchEditText.setText(v.getText().toString());
                    } else {
                        searchEditText.setText(v.getText());
                    }
                    getSearchData();
                    // The cursor is placed at the end of the copied text.
                    searchEditText.setSelection(searchEditText.getText().length());
                }
            }
        });

        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v != null && (v instanceof AutoCompleteTextView)) {
                    AutoCompleteTextView searchEdit = (AutoCompleteTextView)v;
                     // A touch makes the field focusable again after a search or loading dialog
                     // disabled it. Returning false lets normal touch handling give it focus.
                     if (searchEdit.isFocusable() == false) {
                         enableEditField();
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
                SLog.d("", "onEditorAction : aId = "+actionId);
                // The IME search action or an Enter or D-pad center key starts the search and
                // consumes the event. Other actions return false so default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchData();
                } else if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    SLog.d("", "onEditorAction : search city by key");
                    getSearchData();
                } else {
                    if (event != null)
                        SLog.d("", "onEditorAction : KC = "+event.getKeyCode());
                    return false;
                }
                return true;
            }
        });        

        mClearTextBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing hides the no-result text and gives focus and the keyboard back to the
                // empty field.
                mNoSearchText.setVisibility(View.GONE);

                searchEditText.setText(null);
                searchEditText.requestFocus();
                setKeyboardVisible(true);
            }
        });

        citydb = new CityDBHelper(this);
        // With no registered city, the current-location flow starts at once.
        if (DBHelper.getRegisteredCityCount(this) == 0) {
            getLocationInfo();            
        }

        // Asks for the soft keyboard after a delay through mKeyboardHanlder.
        showSoftKeyboard(true);
        mIsLanguageHindiorBengali = Util.isLanguageHindiorBengali(ctx);
    }

    /**
     * When showing is requested and Util.checkKeyboard reports false, posts a show message 600 ms
     * later. mKeyboardHanlder drops it if the activity has become invisible. In every other case
     * the keyboard is hidden at once.
     */
    private void showSoftKeyboard(boolean isShowing) {
        if (isShowing && !Util.checkKeyboard(inputManager, this)) {
            Message msg = new Message();
            msg.arg1 = 1;
            mKeyboardHanlder.sendMessageDelayed(msg, 600);
        } else {
            setKeyboardVisible(false);
        }
    }

    /**
     * Mirrors the search row for right-to-left text. The prompt layout and the icon are aligned to
     * the parent's right, the clear button to the left, and the field's text direction is set to
     * RTL.
     */
    private void setRTLEditText()
    {
        searchEditText.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        searchEditText.setGravity(21);

        int EditText_Pad_Left = searchEditText.getPaddingLeft();
        int EditText_Pad_Right = searchEditText.getPaddingRight();

        // Search layout direction change for RTL
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.search_text_margin_right);
        params.height = getResources().getDimensionPixelSize(R.dimen.search_layout_height);
        mSearchLayout.setLayoutParams(params);

        // Search icon direction change for RTL
        LayoutParams paramsIcon = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsIcon.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        paramsIcon.rightMargin = getResources().getDimensionPixelOffset(R.dimen.search_margin_right);
        ImageView v =(ImageView) mSearchLayoutOutLine.findViewById(R.id.menu_add_search_icon);
        v.setLayoutParams(paramsIcon);
        // Removing and adding the icon again applies its new layout params and places it last
        // among the outline's children.
        mSearchLayoutOutLine.removeView(v);
        mSearchLayoutOutLine.addView(v);

        // Clear text button direction change
        LayoutParams params2= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mClearTextBtn.setLayoutParams(params2);

    }

    /**
     * Hands the GPS flow to Util.performClickGpsBtn, with getLoc as the step that fetches the
     * location. The returned dialog is kept in mPopupDialog. Button 10 sets RESULT_FIRST_USER,
     * finishes and runs this method again. Any other button re-enables the view and asks for the
     * keyboard after 300 ms.
     */
    private void performClickGpsBtn(final View v) {

        mPopupDialog = Util.performClickGpsBtn(this, v, mPopupDialog, new LocationGetter() {
            @Override
            public void getLocation() {
                getLoc();
            }
        }, new DialogInteraction() {
            @Override
            public void click(int which) {
                if (isActivityVisible()) {
                    if (which == 10) {
                        SLog.i("", "set err!");
                        setResult(Activity.RESULT_FIRST_USER);
                        finish();
                        performClickGpsBtn(v);
                    } else {
                        Message msg = new Message();
                        msg.arg1 = 1;
                        mKeyboardHanlder.sendMessageDelayed(msg, 300);

                        v.setEnabled(true);
                    }
                }
            }
        }, null, COLLAB_MODE);
    }

    /**
     * Starts loading map data. The order matters: arm the timeout, reset the cancel flag, stop
     * older request threads, show the loading dialog, then attach the handlers to a manager before
     * starting it. mMapInfoPostProcHandler or mMapInfoPostErrorHandler later receives the outcome.
     */
    private void performMapCities() {
        if (!AdvancedHttpClient.isNetWorkConnected(this)) {
            Util.toast(this, R.string.message_network_unavailable);
        } else {
            if (mapHandler != null) {
                mapHandler.sendEmptyMessage(-81200);
            }
            performMapCancled = false;
            stopHttpThread();
            showLoadingDialog();
            setupGetMapInfoManager();
            mGetMapInfoManager.performMapCities();
        }
    }

    /**
     * Gets the manager from GetMapInfoManager.getInstance and attaches both handlers on every
     * call, so a manager returned again reports to this activity.
     */
    private void setupGetMapInfoManager() {
        mGetMapInfoManager = GetMapInfoManager.getInstance(ctx, this, tempscale);
        mGetMapInfoManager.setPostProcHandler(mMapInfoPostProcHandler);
        mGetMapInfoManager.setErrorHandler(mMapInfoPostErrorHandler);
    }

    /**
     * Returns the first three characters of the network operator string, for example "310" from
     * "310260". A string of three characters or fewer, including an empty one, is returned
     * unchanged.
     */
    private String getMccCode() {
        SLog.i("mcc", "@@@");
        TelephonyManager mTelephonyMgr= (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        SLog.d("mcc","code = "+mTelephonyMgr.getNetworkOperator());
        String mcc = mTelephonyMgr.getNetworkOperator();
        if(mcc != null && mcc.length() > 3){
            mcc = mcc.substring(0, 3);
        }
        
        return mcc;
    }
    
    public boolean isActivityVisible() {
        return mIsVisible;
    }

    public void setActivityVisibleState(boolean onoff) {
        mIsVisible = onoff;
    }

    /**
     * Moves focus to the search field before the default search request handling runs.
     */
    public boolean onSearchRequested(){
        SLog.d("", "MS_oSR");
        searchEditText.requestFocus();
        return super.onSearchRequested();
    }

    @Override
    protected void onPause(){
        super.onPause();
        stopHttpThread();
        if(getDataHandler != null){
            getDataHandler.removeCallbacksAndMessages(null);
        }
        if(getLocDataHandler != null){
            getLocDataHandler.removeCallbacksAndMessages(null);
        }

        if(mapHandler != null){
            mapHandler.removeCallbacksAndMessages(null);
        }
        
        if(searchHandler != null){
            searchHandler.removeCallbacksAndMessages(null);
        }

        setActivityVisibleState(false);
        // Turns off saving the field's text in the saved instance state.
        searchEditText.setSaveEnabled(false);

        if(toastHint != null)
            toastHint.cancel();

        if(mPopupDialog == null || (mPopupDialog != null && !mPopupDialog.isShowing())){
            hideAllDialog();
        }
        hideLoadingDialog();
    }    

    @Override
    protected void onResume(){
        super.onResume();

        String LAUNCH_MODE = getIntent().getStringExtra("LAUNCH_MODE");
        if (LAUNCH_MODE != null && LAUNCH_MODE.equals("COLLAB_MODE")) {
            COLLAB_MODE = true;
        } else {
            COLLAB_MODE = false;
        }

        // In collaboration mode the map button is hidden.
        if (COLLAB_MODE == true && map_btn != null) {
            map_btn.setVisibility(View.GONE);
        }

        citydb = new CityDBHelper(this);
        setActivityVisibleState(true);

        if (searchEditText.getText() != null && searchEditText.getText().length() > 0) {
            mClearTextBtn.setVisibility(View.VISIBLE);
        } else {
            mClearTextBtn.setVisibility(View.GONE);
        }
        
        SLog.setContext(this);
        if (mGetMapInfoManager != null) {
            mGetMapInfoManager.clearResource();
            mGetMapInfoManager = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setActivityVisibleState(false);
        setKeyboardVisible(false);
        if(mTimer != null) {
            mTimer.cancel();
        }
        cleanResource();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SLog.d("", "oWFC : "+hasFocus+", "+searchEditText.isFocusable()+", "+mIsKeyboardShown);
        if (hasFocus && searchEditText.isFocusable() && mIsKeyboardShown) {
            setKeyboardVisible(true);
        }
    }

    /**
     * Stops request threads and empties the lists and adapters, then sets to null the views,
     * helpers and dialog references that other methods check before use. It also releases the map
     * manager and detaches the back-key handler from mTopLayout.
     */
    public void cleanResource(){
        SLog.i("", "===stopHttpThread===");
        stopHttpThread();

        if(lstCity != null){
            lstCity.clear();
            lstCity = null;
        }

        if(cityListAdapter != null){
            cityListAdapter.clear();
            cityListAdapter = null;
        }

        if(cityListAdapter2 != null){
            cityListAdapter2.clear();
            cityListAdapter2 = null;
        }

        if(citynames != null){
            citynames.clear();
            citynames = null;
        }

        httpClient = null;
        citydb = null;
        intent = null;
        urlManager = null;
        parser = null;

        mLoadingDialog = null;
        mNetworkErrorDialog = null;
        mPopupDialog = null;

        gps_btn = null;
        map_btn = null;
        mTextWatcher = null;
        searchEditText = null;
        mSearchLayout = null;
        mSearchText = null;
        mNoSearchText = null;
        mcl = null;

        if (mGetMapInfoManager != null) {
            mGetMapInfoManager.clearResource();
            mGetMapInfoManager = null;
        }

        if (mTopLayout != null) {
            mTopLayout.setHandler(null, 0);
            mTopLayout = null;
        }

        if (mBackKeyHandler != null) {
            mBackKeyHandler.removeCallbacksAndMessages(null);
            mBackKeyHandler = null;
        }
    }

    private void setKeyboardVisible(boolean visible) {
        setKeyboardVisible(visible, false);
    }

    /**
     * isIgnoreDevice skips the Util.checkKeyboard check; without it, a true result from that check
     * forces a hide. Either branch updates mIsKeyboardShown and the prompt hint color. Nothing
     * happens once searchEditText has been set to null by cleanResource.
     */
    private void setKeyboardVisible(boolean visible, boolean isIgnoreDevice) {
        if (Util.checkKeyboard(inputManager, this) && !isIgnoreDevice) {
            visible = false;
        }
        if(visible){
            if (searchEditText != null) {
                inputManager.showSoftInput(searchEditText, 0);
                mIsKeyboardShown = true;
                mSearchText.setHintTextColor(getResources().getColor(R.color.input_hint_keyboard_visible));
            }
        }
        else{
            if (searchEditText != null) {
                inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                mIsKeyboardShown = false;
                mSearchText.setHintTextColor(getResources().getColor(R.color.input_hint_keyboard_disable));
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        final CityInfo cityInfo = cityListAdapter.getItem(position);
        final String location = cityInfo.getLocation();
        boolean isResultByGPS = false;
        // findViewById on the activity returns the first view with this id in the hierarchy, so
        // this reads the state text of the first list row. In the current-location path the list
        // holds only that one row.
        TextView addRowState = (TextView)findViewById(R.id.searchrowstate);
        final String v_state = addRowState.getText().toString();
        if(v_state.equals(getResources().getString(R.string.dialog_title_gps_info))) {
            isResultByGPS = true;
        }
        // The registered path saves the city as the last selected one, sets RESULT_OK and finishes
        // after starting the detail screen.
        if (DBHelper.isRegisteredToCityList(this, location) && isResultByGPS == false) {
            String addedlocation = cityInfo.getLocation();
            Intent detailIntent = new Intent(this, WeatherClockDetail.class);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            detailIntent.putExtra("searchlocation", addedlocation);
            DBHelper.updateLastSelectedLocation(getApplicationContext(), addedlocation);
            startActivity(detailIntent);
            setResult(RESULT_OK);
            finish();
        } else {
            getData(cityInfo);
        }
    }

    /**
     * A click on the GPS button starts getLocationInfo, except right after a long press, when it
     * only resets the flag.
     */
    private void setSeachBtnController(){
        gps_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.setSoundEffectsEnabled(true);
                if (!refresh_toast_display){
                    getLocationInfo();
                }
                else {
                    refresh_toast_display = false;
                }
            }
        });
    }

    /**
     * Runs after every change to the field, including setText calls from this class. It updates
     * the clear button and the search prompt, then requests autocomplete suggestions.
     */
    private TextWatcher mTextWatcher = new TextWatcher(){
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        public void afterTextChanged(final Editable s){
            String lang = Util.checkLanguage(getApplicationContext());

            boolean slookEnabled = true;

            String strCityName = searchEditText.getText().toString();

            // In right-to-left locales the gravity switches between two fixed values depending on
            // whether the field holds text.
            if (TextUtils.getLayoutDirectionFromLocale(MenuSearch.this.getResources().getConfiguration().locale)==LayoutDirection.RTL) {
                if (strCityName.length() > 0) {
                    searchEditText.setGravity(18);
                } else {
                    searchEditText.setGravity(21);
                }
            }

            // The clear button is visible only while the field has text.
            if(mClearTextBtn != null){
                if(mClearTextBtn.getVisibility() == View.VISIBLE){
                    if(strCityName.length() <=0){
                        mClearTextBtn.setVisibility(View.GONE);
                    }
                }
                else if(strCityName.length() > 0){
                    mClearTextBtn.setVisibility(View.VISIBLE);
                }
            }
            // The search prompt layout is the opposite: visible only while the field is empty, so
            // it acts as the field's hint.
            if(mSearchLayout != null){
                if(mSearchLayout.getVisibility() == View.VISIBLE){
                    if(strCityName.length() > 0){
                        mSearchLayout.setVisibility(View.GONE);
                    }
                }
                else if(strCityName.length() <=0){
                    mSearchLayout.setVisibility(View.VISIBLE);
                }
            }

            if(isActivityVisible() && slookEnabled){
                strCityName = strCityName.trim();
                // Suggestions are requested only for a trimmed length from 1 to 31. For example, "
                // Paris " trims to "Paris" (5 characters) and is sent, while a 32-character name
                // is not.
                if(strCityName.length() <= 31 && strCityName.length() > 0){
                    if(s != null){
                        searchEditText.dismissDropDown();
                    }
                    // An empty adapter replaces earlier suggestions so they are not offered while
                    // the new request is pending.
                    searchEditText.setAdapter(new ArrayAdapter<String>(
                                MenuSearch.this, R.layout.simple_list_item, android.R.id.text1, new ArrayList<String>()));
                    HeaderGroup headerGroup = urlManager.makeHeader();
                    URL url = urlManager.makeUrlForGetAutoComplete(strCityName, lang);
                    if (url != null) {
                        if (mHttpThreads == null) mHttpThreads = new ArrayList<Thread> ();
                        // The thread's position is the list size before it is added, and it is
                        // added to mHttpThreads right after this call.
                        Thread t = httpClient.get(mHttpThreads.size(), MenuSearch.this, url, headerGroup, new HttpResponseHandler(){
                            public void onReceive(final int position,
                                    final int responseCode, final String responseStatus,final String responseBody) {
                                super.onReceive(position, responseCode, responseStatus, responseBody);
                                // The response is ignored when the status is not 200, when the
                                // field has been emptied since the request, or after cleanResource
                                // set searchEditText to null.
                                if (responseCode == 200 && searchEditText != null) {
                                    if (searchEditText.getText().length() >= 1) {
                                        ArrayList<String> localArrayList = new AccuWeatherJsonParser().parseAutoComplete(responseBody);
                                        if(localArrayList == null || localArrayList.size()== 0){
                                            if(searchEditText.isPopupShowing()){
                                                searchEditText.dismissDropDown();
                                            }
                                            SLog.d("", "AutoCompletion : no city ");
                                        }else{
 
                                            if (mTextHighlight && !mIsLanguageHindiorBengali) {
                                                searchEditText.setAdapter(new SearchListAdapter(MenuSearch.this,
                                                        R.layout.simple_list_item, localArrayList, searchEditText.getText()));
                                            } else {
                                                searchEditText.setAdapter(new ArrayAdapter<String>(
                                                        MenuSearch.this, R.layout.simple_list_item, android.R.id.text1, localArrayList));
                                            }

                                            // The drop-down height is applied before showing it,
                                            // and the popup opens only while the field is
                                            // focusable.
                                            setDropdownMenuHeight();

                                            if(searchEditText.isFocusable()){
                                                searchEditText.showDropDown();
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        mHttpThreads.add(t);
                    }
                }
            }
        }
    };

    /**
     * Dismisses the loading, network error and popup dialogs. Exceptions thrown by dismiss are
     * swallowed so the remaining dialogs are still handled.
     */
    private void hideAllDialog(){
        hideLoadingDialog();

        if(mNetworkErrorDialog != null){
            try{
                mNetworkErrorDialog.dismiss();
            }catch(Exception e){}
        }

        if(mPopupDialog != null){
            try{
                mPopupDialog.dismiss();
            }
            catch(Exception e){}
        }
    }

    /**
     * Written on the UI thread and read in the detail request's HTTP callback, which is why it is
     * volatile. It is reset to false when a new dialog is created or getData starts, and set to
     * true by the dismiss listeners.
     */
    private volatile boolean mRequestCanceled;
    /**
     * Keeps the screen on and makes the field unfocusable while a request runs. A new dialog is
     * created only when none exists, and an existing one is shown again.
     */
    private void showLoadingDialog(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        disableEditField();
        
        if(mLoadingDialog == null){
            mRequestCanceled = false;
            mLoadingDialog = CommonDialog.showDialog(this, 1007);
            // hideLoadingDialog dismisses the dialog as well, so this cleanup runs after every
            // request, whether it finished or the user cancelled it. The cleanup marks the request
            // and map flow cancelled, releases the map manager, removes map messages and the
            // timeout, stops threads and cancels the location lookup. It then makes the field
            // focusable, drops keep-screen-on and re-enables the GPS button.
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                public void onDismiss(DialogInterface dialog){
                    mLoadingDialog = null;
                    mRequestCanceled = true;
                    performMapCancled = true;
                    if (mGetMapInfoManager != null) {
                        mGetMapInfoManager.clearResource();
                        mGetMapInfoManager = null;
                    }
                    if (mMapInfoPostProcHandler != null) {
                        mMapInfoPostProcHandler.removeCallbacksAndMessages(null);
                    }
                    if (mMapInfoPostErrorHandler != null) {
                        mMapInfoPostProcHandler.removeCallbacksAndMessages(null);
                    }
                    if (mapHandler != null) {
                        mapHandler.removeMessages(-82100);
                    }
                    stopHttpThread();
                    if (mcl != null) {
                        mcl.cancelGetLastLocation(0);
                    }
                    enableEditField();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (gps_btn != null) {
                        gps_btn.setEnabled(true);
                    }
                }
            });
        }

        // Touches outside the dialog do not close it.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    /**
     * A variant of showLoadingDialog for the location lookup. It uses an indeterminate, cancelable
     * ProgressDialog, so the back key can dismiss it. Its dismiss listener cancels the location
     * lookup and stops threads but does not touch the map state.
     */
    public void showLocatingDialog() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        disableEditField();
        if(mLoadingDialog == null){
            mRequestCanceled = false;
            mLoadingDialog = ProgressDialog.show(this, null, getString(R.string.dialog_gps_progressing), true, true);
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                public void onDismiss(DialogInterface dialog){
                    mLoadingDialog = null;
                    mRequestCanceled = true;
                    if (mcl != null) {
                        mcl.cancelGetLastLocation(0);
                    }
                    stopHttpThread();
                    enableEditField();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (gps_btn != null) {
                        gps_btn.setEnabled(true);
                    }
                }
            });
        }

        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    /**
     * Makes the field focusable even when no dialog is open. Dismissing runs the dialog's dismiss
     * listener, which also marks any pending request cancelled.
     */
    private void hideLoadingDialog(){
        enableEditField();
        if(mLoadingDialog != null){
            try{
                mLoadingDialog.dismiss();
            }
            catch (Exception ex) {
                Util.debug("MenuAdd.hideLoadingDialog() " + ex.getLocalizedMessage());
            }
            // The reference is cleared here as well as in the listener, so a later
            // showLoadingDialog always creates a new dialog.
            mLoadingDialog = null;
        }
    }

    /**
     * Interrupts every tracked request thread and sets the list to null, so deleteMe calls from
     * later callbacks do nothing. It also removes a pending map timeout.
     */
    private void stopHttpThread(){
        if (mHttpThreads != null) {
            if (mHttpThreads.size() > 0) {
                Iterator<Thread> i = mHttpThreads.iterator();
                while (i.hasNext()) { i.next().interrupt(); }
            }
            mHttpThreads = null;
        }

        if(mapHandler != null){
            mapHandler.removeMessages(-82100);
        }
    }

    /**
     * List adapter for the city result rows. It fills the city name and either the state or the
     * GPS label for each row, and reuses convertView when one is given.
     */
    private static class MenuAddAdapter extends ArrayAdapter<CityInfo> {
        private ArrayList<CityInfo> items;
        private Context context;

        public MenuAddAdapter(Context context, int textViewResourceId, ArrayList<CityInfo> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.items = objects;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Rows are inflated without a parent, so row layout params come from the list when
                // the row is added.
                v = vi.inflate(R.layout.weatherclockmenusearchrow, null);
            }

            CityInfo p = items.get(position);

            if (p != null) {
                TextView addRowCity = (TextView) v.findViewById(R.id.searchrowcity);
                TextView addRowState = (TextView) v.findViewById(R.id.searchrowstate);

                if(addRowCity != null){
                    addRowCity.setText(p.getCity());
                }
                
                if (addRowState != null) {
                    // provider 1: result found by current location
                    if(p.getProvider() == 1){
                        addRowState.setText(R.string.dialog_title_gps_info);
                    }
                    else{
                        addRowState.setText(p.getState());
                    }
                }
            }

            return v;
        }        
    }
 

    /**
     * Suggestion adapter that highlights searchWord inside each city name through
     * Util.insertHighlight. It falls back to the plain name when there is no search word or the
     * highlight call returns null.
     */
    private static class SearchListAdapter extends ArrayAdapter<String> {
        private CharSequence searchWord = null;

        public SearchListAdapter(Context context, int textViewResourceId, ArrayList<String> objects, CharSequence searchString) {
            this(context, textViewResourceId, objects);
            this.searchWord = searchString;
        }

        public SearchListAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
           View v = convertView;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.simple_list_item, null);
            }

            String cityName = getItem(position);
            CharSequence cityNameHighlighted = null;

            if (cityName != null) {
                TextView tv = (TextView) v.findViewById(android.R.id.text1);
                // An empty or null search word skips highlighting.
                if (searchWord != null && searchWord.length() > 0) {
                    cityNameHighlighted = Util.insertHighlight(searchWord.toString(), cityName);
                }
                if (cityNameHighlighted != null) {
                    tv.setText(cityNameHighlighted);
                } else {
                    SLog.d("", "SLA cNH n");
                    tv.setText(cityName);
                }
            } else {
                SLog.d("", "SLA cN n");
            }
            return v;
        }
    }

    /**
     * Applies mDropBoxHeight to the suggestion drop-down. A value of zero or less is replaced by
     * WRAP_CONTENT, which stays until the layout listener computes a new height. In landscape the
     * margin is subtracted after rounding it up. For example, 1150 with a margin of 20.4 gives
     * 1150 - 21 = 1129.
     */
    private void setDropdownMenuHeight () {

        SLog.d("", "DBH = "+mDropBoxHeight);

        if (mDropBoxHeight <= 0) {
            mDropBoxHeight = LayoutParams.WRAP_CONTENT;
            searchEditText.setDropDownHeight(mDropBoxHeight);
        } else if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            searchEditText.setDropDownHeight(mDropBoxHeight);
        } else {
            final int margin = (int)Math.ceil(ctx.getResources().getDimension(R.dimen.dropdownmenu_margine));
            searchEditText.setDropDownHeight(mDropBoxHeight - margin);
        }
    }

    /**
     * An unfocusable field also stops the layout listener and the autocomplete callback from
     * opening the drop-down or the IME.
     */
    private void disableEditField() {
        if (searchEditText != null) {
            searchEditText.setFocusable(false);
            searchEditText.setFocusableInTouchMode(false);
        }
    }

    private void enableEditField() {
        if (searchEditText != null) {
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
        }
    }

    /**
     * Dismisses any open dialog, then starts the location lookup, with results going to
     * getLocDataHandler. The locating dialog is shown only when the "gps" or "network" provider is
     * enabled; the lookup starts either way.
     */
    private void getLoc(){
        hideAllDialog();
        final LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled("gps") || locationManager.isProviderEnabled("network")) {
            showLocatingDialog();
        }
        mcl.performGetCurrentLocation(getLocDataHandler, 0, true, false, false, false);
    }

    /**
     * With the first_gps resource flag set, the GPS flow starts at once. Otherwise the user's
     * consent to use location is checked first. After agreeing (button 10) the flow starts and the
     * consent is saved.
     */
    private void getLocationInfo() {
        if (getResources().getBoolean(R.bool.first_gps)) {
            performClickGpsBtn(gps_btn);
        } else {
            if(!Util.isAgreeUseLocation(ctx)){
                Util.showUseCurrentLocation(ctx, new DialogInteraction() {
                    public void click(int whichButton) {
                        if (isActivityVisible()) {
                            if(whichButton == 10){
                                performClickGpsBtn(gps_btn);
                                Util.setIsAgreeUseLocation(ctx, true);
                            }
                        }
                    }
                });
            } else {
                performClickGpsBtn(gps_btn);
            }
        }
    }

    /**
     * Starts as WRAP_CONTENT. It is written by the layout listener and by setDropdownMenuHeight.
     */
    private int mDropBoxHeight = LayoutParams.WRAP_CONTENT;

    /**
     * Checks the network first, then refuses input that is blank after trimming, such as "   ".
     * The untrimmed text is what performSearch sends.
     */
    private void getSearchData() {
        if(!AdvancedHttpClient.isNetWorkConnected(this)){
            Util.toast(this, R.string.message_network_unavailable);
        }
        else{
            String cityName = String.valueOf(searchEditText.getText());
            final int cityLength = cityName.trim().length();

            if(cityLength == 0){
                Util.toast(this, R.string.error_text_input_filled);
            }
            else{
                performSearch();
            }
        }
    }

    /**
     * Starts the text search request. The dialog appears only when the network is connected. The
     * callback passes the response code and body to searchHandler inside a Bundle, so parsing and
     * list updates happen on that Handler's thread rather than in the callback.
     */
    private void performSearch() {

        HeaderGroup headerGroup = urlManager.makeHeader();
        String parameter = searchEditText.getText().toString();
        URL url = urlManager.makeUrlForGetTextSearching(parameter, Util.checkLanguage(getApplicationContext()));

        if (url != null) {
            if(AdvancedHttpClient.isNetWorkConnected(MenuSearch.this)){
                showLoadingDialog();
            }

            if (mHttpThreads == null) mHttpThreads = new ArrayList<Thread> ();
            Thread t = httpClient.get(mHttpThreads.size(), MenuSearch.this, url, headerGroup, new HttpResponseHandler(){
                public void onReceive(final int position,
                        final int responseCode, final String responseStatus,final String responseBody) {
                    super.onReceive(position, responseCode, responseStatus, responseBody);

                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putInt("RESPONSE_CODE", responseCode);
                    bundle.putString("RESPONSE_BODY", responseBody);
                    msg.setData(bundle);
                    searchHandler.sendMessage(msg);
                    // Removes this request's thread from mHttpThreads by the position it was given
                    // at start.
                    deleteMe(position);
                }
            });
            mHttpThreads.add(t);
        }
    }

    /**
     * Resets mRequestCanceled before fetching, so a cancel from an earlier request does not drop
     * this response.
     */
    private void getData(final CityInfo cityInfo) {
        if(!AdvancedHttpClient.isNetWorkConnected(this)){
            Util.toast(this, R.string.message_network_unavailable);
        }
        else{
            mRequestCanceled = false;
            performGetData(cityInfo);
        }
    }

    /**
     * Fetches detailed weather for the chosen city and opens the detail screen with request code
     * 61999. The response is dropped when the request was cancelled, for example when the dialog
     * was dismissed or onPause closed it. The callback fills a SearchWeatherInfo from today's data
     * and updates cityInfo's coordinates from the parsed city. It adds photo, daily and hourly
     * lists as extras.
     */
    private void performGetData(final CityInfo cityInfo) {
        HeaderGroup headerGroup = urlManager.makeHeader();
        // The temperature scale is read again here rather than taken from tempscale, so the
        // request follows the current setting.
        final int tempScaleSetting = DBHelper.getTempScaleSetting(this);
        String location = cityInfo.getLocation();

        SLog.d("", " performGD tempSS= "+tempScaleSetting);

        URL url = urlManager.makeUrlForGetDetailData(location, tempScaleSetting, Util.checkLanguage(this));

        if (url != null) {
            if(AdvancedHttpClient.isNetWorkConnected(this)){
                showLoadingDialog();
            }

            if (mHttpThreads == null)
                mHttpThreads = new ArrayList<Thread>();

            Thread t = httpClient.get(mHttpThreads.size(), MenuSearch.this, url, headerGroup, new HttpResponseHandler(){
                public void onReceive(final int position,
                        final int responseCode, final String responseStatus, final String responseBody) {
                    super.onReceive(position, responseCode, responseStatus, responseBody);

                    if (!mRequestCanceled) {
                        if (responseCode == 200) {
                            CityInfo _cityInfo = parser.parseDetailWeatherLocationCity(responseBody, MenuSearch.this);
                            DetailWeatherInfo dinfo = parser.parseDetailWeather(tempScaleSetting, responseBody, String.valueOf(System.currentTimeMillis()));
                            TodayWeatherInfo twi = null;
                            if (dinfo != null) {
                                twi = dinfo.getTodayWeatherInfo();
                            }
                            SearchWeatherInfo sinfo = new SearchWeatherInfo();
                            if (twi != null) {
                                sinfo.setCurrentTemp(twi.getCurrentTemp());
                                sinfo.setDate(twi.getDate());
                                sinfo.setHighTemp(twi.getHighTemp());
                                sinfo.setIconNum(twi.getIconNum());
                                sinfo.setLowTemp(twi.getLowTemp());
                                sinfo.setTempScale(twi.getTempScale());
                                sinfo.setTimeZone(twi.getTimeZone());
                                sinfo.setUpdateDate(twi.getUpdateDate());
                                sinfo.setUrl(twi.getUrl());
                                Util.checkDayOrNight(twi.getTimeZone(), twi.getSunRiseTime(), twi.getSunSetTime());
                                sinfo.setWeatherText(twi.getWeatherText());
                                sinfo.setSunRiseTime(twi.getSunRiseTime());
                                sinfo.setSunSetTime(twi.getSunSetTime());
                                sinfo.setRealFeel(twi.getRealFeel());

                                sinfo.setDayRainProbability(twi.getDayRainProbability());
                                sinfo.setDaySnowProbability(twi.getDaySnowProbability());
                                sinfo.setDayHailProbability(twi.getDayHailProbability());
                                sinfo.setDayPrecipitationProbability(twi.getDayPrecipitationProbability());
                                sinfo.setNightRainProbability(twi.getNightRainProbability());
                                sinfo.setNightSnowProbability(twi.getNightSnowProbability());
                                sinfo.setNightHailProbability(twi.getNightHailProbability());
                                sinfo.setNightPrecipitationProbability(twi.getNightPrecipitationProbability());
                                sinfo.setRelativeHumidity(twi.getRelativeHumidity());
                                
                                sinfo.setUVIndex(twi.getUVIndex());
                                sinfo.setUVIndexText(twi.getUVIndexText());

                                // Summer time is copied only when both today's data and the parsed
                                // city are present.
                                if (_cityInfo != null){
                                    cityInfo.setSummerTime(twi.getSummerTime());
                                }
                            }
                            
                            if(_cityInfo != null){
                                cityInfo.setLatitude(_cityInfo.getLatitude());
                                cityInfo.setLongitude(_cityInfo.getLongitude());
                                // A city that came back from the response is given zoom level 5
                                // along with its coordinates.
                                cityInfo.setZoomlevel(5);
                            }

                            Intent detailIntent = new Intent(MenuSearch.this, WeatherClockDetail.class);
                            detailIntent.putExtra("todayInfo", sinfo);
                            detailIntent.putExtra("cityInfo", cityInfo);
                            ArrayList<PhotosInfo> photosInfo = new ArrayList<PhotosInfo>();
                            if (dinfo != null) {
                                for (int i = 0; i < dinfo.getPhotosInfoSize(); i++) {
                                    photosInfo.add(dinfo.getPhotosInfo(i));
                                }
                            } else {
                                SLog.d("", "dI is n");
                            }
                            detailIntent.putParcelableArrayListExtra("photosInfo", photosInfo);

                            boolean isResultByGPS = false;
                            // As in onListItemClick, this reads the state text of the first row in
                            // the activity's hierarchy to mark a result found by current location.
                            TextView addRowState = (TextView)findViewById(R.id.searchrowstate);
                            if(addRowState != null && addRowState.getText().toString().equals(getResources().getString(R.string.dialog_title_gps_info))) {
                                isResultByGPS = true;
                            }

                            if(isResultByGPS)
                                detailIntent.putExtra("resultbygps", true);

                            ArrayList<GeneralWeatherInfo> forcastList = new ArrayList<GeneralWeatherInfo>();
                            ArrayList<HourWeatherInfo> hourlyForcast = new ArrayList<HourWeatherInfo>();
                            if(dinfo != null){
                                for (int i = 0; i < dinfo.getForcastSize(); i++) {
                                    forcastList.add(dinfo.getForecastInfo(i));
                                }
                            }
                            detailIntent.putParcelableArrayListExtra("forcastList", forcastList);
                            detailIntent.putExtra("flags", 61999);

                            if (dinfo != null) {
                                for (int i = 0; i < dinfo.getHourSize(); i++) {
                                    hourlyForcast.add(dinfo.getHourInfo(i));
                                }
                            }
                            SLog.d("", "-------hourlyForcast-------" + hourlyForcast.size());
                            detailIntent.putParcelableArrayListExtra("hourlyweather", hourlyForcast);
                            detailIntent.putExtra("flags", 61999);
                            // The detail screen is started only while visible, but the loading
                            // dialog is closed either way.
                            if (isActivityVisible()) {
                                startActivityForResult(detailIntent, 61999);
                            }
                            hideLoadingDialog();
                        }
                        // A non-200 response closes the dialog and shows a network error toast
                        // only while visible.
                        if (responseCode != 200) {
                            hideLoadingDialog();
                            if(isActivityVisible()){
                                Util.toast(MenuSearch.this, R.string.message_network_connnection_failed);
                            }
                        }
                        deleteMe(position);
                    }
                }
            });
            mHttpThreads.add(t);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        if (999 == resultCode) {
            setResult(999, null);
            finish();
        } else {
            if(requestCode == 61999) { // returned from the detail screen of a searched city
                SLog.d("@@@", "reqcode ="+requestCode);
                // After the detail screen, an empty city list or a RESULT_OK finishes with
                // RESULT_OK; otherwise the search stays open with the keyboard hidden.
                if (DBHelper.getRegisteredCityCount(this) == 0) {
                    setResult(RESULT_OK, null);
                    finish();
                } else {
                    if (resultCode == RESULT_OK) {
                        setResult(RESULT_OK, null);
                        finish();
                    } else {
                        setKeyboardVisible(false);
                    }
                }
            }  else if (requestCode == 12400) { // returned from the map
                SLog.i("", "come in ");
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, null);
                    finish();
                } else {
                    // Coming back from the map without RESULT_OK resets the map and cancel state
                    // for another attempt. The keyboard is hidden when there is result data or
                    // listed cities; otherwise the field is made focusable and the keyboard
                    // requested.
                    hideLoadingDialog();
                    performMapCancled = false;
                    if (mGetMapInfoManager != null) {
                        mGetMapInfoManager.clearResource();
                        mGetMapInfoManager = null;
                    }
                    mRequestCanceled = false;

                    if (data != null || cityListAdapter.getCount() != 0) {
                        setKeyboardVisible(false);
                    } else {
                        if (searchEditText != null) {
                            searchEditText.setFocusable(true);
                        }
                        showSoftKeyboard(true);
                    }
                }
            }else if(1203 == requestCode) { // returned from the location settings
                // The location flow is retried only when Util.getLocationservice returns 3006.
                if (Util.getLocationservice(ctx) == 3006) {
                    getLocationInfo();
                }
            }
            else if(27002 == requestCode && resultCode == RESULT_OK){
                // After the permission request returns RESULT_OK, the location flow is retried
                // only if fine location is now granted.
                if(PermissionUtil.hasSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)){
                    SLog.d("", "[oAR] try to find CL");
                    getLocationInfo();
                }
            }
            // Checked after the request-code branches and for any request code. A result of 300
            // carries a map city in the "cityinfo" extra.
            if (resultCode == 300) { // a city was picked on the map
                MapCityInfo info = null;
                if (data != null) {
                    info = data.getParcelableExtra("cityinfo");
                }
                CityInfo cityInfo = new CityInfo();
                if (info != null) {
                    final String location = info.getLocation();
                    cityInfo.setCity(info.getCity());
                    cityInfo.setLatitude(info.getLatitude());
                    cityInfo.setLongitude(info.getLongitude());
                    cityInfo.setState(info.getState());
                    // A map-picked city is stored with provider 0, so its row shows the state
                    // instead of the GPS label.
                    cityInfo.setProvider(0);
                    cityInfo.setLocation(location);
                    cityInfo.setRealLocation(location);

                    if (DBHelper.isRegisteredToCityList(this, location)) {
                        Util.toast(this, R.string.already_registered_message);
                    } else {
                        intent = getIntent();
                        // What happens next depends on how this activity was launched. A "flags"
                        // extra of 1999 also saves the city as the last selected one before
                        // fetching. 11999 only fetches. Any other value, including the default
                        // -999, does nothing.
                        if (intent.getIntExtra("flags", -999) == 1999) {
                            DBHelper.updateLastSelectedLocation(this, location);
                            getData(cityInfo);
                        } else if (intent.getIntExtra("flags", -999) == 11999) {
                            getData(cityInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the thread at the given index when the list exists and is long enough. After
     * stopHttpThread has set the list to null, the call does nothing.
     */
    public void deleteMe(int position){
        if(mHttpThreads != null && mHttpThreads.size() > position)
            mHttpThreads.remove(position);
    }
}
