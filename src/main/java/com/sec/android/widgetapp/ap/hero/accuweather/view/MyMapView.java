/*
 * Map view that reports touches to a Call callback and a shared Util flag before it passes each
 * event to the map. Down calls run, and up calls up with the number of move events in the gesture.
 * A two-finger pinch-in is swallowed when the map's zoom level is 3 or lower. Exceptions from the
 * map's own touch handling are caught and reported as not handled.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.google.android.maps.MapView;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;

public class MyMapView extends MapView {
    Call call;
    private static final int NONE = 0;
    private static final int ZOOM = 3;

    public MyMapView(Context context, String apiKey) {
        super(context, apiKey);

    }

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setInterface(Call call) {

        this.call = call;

    }

    private float oldSpacing = 1f;

    private int mode = NONE;

    /**
     * Returns the straight-line distance between the two pointers; for example, (0,0) and
     * (300,400) give 500. Any pointer count other than two returns -1.
     */
    private float getTouchSpacing(MotionEvent event) {

        float spacing;
        /*
         * calculate the distance between two fingers
         */
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            spacing = FloatMath.sqrt(x * x + y * y);
        } else {
            // use -1 to denote error instead of 0, which is legal.
            spacing = -1f;
        }
        return spacing;
    }

    public interface Call {

        public void run();

        public void up(int mov);

    }

    int movecount = 0;

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        switch (e.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                if (call != null) {
                    Util.setEnterOnTap(false);
                    call.run();
                }

                break;

            case MotionEvent.ACTION_UP:

                if (call != null) {
                    // Fewer than 12 moves counts as a tap, so the flag that moves set to true is
                    // cleared again. movecount is reset only here, and only when a callback is
                    // set.
                    if (movecount < 12) {
                        Util.setEnterOnTap(false);
                    }
                    call.up(movecount);

                    movecount = 0;
                }

                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                Util.setEnterOnTap(false);

                oldSpacing = getTouchSpacing(e);
                // Zoom mode needs the fingers more than 100 px apart. A third finger gives -1, so
                // it does not enter zoom mode.
                if (oldSpacing > 100f) {
                    mode = ZOOM;
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:

                mode = NONE;

                break;

            case MotionEvent.ACTION_MOVE:
                Util.setEnterOnTap(true);

                movecount++;

                if (mode == ZOOM) {
                    // oldSpacing is fixed when the second finger lands, so each move is compared
                    // with that starting spacing and not with the previous move.
                    float newSpacing = getTouchSpacing(e);
                    // Pinching in at a low zoom level: consume the event
                    if (oldSpacing > newSpacing) {
                        if (getZoomLevel() <= 3) {
                            return true;
                        }
                    }
                }

                break;

        }

        boolean judge = false;

        // A failure inside the map's handler is logged, and the event is then reported as
        // unhandled.
        try {
            judge = super.onTouchEvent(e);

        } catch (Exception ee) {
            ee.printStackTrace();
            judge = false;
        }

        return judge;

    }

}
