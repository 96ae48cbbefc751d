package com.sec.android.widgetapp.ap.hero.accuweather;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
