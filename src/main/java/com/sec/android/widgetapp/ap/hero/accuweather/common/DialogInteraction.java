/*
 * Callback receiving which dialog button was pressed, as an int.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.common;

public interface DialogInteraction {
    void click(int buttonType);
}
