/*
 * Contract for rain and snow particles: setPos sets the start point and size, setInterval sets a
 * frame delay, and Animate advances and draws one frame.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation.object;

import android.graphics.Canvas;
import android.graphics.Paint;

/*
 * Interface common partical
 */
public interface ParticleObj {
    void setPos(float sX, float sY, float val);
    void setInterval(int interval);
    void Animate(Canvas canvas, Paint paint);
    void draw(Canvas canvas, Paint paint);
}
