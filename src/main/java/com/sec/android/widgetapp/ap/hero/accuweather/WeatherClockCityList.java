/*
 * Shows the saved cities as a list with each city's local time, date, weather and temperatures,
 * all re-read from DBHelper whenever refreshUI runs. A refresh, started by the update button or by
 * a shake, sends one HTTP detail request per city on the clients in httpClient. Each reply comes
 * back through httpHandler on the main thread, is parsed, and is written to the database by a
 * runnable posted to mSaveHandler. The current-location entry can instead be refreshed by a
 * location lookup that replies to getLocDataHandler. The refresh dialog closes once every slot in
 * mHttpInfoThreads is cleared and no lookup is pending. The action bar, popup menu and context
 * menu open the add, delete, search, reorder and settings screens, or delete a single city.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.sec.android.touchwiz.widget.TwCheckedTextView;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.MyCurrentLocation;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DaemonInterface;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.MyRelativeLayout;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpResponseHandler;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuAdd;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuChangeOrders;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuDelete;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuSearch;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuSettings;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MyCityData;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherResponseParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuweatherUiUtil;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import com.sec.android.widgetapp.motion.MotionManager;

import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.message.HeaderGroup;
import org.xml.sax.InputSource;

public class WeatherClockCityList extends ListActivity implements IActivityVisibleState {

	/**
	 * Set to the activity itself in onCreate and passed to every DBHelper and Util call.
	 */
	private Context mCtx = null;

	/**
	 * Holds the same list instance as cityDataList, so refilling that list in place and calling
	 * notifyDataSetChanged is enough to redraw the rows.
	 */
	private MyCityListAdapter cityListAdapter = null;

	/**
	 * Refilled in place by getCityDataList and never reassigned, because the adapter keeps this
	 * reference; the current-location entry, if any, is always at index 0.
	 */
	private ArrayList<MyCityData> cityDataList = new ArrayList<MyCityData>();

	private TextView updateText = null;

	/**
	 * Spinner shown in place of mUpdateBtn while a refresh runs; startUpdateAnimation and
	 * stopRefreshAnimation switch between the two views.
	 */
	private ProgressBar mUpdateFlipper = null;

	private ImageView mUpdateBtn = null;

	/**
	 * Non-null from the time showRefreshDialog creates it until its dismiss listener runs;
	 * showRefreshDialog builds a dialog only while this is null, and onConfigurationChanged uses
	 * it to tell whether a refresh is still running.
	 */
	private Dialog mRefreshDialog = null;

	private AccuWeatherUrlManager urlManager = null;

	private AccuWeatherResponseParser parser = null;

	/**
	 * Eleven clients are created in onCreate. performNetworkAccess gives the n-th city it requests
	 * client n, so the client index matches the position reported back in each response.
	 */
	private AdvancedHttpClient[] httpClient = new AdvancedHttpClient[11];

	/**
	 * Cleared by deleteMe, interrupted by stopHttpThread and set to null by stopHttpThread and
	 * cleanResource.
	 */
	public ArrayList<Thread> mHttpThreads = new ArrayList<Thread>();

	/**
	 * Slot i holds the request thread for response position i. deleteMe clears a slot when its
	 * reply arrives, and allThreadDeleted treats the refresh as finished when every slot is null
	 * or the array itself is null.
	 */
	public Thread[] mHttpInfoThreads = new Thread[11];

	/**
	 * Volatile because the HTTP response callback reads it on the request thread while the main
	 * thread writes it. getDataRefresh resets it to false; the refresh dialog's cancel button and
	 * dismiss listener set it to true, after which replies and pending database saves are dropped.
	 */
	private volatile boolean mRequestCanceled = false;

	/**
	 * Set true in onCreate and onResume and false only in onDestroy. refreshUI, showRefreshDialog
	 * and httpHandler do nothing while it is false.
	 */
	private boolean mIsVisible = false;

	/**
	 * Created while the activity is constructed on the main thread, so the database writes posted
	 * by parseResponseAndSave2DB run on the main looper.
	 */
	private Handler mSaveHandler = new Handler();

	/**
	 * Taken from the "searchlocation" extra and passed to Util.menuItemGray when the popup menu is
	 * built.
	 */
	private String selLocation = null;

	/**
	 * Non-null only while the popup from displayOptionMenu is showing; its dismiss listener clears
	 * it, and onConfigurationChanged reopens the popup when it is set.
	 */
	private PopupMenu optionMenuPopup = null;
	private View optionMenuPopupView = null;

	/**
	 * Becomes true once the shake guide dialog has been closed. While it stays true, onResume
	 * does not create a new MotionManager. It reattaches the listener to the existing one only
	 * while motion and shake are on, as the guide's buttons leave them. Each screen launch from
	 * this list resets it to false.
	 */
	boolean isPressMotionDialogBackKey = false;
	private MotionManager mMotionManager = null;
	/**
	 * Decided once in onCreate from Util.checkPackege; every MotionManager use is guarded by it.
	 */
	private boolean mMotionShakeEnable = false;

	private View addBtnView = null;
	private TextView addBtnText = null;

	private static final int DIALOG_USE_SHAKE_MOTION = 1000;

	/**
	 * The "do not show again" box in the shake guide. Its inverted state is saved through
	 * setMotionShakeRefreshGuideShowAgain.
	 */
	private TwCheckedTextView checkedTextView;

	private MyCurrentLocation mcl = null;
	/**
	 * Read from a resource. When true, a refresh updates the "cityId:current" entry through a
	 * location lookup instead of an HTTP request for its stored location.
	 */
	private boolean mUseCurrentLocation = false;
	/**
	 * True from getLocationInfo until getLocDataHandler handles the reply; while true, httpHandler
	 * leaves the refresh dialog open.
	 */
	private boolean mPerformCurrentLocation = false;
	/**
	 * From a resource, forced off by a WeatherClockApplication flag; when false, getView never
	 * changes the DST icon's visibility.
	 */
	private boolean mIsShownDst = true;
	ImageView citylist_logo;

	private ActionBar actionbar = null;
	private RelativeLayout actionbarLayout = null;
	private TextView actionbarTitle = null;
	private LinearLayout actionbarBack = null;
	private Menu menu = null;
	/**
	 * Set after a long press shows the add-button hint in portrait, so that the click which
	 * follows the long press does not also open the add screen.
	 */
	private boolean refresh_toast_display = false;
	private Toast toastHint;
	/**
	 * List position of the last long-pressed row; the context menu header and the delete both read
	 * it.
	 */
	private int mPosition = 0;

	public Dialog mDeletedialog = null;
	private Dialog mPopupDialog = null;

	/**
	 * The launching intent; a "flags" extra of 26999 sends back navigation through
	 * cityListBackPressed.
	 */
	private Intent mListIntent = null;

	/**
	 * Sets up the screen in a fixed order. It reads the feature flags, builds the custom action
	 * bar, and creates the URL manager, the parser and one HTTP client per slot. It then binds the
	 * views and their listeners, and loads the city list before creating the adapter so that the
	 * first layout already has rows. requestWindowFeature must come before setContentView, or the
	 * platform throws.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = this;

		mcl = new MyCurrentLocation(this);

		mUseCurrentLocation = getResources().getBoolean(R.bool.cts_search_new_location_while_refreshing);

		if (Util.checkPackege(this)) {
			SLog.d("", "mse : inc pk hh");
			mMotionShakeEnable = true;
		} else {
			mMotionShakeEnable = false;
		}

		// The DST icon flag comes from a resource and is then overridden when the application flag
		// is set.
		mIsShownDst = getResources().getBoolean(R.bool.dst_icon_shown);
		if (WeatherClockApplication.isVerizon){
			mIsShownDst = false;
		}

		SLog.d("", "[b] cuf : " + (getResources().getBoolean(R.bool.cts_use_fahrenheit)?1:0));
		SLog.d("", "[b] camd : " + (getResources().getBoolean(R.bool.cts_americas_motion_dialog)?1:0));
		SLog.d("", "[b] camd2 : " + (getResources().getBoolean(R.bool.cts_americas_motion_dialog_2)?1:0));
		SLog.d("", "[b] vzw : " + (getResources().getBoolean(R.bool.verizon)?1:0));
		SLog.d("", "[b] csnlwr : " + (mUseCurrentLocation?1:0));
		SLog.d("", "[b] msp : " + (mMotionShakeEnable?1:0));
		SLog.d("", "[b] dis : " + (mIsShownDst?1:0));
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.weatherclockcitylist);

		mListIntent = getIntent();

		// The back area in the custom title view either returns to the detail screen or simply
		// finishes, depending on the launch extra.
		if (actionbar == null) {
			actionbar = getActionBar();
			if (null != actionbar) {
				actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.tw_ab_transparent_holo_light));

				actionbarLayout = (RelativeLayout) View.inflate(this, R.layout.actionbar_back_title, null);

				actionbar.setCustomView(actionbarLayout);
				actionbarTitle = (TextView) actionbarLayout.findViewById(R.id.actionbarTitleText);
				actionbarBack = (LinearLayout) actionbarLayout.findViewById(R.id.actionbarBack);
				actionbar.setDisplayShowHomeEnabled(false);
				actionbar.setDisplayUseLogoEnabled(false);
				actionbar.setDisplayShowTitleEnabled(false);
				actionbar.setDisplayShowCustomEnabled(true);

				actionbarTitle.setText(R.string.action_bar_title);

				actionbarBack.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opened from the detail flipper: go back to the detail screen
						if(mListIntent.getIntExtra("flags", -999) == 26999){
							cityListBackPressed();
						} else {
							finish();
						}
					}
				});
			}
		}

		setActivityVisibleState(true);

		urlManager = new AccuWeatherUrlManager(this);
		parser = new AccuWeatherResponseParser();
		// Every slot gets its own client, because performNetworkAccess indexes this array by
		// request position.
		for (int i = 0; i < httpClient.length; i++) {
			httpClient[i] = new AdvancedHttpClient(this);
		}

		updateText = (TextView) findViewById(R.id.detailupdatetext);
		updateText.setVisibility(View.INVISIBLE);
		mUpdateBtn = (ImageView) findViewById(R.id.detailupdatebtn);
		mUpdateFlipper = (ProgressBar) findViewById(R.id.detailupdateflipper);
		citylist_logo = (ImageView) findViewById(R.id.list_logo);
		// setEventListener needs mUpdateBtn and citylist_logo, which are found just above.
		setEventListener();

		getCityDataList();

		cityListAdapter = new MyCityListAdapter(WeatherClockCityList.this, R.layout.weatherclockcitylistrow, cityDataList);
		// mListView is kept so the long-click listener and onContextMenuClosed can register and
		// unregister it for the context menu.
		mListView = getListView();

		mListView.setAdapter(cityListAdapter);

		mListView.setOnItemLongClickListener(mItemLongClickListener);

		Intent intent = getIntent();
		Bundle extra = intent.getExtras();

		if (extra != null) {
			selLocation = extra.getString("searchlocation");
		}
	}

	/**
	 * When shake refresh is enabled and the guide has not been closed yet, this shows the guide
	 * dialog if MotionManager reports show-again as 1; otherwise it attaches the shake listener
	 * directly. With no cities left in the database the activity finishes. Otherwise it reloads
	 * the temperature scale, refreshes the rows and rebuilds the options menu so that its gray
	 * state matches the new list.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (mMotionShakeEnable && !isPressMotionDialogBackKey) {

			mMotionManager = new MotionManager(this);

			if (mMotionManager != null && mMotionManager.isMotionShakeRefreshGuideShowAgain() == 1) {

				// On devices flagged as not supporting motion the dialog is skipped, and in that
				// case no listener is attached either.
				if(!WeatherClockApplication.isNotSupportedMotion){
					showDialog(DIALOG_USE_SHAKE_MOTION);
				}

				SLog.i("", "onResume()  showDialog(DIALOG_USE_SHAKE_MOTION); ");

			} else {
				mMotionManager.setMotionListener(mMotionListener);
				SLog.i("", "onResume()  setMotionListener ");
			}
		} else if (mMotionShakeEnable && mMotionManager != null
				&& mMotionManager.isMotionEngine() == 1 && mMotionManager.isMotionShake() == 1) {
			mMotionManager.setMotionListener(mMotionListener);
		}

		// The count reaches zero, for example, after the last city was deleted in another screen.
		int cityListSize = DBHelper.getAllCityListCount(mCtx); 

		if(cityListSize == 0){
			finish();
		}
		else{
			// Must be read before refreshUI, because getView chooses the Celsius icon when this is
			// 1 and the Fahrenheit icon for any other value.
			tempScale = DBHelper.getTempScaleSetting(mCtx);

			setActivityVisibleState(true);
			refreshUI();
			invalidateOptionsMenu();
		}
	}

	/**
	 * Cancels the hint toast and detaches the shake listener so that a shake cannot start a
	 * refresh while the activity is in the background. Any open delete dialog is dismissed, and
	 * any exception from that dismiss is ignored.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		SLog.i("", "onPause");

		if (toastHint != null) {
			toastHint.cancel();
		}

		if(mMotionShakeEnable) {
			mMotionManager.setMotionListener(null);
		}

		if (mDeletedialog != null){
			try{
				mDeletedialog.dismiss();
				
			} catch (Exception ex){
							
			}
		}
	}

	/**
	 * Marks the activity invisible first, so the dismiss listener's refreshUI and any httpHandler
	 * message become no-ops. It then drops queued HTTP messages, closes the dialog, interrupts the
	 * request threads and releases references.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		setActivityVisibleState(false);
		httpHandler.removeCallbacksAndMessages(null);

		hideRefreshDialog();
		stopHttpThread();
		if(mMotionShakeEnable && mMotionManager != null){
			mMotionManager.setMotionListener(null);
		}

		cleanResource();
	}

	/**
	 * Nulls the client array, the thread collections and getLocDataHandler, and cancels any
	 * pending location lookup. Once this has run, no refresh can be started, because
	 * performNetworkAccess indexes httpClient.
	 */
	private void cleanResource() {
		if (httpClient != null) {
			for (int i = 0; i < httpClient.length; i++) {
				httpClient[i] = null;
			}
			httpClient = null;
		}
		if (mHttpThreads != null) {
			 mHttpThreads.clear();
			 mHttpThreads = null;
		}
		if (mHttpInfoThreads != null) {
			for (int i = 0; i < mHttpInfoThreads.length; i++) {
				mHttpInfoThreads[i] = null;
			}
			mHttpInfoThreads = null;
		}
		if (getLocDataHandler != null) {
			getLocDataHandler.removeCallbacksAndMessages(null);
			getLocDataHandler.removeMessages(-1);
			getLocDataHandler = null;
		}
		if (mcl != null) {
			mcl.cancelGetLastLocation(0);
		}
		mDeletedialog = null;
		actionbar = null;
		actionbarLayout = null;
		actionbarTitle = null;
		menu = null;
		citylist_logo = null;
	}

	/**
	 * Opens the detail screen for the first city in database order, or with a null location if the
	 * database holds none. SINGLE_TOP with CLEAR_TOP reuses an existing detail instance, and this
	 * list then finishes.
	 */
	private void cityListBackPressed(){

		ArrayList<CityListItem> cityList = DBHelper.getAllCityList(mCtx);
		String location = null;

		if(cityList != null && cityList.size() > 0){
			location = cityList.get(0).getLocation();
		}

		Intent intent = new Intent(mCtx, WeatherClockDetailGL.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("searchlocation", location);
		startActivity(intent);

		finish();
	}

	/**
	 * When launched with the 26999 flag, the detail screen is started before the default back
	 * handling finishes this activity.
	 */
	@Override
	public void onBackPressed() {
		if(mListIntent.getIntExtra("flags", -999) == 26999){
			cityListBackPressed();
		}
		super.onBackPressed();
	}

	/**
	 * Binds MyCityData rows into the row layout. getView writes the row views into the activity's
	 * tv_* fields as scratch references and reuses convertView when the list supplies one.
	 */
	private class MyCityListAdapter extends ArrayAdapter<MyCityData> {

		private ArrayList<MyCityData> mMyCityList;

		public MyCityListAdapter(Context ctx, int textViewResourceId, ArrayList<MyCityData> mMC) {
			super(ctx, textViewResourceId, mMC);
			mMyCityList = mMC;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// A new row is inflated only when there is no recycled view to reuse.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.weatherclockcitylistrow, null);
			}
			MyCityData mMyCityData = mMyCityList.get(position);
			if (mMyCityData != null) {
				topLayout = (MyRelativeLayout)v.findViewById(R.id.topLayout);
				tv_name = (TextView) v.findViewById(R.id.mycitydataname);
				tv_time = (TextView) v.findViewById(R.id.mycitydatatime);
				tv_time_ampm = (TextView) v.findViewById(R.id.mycitydatatimeampm);
				tv_date = (TextView) v.findViewById(R.id.mycitydatadate);
				tv_weatherDesc = (TextView) v.findViewById(R.id.mycitydataweather);
				tv_currentTemp = (TextView) v.findViewById(R.id.mycitydatacurrenttemp);
				tv_TempLow = (TextView) v.findViewById(R.id.mycitydatatodaytempLow);
				tv_TempHigh = (TextView) v.findViewById(R.id.mycitydatatodaytempHigh);
				tv_weathericon = (ImageView) v.findViewById(R.id.mycitydataweathericon);
				tv_centorfahren = (ImageView) v.findViewById(R.id.mycitycurrentcentigrade);
				tv_current = (ImageView) v.findViewById(R.id.currentlocationicon);
				tv_dst = (ImageView) v.findViewById(R.id.dst_icon);

				tv_name.setText(mMyCityData.getName());
				// For example, "10:30 AM" is shown as "10:30 " with the AM string resource as the
				// separate label. A time with neither marker clears the label.
				tv_time.setText(mMyCityData.getTime().replace("AM", "").replace("PM", ""));
				if (mMyCityData.getTime().contains("AM")) {
					tv_time_ampm.setText(R.string.time_am);
	            } else if (mMyCityData.getTime().contains("PM")) {
	            	tv_time_ampm.setText(R.string.time_pm);
  				} else {
  					tv_time_ampm.setText(null);
				}
				tv_date.setText(mMyCityData.getDate());
				tv_weatherDesc.setText(mMyCityData.getWeatherDesc());
				tv_currentTemp.setText(mMyCityData.getTempCurrent());
				tv_TempLow.setText(mMyCityData.getTempLow());
				tv_TempHigh.setText(mMyCityData.getTempHigh());
				tv_weathericon.setImageResource(mMyCityData.getWeatherIcon());

				if (tempScale == 1) {
					tv_centorfahren.setImageResource(R.drawable.widget_hero_icon_celsius);
				} else {
					tv_centorfahren.setImageResource(R.drawable.widget_hero_icon_fahrenheit);
				}

				if (mIsShownDst){
					// The DST value is a string parsed as an integer; for example, "1" shows the
					// icon and "0" hides it.
					if (Integer.valueOf(mMyCityData.getDst()) > 0){
						tv_dst.setVisibility(View.VISIBLE);
					} else {
						tv_dst.setVisibility(View.GONE);
					}
				}
				
				if (mMyCityData.getIsCurrentLocation()) {
					tv_current.setVisibility(View.VISIBLE);
				} else {
					tv_current.setVisibility(View.GONE);
				}
				
				// Builds the spoken description for the whole row and appends the current-location
				// title when the row is that entry.
				topLayout.setContentDescription(Util.getCityListTTS(mCtx, tempScale, mMyCityData.getName(),
						mMyCityData.getTime(), mMyCityData.getDateForTTS(), mMyCityData.getWeatherDesc(),
						mMyCityData.getTempCurrent(), mMyCityData.getTempHigh(), mMyCityData.getTempLow())
						+ (mMyCityData.getIsCurrentLocation() ? ", " + mCtx.getResources().getString(R.string.dialog_title_gps_info) : ""));

			}
	

			return v;
		}

	}

	/**
	 * Builds the shake guide body. The message variant depends on whether one package is
	 * installed, found through getApplicationInfo, with NameNotFoundException meaning absent. The
	 * "motion disabled" note is hidden only when both the motion engine and shake are on. Tapping
	 * anywhere in the checkbox area toggles the box.
	 */
	private View setShakeMotionView(final Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ScrollView view = (ScrollView) inflater.inflate(R.layout.shake_dialog, null);
		TextView message = (TextView) view.findViewById(R.id.do_not_ask_again_message);

		ViewFlipper image_message = (ViewFlipper) view.findViewById(R.id.motion_image);

		boolean isKiesAirInstalled = true;
		try {
			getPackageManager().getApplicationInfo("com.samsung.swift.app.kiesair", 0);
		} catch (PackageManager.NameNotFoundException e1) {
			isKiesAirInstalled = false;
		}

		if (!isKiesAirInstalled) {
			message.setText(getResources().getString(R.string.message_shake_guide_exceptkies));
		} else {
			message.setText(getResources().getString(R.string.message_shake_guide));
		}
		image_message.startFlipping();
		message.setSingleLine(false);
		TextView motiondisabled = (TextView) view.findViewById(R.id.motion_disabled);

		if (mMotionManager.isMotionEngine() == 1 && mMotionManager.isMotionShake() == 1) {
			motiondisabled.setVisibility(View.GONE);
		} else {
			motiondisabled.setVisibility(View.VISIBLE);
		}

		checkedTextView = (TwCheckedTextView) view.findViewById(R.id.message_donot_show);
		LinearLayout checkedTextViewArea = (LinearLayout) view.findViewById(R.id.do_not_ask_again_area);
		checkedTextViewArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkedTextView.toggle();
			}
		});
		return view;
	}

	/**
	 * Builds the shake guide in one of two forms. When the engine and shake are already on, it
	 * shows only Done, which saves the show-again choice and attaches the listener. Otherwise the
	 * positive button turns both settings on and attaches the listener, and the negative button,
	 * labelled cancel or skip by resource flags, leaves the listener detached. The dialog is not
	 * cancelable, so only these buttons and the back-key handlers close it, and removeDialog makes
	 * the next showDialog build it afresh.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder aBuilder = null;
		Dialog dialog = null;

		switch (id) {
		case DIALOG_USE_SHAKE_MOTION:
			if (mMotionShakeEnable) {
				if (mMotionManager != null) {
					aBuilder = new AlertDialog.Builder(this);
					aBuilder.setTitle(R.string.dialog_title_shake_guide);
					aBuilder.setView(setShakeMotionView(this));

					if (mMotionManager.isMotionEngine() == 1 && mMotionManager.isMotionShake() == 1) {
						aBuilder.setNegativeButton(R.string.done_button, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								mMotionManager.setMotionShakeRefreshGuideShowAgain(!checkedTextView.isChecked());
								isPressMotionDialogBackKey = true;
								removeDialog(DIALOG_USE_SHAKE_MOTION);
								mMotionManager.setMotionListener(mMotionListener);
							}
						});

						aBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								if (KeyEvent.KEYCODE_BACK == keyCode) {
									isPressMotionDialogBackKey = true;
									mMotionManager.setMotionListener(mMotionListener);
									removeDialog(DIALOG_USE_SHAKE_MOTION);
								}

								// Returns false so the key is not consumed; because the dialog is
								// not cancelable, removeDialog is what actually closes it.
								return false;
							}
						});

					} else {
						aBuilder.setPositiveButton(R.string.dialog_usemotion_button, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								mMotionManager.setMotionShakeRefreshGuideShowAgain(!checkedTextView.isChecked());

								mMotionManager.setMotionEngine(true);
								mMotionManager.setMotionShake(true);
								mMotionManager.setMotionListener(mMotionListener);
								isPressMotionDialogBackKey = true;
								removeDialog(DIALOG_USE_SHAKE_MOTION);
							}
						});

						// The negative label is cancel when either resource flag is set, and skip
						// otherwise.
						int negativeTextId;
						if (getResources().getBoolean(R.bool.cts_americas_motion_dialog) ||
								getResources().getBoolean(R.bool.cts_americas_motion_dialog_2)) {
							negativeTextId = R.string.dialog_cancel_button;
						} else {
							negativeTextId = R.string.dialog_skip_button;
						}
						aBuilder.setNegativeButton(negativeTextId, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								mMotionManager.setMotionShakeRefreshGuideShowAgain(!checkedTextView.isChecked());
								isPressMotionDialogBackKey = true;
								removeDialog(DIALOG_USE_SHAKE_MOTION);

								mMotionManager.setMotionListener(null);
							}
						});

						aBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								if (KeyEvent.KEYCODE_BACK == keyCode) {
									isPressMotionDialogBackKey = true;
									mMotionManager.setMotionListener(null);
									removeDialog(DIALOG_USE_SHAKE_MOTION);
								}

								return false;
							}
						});
					}
				}

				if (aBuilder != null) {
					aBuilder.setCancelable(false);
					dialog = aBuilder.create();
				}
			}
			break;
		default:

			dialog = super.onCreateDialog(id);

			break;
		}

		return dialog;
	}

	/**
	 * A completed shake runs the same refresh as the update button, on the current cityDataList.
	 */
	private MotionManager.MotionListener mMotionListener = new MotionManager.MotionListener() {

		@Override
		public void shakeStop() {
			SLog.i("", "shakeStop()");
			getDataRefresh(cityDataList);
		}

		@Override
		public void shakeStart() {
			SLog.i("", "shakeStart()");
		}

	};

	/**
	 * Grays menu items through Util.menuItemGray without a location, unlike the popup menu, which
	 * passes selLocation.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		Util.menuItemGray(this, menu, null);

		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * The activity handles the configuration change itself, so this re-inflates the layout and
	 * repeats the view lookups and listener setup from onCreate. It cancels the hint toast, shows
	 * the add label only in landscape, reopens an open popup anchored to the new overflow view and
	 * re-binds the adapter to the new list view. If a refresh is still running, the spinner is
	 * shown again, because the new views start in their idle state.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		setContentView(R.layout.weatherclockcitylist);
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (toastHint != null) {
				toastHint.cancel();
				toastHint = null;
			}
		}

		if (addBtnView != null) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				addBtnText.setVisibility(View.VISIBLE);
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				addBtnText.setVisibility(View.GONE);
			}
		}

		if (optionMenuPopup != null) {
			optionMenuPopup.dismiss();
			// Item 1 is the overflow action view created by onCreateOptionsMenu.
			optionMenuPopupView = menu.getItem(1).getActionView();
			displayOptionMenu(optionMenuPopupView);
		}

		updateText = (TextView) findViewById(R.id.detailupdatetext);
		updateText.setVisibility(View.INVISIBLE);
		mUpdateBtn = (ImageView) findViewById(R.id.detailupdatebtn);
		mUpdateFlipper = (ProgressBar) findViewById(R.id.detailupdateflipper);
		citylist_logo = (ImageView) findViewById(R.id.list_logo);
		setEventListener();
		if (mRefreshDialog != null) {
			startUpdateAnimation();
		}
		refreshUI();

		mListView = getListView();
		mListView.setAdapter(cityListAdapter);
		mListView.setOnItemLongClickListener(mItemLongClickListener);
	}

	/**
	 * Clears and inflates one of two menus, chosen by WeatherClockApplication.HARDKEY_USE. Item 0
	 * is the add action view, with click, long-click and touch handlers; item 1 is the overflow
	 * view, wired only in the non-hardkey menu. The menu is stored in the menu field for
	 * onConfigurationChanged.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menus) {
		super.onCreateOptionsMenu(menu);
		boolean result = false;

		if (menus != null) {
			if (menus.size() != 0) {
				menus.clear();
			}
			menu = menus;
			MenuInflater inflater = getMenuInflater();

			if (WeatherClockApplication.HARDKEY_USE) {
				inflater.inflate(R.menu.weatherclockcitylistmenu_actionbar_hardkey, (Menu) menus);
			}else{
				inflater.inflate(R.menu.weatherclockcitylistmenu_actionbar, (Menu) menus);
			}

			addBtnView = menus.getItem(0).getActionView();
			addBtnText = (TextView) addBtnView.findViewById(R.id.addBtnText);

			int screenMode = getResources().getConfiguration().orientation;

			if (screenMode == Configuration.ORIENTATION_LANDSCAPE) {
				addBtnText.setVisibility(View.VISIBLE);
			} else if (screenMode == Configuration.ORIENTATION_PORTRAIT) {
				addBtnText.setVisibility(View.GONE);
			}

			addBtnView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					v.setSoundEffectsEnabled(true);

					// A click that follows a long-press hint only clears the flag, so the long
					// press does not also open the add screen.
					if (!refresh_toast_display) {
						runAdd();
					} else {
						refresh_toast_display = false;
					}
				}
			});

			addBtnView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// The hint appears only in portrait, because landscape already shows the add
					// label text.
					if (Util.getOrientation(mCtx) == Configuration.ORIENTATION_PORTRAIT) {
						v.setSoundEffectsEnabled(false);
						toastHint = Util.toastHint(WeatherClockCityList.this, v, getResources().getString(R.string.menu_add_title));
						addBtnView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
						refresh_toast_display = true;
					}
					return false;
				}
			});

			addBtnView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean retValue = false;
					// If the finger is lifted after a hint while the view is no longer pressed,
					// this clears the flag and consumes the event, so no click follows.
					if (event.getAction() == MotionEvent.ACTION_UP && refresh_toast_display == true && !v.isPressed()) {
						refresh_toast_display = false;
						retValue = true;
					}
					return retValue;
				}
			});


			if (!WeatherClockApplication.HARDKEY_USE){
				final View overflowView = menus.getItem(1).getActionView();

				overflowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setSoundEffectsEnabled(true);
						displayOptionMenu(v);
					}
				});
				overflowView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						v.setSoundEffectsEnabled(false);
						toastHint = Util.toastHint(WeatherClockCityList.this, v, getResources().getString(R.string.more));
						overflowView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
						return false;
					}
				});
			}

			menu = menus;
			result = true;
		}

		return result;
	}

	/**
	 * Each launcher resets isPressMotionDialogBackKey, so that onResume sets up shake detection
	 * again when the user returns. A distinct request code is used for each screen.
	 */
	private void runSettings(){
		Intent settingsIntent = new Intent(WeatherClockCityList.this, MenuSettings.class);
		isPressMotionDialogBackKey = false;

		startActivityForResult(settingsIntent, 21999);
	}

	private void runChangeOrders(){
		Intent intentChangeOrders = new Intent(WeatherClockCityList.this, MenuChangeOrders.class);
		isPressMotionDialogBackKey = false;

		startActivityForResult(intentChangeOrders, 13999);
	}

	private void runSearch(){
		Intent searchIntent = new Intent(WeatherClockCityList.this, MenuSearch.class);
		isPressMotionDialogBackKey = false;

		startActivityForResult(searchIntent, 30999);
	}

	/**
	 * The add screen gets flag 11999 and SINGLE_TOP with CLEAR_TOP, so an existing instance is
	 * reused.
	 */
	private void runAdd(){
		Intent intentAdd = new Intent(WeatherClockCityList.this, MenuAdd.class);
		intentAdd.putExtra("flags", 11999);
		intentAdd.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		isPressMotionDialogBackKey = false;
		startActivityForResult(intentAdd, 11999);
	}

	private void runDelete(){
		Intent intentDelete = new Intent(WeatherClockCityList.this, MenuDelete.class);
		intentDelete.putExtra("flags", 12999);
		isPressMotionDialogBackKey = false;
		startActivityForResult(intentDelete, 12999);
	}

	/**
	 * Returns true only for the five known menu ids; the result of the super call is not used.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSelectedItem = false;
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.menu_Add:
			isSelectedItem = true;
			runAdd();
			break;
		case R.id.menu_Delete:
			isSelectedItem = true;
			runDelete();
			break;
		case R.id.menu_Search:
			isSelectedItem = true;
			runSearch();
			break;
		case R.id.menu_ChangeOrders:
			isSelectedItem = true;
			runChangeOrders();
			break;
		case R.id.menu_Settings:
			isSelectedItem = true;
			runSettings();
			break;
		}
		return isSelectedItem;
	}

	/**
	 * Uses the name of the row at mPosition, which the long-click listener set, as the menu
	 * header.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (cityListAdapter != null) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.context_menu, menu);
			menu.setHeaderTitle(cityListAdapter.getItem(mPosition).getName());
		}
	}

	/**
	 * The list is registered for the context menu only by each long press, so it is unregistered
	 * again once the menu closes.
	 */
	@Override
	public void onContextMenuClosed(Menu menu) {
		unregisterForContextMenu(mListView);

		super.onContextMenuClosed(menu);
	}

	/**
	 * Removes the city at mPosition. If it is the only city in the database, a confirmation dialog
	 * appears: button type 10 deletes it and finishes the activity, and 11 only dismisses the
	 * dialog. Otherwise the city is deleted at once and the rows and options menu are refreshed.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final ArrayList<String> deleteCheckArrays = new ArrayList<String>();
		deleteCheckArrays.add(cityListAdapter.getItem(mPosition).getLocation());
		if (deleteCheckArrays.size() > 0) {
			if (DBHelper.getAllCityList(mCtx).size() == 1) {
				// Deleting the last city closes the list
				mDeletedialog = CommonDialog.showDialog(this, 1019, new DialogInteraction() {

					@Override
					public void click(int buttonType) {
						if ((buttonType == 10)) {
							DBHelper.deleteCitys(WeatherClockCityList.this, deleteCheckArrays, false);
							WeatherClockCityList.this.finish();
						} else if(buttonType == 11){
							if (null != mDeletedialog) {
								try {
									mDeletedialog.dismiss();
									
								} catch (Exception ex) {
									
								}
               				}
						}
					}
				});
			} else {
				DBHelper.deleteCitys(this, deleteCheckArrays, false);
				refreshUI();
				invalidateOptionsMenu();
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Records the pressed position, then opens the context menu, or shows a toast for the
	 * current-location row, which cannot be deleted here. Returning true consumes the long press,
	 * so no item click follows.
	 */
	private AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			mPosition = position;
			if (cityListAdapter != null) {
				MyCityData cData = cityListAdapter.getItem(position);
				if (!cData.getLocation().equals("cityId:current")) {
					registerForContextMenu(mListView);
					openContextMenu(mListView);
				}
				else {
					Util.toast(WeatherClockCityList.this, R.string.message_delete_current_city);
				}
			}
			return true;
		}
	};

	/**
	 * Opens the detail screen for the tapped city with flags -30000, reusing an existing instance
	 * through CLEAR_TOP, and then finishes this list.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		String location = cityListAdapter.getItem(position).getLocation();

		Intent intent = new Intent(this, WeatherClockDetailGL.class);
		isPressMotionDialogBackKey = false;
		intent.putExtra("flags", -30000);
		intent.putExtra("searchlocation", location);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, -30000);
		
		finish();
	}

	/**
	 * Temperature scale setting, read in onResume; getView shows the Celsius icon for 1.
	 */
	int tempScale;

	/**
	 * Row view references that getView overwrites for every row it binds; they are valid only
	 * during that call.
	 */
	TextView tv_name;
	TextView tv_time;
	TextView tv_time_ampm;
	TextView tv_date;
	TextView tv_weatherDesc;
	TextView tv_TempLow;
	TextView tv_TempHigh;
	TextView tv_currentTemp;
	ImageView tv_weathericon;
	ImageView tv_centorfahren;
	ImageView tv_current;
	ImageView tv_dst;
	MyRelativeLayout topLayout;
	private ListView mListView;
	/**
	 * Only while visible: rebuilds cityDataList from the database and redraws the list. The detail
	 * read for the first city only logs when it has no today data.
	 */
	public void refreshUI() {
		if (isActivityVisible()) {
			getCityDataList();
			cityListAdapter.notifyDataSetChanged();

			if (cityDataList != null && cityDataList.size() != 0) {
				MyCityData mMyCityData = cityDataList.get(0);
				DetailWeatherInfo info = DBHelper.getDetailWeatherInfo(mCtx, mMyCityData.getLocation());

				TodayWeatherInfo today = info.getTodayWeatherInfo();

				if (today == null) {
					SLog.i("", "CL RF : t is null");
				}
			}
		}
	}

	/**
	 * Rebuilds cityDataList from DBHelper.getAllCityList2, using the current time and temperature
	 * scale. Each entry's icon is converted with type 3 in portrait or 4 in landscape, and its
	 * spoken date is set. The current-location entry is held back and inserted at index 0; for
	 * example, database order [Paris, current, Tokyo] becomes [current, Paris, Tokyo].
	 */
	private void getCityDataList() {
		Calendar cal = Calendar.getInstance();
		MyCityData myCityDataTempCurrent = null;
		cityDataList.clear();
		int tempScaleSetting = DBHelper.getTempScaleSetting(mCtx);
		ArrayList<MyCityData> cityListItem = DBHelper.getAllCityList2(mCtx, cal, tempScaleSetting);

		int cityListItemSize = cityListItem.size();
		String location = null;
		String realLocation = null;
		if (cityListItem != null && cityListItemSize != 0) {
			for (int i = 0; i < cityListItemSize; i++) {
				MyCityData myCityDataTemp = cityListItem.get(i);
				location = myCityDataTemp.getLocation();
				realLocation = myCityDataTemp.getRealLocation();

				if(location.equals("cityId:current")){
					SLog.d("", "realLo : " + realLocation);
				}else{
					SLog.d("", "lo: " + location);
				}
				
				int iconType;
				if (Util.getOrientation(mCtx) == Configuration.ORIENTATION_PORTRAIT) {
					iconType = 3;
				} else {
					iconType = 4;
				}
				myCityDataTemp.setWeatherIcon(Util.setTodayWeatherIcon(myCityDataTemp.getWeatherIcon(), iconType,
						Util.checkDayOrNight(myCityDataTemp.getTimeZone(), myCityDataTemp.getSunRaiseTime(), myCityDataTemp.getSunSetTime())));
				
				myCityDataTemp.setDateForTTS(Util.makeTodayDate(this, cal, 10));

				// The current-location city is always shown first
				if (!myCityDataTemp.getIsCurrentLocation()) {
					cityDataList.add(myCityDataTemp);
				} else {
					myCityDataTemp.setRealLocation(realLocation);
					myCityDataTempCurrent = myCityDataTemp;
				}

			}

			if (myCityDataTempCurrent != null) {
				cityDataList.add(0, myCityDataTempCurrent);
			}
		}
	}

	/**
	 * Backs the visibility checks in refreshUI, showRefreshDialog and httpHandler.
	 */
	@Override
	public void setActivityVisibleState(boolean state) {
		mIsVisible = state;
	}
	
	@Override
	public boolean isActivityVisible() {
		return mIsVisible;
	}
	
	/**
	 * Disables and hides the update button and gives the spinner focus, so a second refresh cannot
	 * be started from the button while one is running.
	 */
	private void startUpdateAnimation() {
		mUpdateBtn.setEnabled(false);
		mUpdateBtn.setVisibility(View.INVISIBLE);
		mUpdateFlipper.setVisibility(View.VISIBLE);
		mUpdateFlipper.setFocusable(true);
		mUpdateFlipper.requestFocus();
		
	}

	/**
	 * Looks up missing views again, up to four times: temp_seq starts at 5 and is pre-decremented
	 * to 4, 3, 2 and 1. It then restores the update button and hides the spinner.
	 */
	private void stopRefreshAnimation() {
		
		if (mUpdateFlipper == null || mUpdateBtn == null ){
			int temp_seq = 5;
			while((mUpdateFlipper == null || mUpdateBtn == null ) && --temp_seq > 0){
				mUpdateFlipper = (ProgressBar) findViewById(R.id.detailupdateflipper);
				mUpdateBtn = (ImageView) findViewById(R.id.detailupdatebtn);
			}
		}

		if (mUpdateFlipper != null && mUpdateBtn != null){
			mUpdateBtn.setEnabled(true);
			mUpdateBtn.setVisibility(View.VISIBLE);
			mUpdateFlipper.setVisibility(View.GONE);
			mUpdateBtn.setFocusable(true);
			mUpdateBtn.requestFocus();
		}
		
	}

	/**
	 * Adds keep-screen-on and, while visible, creates the refresh dialog if none exists. Its
	 * button stops the requests and marks the refresh as canceled. Every way the dialog closes,
	 * whether success, failure or cancel, runs the dismiss listener. That listener stops the
	 * threads, cancels the location lookup, restores the button, clears keep-screen-on and redraws
	 * the rows with any newly saved data.
	 */
	private void showRefreshDialog() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (isActivityVisible()) {
			SLog.i("", " RefreshDialog Show! ");
			if (mRefreshDialog == null) {
				mRefreshDialog = CommonDialog.showDialog(this, 1007, new DialogInteraction() {

					@Override
					public void click(int buttonType) {
						stopHttpThread();
						mRequestCanceled = true;
					}
				});

				mRefreshDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						stopHttpThread();
						mRefreshDialog = null;
						mRequestCanceled = true;
						if (mcl != null) {
							mcl.cancelGetLastLocation(0);
						}
						stopRefreshAnimation();

						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

						refreshUI();
					}
				});
				mRefreshDialog.setCanceledOnTouchOutside(false);
				mRefreshDialog.show();
			}
		}
	}

	/**
	 * Dismissing triggers the dialog's dismiss listener, which does the refresh cleanup;
	 * exceptions from dismiss are ignored.
	 */
	private void hideRefreshDialog() {
		if (mRefreshDialog != null) {
			try{
				mRefreshDialog.dismiss();
				
			} catch (Exception ex){
							
			}
			mRefreshDialog = null;
		}
	}

	/**
	 * Interrupts live request threads, empties the slots and then nulls both collections.
	 * allThreadDeleted then reports true, and performNetworkAccess allocates a new slot array on
	 * the next refresh.
	 */
	private void stopHttpThread() {

		if (mHttpInfoThreads != null) {
			if (mHttpInfoThreads.length > 0) {
				for (int i = 0; i < mHttpInfoThreads.length; i++) {
					if (mHttpInfoThreads[i] != null) {
						if (mHttpInfoThreads[i].isAlive()) {
							mHttpInfoThreads[i].interrupt();
							mHttpInfoThreads[i] = null;
						}else{
							mHttpInfoThreads[i] = null;
						}
					}
				}
			}
			mHttpInfoThreads = null;
		}
		if(mHttpThreads != null){
			if (mHttpThreads.size() > 0) {
				for (Thread t : mHttpThreads) {
					t.interrupt();
				}
			}
			mHttpThreads = null;
		}
	}

	/**
	 * Parses the body on the calling main thread, using the current scale and timestamp. The
	 * database write is posted to mSaveHandler and skipped if the refresh has been canceled by the
	 * time it runs. The method returns true as soon as parsing yields a result, before the save
	 * has happened. A failed write (-1) sets result 999 and finishes the activity.
	 */
	private boolean parseResponseAndSave2DB(final String location, String responseBody) {
		String updateDate = Util.getTimestamp();
		int tempScaleSetting = DBHelper.getTempScaleSetting(mCtx);

		final DetailWeatherInfo detailInfo = parser.parseDetailWeather(tempScaleSetting, new InputSource(
				new StringReader(responseBody)), updateDate);

		if (detailInfo != null) {

			mSaveHandler.post(new Runnable() {

				@Override
				public void run() {
					if (!mRequestCanceled) {

						int result = -1;

						if (DBHelper.isRegisteredToDetailInfo(mCtx, location)) {
							result = DBHelper.updateDetailInfo(mCtx, location, detailInfo);
						} else {
							result = DBHelper.insertDetailInfo(mCtx, location, detailInfo);
						}

						if ( -1 == result) {
							WeatherClockCityList.this.setResult(999, null);
							WeatherClockCityList.this.finish();
						} else if (DaemonInterface.getSettingDaemonCityId(mCtx) != null
								&& DaemonInterface.getSettingDaemonCityId(mCtx).equals(location)
								|| location.equals("cityId:current")) {
							DaemonInterface.checkSameDaemonCityIdAtDate(mCtx);
						}
					}
				}
			});
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resets the cancel flag, then refreshes only when the network is connected and otherwise
	 * shows a toast. When current-location refresh is on and the list holds that entry, the
	 * location status is checked first. Status 3008 shows dialog 1024, where button type 12 stores
	 * the do-not-show preference, 11 opens location settings and 10 proceeds. Status 3003 with the
	 * application flag, or no available location, shows dialog 1014, which offers only the
	 * settings screen. Otherwise the refresh goes ahead.
	 */
	public void getDataRefresh(final ArrayList<MyCityData> cityDataList) {
		SLog.d("", "CL DRf Start");
		if (cityDataList != null) {
			mRequestCanceled = false;

			if (AdvancedHttpClient.isNetWorkConnected(WeatherClockCityList.this)) {
				boolean isCurrentLocation = false;
				for (MyCityData cityDataTemp : cityDataList) {
					if (mUseCurrentLocation && cityDataTemp.getLocation().equals("cityId:current")) {
						isCurrentLocation = true;
						break;
					}
				}

				if(isCurrentLocation) {
					if(Util.getLocationCheck(mCtx) == 3008
							&& !Util.getPreferenceGPSOnlyDoNotShow(WeatherClockCityList.this)
							&& !(WeatherClockApplication.isVerizon)){
						mPopupDialog = CommonDialog.showDialog(mCtx, 1024, new DialogInteraction() {
							@Override
							public void click(int buttonType) {
								if (12 == buttonType) {
									SharedPreferences mPref = getSharedPreferences("config", Context.MODE_PRIVATE);
									SharedPreferences.Editor mEditor = mPref.edit();
									mEditor.putBoolean("CHECK_GPS_ONLY_DONOT_SHOW", true);
									mEditor.commit();

								} else if(buttonType == 11){
									mPopupDialog.dismiss();
									Util.startLocationSettingActivity(WeatherClockCityList.this);

								} else if(buttonType == 10){
									mPopupDialog.dismiss();
									performNetworkAccess(cityDataList);
								}
							}
						});

					} else if (Util.getLocationCheck(mCtx) == 3003 && WeatherClockApplication.isVerizon){
						mPopupDialog = CommonDialog.showDialog(mCtx, 1014, new DialogInteraction() {
							@Override
							public void click(int buttonType) {
								if(buttonType == 10) {
									mPopupDialog.dismiss();
									Util.startLocationSettingActivity(WeatherClockCityList.this);
								}
							}
						});
					} else if (!Util.isLocationAvailable(mCtx, false)) {
						mPopupDialog = CommonDialog.showDialog(mCtx, 1014, new DialogInteraction() {
							@Override
							public void click(int buttonType) {
								if(buttonType == 10) {
									mPopupDialog.dismiss();
									Util.startLocationSettingActivity(WeatherClockCityList.this);
								}
							}
						});
					} else {
						performNetworkAccess(cityDataList);
					}
				} else {
					performNetworkAccess(cityDataList);
				}
			}else {
				Util.toast(this, R.string.message_network_unavailable);
			}
		}
	}

	/**
	 * Handles every city in turn. The current-location entry, when mUseCurrentLocation is set,
	 * gets a location lookup if a location is available. Every other entry gets an HTTP GET on
	 * httpClient[count] at position count. For example, [current, Paris, Tokyo] gives a lookup
	 * plus Paris at slot 0 and Tokyo at slot 1. The callback packs the reply into a Message for
	 * httpHandler, so parsing and UI work happen on the main thread.
	 */
	private void performNetworkAccess(ArrayList<MyCityData> cityDataList){
		URL url = null;
		int count = 0;
		for (MyCityData cityDataTemp : cityDataList) {
			if (mUseCurrentLocation && cityDataTemp.getLocation().equals("cityId:current")) {
				if (Util.isLocationAvailable(mCtx, false)) {
					getLocationInfo();
				}
			} else {
				HeaderGroup headerGroup = urlManager.makeHeader();
				int tempScaleSetting = DBHelper.getTempScaleSetting(mCtx);

				// When current-location refresh is off, the current entry is fetched over HTTP by
				// its stored real location.
				if (cityDataTemp.getLocation().equals("cityId:current")) {
					url = urlManager.makeUrlForGetDetailData(cityDataTemp.getRealLocation(), tempScaleSetting, Util.checkLanguage(mCtx));
				} else {
					url = urlManager.makeUrlForGetDetailData(cityDataTemp.getLocation(), tempScaleSetting, Util.checkLanguage(mCtx));
				}

				if (url != null) {
					startUpdateAnimation();
					showRefreshDialog();

					// stopHttpThread leaves this null after a canceled or finished refresh, so it
					// is recreated here.
					if (mHttpInfoThreads == null) {
						mHttpInfoThreads = new Thread[11];
					}
					Thread t;
					t = httpClient[count].get(count, WeatherClockCityList.this, url, headerGroup, new HttpResponseHandler() {
						@Override
						public void onReceive(int position, int responseCode, String responseStatus, String responseBody) {
							super.onReceive(position, responseCode, responseStatus, responseBody);

							if (!mRequestCanceled) {
								Message msg = Message.obtain();
								Bundle bundle = new Bundle();
								bundle.putInt("RESPONSE_CODE", responseCode);

								// For the current entry the real location is sent; httpHandler
								// maps it back to "cityId:current" through
								// DBHelper.isCurrentLocation.
								if (cityDataTemp.getLocation().equals("cityId:current")) {
									bundle.putString("LOCATION", cityDataTemp.getRealLocation());
								} else {
									bundle.putString("LOCATION", cityDataTemp.getLocation());
								}
								bundle.putString("RESPONSE_BODY", responseBody);
								bundle.putInt("POSITION", position);

								msg.setData(bundle);

								WeatherClockCityList.this.httpHandler.sendMessage(msg);
							}
						}
					});
					mHttpInfoThreads[count] = t;

					count++;
				}
			}
		}
	}

	/**
	 * Ignores messages once the activity is invisible or the refresh was canceled. It clears the
	 * reply's slot first. A 200 reply with a body is saved, and the dialog closes once all slots
	 * are clear and no location lookup is pending. Any other code closes the dialog and shows a
	 * toast; the dismiss listener then sets mRequestCanceled, so later replies are dropped.
	 */
	Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isActivityVisible() && !mRequestCanceled) {
				Bundle bundle = msg.getData();
				String location = bundle.getString("LOCATION");
				String responseBody = bundle.getString("RESPONSE_BODY");
				int responseCode = bundle.getInt("RESPONSE_CODE");
				int position = bundle.getInt("POSITION");
				deleteMe(position);

				if (responseCode == 200 && location != null && responseBody != null) {
					if(DBHelper.getCheckCurrentCityLocation(mCtx) == 1){
						if (location.equals(DBHelper.getRealLocation(mCtx))) {
							location = "cityId:current";
						}
					}

					boolean result = parseResponseAndSave2DB(location, responseBody);
					if (allThreadDeleted() && !mPerformCurrentLocation) {
						hideRefreshDialog();
					}
				} else if (responseCode != 200) {
					hideRefreshDialog();
					Util.toast(WeatherClockCityList.this, R.string.message_network_connnection_failed);
				} else {
					SLog.e("", "httpHandler : fail : location or responseBody are null");
				}
			}
		}
	};

	/**
	 * Shows the spinner and dialog and starts the lookup, which replies to getLocDataHandler. The
	 * pending flag keeps httpHandler from closing the dialog before the lookup answers.
	 */
	private void getLocationInfo() {
		startUpdateAnimation();
		showRefreshDialog();
		SLog.d("", "gLI : start :" + System.currentTimeMillis());
		mcl.performGetCurrentLocation(getLocDataHandler, 0, true, false, true, false);
		mPerformCurrentLocation = true;
	}

	/**
	 * On what == 200, rebuilds the detail info from the bundle: today's data under "today" and
	 * forecasts under "0" to "6", skipping missing keys. The city is stored under
	 * "cityId:current", with its looked-up id kept as the real location, and is updated or
	 * inserted depending on registration. If that write throws, the entry is deleted. Any reply
	 * code clears the pending flag and closes the dialog when no HTTP slot is still active.
	 */
	Handler getLocDataHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			SLog.d("", "LDH rc " + message.what + ", receive :" + System.currentTimeMillis());
			if (message.what == 200) {
				CityInfo info = message.getData().getParcelable("cityinfo");
				String xmlinfo = message.getData().getString("cityxmlinfo");
				DetailWeatherInfo dinfo = new DetailWeatherInfo();
				dinfo.setTodayWeatherInfo((TodayWeatherInfo) message.getData().getParcelable("today"));
				for (int i = 0; i < 7; i++) {
					if(message.getData().getParcelable(String.valueOf(i)) != null){
						dinfo.addForecastInfo((GeneralWeatherInfo) message.getData().getParcelable(String.valueOf(i)));
					}
				}
				if (info == null) {
					SLog.d("", "LDH : cityInfo == null");
					mPerformCurrentLocation = false;
					if (allThreadDeleted()) {
						hideRefreshDialog();
					}
					return;
				}

				info.setRealLocation(info.getLocation());
				info.setLocation("cityId:current");

				try{
					if (DBHelper.isRegisteredToCityList(mCtx, info.getLocation())) {
						DBHelper.updateCity(mCtx, info.getLocation(), info, dinfo, xmlinfo);
					} else {
						DBHelper.insertCity(mCtx, info, dinfo, xmlinfo);
					} 
				} catch (Exception e) {
					e.printStackTrace();
					ArrayList<String> locs = new ArrayList<String>();
					locs.add(info.getLocation());
					DBHelper.deleteCitys(mCtx, locs, true);
				}

				DaemonInterface.checkSameDaemonCityIdAtDate(mCtx);
			}
			mPerformCurrentLocation = false;
			if (allThreadDeleted() && !mPerformCurrentLocation) {
				hideRefreshDialog();
			}
		}
	};

	/**
	 * Clears the array slot only when position is in range, and removes from mHttpThreads only
	 * when it has more than position entries.
	 */
	public void deleteMe(int position) {
		if (mHttpInfoThreads != null) {
			if (position < mHttpInfoThreads.length) {
				mHttpInfoThreads[position] = null;
			}
		}
		if (mHttpThreads != null && mHttpThreads.size() > position) {
			mHttpThreads.remove(position);
		}
	}

	/**
	 * A null array, as left by stopHttpThread, also counts as all done.
	 */
	public boolean allThreadDeleted() {
		if (mHttpInfoThreads != null) {
			if (mHttpInfoThreads.length > 0) {
				for (int i = 0; i < mHttpInfoThreads.length; i++) {
					if (mHttpInfoThreads[i] != null) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Must run again after every setContentView, because the button and logo views are replaced.
	 */
	private void setEventListener() {
		mUpdateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDataRefresh(cityDataList);
			}
		});

		citylist_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no rows the logo does nothing; otherwise it opens a view intent for the
				// first row, using the real location for the current entry.
				if(cityDataList == null || cityDataList.size() == 0) return;
				String realCityId = cityDataList.get(0).getLocation();
				if(realCityId != null && realCityId.equals("cityId:current")){
					realCityId = cityDataList.get(0).getRealLocation();
				}
				Uri uri = setViewUri(mCtx, "DETAIL_HOME", realCityId);

				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	/**
	 * Only the "DETAIL_HOME" position produces a URI; any other value returns null. urlManager is
	 * created here if it is null.
	 */
	Uri setViewUri(Context Ctx, String postion, String location) {

		AccuweatherUiUtil mUiUtil = new AccuweatherUiUtil();

		Uri uri = null;

		if(urlManager == null)
			urlManager = new AccuWeatherUrlManager(mCtx);

		if (postion.equals("DETAIL_HOME")) {
			uri = (Uri) Util.makeQuickViewUri(mUiUtil.getLanguageString(Ctx), location);
		}
		return uri;
	}

	/**
	 * Shows a popup anchored to v, with items grayed through Util.menuItemGray using selLocation,
	 * and maps each item to its launcher. The popup is kept in optionMenuPopup so
	 * onConfigurationChanged can reopen it, and the dismiss listener clears that field.
	 */
	private void displayOptionMenu(final View v) {
		PopupMenu menuPopup = new PopupMenu(this, v);
		menuPopup.getMenuInflater().inflate(R.menu.weatherclockcitylistmenu_actionbar_option, menuPopup.getMenu());

		Menu menus = menuPopup.getMenu();
		Util.menuItemGray(WeatherClockCityList.this, menus, selLocation);

		menuPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				boolean retValue = false;
				switch (item.getItemId()) {

					case R.id.menu_Add:
						runAdd();
						retValue = true;
						break;
					case R.id.menu_Delete:
						runDelete();
						retValue = true;
						break;
					case R.id.menu_Search:
						runSearch();
						retValue = true;
						break;
					case R.id.menu_ChangeOrders:
						runChangeOrders();
						retValue = true;
						break;
					case R.id.menu_Settings:
						runSettings();
						retValue = true;
						break;
				}
				return retValue;
			}
		});

		optionMenuPopup = menuPopup;
		optionMenuPopup.setOnDismissListener(new PopupMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupMenu menu) {
				optionMenuPopup = null;
			}

		});
		menuPopup.show();

	}

}
