/*
 * Dialog dismiss listener that, however the dialog closes, resets the activity's switch to the
 * stored location agreement through setSwitchStatus, which does nothing until the options menu has
 * created the switch.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import android.content.DialogInterface;

class SwitchDismissListener implements DialogInterface.OnDismissListener {
    final SwitchCheckedListener switchListener;

    SwitchDismissListener(SwitchCheckedListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        switchListener.activity.setSwitchStatus();
    }
}
