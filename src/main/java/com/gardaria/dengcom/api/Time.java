/*
 * Carries a single display string through a Parcel: writeToParcel writes text and the Parcel
 * constructor reads it back, and a null text comes back as null.
 */
package com.gardaria.dengcom.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Time of an order, as display text.
 */
public class Time implements Parcelable {

    public String text;

    protected Time(Parcel in) {
        text = in.readString();
    }

    public static final Creator<Time> CREATOR = new Creator<Time>() {
        @Override
        public Time createFromParcel(Parcel in) {
            return new Time(in);
        }

        @Override
        public Time[] newArray(int size) {
            return new Time[size];
        }
    };

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        // Zero, because there are no file descriptors in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }
}
