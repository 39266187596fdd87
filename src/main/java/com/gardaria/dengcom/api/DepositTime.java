/*
 * Carries the start and end of a deposit period as two display strings through a Parcel, written
 * and read in the order StartTime, EndTime. No date parsing happens here.
 */
package com.gardaria.dengcom.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Deposit period of an order item, e.g. StartTime "2016.09.14" and EndTime "2017.09.14".
 */
public class DepositTime implements Parcelable {

    public String StartTime;
    public String EndTime;

    /**
     * Reads must stay in the same order as writeToParcel, since a Parcel stores values by position
     * and has no field names.
     */
    protected DepositTime(Parcel in) {
        StartTime = in.readString();
        EndTime = in.readString();
    }

    public static final Creator<DepositTime> CREATOR = new Creator<DepositTime>() {
        @Override
        public DepositTime createFromParcel(Parcel in) {
            return new DepositTime(in);
        }

        @Override
        public DepositTime[] newArray(int size) {
            return new DepositTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(StartTime);
        dest.writeString(EndTime);
    }
}
