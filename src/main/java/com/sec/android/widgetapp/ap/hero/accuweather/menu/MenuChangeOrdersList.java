/*
 * Lets the user drag saved weather cities into a new order and writes that order back to the city
 * database. onCreate builds the action bar and views, loads the city list through DBHelper into
 * mOrgItemList, and copies it into mWorkingArrayList. OrderItemAdapter shows mWorkingArrayList and
 * reorders it in place on each drop. Under one application flag and setting, the first loaded city
 * is pulled out into a dimmed header row that cannot be dragged. doneRun persists
 * mWorkingArrayList and is called when finishing, on Save, on leaving through the home key and
 * before each reload. The update button starts a manual refresh behind a modal dialog, and
 * dismissing that dialog reloads the list from the database while keeping the scroll position.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.BManager;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.LocationGetter;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.RefreshManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MyCityData;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuweatherUiUtil;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import com.sec.android.widgetapp.ap.hero.accuweather.widget.DeviceDefaultChangeOrder;
import com.sec.android.widgetapp.ap.hero.accuweather.widget.DeviceDefaultChangeOrderAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MenuChangeOrdersList extends Activity {

	private DeviceDefaultChangeOrder mListView;
	boolean mIsLastScroll = false;
	private OrderItemAdapter mOrderAdapter;
	/**
	 * Cities as loaded from the database; when the header row is active, its city has already been
	 * removed from this list.
	 */
	private ArrayList<MyCityData> mOrgItemList;
	/**
	 * Backing list of the adapter; drops reorder it in place, and doneRun saves it.
	 */
	private ArrayList<MyCityData> mWorkingArrayList;
	private Handler mTouchHandle;
	private Context mCtx;
	private ActionBar actionbar = null;
	private RelativeLayout actionbarLayout = null;
	private LinearLayout actionbarBack = null;
	private TextView actionbarTitle = null;

	Handler mHandler = new Handler();

	private boolean mIsShownDst = true;

	/**
	 * Only the value 1 enables the pinned header row, together with the application flag and a
	 * registered "cityId:current" entry.
	 */
	private int mCheckCurrentCitySetting = 0;
	private boolean mHasCurrentCity = false;
	private MyCityData mCurrentCityData = null;
	private View mCurrentCityLayout = null;
	private ImageView mUpdateBtn = null;
	private ProgressBar mUpdateFlipper = null;
	private AccuWeatherUrlManager urlManager = null;
	private int tempScale;
	private RefreshManager mRefreshManager = null;
	private Dialog mPopupDialog = null;
	/**
	 * Set true in onCreate and onResume and false only in onDestroy, so it stays true while the
	 * activity is paused.
	 */
	private boolean mIsVisible = false;
	private Dialog mRefreshDialog = null;
	/**
	 * Set by onKeyDown for the home key and consumed by onUserLeaveHint, so the order is saved
	 * when the user leaves through home.
	 */
	private boolean mIsPressedHomeKey = false;
	private RelativeLayout citylist_logo;
	private Toast toastHint;
	private RelativeLayout mUpdateLayout = null;
	private boolean mIsTModel = false;
	/**
	 * Receives per-location refresh results from RefreshManager, reading RESPONSE_CODE and
	 * LOCATION_NAME from the message bundle.
	 */
	private Handler mUiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int rCode = msg.getData().getInt("RESPONSE_CODE");
			String loc = msg.getData().getString("LOCATION_NAME");
			if (mRefreshManager != null)
				SLog.d("", "mUH cnt = "+mRefreshManager.getRefreshCnt()+", rCode = "+rCode+", loc = "+loc);
			else  SLog.d("", "mRM is n, rCode = "+rCode+", loc = "+loc);
			// Closes the dialog once the manager reports no outstanding refreshes; the dialog's
			// dismiss listener then reloads the list.
			if (mRefreshManager != null && mRefreshManager.getRefreshCnt() <= 0) hideRefreshDialog();
			// A failure for any location except "cityId:current" closes the dialog and shows a
			// network error. A failed current-location refresh, for example rCode 500 with loc
			// "cityId:current", is only logged here.
			if (rCode != 200 && (loc == null || !loc.equals("cityId:current"))) {
				hideRefreshDialog();
				Util.toast(MenuChangeOrdersList.this, R.string.message_network_connnection_failed);
			}
		};
	};

	private AccessibilityDelegateCompat mAccessibilityDelegateCompat = new AccessibilityDelegateCompat() {
		@Override
		public boolean onRequestSendAccessibilityEvent(ViewGroup host,
				View child, AccessibilityEvent event) {
			SLog.d("", "onRequestSendAccessibilityEvent : " + event);
			return super.onRequestSendAccessibilityEvent(host, child, event);
		}

		@Override
		public boolean performAccessibilityAction(View host, int action,
				Bundle args) {
			SLog.d("", "performAccessibilityAction : " + action);
			return super.performAccessibilityAction(host, action, args);
		}
	};

	/**
	 * Order matters: initViews must run before setupListView and changeUpdateLayoutHeight, which
	 * use the views it finds. setIsTModel must run before setupListView, because the header row
	 * built there reads mIsTModel.
	 */
	@Override
	public void onCreate(Bundle s) {
		super.onCreate(s);
		mCtx = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Forces left-to-right layout on the window's root view whatever the locale direction.
		getWindow().getDecorView().getRootView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		setContentView(R.layout.weatherclockmenuchangeorder_actionbar_list);
		setupActionbar();

		SLog.setContext(this);
		setActivityVisibleState(true);

		initViews();
		setupViews();
		setIsTModel();
		setupListView(false);
		setEventListener();
		changeUpdateLayoutHeight(getResources().getConfiguration().orientation);
	}

	/**
	 * Two styles: on the Lollipop path the stock title and up arrow are used; otherwise a custom
	 * back-and-title view is inflated. Called again from onConfigurationChanged, which then
	 * inflates a fresh custom view.
	 */
	private void setupActionbar() {
		if (actionbar == null) {
			actionbar = getActionBar();
		}
		if (WeatherClockApplication.isLollipopOS == true) {
			if (actionbar != null) {
				actionbar.setDisplayUseLogoEnabled(false);
				actionbar.setDisplayShowTitleEnabled(true);
				actionbar.setDisplayShowCustomEnabled(false);
				actionbar.setTitle(R.string.menu_change_orders);
				actionbar.setDisplayHomeAsUpEnabled(true);
				}
		}else{
			if (actionbar != null) {
				actionbarLayout = (RelativeLayout) View.inflate(this,
					R.layout.actionbar_back_title, null);
				actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.tw_ab_transparent_light_holo));

				actionbar.setCustomView(actionbarLayout);

				actionbarTitle = (TextView)actionbarLayout.findViewById(R.id.actionbarTitleText);
				actionbarBack = (LinearLayout)actionbarLayout.findViewById(R.id.actionbarBack);
				ImageView v = (ImageView)actionbarBack.findViewById(R.id.backIcon);

				Drawable backIcon = getResources().getDrawable(R.drawable.tw_ic_ab_back_holo_light);
				backIcon.setAutoMirrored(true);
				v.setBackground(backIcon);;
				actionbar.setDisplayShowHomeEnabled(false);
				actionbar.setDisplayUseLogoEnabled(false);
				actionbar.setDisplayShowTitleEnabled(false);
				actionbar.setDisplayShowCustomEnabled(true);

				actionbarTitle.setText(R.string.menu_change_orders);
				actionbarBack.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});

				// Screen readers announce the screen title followed by the back label, joined by a
				// comma.
				actionbarBack.setContentDescription(mCtx.getResources().getString(R.string.menu_change_orders_tts) + ", " + mCtx.getResources().getString(R.string.menu_back_tts));
			}
		}

	}

	/**
	 * The RefreshManager created here is shared by getDataRefresh, the refresh dialog callbacks
	 * and mUiHandler.
	 */
	private void initViews() {

		mListView = (DeviceDefaultChangeOrder)findViewById(R.id.settings_list);

		citylist_logo = (RelativeLayout)findViewById(R.id.list_logo);

		mUpdateBtn = (ImageView) findViewById(R.id.detailupdatebtn);
		mUpdateFlipper = (ProgressBar) findViewById(R.id.detailupdateflipper);

		mUpdateLayout = (RelativeLayout)findViewById(R.id.updateLayout);

		mRefreshManager = new RefreshManager(mCtx);
		urlManager = new AccuWeatherUrlManager(mCtx);
	}

	private void setupViews() {
		// DST icons follow a resource flag but are always hidden when WeatherClockApplication's
		// carrier flag is set.
		mIsShownDst = getResources().getBoolean(R.bool.dst_icon_shown);
		if (WeatherClockApplication.isVerizon) {
			mIsShownDst = false;
		}
	}

	/**
	 * Rebuilds all list state from the database. When isRefreshed is true, mWorkingArrayList still
	 * holds the on-screen order from before the reload, and the fresh list is rearranged to match
	 * it.
	 */
	private void setupListView(boolean isRefreshed)
	{	
		mHasCurrentCity = DBHelper.isRegisteredToCityList(this, "cityId:current");
		mCheckCurrentCitySetting = DBHelper.getCheckCurrentCityLocation(this);
		mOrgItemList = DBHelper.getAllCityListForChangeOrder(mCtx, mCheckCurrentCitySetting);
		tempScale = DBHelper.getTempScaleSetting(mCtx);
		// The header must be split off before the reorder below, so both lists hold only draggable
		// cities when their sizes are compared.
		if(WeatherClockApplication.isCurCityAtTopInCityList && mHasCurrentCity && mCheckCurrentCitySetting==1) {
			getCurrentData();
		}
		if(isRefreshed){
			makemOrgItemListOrderSameWithWorkingList();
		}
		getWorkingDataList();
		setupAdapter();
	}

	/**
	 * Reorders mOrgItemList to follow the location ids in mWorkingArrayList, matching each id to
	 * the first entry with an equal location. For example, working [B, A, C] and loaded [A, B, C]
	 * give [B, A, C]. Nothing is reordered when the sizes differ. mWorkingArrayList is left null,
	 * so getWorkingDataList must follow.
	 */
	private void makemOrgItemListOrderSameWithWorkingList() {
		if(mOrgItemList != null && mWorkingArrayList != null)
		{
			int orgItemSize = mOrgItemList.size();
			int workingItemSize = mWorkingArrayList.size();

			if(orgItemSize == workingItemSize)
			{
				String[] refLocationArray = new String[workingItemSize];

				for(int i = 0; i < workingItemSize; i++){
					refLocationArray[i] = mWorkingArrayList.get(i).getLocation();
				}

				int refLocationArraySize = refLocationArray.length;
				ArrayList<MyCityData> newOrgItemList = new ArrayList<MyCityData>();

				// Nested scan, so the cost grows with the square of the list size. A working id
				// with no match is skipped, which leaves the new list shorter.
				for(int i = 0; i<refLocationArraySize; i++){
					String tempLoc = refLocationArray[i];
					for(int j = 0; j<orgItemSize; j++)
					{
						if(mOrgItemList.get(j).getLocation().equals(tempLoc))
						{
							newOrgItemList.add(mOrgItemList.get(j));
							break;
						}
					}
				}
				mWorkingArrayList.clear();
				mWorkingArrayList = null;

				mOrgItemList.clear();
				mOrgItemList = newOrgItemList;

				for(int i = 0; i<refLocationArraySize; i++){
					refLocationArray[i] = null;
				}

			}else{
				SLog.d("", "mOS size invalid");
			}
		}
		else {
			SLog.d("", "mOS invalid arg");
		}
	}
	/**
	 * Moves index 0 of the loaded list into a freshly inflated header row, which removes it from
	 * mOrgItemList and so from dragging and from mWorkingArrayList. An empty or null list leaves
	 * no header.
	 */
	private void getCurrentData() {
		if(mOrgItemList == null || mOrgItemList.size()==0)
		{
			SLog.d("", "OIL null or size 0");
			return;
		}

		mCurrentCityLayout =	View.inflate(mCtx, R.layout.weatherclockcitylistrow_list, null);

		if(mCurrentCityLayout == null)
		{
			SLog.d("", "CCL is null");
		} else {

			setMyCityData(null, mCurrentCityLayout, mOrgItemList.get(0));
			changeListViewParamsBeforDrag(mCurrentCityLayout);
			mListView.addHeaderView(mCurrentCityLayout);	
			mCurrentCityData = mOrgItemList.get(0);
			mOrgItemList.remove(0);
		}
	}

	/**
	 * A separate copy lets drops change the working order while mOrgItemList keeps the loaded
	 * order.
	 */
	private void getWorkingDataList() {
		mWorkingArrayList = new ArrayList<MyCityData>();	
		mWorkingArrayList.addAll(mOrgItemList);

	}

	/**
	 * Wires the adapter into the drag-and-drop list. setDragGrabHandlePadding then resets the
	 * handle gravity to left and vertically centred before drag listening is enabled.
	 */
	private void setupAdapter() {
		mOrderAdapter = new OrderItemAdapter(this, R.layout.weatherclockcitylistrow_list, mWorkingArrayList);

		mListView.setHapticFeedbackEnabled(false);

		mListView.setOrderItemAdapter(mOrderAdapter);

		mListView.setDragGrabHandleDrawable(R.drawable.changeorder_icon_selector);
		mListView.setDndMode(true);
		mListView.setDragGrabHandlePositionGravity(Gravity.LEFT|Gravity.TOP);
		setDragGrabHandlePadding();
		mListView.setDndListener();
	}

	private void setEventListener() {

		if(mUpdateBtn!=null){
			mUpdateBtn.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// Passes the working list only so an empty or null list can stop the refresh;
					// the refresh itself does not take the list.
					getDataRefresh(mWorkingArrayList);
				}
			});
		}
		
		if(citylist_logo != null){
			citylist_logo.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				if(mOrgItemList == null || mOrgItemList.size()==0)
				{
					return;
				} else {
					// When the header is active, index 0 here is the first draggable city, not the
					// header city. The "cityId:current" placeholder is swapped for its real
					// location id before the URI is built.
					String realCityId = mOrgItemList.get(0).getLocation();
					if (null != realCityId && realCityId.equals("cityId:current")) {
						realCityId = mOrgItemList.get(0).getRealLocation();
					}
					Uri uri = setViewUri(mCtx, "DETAIL_HOME", realCityId); 
					Intent intent = new Intent(Intent.ACTION_VIEW); 
					intent.setData(uri);
					startActivity(intent);
				}
			}
		});
      }
  }

	/**
	 * Only the "DETAIL_HOME" position yields a URI; any other value returns null. urlManager is
	 * recreated if it has been cleared.
	 */
	Uri setViewUri(Context context, String postion, String location) {
		AccuweatherUiUtil mUiUtil = new AccuweatherUiUtil();
		Uri uri = null;
		if (null == urlManager) {
			urlManager = new AccuWeatherUrlManager(mCtx);
		}
		if (postion.equals("DETAIL_HOME"))
			uri = AccuWeatherUrlManager.appendPartnerCodeAt(urlManager.makeQuickViewUri(mUiUtil.getLanguageString(context), location, tempScale));
		return uri;
	}

	// Starts a manual refresh after checking the network and location settings
	public void getDataRefresh(final ArrayList<MyCityData> cityDataList) {
		SLog.d("", "CL DRf Start");
		// A null list returns silently. The cancel flag is cleared next, so a cancel from an
		// earlier refresh does not stop this one.
		if(cityDataList == null) return;
		mRefreshManager.setRefreshCanceled(false);
		if (!AdvancedHttpClient.isNetWorkConnected(this)) {
			Util.toast(this, R.string.message_network_unavailable);
		} else {
			// Location checks apply only when a header current-location city exists.
			if (mCurrentCityData != null) {
				int locationSetting = Util.getLocationCheck(mCtx);
				// With location check result 3008, the GPS-only popup is shown unless the user
				// opted out or the carrier flag is set. The refresh then starts from the popup's
				// callback, and the method returns.
				if (3008 == locationSetting) {
					boolean gpsOnlyPopUp = Util.getPreferenceGPSOnlyDoNotShow(this);

					if(!gpsOnlyPopUp && !WeatherClockApplication.isVerizon) {
						mPopupDialog = Util.showGPSonlyDialog(this, new LocationGetter(){
							public void getLocation(){
								mPopupDialog.dismiss();
								if (cityDataList.size() > 0) {
									startUpdateAnimation();
									showRefreshDialog();
									mRefreshManager.doManualRefresh(1, mUiHandler, null);
								}
							}
						});
						return;
					}
				}
				// Result 3003 with the carrier flag set, or any setting where location is
				// unavailable, shows the GPS-off dialog and starts no refresh.
				if (3003 == locationSetting && WeatherClockApplication.isVerizon) {
					mPopupDialog = Util.showGPSoffDialog(this);
					return;
				}else if (!Util.isLocationAvailable(mCtx, false)) {
					mPopupDialog = Util.showGPSoffDialog(this);
					return;
				}
			}

			// An empty city list starts neither the animation nor a refresh.
			if (cityDataList.size() > 0) {
				startUpdateAnimation();
				showRefreshDialog();
				mRefreshManager.doManualRefresh(1, mUiHandler, null);
			} 
		}
	}

	/**
	 * Replaces the update button with the progress bar and moves focus to it; both views are
	 * expected from initViews.
	 */
	private void startUpdateAnimation() {
		mUpdateBtn.setEnabled(false);
		mUpdateBtn.setVisibility(View.INVISIBLE);
		mUpdateFlipper.setVisibility(View.VISIBLE);
		mUpdateFlipper.setFocusable(true);
		mUpdateFlipper.requestFocus();		
	}

	/**
	 * If either view reference is missing, it is looked up again at most 4 times, because temp_seq
	 * runs 4, 3, 2, 1 before the loop stops. The button is restored only when both are found.
	 */
	private void stopRefreshAnimation() {
		if (mUpdateFlipper == null || mUpdateBtn == null ) {
			int temp_seq = 5;
			while ((mUpdateFlipper == null || mUpdateBtn == null ) && --temp_seq>0) {
				mUpdateFlipper = (ProgressBar) findViewById(R.id.detailupdateflipper);
				mUpdateBtn = (ImageView)findViewById(R.id.detailupdatebtn);
			}
		}

		if(mUpdateFlipper != null && mUpdateBtn != null ){
			mUpdateBtn.setEnabled(true);
			mUpdateBtn.setVisibility(View.VISIBLE);
			mUpdateFlipper.setVisibility(View.GONE);
			mUpdateBtn.setFocusable(true);
			mUpdateBtn.requestFocus();	
		}
	}

	/**
	 * Keeps the screen on while refreshing; the flag is cleared in the dismiss listener. A dialog
	 * already showing is reused rather than stacked.
	 */
	private void showRefreshDialog() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (!isActivityVisible()) return;

		SLog.i("", " RefreshDialog Show! ");
		if (mRefreshDialog == null) {

			mRefreshDialog = CommonDialog.showDialog(this, 1007, new DialogInteraction() {
				
				@Override
				public void click(int buttonType) {
					// Pressing the dialog button cancels the refresh, then broadcasts to the
					// provider with -1.
					if (mRefreshManager != null) {
						mRefreshManager.setRefreshCanceled(true);
						mRefreshManager.cancleRefresh();
					}
					BManager.sendBroadCastToProviderAfterCheckingSupportClock(mCtx, -1, "WCD SDC");
					
				}
			});
			
			// Every dismissal ends up here, whether from the button, from hideRefreshDialog after
			// results arrive, or otherwise. It stops the animation and reloads the list, which is
			// how refreshed weather reaches the rows.
			mRefreshDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					mRefreshDialog=null;
					if (mRefreshManager != null) {
						mRefreshManager.cancleRefresh();
						mRefreshManager.setRefreshCanceled(true);
					}
					stopRefreshAnimation();
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					refreshListView();
				}
			});
			mRefreshDialog.setCanceledOnTouchOutside(false);
			mRefreshDialog.show();
		}
	}

	public void refreshListView() {
		// Keeps the scroll position across the reload
		if (!isActivityVisible()) return;

		// Saves the current drag order first, so the reload from the database does not bring back
		// the old order.
		doneRun();
		// Records the first visible position and its child's top offset. For example, position 3
		// with top -20 is restored below as setSelectionFromTop(3, -20).
		int selectedItem = mListView.getFirstVisiblePosition();
		int listviewTop = 0;
		View v = mListView.getChildAt(0);
		if(v != null){
			listviewTop = v.getTop();
		}

		// The old header is removed because setupListView may add a newly built one.
		if(mCurrentCityLayout != null){
			mListView.removeHeaderView(mCurrentCityLayout);
		}
		setupListView(true);

		mListView.setSelectionFromTop(selectedItem, listviewTop);
		mListView.invalidate();
	}

	/**
	 * Dismissing runs the dismiss listener, which already nulls the field. Any exception from
	 * dismiss is ignored, and the field is nulled again either way.
	 */
	private void hideRefreshDialog() {
		if(mRefreshDialog != null) {
			try {
				mRefreshDialog.dismiss();
			} catch (Exception e) {
			}
			mRefreshDialog = null;
		}
	}

	public void setActivityVisibleState(boolean onoff) {
		mIsVisible = onoff;
	}

	public boolean isActivityVisible() {
		return mIsVisible;
	}

	/**
	 * Handle padding is 12dp in portrait and 16dp in landscape. Any other orientation keeps the
	 * previous padding.
	 */
	private void setDragGrabHandlePadding() {
		if (mListView != null) {
			final int orientation = mCtx.getResources().getConfiguration().orientation;
			mListView.setDragGrabHandlePositionGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				mListView.setDragGrabHandlePadding(   Util.getPixelFromDP(mCtx, 12),0,0,0);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mListView.setDragGrabHandlePadding( Util.getPixelFromDP(mCtx, 16),0,0,0);
			}
		}
	}

	/**
	 * Always sets RESULT_OK with the launching intent. If mWorkingArrayList is empty, nothing is
	 * written. If the database update returns -1, the result becomes 999 with no data.
	 */
	public void doneRun() {
		Intent intent = getIntent();
		setResult(RESULT_OK, intent);	

		if (!mWorkingArrayList.isEmpty()) {
			Calendar calendar = Calendar.getInstance();
			ArrayList<MyCityData>  mCLItemArray = DBHelper.getAllCityListIncludedCurrentLocation(mCtx, calendar,  DBHelper.getTempScaleSetting(mCtx)); 
			ArrayList<MyCityData> saveList = new ArrayList<MyCityData>(mWorkingArrayList);
			// Each "cityId:current" entry read back from the database is inserted at index 0. This
			// happens whenever the application flag is set, even if no header was shown.
			if(WeatherClockApplication.isCurCityAtTopInCityList)
			{
				for (int i = 0; i < mCLItemArray.size(); i++) {
					if(mCLItemArray.get(i).getLocation().equals("cityId:current"))
					{
						MyCityData mCLItem = mCLItemArray.get(i);
						saveList.add(0, mCLItem);
					}
				}
			}
			int result = DBHelper.updateChangeOrderForGrid(mCtx, saveList);

			if (-1 == result) {
				setResult(999, null);
			}
		}		
	}

	/**
	 * Saving only while finishing covers back navigation and every finish() call, including the
	 * action bar back button.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (this.isFinishing()) {
			doneRun();
		}
	}

	/**
	 * Returning false keeps the options menu from being shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menus) {
		super.onCreateOptionsMenu(menus);
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		// Home and Cancel both finish, and onPause then saves the order anyway. Save writes the
		// order without closing the screen.
		case android.R.id.home:
		case R.id.menu_Cancel:
			finish();
			break;

		case R.id.menu_Save:
			doneRun();
			break;
		default:
			handled = false;
			break;
		}

		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SLog.setContext(this);
		// The menu is rebuilt on resume only on devices flagged as using hardware keys.
		if (WeatherClockApplication.HARDKEY_USE)
			invalidateOptionsMenu();
		setActivityVisibleState(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the visible flag makes late refresh callbacks return early in showRefreshDialog
		// and refreshListView.
		setActivityVisibleState(false);
		cleanResource();
	}

	/**
	 * Clears the city lists, drops view and action bar references, and removes pending messages
	 * from the handlers that are set.
	 */
	public void cleanResource() {

		mListView = null;

		if (mOrderAdapter != null) {
			mOrderAdapter.clear();
			mOrderAdapter = null;
		}

		if(mOrgItemList != null) {
			mOrgItemList.clear();
			mOrgItemList = null;
		}

		if(mWorkingArrayList != null) {
			mWorkingArrayList.clear();
			mWorkingArrayList = null;
		}		
		if (mTouchHandle != null) {
			mTouchHandle.removeCallbacksAndMessages(null);
			mTouchHandle = null;
		}

		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		mListView = null;
		actionbar = null;
		mOrderAdapter = null;
		actionbar = null;
		actionbarLayout = null;
		actionbarBack = null;
		actionbarTitle = null;

		if(mCurrentCityData != null) {
			mCurrentCityData = null;
		}

		if(mCurrentCityLayout != null) { 
			mCurrentCityLayout = null;
		}

	}

	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		setupActionbar();

		if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) && toastHint != null) {
			toastHint.cancel();
			toastHint = null;
		}
		// Re-setting the adapter makes the rows bind again, so getView applies the layout sizes
		// for the new orientation.
		mOrderAdapter.setViewResourceId(R.layout.weatherclockcitylistrow_list); 
		mListView.setOrderItemAdapter(mOrderAdapter);

		// Same header condition as setupListView. The header is rebuilt from mCurrentCityData
		// rather than from the database, so it keeps the data loaded earlier.
		if(WeatherClockApplication.isCurCityAtTopInCityList && mHasCurrentCity && mCheckCurrentCitySetting == 1) {
			mListView.removeHeaderView(mCurrentCityLayout);		
			mCurrentCityLayout =  View.inflate(mCtx, R.layout.weatherclockcitylistrow_list, null);
			setMyCityData(null, mCurrentCityLayout, mCurrentCityData);
			mListView.addHeaderView(mCurrentCityLayout);	
		}

		setDragGrabHandlePadding();	
		if(mCurrentCityLayout != null){
			changeListViewParamsBeforDrag(mCurrentCityLayout);
		}
		changeUpdateLayoutHeight(newConfig.orientation);	
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		if (mIsPressedHomeKey) {
			doneRun();
			mIsPressedHomeKey = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == 3) /*keycode_home*/{
			mIsPressedHomeKey = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does nothing beyond logging when the view is null or has no selector frame.
	 */
	private void changeListViewParamsBeforDrag(View view)
	{
		if(view == null)
		{
			SLog.d("","view is null");
		} else {
			FrameLayout selectorLayout = (FrameLayout)view.findViewById(R.id.selector);
			if(selectorLayout != null)
			{
				// Dims the header row that cannot be dragged
				selectorLayout.setBackgroundColor(Color.parseColor("#50000000"));
			}
		}
	}
	/**
	 * Sets the city-name block's start margin and width per orientation: 46dp and 226dp in
	 * portrait, 50dp and 376dp in landscape. The row layout must contain mycitydatanameLayout
	 * inside a RelativeLayout.
	 */
	private void changeListViewRowLayoutParams(View view)
	{
		LinearLayout mycitydatanameLayout =(LinearLayout)view.findViewById(R.id.mycitydatanameLayout);
		RelativeLayout.LayoutParams mycitydatanameLayoutParam = (RelativeLayout.LayoutParams)mycitydatanameLayout.getLayoutParams();

		final int orientation = mCtx.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			mycitydatanameLayoutParam.setMarginStart(Util.getPixelFromDP(mCtx, 46));
			mycitydatanameLayoutParam.width = Util.getPixelFromDP(mCtx, 226);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mycitydatanameLayoutParam.setMarginStart(Util.getPixelFromDP(mCtx, 50));
			mycitydatanameLayoutParam.width = Util.getPixelFromDP(mCtx, 376);
		}

		mycitydatanameLayout.setLayoutParams(mycitydatanameLayoutParam);

	}
	/**
	 * Fills either a recycled list row, through its ViewHolder, or the header view, found by id.
	 * The holder wins when both are given. It returns early if the data is null or neither target
	 * is given.
	 */
	private void setMyCityData(final ViewHolder viewHolder, View currentCityLayoutView, MyCityData myCityData) {

		if (myCityData == null || (viewHolder == null && currentCityLayoutView==null)) {
			SLog.d("", "sWD arg n");
			return;
		}

		RelativeLayout contentsLayout;
		FrameLayout selector;
		FrameLayout stroke;
		TextView name;
		TextView state_name;
		TextView time;
		TextView time_ampm;
		TextView currentTemp;
		TextView highTemp;
		TextView lowTemp;
		ImageView weathericon;   
		ImageView centorfahren;
		ImageView current;
		ImageView dst;

		if (viewHolder != null) {
			contentsLayout = viewHolder.tv_contentsLayout;
			selector = viewHolder.tv_selector;
			stroke = viewHolder.tv_stroke;
			name = viewHolder.tv_name;
			state_name = viewHolder.tv_state_name;
			time = viewHolder.tv_time;
			time_ampm = viewHolder.tv_time_ampm;
			currentTemp = viewHolder.tv_currentTemp;
			highTemp = viewHolder.tv_highTemp;
			lowTemp = viewHolder.tv_lowTemp;
			weathericon = viewHolder.tv_weathericon;
			centorfahren = viewHolder.tv_centorfahren;
			current = viewHolder.tv_current;
			dst = viewHolder.tv_dst;
			// List rows get a fully transparent selector, while the header branch below uses the
			// dimmed colour.
			selector.setBackgroundColor(Color.parseColor("#00000000"));
		} else {
			contentsLayout =(RelativeLayout)currentCityLayoutView.findViewById(R.id.contentsLayout);
			selector = (FrameLayout)currentCityLayoutView.findViewById(R.id.selector);
			stroke = (FrameLayout)currentCityLayoutView.findViewById(R.id.stroke);
			name = (TextView)currentCityLayoutView.findViewById(R.id.mycitydataname);
			state_name = (TextView)currentCityLayoutView.findViewById(R.id.mycitydatastatename);
			time = (TextView)currentCityLayoutView.findViewById(R.id.mycitydatatime);
			time_ampm = (TextView)currentCityLayoutView.findViewById(R.id.mycitydatatimeampm);
			currentTemp = (TextView)currentCityLayoutView.findViewById(R.id.mycitydatacurrenttemp);
			highTemp = (TextView)currentCityLayoutView.findViewById(R.id.weatherTempHigh);
			lowTemp = (TextView)currentCityLayoutView.findViewById(R.id.weatherTempLow);
			weathericon = (ImageView)currentCityLayoutView.findViewById(R.id.mycitydataweathericon);
			centorfahren = (ImageView)currentCityLayoutView.findViewById(R.id.mycitycurrentcentigrade);
			current = (ImageView)currentCityLayoutView.findViewById(R.id.currentlocationicon);
			dst = (ImageView)currentCityLayoutView.findViewById(R.id.dst_icon);
			selector.setBackgroundColor(Color.parseColor("#50000000"));
		}

		// Day or night, worked out from the city's time zone and sunrise and sunset times, picks
		// both the icon and the background.
		boolean isDay = Util.checkDayOrNight(myCityData.getTimeZone(), myCityData.getSunRaiseTime(), myCityData.getSunSetTime());

		name.setText(myCityData.getName());
		state_name.setText(myCityData.getState());
		time.setText(myCityData.getTime());
		time_ampm.setVisibility(View.GONE);
		time_ampm.setText(null);
		currentTemp.setText(String.format("%s",myCityData.getTempCurrent()));
		highTemp.setText(String.format("%s",myCityData.getTempHigh()));
		lowTemp.setText(String.format("%s",myCityData.getTempLow()));

		if (WeatherClockApplication.SamsungNumber3L != null) {
			currentTemp.setTypeface(WeatherClockApplication.SamsungNumber3L);
			highTemp.setTypeface(WeatherClockApplication.SamsungNumber3L);
			lowTemp.setTypeface(WeatherClockApplication.SamsungNumber3L);
		}
		weathericon.setImageResource(Util.setTodayWeatherIcon(myCityData.getWeatherIcon(), 3, isDay));

		int res = Util.getTodayBG(mCtx, isDay, myCityData.getWeatherIcon(), 258);
		// A result of -1 or lower leaves the row background unchanged.
		if(res > -1) contentsLayout.setBackgroundResource(res);

		// A tempScale of 1 shows the Celsius badge and any other value shows Fahrenheit. mIsTModel
		// picks between two drawable sets.
		if(tempScale == 1) {
			if(mIsTModel) centorfahren.setImageResource(R.drawable.weather_list_ic_temp_c);
			else centorfahren.setImageResource(R.drawable.weather_list_temp_c);
		}
		else {
			if(mIsTModel) centorfahren.setImageResource(R.drawable.weather_list_ic_temp_f);
			else centorfahren.setImageResource(R.drawable.weather_list_temp_f);
		}

		// When DST icons are disabled, the icon's visibility is left as inflated and not updated
		// here.
		if (mIsShownDst)
		{
			if(Integer.valueOf(myCityData.getDst()) > 0) {
				dst.setVisibility(View.VISIBLE);
			} else {
				dst.setVisibility(View.GONE);
			}
		}

		if(myCityData.getIsCurrentLocation()) {
			current.setVisibility(View.VISIBLE);

		} else {
			current.setVisibility(View.GONE);
		}

		stroke.setBackground(null);
		stroke.bringToFront();
		selector.bringToFront();
		// The current-location row's spoken description is prefixed with the GPS info title and a
		// comma.
		contentsLayout.setContentDescription((myCityData.getIsCurrentLocation() ? mCtx.getResources().getString(R.string.dialog_title_gps_info) + ", " : "") + 
				Util.getGridCityListTTS(mCtx, tempScale, myCityData.getName(), myCityData.getState(), myCityData.getTime(), myCityData.getTempCurrent(), myCityData.getWeatherDesc()));
		ViewCompat.setAccessibilityDelegate(contentsLayout, mAccessibilityDelegateCompat);

	}

	/**
	 * Adapter over mWorkingArrayList. Its drop handling changes that list directly, so the saved
	 * order is the adapter's order.
	 */
	public class OrderItemAdapter extends DeviceDefaultChangeOrderAdapter {

		private int mLayoutResId;
		private LayoutInflater mLayoutInflater;
		ArrayList<TextView> arrWeatherInfo;

		public OrderItemAdapter(Context context, int textViewResourceId, List<MyCityData> objects) {
			super(context, textViewResourceId, objects);
			mLayoutResId = textViewResourceId;
			mLayoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		public void setViewResourceId(int viewResourceId) {
			mLayoutResId = viewResourceId;
		}  

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;

			ViewHolder viewHolder = null;

			if (v == null) {
				v = mLayoutInflater.inflate(mLayoutResId, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_contentsLayout = (RelativeLayout)v.findViewById(R.id.contentsLayout);
				viewHolder.tv_selector = (FrameLayout)v.findViewById(R.id.selector);
				viewHolder.tv_stroke = (FrameLayout)v.findViewById(R.id.stroke);
				viewHolder.tv_name = (TextView)v.findViewById(R.id.mycitydataname);
				viewHolder.tv_state_name = (TextView)v.findViewById(R.id.mycitydatastatename);
				viewHolder.tv_time = (TextView)v.findViewById(R.id.mycitydatatime);
				viewHolder.tv_time_ampm = (TextView)v.findViewById(R.id.mycitydatatimeampm);
				viewHolder.tv_currentTemp = (TextView)v.findViewById(R.id.mycitydatacurrenttemp);
				viewHolder.tv_highTemp = (TextView)v.findViewById(R.id.weatherTempHigh);
				viewHolder.tv_lowTemp = (TextView)v.findViewById(R.id.weatherTempLow);
				viewHolder.tv_weathericon = (ImageView)v.findViewById(R.id.mycitydataweathericon);
				viewHolder.tv_centorfahren = (ImageView)v.findViewById(R.id.mycitycurrentcentigrade);
				viewHolder.tv_current= (ImageView)v.findViewById(R.id.currentlocationicon);
				viewHolder.tv_dst = (ImageView)v.findViewById(R.id.dst_icon);
				
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			if(v != null){
				changeListViewRowLayoutParams(v);
			}
			MyCityData myCityData = (MyCityData) getItem(position);

			if (myCityData != null) {
				setMyCityData(viewHolder, null, myCityData);
			}

			return v;
		}

		/**
		 * Every adapter row can be dragged and dropped anywhere. The pinned header is outside the
		 * adapter, so it never takes part.
		 */
		@Override
		public boolean allowDrag(int position) {
			return true;
		}

		@Override
		public boolean allowDrop(int from, int to) {
			return (true);
		}

		/**
		 * Starts from an offset of 1 and a softness of 4, and raises them only for four exact
		 * values of the system resolution. It then gathers the holder's text views, clears their
		 * shadows and applies the new shadow.
		 */
		public void setStrokeAndShadow(ViewHolder holder)
		{
			int resolution = Util.getSystemResolution(MenuChangeOrdersList.this);
			float strokeSize = 1f;
			int strokeColor = Color.BLACK;
			float strokeOffset = 0.45f;
			float shadowAngle = 90f;
			float shadowOffset = 1f;
			float shadowSoftness = 4f;
			int shadowColor = Color.BLACK;
			float shadowOpacity = 0.8f;


			if(resolution == 2073600)
			{
				shadowOffset = 2f;
				shadowSoftness = 5f;
			}else if (resolution == 921600)
			{
				shadowOffset = 1f;
			}else if (resolution == 518400)
			{
				shadowOffset = 1f;
			}else if (resolution == 3686400)
			{
				shadowOffset = 3f;
				shadowSoftness = 5f;
			}

			getArrayList(holder);

			clearTextEffect();		

			setTextShadow(resolution, shadowAngle, shadowOffset, shadowSoftness, shadowColor, shadowOpacity);

			setTextStroke(resolution, strokeSize, strokeColor, strokeOffset);
		}

		/**
		 * Replaces the list of text views that clearTextEffect and setTextShadow act on with those
		 * of the given holder.
		 */
		public void getArrayList(ViewHolder holder)
		{
			arrWeatherInfo = new ArrayList<TextView>();

			arrWeatherInfo.add(holder.tv_name);
			arrWeatherInfo.add(holder.tv_currentTemp);
			arrWeatherInfo.add(holder.tv_highTemp);
			arrWeatherInfo.add(holder.tv_lowTemp);
			arrWeatherInfo.add(holder.tv_state_name);
			arrWeatherInfo.add(holder.tv_time);
			arrWeatherInfo.add(holder.tv_time_ampm);

		}

		public void clearTextEffect()
		{
			if(arrWeatherInfo != null)
			{
				for(int j = 0 ; j < arrWeatherInfo.size() ; j++)
					if(arrWeatherInfo.get(j) != null)
						arrWeatherInfo.get(j).setShadowLayer(0, 0, 0, 0);
			}
		}

		public void setTextStroke(int resolution, float strokeSize, int strokeColor, float strokeOffset)
		{
			// The SDK's TextView has no stroke effect.
		}

		/**
		 * The offset is split by angle. At 90 degrees, dx is offset × cos 90° ≈ 0 and dy equals
		 * the offset, so the shadow falls straight down. An opacity of 0.8 gives alpha (int)(0.8 ×
		 * 255) = 204.
		 */
		public void setTextShadow(int resolution, float shadowAngle, float shadowOffset, float shadowSoftness, int shadowColor, float shadowOpacity)
		{
			if(arrWeatherInfo != null)
			{
				for(int j = 0; j < arrWeatherInfo.size(); j++)
				{	
					if(arrWeatherInfo.get(j) != null)
						arrWeatherInfo.get(j).setShadowLayer(shadowSoftness, (float) (shadowOffset * Math.cos(Math.toRadians(shadowAngle))), (float) (shadowOffset * Math.sin(Math.toRadians(shadowAngle))), Color.argb((int) (shadowOpacity * 255), Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));
				}

			}
		}

		/**
		 * Change notifications are held off during the remove and the insert, so the list
		 * refreshes once. For example, [A, B, C] with from 0 and to 2 becomes [B, C] and then [B,
		 * C, A].
		 */
		@Override
		public void dropDone(int from, int to) {

			final MyCityData draggedObj = (MyCityData) getItem(from);

			setNotifyOnChange(false);
			remove(draggedObj);
			insert(draggedObj, to);
			notifyDataSetChanged();
			SLog.e("","done ok?? " + !mOrgItemList.equals(mWorkingArrayList)); 
		}
	}

	/**
	 * Child views of one row, cached on the row's tag so setMyCityData can skip findViewById on
	 * recycled rows.
	 */
	static class ViewHolder {
		RelativeLayout tv_contentsLayout;
		FrameLayout tv_selector;
		FrameLayout tv_stroke;
		TextView tv_name;
		ImageView tv_weathericon;   
		ImageView tv_centorfahren;
		ImageView tv_current;
		TextView tv_state_name;
		TextView tv_time;
		TextView tv_time_ampm;
		TextView tv_currentTemp;
		TextView tv_highTemp;
		TextView tv_lowTemp;
		ImageView tv_dst; 
	}


	/**
	 * The update bar is 36dp high in portrait and 35dp in landscape. Other orientations keep the
	 * current height.
	 */
	private void changeUpdateLayoutHeight(int orientation){

		RelativeLayout.LayoutParams changeUpdateLayoutParam = (RelativeLayout.LayoutParams)mUpdateLayout.getLayoutParams();		
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			changeUpdateLayoutParam.height = Util.getPixelFromDP(mCtx, 36);
		
		}else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			changeUpdateLayoutParam.height = Util.getPixelFromDP(mCtx, 35);
		}
		mUpdateLayout.setLayoutParams(changeUpdateLayoutParam);
	}

	/**
	 * Read from a resource flag; it picks the alternate temperature-unit drawables in
	 * setMyCityData.
	 */
	private void setIsTModel() {
		mIsTModel = (boolean) ((getResources().getBoolean(R.bool.support_trans_widget)));
	}
}
