// Stand-in for the device's motion-recognition event (android.hardware.motion): the recognised motion.
package android.hardware.motion;

public class MREvent {
    private final int mMotion;

    public MREvent(int motion) {
        mMotion = motion;
    }

    public int getMotion() {
        return mMotion;
    }
}
