// Stand-in for the TouchWiz framework's TwCheckedTextView (com.sec.android.touchwiz.widget): a plain
// CheckedTextView.
package com.sec.android.touchwiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class TwCheckedTextView extends CheckedTextView {
    public TwCheckedTextView(Context context) {
        super(context);
    }

    public TwCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
