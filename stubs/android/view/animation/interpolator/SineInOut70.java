// Stand-in for the device framework's SineInOut70 (android.view.animation.interpolator): a sine
// ease-in-out curve.
package android.view.animation.interpolator;

import android.view.animation.Interpolator;

public class SineInOut70 implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (1 - Math.cos(Math.PI * input)) / 2;
    }
}
