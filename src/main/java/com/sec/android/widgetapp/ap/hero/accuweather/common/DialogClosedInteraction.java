/*
 * Callback a dialog invokes once it has closed, with no result.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.common;

public interface DialogClosedInteraction {
    void dialogClosed();
}
