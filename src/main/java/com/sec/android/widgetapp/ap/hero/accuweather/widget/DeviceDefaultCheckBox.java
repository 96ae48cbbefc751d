/*
 * A CheckBox subclass that adds nothing; its constructor only passes the context and XML
 * attributes to CheckBox.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class DeviceDefaultCheckBox extends CheckBox {
    public DeviceDefaultCheckBox(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }
}
