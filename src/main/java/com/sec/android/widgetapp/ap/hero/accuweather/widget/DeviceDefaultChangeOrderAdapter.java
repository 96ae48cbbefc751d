package com.sec.android.widgetapp.ap.hero.accuweather.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.sec.android.touchwiz.animator.TwAbsDndAnimator;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MyCityData;

import java.util.List;

/**
 * Acts as both the row adapter and the drag controller for DeviceDefaultChangeOrder.
 */
public class DeviceDefaultChangeOrderAdapter extends ArrayAdapter<MyCityData> implements TwAbsDndAnimator.TwDndController {

    public DeviceDefaultChangeOrderAdapter(Context context, int viewResource, List<MyCityData> datas) {
        super(context, viewResource, datas);
    }

    @Override
    public boolean allowDrag(int pos) {
        return false;
    }

    @Override
    public boolean allowDrop(int drag, int drop) {
        return false;
    }

    @Override
    public void dropDone(int from, int to) {

    }

}
