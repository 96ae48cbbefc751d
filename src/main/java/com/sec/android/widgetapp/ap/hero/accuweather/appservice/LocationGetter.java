/*
 * Declares one no-argument void method, getLocation, for implementers to provide.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.appservice;

public interface LocationGetter {
	void getLocation();
}
