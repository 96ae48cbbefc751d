/*
 * Owns at most one ScrollAnimation, created on demand by getAnimation or startScrollAnimation and
 * shared between them. startScrollAnimation puts the four city views on hardware layers, hands
 * them to the animation with the backgrounds first and the info views second, sets a direction and
 * a listener, and starts it. cancleAnimation stops that animation and clears the scene manager's
 * scroll-started flag. destroyAllAnimation only drops the reference, so the next request builds a
 * new animation.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.surface.view;

import android.animation.Animator;
import android.content.Context;
import android.view.View;

import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import com.sec.android.widgetapp.ap.hero.accuweather.surface.view.animator.Animation;
import com.sec.android.widgetapp.ap.hero.accuweather.surface.view.animator.ScrollAnimation;

import java.util.ArrayList;

public class AnimationManager {

    public final static int FLICK_UP = 1;
    private ScrollAnimation mScrollAni = null;
    private ScenManager mScenManager = null;

    public final static int ANI_TYPE_SCROLL = 0x1001;

    public AnimationManager(Context ctx, ScenManager sm) {
        mScenManager = sm;
    }

    /**
     * Only ANI_TYPE_SCROLL yields an animation; any other type returns null.
     */
    public Animation getAnimation(int type) {
        Animation ani = null;
        switch (type) {
            case ANI_TYPE_SCROLL:
                if (mScrollAni == null) {
                    mScrollAni = new ScrollAnimation();
                }
                ani = mScrollAni;
                break;

            default:
                break;
        }
        return ani;
    }

    public void destroyAllAnimation() {
        if (mScrollAni != null) {
            mScrollAni = null;
        }
    }

    public void startScrollAnimation(int direction,
                                     View curCityInfoView, View nextCityInfoView,
                                     View curCityBGView, View nextCityBGView,
                                     Animator.AnimatorListener l) {
        ArrayList<View> views = new ArrayList<View>();
        if (mScrollAni == null) {
            mScrollAni = new ScrollAnimation();
        }

        try {
            // buildLayer renders each view into its hardware layer now, before animate. A null
            // view throws here; the exception is caught and logged below, and no animation starts.
            curCityInfoView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            nextCityInfoView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            curCityBGView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            nextCityBGView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    
            curCityInfoView.buildLayer();
            nextCityInfoView.buildLayer();
            curCityBGView.buildLayer();
            nextCityBGView.buildLayer();
    
            // The list order is current background, next background, current info, next info, and
            // setViews receives the views in exactly this order.
            views.add(curCityBGView);
            views.add(nextCityBGView);
            views.add(curCityInfoView);
            views.add(nextCityInfoView);
            mScrollAni.setViews(views);
            // FLICK_UP selects one direction code, and any other direction value selects the
            // other.
            if (direction == FLICK_UP) {
                mScrollAni.setDirection(513);
            } else {
                mScrollAni.setDirection(514);
            }
            mScrollAni.setOnListener(l);
            mScrollAni.animate();
        } catch (Exception e) {
            e.printStackTrace();
            SLog.e("", "view buildlayer: gone");
        }
    }

    public void cancleAnimation() {
        try {
            SLog.d("", "cancel scr anim");

            if (mScrollAni != null) {
                mScrollAni.cancelAnimation();
            }
            // The scene manager's scroll-started flag is cleared even when there is no animation
            // to cancel.
            if (mScenManager != null) {
                mScenManager.setIsStartScrollAnimation(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
