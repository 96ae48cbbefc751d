/*
 * Maps a weather icon number to the name of an overlay effect. It returns RAIN for a fixed set of
 * icon numbers and NONE for everything else.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation;

import android.graphics.Color;

public class AnimUtils {

    public static final String NONE = "none";
    public static final String RAIN = "rain";
    public static final String SNOW = "snow";

    public static final int RAIN_EFFECT_NORMAL_COLOR = Color.argb(255, 240, 240, 240);
    public static final int RAIN_EFFECT_DIM_COLOR = Color.argb(255, 194, 194, 194);

    /**
     * SNOW is never returned here. Every number outside the five listed cases, including
     * negatives, yields NONE.
     */
    public static String getWeatherEffectType( int iconNum){
        switch (iconNum) {
            case  12:
            case  13:
            case  18:
            case  39:
            case  40:
                return RAIN;
            default:
                return NONE;
        }
    }

}
