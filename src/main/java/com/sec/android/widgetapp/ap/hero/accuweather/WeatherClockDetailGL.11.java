/*
 * Shows the detailed weather screen for one selected city and keeps that choice in `selLocation`,
 * writing it back to `DBHelper` before every activity launch. `onActivityResult` branches on the
 * request code. It either reloads `mCityList` from the database or finishes when no cities remain.
 * A result of 999 always unwinds the screen. `parseResponseAndSave2DB` parses a response on the
 * calling thread, then posts the database write and the UI refresh to `mSaveHandler`.
 * `UpdateLocation` moves through the city list in a circle, and `ContentGestureListener` uses
 * horizontal flings to animate between the weather box and the graph layout, with `mShowGraphView`
 * tracking which one is shown.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DaemonInterface;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuSettings;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherResponseParser;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import org.xml.sax.InputSource;

public class WeatherClockDetailGL extends Activity implements IActivityVisibleState
{
    public Activity detailContext = null;
    /**
     * Read inside the runnable posted to `mSaveHandler`; volatile so a cancel written by another
     * thread is seen when that runnable runs.
     */
    private volatile boolean mRequestCanceled = false;
    private TextView date;
    private TextView updateText;
    public LinearLayout mWeatherBox;
    public RelativeLayout mLineGrapBoxLayout;
    private RelativeLayout nextcity_mLineGrapBox;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity.
     */
    private Handler mSaveHandler = new Handler();
    /**
     * Stays null until a `DBHelper` load; `updateUI` calls `size()` on it without a null check, so
     * a list must be loaded first.
     */
    private ArrayList<CityListItem> mCityList = null;
    private String selLocation = null;
    private Calendar cal_b;
    private PopupMenu optionMenuPopup = null;
    private Animation mForecastAniNext = null;
    private Animation mForecastAniNow = null;
    /**
     * True while the graph layout is the shown view; each fling branch checks it before animating,
     * so a repeated swipe the same way does nothing.
     */
    private boolean mShowGraphView = false;
    private AccuWeatherResponseParser parser;
    private Menu menu;
    
    /* if menu 'Settings' is selected, launch settings menu */
    private void runSettings()
    {
        Intent intent = new Intent(WeatherClockDetailGL.this, MenuSettings.class);
        // The `startActivityForResult` override below also stores `selLocation` before launching.
        DBHelper.updateLastSelectedLocation(getApplicationContext(), 
                                            selLocation);
        // 21999 is the request code that the settings branch in `onActivityResult` matches.
        startActivityForResult(intent, 
                               21999);
    }
    
    /* Launches the city list activity */
    private void runList()
    {
        Intent intent = new Intent(WeatherClockDetailGL.this, 
                                   WeatherClockCityList.class);
        intent.putExtra("flags", 
                        -30000);
        intent.putExtra("searchlocation", 
                        selLocation);
        startActivityForResult(intent, 
                               -30000);
    }

    /* If a menu is selected, call run method according to each menu */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Starts as handled; only unknown item ids return false, so the framework can pass them on
        // to other handlers.
        boolean bHandleItemSelected = true;
        super.onOptionsItemSelected(item);
        
        switch (item.getItemId())
        {
            case android.R.id.home :
                finish();
                break;
            
            case R.id.menu_Settings :
                runSettings();
                break;
            
            default :
                bHandleItemSelected = false;
                break;
        }
        return bHandleItemSelected;
    }
    
    @Override
    protected void onActivityResult(int reqCode, 
                                    int resultCode, 
                                    Intent data)
    {
        super.onActivityResult(reqCode, 
                               resultCode, 
                               data);
        SLog.d("", 
               "reqcod " + reqCode + " " + resultCode);
        // Checked before any request code, so a 999 result from any child activity is passed up to
        // this screen's caller and this screen closes; a failed database write in
        // `parseResponseAndSave2DB` uses the same code.
        if (999 == resultCode)
        {
            setResult(999, 
                      null);
            finish();
        }
        else if (reqCode == -52100
                 && resultCode == RESULT_OK)
        {
            SLog.i("", 
                   "ACTIVITY_FLAG_DETAIL_TO_MAP");
            // The stored location is only logged here; only the city list is refreshed.
            String location = DBHelper.getLastSelectedLocation(this);
            SLog.d("", 
                   location);
            mCityList = DBHelper.getAllCityList(this);
        }
        else if (reqCode == 20999)
        {
            SLog.i("", 
                   "ACTIVITY_FLAG_DETAIL_TO_LIST");
            // When the last city has been removed, this screen finishes with `RESULT_OK` rather
            // than showing an empty detail view.
            if (DBHelper.getRegisteredCityCount(this) == 0)
            {
                setResult(Activity.RESULT_OK, 
                          null);
                finish();
            }
            else
            {
                mCityList = DBHelper.getAllCityList(this);
            }
        }
        else if (reqCode == 21999)
        {
            SLog.i("", 
                   "ACTIVITY_FLAG_DETAIL_TO_SETTINGS");
            if (resultCode == 19200)
            {
                // Reads `data` without a null check, so a 19200 result must come with an intent;
                // the flags value is only logged.
                int locationsetting = data.getFlags();
                SLog.d("", 
                        "location setting changed " + locationsetting);
            }
        }
        else if (reqCode == 23999)
        {
            SLog.i("", 
                   "ACTIVITY_FLAG_DETAIL_DIRECT_DELETE");
            ArrayList<CityListItem> cityList = DBHelper.getAllCityList(this);
            // A null or empty city list closes the screen, since there is nothing left to show.
            if (cityList == null || cityList.size() < 1)
            {
                finish();
            }
            else
            {
                mCityList = cityList;
            }
        }
        else if (reqCode == 30999)
        {
            SLog.i("", 
                   "ACTIVITY_FLAG_LIST_TO_SEARCH");
            ArrayList<CityListItem> cityList = DBHelper.getAllCityList(this);
            if (cityList == null || cityList.size() < 1)
            {
                finish();
            }
            else
            {
                mCityList = cityList;
            }
            // Even after the list is refreshed, an OK result from the search screen also closes
            // this screen.
            if (resultCode == RESULT_OK)
            {
                finish();
            }
        }
        else if (reqCode == -66600)
        {
            SLog.i("", 
                   "ACTIVITY_FLAG_PREDETAIL_ADD_DETAIL");
            if (resultCode == RESULT_OK)
            {
                mCityList = DBHelper.getAllCityList(this);
            }
        }
    }

    
    /**
     * Returns false only when the parser gives back null. True means the parse succeeded, not that
     * saving did, because the write happens later on `mSaveHandler`. For example, a body the
     * parser rejects returns false right away and posts nothing.
     */
    private boolean parseResponseAndSave2DB(final String location, 
                                            String responseBody)
    {
    	boolean function_result = true;
    	
    	// One timestamp is taken before parsing and passed to the parser, so every parsed item
    	// shares the same update time.
    	String updateDate = Util.getTimestamp();
    	int tempScaleSetting = DBHelper.getTempScaleSetting(this); 
    	final DetailWeatherInfo detailInfo = parser.parseDetailWeather(tempScaleSetting, 
    																   new InputSource(new StringReader(responseBody)), 
                															   updateDate);
        if(null != detailInfo) 
        {
        	// `location` and `detailInfo` are final so this runnable can use them; all database
        	// writes and view changes happen when the handler runs it, not on the parsing thread.
        	mSaveHandler.post(new Runnable() 
    		{
    			@Override
    			public void run() 
    			{
    				// The dialog is hidden before the cancel check, so it closes whether or not
    				// the result is saved.
    				hideRefreshDialog();
    								
    				if(mRequestCanceled == false) 
    				{
    					int result;
    					
    					// A location that already has a detail row is updated, and a new one is
    					// inserted, so there is never a second row for the same location.
    					if(DBHelper.isRegisteredToDetailInfo(WeatherClockDetailGL.this, 
    														 location) == true) 
    					{
    						result = DBHelper.updateDetailInfo(WeatherClockDetailGL.this, 
    														   location, 
    														   detailInfo);
    					} else
    					{
    						result = DBHelper.insertDetailInfo(WeatherClockDetailGL.this, 
    														   location, 
    														   detailInfo);
    					}
    					
    					// -1 from either helper counts as a failed write. The screen then returns
    					// 999 and closes instead of drawing stale data.
    					if(-1 == result) 
    					{
    						setResult(999, 
    								null);
    						finish();
    					} 
    					else 
    					{
    						updateMainWeatherInfoTable(detailInfo, location);
    						updateUI(true);
    						
    						// Runs the daemon date check only when the saved location is the
    						// daemon's configured city or the literal id "cityId:current".
    						if ((null != DaemonInterface.getSettingDaemonCityId(detailContext)
    							 && true == DaemonInterface.getSettingDaemonCityId(detailContext).equals(location))
    							|| (true == location.equals("cityId:current")))
    						{
    							DaemonInterface.checkSameDaemonCityIdAtDate(detailContext, null, null);
    						}
    					}
    				}
    			}
    		});
        	
        } 
        else 
        {
            function_result = false;		            		
        }
        
        return function_result;
    }

    /*
     * Takes the location passed in the new intent as the last selected one.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        SLog.d("", 
               "new int " + intent);
        Bundle extras = intent.getExtras();        
        // Reloads the list first so that `UpdateLocation` below searches the current cities.
        mCityList = DBHelper.getAllCityList(this);
        if (extras != null)
        {
            if (extras.getString("searchlocation") != null)
            {
                selLocation = extras.getString("searchlocation");
                // Case 3 falls to the default branch of `UpdateLocation`. It keeps the requested
                // city if it is in the list, or else uses the last city, and writes the result
                // back into the current intent.
                UpdateLocation(3);
                
                if (selLocation != null)
                {
                    DBHelper.updateLastSelectedLocation(getApplicationContext(),
                                                        selLocation);
                }
            }
        }
        else
        {
            SLog.i("", "Here is no");
        }
        // Rereads the stored value after the update above. With no "searchlocation" extra,
        // `selLocation` becomes whatever was stored before.
        selLocation = DBHelper.getLastSelectedLocation(this);
        
        // Replaces the activity's intent so that later `getIntent()` calls, such as the one in
        // `UpdateLocation`, see this intent's extras.
        setIntent(intent);
    }

    
    /** show the last update time of the location **/
    private void updateMainWeatherInfoTable(
    											 DetailWeatherInfo detailInfo, 
    											 String location) 
    {  
        // The time shown comes from the stored update timestamp for the location, not from the
        // parsed info.
        String lastUpdateString = Util.getDateTimeString(this, 
                                                         DBHelper.getUpdateTimestamp(this,
                                                        		 					 location));

        if (updateText != null)
        {
            // For these two values from `Util.getSystemResolution` only the bare time is shown;
            // every other value adds the last-update label in front.
            if ((Util.getSystemResolution(WeatherClockDetailGL.this) == 76800)
                || (Util.getSystemResolution(WeatherClockDetailGL.this) == 153600))
            {
                updateText.setText(lastUpdateString);
            }
            else
            {
                updateText.setText(getString(R.string.last_update_text)
                                   + " "
                                   + lastUpdateString);
            }
        }
    }
    
    /** Get the upper-case day of week name; Sunday is coloured differently */
    private String getDayOfWeek(TextView daytext, 
                                int iDayOfWeek, 
                                int iLength) throws NullPointerException  
    {
        // `iDayOfWeek` uses the `Calendar` constants, from `SUNDAY` (1) to `SATURDAY` (7), and
        // `iLength` is a `DateUtils` length constant.
        String sDayOfWeek = DateUtils.getDayOfWeekString(iDayOfWeek, iLength); 
                
        // Sets the default grey first so that a reused view does not keep Sunday's colour for
        // another day.
        daytext.setTextColor(Color.rgb(88, 95, 100)); 
        
        switch (iDayOfWeek)
        {
        	case Calendar.SUNDAY: 
        	{
                // For example, `Calendar.SUNDAY` gives the orange `rgb(234, 116, 69)`, and every
                // other day stays grey.
                daytext.setTextColor(Color.rgb(234, 116, 69)); 
            }  
            break;
            
        	default:
        		break;
        }
         
        return sDayOfWeek.toUpperCase();
    }
    
    @Override
    public void startActivity(Intent it)
    {
        // Every plain launch first stores the city now on screen as the last selected location.
        DBHelper.updateLastSelectedLocation(this,
                                            selLocation);
        super.startActivity(it);
    }
    
    @Override
    public void startActivityForResult(Intent it, 
                                       int requestCode)
    {
        DBHelper.updateLastSelectedLocation(this,
                                            selLocation);
        super.startActivityForResult(it,
                                     requestCode);
    }

    
    public String setDateString(Calendar cal_b)
    {
    	String DATE ;
    	String locale_lang ;
    	// Only the language part of the locale is checked. For example, "zh" uses `makeTodayDate`,
    	// while "en" and any null language use `Util.dateFormat` with false.
    	locale_lang = getBaseContext().getResources().getConfiguration().locale.getLanguage();
    		
    	if(locale_lang != null)
    	{
    		if (locale_lang.toLowerCase().startsWith("zh"))
        	{
    			DATE = makeTodayDate(cal_b) ;
        	}
        	else
        	{
        		DATE = Util.dateFormat(getApplicationContext(),
    	        		 				cal_b,
    										false) ;
        	}
    	}
    	else
    	{
    		DATE = Util.dateFormat(getApplicationContext(),
    								cal_b,
									false) ;
    	}
    	
    	return DATE ;
    }
    
    private void buildTimeMap()
    {
        // The calendar is created once and reused; each call resets it to the current time in the
        // default zone, so a time-zone change is picked up.
        if (cal_b == null)
        {
            cal_b = Calendar.getInstance();
        }
        cal_b.setTimeZone(TimeZone.getDefault());
        cal_b.setTimeInMillis(System.currentTimeMillis());
        // Requires the `date` view to be non-null.
        date.setText(setDateString(cal_b));
    }

    /**
     * `bUpdate` is only logged. A non-empty city list redraws from the database, and an empty one
     * refreshes only the date text.
     */
    private void updateUI(boolean bUpdate)
    {
        SLog.d("", 
               " ud UI = " + bUpdate);

        if (mCityList.size() > 0)
        {
            setUiWithDatabaseData();
        }
        else
        {
            buildTimeMap();
        }
    }

    // action_up 1 moves to the next city, 2 to the previous one,
    // anything else keeps the current one.
    private void UpdateLocation(int action_up)
    {
        String oldLocation = null;
        // Does nothing when the list is empty or no city is selected, so neither `selLocation` nor
        // the intent changes.
        if (mCityList != null && mCityList.size() >= 1 && selLocation != null)
        {
            // Find the index of the selected location in the city list.
            int locindex = 0;
            while (locindex < mCityList.size())
            {
                oldLocation = mCityList.get(locindex).getLocation();
                if (selLocation.equals(oldLocation) == true)
                {
                    break;
                }
                else
                {
                    ++locindex;
                }
            }
            // A `selLocation` that is not in the list leaves `locindex` equal to the size; it is
            // clamped to the last index so the moves below stay in range.
            if (locindex >= mCityList.size())
            {
                locindex = mCityList.size() - 1;
            }

            Intent in = getIntent();
            switch (action_up)
            {
                case 1:
                    // Wraps around. For example, with the list [A, B, C] and C selected,
                    // `locindex` 2 becomes -1, so the next city is A.
                    if (locindex == mCityList.size() - 1)
                    {
                        locindex = -1;
                    }
                    // With a single city the selection stays the same, since wrapping would pick
                    // the same entry.
                    if (mCityList.size() > 1)
                    {
                        selLocation = mCityList.get(locindex + 1).getLocation();
                    }
                    break;
                case 2:
                    // Wraps backwards. For example, with A selected in [A, B, C], `locindex` 0
                    // becomes 3, so the previous city is C at index 2.
                    if (locindex == 0)
                    {
                        locindex = mCityList.size();
                    }
                    if (mCityList.size() > 1)
                    {
                        selLocation = mCityList.get(locindex - 1).getLocation();
                    }
                    break;
                default:
                    selLocation = mCityList.get(locindex).getLocation();
                    break;
            }
            // Writes the chosen city into the current intent so that `getIntent()` carries the
            // city now on screen.
            in.putExtra("searchlocation",
                        selLocation);
        }
    }

    private void displayOptionMenu(View view)
    {
        int menuLayoutId = R.menu.weatherclockdetailmenu_actionbar_option;
        PopupMenu menuPopup = new PopupMenu(this, view);
        menuPopup.getMenuInflater().inflate(menuLayoutId,
                                            menuPopup.getMenu());
        Menu menus;
        menus = menuPopup.getMenu();

        // The menu is adjusted for the current `selLocation` before it is shown.
        Util.menuItemGray(this, menus, selLocation);

        menuPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                boolean bHandleItemSelected = true;

                switch (item.getItemId())
                {
                    case R.id.menu_Settings:
                        runSettings();
                        break;
                    default:
                        bHandleItemSelected = false;
                        break;
                }
                return bHandleItemSelected;
            }
        });
        // Holds the open popup, and the dismiss listener clears it, so the field is non-null only
        // while the popup is visible.
        optionMenuPopup = menuPopup;
        menuPopup.setOnDismissListener(new PopupMenu.OnDismissListener()
        {
            @Override
            public void onDismiss(PopupMenu menu)
            {
                optionMenuPopup = null;
            }
        });
        menuPopup.show();
    }

    /**
     * Switches between the forecast box and the graph layout on horizontal flings, using
     * `mForecastListenerNext` and `mForecastListenerNow` for the outgoing and incoming animations.
     */
    class ContentGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onFling(MotionEvent e1, 
                               MotionEvent e2, 
                               float velocityX, 
                               float velocityY)
        {
            // A fling that moves more than 250 pixels vertically is refused and returns false, so
            // mostly vertical gestures are not treated as swipes.
            if (Math.abs(e1.getY() - e2.getY()) > 250.0F)
            {
                return false;
            }
            else
            {
                // left to right swipe
                if (e2.getX() - e1.getX() > 120.0F
                    && Math.abs(velocityX) > 200.0F)
                {
                	// Left-to-right swipe: acts only while the graph is shown. It fades
                	// `mLineGrapBoxLayout` out and the weather box in, then clears the graph view.
                	if (mWeatherBox.getVisibility() != View.VISIBLE 
                        && true == mShowGraphView)
                    {
                        mShowGraphView = false;
                        
                        mForecastAniNext = AnimationUtils.loadAnimation(getBaseContext(),
                        												R.anim.fade_out_left_to_right_forecast);
                        
                        mForecastAniNext.setAnimationListener(mForecastListenerNext);
                        mLineGrapBoxLayout.startAnimation(mForecastAniNext);
                        
                        if (mWeatherBox.getVisibility() != View.VISIBLE)
                            mWeatherBox.setVisibility(View.VISIBLE);
                        mForecastAniNow = AnimationUtils.loadAnimation(getBaseContext(),
                        											   R.anim.fade_in_left_to_right_forecast);
                        
                        mForecastAniNow.setAnimationListener(mForecastListenerNow);
                        mWeatherBox.startAnimation(mForecastAniNow);
                        
                        clearDrawGraphView();
                    }
                }
                // right to left swipe
                else if (e1.getX() - e2.getX() > 120.0F
                         && Math.abs(velocityX) > 200.0F
                         && mWeatherBox.getVisibility() == View.VISIBLE
                         && false == mShowGraphView)
                {
                    mShowGraphView = true;
                    
                    mForecastAniNext = AnimationUtils.loadAnimation(getBaseContext(),
                    												R.anim.fade_out_right_to_left_forecast);
                    
                    mForecastAniNext.setAnimationListener(mForecastListenerNext);
                    mWeatherBox.startAnimation(mForecastAniNext);
                    
                    if (nextcity_mLineGrapBox.getVisibility() != View.VISIBLE)
                        nextcity_mLineGrapBox.setVisibility(View.VISIBLE);
                    
                    mForecastAniNow = AnimationUtils.loadAnimation(getBaseContext(),
                    											   R.anim.fade_in_right_to_left_forecast);
                    
                    mForecastAniNow.setAnimationListener(mForecastListenerNow);
                    nextcity_mLineGrapBox.startAnimation(mForecastAniNow);
                    
                    clearDrawGraphView();
                }
            }
            // Any fling within the vertical limit is reported as consumed, even when neither
            // branch changed the view.
            return true;
        }
    }
}
