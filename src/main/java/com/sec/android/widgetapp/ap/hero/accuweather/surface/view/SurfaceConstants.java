/*
 * Resize step codes; WeatherRenderer redraws the scene layout when the scene manager reports step
 * 1.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.surface.view;

public class SurfaceConstants {
    
    public static final int DRAW_AFTER_RESIZE_STEP1 = 1;
    public static final int DRAW_AFTER_RESIZE_STEP2 = 2;
    
}
