/*
 * Holds widget size codes and single-entry icon tables. getSize ignores its span argument and
 * always returns the 4x2 code, 32.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.remoteview;

public class RvUtils {

    public static int WIDGET_4x1 = 16;
    public static int WIDGET_4x2 = 32;

    static public final int[] weatherSubWidgetIcon_4x2 = new int[] {
                0
        };

    static public final int[] weatherSubWidgetIcon_4x1 = new int[] {
                0
    };

    public static int getSize(int[] span) {
        return WIDGET_4x2;
    }
}
