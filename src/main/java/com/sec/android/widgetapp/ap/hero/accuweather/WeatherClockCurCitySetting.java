/*
 * Shows a one-row list for the device's current location, with a switch that turns it on or off,
 * and lets the user open that city's detail screen. onCreate and refreshUI rebuild cityList from
 * DBHelper, and the activity and its adapter share that list. Turning the switch on calls
 * getCurrentLocation, then getLocationInfo, then MyCurrentLocation. MyCurrentLocation reports back
 * through getLocDataHandler. That handler saves the city under the fixed key "cityId:current",
 * shows popups or toasts, and always ends with refreshUI. A hidden sequence of volume keys opens a
 * dialog that sets the SLog level and saves it to SharedPreferences.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.widgetapp.ap.hero.accuweather.appservice.MyCurrentLocation;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.MyLinearLayout;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.ArrayList;

public class WeatherClockCurCitySetting extends Activity {
	
	// ==============================================================
	// = Variables for test
	// ==================================================================

	private static String keyBuf 				= "";
	// Volume key sequence that opens the SLog settings dialog
	private static final String mappingKey		= String.valueOf(KeyEvent.KEYCODE_VOLUME_UP) + String.valueOf(KeyEvent.KEYCODE_VOLUME_UP) + String.valueOf(KeyEvent.KEYCODE_VOLUME_DOWN) + String.valueOf(KeyEvent.KEYCODE_VOLUME_DOWN) + String.valueOf(KeyEvent.KEYCODE_VOLUME_UP) + String.valueOf(KeyEvent.KEYCODE_VOLUME_DOWN);
	/**
	 * Level picked in the SLog dialog: 0 on, 1 off, 2 the third radio choice. It is only saved
	 * when the dialog's Ok button calls setSLog.
	 */
	private static int  mSlogState				= 0;
	private TextView mSlogText 					= null;
	private TextView mCityCount 				= null;
	private RadioGroup LogGroup					= null;
	private EditText mSlogEdit 					= null;
	//====================================================================
	private ArrayList<CityListItem> cityList;
	private WeatherClockListAdapter listAdapter;

	View	add_btn;
	private Menu	menu;

	/**
	 * stopHttpThread interrupts these threads and then sets the field to null. Every later
	 * stopHttpThread call returns at once.
	 */
	public ArrayList<Thread>     mHttpThreads = new ArrayList<Thread>();

	/**
	 * saveData posts setResult and finish through this handler, so they run after the location
	 * message being handled now has finished.
	 */
	private Handler getDataHandler = new Handler();

	/**
	 * Not null only while the locating progress dialog exists. Both its dismiss listener and
	 * hideLoadingDialog set it back to null.
	 */
	public Dialog mLoadingDialog = null;
	public boolean performMapCancled = false;
	public Dialog mNetworkErrorDialog = null;
	public Dialog mPopupDialog = null;
	
	private ListView listview;

	private Toast toastHint;
	/**
	 * Set true in onCreate and onResume and false in onPause. getLocDataHandler shows popups and
	 * toasts only while it is true.
	 */
	boolean mIsVisible;
	/**
	 * Does the actual location lookup. Its results come back as messages to getLocDataHandler.
	 */
	private MyCurrentLocation mcl;

	/** Action Bar **/
    private ActionBar actionbar;
    private RelativeLayout actionbarLayout = null;
    private RelativeLayout actionbarBack = null;
    @SuppressWarnings("unused")
	private ImageView actionbarLogo = null;
    private TextView actionbarTitle = null;
	/** Action Bar **/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weatherclock_cur_city_setting);
		setActivityVisibleState(true);
		SLog.setContext(this);

		mcl = new MyCurrentLocation(this);
		// fetch data from DB
		cityList = new ArrayList<CityListItem>();


		// Keeps only the entry whose key is "cityId:current". If there is none, an empty
		// placeholder is put at index 0. The list therefore always has exactly one
		// current-location row at position 0, whatever the DB holds.
		ArrayList<CityListItem> mlist = DBHelper.getAllCityList(this);
		boolean checkCity = false;
		for(int i = 0; i < mlist.size(); i++){
			if(mlist.get(i).getLocation().equals("cityId:current")){
				cityList.add(mlist.get(i));
				checkCity = true;
			}
		}
		if(checkCity == false){
			CityListItem mCLItem = new CityListItem("", "", "cityId:current", false, "", "", "", 0,"");
			cityList.add(0, mCLItem);
		}
		
		SLog.e("", "count : " + cityList.size());

		listAdapter = new WeatherClockListAdapter(this,
				R.layout.weatherclock_cur_city_setting_row, cityList);

		listview = (ListView) findViewById(R.id.list);
       	// The stock home, logo and title are hidden in favour of a custom layout. Its back area
       	// just finishes the activity.
       	if(actionbar == null){
		    actionbar = getActionBar();
			if(actionbar != null){	
				actionbarLayout = (RelativeLayout)View.inflate(this, R.layout.accu_actionbar_layout, null);
				actionbar.setCustomView(actionbarLayout);
				actionbarTitle = (TextView)actionbarLayout.findViewById(R.id.accutitle);
				actionbarBack = (RelativeLayout)actionbarLayout.findViewById(R.id.accubackbutton);
				
				actionbar.setDisplayShowHomeEnabled(false);
				actionbar.setDisplayUseLogoEnabled(false);
	            actionbar.setDisplayShowTitleEnabled(false);
	            actionbar.setDisplayShowCustomEnabled(true);
	            actionbarTitle.setText(R.string.locations);
	            actionbarBack.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				finish();
	    			}
	    		});
			}	
       	}
		listview.setItemsCanFocus(false);
		listview.setAdapter(listAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public  void onItemClick(AdapterView<?> argParent,
					View argView, int argPosition, long argId) {
				
				// Null when the row layout has no switch. The position-0 guard below is then
				// skipped.
				Switch  s = (Switch)argView.findViewById(R.id.btn_switch);
				SLog.d("", "LC : "+cityList.get(argPosition).getLocation() + " -> ");
				int checkedCurrentCity = DBHelper.getCheckCurrentCityLocation(WeatherClockCurCitySetting.this);
				int curLocSetting = DBHelper.getCurrentLocationSettings(WeatherClockCurCitySetting.this);
				// The current location row only opens once it is selected and enabled
				if(s != null){
					// Row 0 opens only when both the selected flag and the location setting are
					// nonzero. Example: setting 1 but flag 0 returns here, so tapping a row that
					// is off does nothing.
					if(argPosition == 0){
						if(checkedCurrentCity == 0
								|| curLocSetting == 0){
							return;
						}
					}
				}
					CityListItem cityListItem = listAdapter.getItem(argPosition);
					String locationKey = cityListItem.getLocation();
					// The last selected location is stored before the detail screen starts, so
					// that screen and later launches can read it back from the DB.
					DBHelper.updateLastSelectedLocation(getApplicationContext(), locationKey);
					SLog.d("", "LC : "+ locationKey + " -> ");
					
					Intent intent = new Intent(WeatherClockCurCitySetting.this, WeatherClockDetailGL.class);
					// CLEAR_TOP with SINGLE_TOP reuses a WeatherClockDetailGL instance already on
					// the stack instead of stacking a new one. The key travels in the
					// "searchlocation" extra.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("searchlocation", locationKey);
					startActivityForResult(intent, 20999);
					finish();
			}
		});
	}

	/**
	 * With no network it only re-reads the DB into the list and shows a toast. With a network it
	 * locates only when the stored location setting is 1.
	 */
	private void getCurrentLocation(){
		boolean isNetConn = Util.checkNetworkConnected(WeatherClockCurCitySetting.this);
		if(isNetConn == false){
			refreshUI();
			Util.toast(WeatherClockCurCitySetting.this, R.string.no_connection);
			return;
		}else{
			int currentLocation = DBHelper.getCurrentLocationSettings(WeatherClockCurCitySetting.this);
			if(currentLocation == 1){
				getLocationInfo();				
			}
		}
	}

	private void getLocationInfo(){
		// Existing popups are closed first, so the progress dialog or the result popup is the only
		// one on screen.
		hideAllDialog();
		LocationManager locationManager =(LocationManager)getSystemService(Context.LOCATION_SERVICE); 
          // The progress dialog appears only if a GPS or network provider is enabled. The request
          // below is sent either way, and its outcome always arrives in getLocDataHandler.
          if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
          		locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
                showLocatingDialog();
          }
		SLog.d("", "G Btn "+System.currentTimeMillis());
		mcl.performGetCurrentLocation(getLocDataHandler, 0, true, false, true, false);
	}
	
	/**
	 * Dismiss failures are swallowed, for example when the dialog's window is already gone. This
	 * lets the method be called from any handler branch.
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
			}catch(Exception e){}
		}
	}	
	
	public void showLocatingDialog(){
			// Keeps the screen on while locating. The dismiss listener clears the flag again.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (mLoadingDialog == null) {
				// The dialog is cancelable, so Back dismisses it. setCanceledOnTouchOutside(false)
				// below stops touches outside the dialog from doing the same.
				mLoadingDialog = ProgressDialog.show(this, null, getString(R.string.location_search), true,true);
				mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){	
					// Runs on every dismissal, including hideLoadingDialog after a result. So the
					// pending request is cancelled, threads are stopped and the list is reloaded
					// each time.
					public void onDismiss(DialogInterface arg0) {
						/** cancel the map location request */
						mLoadingDialog = null;
						if(mcl != null){
						 mcl.cancelGetLastLocation(0);
						}
						// We should stop all requests - in dialog cancel
						stopHttpThread();
						refreshUI();
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
				});
			}
			mLoadingDialog.setCanceledOnTouchOutside(false);
        	mLoadingDialog.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any switch to landscape or portrait cancels a toast that is showing, so it does not stay
		// up across the rotation.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			if(toastHint != null){
				toastHint.cancel();
				toastHint = null;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cleanResource();
	}
	
	/**
	 * Runs from onDestroy. Each handler's pending messages are removed before the field is set to
	 * null, so no queued message runs against the views and lists being released.
	 */
	public void cleanResource(){
		hideAllDialog();
		if(mcl != null){
			mcl.cancelGetLastLocation(0);
		}
		listview.setOnItemClickListener(null);
		//Stop http 
		stopHttpThread();
		if (cityList != null) {
			cityList.clear();
			cityList = null;
		}
		if (listAdapter != null) {
			listAdapter.clear();
			listAdapter = null;
		}
		if(getDataHandler != null){
			getDataHandler.removeCallbacksAndMessages(null);
			getDataHandler = null;
		}
		if(cityCountHandler != null){
			cityCountHandler.removeCallbacksAndMessages(null);
			cityCountHandler = null;
		}
		if(getLocDataHandler != null){
			getLocDataHandler.removeCallbacksAndMessages(null);
			getLocDataHandler = null;
		}

		mLoadingDialog = null;
		mNetworkErrorDialog = null;
		mPopupDialog = null;
		listview = null;
		menu = null;
		add_btn = null;
		LogGroup = null;
		actionbar = null;
		actionbarLayout = null;
		actionbarBack = null;
		actionbarLogo = null;
		actionbarTitle = null;
	}
	
	public boolean isActivityVisible(){
		return mIsVisible;
	}
	
	public void setActivityVisibleState(boolean onoff) {
		mIsVisible = onoff;
	}

	@Override
	protected void onPause() {
		super.onPause();
		setActivityVisibleState(false);	
		// A partly typed key sequence is dropped when the screen leaves the foreground.
		setKeyBuffer("", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The row reads its switch state and text from the DB, so it is rebuilt on every return to
		// the foreground.
		refreshUI();
		setActivityVisibleState(true);	
		SLog.setContext(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SLog.i("Tag", ">>>>> key down <<<<<<<< : " + keyCode);

		// Each key code is appended, then the whole buffer is compared. Example: 24,24,25,25,24,25
		// builds "242425252425", which opens dialog 999 and clears the buffer.
		setKeyBuffer(String.valueOf(keyCode), true);

		if(getKeyBuffer().equals(mappingKey)) {
			showDialog(999);
			setKeyBuffer("", false);
		}
		// Always passes the key on to the superclass, so the volume keys keep their normal effect
		// while the sequence is being typed.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Activity.showDialog creates dialog 999 only once per activity. The views captured here, and
	 * the radio state read from SLog.log_on, are bound at that first showing.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case 999 :
			View slog_view = LayoutInflater.from(getApplicationContext())
			.inflate(R.layout.slog_seting_dialog, null);

			LogGroup = (RadioGroup)slog_view.findViewById(R.id.slog_s_id);
			LogGroup.setOnCheckedChangeListener(mRadioCheck);

			mSlogText = (TextView)slog_view.findViewById(R.id.slog_state_text_id);
			mSlogEdit = (EditText)slog_view.findViewById(R.id.slog_password_text_id);

			// The radio buttons and status text start from the level that is currently in effect,
			// not from an earlier unsaved choice.
			mSlogState = SLog.log_on;
			if(mSlogText != null) {
				switch (mSlogState) {
				case 0:
					mSlogText.setText("SLog Current State : " + getResources().getString(R.string.slog_s_on));
					LogGroup.check(R.id.slog_s_on);
					break;
				case 1: 
					mSlogText.setText("SLog Current State : " + getResources().getString(R.string.slog_s_off));
					LogGroup.check(R.id.slog_s_off);
					break;
				case 2:
					mSlogText.setText("SLog Current State : " + getResources().getString(R.string.slog_s_dls_on));
					LogGroup.check(R.id.slog_s_dls_on);
				default: 
					break;
				}
			}

			dialog = new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(getResources().getString(R.string.slog_title))
			.setView(slog_view)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				// The chosen level is kept only when the entered text matches the fixed code. Each
				// branch keeps mSlogState and updates the status text and toast. On a mismatch,
				// the radio and mSlogState go back to SLog.log_on. Either way setSLog saves
				// mSlogState and the entry is cleared.
				public void onClick(DialogInterface dialog, int whichButton) {
					if(mSlogEdit != null && mSlogText != null) {
						if(mSlogEdit.getText().toString().equals("1234567890")) {

							if(mSlogState == 0) {
								mSlogState = 0;
								mSlogText.setText("SLog Current State : " + getResources().getString(R.string.slog_s_on));
								Toast.makeText(WeatherClockCurCitySetting.this.getBaseContext(),getResources().getString(R.string.slog_s_on), Toast.LENGTH_SHORT).show();
							}
							else if(1 == mSlogState) {
								mSlogState = 1;
								mSlogText.setText("SLog Current State : " + getResources().getString(R.string.slog_s_off));
								Toast.makeText(WeatherClockCurCitySetting.this.getBaseContext(),getResources().getString(R.string.slog_s_off), Toast.LENGTH_SHORT).show();
							} else {
								mSlogState = 2;
								mSlogText.setText("SLog Current State : " + getResources().getString(R.string.slog_s_dls_on));
								Toast.makeText(WeatherClockCurCitySetting.this.getBaseContext(),getResources().getString(R.string.slog_s_dls_on), Toast.LENGTH_SHORT).show();
							} 

						}
						else {
							mSlogState = SLog.log_on;
							if(mSlogText != null) {
								switch (mSlogState) {
								case 0:
									LogGroup.check(R.id.slog_s_on);
									break;
								case 1: 
									LogGroup.check(R.id.slog_s_off);
									break;
								case 2:
									LogGroup.check(R.id.slog_s_dls_on);
								default: 
									break;
								}
							}
							Toast.makeText(WeatherClockCurCitySetting.this.getBaseContext(),"Error", Toast.LENGTH_SHORT).show();
						}
						setSLog(mSlogState);

						mSlogEdit.setText("");
					}
					dialog.dismiss();
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				// Cancel puts the radio back on the level in effect without saving. That check
				// also calls mRadioCheck, which sets mSlogState to the same value.
				public void onClick(DialogInterface dialog, int whichButton) {
					mSlogState = SLog.log_on;
					if(mSlogText != null) {
						switch (mSlogState) {
						case 0:
							LogGroup.check(R.id.slog_s_on);
							break;
						case 1: 
							LogGroup.check(R.id.slog_s_off);
							break;
						case 2:
							LogGroup.check(R.id.slog_s_dls_on);
						default: 
							break;
						}
					}

					dialog.dismiss();
				}
			})
			.create();
			
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	private void setKeyBuffer(String key, boolean isAdd) {
		if(true == isAdd) {
			keyBuf = keyBuf + key;
		}
		else {
			keyBuf = key;
		}

		// The buffer is emptied once it grows past 13 characters. Example: a stray 25 before the
		// full sequence reaches 14 characters on the last key, so the buffer is reset instead of
		// matched.
		if(keyBuf.length() > mappingKey.length() + 1) {
			keyBuf = "";
		}
	}

	private String getKeyBuffer() {
		return keyBuf;
	}
	/**
	 * Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, and setting SLog.log_on applies
	 * the new level at once, without a restart.
	 */
	private void setSLog(int set) {
		SharedPreferences settings = getSharedPreferences("prefs_slog", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("slog_on", set);
		editor.commit();
		SLog.log_on = set;

	}

	/**
	 * Only records the choice in mSlogState. Nothing is saved until Ok passes the code check.
	 */
	RadioGroup.OnCheckedChangeListener mRadioCheck = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(group.getId() == R.id.slog_s_id) {
				switch (checkedId) {
				case R.id.slog_s_on: 
					mSlogState = 0;
					break;
				case R.id.slog_s_off :
					mSlogState = 1;
					break;
				case R.id.slog_s_dls_on:
					mSlogState = 2;
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Dispatches on the result codes from MyCurrentLocation. Whatever the code, refreshUI runs at
	 * the end so the switch and text match the DB.
	 */
	Handler getLocDataHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 1011) {
				Intent intent = new Intent(WeatherClockCurCitySetting.this, WeatherClockDetailGL.class);
				// Code 1011 opens the detail screen with flags -30000 and closes this one.
				intent.putExtra("flags", -30000);
				hideLoadingDialog();
				startActivity(intent);
				finish();
			/** Warn that the current location is not available and offer a retry */
			} else if (msg.what == 202) {
				hideLoadingDialog();
				if (isActivityVisible()) {
					// Code 202 offers popup 1015. Button 10 retries the lookup and button 11 just
					// closes the dialogs.
					mPopupDialog = CommonDialog.showDialog(WeatherClockCurCitySetting.this,
							1015,
							new DialogInteraction() {
								@Override
								public void click(int which) {
									if(which == 10){
										getLocationInfo();
									}else if(which == 11){
										hideAllDialog();
									}
								}
							});
				}
				/** success */
			} else if (msg.what == 200) {
				SLog.i("", "GET_CURRENT_LOCATION_OK");
				// Code 200 is success. The bundle holds "cityinfo", "today" and forecasts under
				// keys "0" to "6". Missing days are skipped, so the forecast list can be shorter
				// than 7.
				CityInfo cityInfo = msg.getData().getParcelable("cityinfo");
				DetailWeatherInfo detailWeatherInfo = new DetailWeatherInfo();
				detailWeatherInfo.setTodayWeatherInfo((TodayWeatherInfo)msg.getData().getParcelable("today"));
				for(int i = 0; i < 7; i++){
					if(null != msg.getData().getParcelable(String.valueOf(i))){
						detailWeatherInfo.addForecastInfo((GeneralWeatherInfo)msg.getData().getParcelable(String.valueOf(i)));
					}
				}
				saveData(cityInfo,detailWeatherInfo);
				hideAllDialog();
				// The current location is marked as selected only after the data has been saved.
				DBHelper.updateCheckCurrentCityLocation(WeatherClockCurCitySetting.this, 1);
			} else if(msg.what == 201){
				hideAllDialog();
				if(isActivityVisible()){
					Util.toast(WeatherClockCurCitySetting.this, R.string.notice_gps_turn_off_message);
				}
			} else if(msg.what == 999){
				hideAllDialog();
				// Code 999 passes failure code 999 back to the caller and closes this screen, like
				// onActivityResult does.
				setResult(999, null);
				finish();
			}else if(msg.what == 1010){
				hideAllDialog();
				if(isActivityVisible()){
					Util.toast(WeatherClockCurCitySetting.this, R.string.message_network_connnection_failed);
				}
			}
			refreshUI();
		}
	};
	Handler cityCountHandler = new Handler() {
		WeatherClockCurCitySetting wcl = WeatherClockCurCitySetting.this;
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1) {
				// Message 1 carries the city count in arg1, shown as "n/10". Example: arg1 10
				// gives "10/10  " and disables the add button with its disabled icon. Any other
				// count enables it.
				wcl.mCityCount.setText(msg.arg1 + "/10  ");

				ImageView iv = (ImageView)wcl.add_btn.findViewById(R.id.listview_btn_left);
				if(msg.arg1 == 10) {
					add_btn.setEnabled(false);
					iv.setImageResource(R.drawable.weatherclock_ic_add_disabled_holo_dark);
				}
				else {
					add_btn.setEnabled(true);
					iv.setImageResource(R.drawable.weatherclock_ic_add_enabled_holo_dark);
				}
			}

			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menus) {
		super.onCreateOptionsMenu(menus);
		// Returning false means no options menu is ever shown.
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 999 result from a child screen is passed on to this screen's caller, so the whole
		// chain closes.
		if (999 == resultCode) {
			setResult(999, null);
			finish();
		} else {
			/** Returning from the device location settings */
			if (Util.LOCATION_SETTING_REQUEST_CODE == requestCode) {
				int checkLocationSetting = Util.getLocationCheck(WeatherClockCurCitySetting.this);
				if(checkLocationSetting == 3003){
					mPopupDialog = CommonDialog.showDialog(WeatherClockCurCitySetting.this,
							1014,
							new DialogInteraction() {
								@Override
								public void click(int which) {
									if(which == 10){
										Util.startLocationSettingActivity(WeatherClockCurCitySetting.this);
									}else if(which == 11){
										hideAllDialog();
									}
								}
					});
				}
				else if(DBHelper.getCheckCurrentCityLocation(WeatherClockCurCitySetting.this) == 0){
					getCurrentLocation();
				}
			}

			int currentLocationStatus = DBHelper.getCheckCurrentCityLocation(WeatherClockCurCitySetting.this);
			int currentLocationSettings = DBHelper.getCurrentLocationSettings(WeatherClockCurCitySetting.this);
			// The selected flag is 1 only when both the checked flag and the setting are nonzero.
			// Example: checked 1, setting 0 gives 0.
			int currentLocationSelected = 1;
			if(currentLocationStatus == 0 
					|| currentLocationSettings == 0){
				currentLocationSelected = 0;
			}

			// This local list only decides RESULT_OK versus a refresh. It hides the field, and the
			// adapter still shows the field's rows.
			ArrayList<CityListItem> cityList = DBHelper.getAllCityListWithoutSameCity(WeatherClockCurCitySetting.this, currentLocationSelected);
			/** no location left: report RESULT_OK to the caller */
			if(cityList.size() == 0){
				setResult(RESULT_OK);
			}
			else {
				listAdapter.notifyDataSetChanged();
				onCreateOptionsMenu(menu);
			}
		}
		return;   
	}

	public void refreshUI() {
		// cityList is null only after cleanResource, so late calls from dialogs or handlers just
		// log and return.
		if (null == cityList) {
			SLog.d("", "CL is null");
		} else {
			/** rebuild the list with the current location row and notify the adapter */
			cityList.clear();
			ArrayList<CityListItem> mlist = DBHelper.getAllCityList(this);
			boolean checkCity = false;
			for(int i = 0; i < mlist.size(); i++){
				if(mlist.get(i).getLocation().equals("cityId:current")){
					cityList.add(mlist.get(i));
					checkCity = true;
				}
			}
			if(checkCity == false){
				CityListItem mCLItem = new CityListItem("", "", "cityId:current", false, "", "", "", 0,"");
				cityList.add(0, mCLItem);
			}
			SLog.e("", "count : " + cityList.size());
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Does nothing unless both arguments are present.
	 */
	private void saveData(CityInfo cityInfo,DetailWeatherInfo detailWeatherInfo){
		if(cityInfo != null && detailWeatherInfo != null){

			int result;
			int resultCode;
			String curCityLoc = "cityId:current";
			String realLoc = cityInfo.getLocation();
			// The row is always stored under the fixed key "cityId:current", and the real location
			// key is kept in realLocation for later lookups.
			cityInfo.setLocation(curCityLoc);
			cityInfo.setRealLocation(realLoc);

			if(!DBHelper.isRegisteredToCityList(this, curCityLoc)){
				result = DBHelper.insertCity(this,cityInfo,detailWeatherInfo,null);
				resultCode = checkResultCode(result);
			}else{
				// An existing current-location row is deleted and inserted again, so the new city
				// replaces the old one instead of clashing with it.
				if(DBHelper.isRegisteredToCityList(this, "cityId:current")){
					ArrayList<String> clist = new ArrayList<String>();
					clist.add("cityId:current");
					DBHelper.deleteCitys(this, clist, true);
				}
				result = DBHelper.insertCity(this,cityInfo,detailWeatherInfo,null);
				resultCode = checkResultCode(result);
			}

			// A failed write posts failure code 999 and finish through getDataHandler, then skips
			// the detail info and default-city updates.
			if(999 == resultCode){
				getDataHandler.post(new Runnable(){
					@Override
					public void run() {
						setResult(999, null);
						finish();
					}
				});
				return;
			}else{
				// Detail info is updated when a record already exists and inserted otherwise. Each
				// write is checked the same way as the city insert.
				if(DBHelper.isRegisteredToDetailInfo(this, curCityLoc)){
					result = DBHelper.updateDetailInfo(this, curCityLoc, detailWeatherInfo);
					resultCode = checkResultCode(result);
					if(999 == resultCode){
						getDataHandler.post(new Runnable(){
							@Override
							public void run() {
								setResult(999, null);
								finish();
							}
						});
						return;
					}
				}else{
					result = DBHelper.insertDetailInfo(this, curCityLoc,detailWeatherInfo);
					resultCode = checkResultCode(result);
					if(999 == resultCode){
						getDataHandler.post(new Runnable(){
							@Override
							public void run() {
								setResult(999, null);
								finish();
							}
						});
						return;
					}
				}
			}

			// Defaults and the last selected location use the real key, not "cityId:current".
			Util.setDefaultCity(getApplicationContext(), cityInfo.getCity(), cityInfo.getState());
			DBHelper.updateSelectDefaultdLocation(getApplicationContext(), realLoc);

			SLog.d("", "LC : "+ realLoc + " -> ");
			DBHelper.updateLastSelectedLocation(getApplicationContext(), realLoc);
		}
	}

	/**
	 * Maps a DB return value to a status: -1 or 0 becomes 999 (failure), anything else becomes 0.
	 * Example: an insert returning 1 gives 0 and saving goes on.
	 */
	private int checkResultCode(int res){
		int result = 0;

		if(-1 == res){
			result = 999;
		} else if(res == 0){
			result = 999;
		}
		return result;

	}

	/**
	 * dismiss fires the dismiss listener, which also sets mLoadingDialog to null and cancels the
	 * request. The null here covers the case where dismiss throws.
	 */
	private void hideLoadingDialog() {
		if (mLoadingDialog != null) {
			try {
				mLoadingDialog.dismiss();
			} catch (Exception e) {
				Util.debug("MenuAdd.hideLoadingDialog() "+e.getLocalizedMessage());
			}
			mLoadingDialog = null;
		}
	}

	/**
	 * Interrupting only signals each thread; nothing waits for it to stop.
	 */
	private void stopHttpThread() {
		if (mHttpThreads == null)
			return;
		if (mHttpThreads.size() > 0)
			for (Thread t : mHttpThreads)
				t.interrupt();
		mHttpThreads = null;
	}
	/**
	 * items is the activity's cityList, so getCount and getView follow refreshUI's in-place
	 * changes.
	 */
	public class WeatherClockListAdapter  extends ArrayAdapter<CityListItem> {

        /** remember our context so we can use it when constructing views */
        private Context context;

        /** items is the data for that list */
        private ArrayList<CityListItem> items;


        /**
         * Constructor
         **/
        public WeatherClockListAdapter(Context context,int textViewResourceId, ArrayList<CityListItem> array){

            super(context, textViewResourceId, array);
            this.context = context;
            items = array;
        }
        
        @Override
        public int getCount() {
            return items.size();
        }
        /**
         * This method is called for every visible
         * row in the ListView. It's our responsibility to create (inflate) an
         * individual view for the given row.
         *
         * position = The row index we're about to create
         * convertView = What the row used to look like [RECYCLE]
         * parent = The parent ListView that holds all of our row views
         **/
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	
       	 // Converts dp to pixels with rounding. Example: density 2.0 gives (int)(86*2+0.5) = 172.
       	 float scale = getResources().getDisplayMetrics().density;
    	 int minHeightWithTwoLines = (int) (86 * scale + 0.5f);
    	 int minHeightWithOneLine = (int) (65 * scale + 0.5f);
    	 
            View v = convertView;

            // If the convertView is NULL (or this is the first row)
            // we must create our view. Otherwise we can reuse it (recycle it)
            if (null == v || position == 0) {// only first has some another view
                // Get our global layout inflater
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			/* Inflate (describe) the view for this row from the XML template */
                v = vi.inflate(R.layout.weatherclock_cur_city_setting_row, null);

            }
            CityListItem p = items.get(position);
            MyLinearLayout layout_title = (MyLinearLayout) v.findViewById(R.id.layout_title_new);
            TextView row_main_txt = (TextView) v.findViewById(R.id.row_main_txt);
            TextView row_sub_txt = (TextView) v.findViewById(R.id.row_sub_txt);
            TextView row_sub_txt_second = (TextView) v.findViewById(R.id.row_sub_txt_second);

            // Now insert our values into the row view. Pull data from the POJO
            // and
            // insert into the inflated layout from the given position.
            if (p != null) {

                // Take the textView from the layout and set the value
                if (row_main_txt != null) {
                	// The main text is always the current-location label, whatever the item holds.
                	row_main_txt.setText(R.string.current_location);
                }

                if (row_sub_txt != null) {
                    int checkCurrentLocation = DBHelper.getCheckCurrentCityLocation(WeatherClockCurCitySetting.this);
                    LinearLayout Layout = (LinearLayout) v.findViewById(R.id.addr_more_layout);
                    
                    // Not selected: a hint is shown and the second line is hidden. When
                    // Util.getOrientation is not 0, the hint may wrap and the row gets the
                    // two-line minimum height.
                    if (checkCurrentLocation == 0) {
                    	if(Util.getOrientation(WeatherClockCurCitySetting.this) != 0){
                    		Layout.setMinimumHeight(minHeightWithTwoLines);
                    		row_sub_txt.setSingleLine(false);
                    	} else {
                    		row_sub_txt.setSingleLine(true);
                    	}
                        row_sub_txt_second.setEnabled(false);
                        row_sub_txt_second.setVisibility(View.GONE);
                        row_sub_txt.setText(R.string.select_the_switch_to_enable_current_location);
                    } else {
                    	// Selected: when Util.getOrientation returns 0, "City, State" goes on one
                    	// line. Otherwise city and state go on two separate lines.
                    	if(Util.getOrientation(WeatherClockCurCitySetting.this) == 0){
                    		row_sub_txt.setSingleLine(true);
                    		row_sub_txt.setText(p.getCityName() + ", " + p.getState());
                    		row_sub_txt_second.setEnabled(false);
                    		row_sub_txt_second.setVisibility(View.GONE);
                    	} else {
                    		Layout.setMinimumHeight(minHeightWithTwoLines);
                            row_sub_txt.setSingleLine(true);
                            row_sub_txt.setText(p.getCityName());
                            row_sub_txt_second.setText(p.getState());
                            row_sub_txt_second.setEnabled(true);
                            row_sub_txt_second.setVisibility(View.VISIBLE);
                    	}
                    }
                  	if(Util.getOrientation(WeatherClockCurCitySetting.this) == 0){
                  		Layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            }

            // Current Location Row START
            DBHelper.getCurrentLocationSettings(WeatherClockCurCitySetting.this);
            Switch  s = (Switch)v.findViewById(R.id.btn_switch);
            ImageView  divider = (ImageView)v.findViewById(R.id.divider);

            // The switch shows the checked flag, 1 meaning on. It is set before the listener is
            // attached, so filling in the row never triggers the toggle handling.
            boolean isCheck = false;
            LocationManager locationManager =(LocationManager)getSystemService(Context.LOCATION_SERVICE);

            if (DBHelper.getCheckCurrentCityLocation(WeatherClockCurCitySetting.this) ==
                    1) {
                isCheck = true;
            }

            if(s!=null){
                s.setChecked(isCheck);
            }
            if(position ==0){
	            if(s!=null&&row_main_txt!=null&&row_sub_txt!=null){
	                // Only row 0 gets an accessibility description, built from both texts and the
	                // switch state.
	                layout_title.setContentDescription(Util.getMyCityListRowTTS(WeatherClockCurCitySetting.this,
	                        row_main_txt.getText().toString(), row_sub_txt.getText().toString(),
	                        true, isCheck));
	            }
            }

            if(s!=null){
                s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SLog.d("", "S btn Checked:"+isChecked);
                        if(isChecked){
                        	// Turning on branches on Util.getLocationCheck. 3002 asks for consent
                        	// with popup 1013. 3003 offers the location settings with popup 1014.
                        	// Otherwise the location is fetched if not already selected.
                        	int checkLocationSetting = Util.getLocationCheck(WeatherClockCurCitySetting.this);
        					if(checkLocationSetting == 3002){
        						mPopupDialog = CommonDialog.showDialog(WeatherClockCurCitySetting.this,
        	                            1013,
		                				new DialogInteraction() {
											@Override
											public void click(int which) {
												if(which == 10){
													// Consent saves location setting 1. If the check
													// then returns 3003, the settings popup follows.
													// Otherwise the location is fetched when not yet
													// selected.
													int result = DBHelper.updateCurrentLocationSettings(WeatherClockCurCitySetting.this, 1);
													if(result == 1){
														
														if(Util.getLocationCheck(WeatherClockCurCitySetting.this) == 3003){
															mPopupDialog = CommonDialog.showDialog(WeatherClockCurCitySetting.this,
								                                            1014,
								                                            new DialogInteraction() {
																				@Override
																				public void click(int which) {
																					if(which == 10){
																						Util.startLocationSettingActivity(WeatherClockCurCitySetting.this);
																					}else if(which == 11){
																						// setChecked(false) calls this listener again with
																						// false, so the off branch below runs as well.
																						s.setChecked(false);
																						hideAllDialog();
																					}
																				}
								                                            });
														}else if(DBHelper.getCheckCurrentCityLocation(WeatherClockCurCitySetting.this) == 0){
															getCurrentLocation();
														}
														
													}
												}else if(which == 11){
													// Declining saves location setting 0 before
													// unchecking the switch, which also leads into the
													// off branch.
													DBHelper.updateCurrentLocationSettings(WeatherClockCurCitySetting.this, 0);
													s.setChecked(false);
													hideAllDialog();
												}
											}
									});
        					} else if(checkLocationSetting == 3003){
        						mPopupDialog = CommonDialog.showDialog(WeatherClockCurCitySetting.this,
	                                        1014,
	                                        new DialogInteraction() {
												@Override
												public void click(int which) {
													if(which == 10){
														Util.startLocationSettingActivity(WeatherClockCurCitySetting.this);
													}else if(which == 11){
														s.setChecked(false);
														hideAllDialog();
													}
												}
	                                        });
                            } else if(DBHelper.getCheckCurrentCityLocation(WeatherClockCurCitySetting.this) == 0) {
                            	
                                getCurrentLocation();
                            }
                        } else {
                        	
                            // Turning off: if the current location is the only registered city and
                            // is selected, popup 1020 asks for confirmation first. Otherwise it is
                            // deleted straight away.
                            int cityListCnt = DBHelper.getRegisteredCityCount(WeatherClockCurCitySetting.this);
                            final ArrayList<String> location = new ArrayList<String>();
                            location.add("cityId:current");
                            if(cityListCnt==1 && DBHelper.getCheckCurrentCityLocation(WeatherClockCurCitySetting.this) ==
                                    1){
	                            mPopupDialog = CommonDialog.showDialog(WeatherClockCurCitySetting.this,
	                                    1020,
	                                    new DialogInteraction() {
											@Override
											public void click(int which) {
												if(which == 10){
													// Only a delete result of 1 clears the selected flag
													// and reloads the list. Any other result leaves the
													// DB state as it was.
													int result = DBHelper.deleteCitys(WeatherClockCurCitySetting.this, location, true);
													if(result == 1){
														// Mark the current location as unselected once it is deleted
														DBHelper.updateCheckCurrentCityLocation(WeatherClockCurCitySetting.this,0);
				                                        refreshUI();
													}
												}else if(which == 11){
													hideAllDialog();
													refreshUI();
												}
											}
	                                        
	                                    });
                            } else {
                            	
    	                        int deleteResult = DBHelper.deleteCitys(WeatherClockCurCitySetting.this, location, true);
    	                        if(deleteResult==1){
    		                    	// Mark the current location as unselected once it is deleted
    	                            DBHelper.updateCheckCurrentCityLocation(WeatherClockCurCitySetting.this,0);
                                    refreshUI();
                                }
                           }
                        }
                    }
                });
            }
            // Whenever the row has a switch, the switch and divider are shown.
            if(s!=null){
                s.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
            return v;
        }

    }
}
