/*
 * Shows a settings screen whose action-bar switch controls whether the current location may be
 * used, and fetches and stores that location as a city. onCreateOptionsMenu binds the switch to
 * SwitchCheckedListener, which shares mContext, switchView, the dialog fields and the dialog
 * helpers with this activity. getCurrentLocation checks the network, then getLocationInfo shows a
 * progress dialog and asks MyCurrentLocation to post results to getLocDataHandler. On message 200
 * the handler rebuilds the weather data from the Bundle, and saveData writes it under the fixed id
 * "cityId:current"; if that succeeds, the current-city check is set to 1, daemon and notification
 * state are updated and CHANGE_SETTING is broadcast.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.MyCurrentLocation;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DaemonInterface;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockDetail;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.ArrayList;

public class MenuSettingsUseCurrentLocation extends Activity implements IActivityVisibleState {
	Context mContext = null;
	
	private LinearLayout actionbarBack;
	private ActionBar actionbar;
	private RelativeLayout actionbarLayout;
	private TextView actionbarTitle = null;

	/**
	 * Created in onCreate with this activity; getLocationInfo requests a fix through it, and the
	 * loading dialog's dismiss listener cancels that request.
	 */
	private MyCurrentLocation mcl;

	/**
	 * Threads interrupted by stopHttpThread when the loading dialog closes; that method then sets
	 * this field to null.
	 */
	public ArrayList<Thread> mHttpThreads = new ArrayList<Thread>();
	/**
	 * Assigned in onCreateOptionsMenu; until then it is null and setSwitchStatus does nothing.
	 */
	Switch switchView = null;
	public Dialog mLoadingDialog = null;
	/**
	 * Last popup shown for this screen, dismissed by hideAllDialog; the confirm dialog in
	 * SwitchCheckedListener is held in a local variable and is not stored here.
	 */
	public Dialog mPopupDialog = null;
	/**
	 * Written by saveData and read by the message-200 branch right after that call, so the
	 * follow-up updates are skipped when the save failed.
	 */
	private boolean mSaveFailed = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menusettings_use_current_loc);
		// Forces left-to-right layout for the whole window whatever the locale.
		getWindow().getDecorView().getRootView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

		mContext = this;

		mcl = new MyCurrentLocation(this);

		setupActionbar();
	}

	/**
	 * Builds a custom back-and-title view when isLollipopOS is false, or the standard title with
	 * an up arrow when it is true; onConfigurationChanged calls it again, so the custom view is
	 * re-inflated then.
	 */
	private void setupActionbar() {
		if (actionbar == null)
			actionbar = getActionBar();
		if (actionbar != null) {
			if (!WeatherClockApplication.isLollipopOS) {
				actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.tw_ab_transparent_light_holo));
				actionbarLayout = (RelativeLayout) View.inflate(this, R.layout.actionbar_back_title, null);
				actionbar.setCustomView(actionbarLayout);
				actionbarTitle = (TextView) actionbarLayout.findViewById(R.id.actionbarTitleText);
				actionbarBack = (LinearLayout) actionbarLayout.findViewById(R.id.actionbarBack);

				ImageView v = (ImageView) actionbarBack.findViewById(R.id.backIcon);

				Drawable backIcon = getResources().getDrawable(R.drawable.tw_ic_ab_back_holo_light);
				backIcon.setAutoMirrored(true);
				v.setBackground(backIcon);
				actionbar.setDisplayShowHomeEnabled(false);
				actionbar.setDisplayUseLogoEnabled(false);
				actionbar.setDisplayShowTitleEnabled(false);
				actionbar.setDisplayShowCustomEnabled(true);
				actionbarTitle.setText(R.string.menu_current_city_show);

				// Tapping the custom back area finishes the screen; the up arrow of the other
				// layout is handled in onOptionsItemSelected.
				actionbarBack.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
				actionbarBack.setContentDescription(mContext.getResources().getString(R.string.menu_current_city_show)
						+ ", " + mContext.getResources().getString(R.string.menu_back_tts));

			} else {
				actionbar.setDisplayShowHomeEnabled(false);
				actionbar.setDisplayUseLogoEnabled(false);
				actionbar.setDisplayShowTitleEnabled(true);
				actionbar.setDisplayShowCustomEnabled(false);
				actionbar.setDisplayHomeAsUpEnabled(true);
				actionbar.setTitle(R.string.menu_current_city_show);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (WeatherClockApplication.isLollipopOS) {
			switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setupActionbar();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean isActivityVisible() {
		return false;
	}

	@Override
	public void setActivityVisibleState(boolean onoff) {
	}

	/**
	 * Sets the switch to the stored agreement; setChecked calls SwitchCheckedListener when the
	 * value changes, so this can trigger that listener.
	 */
	public void setSwitchStatus() {
		if (switchView != null) {
			switchView.setChecked(Util.isAgreeUseLocation(mContext));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A RESULT_OK from any request is passed back to the caller and finishes the screen, but
		// the request checks below still run.
		if (resultCode == RESULT_OK) {
			setResult(resultCode);
			finish();
		}
		if(requestCode == 0) {
			setSwitchStatus();
		}
		// After request 1203 returns, a fetch starts only if getLocationCheck is not 3003 and the
		// current-city check is still 0.
		if (1203 == requestCode) {
			if (Util.getLocationCheck(mContext) != 3003
					&& DBHelper.getCheckCurrentCityLocation(mContext) == 0) {
				getCurrentLocation();
			}
		}
	}

	public boolean onCreateOptionsMenu(Menu menus) {
		super.onCreateOptionsMenu(menus);

		if (menus != null) {

			// Items are cleared first so a repeat call does not inflate the menu twice.
			if (menus.size() != 0)
				menus.clear();

			getMenuInflater().inflate(R.menu.settingmenu_use_current_loc, menus);

			MenuItem switchItem = menus.findItem(R.id.menu_switch);
			View v = switchItem.getActionView();
			switchView = (Switch) v.findViewById(R.id.switchForActionBar);
			switchView.setChecked(Util.isAgreeUseLocation(mContext));
			// The listener is attached after setChecked, so setting the initial value does not
			// call it.
			switchView.setOnCheckedChangeListener(new SwitchCheckedListener(this));

		} else {
			return false;
		}

		return true;
	}

	/**
	 * Dismissal errors are swallowed so one failing dialog does not stop the rest.
	 */
	final void hideAllDialog() {
		hideLoadingDialog();
		if (mPopupDialog != null) {
			try {
				mPopupDialog.dismiss();
			} catch (Exception ex) {
			}
		}
		if (mLoadingDialog != null) {
			try {
				mLoadingDialog.dismiss();
			} catch (Exception ex) {
			}
		}
	}

	private void hideLoadingDialog() {
		if (mLoadingDialog != null) {
			try {
				mLoadingDialog.dismiss();
			} catch (Exception ex) {
				Util.debug("MenuAdd.hideLoadingDialog() " + ex.getLocalizedMessage());
			}
			// Cleared even when dismiss threw, so the next showLocatingDialog creates a fresh
			// dialog.
			mLoadingDialog = null;
		}
	}

	/**
	 * Called by LocationCheckClickListener and onActivityResult; without a network connection it
	 * only shows a toast and no fetch starts.
	 */
	final void getCurrentLocation() {
		if (!Util.checkNetworkConnected(MenuSettingsUseCurrentLocation.this)) {
			// Show network Error
			Util.toast(MenuSettingsUseCurrentLocation.this, R.string.message_network_unavailable);
		} else {
			// Get loc data
			getLocationInfo();
		}
	}

	/**
	 * Does nothing unless both cityInfo and detailInfo are non-null, in which case mSaveFailed
	 * keeps its earlier value.
	 */
	private void saveData(CityInfo cityInfo, DetailWeatherInfo detailInfo, String xmlinfo) {
		if (cityInfo != null && detailInfo != null) {
			// Read before any write so the photo cleanup below can compare against the location
			// stored before this save.
			String oldRealLocation = DBHelper.getRealLocation(mContext);

			// The city is stored under this fixed id and the fetched id moves to realLocation, so
			// each save replaces the one current-location entry rather than adding another city.
			String curLocation = "cityId:current";
			String realLocation = cityInfo.getLocation();
			cityInfo.setLocation(curLocation);
			cityInfo.setRealLocation(realLocation);

			// Check CityList and DB
			int result;
			// When the entry exists, it is updated in place if isCurCityAtTopInCityList is true or
			// the current-city check is 1. Otherwise it is deleted with its photos and inserted
			// again, and the check is set to 1 only when both the delete and the insert return 1;
			// a delete that does not return 1 leaves result at that value and skips the insert.
			if (DBHelper.isRegisteredToCityList(mContext, curLocation)) {
				// 1. Delete old city in city list and insert new city in $list
				// 2. Just update new city in $list.
				if (WeatherClockApplication.isCurCityAtTopInCityList
						|| (!WeatherClockApplication.isCurCityAtTopInCityList && DBHelper
								.getCheckCurrentCityLocation(mContext) == 1)) {
					// case 2
					result = DBHelper.updateCity(mContext, curLocation, cityInfo, detailInfo, xmlinfo);
				} else {
					// case 1
					ArrayList<String> deleteList = new ArrayList<String>();
					deleteList.add(curLocation);
					result = DBHelper.deleteCitys(mContext, deleteList, true);
					if (result == 1) {
						DBHelper.deletePhotosInfo(mContext, deleteList);

						result = DBHelper.insertCityCurrentLocation(mContext, cityInfo, detailInfo, xmlinfo);
						if (result == 1) {
							DBHelper.updateCheckCurrentCityLocation(mContext, 1);
						}
					}
				}
			} else {
				result = DBHelper.insertCityCurrentLocation(mContext, cityInfo, detailInfo, xmlinfo);
			}

			// Reads photo entry 0, so this runs only when detailInfo holds at least one photo.
			// Photos cached for the new photo city id are removed on every path. Photos under the old
			// real location are removed when it equals that id or is no longer in the city list.
			if (detailInfo.getPhotosInfoSize() > 0) {
				// With a previous real location, its photos are removed when it matches the new
				// photo city id; otherwise they go only if that location is no longer in the city
				// list, and photos under the new id are cleared too.
				if (oldRealLocation != null && oldRealLocation.length() > 0) {
					if (detailInfo.getPhotosInfo(0).getCityId().equals(oldRealLocation)) {
						if (DBHelper.getExistPhotos(mContext, oldRealLocation)) {
							DBHelper.deletePhotosInfo(mContext, oldRealLocation);
						}
					} else {
						if (!DBHelper.isRegisteredToCityList(mContext, oldRealLocation)) {
							if (DBHelper.getExistPhotos(mContext, oldRealLocation)) {
								DBHelper.deletePhotosInfo(mContext, oldRealLocation);
							}
						}
						if (DBHelper.getExistPhotos(mContext, detailInfo.getPhotosInfo(0).getCityId())) {
							DBHelper.deletePhotosInfo(mContext, detailInfo.getPhotosInfo(0).getCityId());
						}
					}
				} else {
					if (DBHelper.getExistPhotos(mContext, detailInfo.getPhotosInfo(0).getCityId())) {
						DBHelper.deletePhotosInfo(mContext, detailInfo.getPhotosInfo(0).getCityId());
					}
				}
			}

			// A result of -1 or 0 from DBHelper counts as failure (999); any other value, such as
			// 1, counts as success.
			int resultCode = checkResultCode(result);
			mSaveFailed = (999 == resultCode);

			if (999 == resultCode) {
				// Posted rather than run inline so setResult and finish happen after the current
				// handleMessage call has returned.
				getLocDataHandler.post(new Runnable() {
					public void run() {
						setResult(999, null);
						finish();
					}
				});
			} else {
				SLog.d("", "LC : " + realLocation + " -> ");
				// On success, the current-location id becomes the last selected location.
				DBHelper.updateLastSelectedLocation(getApplicationContext(), curLocation);
			}
		}
	}

	/**
	 * Maps -1 and 0 to 999 and every other value to 0; for example, 1 gives 0.
	 */
	private int checkResultCode(int resultCode) {
		int result = 0;
		if (-1 == resultCode)
			result = 999;
		else if (0 == resultCode)
			result = 999;
		return result;
	}

	/**
	 * Built with the no-argument constructor during activity construction, so it runs messages on
	 * the main thread's looper; MyCurrentLocation reports through it.
	 */
	Handler getLocDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1011) {
				Intent i = new Intent(MenuSettingsUseCurrentLocation.this, WeatherClockDetail.class);
				// The detail screen receives flags -30000, and the loading dialog is closed before
				// this screen finishes.
				i.putExtra("flags", -30000);
				hideLoadingDialog();
				startActivity(i);
				finish();
			} else if (msg.what == 1010) {
				if (isActivityVisible()) {
					hideAllDialog();
					Util.toast(MenuSettingsUseCurrentLocation.this, R.string.message_network_connnection_failed);
				}
			} else if (msg.what == 202) {
				hideLoadingDialog();
				if (isActivityVisible()) {
					mPopupDialog = CommonDialog.showDialog(MenuSettingsUseCurrentLocation.this,
							1015, new DialogInteraction() {
								@Override
								public void click(int state) {
									if (state == 10) {
										getLocationInfo();
									} else if (state == 11) {
										hideAllDialog();
									}
								}
							});
				}
			} else if (msg.what == 200) {
				SLog.i("", "GET_CURRENT_LOCATION_OK");
				Bundle data = msg.getData();
				CityInfo cityInfo = (CityInfo) data.getParcelable("cityinfo");
				String xmlinfo = data.getString("cityxmlinfo");
				DetailWeatherInfo dinfo = new DetailWeatherInfo();
				dinfo.setTodayWeatherInfo((TodayWeatherInfo) data.getParcelable("today"));
				// Forecasts come from keys "0" to "6"; absent keys are skipped, so fewer than
				// seven entries are accepted.
				for (int i = 0; i < 7; i++) {
					if (data.getParcelable(String.valueOf(i)) != null)
						dinfo.addForecastInfo((GeneralWeatherInfo) data.getParcelable(String.valueOf(i)));
				}
				// Photos are copied from the "detailinfo" parcelable, which must be present,
				// skipping null entries; getParcelable is called again on each pass.
				int size = ((DetailWeatherInfo) data.getParcelable("detailinfo"))
						.getPhotosInfoSize();
				for (int i = 0; i < size; i++) {
					if (((DetailWeatherInfo) data.getParcelable("detailinfo")).getPhotosInfo(i) != null)
						dinfo.addPhotosInfo(((DetailWeatherInfo) data.getParcelable("detailinfo"))
								.getPhotosInfo(i));
				}

				// Counted before saveData adds the current city, so a count of 0 means the list
				// was empty before this save and the widget is then set at the daemon.
				int CityListCount = DBHelper.getAllCityListCount(getApplicationContext());
				SLog.d("", "MS@CityListCount : " + CityListCount);

				saveData(cityInfo, dinfo, xmlinfo);

				// Dialogs are closed before the failure check, so the progress dialog goes away on
				// both paths.
				hideAllDialog();
				if (mSaveFailed)
					return;
				// Set to 1 after saveData once the save succeeded.
				DBHelper.updateCheckCurrentCityLocation(MenuSettingsUseCurrentLocation.this, 1);
				if (CityListCount == 0) {
					DaemonInterface.setWidgetAtDaemon(MenuSettingsUseCurrentLocation.this.mContext, true, true);
				}
				DaemonInterface.checkSameDaemonCityIdAtDate(MenuSettingsUseCurrentLocation.this);
				if (DBHelper.getNotificationSettings(MenuSettingsUseCurrentLocation.this) == 1) {
					MenuSettings.saveSwitchState(MenuSettingsUseCurrentLocation.this, null, true);
				}
				sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.CHANGE_SETTING"));
			} else if (msg.what == 201) {
				hideAllDialog();
				if (isActivityVisible()) {
					if (WeatherClockApplication.isVerizon) {
						Util.toast(MenuSettingsUseCurrentLocation.this, R.string.notice_gps_trun_off_message_verizon);
					} else {
						Util.toast(MenuSettingsUseCurrentLocation.this, R.string.notice_gps_turn_off_message);
					}
				}
			} else if (msg.what == 999) {
				hideAllDialog();
				setResult(999, null);
				finish();
			}
		}
	};

	/**
	 * Closes dialogs first so only one progress dialog is up. The progress dialog appears only
	 * when the GPS or network provider is enabled, but the location request is made either way.
	 */
	final void getLocationInfo() {
		hideAllDialog();
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			showLocatingDialog();
		}
		mcl.performGetCurrentLocation(getLocDataHandler, 0, true, false, true, false);
	}

	/**
	 * Keeps the screen on while locating. The dialog is created cancelable, so the back key closes
	 * it; its dismiss listener then clears the field, cancels the location request, stops HTTP
	 * threads and drops the screen-on flag.
	 */
	public void showLocatingDialog() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Reuses an existing dialog instead of stacking a second one.
		if (mLoadingDialog == null) {
			mLoadingDialog = ProgressDialog.show(MenuSettingsUseCurrentLocation.this, null,
					getString(R.string.dialog_gps_progressing), true, true);
			mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialogInterface) {
					mLoadingDialog = null;
					if (mcl != null)
						mcl.cancelGetLastLocation(0);
					stopHttpThread();
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			});
		}
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.show();
	}

	/**
	 * Interrupts each thread and then sets the list to null, so later calls skip it.
	 */
	private void stopHttpThread() {
		if (mHttpThreads != null) {
			if (mHttpThreads.size() > 0) {
				for (Thread task : mHttpThreads)
					task.interrupt();
			}
			mHttpThreads = null;
		}
	}
}
