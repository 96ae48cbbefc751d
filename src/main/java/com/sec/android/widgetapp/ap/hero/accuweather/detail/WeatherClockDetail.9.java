package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.MPController;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimationManager;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.LocationGetter;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.RefreshManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsInfoForMain;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsViEffect;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import java.util.ArrayList;
import java.util.Calendar;

public class WeatherClockDetail extends Activity implements IActivityVisibleState {


    private int tempscale;
    private VideoView mMPView = null;
    private ImageView mCurBGView = null;
    private int todayImgId = 0;

    private ArrayList<CityListItem> mCityList = null;
    private String selLocation = null;

    public Activity detailContext = null;

    private RefreshManager mRefreshManager = null;
    private boolean mUseCurrentLocation = false;


    private MPController mMPController = null;

    private SettingsViEffect mSettingsViEffect = null;

    private Dialog mPopupDialog = null;

    private Dialog mDeletedialog = null;

    private CubeViewController mCubeViewController = null;

    private IconAnimationManager mIconManager = null;
    private Handler mIconStopHanler = new Handler();

    private void runList() {
        Intent intentCityList = new Intent(this, WeatherClockCityListAnimationAndDelete.class);
        intentCityList.putExtra("flags", -30000);
        intentCityList.putExtra("searchlocation", selLocation);
        intentCityList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (mSettingsViEffect.getCitySelectAnimation() != 0) {
            int cur = 0;
            CityListItem item;

            // If selLocation is not in the list, cur ends equal to totalCitySize and the offsets
            // are computed from that index.
            int totalCitySize = mCityList.size();
            for (cur = 0; cur < totalCitySize; cur++) {
                item = mCityList.get(cur);
                if (item.getLocation().equals(selLocation)) {
                    break;
                }
            }

            int actionBarHeight = (int) getResources().getDimension(R.dimen.citylist_grid_actionbar_height);
            int hoffset = 0;
            int row = 0;
            int col = 0;
            if (com.sec.android.widgetapp.ap.hero.accuweather.common.Util.getOrientation(detailContext) == 0) {
                col = cur % 3;
                row = 0;
                intentCityList.putExtra("itemIndex", cur);
            } else {
                // When getOrientation does not return 0, the grid has two columns. Past the fourth
                // item the row wraps to 0 or 1. For example, with 7 cities and cur 6: row 3
                // becomes 1, col 0.
                row = cur / 2;
                col = cur % 2;
                if (totalCitySize > 3 && cur > 3) {
                    row %= 2;
                    int divide = 1;

                    // With an even city count the last two items count as the bottom row, and with
                    // an odd count only the last one does. Those items get row 1 plus an extra
                    // offset.
                    if (totalCitySize % 2 == 0)
                        divide = 2;
                    if (cur >= totalCitySize - divide) {
                        row = 1;
                        // Integer arithmetic, so the offset is two thirds of the grid height
                        // rounded down first: a height of 301 gives 100 * 2 = 200.
                        hoffset = (int) getResources().getDimension(R.dimen.citylist_grid_height) / 3 * 2;
                    }
                    // itemIndex is only sent here and when getOrientation returns 0. In the
                    // two-column grid, cur 0 to 3 never carry it.
                    intentCityList.putExtra("itemIndex", cur);
                }
            }

            int rowHeight = (int) getResources().getDimension(R.dimen.citylist_grid_height) * row;
            int colWidth = (int) getResources().getDimension(R.dimen.citylist_grid_width) * col;
            DetailWeatherInfo data = DBHelper.getDetailWeatherInfo(this, selLocation);
            TodayWeatherInfo todayData = data.getTodayWeatherInfo();
            boolean isDay = Util.checkDayOrNight(todayData.getTimeZone(), todayData.getSunRiseTime(), todayData.getSunSetTime());
            int resID = com.sec.android.widgetapp.ap.hero.accuweather.common.Util.getTodayBG(this, isDay, todayData.getIconNum(), 258);

            Bitmap thumbnail = BitmapFactory.decodeResource(this.getResources(), resID);
            Bundle opts = new Bundle();
            opts.putInt("android:activity.animType", 4);
            opts.putParcelable("android:activity.animThumbnail", thumbnail);

            opts.putInt("android:activity.animStartX", colWidth);
            // The start point is the grid cell's top-left, pushed down by the action bar height
            // and any bottom-row offset.
            opts.putInt("android:activity.animStartY", rowHeight + actionBarHeight + hoffset);
            startActivity(intentCityList, opts);
        } else {
            startActivity(intentCityList);
        }
    }

