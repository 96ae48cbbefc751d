/*
 * List that scrolls to its first or last item when a third finger lands early in a gesture. It
 * picks first or last by comparing the first finger's y with half the height, which is measured at
 * the first layout. After a jump, holding makes the wrapping click listener toggle the clicked
 * item's checked state once instead of forwarding the click. The counters are fields that each
 * ACTION_DOWN resets.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class TouchListView extends ListView
{
    public TouchListView(Context context)
    {
        super(context);
    }

    public TouchListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TouchListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * -1 means not yet measured. The first layoutChildren stores half the height, so a 1000 px
     * list splits at 500, and that value is kept even if the list is resized later.
     */
    float center_vertical = -1;
    int action = 0;
    int points = 1;
    int movecounts = 0;
    boolean holding = false;

    @Override
    protected void layoutChildren() {
        if (center_vertical == -1)
        {
            center_vertical = getHeight() / 2.0f;
        }
        super.layoutChildren();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        boolean handled;

        action = e.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                movecounts++;
                break;
            // points resets when it reaches 3 and on ACTION_DOWN. The jump needs fewer
            // than 10 moves since the first finger went down. The returned true keeps the list
            // from scrolling on it.
            case MotionEvent.ACTION_POINTER_DOWN:
                points++;
                // A third finger that arrives after 10 moves sets points to 3 with no reset. Any
                // further finger then makes it 4 or more, so no jump occurs in that gesture.
                if (movecounts < 10)
                {
                    if (points == 3)
                    {
                        points = 1;
                        if(e.getY(0) < center_vertical) {
                            setSelection(0);
                        }else {
                            setSelection(getCount()-1);
                        }
                        holding = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                movecounts = 0;
                points = 1;
                break;
        }
        handled = super.onTouchEvent(e);

        return handled;
    }

    class list implements OnItemClickListener
    {
        OnItemClickListener listener;

        public list(OnItemClickListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            // While holding, the click only relays out, clears the flag and inverts the check at
            // that position; the caller's listener never sees it.
            if (holding) {
                layoutChildren();
                holding = false;
                setItemChecked(position, !isItemChecked(position));
            } else if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            }
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // The caller's listener, even null, is always wrapped; a null one means ordinary clicks
        // are dropped.
        super.setOnItemClickListener(new list(listener));
    }
}
