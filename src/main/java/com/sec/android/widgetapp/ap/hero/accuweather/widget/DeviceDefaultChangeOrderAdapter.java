package com.sec.android.widgetapp.ap.hero.accuweather.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.sec.android.touchwiz.animator.TwAbsDndAnimator;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MyCityData;

import java.util.List;

/**
 * Acts as both the row adapter and the drag controller for DeviceDefaultChangeOrder. The drag
 * checks and the drop are the subclass's (MenuChangeOrdersList.OrderItemAdapter).
 */
public abstract class DeviceDefaultChangeOrderAdapter extends ArrayAdapter<MyCityData> implements TwAbsDndAnimator.TwDndController {

    public DeviceDefaultChangeOrderAdapter(Context context, int viewResource, List<MyCityData> datas) {
        super(context, viewResource, datas);
    }

}
