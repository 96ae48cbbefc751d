/*
 * A list view for drag-and-drop reordering: the constructor creates one TwDndListAnimator bound to
 * this list, and the setters forward the handle drawable, gravity, padding or mode to that
 * animator. setDndListener attaches the animator to the list.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sec.android.touchwiz.animator.TwDndListAnimator;
import com.sec.android.touchwiz.widget.TwListView;

public class DeviceDefaultChangeOrder extends TwListView {

    private TwDndListAnimator mTwListAnimator = null;

    public DeviceDefaultChangeOrder(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        mTwListAnimator = new TwDndListAnimator(context, this);
    }

    public void setDndListener() {
        this.setDndListAnimator(mTwListAnimator);
    }

    public void setOrderItemAdapter(DeviceDefaultChangeOrderAdapter myCityAdapter) {
        this.setAdapter(myCityAdapter);
        // The same adapter also serves as the animator's drag controller, so the rows it shows are
        // the ones it is asked to drag and drop.
        mTwListAnimator.setDndController(myCityAdapter);
    }

    public void setDragGrabHandleDrawable(int dnd_icon) {
        mTwListAnimator.setDragGrabHandleDrawable(dnd_icon);
    }

    public void setDndMode(boolean b) {
        mTwListAnimator.setDndMode(b);
    }

    public void setDragGrabHandlePositionGravity(int gravity) {
        mTwListAnimator.setDragGrabHandlePositionGravity(gravity);
    }

    public void setDragGrabHandlePadding(int left, int top, int right, int bottom) {
        mTwListAnimator.setDragGrabHandlePadding(left, top, right, bottom);
    }

}
