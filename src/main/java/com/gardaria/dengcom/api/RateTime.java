/*
 * Holds four text values and moves them across an Android Parcel. The constructor and
 * writeToParcel read and write the fields in the same fixed order (isTime, text, jar, value), and
 * CREATOR rebuilds instances from that stream. The getters and setters only read or replace the
 * fields.
 */
package com.gardaria.dengcom.api;

import android.os.Parcel;
import android.os.Parcelable;

public class RateTime implements Parcelable {
    public String isTime;
    public String text;
    public String jar;
    public String value;

    /**
     * Reads the fields back in the order writeToParcel wrote them. Reordering either side alone
     * would assign each string to the wrong field, since the parcel stores no field names.
     */
    protected RateTime(Parcel in) {
        isTime = in.readString();
        text = in.readString();
        jar = in.readString();
        value = in.readString();
    }

    public static final Creator<RateTime> CREATOR = new Creator<RateTime>() {
        @Override
        public RateTime createFromParcel(Parcel in) {
            return new RateTime(in);
        }

        @Override
        public RateTime[] newArray(int size) {
            return new RateTime[size];
        }
    };

    public String getIsTime() {
        return isTime;
    }

    public void setIsTime(String isTime) {
        this.isTime = isTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getJar() {
        return jar;
    }

    public void setJar(String jar) {
        this.jar = jar;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isTime);
        dest.writeString(text);
        dest.writeString(jar);
        dest.writeString(value);
    }
}
