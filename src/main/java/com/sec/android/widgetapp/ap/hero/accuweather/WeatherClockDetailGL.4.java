/*
 * Runs a weather detail screen that shows either a weather box or a line graph, chosen by
 * mShowGraphView. onResume attaches the shake listener, loads the NETWORK_TRY flag from the
 * "config" preferences and reprocesses the launch intent. If the city list is still empty it
 * finishes; otherwise it restores whichever panel was showing and refreshes the UI.
 * onConfigurationChanged re-inflates the layout and rebuilds views, listeners and any open popup
 * on the new tree. onPause saves the selected location only when finishing, and onDestroy stops
 * handlers and dialogs, resets NETWORK_TRY and calls cleanResource to drop every reference.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.CityDBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherResponseParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import com.sec.android.widgetapp.ap.hero.accuweather.view.LineGraphView;
import com.sec.android.widgetapp.motion.MotionManager;
import java.util.ArrayList;

public class WeatherClockDetailGL extends Activity implements IActivityVisibleState {
    public RelativeLayout mLineGrapBoxLayout;
    public LinearLayout mWeatherBox;
    private ActionBar actionbar;
    private RelativeLayout actionbarLayout;
    private TextView actionbarTitle;
    private ArrayList<CityInfo> cities;
    private CityDBHelper citydb;
    private ImageView detail_logo;
    private LinearLayout fiveDaySelect;
    private LinearLayout fourDaySelect;
    private AdvancedHttpClient httpClient;
    private String mapLocationName;
    private MapCityInfo mapitem;
    private ArrayList<MapCityInfo> mapweather;
    private Menu menu;
    private ImageView mUpdateBtn;
    /**
     * Set true in onResume and onConfigurationChanged and false in onDestroy; isActivityVisible
     * reports it as the IActivityVisibleState contract.
     */
    boolean mIsVisible = false;
    private PopupMenu optionMenuPopup = null;
    private LinearLayout oneDaySelect;
    private AccuWeatherResponseParser parser;
    private LinearLayout sixDaySelect;
    private LinearLayout threeDaySelect;
    private LinearLayout twoDaySelect;
    private AccuWeatherUrlManager urlManager;

    @Override
    public boolean isActivityVisible() {
        return this.mIsVisible;
    }

    @Override
    public void setActivityVisibleState(boolean newState) {
        this.mIsVisible = newState;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A pending hint toast is cancelled and dropped on any portrait or landscape change,
        // because the layout it belongs to is about to be replaced.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.toastHint != null) {
                this.toastHint.cancel();
                this.toastHint = null;
            }
        }

        setActivityVisibleState(true);
        // setContentView swaps the whole view tree, so every view-dependent step below must run
        // after it, and in this order: views are bound first, then listeners and links.
        setContentView(R.layout.weatherclockdetailgl);

        // An open popup is anchored to a view from the old layout, so it is dismissed and reopened
        // on the action view of menu item 1; this assumes menu is set whenever optionMenuPopup is
        // non-null.
        if (this.optionMenuPopup != null) {
            this.optionMenuPopup.dismiss();
            this.optionMenuPopupView = this.menu.getItem(1).getActionView();
            displayOptionMenu(this.optionMenuPopupView);
        }

        // The list button label shows only in landscape and is hidden in portrait; any other
        // orientation leaves its visibility unchanged.
        if (this.listBtnView != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.listBtnText.setVisibility(View.VISIBLE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.listBtnText.setVisibility(View.GONE);
            }
        }

        initWeatherClockView();
        setEventListener();
        setWebLink();
        setVisibleNext(0, false);
        setVisibleNow(0, true);

        // A non-null refresh dialog means an update was running, so the update animation is
        // restarted on the freshly inflated views.
        if (this.mRefreshDialog != null) {
            startUpdateAnimation();
        }

        updateUI(true);

        // In graph mode the weather box and right back button are hidden and the left one shown,
        // and the graph is cleared before redrawing so no stale lines remain; otherwise only the
        // clear runs. onResume repeats this same block.
        if (this.mShowGraphView) {
            this.mWeatherBox.setVisibility(View.GONE);
            this.mLineGrapBoxLayout.setVisibility(View.VISIBLE);
            this.mWeatherBackRightBtn.setVisibility(View.GONE);
            this.mWeatherBackLeftBtn.setVisibility(View.VISIBLE);
            clearDrawGraphView();
            updateDrawGraphView();
        } else {
            this.mWeatherBox.setVisibility(View.VISIBLE);
            this.mLineGrapBoxLayout.setVisibility(View.GONE);
            this.mWeatherBackRightBtn.setVisibility(View.VISIBLE);
            this.mWeatherBackLeftBtn.setVisibility(View.GONE);
            clearDrawGraphView();
        }

        if (Util.getWIdgetMode(this) == 4001) {
            if (this.mainLayout != null) {
                this.mainLayout.requestFocus();
            }
        }
    }

    @Override
	protected void onPause(){
		super.onPause();

		SLog.i("", "onPause");
		clearDrawGraphView();

		// The last selected location is persisted only when the activity is really closing, not on
		// every pause such as switching apps.
		if (isFinishing()) {
		    DBHelper.updateLastSelectedLocation(this,this.selLocation);
		}

		// Unlike onConfigurationChanged, the toast is cancelled here but the field keeps its
		// reference.
		if (this.toastHint != null) {
		    this.toastHint.cancel();
		}

		// Detaching here pairs with onResume, which builds a new MotionManager and reattaches
		// mMotionListener whenever shake is enabled.
		if (this.mMotionShakeEnable) {
		    this.mMotionManager.setMotionListener(null);
		}
	}

    @Override
    protected void onStop() {
        super.onStop();
        SLog.i("", "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.mMotionShakeEnable) {
            this.mMotionManager = new MotionManager(this);
            this.mMotionManager.setMotionListener(this.mMotionListener);
            SLog.i("", "onResume()  setMotionListener ");
        }

        // Preferences are loaded lazily from the "config" file in mode 0, which is MODE_PRIVATE.
        if (this.prefs == null) {
            this.prefs = getSharedPreferences("config", 0);
        }

        // NETWORK_TRY mirrors the stored flag; onDestroy writes it back to false, so the value
        // lasts no longer than this activity instance.
        boolean isNetworkDialog = this.prefs.getBoolean("NETWORK_TRY", false);
        this.NETWORK_TRY = isNetworkDialog;
        setActivityVisibleState(true);
        SLog.setContext(this);
        // Reprocessing the launch intent runs before the city-list check; with a null or empty
        // list the activity finishes and returns before touching any panel views.
        onNewIntent(getIntent());

        if (this.mCityList == null || this.mCityList.size() < 1) {
            finish();
            return;
        }

        if (this.mShowGraphView) {
            this.mWeatherBox.setVisibility(View.GONE);
            this.mLineGrapBoxLayout.setVisibility(View.VISIBLE);
            this.mWeatherBackRightBtn.setVisibility(View.GONE);
            this.mWeatherBackLeftBtn.setVisibility(View.VISIBLE);
            clearDrawGraphView();
            updateDrawGraphView();
        } else {
            this.mWeatherBox.setVisibility(View.VISIBLE);
            this.mLineGrapBoxLayout.setVisibility(View.GONE);
            this.mWeatherBackRightBtn.setVisibility(View.VISIBLE);
            this.mWeatherBackLeftBtn.setVisibility(View.GONE);
            clearDrawGraphView();
        }

        this.todayImgId = 0;
        updateUI(true);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();

		setActivityVisibleState(false);
		// Queued HTTP and map messages are removed before the HTTP thread is stopped, so none run
		// against a destroyed activity.
		this.httpHandler.removeCallbacksAndMessages(null);
		this.mapHandler.removeCallbacksAndMessages(null);
		hideAllDialog();
		stopHttpThread();
		// commit writes the reset flag synchronously before cleanResource releases the rest of the
		// state.
		SharedPreferences pref = getSharedPreferences("config", 0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("NETWORK_TRY",false);
		edit.commit();
		cleanResource();
	}

    /**
     * Releases state in a fixed order: it clears and nulls handlers, cancels the location request
     * and detaches views and listeners. The graph is cleared before mLineGraphView.onClear, and
     * then the remaining references are set to null.
     */
    public void cleanResource() {
    	// mSaveHandler only has its messages removed; it is never nulled, so it is still non-null
    	// if this method runs again.
    	if(mSaveHandler != null){
    		mSaveHandler.removeCallbacksAndMessages(null);
    	}
    	if(this.mapHandler != null){
    		this.mapHandler.removeCallbacksAndMessages(null);
    		this.mapHandler = null;
    	}
    	if(this.getLocDataHandler != null){
    		this.getLocDataHandler.removeCallbacksAndMessages(null);
    		this.getLocDataHandler = null;
    	}
    	// The pending last-location request is cancelled with argument 0 so no location callback
    	// arrives after teardown.
    	if(mcl != null){
    		mcl.cancelGetLastLocation(0);
    	}
    	clearView();
    	clearListener();
    	clearDrawGraphView();
    	if (this.mLineGraphView != null) {
            this.mLineGraphView.onClear();
            this.mLineGraphView = null;
        }
    	
    	if (this.mUpdateFlipper != null) {
            this.mUpdateFlipper = null;
        }
    	// The lists are emptied before their references are dropped, so any other holder of the
    	// same list also sees it empty.
    	if (this.mapweather != null) {
            this.mapweather.clear();
            this.mapweather = null;
        }
    	if (this.cities != null) {
            this.cities.clear();
            this.cities = null;
        }
    	if (this.contentGestureDetector != null) {
            this.contentGestureDetector = null;
        }
    	if (this.contentGestureListener != null) {
            this.contentGestureListener = null;
        }
    	if (this.mLineGrapBoxClickListner != null) {
            this.mLineGrapBoxClickListner = null;
        }
    	if (this.mOneDaySelectClickListner != null) {
            this.mOneDaySelectClickListner = null;
        }
    	if (this.mTwoDaySelectClickListner != null) {
            this.mTwoDaySelectClickListner = null;
        }
    	if (this.mThreeDaySelectClickListner != null) {
            this.mThreeDaySelectClickListner = null;
        }
    	if (this.mFourDaySelectClickListner != null) {
            this.mFourDaySelectClickListner = null;
        }
    	if (this.mFiveDaySelectClickListner != null) {
            this.mFiveDaySelectClickListner = null;
        }
    	if (this.mSixDaySelectClickListner != null) {
            this.mSixDaySelectClickListner = null;
        }
    	this.citydb = null;
    	this.urlManager = null;
    	this.parser = null;
    	this.mRefreshDialog = null;
    	this.mNetworkErrorDialog = null;
    	this.mPopupDialog = null;
    	this.httpClient = null;
    	this.mapitem = null;
    	this.audio = null;
    	this.actionbar = null;
    	this.actionbarLayout = null;
    	this.optionMenuPopup = null;
    	this.optionMenuPopupView = null;
    	this.actionbarTitle = null;
    	this.detail_logo = null;
    	this.mapLocationName = null;
    	this.mCheckForecastView = false;
	}
    
    /**
     * Strips click and touch listeners from the six day selectors and the graph box; of these
     * views only mUpdateBtn is also set to null.
     */
    public void clearListener() {
    	if(this.mUpdateBtn != null){
    	    this.mUpdateBtn.setOnClickListener(null);
    	    this.mUpdateBtn = null;
    	}
    	if(this.oneDaySelect != null){
		    this.oneDaySelect.setOnClickListener(null);
		    this.oneDaySelect.setOnTouchListener(null);
    	}
    	if(this.twoDaySelect != null){
    	    this.twoDaySelect.setOnClickListener(null);
    	    this.twoDaySelect.setOnTouchListener(null);
    	}
    	if(this.threeDaySelect != null){
    		this.threeDaySelect.setOnClickListener(null);
    		this.threeDaySelect.setOnTouchListener(null);
    	}
    	if(this.fourDaySelect != null){
    	    this.fourDaySelect.setOnClickListener(null);
    	    this.fourDaySelect.setOnTouchListener(null);
    	}
    	if(this.fiveDaySelect != null){
    	    this.fiveDaySelect.setOnClickListener(null);
    	    this.fiveDaySelect.setOnTouchListener(null);
    	}
    	if(this.sixDaySelect != null){
    	    this.sixDaySelect.setOnClickListener(null);
    	    this.sixDaySelect.setOnTouchListener(null);
    	}
    	if(this.mLineGrapBoxLayout != null){
    	    this.mLineGrapBoxLayout.setOnClickListener(null);
    	    this.mLineGrapBoxLayout.setOnTouchListener(null);
    	}
    	// Both checks are needed because mMotionManager exists only if onResume ran with shake
    	// enabled.
    	if (this.mMotionShakeEnable && this.mMotionManager != null) {
    	    this.mMotionManager.setMotionListener(null);
    	}
    }

    /**
     * These dialogs are released in cleanResource; mRefreshDialog also tells
     * onConfigurationChanged to restart the update animation.
     */
    private Dialog mRefreshDialog = null;
    private Dialog mNetworkErrorDialog = null;
    private Dialog mPopupDialog = null;

    private ProgressBar mUpdateFlipper;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread for an Activity.
     */
    private Handler mSaveHandler = new Handler();
    boolean NETWORK_TRY = false;
    private ArrayList<CityListItem> mCityList = null;
    private String selLocation = null;
    private View optionMenuPopupView = null;
    private MotionManager mMotionManager = null;
    private boolean mMotionShakeEnable = false;
    private RelativeLayout mainLayout = null;
    private AudioManager audio = null;
    private int todayImgId = 0;
    private MyCurrentLocation mcl = null;
    /**
     * true means the line graph panel is visible instead of the weather box; onResume and
     * onConfigurationChanged read it to restore the right panel.
     */
    private boolean mShowGraphView = false;
    private boolean mCheckForecastView = false;
    SharedPreferences prefs = null;
    /**
     * Built once per instance in the field initializer and set to null in cleanResource.
     */
    GestureDetector contentGestureDetector = new GestureDetector(new ContentGestureListener());

    private LineGraphView mLineGraphView;

    private Toast toastHint;

    private View.OnClickListener mLineGrapBoxClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    /**
     * These buttons trade places: the right one shows with the weather box, the left one with the
     * graph.
     */
    private RelativeLayout mWeatherBackLeftBtn;
    private RelativeLayout mWeatherBackRightBtn;
    /**
     * listBtnView being non-null is the gate for the orientation-dependent visibility of
     * listBtnText.
     */
    private View listBtnView = null;
    private TextView listBtnText = null;
}
