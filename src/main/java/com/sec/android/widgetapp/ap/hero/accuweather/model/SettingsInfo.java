/*
 * Packs a set of widget setting values into an Android Parcelable so they can travel in Intents or
 * Bundles. writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds them through
 * the private Parcel constructor, which reads that same order back. The public getters expose the
 * integer settings once the object is built or unparcelled.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingsInfo implements Parcelable {

    String mTempScale;
    int mTempScaleSetting;
    int mAutoRefreshTime;
    int mCurrentLoccation;
    int mAutoScroll;
    int mNewyear;
    int mMyBirthday;
    int mContactsBirthday;
    long mNextTime;

    public SettingsInfo() {

    }

    /**
     * Reads one string, seven ints and one long, in exactly the order writeToParcel writes them.
     * If either side is reordered, every later field is read from the wrong slot.
     */
    private SettingsInfo(Parcel in) {
        this.mTempScale = in.readString();
        this.mTempScaleSetting = in.readInt();
        this.mAutoRefreshTime = in.readInt();
        this.mCurrentLoccation = in.readInt();
        this.mAutoScroll = in.readInt();
        this.mNewyear = in.readInt();
        this.mMyBirthday = in.readInt();
        this.mContactsBirthday = in.readInt();
        this.mNextTime = in.readLong();
    }

    /**
     * Android looks up this public static final field by name when it unmarshals a SettingsInfo,
     * for example from an Intent extra.
     */
    public static final Parcelable.Creator<SettingsInfo> CREATOR = new Parcelable.Creator<SettingsInfo>() {
        @Override
        public SettingsInfo createFromParcel(Parcel in) {
            return new SettingsInfo(in);
        }

        @Override
        public SettingsInfo[] newArray(int size) {
            return new SettingsInfo[size];
        }
    };

    /**
     * Fills every field except mTempScale, which keeps its default null. Parcel.writeString
     * accepts null, and readString then gives null back.
     */
    public SettingsInfo(int mTempScaleSetting, int mAutoRefreshTime, int mCurrentLoccation, int mAutoScroll,
            int mNewyear, int mMyBirthday, int mContactsBirthday, long mNextTime) {
        this.mTempScaleSetting = mTempScaleSetting;
        this.mAutoRefreshTime = mAutoRefreshTime;
        this.mCurrentLoccation = mCurrentLoccation;
        this.mAutoScroll = mAutoScroll;
        this.mNewyear = mNewyear;
        this.mMyBirthday = mMyBirthday;
        this.mContactsBirthday = mContactsBirthday;
        this.mNextTime = mNextTime;
    }

    public int getTempScaleSetting() {
        return mTempScaleSetting;
    }

    public int getAutoRefreshTime() {
        return mAutoRefreshTime;
    }

    public int getCurrentLoccation() {
        return mCurrentLoccation;
    }

    public int getAutoScroll() {
        return mAutoScroll;
    }

    public int getNewyear() {
        return mNewyear;
    }

    public int getMyBirthday() {
        return mMyBirthday;
    }

    public int getContactsBirthday() {
        return mContactsBirthday;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay identical to the reads in the private Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mTempScale);
        out.writeInt(mTempScaleSetting);
        out.writeInt(mAutoRefreshTime);
        out.writeInt(mCurrentLoccation);
        out.writeInt(mAutoScroll);
        out.writeInt(mNewyear);
        out.writeInt(mMyBirthday);
        out.writeInt(mContactsBirthday);
        out.writeLong(mNextTime);
    }
}
