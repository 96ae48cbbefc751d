/*
 * Reacts to the action-bar location switch. Turning it on stores agreement true if it was false.
 * Turning it off when the current-city check is 1 first asks through dialog 1020, and only its
 * state 10 clears the check and the agreement, unchecks the switch, unregisters the notification
 * time when notifications are 1, and broadcasts CHANGE_SETTING. With any other check value, those
 * steps run at once without asking.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;

import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;

class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Shared with the other dialog listeners, which reach the activity's switch, dialogs and
     * context through this field.
     */
    final MenuSettingsUseCurrentLocation activity;

    SwitchCheckedListener(MenuSettingsUseCurrentLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!Util.isAgreeUseLocation(activity.mContext)) {
                Util.setIsAgreeUseLocation(activity.mContext, true);
                // The switch is already checked here, so setChecked(true) changes nothing and does
                // not call this listener again.
                activity.setSwitchStatus();
            }
        } else {
            if (DBHelper.getCheckCurrentCityLocation(activity.mContext) == 1) {

                Dialog mPopupDialog = CommonDialog.showDialog(activity.mContext,
                        1020, new DialogInteraction() {
                            @Override
                            public void click(int state) {
                                if (state == 10) {
                                    DBHelper.updateCheckCurrentCityLocation(
                                            activity.mContext, 0);

                                    Util.setIsAgreeUseLocation(activity.mContext, false);

                                    activity.switchView.setChecked(false);

                                    if (DBHelper.getNotificationSettings(activity.mContext) == 1) {
                                        Util.unregisterNotiTime(activity.mContext);
                                    }

                                    activity.sendBroadcast(new Intent(
                                            "com.sec.android.widgetapp.ap.hero.accuweather.action.CHANGE_SETTING"));
                                }
                            }
                        });
                // Whatever closes the dialog, this resets the switch from the stored agreement, so
                // unless state 10 has cleared it the switch goes back on.
                mPopupDialog
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                activity.switchView.setChecked(Util
                                        .isAgreeUseLocation(activity.mContext));
                            }
                        });
            } else {
                DBHelper.updateCheckCurrentCityLocation(activity.mContext, 0);

                Util.setIsAgreeUseLocation(activity.mContext, false);

                // The user has already turned the switch off, so this makes no change and raises
                // no second callback.
                activity.switchView.setChecked(false);

                if (DBHelper.getNotificationSettings(activity.mContext) == 1) {
                    Util.unregisterNotiTime(activity.mContext);
                }

                activity.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.CHANGE_SETTING"));
            }
        }
    }
}