    private PopupMenu optionMenuPopup = null;

    private void displayOptionMenu(View view) {
        // Prevents a second popup while one is open or while the refresh dialog is up. The field
        // is cleared on dismiss so the menu can open again.
        if (optionMenuPopup != null || mRefreshDialog != null) {
            return;
        }
        PopupMenu popup = new PopupMenu(this, view, Gravity.END);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.weatherclockdetailmenu_actionbar_option, popup.getMenu());
        if (Util.getWIdgetMode(this) == 4001) {
            Util.menuItemGrayByTitle(this, popup.getMenu(), R.string.weather_map, false);
        }

        if (Util.getWIdgetMode(this) == 4002 &&
                getResources().getBoolean(R.bool.trans_widget_set_default_location)) {
            Util.menuItemGrayByTitle(this, popup.getMenu(), R.string.set_default_location, true);
        } else {
            Util.menuItemGrayByTitle(this, popup.getMenu(), R.string.set_default_location, false);
        }

        popup.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_SetDefaultCity:
                                runSetDefaultCity();
                                return true;
                            case R.id.menu_Settings:
                                runSettings();
                                return true;
                            case R.id.menu_Add:
                                runAddtoList();
                                return true;
                            case R.id.menu_Delete:
                                runDeleteCity();
                                return true;
                            case R.id.menu_Map: {
                                runMap();
                                return true;
                            }
                            case R.id.menu_More: {
                                runMore();
                                return true;
                            }

