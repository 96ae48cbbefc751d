/*
 * Lets the user pick one saved city as the default location and stores it when the Done action is
 * tapped. onCreate loads the stored default and all cities through DBHelper.
 * WeatherClockListAdapter draws each city row with a radio button that is checked only when the
 * row's location equals the defaultLocation field. Tapping a row only changes that field and
 * redraws the list, so nothing is stored until the Done view from onCreateOptionsMenu is clicked.
 * The back control and a touch release outside the views both close the screen without saving.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.ArrayList;

public class MenuDefaultLocation extends ListActivity implements IActivityVisibleState {

    private WeatherClockListAdapter mDefaultLocationAdapter;
    private ArrayList<CityListItem> mInfoList;
    private ActionBar actionbar;
    private TextView title;
    private View doneView = null;
    private RelativeLayout topMenu;
    private LinearLayout actionbarBack;
    private ImageView backKey;
    /**
     * Location string of the row shown as checked; it starts as the stored default, follows row
     * taps, and is what the Done click writes.
     */
    private String defaultLocation;
    private RelativeLayout actionbarLayout;
    private TextView actionbarTitle = null;

    private Context mContext;

    /**
     * Set true in onCreate and onResume and false in onPause; read through isActivityVisible.
     */
    private boolean mIsVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.weatherclockmenudefaultlocation);
        mContext = this;
		
        // actionbar is null on a fresh instance, so the custom bar is built once per activity; if
        // getActionBar returns null, no custom bar or back control is set up.
        if (actionbar == null) {
            actionbar = this.getActionBar();
            if (actionbar != null) {
                actionbar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tw_ab_transparent_light_holo));
                actionbarLayout = (RelativeLayout) View.inflate(this, R.layout.actionbar_back_title, null);

                actionbar.setCustomView(actionbarLayout);
                actionbarTitle = (TextView) actionbarLayout.findViewById(R.id.actionbarTitleText);
                actionbarBack = (LinearLayout)actionbarLayout.findViewById(R.id.actionbarBack);
                ImageView v = (ImageView)actionbarBack.findViewById(R.id.backIcon);
                Drawable backIcon = this.getResources().getDrawable(R.drawable.tw_ic_ab_back_holo_light);

                // Auto-mirroring flips the back arrow in right-to-left layouts.
                backIcon.setAutoMirrored(true);
                v.setBackground(backIcon);
                actionbar.setDisplayShowHomeEnabled(false);
                actionbar.setDisplayUseLogoEnabled(false);
                actionbar.setDisplayShowTitleEnabled(false);
                actionbar.setDisplayShowCustomEnabled(true);
                actionbarTitle.setText(R.string.set_default_location);

                actionbarBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                // Spoken description joins the settings title and back strings with ", " for
                // accessibility readers.
                actionbarBack.setContentDescription(mContext.getResources().getString(R.string.menu_settings_title_tts) + ", " + mContext.getResources().getString(R.string.menu_back_tts));
            }
        }

        SLog.setContext(this);
        setActivityVisibleState(true);
        defaultLocation = DBHelper.getSelectedDefaultLocation(this);
        // CHOICE_MODE_SINGLE is set, but the row checks come from defaultLocation in getView, not
        // from the ListView's own checked position.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mInfoList = DBHelper.getAllCityList(this);
        // The adapter receives mInfoList itself, so click positions index the same list the rows
        // are drawn from.
        mDefaultLocationAdapter = new WeatherClockListAdapter(this, R.layout.weatherclockmenudefaultlocationrow, mInfoList);
        setListAdapter(mDefaultLocationAdapter);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // notifyDataSetChanged makes every visible row call getView again, so the
                // previously checked radio button clears and the tapped one becomes checked.
                defaultLocation = mInfoList.get(position).getLocation();
                mDefaultLocationAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from being added twice when the menu is created again.
        if (menu.size() > 0) {
            menu.clear();
        }

        getMenuInflater().inflate(R.menu.weatherclockactionbarbutton, menu);
        // Assumes the first item of weatherclockactionbarbutton carries an action view; its click
        // listener, not onOptionsItemSelected, handles Done.
        doneView = menu.getItem(0).getActionView();
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last-selected location is updated only when the default-location update
                // returns 1.
                int result = DBHelper.updateSelectDefaultdLocation(mContext,defaultLocation);
                if(result == 1) {
                    DBHelper.updateLastSelectedLocation(mContext, defaultLocation);
                }

                // setResult(-1) passes the same value as Activity.RESULT_OK, and only for a -1
                // update result; for any other result the caller gets the default activity result.
                if(result == -1){
                    setResult(result);
                }

                finish();
            }
        });

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onResume() {
        super.onResume();
        setActivityVisibleState(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setActivityVisibleState(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanResource();
    }

    @Override
    public void setActivityVisibleState(boolean onoff) {
        mIsVisible = onoff;
    }

    @Override
    public boolean isActivityVisible() {
        return mIsVisible;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // Free up memory
    public void cleanResource() {
        // The adapter wraps the same list object as mInfoList, so clearing the adapter empties
        // that list; both references are then dropped.
        title = null;
        actionbar = null;
        topMenu = null;
        if (mDefaultLocationAdapter != null) {
            mDefaultLocationAdapter.clear();
            mDefaultLocationAdapter = null;
        }
        if (mInfoList != null) {
            mInfoList.clear();
            mInfoList = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so releasing a touch
        // on an empty part of the screen closes it without saving; returning false reports the
        // event as unhandled.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return false;
    }

    /**
     * Row adapter for mInfoList; as an inner class it reads the activity's current defaultLocation
     * on every getView call.
     */
    public class WeatherClockListAdapter extends ArrayAdapter<CityListItem> {

        private Context context;
        private ArrayList<CityListItem> cityList;

        public WeatherClockListAdapter(Context context, int resource,
                ArrayList<CityListItem> objects) {
            super(context, resource, objects);
            this.context = context;
            this.cityList = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the list recycles a row and inflates
            // weatherclockmenudefaultlocationrow only for new rows; every field is set on each
            // call, so recycled rows keep no stale icon or check.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.weatherclockmenudefaultlocationrow, null);
            }
            CityListItem item = cityList.get(position);

            // A null item leaves the view exactly as it was inflated or recycled.
            if (item != null) {
                ImageView currentLocation = (ImageView) v.findViewById(R.id.currentlocationicon);
                TextView cityName = (TextView) v.findViewById(R.id.rowcitylistname);
                TextView cityState = (TextView) v.findViewById(R.id.rowstatelistname);
                RadioButton radioButton = (RadioButton) v.findViewById(R.id.radiobutton);

                // Only the entry whose location is exactly "cityId:current" shows
                // currentlocationicon; GONE on the others removes its space and clears it from
                // recycled rows.
                if (item.getLocation().equals("cityId:current")) {
                    currentLocation.setVisibility(View.VISIBLE);
                } else {
                    currentLocation.setVisibility(View.GONE);
                }

                // With defaultLocation equal to one row's location, that row is checked and every
                // other drawn row is unchecked, giving a single visible choice.
                if (defaultLocation.equals(item.getLocation())) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }

                cityName.setText(item.getCityName());
                cityState.setText(item.getState());
            }
            return v;
        }
    }
}
