/*
 * Reattaches the owner's spinner item-selected listener to its action bar spinner when run.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.detail;

class SpinnerRestoreTask implements Runnable {
    final WeatherClockCityListAnimationAndDelete owner;

    SpinnerRestoreTask(WeatherClockCityListAnimationAndDelete owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.actionbarSpinner.setOnItemSelectedListener(this.owner.mSpinnerItemSelectedListener);
    }
}
