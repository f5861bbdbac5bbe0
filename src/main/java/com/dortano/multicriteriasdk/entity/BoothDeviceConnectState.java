/*
 * Wraps one int connection state and makes it Parcelable so it can ride in an Intent, as
 * SnDeviceReceiver sends it.
 */
package com.dortano.multicriteriasdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device's connection state: 0 disconnected, 2 connected.
 */
public class BoothDeviceConnectState implements Parcelable {
    /**
     * Nothing limits the value to 0 or 2; any int is stored and parcelled as given.
     */
    public int mState;

    public BoothDeviceConnectState(int state) {
        this.mState = state;
    }

    public int getmState() {
        return mState;
    }

    public void setmState(int state) {
        this.mState = state;
    }

    @Override
    public String toString() {
        return "BoothDeviceConnectState{mState=" + mState + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds only this int, so createFromParcel rebuilds the object by passing the
        // one int read back to the constructor.
        dest.writeInt(mState);
    }

    public static final Creator<BoothDeviceConnectState> CREATOR = new Creator<BoothDeviceConnectState>() {
        @Override
        public BoothDeviceConnectState createFromParcel(Parcel in) {
            return new BoothDeviceConnectState(in.readInt());
        }

        @Override
        public BoothDeviceConnectState[] newArray(int size) {
            return new BoothDeviceConnectState[size];
        }
    };
}
