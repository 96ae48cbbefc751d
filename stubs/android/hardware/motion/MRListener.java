// Stand-in for the device's motion-recognition listener type (android.hardware.motion).
package android.hardware.motion;

public interface MRListener {
    void onMotionListener(MREvent event);
}
