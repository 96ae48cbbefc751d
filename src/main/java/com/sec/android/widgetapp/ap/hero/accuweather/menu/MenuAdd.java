/*
 * Lets the user find a city and add it to the stored city list, by typing a name, picking an
 * autocomplete suggestion, using the current location or choosing a point on a map screen. Typed
 * text drives suggestion requests in mTextWatcher and full searches in performSearch; search
 * responses go through searchHandler, which refills lstCity for the list adapters. Picking a row,
 * or a city returned by the map screen under request code 24999, runs performGetData, which
 * fetches detail weather, writes city, hourly and photo rows through DBHelper and then finishes.
 * Request threads started here are kept in mHttpThreads so stopHttpThread can interrupt them, and
 * dismissing the loading dialog sets mRequestCanceled so late responses are dropped. When the
 * LAUNCH_MODE extra asks for collaboration mode, a chosen city is handed back to the caller as
 * extras and is not stored.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.text.method.TextKeyListener.Capitalize;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.BManager;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.GetMapInfoManager;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.LocationGetter;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.MyCurrentLocation;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Constants;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DaemonInterface;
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
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherJsonParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import com.sec.android.widgetapp.ap.hero.accuweather.view.DispatchKeyRelativeLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.message.HeaderGroup;

public class MenuAdd extends ListActivity implements IActivityVisibleState {
    
	/**
	 * Request threads in start order; each thread is given its index here as pos. stopHttpThread
	 * interrupts them and sets the list to null, so every request starter recreates it when null,
	 * and deleteMe clears a slot once its response is handled.
	 */
	public ArrayList<Thread> mHttpThreads = new ArrayList<Thread>();
	
    /**
     * Shared by showLoadingDialog and showLocatingDialog; both dismiss listeners reset it to null,
     * so a non-null value means a progress dialog is up or still being dismissed.
     */
    public Dialog mLoadingDialog = null;
    public Dialog mNetworkErrorDialog = null;
    /**
     * Holds the last popup shown for location flows: the GPS flow dialog, the retry dialog or the
     * GPS-off dialog.
     */
    public Dialog mPopupDialog = null;

    private AccuWeatherJsonParser parser;
    private AccuWeatherUrlManager urlManager;
    private AdvancedHttpClient httpClient;
    
    private CityDBHelper citydb;
    private Context ctx;
    private Intent intent;
    private MyCurrentLocation mcl;
    
    private AutoCompleteTextView searchEditText;
    private RelativeLayout gps_btn;
    private RelativeLayout map_btn;
    private TextView mNoSearchText;
    private ViewGroup mNoSearchLayout;
    /**
     * Both adapters are built over this same list, so results are cleared and refilled in place
     * and each adapter sees them after notifyDataSetChanged.
     */
    private ArrayList<CityInfo> lstCity;
    private MenuAddAdapter cityListAdapter;
    /**
     * Rebuilt over lstCity to show a single current-location result; searchHandler binds
     * cityListAdapter again for text results.
     */
    private MenuAddAdapter cityListAdapter2;
    private Toast toastHint;
    /**
     * Set by a long press on the location or map button after its hint toast appears; the next
     * click or touch-up consumes it so the long press does not also run the button action.
     */
    private boolean refresh_toast_display = false;



    private InputMethodManager inputManager;
    
    /**
     * True from onCreate and onResume until onPause; handlers check it before showing dialogs or
     * toasts.
     */
    boolean mIsVisible = false;
    
    public int                textcount = 0;

    /**
     * Start time of the newest detail request; a response whose remoteRequestTime differs comes
     * from an older request and is ignored.
     */
    long syncstamp;
    private Timer mTimer;    
    ArrayList<CityInfo> cities;
    /**
     * Index into Constants.REGION_POINTS; starts at 7 and is only replaced when a carrier MCC is
     * found.
     */
    int region = 7;    
    /**
     * Latitude and longitude pair for the map screen, sent as index 0 and index 1.
     */
    int[] point;
    private int tempscale = 0;

    /**
     * Reassigned in every onResume from the LAUNCH_MODE extra.
     */
    private boolean COLLAB_MODE = false;
    ArrayList<String> citynames;


    private GetMapInfoManager mGetMapInfoManager = null;

    /**
     * Written on the main thread by the dialog dismiss listeners and read inside HTTP response
     * callbacks, so volatile keeps the latest write visible to the reader.
     */
    private volatile boolean    mRequestCanceled;
    private boolean mTextHighlight = false;
    /**
     * Remembers that the keyboard was requested, so onWindowFocusChanged can bring it back after a
     * dialog closes.
     */
    private boolean mIsKeyboardShown = false;
    private DispatchKeyRelativeLayout mTopLayout = null;
    private View mRootView = null;
    private boolean mIsLanguageHindiorBengali = false;

    @Override
    protected void onNewIntent(Intent intent) {
    	intent.putExtra("flags", 1999);
    	setIntent(intent);
    	
		// A voice search query fills the field and searches at once; unlike getSearchData, this
		// path skips the empty-text check, and a null query is ignored.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
    		String query = intent.getStringExtra(SearchManager.QUERY);
			SLog.d("", "voice search query=" +query);
			if (query != null) {
				searchEditText.setText(query);
				searchEditText.setSelection(query.length());
				performSearch();
			}
    	}
    	
    }
    
    // -81200 starts a 90 second timeout for the map request, -82100 reports it as a network error
    Handler mapHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
        	if (message.what == -81200) {
        		if (null != mapHandler) {
                     // The 90000 ms timeout is only reported if nothing removes -82100 first;
                     // stopHttpThread and the loading dialog's dismiss listener both remove it.
                     sendEmptyMessageDelayed(-82100, 90000);
                 }
        	} else if (message.what == -82100) {
        		hideLoadingDialog();
        		Util.toast(MenuAdd.this, R.string.error_network_access_check);
        	}
        }
     };
    
    public boolean performMapCancled = false;
    
    /**
     * Mirrors the field for right-to-left text: right gravity, and the old left and right paddings
     * swap sides while top and bottom padding become 0.
     */
    private void setRTLEditText(){
        searchEditText.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        searchEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        int oldPL = searchEditText.getPaddingLeft();
        int oldPR = searchEditText.getPaddingRight();
        searchEditText.setPadding(oldPR, 0, oldPL, 0);
    }
    
    @Override
    public void onCreate(Bundle bundel)
    {
    	super.onCreate(bundel);
    	setContentView(R.layout.weatherclockmenuadd);
    	// Marked visible before any listener or handler below can run, because they check
    	// isActivityVisible.
    	setActivityVisibleState(true);
    	
        ctx = this;
        
        mTextHighlight = ctx.getResources().getBoolean(R.bool.text_highlight);
        mcl = new MyCurrentLocation(this);
        this.urlManager = new AccuWeatherUrlManager(this);
        this.parser = new AccuWeatherJsonParser();
        this.httpClient = new AdvancedHttpClient(this);
        
        tempscale =  DBHelper.getTempScaleSetting(ctx);

        mNoSearchLayout = (ViewGroup)findViewById(R.id.nosearch_layout);
        mNoSearchText = (TextView)findViewById(R.id.nosearch);
        lstCity = new ArrayList<CityInfo>();
        
        // Two adapters share lstCity; the second is swapped in for current-location results.
        cityListAdapter = new MenuAddAdapter(this, 
                    R.layout.weatherclockmenuaddrow, 
                    lstCity);
        
        cityListAdapter2 = new MenuAddAdapter(this, 
                R.layout.weatherclockmenuaddrow, 
                lstCity);
        
        SearchView searchView = (SearchView) findViewById(R.id.search_view);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo( searchManager.getSearchableInfo(getComponentName()));
    	// The SearchView's inner text field is looked up by the platform id name and used as an
    	// AutoCompleteTextView so suggestions can be attached with setAdapter.
    	searchEditText = (AutoCompleteTextView) searchView.findViewById(getResources().getIdentifier("android:id/search_src_text", null, null));

    	searchEditText.setPrivateImeOptions("disableEmoticonInput=true");
    	
    	searchEditText.setKeyListener(new TextKeyListener(Capitalize.SENTENCES, true));
    	searchEditText.setContentDescription(getString(R.string.hint_search_cities));
    	
    	// Suggestions may appear after the first typed character.
    	searchEditText.setThreshold(1);
    	
        // LengthFilter returns null when the edit fits and a cut replacement when it would pass
        // 100 characters; a non-null result triggers the limit toast. For example, pasting 5
        // characters into 98 keeps 2 and shows the toast.
        searchEditText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(100) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend){
                CharSequence res = super.filter(source, start, end, dest, dstart, dend);
                String msg;
                if (res != null) {
                    String format = getApplicationContext().getString(R.string.search_up_to_characters_allowed);
                    msg = String.format(format, 100);
                    Util.toast(getApplicationContext(), msg);
                }

                return res;
            }
            }
        });


        // search view UI button

        gps_btn = (RelativeLayout) findViewById(R.id.gps_btn);
        map_btn = (RelativeLayout) findViewById(R.id.map_btn);

        mRootView = findViewById(R.id.topLayout);
        // Runs after every layout pass to size the suggestion dropdown to the space above the
        // keyboard.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int decorViewHeight = getWindow().getDecorView().getHeight();
                int keypadHeight = 0;
                Rect r = new Rect();

                try {
                    mRootView.getWindowVisibleDisplayFrame(r);
                    // Keyboard height is the root height minus the visible frame. For example, a
                    // root of 2000 with a visible frame of 1200 gives 800; a decor height of 2100
                    // and a field height of 120 then give 2100 - 800 - 120 = 1180.
                    keypadHeight = mRootView.getHeight() - (r.bottom - r.top);

                    mDropBoxHeight = decorViewHeight - keypadHeight - searchEditText.getHeight();

                    SLog.d("", "vto lstn ");

                    // Resizing and keeping the keyboard up only happens while the field is
                    // editable, not while disableEditField holds it during a request or a result
                    // list.
                    if (searchEditText != null && searchEditText.isFocusable()) {
                        setDropdownMenuHeight();
                        searchEditText.ensureImeVisible(true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        mTopLayout = (DispatchKeyRelativeLayout) findViewById(R.id.topLayout);
        // mBackKeyHandler is registered with the top layout; its handler clears mIsKeyboardShown
        // when the suggestion popup is not showing.
        mTopLayout.setHandler(mBackKeyHandler, 0);

        searchEditText.setSingleLine();

        // The list starts on cityListAdapter.
        setListAdapter(cityListAdapter);
        setSeachBtnController();
        searchEditText.addTextChangedListener(mTextWatcher);
        searchEditText.setContentDescription(getString(R.string.hint_search_cities));

        // Builds spoken descriptions; when the resource flag is off, French places the button word
        // before the name and other languages put it after.
        String locale = ctx.getResources().getConfiguration().locale.getLanguage();
		if(ctx.getResources().getBoolean(R.bool.remove_button_tts_for_spen)){
			gps_btn.setContentDescription(getString(R.string.current_location_tts));
			map_btn.setContentDescription(getString(R.string.weather_map_tts));			
		} else {
	    	if (locale != null && locale.toLowerCase().startsWith("fr")) {
	    			gps_btn.setContentDescription(getString(R.string.button_tts) + " " + getString(R.string.current_location_tts));
		    		map_btn.setContentDescription(getString(R.string.button_tts) + " " + getString(R.string.weather_map_tts));
	    		} else {
		    		gps_btn.setContentDescription(getString(R.string.current_location_tts) + " " + getString(R.string.button_tts));
		    		map_btn.setContentDescription(getString(R.string.weather_map_tts) + " " + getString(R.string.button_tts));
				}
		}
		
		
        // Returning false leaves the long press unconsumed, so a click can still fire on release;
        // refresh_toast_display makes that click do nothing. Sound effects are turned off so the
        // hint does not also click.
        gps_btn.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                v.setSoundEffectsEnabled(false);
                toastHint = Util.toastHint(MenuAdd.this, v, getResources()
                        .getString(R.string.find_current_location));
                gps_btn.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                refresh_toast_display = true;

                return false;
            }
        });

        map_btn.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                v.setSoundEffectsEnabled(false);
                toastHint = Util.toastHint(MenuAdd.this, v, getResources()
                        .getString(R.string.weather_map));
                map_btn.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                refresh_toast_display = true;
                return false;
            }
        });

        // On touch-up while the hint flag is set and the finger has slid off the button, no click
        // follows, so the flag is cleared here and the event consumed.
        gps_btn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (MotionEvent.ACTION_UP == event.getAction() && refresh_toast_display && !v.isPressed()) {
                    refresh_toast_display = false;

                    return true;
                }
                return false;
            }
        });

        map_btn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (MotionEvent.ACTION_UP == event.getAction() && refresh_toast_display && !v.isPressed()) {
                    refresh_toast_display = false;

                    return true;
                }

                return false;
            }
        });

        // Any focus change hides the hint toast and restores the sound effects the long press
        // turned off.
        map_btn.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean arg1) {
                if (toastHint != null) {
                    toastHint.cancel();
                }

                v.setSoundEffectsEnabled(true);

                refresh_toast_display = false;
            }
        });

        gps_btn.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean arg1) {

                if (toastHint != null) {
                    toastHint.cancel();
                }

                v.setSoundEffectsEnabled(true);

                refresh_toast_display = false;
            }
        });

        // Runs marquee scrolling only on the selected row: every visible row is reset to end
        // ellipsis, then the selected row marquees with repeat limit -1, which repeats without
        // end.
        getListView().setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int arg2, long arg3) {

                /*
                 * start marquee only for selected item
                 */
                if (parent != null && v != null) {
                    TextView tv = null;
                    View view = null;

                    int count = parent.getChildCount();

                    for (int i = 0; i < count; i++) {

                        view = parent.getChildAt(i);

                        if (view != null) {
                            tv = (TextView) view.findViewById(R.id.addrowcity);
                            if (tv != null) {
                                tv.setEllipsize(TruncateAt.END);
                            }
                        }
                    }

                    tv = (TextView) v.findViewById(R.id.addrowcity);

                    if (tv != null) {
                        tv.setEllipsize(TruncateAt.MARQUEE);
                        tv.setMarqueeRepeatLimit(-1);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        {
        // Opens the weather map around a region point. With no MCC, an empty one or "000", point 7
        // is used; otherwise citydb maps the MCC to a region. citydb is created in onResume, so it
        // exists once the screen can be tapped.
        map_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setSoundEffectsEnabled(true);
                if(refresh_toast_display){
                	refresh_toast_display = false;
                	return;
                }
                if (!AdvancedHttpClient.isNetWorkConnected(MenuAdd.this)) {
                    Util.toast(MenuAdd.this, R.string.message_network_unavailable);
                } else {

                    String mcc = getMccCode();
                    
                    if (mcc == null || mcc.equals("") || mcc.equals("000")) {
                        SLog.i("", "using eur");
                        point = Constants.REGION_POINTS[7];
                    } else {
                        SLog.d("", "using " + mcc);
                        region = citydb.getRegionByMCC(mcc);
                        point = Constants.REGION_POINTS[region];
                    }                    


                    // When no MCC is found, region keeps its current value, which starts at 7.
                    if (point != null && region >= 0) {                        
                        
                        performMapCities();
                    }                    

                }
            }
            
        });
        }
        
        inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        
        Util.getSystemResolution(this);

        // Right-to-left locales get a mirrored field.
        if (TextUtils.getLayoutDirectionFromLocale(getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL) {
            setRTLEditText();
        }
        

        {
            searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    SLog.d("", "--->>333%setOnFocusChangeListener");
                }
            });

            // A tap re-enables a field that a result list disabled and forces the keyboard open,
            // with the hardware-keyboard check bypassed through the second argument.
            searchEditText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(v != null && v instanceof AutoCompleteTextView) {
                    
                        AutoCompleteTextView searchEdit = (AutoCompleteTextView)v;
                            
                            if (!searchEdit.isFocusable()) {
                                enableEditField();                                           
                            }
                            
                            setKeyboardVisible(true, true);
                    }

                }
            });


            // Picking a suggestion copies its text into the field and runs a full search. With
            // highlighting on, toString drops the highlight spans. setText also fires
            // mTextWatcher, so a new suggestion request starts as well.
            searchEditText.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View child, int arg2, long arg3) {
                    if (null == child) {
                        return;
                    }

                    TextView v = (TextView)child.findViewById(android.R.id.text1);

                    if (null == v) {
                        return;
                    }

                    if(mTextHighlight){
                        searchEditText.setText(v.getText().toString());

                    } else {
                        searchEditText.setText(v.getText());

                    }

                    getSearchData();
                    searchEditText.setSelection(searchEditText.getText().length());
                }
            });

            // Re-enables a disabled field on any touch, then returns false so normal touch
            // handling still places the cursor.
            searchEditText.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(v != null && v instanceof AutoCompleteTextView) {
                        
                        AutoCompleteTextView searchEdit = (AutoCompleteTextView)v;
                            
                            if (!searchEdit.isFocusable()) {
                                enableEditField();                                                 
                            }                            
                    }
                    return false;             
                }
            });

            // The IME search action, or an Enter or D-pad centre key event, runs getSearchData;
            // any other action is left unconsumed.
            searchEditText.setOnEditorActionListener(new OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    SLog.d("", "onEditorAction : aId = " + actionId);

                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        getSearchData();

                        return true;
                    } else {
                        if (event != null
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                            SLog.d("", "onEditorAction : search city by key");

                            getSearchData();

                            return true;
                        }

                        if (event != null) {
                            SLog.d("", "onEditorAction : KC = " + event.getKeyCode());
                        }
                    }

                    return false;
                }
            });           
        }

        // Skipped entirely when the auto capture tool mode is on. A nonzero widget_mode extra is
        // stored through Util.setWidgetMode.
        if (WeatherClockApplication.isAutoCaptureToolSupportMode == false) {
            Intent intent = getIntent();

            if (intent != null) {
                Bundle b = intent.getExtras();

                if (b != null) {
                    if (b.getInt("widget_mode") != 0) {
                        Util.setWidgetMode(this, b.getInt("widget_mode"));
                    }
                }
            }

            // With no city registered yet, the current-location flow starts right away.
            if (DBHelper.getRegisteredCityCount(ctx) == 0 && !COLLAB_MODE) {
                getLocationInfo();
            }
        }

        showSoftKeyboard(true);

        mIsLanguageHindiorBengali = Util.isLanguageHindiorBengali(ctx);
    }
    

    /**
     * When asked to show and Util.checkKeyboard returns false, the keyboard is opened through
     * mKeyboardHanlder after 600 ms; in every other case, including a show request when the check
     * returns true, the keyboard is hidden.
     */
    private void showSoftKeyboard(boolean isShowing) {
        if (isShowing) {
            // check if keyboard is shown
            if (!Util.checkKeyboard(inputManager, this)) {
                Message msg = new Message();
                msg.arg1 = 1;
                mKeyboardHanlder.sendMessageDelayed(msg, 600);
                return;
            }
        }

        setKeyboardVisible(false);
    }

    /**
     * Runs the current-location dialog flow in Util.performClickGpsBtn, with getLoc as the
     * location step. mPushDialogButtonType starts at -1 and becomes 10 only when button 10
     * finishes the screen, so the dismiss listener below knows not to restore editing.
     */
    private void performClickGpsBtn(final View v) {
        SLog.d("", "G Btn Clicked " + System.currentTimeMillis());

        disableEditField();
        
        mPushDialogButtonType = -1;
        
        mPopupDialog = Util.performClickGpsBtn(this, v, mPopupDialog, new LocationGetter(){

            @Override            
            public void getLocation() {
                getLoc();
            }
            
        }, new DialogInteraction(){

            @Override
            public void click(int buttonType) {
                if (isActivityVisible()) {
                    // Button 10 finishes with RESULT_FIRST_USER; any other button reopens the
                    // keyboard after 300 ms and re-enables the tapped view.
                    if (buttonType == 10) {
                        mPushDialogButtonType = 10;
                        SLog.i("", "set err!");
                        setResult(Activity.RESULT_FIRST_USER);
                        finish();
                    } else {
                        Message msg = new Message();
                        msg.arg1 = 1;
                        mKeyboardHanlder.sendMessageDelayed(msg, 300);
                        v.setEnabled(true);
                    }
                }
            }
            
        }, new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                Message msg = new Message();
                msg.arg1 = 1;
                mKeyboardHanlder.sendMessageDelayed(msg, 300);
                v.setEnabled(true);
            }
            
        }, COLLAB_MODE);
        // A dismiss listener on the returned dialog restores editing and focus and clears the
        // keep-screen-on flag, then removes itself, unless button 10 was pressed; it always resets
        // the button type to -1.
        if (mPopupDialog != null) {
            mPopupDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    if (mPushDialogButtonType != 10) {
                        enableEditField();
                        searchEditText.requestFocus();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        mPopupDialog.setOnDismissListener(null);
                    }
                    mPushDialogButtonType = -1;
                }
            });
        }
    } 

    @Override
    protected void onActivityResult(int reqCode, int resultCode, android.content.Intent data) {
        
        SLog.d("", "@@@@@@@@@@@ "+reqCode+" "+resultCode);

        if (reqCode == 24999 && data != null) {
            // The map pick becomes a CityInfo with provider 0, and the map location is used as
            // both its location and its real location.
            MapCityInfo mapcityinfo = data.getParcelableExtra("cityinfo");
            
            if (mapcityinfo != null) {
                String location = mapcityinfo.getLocation();
                CityInfo city = new CityInfo();
                city.setCity(mapcityinfo.getCity());
                city.setLatitude(mapcityinfo.getLatitude());
                city.setLongitude(mapcityinfo.getLongitude());
                city.setProvider(0);
                city.setState(mapcityinfo.getState());
                city.setLocation(location);
                city.setRealLocation(location);

                if (COLLAB_MODE) {
                    Intent returnData = new Intent();
                    returnData.putExtra("CITY_NAME",city.getCity());
                    returnData.putExtra("CITY_STATE",city.getState());
                    returnData.putExtra("CITY_ID",city.getLocation());


                    setResult(RESULT_OK, returnData);
                    finish();
                    return;
                }                

                // Result code 300 adds the picked city unless it is already registered. The old
                // list, text and adapters are cleared first. Flags 1999 also store it as the last
                // selected location; 11999 and 26999 only fetch it; any other flags value does
                // nothing.
                if (resultCode == 300) {
                    if (DBHelper.isRegisteredToCityList(ctx, location)) {
                        Util.toast(this, R.string.already_registered_message);
                    } else {                
                        intent = getIntent();
                        if(lstCity != null) {
                            lstCity.clear();
                        }
                        if(searchEditText != null) {
                            searchEditText.setText("");
                        }
                        if(cityListAdapter != null) {
                            cityListAdapter.clear();
                            cityListAdapter.notifyDataSetChanged();
                        }

                        if(cityListAdapter2 != null) {
                            cityListAdapter2.clear();
                            cityListAdapter2.notifyDataSetChanged();
                        }
    
                        if (intent.getIntExtra("flags", -999) == 1999) {
                            DBHelper.updateLastSelectedLocation(this, location);
                            getData(city);
                        } else if (intent.getIntExtra("flags", -999) == 11999) {
                            getData(city);
                        } else if (intent.getIntExtra("flags", -999) == 26999) {
                            getData(city);
                        }
                        
                    }
                } else {                
                       // Any other result code closes the loading dialog and clears the cancel
                       // flag.
                       hideLoadingDialog();
                       mRequestCanceled = false;
                }
            }
        } else if (reqCode == 24999 && data == null) {
            // The map closed with no data; with no rows listed, the field takes focus and the
            // keyboard returns.
            if (cityListAdapter.getCount() == 0) {
                searchEditText.setFocusable(true);
                showSoftKeyboard(true);                    
            }
        } else if (1203 == reqCode) {
            // Retries the current-location flow when Util.getLocationservice reports 3006.
            if (Util.getLocationservice(ctx) == 3006) {
                SLog.d("", "[oAR] try to find CL");
                getLocationInfo();
            }
        } else if (27002 == reqCode) {
                
                // Retries the current-location flow only when the result is OK and fine location
                // permission is now granted.
                if (RESULT_OK == resultCode) {                
                    if (PermissionUtil.hasSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        SLog.d("", "[oAR] try to find CL");
                        getLocationInfo();
                    }
                }
            }

        if (searchEditText.isCursorVisible()) {

            SLog.d("", "enableEditField");

            showSoftKeyboard(true);
        }

        

        super.onActivityResult(reqCode, resultCode, data);
    } 


    
    
    /**
     * Starts the 90 second map timeout, clears the map cancel flag, interrupts pending searches
     * and shows the loading dialog before the map manager begins. Its outcome arrives at
     * mMapInfoPostProcHandler or mMapInfoPostErrorHandler.
     */
    private void performMapCities() {
    	if (!AdvancedHttpClient.isNetWorkConnected(this)) {
    		Util.toast(this, R.string.message_network_unavailable);
    	} else {
                 if(null != mapHandler) {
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
     * The manager is fetched through getInstance and both result handlers are set again on every
     * map request.
     */
    private void setupGetMapInfoManager() {    	
    	mGetMapInfoManager = GetMapInfoManager.getInstance(ctx, this, tempscale);    	
    	mGetMapInfoManager.setPostProcHandler(mMapInfoPostProcHandler);    
		mGetMapInfoManager.setErrorHandler(mMapInfoPostErrorHandler);
    }
    
    /**
     * Opens the map screen with the zoom 5, 6 and 7 lists, the region point and the temperature
     * scale, then releases the manager. The result comes back under request code 24999, which
     * matches the map branch in onActivityResult. A result is skipped when the manager was already
     * released or the screen is not visible.
     */
    private Handler mMapInfoPostProcHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		if (mGetMapInfoManager != null && isActivityVisible()) {
    	    	hideLoadingDialog();
    			Intent intent = new Intent(MenuAdd.this, MapsActivityNew.class);
    	    	intent.putParcelableArrayListExtra("mapweatherzoom5", mGetMapInfoManager.getMapZoomList(5));
    	    	intent.putParcelableArrayListExtra("mapweatherzoom6", mGetMapInfoManager.getMapZoomList(6));
    	    	intent.putParcelableArrayListExtra("mapweatherzoom7", mGetMapInfoManager.getMapZoomList(7));
    	    	intent.putExtra("latitude", point[0]);
    	    	intent.putExtra("longitude", point[1]);
    	    	intent.putExtra("tempscale", tempscale);
    	    	intent.putExtra("launcher", -21000);
    	    	intent.putExtra("flags", 24999);
    	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	    	startActivityForResult(intent, 24999);
    	    	
    	    	mGetMapInfoManager.clearResource();
    	    	mGetMapInfoManager = null;
    	    	
    		} else {
                SLog.d("", "rOUT iAV f");
            }
    	}
    };
    
    /**
     * performMapCancled lets only the first error run: it releases the manager, closes the loading
     * dialog and shows one toast. The flag stays true until the next performMapCities, and the
     * loading dialog's dismiss listener also sets it, so errors after a cancel stay silent.
     */
    private Handler mMapInfoPostErrorHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
              if(performMapCancled)
                 return;
              
              performMapCancled = true;
    		if (mGetMapInfoManager != null) {
    	    	mGetMapInfoManager.clearResource();
    	    	mGetMapInfoManager = null;
    	    	
    		}

    		hideLoadingDialog();
    		Util.toast(ctx, R.string.message_network_connnection_failed);
    	}
    };
    
    /**
     * getNetworkOperator returns the MCC followed by the MNC, so the first three characters are
     * the MCC. For example "310260" becomes "310"; three characters or fewer, including an empty
     * string, come back unchanged.
     */
    private String getMccCode() {
    	SLog.i("mcc", "@@@");
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
				Context.TELEPHONY_SERVICE);
				
		SLog.d("mcc", "code = " + telephonyManager.getNetworkOperator());
		String mcc = telephonyManager.getNetworkOperator();
	
		if(mcc != null ) {
			if(mcc.length() > 3) {
				mcc = mcc.substring(0,3);
			}
		}
		return mcc;
	}
    
    @Override
    public boolean isActivityVisible() {
        return mIsVisible;
    }
    
    @Override
    public void setActivityVisibleState(boolean onoff) {
        mIsVisible = onoff;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
         stopHttpThread(); 
        
           if (getDataHandler != null) {
                   getDataHandler.removeCallbacksAndMessages(null);
           }

           if (getLocDataHandler != null) {
                   getLocDataHandler.removeCallbacksAndMessages(null);
           }
           
           if(mapHandler != null) {
              mapHandler.removeCallbacksAndMessages(null);
           }

           if(searchHandler != null) {
                   searchHandler.removeCallbacksAndMessages(null);
           }
        setActivityVisibleState(false);
    
        // Turns off state saving for the field, so the system does not restore its text.
        searchEditText.setSaveEnabled(false);    
        
        if (toastHint != null) {
            toastHint.cancel();
        }

        // Other dialogs are dismissed only while the popup dialog exists but is not showing. The
        // loading dialog always closes, and its dismiss listener marks any request as cancelled.
        if ((null != mPopupDialog) && (!mPopupDialog.isShowing())) {
            hideAllDialog(); 
        }
        hideLoadingDialog();
        
        // A finishing screen asks the widgets to refresh.
        if (isFinishing()) {
            sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
        }
    }

    
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        SLog.d("", "Press Home key!!");

        sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
    }

    
    
    @Override
    protected void onResume() {
        super.onResume();
        
        String LAUNCH_MODE = getIntent().getStringExtra("LAUNCH_MODE");
        if (LAUNCH_MODE != null && LAUNCH_MODE.equals("COLLAB_MODE")) {
            COLLAB_MODE = true;
        } else {
            COLLAB_MODE = false;
        }

        if (COLLAB_MODE && map_btn != null)
            map_btn.setVisibility(View.GONE);
         
        citydb = new CityDBHelper(this);
        setActivityVisibleState(true);

        SLog.setContext(this);
        
        if(mGetMapInfoManager != null) {
        	mGetMapInfoManager.clearResource();
        	mGetMapInfoManager = null;
        }
    }
    
    
    /**
     * Receives results of mcl.performGetCurrentLocation (started in getLoc). 1011 opens the detail
     * screen with flags -30000 and finishes; 202 and 1010 show dialog 1015, where button 10
     * retries and 11 closes; 200 carries the found city under "cityinfo"; 201 shows the GPS-off
     * dialog; 999 finishes with result 999.
     */
    Handler getLocDataHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {		    
		    
		    SLog.d("", "LDH Gbtn " + System.currentTimeMillis());
		    SLog.d("", "LDH rc " + message.what);
		    
            if (1011 == message.what) {
                Intent intent = new Intent(MenuAdd.this, WeatherClockDetail.class);
                intent.putExtra("flags", -30000);
                hideLoadingDialog();
                startActivity(intent);
                finish();

            } else if (202 == message.what|| 1010 == message.what) {
                hideLoadingDialog();
                if (isActivityVisible()) {
                    mPopupDialog = CommonDialog.showDialog(MenuAdd.this, 1015, new DialogInteraction() {

                        @Override
                        public void click(int buttonType) {
                            if (buttonType == 10) {
                                getLocationInfo();

                            } else if (buttonType == 11) {
                                hideAllDialog();
                            }
                        }
                    });
                }
            } else if (200 == message.what) {
                if (isActivityVisible()) {
                    SLog.i("", "GET_CURRENT_LOCATION_OK");
                    Bundle b = message.getData();
                    CityInfo cityinfo = b.getParcelable("cityinfo");

                    // In collaboration mode the found city is listed alone with the keyboard
                    // hidden, so tapping it returns it to the caller.
                    if (COLLAB_MODE) {

                        if (lstCity != null) {
                            lstCity.clear();
                        } else {
                            lstCity = new ArrayList<CityInfo>();
                        }

                        lstCity.add(cityinfo);
                        
                        if (lstCity.size() > 0) {

                            cityListAdapter2 = new MenuAddAdapter(MenuAdd.this, 
                                    R.layout.weatherclockmenuaddrow, 
                                    lstCity);
                    
                            setKeyboardVisible(false);                        
                            getListView().setAdapter(cityListAdapter2);
        
                            getListView().setEnabled(true);
                            getListView().setVisibility(View.VISIBLE);
                            cityListAdapter2.notifyDataSetChanged();
                        }
                        else {
                            mNoSearchText.setVisibility(View.VISIBLE);
                            mNoSearchText.setText(getResources().getString(R.string.message_no_search_result_k));
                            getListView().setVisibility(View.INVISIBLE);
                            
                            setKeyboardVisible(true);
                        }

                        hideAllDialog();
                        return ;
                    }

                    // The found city replaces any listed results. The field is emptied, which
                    // fires the text watcher but starts no request for empty text, and the list
                    // switches to cityListAdapter2.
                    if (lstCity != null) {
                        lstCity.clear();
                    } else {
                        lstCity = new ArrayList<CityInfo>();
                    }

                    lstCity.add(cityinfo);

                    if(mNoSearchText != null) {
                        mNoSearchText.setVisibility(View.GONE);
                    }

                    if(searchEditText != null) {
                        searchEditText.setText(null);
                    }

                    cityListAdapter2 = new MenuAddAdapter(MenuAdd.this, 
                            R.layout.weatherclockmenuaddrow, 
                            lstCity);

                    getListView().setAdapter(cityListAdapter2);

                    getListView().setEnabled(true);
                    getListView().setVisibility(View.VISIBLE);
                    cityListAdapter2.notifyDataSetChanged();
                    hideAllDialog();
                }
            } else if (201 == message.what) {
                hideAllDialog();

                if (isActivityVisible()) {
                    mPopupDialog = Util.showGPSoffDialog(MenuAdd.this);
                }

            } else if (999 == message.what) {
                hideAllDialog();
                setResult(999, null);
                finish();
            }
        }
    };    
        
    /**
     * Plain main-thread handler; the detail response callback posts its UI steps through it, and
     * onPause drops anything still queued.
     */
    private Handler getDataHandler = new Handler();
        
    /**
     * Applies a text search response. HTTP 200 with a body refills lstCity from the parser: with
     * results the keyboard hides and the field is disabled until tapped, and with none the
     * no-result text shows. cityListAdapter is bound again in both cases, replacing a
     * current-location list. Any other code closes the dialog and toasts if the screen is visible;
     * 200 with a null body only logs.
     */
    Handler searchHandler = new Handler() {
            
    	@Override
        public void handleMessage(Message message) {
    		
            String responseBody = null;
            int responseCode = 0;
            
            Bundle bundle = message.getData();

            responseBody = bundle.getString("RESPONSE_BODY");
            responseCode = bundle.getInt("RESPONSE_CODE");

            if (responseCode == HttpURLConnection.HTTP_OK && responseBody != null) {
            	ArrayList<CityInfo> lstResult = parser.parseCityList(responseBody, MenuAdd.this);
            	
            	if(lstCity != null) {
            			lstCity.clear();
                } else {
            			lstCity = new ArrayList<CityInfo>();
                }
            	
            	if (lstResult != null && !lstResult.isEmpty()) {
            		mNoSearchText.setVisibility(View.GONE);
                    setKeyboardVisible(false);
                    lstCity.addAll(lstResult);
                    disableEditField();
                } else {
                    mNoSearchText.setVisibility(View.VISIBLE);
                    mNoSearchText.setText(getResources().getString(R.string.message_no_search_result_k));
                    setKeyboardVisible(false);
                }
                getListView().setEnabled(true);
                setListAdapter(cityListAdapter);
				cityListAdapter.notifyDataSetChanged();
				getListView().setVisibility(View.VISIBLE);
				hideLoadingDialog();
            }else if (responseCode != HttpURLConnection.HTTP_OK){
	                	hideLoadingDialog();
	                	
	                	if (isActivityVisible()) {
	                		Util.toast(MenuAdd.this, R.string.message_network_connnection_failed);
	                	}
	                	
	        } else {
	        	SLog.e("", "searchHandler : fail : location or responseBody are null");
            }                
        }    
    };

    /**
     * Row adapter for city results; a reused convertView is filled again in place. Provider 1 rows
     * show the GPS info label in place of the state, and onListItemClick and performGetData
     * compare row text with that label to spot a GPS result.
     */
    static private class MenuAddAdapter extends ArrayAdapter<CityInfo> {
        private ArrayList<CityInfo> items;
        private Context context;

        public MenuAddAdapter(Context context, int textViewResourceId, ArrayList<CityInfo> items) {
                super(context, textViewResourceId, items);
                this.context = context;
                this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        v = vi.inflate(R.layout.weatherclockmenuaddrow, null);
                }
                
                CityInfo p = items.get(position);
                
                if (p != null) {
                    TextView addRowCity = (TextView)v.findViewById(R.id.addrowcity);
                    TextView addRowState = (TextView)v.findViewById(R.id.addrowstate);

                    if(addRowCity != null) {
                    	addRowCity.setText(p.getCity());
                    }                            

                    if(addRowState != null) {
	                    if(p.getProvider()==1) {
	                    	addRowState.setText(R.string.dialog_title_gps_info);                    	
	                    } else {   
	                    	addRowState.setText(p.getState());
	                    }
                    }            
                }     
                return v; 
        }
    }

    /**
     * Suggestion adapter that marks the typed text inside each city name. searchWord is the field
     * text passed in when the suggestions arrived; if it is null or empty, or Util.insertHighlight
     * returns null, the plain name is shown.
     */
    static private class SearchListAdapter extends ArrayAdapter<String> {
        private CharSequence searchWord;

        public SearchListAdapter(Context context, int textViewResourceId, ArrayList<String> items,
                CharSequence searchWord) {
                this(context, textViewResourceId, items);
                this.searchWord = searchWord;
        }

        public SearchListAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
                super(context, textViewResourceId, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.simple_list_item, null);
                }

                String cityName = getItem(position);
                CharSequence cityNameHighlighted = null;

                if (cityName != null) {
                    TextView tv = (TextView) v.findViewById(android.R.id.text1);

                    // highlight the typed text inside the suggested city name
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
     * Honors the hardware-keyboard check; the two-argument form can bypass it.
     */
    private void setKeyboardVisible(boolean visible) {
        setKeyboardVisible(visible, false);
    }

    /**
     * When Util.checkKeyboard returns true and the check is not bypassed, a show request turns
     * into a hide. mIsKeyboardShown follows the last request that got through.
     */
    private void setKeyboardVisible(boolean visible, boolean isIgnoreDevice) {
        // check if device has keyboard
        if (Util.checkKeyboard(inputManager, this) && !isIgnoreDevice) {
            visible = false;
        }

        if (visible) {
            inputManager.showSoftInput(searchEditText, 0);
            mIsKeyboardShown = true;
        } else {
            if (searchEditText != null) {
                inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                mIsKeyboardShown = false;
            }
        }
    } 

	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

        
		// Read through cityListAdapter even when cityListAdapter2 is bound; both wrap lstCity, so
		// a position gives the same city.
		CityInfo cityinfo = cityListAdapter.getItem(position);
		String location = cityinfo.getLocation();

        if (COLLAB_MODE) {

            Intent returnData = new Intent();
            returnData.putExtra("CITY_NAME",cityinfo.getCity());
            returnData.putExtra("CITY_STATE",cityinfo.getState());
            returnData.putExtra("CITY_ID",cityinfo.getLocation());

            setResult(RESULT_OK, returnData);
            finish();

            return;
        } 

		// The GPS check reads the first addrowstate view found in the activity's view tree and
		// compares its text with the GPS label.
		TextView add_row_state_tv = (TextView) findViewById(R.id.addrowstate);
		boolean isResultByGPS = false;
		if(add_row_state_tv != null) {
			String address = add_row_state_tv.getText().toString();
		
			if(address.equals(getResources().getString(R.string.dialog_title_gps_info))){
				isResultByGPS = true;
			} 
		}

		if (DBHelper.isRegisteredToCityList(ctx, location) && !isResultByGPS) {
			Util.toast(this, R.string.already_registered_message);
		} else {
			intent = getIntent();

			if (intent.getIntExtra("flags", -999) == 1999) {
				DBHelper.updateLastSelectedLocation(this, location);
				getData(cityinfo);
			} else if (intent.getIntExtra("flags", -999) == 11999) {
				getData(cityinfo);
			} else if (intent.getIntExtra("flags", -999) == 26999) {
				getData(cityinfo);
			}
		}

	} 
	
	
	
	/**
	 * A location button click starts the current-location flow unless it is the release of a hint
	 * long press, which only clears the flag.
	 */
	private void setSeachBtnController() {
        gps_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                v.setSoundEffectsEnabled(true);

                if(! refresh_toast_display){
                    getLocationInfo();
                }else{
                    refresh_toast_display = false;
                }
            }
        });
	}

    /**
     * Closes the loading, network error and popup dialogs; dismiss failures are ignored, and the
     * dialog fields other than mLoadingDialog keep their references.
     */
    private void hideAllDialog() {
        hideLoadingDialog();

        if (mNetworkErrorDialog != null) {
            try {
                mNetworkErrorDialog.dismiss();
            } catch (Exception ignore) {
            }
        }

        if (mPopupDialog != null) {
            try {
                mPopupDialog.dismiss();
            } catch (Exception ignore) {
            }
        }

    }

    /**
     * Keeps the screen on and locks the field for the whole request. A new dialog is built only
     * when none exists; otherwise the current one is shown again.
     */
    private void showLoadingDialog() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        disableEditField();

        if (null == mLoadingDialog) {
            mRequestCanceled = false;
            mLoadingDialog = CommonDialog.showDialog(this, 1007);
            mLoadingDialog.setOnDismissListener(new OnDismissListener() {

                // Every end of the loading dialog runs this listener, including hideLoadingDialog
                // after a normal response, so mRequestCanceled ends up true each time and getData
                // must reset it before each request. It also stops the map flow and its timeout,
                // interrupts HTTP threads, cancels the location lookup and restores editing and
                // the location button.
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingDialog = null;
                    mRequestCanceled = true;
                    
                    performMapCancled = true;
                    if(mGetMapInfoManager != null){
                       mGetMapInfoManager.clearResource();
                       mGetMapInfoManager = null;
                    }

                    if(mapHandler != null){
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

        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    /**
     * Location variant of showLoadingDialog: an indeterminate progress dialog that the back key
     * can cancel, with the same dismiss contract except that it does not touch the map manager or
     * its timeout.
     */
    public void showLocatingDialog() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        disableEditField();

        if (null == mLoadingDialog) {
            mRequestCanceled = false;
            mLoadingDialog = ProgressDialog.show(this,
                                                 null,
                                                 getString(R.string.dialog_gps_progressing),
                                                 true,
                                                 true);
            mLoadingDialog.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingDialog = null;
                    mRequestCanceled = true;

                    if (mcl != null) {
                    mcl.cancelGetLastLocation(0);
                    }

                    stopHttpThread();

                    enableEditField();

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    
                    if(gps_btn != null){
                          gps_btn.setEnabled(true);
                    }
                }
            });
        }

        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    /**
     * Always re-enables the field, even when no dialog is up. The field is set to null right away;
     * the dismiss listener sets it to null again later.
     */
    private void hideLoadingDialog() {
        enableEditField();
        if (null != mLoadingDialog) {
            try {
                    mLoadingDialog.dismiss();
            }
            catch (Exception ex) {
                Util.debug("MenuAdd.hideLoadingDialog() " + ex.getLocalizedMessage());
            }

            mLoadingDialog = null;
        }
    }

    /**
     * Interrupts every tracked thread and drops the list, so request positions start again from 0.
     * Also removes any pending map timeout.
     */
    private void stopHttpThread() {
        if (mHttpThreads != null) {
            if (mHttpThreads.size() > 0) {
                for (Thread th : mHttpThreads) {
                    if (th != null) {
                        th.interrupt();
                    }
                }
            }
            
            mHttpThreads = null;
        }

        if(mapHandler!=null)
        {
           mapHandler.removeMessages(-82100);
        }
    }

    /**
     * Turning off both focus modes stops typing; the click and touch listeners on the field turn
     * them back on.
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
     * Location step handed to Util.performClickGpsBtn. Needs a network connection. Without fine
     * location permission it only asks for it with request code 1. With permission it shows the
     * locating dialog only when the GPS or network provider is on, but always starts the lookup,
     * whose result reaches getLocDataHandler.
     */
    private void getLoc() {
    	
        if (!AdvancedHttpClient.isNetWorkConnected(this)) {
            Util.toast(MenuAdd.this, R.string.message_network_unavailable);
        } else {
        	hideAllDialog();
        	
        	if( !PermissionUtil.hasSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)){
                Util.checkSelfPermission(MenuAdd.this, 1,
                        new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION});
            } else {
            	LocationManager locMgr = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            	
            	if (locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER) 
                        || locMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            		
            		showLocatingDialog();
            	}
        	
        	    SLog.d("", "gLI Gbtn " + System.currentTimeMillis());

            mcl.performGetCurrentLocation(getLocDataHandler, 0, true, false, false, false);
            
            }
        }
    }
    	
    private void getLocationInfo() { 
    
        // When the first_gps resource is false and the user has not yet agreed to location use, a
        // consent dialog comes first. Button 10 stores the agreement and continues; other buttons,
        // or dismissing without button 10, give the field back. In all other cases the GPS flow
        // starts directly.
        if (!getResources().getBoolean(R.bool.first_gps)) {
            if (!Util.isAgreeUseLocation(ctx)) {
                disableEditField();
                mPushDialogButtonType = -1;
                Dialog useCurrentLocationDlg = Util.showUseCurrentLocation(ctx, new DialogInteraction(){

                    @Override
                    public void click(int buttonType) {
                        if (isActivityVisible()) {
                            if (buttonType == 10) {
                                performClickGpsBtn(gps_btn);

                                Util.setIsAgreeUseLocation(ctx, true);

                                mPushDialogButtonType = 10;
                            } else {
                                enableEditField();

                                searchEditText.requestFocus();

                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }
                        }
                    }
                    
                });

                if (useCurrentLocationDlg != null) {
                    useCurrentLocationDlg.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            if (mPushDialogButtonType != 10) {
                                enableEditField();
                                searchEditText.requestFocus();

                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }

                            mPushDialogButtonType = -1;
                        }
                    });
                }
            } else {
                performClickGpsBtn(gps_btn);
            }
        } else {
            performClickGpsBtn(gps_btn);
        }
    }
	
	
	/**
	 * Called from onDestroy: interrupts threads, empties lists and adapters, drops references and
	 * detaches mBackKeyHandler from the top layout so no more messages reach it.
	 */
	public void cleanResource(){
	
	SLog.i("", "===stopHttpThread===");
	
	stopHttpThread();
        if (lstCity != null) {
        lstCity.clear();
        lstCity = null;
        }
        if (cityListAdapter != null) {
        cityListAdapter.clear();
        cityListAdapter = null;
        }
	
        if (cityListAdapter2 != null) {
        cityListAdapter2.clear();
        cityListAdapter2 = null;
        }
	
        if (cities != null) {
        cities.clear();
        cities = null;
        }
	
        if (citynames != null) {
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
    	mNoSearchText = null;
    	mcl =null;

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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		setActivityVisibleState(false);
        setKeyboardVisible(false);
        if (mTimer != null) {
            mTimer.cancel();
        }
        
        cleanResource();
	}	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	 /**
	  * WRAP_CONTENT (-2) until the first layout pass measures the space above the keyboard.
	  */
	 private int        mDropBoxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        SLog.d("", "oWFC : " + hasFocus + ", " + searchEditText.isFocusable() + ", " + mIsKeyboardShown);
        if (hasFocus && searchEditText.isFocusable() && mIsKeyboardShown) {
            setKeyboardVisible(true);
        }
    }

	/**
	 * Zero or negative heights fall back to wrap content. In portrait the whole measured space is
	 * used; in landscape a margin rounded up is taken off. For example, 600 with a 40.3 margin
	 * gives 600 - 41 = 559.
	 */
	private void setDropdownMenuHeight() {
		SLog.d("", "DBH = " + mDropBoxHeight);
		if (mDropBoxHeight <= 0) { // -2
			mDropBoxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
			searchEditText.setDropDownHeight(mDropBoxHeight);
		} else {
			final int orientation = ctx.getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				searchEditText.setDropDownHeight(mDropBoxHeight);
			} else {
				final int margin = (int)(Math.ceil(ctx.getResources().getDimension(R.dimen.dropdownmenu_margine)));
				searchEditText.setDropDownHeight(mDropBoxHeight - margin);
			}
		}
    }

	/**
	 * Checks the network, then refuses text that is empty after trimming (for example "   " only
	 * shows a toast); performSearch itself sends the untrimmed text.
	 */
	private void getSearchData() {
		if (!AdvancedHttpClient.isNetWorkConnected(this)) {
	    	Util.toast(MenuAdd.this, R.string.message_network_unavailable);
	    } else {
			String parameter = String.valueOf(searchEditText.getText()).trim();
			
			if (parameter.length() == 0) {				
				Util.toast(MenuAdd.this, R.string.error_text_input_filled);
			} else {
				 performSearch();	
			}
		}
	}


	/**
	 * Builds the text search URL with the app language. The loading dialog shows only while
	 * connected, but the request starts whenever a URL is built. The thread gets the current list
	 * size as its position, and its response is packed into a Bundle for searchHandler, which was
	 * created on the main thread.
	 */
	private void performSearch() {

        HeaderGroup headers = urlManager.makeHeader();
        String parameter = searchEditText.getText().toString();
        java.net.URL url = urlManager
                .makeUrlForGetTextSearching(parameter, Util.checkLanguage(getApplicationContext()));

        if (url != null) {
            	if (AdvancedHttpClient.isNetWorkConnected(this)) {
                showLoadingDialog();
            	}
            if (mHttpThreads == null) {
                mHttpThreads = new ArrayList<Thread>();
            }

            Thread task = httpClient.get(mHttpThreads.size(), MenuAdd.this, url, headers,
                    new HttpResponseHandler() {
                        @Override
                        public void onReceive(int pos, int responseCode, String responseMessage,
                                String responseBody) {

                            super.onReceive(pos, responseCode, responseMessage, responseBody);

                            Message msg = Message.obtain();
                            Bundle b = new Bundle();
                            b.putInt("RESPONSE_CODE", responseCode);
                            b.putString("RESPONSE_BODY", responseBody);

                            msg.setData(b);
                            searchHandler.sendMessage(msg);

                            deleteMe(pos);
                        }
                    });
            mHttpThreads.add(task);          
        }
    }

    /**
     * The cancel flag is reset here because the last loading dialog dismissal left it true.
     */
    private void getData(final CityInfo cityinfoParam) {
		
		if (!AdvancedHttpClient.isNetWorkConnected(this)) {
			Util.toast(this, R.string.message_network_unavailable);
		} else {
			mRequestCanceled = false;
			performGetData(cityinfoParam);
		}
	}
	
	
	/**
	 * Fetches detail weather for the chosen city and stores it. The temperature scale is read
	 * fresh from settings into a local that hides the field. syncstamp is given to a new client,
	 * and the callback only acts when the remoteRequestTime it receives equals the current
	 * syncstamp and no cancel happened.
	 */
	private void performGetData(final CityInfo cityinfoParam) {

        HeaderGroup headers = urlManager.makeHeader();
        final int tempscale = DBHelper.getTempScaleSetting(ctx);
        final String location = cityinfoParam.getLocation();
        SLog.d("", "performGD tempSC= " + tempscale);
        java.net.URL url = urlManager.makeUrlForGetDetailData(location, tempscale,Util.checkLanguage(this));

        if (url != null) {
            syncstamp = System.currentTimeMillis();
            	if (AdvancedHttpClient.isNetWorkConnected(this)) {
                showLoadingDialog();
            }
            if (mHttpThreads == null) {
                mHttpThreads = new ArrayList<Thread>();
            }
            Thread task = new AdvancedHttpClient(this, true, syncstamp).get(mHttpThreads.size(), this, url, headers,
                    new HttpResponseHandler() {
                        @Override
                        public void onReceive(int pos, int responseCode, String responseMessage,
                                String responseBody, long remoteRequestTime) {
                            
                            super.onReceive(pos, responseCode, responseMessage, responseBody, remoteRequestTime);
                            
                            if (!mRequestCanceled) {
                                if (syncstamp == remoteRequestTime) {
                                    if (responseCode == HttpURLConnection.HTTP_OK) {
                                        String currentTime = String.valueOf(Util.getTimestamp());
                                        // The location part of the response fills in latitude,
                                        // longitude and state on the chosen city before it is
                                        // stored.
                                        CityInfo citytmp = parser.parseDetailWeatherLocationCity(responseBody, MenuAdd.this);
                                        DetailWeatherInfo dwi = parser.parseDetailWeather(tempscale,
                                        responseBody, currentTime);
                                        
                                        if (citytmp != null) {
                                        	cityinfoParam.setLatitude(citytmp.getLatitude());
                                        	cityinfoParam.setLongitude(citytmp.getLongitude());
                                        	cityinfoParam.setState(citytmp.getState());
                                        }

                                        if (dwi != null) {
                                            
                                            // Checked again after parsing, in case the user
                                            // cancelled or a newer request started meanwhile.
                                            if (mRequestCanceled || syncstamp != remoteRequestTime) {
                                                return;
                                            }

                                            TodayWeatherInfo twi = dwi.getTodayWeatherInfo();
                                            twi.setTempScale(tempscale);
                                  
                                            int CityListCount = DBHelper.getAllCityListCount(getApplicationContext());
                                            SLog.d("", "MA@CityListCount : "+ CityListCount);
            
                                            // a city found by GPS is stored under the current-location id
                                            String tempLocation = location; 
                                            boolean isResultByGPS = false;

                                            // A GPS result is stored under "cityId:current" and
                                            // keeps its real id as the real location; the check
                                            // uses the first addrowstate row's text, as in
                                            // onListItemClick.
                                            TextView add_row_state_tv = (TextView) findViewById(R.id.addrowstate);
                                            if(add_row_state_tv != null) {
                                                String address = add_row_state_tv.getText().toString();
                                                if(address.equals(getResources().getString(R.string.dialog_title_gps_info))){
                                                    isResultByGPS = true;
                                                } 
                                            
                                                if (isResultByGPS) {
                                                    tempLocation = 
                                                        "cityId:current"; 

                                                    cityinfoParam.setRealLocation
                                                    (cityinfoParam.getLocation());

                                                    cityinfoParam.setLocation(tempLocation);
                                                }
                                            }

                                            // When DBHelper reports the list full, a non-GPS city
                                            // is not stored and the screen finishes on the main
                                            // thread.
                                            if (DBHelper.isMaxCityListAdded(ctx) && !isResultByGPS) {
                                                getDataHandler.post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            });
                                                return;
                                            }

                                            cityinfoParam.setSummerTime(twi.getSummerTime());

                                            // Hourly data is keyed by the same id as the city row,
                                            // updated if present or inserted if not.
                                            String loc = isResultByGPS? "cityId:current" : cityinfoParam.getLocation();

                                            if (DBHelper.isRegisteredToDetailHourInfo(ctx, loc)) {
                                                DBHelper.updateDetailHourInfo(ctx, loc, dwi);

                                            } else {
                                                    DBHelper.insertDetailHourInfo(ctx, loc, dwi);
            
                                                }
                                            int result;
                                            // A new city is inserted; a successful GPS insert also
                                            // marks the current-location flag as 1 when it was 0.
                                            // checkResultCode turns -1 or 0 into 999, which
                                            // finishes with result 999.
                                            if (DBHelper.isRegisteredToCityList(ctx, tempLocation) == false) {
                                                result = DBHelper.insertCity(ctx, cityinfoParam, dwi, responseBody);

                                                if(isResultByGPS && result == 1){
                                                        if(DBHelper.getCheckCurrentCityLocation(ctx) == 0){
                                                        DBHelper.updateCheckCurrentCityLocation(ctx, 1);
                                                    }
                                                }

                                                result = checkResultCode(result);
            
                                                if (999 == result) {
                                                    getDataHandler.post(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        MenuAdd.this.setResult(999, null);
                                                        finish();
                                                    }
                                                });
                                                    return;
                                                }
                                            } else {
                                                // An already stored GPS city is updated in place
                                                // when the current city is kept at the top or the
                                                // flag is 1. Otherwise its row and photos are
                                                // deleted and it is inserted again; a failed delete
                                                // leaves its result for checkResultCode. A stored
                                                // non-GPS city gets no city-row change.
                                                if (isResultByGPS) {
                                                    if (WeatherClockApplication.isCurCityAtTopInCityList ||
                                                        DBHelper.getCheckCurrentCityLocation(ctx) == 1) {

                                                        result = DBHelper.updateCity(ctx, 
                                                                            tempLocation, 
                                                                            cityinfoParam, 
                                                                            dwi, 
                                                                            responseBody);

                                                        if(DBHelper.getCheckCurrentCityLocation(ctx) == 0){
                                                            DBHelper.updateCheckCurrentCityLocation(ctx, 1);
                                                        }

                                                    } else {
                                                        ArrayList<String> locations = new ArrayList<String>();
                                                        locations.add(tempLocation);

                                                        result = DBHelper.deleteCitys(ctx, locations, true); 
                    
                                                        if (result == 1) {
                                                            DBHelper.deletePhotosInfo(ctx, locations);

                                                            result = DBHelper.insertCity(ctx, 
                                                                        cityinfoParam, 
                                                                        dwi, 
                                                                        responseBody);

                                                            if(result == 1){
                                                                DBHelper.updateCheckCurrentCityLocation(ctx, 1);
                                                            }
                                                        }
                                                    }
            
                                                    result = checkResultCode(result);

                                                    // A result of 0 after checkResultCode means the
                                                    // update or reinsert worked, so the provider
                                                    // broadcast is sent when the clock is supported;
                                                    // broadcast failures are only logged.
                                                    if(result == 0){
                                                            try{
                                                //To send broadcast daemon 
                                                                if(BManager.isCheckSupportClock(ctx)) {
                                                                    BManager.sendBroadCastToProvider(ctx, true, "PGD");
                                                                }
                                                            }catch(Exception e){
                                                                SLog.e("", "db : " + e.getMessage());
                                                            }

                                                    }
                                                    
                                                    if (999 == result) {
                                                        getDataHandler.post(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            MenuAdd.this.setResult(999, null);

                                                            finish();
                                                        }
                                                    });
                                                        return;
                                                    }
                                                }
                                            }
		                    // The count was read before this insert, so 0 means this is the first
		                    // stored city and the widget is set at the daemon.
		                    if(CityListCount == 0){	
                                                DaemonInterface.setWidgetAtDaemon(ctx, true, true);
			            }	

                                            // Photos are replaced for the city id of the first
                                            // photo entry: old rows are deleted if present, then
                                            // the new ones inserted.
                                            if (dwi.getTodayWeatherInfo() != null
                                            && dwi.getPhotosInfoSize() > 0) {
                                            final String cityid = dwi.getPhotosInfo(0).getCityId();
                                                    
                                                    if (DBHelper.getExistPhotos(ctx, cityid)){
                                                    	DBHelper.deletePhotosInfo(ctx, cityid);
                                                    }
                                                    	DBHelper.insertPhotosInfo(ctx, dwi);
                                               }

                                            SLog.d("", "LC : "
                                            + location + " -> ");
                                            DBHelper.updateLastSelectedLocation(getApplicationContext(), tempLocation);

                                            // UI steps after storing run on the main thread: close
                                            // the dialog and set RESULT_OK. A now-full list shows
                                            // the limit toast with 10 and finishes through the
                                            // Handler passed to it. Otherwise the daemon date
                                            // check runs for the daemon city or the current
                                            // location, and flags 26999 open the detail screen at
                                            // the first listed city before finishing.
                                            getDataHandler.post(new Runnable() {
                                            							    
                                            								@Override
                                            								public void run() {
                                                                                hideLoadingDialog();
                                                                                setResult(Activity.RESULT_OK);

                                                                                if (DBHelper.isMaxCityListAdded(ctx)) {
                                                                                    Util.toast(MenuAdd.this, String.format(getResources()
                                                                                    .getString(R.string.max_item_saved_message),
                                                                                    10), new Handler(){

                                                                                    @Override
                                                                                    public void handleMessage(Message msg) {
                                                                                        finish();
                                                                                    }
                                                                                    
                                                                                });
                                                                                } else {
                                                                                final String daemonCityId = DaemonInterface.getSettingDaemonCityId(ctx);

                                                                                if ((daemonCityId != null && daemonCityId.equals(location))
                                                                                    ||
                                                                                    (cityinfoParam.getLocation().equals(
                                                                                    "cityId:current"))) {
                                                                                    DaemonInterface.checkSameDaemonCityIdAtDate(ctx);
                                                                                }

                                                                                if (getIntent().getIntExtra("flags", -999) == 26999) {
                                                                                    ArrayList<CityListItem> citylist = DBHelper.getAllCityList(MenuAdd.this);
                                                                                String temploc = null;
			            if(citylist != null && citylist.size() > 0) {	                        
                                                temploc = ((CityListItem)citylist.get(0)).getLocation(); 
			            }                    
                                                                                    Intent citylistintent = new Intent(MenuAdd.this,
                                                                                    WeatherClockDetail.class);
                                                citylistintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                                                    citylistintent.putExtra("searchlocation", temploc);
                                                                                    startActivity(citylistintent);
                                                                                    finish();
                                                                                } else {
                                                                                    finish();
                                                                                }
                                                                            }

								}
							});
						} else {
							// Without detail data, the service error toast shows only for a
							// visible screen, no cancel and the newest request.
							if (isActivityVisible() && !mRequestCanceled && (syncstamp == remoteRequestTime)) {
								getDataHandler.post(new Runnable() {
								    
									@Override
									public void run() {
										hideLoadingDialog();
										
										if ( isActivityVisible() ) {
					        				Util.toast(MenuAdd.this, R.string.message_service_not_available);
					        			}
									}
								});
							}
						}
					} else {
						// Non-200 responses report a connection failure under the same three
						// conditions.
						if (isActivityVisible() && !mRequestCanceled && (syncstamp == remoteRequestTime)) {
                                                                            getDataHandler.post(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                        			  hideLoadingDialog();
                                                        			  if ( isActivityVisible() ) {
                                                        				  Util.toast(MenuAdd.this, R.string.message_network_connnection_failed);
                                                        			  }
                                                            }
							});
							
						}
					}

					deleteMe(pos);
				}
			}
			}
		});
            
            mHttpThreads.add(task);
        } else {
        	SLog.d("", "pGD url is n");
        }
	}
	
	public void deleteMe(int pos) {
		if(mHttpThreads == null) {
			return;
		}
		
		// pos is the list size at the time the thread was added; out-of-range positions are
		// ignored. The slot is cleared rather than removed so other positions stay valid.
		if(mHttpThreads.size() > pos) { 
			mHttpThreads.set(pos, null);
		}
	}
	
	// -1 and 0 are DB failures which finish the screen, anything else counts as success
	private int checkResultCode(int resultCode) {
		// For example, an insert returning 1 maps to 0, while one returning -1 maps to 999.
		int result = 0;
		if(-1 == resultCode){
			result = 999;
		} else if (0 == resultCode) {
			result = 999;
		}
		return result;
	}
	
    /**
     * Only afterTextChanged does work: each edit replaces the suggestions with a new request.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            final String language = Util.checkLanguage(getApplicationContext());
            boolean searchNeed = true;
            
            String strCityName = searchEditText.getText().toString();

            int layoutDirection = TextUtils.getLayoutDirectionFromLocale(getResources().getConfiguration().locale);
            // In right-to-left locales the gravity depends on whether the field has text.
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL)
            {
                if (strCityName.length() > 0) {
                    searchEditText.setGravity(18);
                } else {
                    searchEditText.setGravity(Gravity.RIGHT
                    | Gravity.CENTER_VERTICAL);
                }
            }

            if (isActivityVisible()) {
                if(searchNeed) {
                    strCityName = strCityName.trim();

                    int length = strCityName.length();

                    // Only trimmed text of 1 to 31 characters asks for suggestions; for example "
                    // Par " is sent as "Par". Empty or longer text sends nothing.
                    if (length > 0 && length <= 31) {

                    if(s != null) {
                            searchEditText.dismissDropDown();
                    }

                    // An empty adapter clears the old suggestions while the new request runs.
                    searchEditText.setAdapter(new ArrayAdapter<String>(MenuAdd.this,
                            R.layout.simple_list_item, 
                            android.R.id.text1, 
                            new ArrayList<String>()));

                    final HeaderGroup headers = urlManager.makeHeader();
                    java.net.URL url = urlManager.makeUrlForGetAutoComplete(strCityName, language);
                    if (url != null) {
                        if (mHttpThreads == null) {
                            mHttpThreads = new ArrayList<Thread>();
                        }
                        // On HTTP 200, with the field still holding text, the response is parsed
                        // into suggestions. Highlighted rows are used unless the language is Hindi
                        // or Bengali. The dropdown is resized and opens only while the field is
                        // editable, and an empty result closes an open popup. Other response codes
                        // are ignored.
                        Thread task = httpClient.get(mHttpThreads.size(), MenuAdd.this, url, headers,
                                new HttpResponseHandler() {
                                	@Override
                                	public void onReceive(int pos, int responseCode, String responseMessage,
                                			String responseBody) {
                                		
                                		super.onReceive(pos, responseCode, responseMessage, responseBody);
                                		
                                		if (responseCode == HttpURLConnection.HTTP_OK) {
                                			
                                		    if (searchEditText != null && searchEditText.getText().length() >= 1) {

                                		  AccuWeatherJsonParser parser = new AccuWeatherJsonParser(); 
                                				ArrayList<String> cityNames = parser.parseAutoComplete(responseBody);
                                                    if (cityNames != null && cityNames.size() != 0) {
											            if (mTextHighlight && !mIsLanguageHindiorBengali) {
											                searchEditText.setAdapter(new SearchListAdapter(MenuAdd.this, 
											                    R.layout.simple_list_item, 
											                    cityNames, 
											                    searchEditText.getText()));
											            } else {
											                searchEditText.setAdapter(new ArrayAdapter<String>(MenuAdd.this, 
											                    R.layout.simple_list_item, 
											                    android.R.id.text1, 
											                    cityNames)); 
											                }

			                        						setDropdownMenuHeight();
                        				
			                        						if(searchEditText.isFocusable()) {   
                                        						searchEditText.showDropDown();                            			
                                    						}
                                                  } else { 
                    if (searchEditText.isPopupShowing()){
                        searchEditText.dismissDropDown();
                    }
                    								SLog.d("", "AutoCompletion : no city ");
                    						}
                                		  }
                    					}
                                	}
                                });
                        mHttpThreads.add(task); // keep for cancel
                    } else {
	                    SLog.d("", "aTC url is n");
                    }
                }
            } 
        }    
        }
    };
    

    @Override
    public boolean onSearchRequested() {
        SLog.d("", "MA_oSR");
    		searchEditText.requestFocus();
    		
    	return super.onSearchRequested();
    }

    /**
     * Clears mIsKeyboardShown unless the suggestion popup is showing, so onWindowFocusChanged will
     * not reopen the keyboard.
     */
    Handler mBackKeyHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (!searchEditText.isPopupShowing()) {
                mIsKeyboardShown = false;
            }
        }
    };

    /**
     * A nonzero arg1 shows the keyboard and zero hides it, only while the screen is visible; it is
     * used for the delayed reopen after dialogs (300 ms) and at start (600 ms).
     */
    public Handler mKeyboardHanlder = new Handler() {
        @Override
        public void handleMessage(Message message) {
            boolean visible = (message.arg1 != 0);
            if (isActivityVisible()) {
                setKeyboardVisible(visible);
            }
        }
    };

    /**
     * -1 while idle; 10 once a dialog's confirm button has moved on, so the dismiss listeners skip
     * restoring editing.
     */
    private int mPushDialogButtonType = -1;

}
