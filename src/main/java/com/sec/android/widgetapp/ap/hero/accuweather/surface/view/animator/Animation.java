/*
 * Base type for view animations: subclasses start, cancel and set the direction of their own
 * animators, and read the listener and view list that the two setters store here.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.surface.view.animator;

import android.animation.Animator;
import android.view.View;

import java.util.ArrayList;

public abstract class Animation {

    protected Animator.AnimatorListener mListener = null;

    protected ArrayList<View> mViews = null;

    public Animation()
    {

    }

    public abstract void animate();

    public abstract void cancelAnimation();

    public abstract void setDirection(int direction);

    public void setOnListener(Animator.AnimatorListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the caller's list reference itself, and subclasses read fixed positions from it.
     */
    public void setViews(ArrayList<View> viewList) {
        mViews = viewList;
    }

}
