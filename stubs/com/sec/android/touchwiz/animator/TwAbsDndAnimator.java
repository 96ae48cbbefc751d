// Stand-in for the TouchWiz framework's TwAbsDndAnimator (com.sec.android.touchwiz.animator): drag and
// drop of list rows, asking its controller before a drag and a drop. There is no drag animation and no
// grab handle; drag(from, to) performs a whole drag.
package com.sec.android.touchwiz.animator;

import android.content.Context;

import com.sec.android.touchwiz.widget.TwListView;

public abstract class TwAbsDndAnimator {
    public interface TwDndController {
        boolean allowDrag(int position);

        boolean allowDrop(int dragPosition, int dropPosition);

        void dropDone(int from, int to);
    }

    private TwDndController mDndController;
    private boolean mDndMode;

    public TwAbsDndAnimator(Context context, TwListView listView) {
    }

    public void setDndController(TwDndController controller) {
        mDndController = controller;
    }

    public void setDndMode(boolean on) {
        mDndMode = on;
    }

    public void setDragGrabHandleDrawable(int resId) {
    }

    public void setDragGrabHandlePadding(int left, int top, int right, int bottom) {
    }

    public void setDragGrabHandlePositionGravity(int gravity) {
    }

    /**
     * Drags the row at from and drops it at to (list positions). Returns true when the controller
     * allowed both and got dropDone(from, to).
     */
    public boolean drag(int from, int to) {
        if (!mDndMode || mDndController == null || !mDndController.allowDrag(from)) {
            return false;
        }
        if (!mDndController.allowDrop(from, to)) {
            return false;
        }
        mDndController.dropDone(from, to);
        return true;
    }
}
