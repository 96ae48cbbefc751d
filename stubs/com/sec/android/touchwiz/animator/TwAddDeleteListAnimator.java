// Stand-in for the TouchWiz framework's TwAddDeleteListAnimator (com.sec.android.touchwiz.animator):
// runs a delete of list rows through its listener, without the row animation.
package com.sec.android.touchwiz.animator;

import android.content.Context;

import com.sec.android.touchwiz.widget.TwListView;

import java.util.ArrayList;

public class TwAddDeleteListAnimator {
    public interface OnAddDeleteListener {
        void onAdd();

        void onDelete();

        void onAnimationStart(boolean isAdd);

        void onAnimationEnd(boolean isAdd);
    }

    private OnAddDeleteListener mListener;

    public TwAddDeleteListAnimator(Context context, TwListView listView) {
    }

    public void setOnAddDeleteListener(OnAddDeleteListener listener) {
        mListener = listener;
    }

    /** Deletes the rows at the given list positions: the listener removes them in onDelete(). */
    public void setDelete(ArrayList<Integer> positions) {
        if (mListener != null) {
            mListener.onAnimationStart(false);
            mListener.onDelete();
            mListener.onAnimationEnd(false);
        }
    }
}
