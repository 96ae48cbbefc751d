/*
 * Handles the buttons of a location-use dialog. For state 10, a getLocationCheck result of 3003
 * opens a second dialog whose state 10 opens location settings and whose state 11 closes all
 * dialogs and resyncs the switch; any other result starts a fetch only when the stored
 * current-city check is 0. State 11 closes all dialogs and resets the switch to the stored
 * agreement.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;

class LocationCheckClickListener implements DialogInteraction {
    final SwitchCheckedListener switchListener;

    LocationCheckClickListener(SwitchCheckedListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void click(int state) {
        if (state == 10) {
            if (Util.getLocationCheck(switchListener.activity.mContext) == 3003) {
                // The second dialog is stored in the activity's mPopupDialog so hideAllDialog can
                // dismiss it later.
                switchListener.activity.mPopupDialog = Util.showGPSoffDialog(switchListener.activity, new DialogInteraction() {
                    @Override
                    public void click(int state) {
                        if (state == 10) {
                            Util.startLocationSettingActivity(switchListener.activity);
                        } else if (state == 11) {
                            switchListener.activity.hideAllDialog();
                            switchListener.activity.setSwitchStatus();
                        }
                    }
                });

            } else {
                if (DBHelper.getCheckCurrentCityLocation(switchListener.activity.mContext) == 0) {
                    switchListener.activity.getCurrentLocation();
                }
            }
        } else if (state == 11) {
            switchListener.activity.hideAllDialog();
            switchListener.activity.setSwitchStatus();
        }
    }
}
