/*
 * Shows a preview of the widget background with a seek bar that sets its transparency, and stores
 * the chosen value. onCreate reads the saved value from DBHelper.getViEffectSettings and applies
 * it to both the seek bar and the preview alpha through Util.calAlphaVal. Every progress change
 * repeats that conversion live. The value is written back under "EFFECT_13" in onPause, so it is
 * saved whenever the screen leaves the foreground, whether through back, home or the action bar.
 * setupActionbar builds either a standard up-navigation bar or a custom back bar, and
 * onOptionsItemSelected handles home only in the first case.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsViEffect;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class MenuSettingsBGTransparencyControl extends Activity implements IActivityVisibleState {

    private SeekBar mSeekbar = null;

    //this image view is for widget background
    private ImageView mBGImageView = null;

    //this image view is for Weather info
    private ImageView mBGInfoView = null;

    /**
     * Latest seek bar progress, which is the value onPause saves.
     */
    private int mTransparencyProgressVal = 0;
    private Context mContext = null;
    private SettingsViEffect mSettingsViEffect = null;

    private ActionBar actionbar;
    private RelativeLayout actionbarLayout;
    private LinearLayout actionbarBack;
    private TextView actionbarTitle = null;

    /**
     * Left empty, and isActivityVisible always returns false, so this screen never reports itself
     * as visible.
     */
    @Override
    public void setActivityVisibleState(boolean onoff) {
    }

    @Override
    public boolean isActivityVisible() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menusettings_bg_transparency);
        mContext = this;
        // The root layout is forced left-to-right, so in right-to-left locales the seek bar still
        // grows to the right and the preview layers are not mirrored.
        this.getWindow().getDecorView().getRootView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        mSeekbar = (SeekBar) findViewById(R.id.seekbar);
        mBGImageView = (ImageView) findViewById(R.id.weather_bg);
        mBGInfoView = (ImageView) findViewById(R.id.weather_info);
        // On products whose name starts with "slte", the info layer uses the weather_info_alpha
        // drawable instead of the layout's own image.
        if (Util.getProductName().startsWith("slte")) {
            mBGInfoView.setImageResource(R.drawable.weather_info_alpha);
        }

        mSettingsViEffect = DBHelper.getViEffectSettings(this);
        mTransparencyProgressVal = mSettingsViEffect.getWidgetBGTransparencyVal();
        // The listener is attached only below, so this setProgress triggers no callback and the
        // starting alpha is applied explicitly on the next line.
        mSeekbar.setProgress(mTransparencyProgressVal);
        mBGImageView.setImageAlpha(Util.calAlphaVal(mTransparencyProgressVal));
        SLog.d("", "Transparency Val = " + mTransparencyProgressVal);

        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                // Both drags and programmatic changes land here; the value is kept only in memory
                // until onPause.
                mTransparencyProgressVal = progress;
                mBGImageView.setImageAlpha(Util.calAlphaVal(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }
        });

        // The actionbar differs depending on the OS version, so it is set up separately
        setupActionbar();
    }

    /**
     * Function is used to setup the actionbar depending on the OS version
     */
    private void setupActionbar() {

        // Fetched once; later calls from onConfigurationChanged reuse the cached bar.
        if (actionbar == null) {
            actionbar = this.getActionBar();
        }

        if (actionbar != null) {

            // Standard actionbar with up navigation on Lollipop
            if (WeatherClockApplication.isLollipopOS) {
                actionbar.setDisplayShowHomeEnabled(false);
                actionbar.setDisplayUseLogoEnabled(false);

                actionbar.setDisplayShowTitleEnabled(true);
                actionbar.setDisplayShowCustomEnabled(false);
                // Up navigation delivers android.R.id.home to onOptionsItemSelected, which closes
                // the screen.
                actionbar.setDisplayHomeAsUpEnabled(true);

                actionbar.setTitle(R.string.menu_settings_widget_background);
            }
            // Custom actionbar with back button otherwise
            else {
                // Each call on this branch inflates a new actionbar_back_title view and replaces
                // the custom view, so a configuration change rebuilds it with a fresh click
                // listener.
                actionbar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tw_ab_transparent_light_holo));
                actionbarLayout = (RelativeLayout) View.inflate(this, R.layout.actionbar_back_title, null);

                actionbar.setCustomView(actionbarLayout);
                actionbarTitle = (TextView) actionbarLayout.findViewById(R.id.actionbarTitleText);
                actionbarBack = (LinearLayout) actionbarLayout.findViewById(R.id.actionbarBack);
                ImageView v = (ImageView) actionbarBack.findViewById(R.id.backIcon);
                Drawable backIcon = this.getResources().getDrawable(R.drawable.tw_ic_ab_back_holo_light);
                backIcon.setAutoMirrored(true);
                v.setBackground(backIcon);
                actionbar.setDisplayShowHomeEnabled(false);
                actionbar.setDisplayUseLogoEnabled(false);
                actionbar.setDisplayShowTitleEnabled(false);
                actionbar.setDisplayShowCustomEnabled(true);
                actionbarTitle.setText(R.string.menu_settings_widget_background);

                actionbarBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is handled only on Lollipop because only that branch enables up; otherwise the
        // custom back view's listener finishes the activity.
        if (WeatherClockApplication.isLollipopOS) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    return true;

                default:
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only drops the view references; onPause has already run by this point, so the saved
        // value is not affected.
        if (mSeekbar != null) {
            mSeekbar = null;
        }

        if (mBGImageView != null) {
            mBGImageView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause, including when the screen is only covered, means there is no
        // separate confirm or cancel step.
        DBHelper.updateViEffectSettings(mContext, "EFFECT_13", mTransparencyProgressVal);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the action bar after a configuration change that this activity handles itself
        // instead of being recreated.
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
}
