// Stand-in for the device's motion-recognition service (android.hardware.motion). The device is absent,
// so getSystemService("motion_recognition") gives no instance; only the type is needed.
package android.hardware.motion;

public abstract class MotionRecognitionManager {
    public abstract void registerListener(MRListener listener, int motionType);

    public abstract void unregisterListener(MRListener listener);
}
