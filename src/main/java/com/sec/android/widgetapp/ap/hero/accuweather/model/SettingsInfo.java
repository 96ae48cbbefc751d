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

    @Override
    public int describeContents() {
        return this.hashCode();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mTempScale);
        out.writeInt(mAutoRefreshTime);
        out.writeInt(mCurrentLoccation);
    }
}
