/*
 * A focusable, clickable frame that acts as a soft key. The XML constructor reads its type, text
 * and icon from styled attributes, and init then adds an image or text child, or none, according
 * to that type. The one-argument constructor leaves the type at 0, so it produces a text item with
 * empty text.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;

public class TwSoftkeyItem extends FrameLayout {
    private int mSoftkeyItemType = 0;
    private final boolean debug = true;
    private ImageView mImage;
    private String mItemText = "";
    private Drawable mItemIcon;
    private TextView mText;

    public TwSoftkeyItem(Context context) {
        super(context);
        init(context, null);
    }

    public TwSoftkeyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0, 1 and 2 are positions in the TwSoftkeyItem styleable array: type, text and
        // icon.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwSoftkeyItem);
        mSoftkeyItemType = a.getInt(0, 0);
        this.mItemText = a.getString(1);
        Log.i("TwSoftkeyItem", "TwSoftkeyItem::mItemText is " + this.mItemText);
        this.mItemIcon = a.getDrawable(2);
        // init must run after the attributes are read because it switches on mSoftkeyItemType. The
        // TypedArray is recycled only after that.
        init(context, attrs);
        a.recycle();
    }

    private void init(Context context, AttributeSet attrs) {
        setFocusable(true);
        setClickable(true);
        setBackgroundResource(R.drawable.tw_ab_transparent_light_holo);
        // 1: icon item, 2: empty item, 3: hidden item, anything else: text item
        switch (mSoftkeyItemType) {
            case 1:
                this.mImage = new ImageView(context, null, R.attr.softkeyItemStyle);
                this.mImage.setImageDrawable(this.mItemIcon);
                this.mImage.setClickable(false);
                // The child is not clickable, so touches go to the frame, and it copies the
                // frame's pressed and focused state to draw with it.
                this.mImage.setDuplicateParentStateEnabled(true);
                addView(this.mImage);
                return;
            case 2:
                // An empty item keeps only the clickable background, with no child view.
                return;
            case 3:
                // 4 is View.INVISIBLE: the item keeps its space in the layout but is not drawn.
                setVisibility(4);
                setHapticFeedbackEnabled(false);
                return;
            default:
                this.mText = new TextView(context, null, R.attr.softkeyItemStyle);
                // 17 is Gravity.CENTER.
                this.mText.setGravity(17);
                this.mText.setMaxLines(2);
                this.mText.setPadding(0, 0, 0, 0);
                this.mText.setTextColor(Color.parseColor("#000000"));
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 16sp and scales with the
                // user's font size.
                this.mText.setTextSize(2, 16.0f);
                this.mText.setText(this.mItemText);
                this.mText.setClickable(false);
                this.mText.setDuplicateParentStateEnabled(true);
                addView(this.mText);
                return;
        }
    }
}
