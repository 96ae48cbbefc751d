/*
 * Holds the permission name strings this app declares for reading and writing its weather data, as
 * compile-time constants.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

public final class Manifest {
    public static final class permission {
        public static final String READ_ACCU_DATA = "com.sec.android.widgetapp.ap.hero.accuweather.permission.READ_ACCU_DATA";
        public static final String WRITE_ACCU_DATA = "com.sec.android.widgetapp.ap.hero.accuweather.permission.WRITE_ACCU_DATA";
    }
}
