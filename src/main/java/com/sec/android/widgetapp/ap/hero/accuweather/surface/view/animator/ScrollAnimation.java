/*
 * Scrolls the current pair of background and info views out vertically while the next pair slides
 * in, either up or down. setViews must run first so the four view fields are filled in a fixed
 * order, and setDirection picks which play method animate calls. Each play method builds four
 * y-property animators from the views' current heights. It hands them to startScrollAnimation,
 * which starts three new AnimatorSets at once. cancelAnimation stops and drops those sets without
 * notifying the listener.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.surface.view.animator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.ArrayList;

public class ScrollAnimation extends Animation {
    private View mCurCityInfoView;
    private View mNextCityInfoView;
    private View mCurCityBGView;
    private View mNextCityBGView;
    public static final int SCROLL_UP = 0x201;
    public static final int SCROLL_DOWN = 0x202;

    /**
     * Defaults to SCROLL_UP, so animate scrolls up until setDirection is called.
     */
    private int mDirecton = SCROLL_UP;

    /**
     * These hold the sets started last so cancelAnimation can stop them; startScrollAnimation
     * replaces them on every run and cancelAnimation nulls them.
     */
    private AnimatorSet moveCityBGAnimatorSet;
    private AnimatorSet moveCityInfoOutAnimatorSet;
    private AnimatorSet moveCityInfoInAnimatorSet;

    public ScrollAnimation() {
        mCurCityInfoView = null;
        mNextCityInfoView = null;
        mCurCityBGView = null;
        mNextCityBGView = null;

        moveCityBGAnimatorSet = new AnimatorSet();
        moveCityInfoOutAnimatorSet = new AnimatorSet();
        moveCityInfoInAnimatorSet = new AnimatorSet();
    }

    public void animate()
    {
        // Any direction value other than SCROLL_UP, including unknown codes, takes the scroll-down
        // branch.
        if (mDirecton == SCROLL_UP) {
            playScrollUpAnim();
        } else { // SCROLL_DOWN

            playScrollDownAnim();
        }
    }

    public void setDirection(int direction) {
        this.mDirecton = direction;
    }

    public void setViews(ArrayList<View> viewList) {
        // Index order is fixed: 0 current background, 1 next background, 2 current info, 3 next
        // info. With fewer than four entries the bounds handler logs, and fields past the last
        // index keep their earlier values (null before any successful call), so the play methods
        // then land in their own null-pointer handler.
        try {
            super.setViews(viewList);
            mCurCityBGView = viewList.get(0);
            mNextCityBGView = viewList.get(1);
            mCurCityInfoView = viewList.get(2);
            mNextCityInfoView = viewList.get(3);
        } catch (NullPointerException e) {
            e.printStackTrace();
            SLog.d("", "sSA NPE");
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            SLog.d("", "sSA IOOBE");
        }
    }

    public void playScrollUpAnim()
    {
        try
        {
        final String yproperty = "y"; // coordinate

            // Heights are read now, so views must already be measured; a height of 0 makes that
            // animator run from 0 to 0. Example: a 400 px current background sends the current
            // info view from y 0 to -400, while the next info view starts at the next background's
            // height and ends at 0.
            float cur_end_point = (float) -mCurCityBGView.getHeight();
            float cur_end_point1 = (float) 0;

            // out animator
            ObjectAnimator cityInfoa2 = ObjectAnimator.ofFloat(mCurCityInfoView, yproperty,
            new float[]{0, cur_end_point});

            // in animator
            ObjectAnimator cityInfoa1 = ObjectAnimator.ofFloat(mNextCityInfoView, yproperty,
            new float[]{mNextCityBGView.getHeight(), cur_end_point1});

            // out animator
            float bg_cur_end_point = (float) -mCurCityInfoView.getHeight();
            float bg_cur_end_point1 = (float) 0;

            // Each background's travel comes from an info view's height, just as each info view's
            // travel comes from a background height.
            ObjectAnimator cityBGa2 = ObjectAnimator.ofFloat(mCurCityBGView, yproperty,
            new float[]{0, bg_cur_end_point});

            // in animator
            ObjectAnimator cityBGa1 = ObjectAnimator.ofFloat(mNextCityBGView,
            yproperty, new float[]{mNextCityInfoView.getHeight(), bg_cur_end_point1});

            // This is a static setting, so it changes the frame delay for every animator in the
            // process, not just these four.
            ObjectAnimator.setFrameDelay(0);

            startScrollAnimation(cityInfoa2, cityInfoa1, cityBGa2, cityBGa1);
        } catch (NullPointerException e) {
            e.printStackTrace();
            SLog.d("", "sSA NPE");
        }
    }

    public void playScrollDownAnim()
    {
        try {
            final String yproperty = "y";

            // weather info module
            float cur_end_point = (float) mCurCityBGView.getHeight();
            float cur_end_point1 = (float) (0);

            // This mirrors the upward scroll: the current pair moves down and the next pair starts
            // above at a negative y and settles at 0. Example: with a 400 px background, the
            // current info goes from 0 to 400 and the next info comes from -400 to 0.
            ObjectAnimator cityInfoa2 = ObjectAnimator.ofFloat(mCurCityInfoView, yproperty,
            new float[]{0, cur_end_point});

            ObjectAnimator cityInfoa1 = ObjectAnimator.ofFloat(mNextCityInfoView, yproperty,
            new float[]{-mNextCityBGView.getHeight(), cur_end_point1});

            // background
            float bg_cur_end_point = (float) mCurCityInfoView.getHeight();
            float bg_cur_end_point1 = (float) (0);

            ObjectAnimator cityBGa2 = ObjectAnimator.ofFloat(mCurCityBGView, yproperty,
            new float[]{0, bg_cur_end_point});

            ObjectAnimator cityBGa1 = ObjectAnimator.ofFloat(mNextCityBGView, yproperty,
            new float[]{-mNextCityInfoView.getHeight(), bg_cur_end_point1});

            ObjectAnimator.setFrameDelay(0);

            startScrollAnimation(cityInfoa2, cityInfoa1, cityBGa2, cityBGa1);
        } catch (NullPointerException e) {
            e.printStackTrace();
            SLog.d("", "sSA NPE");
        }
    }

    protected void startScrollAnimation(ObjectAnimator cityInfoa2, ObjectAnimator cityInfoa1,
                                        ObjectAnimator cityBGa2, ObjectAnimator cityBGa1)
    {
        try {
            // Each run replaces all three sets with new ones; these checks only clear the fields.
            if (moveCityBGAnimatorSet != null) {
                moveCityBGAnimatorSet = null;
            }
            if (moveCityInfoOutAnimatorSet != null) {
                moveCityInfoOutAnimatorSet = null;
            }
            if (moveCityInfoInAnimatorSet != null) {
                moveCityInfoInAnimatorSet = null;
            }

            moveCityBGAnimatorSet = new AnimatorSet();
            moveCityInfoOutAnimatorSet = new AnimatorSet();
            moveCityInfoInAnimatorSet = new AnimatorSet();


            int duration_bg_down = 1000;
            int duration_bg_up = 1200;
            int duration_info_out = 1000;

            // All three sets start in this one call, so they run at once: the backgrounds together
            // for 1000 ms, the outgoing info for 1000 ms and the incoming info for 1200 ms.
            moveCityBGAnimatorSet.setDuration(duration_bg_down);
            moveCityBGAnimatorSet.playTogether(cityBGa2, cityBGa1);

            moveCityBGAnimatorSet.start();

            moveCityInfoOutAnimatorSet.setDuration(duration_info_out);
            moveCityInfoOutAnimatorSet.play(cityInfoa2);
            moveCityInfoOutAnimatorSet.start();

            moveCityInfoInAnimatorSet.setDuration(duration_bg_up);
            // Only the incoming info set carries mListener. At 1200 ms it is the longest, so its
            // end arrives after the other two sets finish, unless something is cancelled.
            moveCityInfoInAnimatorSet.addListener(mListener);
            moveCityInfoInAnimatorSet.play(cityInfoa1);
            moveCityInfoInAnimatorSet.start();

        } catch (NullPointerException e) {
            e.printStackTrace();
            SLog.d("", "sSA NPE");
        }
    }

    public void cancelAnimation()
    {
        try {
            // Listeners are removed before cancel, so mListener gets neither a cancel nor an end
            // callback. Nulling the fields makes a second call a no-op, and animate still works
            // afterwards because it builds new sets.
            if (moveCityBGAnimatorSet != null) {
                moveCityBGAnimatorSet.removeAllListeners();
                moveCityBGAnimatorSet.cancel();
                moveCityBGAnimatorSet = null;
            }

            if (moveCityInfoOutAnimatorSet != null) {
                moveCityInfoOutAnimatorSet.removeAllListeners();
                moveCityInfoOutAnimatorSet.cancel();
                moveCityInfoOutAnimatorSet = null;
            }

            if (moveCityInfoInAnimatorSet != null) {
                moveCityInfoInAnimatorSet.removeAllListeners();
                moveCityInfoInAnimatorSet.cancel();
                moveCityInfoInAnimatorSet = null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            SLog.d("", "cA NPE");
        }
    }
}
