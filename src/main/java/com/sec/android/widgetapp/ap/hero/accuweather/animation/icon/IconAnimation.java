/*
 * Contract for the animated weather icons that IconAnimationManager builds, sizes, colors and
 * scales, then starts, stops, cancels and queries; cancel and isRunning may throw checked
 * exceptions.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation.icon;

import android.view.View;

public interface IconAnimation extends View.OnAttachStateChangeListener {
	public int ORIGINAL_WIDTH = 220;
	public int ORIGINAL_HEIGHT = 220;
	
	public void setPaintColor(int color);
	public void setWidthAndHeight(int w, int h);
	public void startAnimation();
	public void stopAnimation();
	public void cancelAnimation() throws Exception;
	public boolean isRunning() throws Exception;
	public void setScale(float s);
	public float getScale();
	public View getView();
}
