/*
 * Passes shake start and stop events from the platform motion recognition service to one client
 * listener, and reads and writes three integer flags in system settings. The constructor fetches
 * the service and leaves it null when the class or the service is not available. setMotionListener
 * registers the inner listener for a non-null client and unregisters it for null, then stores the
 * client. The inner listener calls that client back on each shake event. Each getter returns the
 * stored value, or -1 when the setting is missing, and each setter stores 1 or 0.
 */
package com.sec.android.widgetapp.motion;

import android.content.Context;
import android.hardware.motion.MREvent;
import android.hardware.motion.MRListener;
import android.hardware.motion.MotionRecognitionManager;
import android.provider.Settings;
import android.util.Log;

public class MotionManager {
    private Context mContext;
    private MotionListener mMotionListener;
    private MotionRecognitionManager mMotionRecognitionManager;
    /**
     * A single instance is kept so that unregisterListener removes the same object that
     * registerListener added.
     */
    private MRListener mMrListener = new ShakeMotionListener();

    public interface MotionListener {
        void shakeStart();

        void shakeStop();
    }

    class ShakeMotionListener implements MRListener {
        ShakeMotionListener() {
        }

        public void onMotionListener(MREvent motionEvent) {
            int motionType = motionEvent.getMotion();
            // 35: shake started, 36: shake stopped
            switch (motionType) {
                case 35:
                    Log.d(MotionManager.class.getPackage().getName(), "SHAKE_START");
                    // Events that arrive while no client is set are only logged.
                    if (MotionManager.this.mMotionListener != null) {
                        MotionManager.this.mMotionListener.shakeStart();
                        return;
                    } else {
                        Log.d(MotionManager.class.getPackage().getName(), "Motion Listener Null");
                        return;
                    }
                case 36:
                    Log.d(MotionManager.class.getPackage().getName(), "SHAKE_STOP");
                    if (MotionManager.this.mMotionListener != null) {
                        MotionManager.this.mMotionListener.shakeStop();
                        return;
                    } else {
                        Log.d(MotionManager.class.getPackage().getName(), "Motion Listener Null");
                        return;
                    }
                // Motion types other than the two shake codes are ignored.
                default:
                    return;
            }
        }
    }

    public MotionManager(Context context) {
        this.mContext = context;
        try {
            // NoClassDefFoundError is caught separately because it is an Error, not an Exception.
            // Either failure leaves the manager null, and later calls then skip the service.
            this.mMotionRecognitionManager = (MotionRecognitionManager) this.mContext.getSystemService("motion_recognition");
        } catch (NoClassDefFoundError e) {
            Log.e(MotionManager.class.getPackage().getName(), "Not support Motion");
            this.mMotionRecognitionManager = null;
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(MotionManager.class.getPackage().getName(), "Not support Motion");
            this.mMotionRecognitionManager = null;
            e.printStackTrace();
        }
    }

    public void setMotionListener(MotionListener l) {
        if (l == null) {
            if (this.mMotionRecognitionManager != null) {
                // Without the service the call is skipped, but the client is still stored, so no
                // events will ever reach it.
                this.mMotionRecognitionManager.unregisterListener(this.mMrListener);
            }
        } else if (this.mMotionRecognitionManager != null) {
            this.mMotionRecognitionManager.registerListener(this.mMrListener, 1);
        }
        // Set after registering; clearing it to null also stops the inner listener from forwarding
        // events that are still arriving.
        this.mMotionListener = l;
    }

    /**
     * Returns the raw integer, not a boolean: 1 or 0 as the setter writes it, or -1 when the
     * setting is absent.
     */
    public int isMotionShakeRefreshGuideShowAgain() {
        try {
            // Settings.System.getInt without a default throws SettingNotFoundException when the
            // key is missing, which is mapped to -1 below.
            return Settings.System.getInt(this.mContext.getContentResolver(), "motion_shake_refresh_guide_show_again");
        } catch (Settings.SettingNotFoundException flagNotFoundException) {
            Log.d(MotionManager.class.getPackage().getName(), "SettingNotFoundException : MOTION_SHAKE_REFRESH_GUIDE_SHOW_AGAIN");
            flagNotFoundException.printStackTrace();
            return -1;
        }
    }

    /**
     * Same contract as the guide flag: the stored value, or -1 when the setting is missing.
     */
    public int isMotionEngine() {
        try {
            return Settings.System.getInt(this.mContext.getContentResolver(), "motion_engine");
        } catch (Settings.SettingNotFoundException flagNotFoundException) {
            Log.d(MotionManager.class.getPackage().getName(), "SettingNotFoundException : MOTION_ENGINE");
            flagNotFoundException.printStackTrace();
            return -1;
        }
    }

    /**
     * Same contract for the shake flag: the stored value, or -1 when the setting is missing.
     */
    public int isMotionShake() {
        try {
            return Settings.System.getInt(this.mContext.getContentResolver(), "motion_shake");
        } catch (Settings.SettingNotFoundException flagNotFoundException) {
            Log.d(MotionManager.class.getPackage().getName(), "SettingNotFoundException : MOTION_SHAKE");
            flagNotFoundException.printStackTrace();
            return -1;
        }
    }

    /**
     * Writes 1 for true and 0 for false, the values that isMotionShakeRefreshGuideShowAgain reads
     * back.
     */
    public void setMotionShakeRefreshGuideShowAgain(boolean isChecked) {
        if (isChecked) {
            Settings.System.putInt(this.mContext.getContentResolver(), "motion_shake_refresh_guide_show_again", 1);
        } else {
            Settings.System.putInt(this.mContext.getContentResolver(), "motion_shake_refresh_guide_show_again", 0);
        }
    }

    /**
     * Writes 1 or 0, which isMotionEngine reads back.
     */
    public void setMotionEngine(boolean isChecked) {
        if (isChecked) {
            Settings.System.putInt(this.mContext.getContentResolver(), "motion_engine", 1);
        } else {
            Settings.System.putInt(this.mContext.getContentResolver(), "motion_engine", 0);
        }
    }

    /**
     * Writes 1 or 0, which isMotionShake reads back.
     */
    public void setMotionShake(boolean isChecked) {
        if (isChecked) {
            Settings.System.putInt(this.mContext.getContentResolver(), "motion_shake", 1);
        } else {
            Settings.System.putInt(this.mContext.getContentResolver(), "motion_shake", 0);
        }
    }
}
