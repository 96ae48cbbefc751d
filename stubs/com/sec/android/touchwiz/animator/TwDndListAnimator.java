// Stand-in for the TouchWiz framework's TwDndListAnimator (com.sec.android.touchwiz.animator): the drag
// and drop of TwAbsDndAnimator for a TwListView.
package com.sec.android.touchwiz.animator;

import android.content.Context;

import com.sec.android.touchwiz.widget.TwListView;

public class TwDndListAnimator extends TwAbsDndAnimator {
    public TwDndListAnimator(Context context, TwListView listView) {
        super(context, listView);
    }
}
