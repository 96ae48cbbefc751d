/*
 * Dialog cancel listener that puts the activity's switch back to the stored location agreement
 * when a dialog is cancelled, leaving the stored setting unchanged.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import android.content.DialogInterface;

class SwitchCancelListener implements DialogInterface.OnCancelListener {
    final SwitchCheckedListener switchListener;

    SwitchCancelListener(SwitchCheckedListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        switchListener.activity.setSwitchStatus();
    }
}