                            case R.id.menu_Report_wrong_city_name: {
                                try {
                                    Uri uri = setViewUri(getApplicationContext(), "REPORT_WRONG_CITY", 0);
                                    Intent intet = new Intent(Intent.ACTION_VIEW);
                                    intet.setData(uri);
                                    startActivity(intet);
                                    return true;
                                } catch (ActivityNotFoundException anfe) {
                                    SLog.e("", "ANFE wrongCity");
                                    anfe.printStackTrace();
                                }
                                // If no activity handles the link, control falls through to return
                                // false.
                                break;
                            }
                            default:
                                break;
                        }
                        return false;
                    }
                });
        optionMenuPopup = popup;
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                optionMenuPopup = null;
            }
        });
        popup.show();
    }

    private Menu menu;

    boolean mIsVisible = false;
    @Override
    public void setActivityVisibleState(boolean onoff) {
        mIsVisible = onoff;

    }

    @Override
    public boolean isActivityVisible() {
        return mIsVisible;
    }

    /*
     * Builds today's date text, ordered by the system date format and the locale.
     */
    String makeTodayDate(Calendar cal) {
        String today, dateFormat, monthStr, dayOfWeekStr;

        ContentResolver cv = this.getContentResolver();
        dateFormat = android.provider.Settings.System.getString(cv, android.provider.Settings.System.DATE_FORMAT);
        // The fallback is matched with equalsIgnoreCase, so it takes the same branches as
        // "MM-dd-yyyy".
        if (dateFormat == null || dateFormat.length() == 0) {
            dateFormat = "mm-dd-yyyy";
        }
        monthStr = DateUtils.getMonthString(cal.get(Calendar.MONTH), DateUtils.LENGTH_MEDIUM);
        dayOfWeekStr = DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM);
        String dateText = getResources().getString(R.string.date_text);
        String yearText = getResources().getString(R.string.year_text);
        String locale = getBaseContext().getResources().getConfiguration().locale.getLanguage();
        if (locale != null) {
            locale = locale.toLowerCase();
            if (locale.startsWith("ja") || locale.startsWith("ko")) {
                if (dateFormat.equalsIgnoreCase("dd-MM-yyyy")) {
                    // %te prints the day of month without a leading zero, followed by the
                    // localized day suffix.
                    today = String.format("%te%s %s %s%s%s", cal, dateText, monthStr, "(", dayOfWeekStr.toUpperCase(), ")");
                } else if (dateFormat.equalsIgnoreCase("MM-dd-yyyy")) {
                    today = String.format("%s %te%s %s%s%s", monthStr, cal, dateText, "(", dayOfWeekStr.toUpperCase(), ")");
                } else {
                    today = String.format("%s %te%s %s%s%s", monthStr, cal, dateText, "(", dayOfWeekStr.toUpperCase(), ")");
                }
            } else if (locale.startsWith("zh")) {
                if (dateFormat.equalsIgnoreCase("dd-MM-yyyy")) {
                    today = String.format("%s %te%s %s", dayOfWeekStr.toUpperCase(), cal, dateText, monthStr);
                } else if (dateFormat.equalsIgnoreCase("MM-dd-yyyy")) {
                    today = String.format("%s %s %te%s", dayOfWeekStr.toUpperCase(), monthStr, cal, dateText);
                } else if (dateFormat.equalsIgnoreCase("yyyy-MM-dd")) {
                    today = String.format("%s %te%s %s", monthStr, cal, dateText, dayOfWeekStr.toUpperCase());
                } else {
                    // Unrecognised formats are the only ones that include the year, through %tY.
                    today = String.format("%s %tY%s %s %te%s", dayOfWeekStr.toUpperCase(), cal, yearText, monthStr, cal, dateText);
                }
            } else if (dateFormat.equalsIgnoreCase("dd-MM-yyyy")) {
                today = String.format("%s %te%s %s", dayOfWeekStr.toUpperCase(), cal, dateText, monthStr);
            } else if (dateFormat.equalsIgnoreCase("MM-dd-yyyy")) {
                today = String.format("%s %s %te%s", dayOfWeekStr.toUpperCase(), monthStr, cal, dateText);
            } else if (dateFormat.equalsIgnoreCase("yyyy-MM-dd")) {
                today = String.format("%s %te%s %s", dayOfWeekStr.toUpperCase(), cal, dateText, monthStr);
            } else {
                today = String.format("%s %tY%s %s %te%s", dayOfWeekStr.toUpperCase(), cal, yearText, monthStr, cal, dateText);
            }
        } else {
            // null is returned only when the locale has no language.
            today = null;
        }
        return today;
    }

    private boolean setupCubeViewPager() {
        boolean cubeViewRet = false;

        int cur = 0;
        SLog.d("", "setupCubeViewPager");
        int citySize = 0;
        try {
            citySize = mCityList.size();
            for (cur = 0; cur < citySize; cur++) {
                CityListItem item = mCityList.get(cur);
                if (item.getLocation().equals(selLocation)) {
                    break;
                }
            }

            // A selected location missing from the list falls back to the first city. An empty
            // list makes get(0) throw, which is caught below and finishes the activity with a
            // false result.
            if (cur >= citySize) {
                cur = 0;
                selLocation = mCityList.get(cur).getLocation();
            }

            // The controller is rebuilt on orientation change or first use. Otherwise it only gets
            // the new size and position. The MPController is created once and reused across
            // rebuilds.
            if (mIsChangeOrientation || mCubeViewController == null) {
                mCubeViewController = new CubeViewController(this, mCityList.size(), cur);
                if (mMPController == null) {
                    mMPController = new MPController(this, mSettingsViEffect);
                    mMPController.setOnMediaPlayerListener(mVideoListener);
                    mMPController.setMPVideoView(mMPView);
                }
                mCubeViewController.setListener(mCubeViewControlListener);
                mCubeViewController.setViewArray((ViewGroup) findViewById(R.id.cube_page1), (ViewGroup) findViewById(R.id.cube_page2));
                cubeViewRet = mCubeViewController.initRotationViewController();
            } else {
                cubeViewRet = mCubeViewController.resetData(mCityList.size(), cur);
            }
            mCubeViewController.setViEffectSetting(mSettingsViEffect);
            mCubeViewController.setMPController(mMPController);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            SLog.d("", "sCVP ioob ct size = " + citySize);
            finish();
        } catch (NullPointerException e) {
            e.printStackTrace();
            SLog.d("", "sCVP NPE ");
            finish();
        }
        return cubeViewRet;
    }

    private void runDeleteCity() {
        SLog.d("", "display Delete dialLog");
        mDeletedialog = CommonDialog.showDialog(detailContext, 1018, 1,
                new DialogInteraction() {

                    @Override
                    public void click(int type) {
                        // Only a click of type 10 deletes. Any other dismissal leaves the city
                        // list untouched.
                        if (type == 10) {
                            deleteCity();
                        }
                    }
                });
        mDeletedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                if (mDeletedialog != null) {
                    mDeletedialog = null;
                }

            }
        });
    }

    private void deleteCity() {
        SLog.d("", "Delete city");
        allStopEffect();
        String weatherLocation = selLocation;
        int cur = 0;
        int citySize = mCityList.size();
        for (cur = 0; cur < citySize; cur++) {
            CityListItem item = mCityList.get(cur);
            if (item.getLocation().equals(selLocation)) {
                break;
            }
        }
        // Picks the city after the one being deleted, wrapping to the first. With 3 cities,
        // deleting index 2 selects index 0. It is stored as last selected before the delete, so
        // the saved selection does not keep pointing at the removed city.
        cur++;
        // If the only city is deleted, this selects the city itself. The list is then empty after
        // the delete and the activity finishes below.
        if (cur >= citySize) {
            cur = 0;
        }

        selLocation = mCityList.get(cur).getLocation();
        DBHelper.updateLastSelectedLocation(detailContext, selLocation);
        ArrayList<String> locationList = new ArrayList<String>();
        locationList.add(weatherLocation);
        DBHelper.deleteCitys(detailContext, locationList, true);
        // Settings are read after deleteCitys so selLocation and tempscale reflect the database
        // state after removal.
        SettingsInfoForMain mSettings = DBHelper.getSettingsForMain(this);
        updateCityList();
        selLocation = mSettings.getLastSelectLocation();
        tempscale = mSettings.getTempScaleSetting();
        // An empty list after deletion closes the detail screen instead of setting up the cube
        // pages.
        if (mCityList == null || mCityList.size() < 1) {
            SLog.e("", "City size is null");
            finish();
        } else {
            todayImgId = 0;
            if (mSettingsViEffect.getBackgroundVideo() == 1 && mCurBGView != null) {
                setBGAlpha(true);
            }

            if (setupCubeViewPager()) {
                SLog.d("", "setup Cube View");
            } else {
                updateUI(false);
            }
            // The touch timer is cleared before being armed again for 1000, so only one timer is
            // pending after a delete.
            resetTouchTimer();
            if (Util.getWIdgetMode(this) != 4001) {
                setAddViewControl();
            }
            setTouchTimer(1000);
        }
    }

    private void startCubeIconAnimation(int page) {
        if (mSettingsViEffect.getIconAnimation() != 0) {
            final RelativeLayout layout = (RelativeLayout) mCubeViewController.getLayoutInController(page, R.id.weatherIconLayout);
            if (layout != null) {
                mIconManager.startIconAnimation(layout);
            }
            // With no repeat, a stop is scheduled after the computed duration. The same layout is
            // checked so only a still-running animation is stopped.
            if (mSettingsViEffect.getIconAnimationRepeat() == 0) {
                mIconStopHanler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mIconManager.isRunningIconAnimation(layout)) {
                            mIconManager.stopIconAnimation(layout);
                        }
                    }
                }, mIconManager.calcAnimationDuration(layout, mSettingsViEffect.getIconDurationVal()));

            }
        }
    }


    private void cancelCubeIconAnimation(int page) {
        if (mSettingsViEffect.getIconAnimation() != 0) {
            SLog.d("", "stopCIconA : " + page);
            RelativeLayout layout = (RelativeLayout) mCubeViewController.getLayoutInController(page, R.id.weatherIconLayout);
            if (layout != null) {
                mIconManager.cancelIconAnimation(layout);
            }
            if (mIconStopHanler != null) {
                // A null token removes every pending stop on this handler, not just the one for
                // this page.
                mIconStopHanler.removeCallbacksAndMessages(null);
            }
        }
    }

    private Dialog mRefreshDialog = null;


    public boolean mIsChangeOrientation = false;

    private void refreshWhenEntering() {
        // Refreshes on entry only when that setting is 1 and the stored update date passes
        // checkRefreshCondition.
        if (DBHelper.getRefreshEnteringSettings(WeatherClockDetail.this) == 1) {
            DetailWeatherInfo data = null;
            // The location source follows the same mode 4002 and resource flag test used when
            // greying the default-location menu item.
            if (Util.getWIdgetMode(this) == 4002 &&
                    getResources().getBoolean(R.bool.trans_widget_set_default_location)) {
                selLocation = DBHelper.getSelectedDefaultLocation(this);
            } else {
                selLocation = DBHelper.getLastSelectedLocation(WeatherClockDetail.this);
            }

            data = DBHelper.getDetailWeatherInfo(WeatherClockDetail.this, selLocation);

            if (data != null && data.getTodayWeatherInfo() != null
                    && com.sec.android.widgetapp.ap.hero.accuweather.common.Util.checkRefreshCondition(data.getTodayWeatherInfo().getUpdateDate())) {
                dataUpdate(true);
            }
        }
    }


    private void dataUpdate(boolean isEnteringRefresh) {
        SLog.d("", "dataUpdate : eR = " + isEnteringRefresh);
        if (!AdvancedHttpClient.isNetWorkConnected(WeatherClockDetail.this)) {
            Util.toast(WeatherClockDetail.this, R.string.message_network_unavailable);
        } else if (selLocation.equals("cityId:current")) {
            if (mUseCurrentLocation) {
                int locationSetting = Util.getLocationCheck(detailContext);
                SLog.d("", "dataUpdate : lS = " + locationSetting + ", isV = " + WeatherClockApplication.isVerizon);
                // Entering refreshes never show the GPS-only dialog, because that branch requires
                // isEnteringRefresh to be false.
                if (Util.isLocationAvailable(detailContext, false) && isEnteringRefresh && !WeatherClockApplication.isVerizon) {
                    getLocationInfo();
                } else if (locationSetting == 3008 && !WeatherClockApplication.isVerizon &&
                        !Util.getPreferenceGPSOnlyDoNotShow(this) && !isEnteringRefresh) {
                    mPopupDialog = Util.showGPSonlyDialog(this, new LocationGetter() {
                        @Override
                        public void getLocation() {
                            getLocationInfo();
                        }
                    });
                } else if (locationSetting == 3003) {
                    mPopupDialog = Util.showGPSoffDialog(detailContext);
                } else if (locationSetting == 3000) {
                    getLocationInfo();
                } else {
                    getLocationInfo();
                }
            } else {
                // Without current-location use, a stored real location takes priority. An empty or
                // null value falls back to selLocation.
                String realLocation = DBHelper.getRealLocation(this);
                if (realLocation != null && realLocation.length() > 0) {
                    getDataRefresh(realLocation);
                } else {
                    getDataRefresh(selLocation);
                }
            }
        } else {
            getDataRefresh(selLocation);
        }

    }

    private void getLocationInfo() {
        try {
            if (mRefreshManager == null) {
                mRefreshManager = new RefreshManager(WeatherClockDetail.this);
            }
            // The animation and refresh dialog start before the permission check. When the
            // permission is missing, only the request with code 1 is made and no refresh begins
            // here.
            startUpdateAnimation();
            showRefreshDialog();
            SLog.d("", "gLI : start :" + System.currentTimeMillis());

            if (!com.sec.android.widgetapp.ap.hero.accuweather.common.PermissionUtil.hasSelfPermission(getApplicationContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                com.sec.android.widgetapp.ap.hero.accuweather.common.Util.checkSelfPermission(WeatherClockDetail.this,
                        1,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION});
            } else {
                mRefreshManager.doManualRefresh(2, mUiHandler, "cityId:current");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
