/*
 * An item-selection listener whose callbacks do nothing and whose two flags are always false, set
 * once in the only constructor.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.widget;

import android.view.View;

import com.sec.android.touchwiz.widget.TwAdapterView;

public class DeviceDefaultTwMultiSelectListener implements TwAdapterView.OnItemSelectedListener {

    public final boolean mUseSpinnerSelectAll;

    public final boolean mUseSPenMultiSelect;

    public DeviceDefaultTwMultiSelectListener() {
        mUseSpinnerSelectAll = false;
        mUseSPenMultiSelect = false;
    }

    /**
     * Selection changes are ignored here; no state is updated.
     */
    @Override
    public void onItemSelected(TwAdapterView<?> adapter, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(TwAdapterView<?> adapter) {

    }

}
