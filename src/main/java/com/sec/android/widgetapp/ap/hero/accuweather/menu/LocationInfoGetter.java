/*
 * Adapts the LocationGetter callback so that getLocation starts the activity's getLocationInfo,
 * which clears dialogs and requests a fresh fix.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import com.sec.android.widgetapp.ap.hero.accuweather.appservice.LocationGetter;

class LocationInfoGetter implements LocationGetter {
    final SwitchCheckedListener switchListener;

    LocationInfoGetter(SwitchCheckedListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void getLocation() {
        switchListener.activity.getLocationInfo();
    }
}
