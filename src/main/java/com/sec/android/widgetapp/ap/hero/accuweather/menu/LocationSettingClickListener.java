/*
 * Dialog callback where state 10 opens the location settings screen through Util, state 11
 * dismisses the activity's dialogs and resets the switch to the stored agreement, and any other
 * state does nothing.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;

class LocationSettingClickListener implements DialogInteraction {
    final SwitchCheckedListener switchListener;

    LocationSettingClickListener(SwitchCheckedListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void click(int state) {
        if (state == 10) {
            Util.startLocationSettingActivity(switchListener.activity);
        } else if (state == 11) {
            switchListener.activity.hideAllDialog();
            switchListener.activity.setSwitchStatus();
        }
    }
}
