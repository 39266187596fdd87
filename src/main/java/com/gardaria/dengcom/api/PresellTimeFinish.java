/*
 * Holds four strings, isTime, text, jar and value, and flattens them into a Parcel as the
 * PresellTimeFinish field of GoodsPrice. writeToParcel and the Parcel constructor follow the same
 * four-step sequence, and readParcelable reaches that constructor through CREATOR.
 */
package com.gardaria.dengcom.api;

import android.os.Parcel;
import android.os.Parcelable;

public class PresellTimeFinish implements Parcelable {

    public String isTime;
    public String text;
    public String jar;
    public String value;

    /**
     * Reads in the order written below; any value may come back null, since writeString stores a
     * null marker for a null field.
     */
    protected PresellTimeFinish(Parcel in) {
        isTime = in.readString();
        text = in.readString();
        jar = in.readString();
        value = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR when readParcelable rebuilds the object.
     */
    public static final Creator<PresellTimeFinish> CREATOR = new Creator<PresellTimeFinish>() {
        @Override
        public PresellTimeFinish createFromParcel(Parcel in) {
            return new PresellTimeFinish(in);
        }

        @Override
        public PresellTimeFinish[] newArray(int size) {
            return new PresellTimeFinish[size];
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
        // Zero reports that no file descriptors are among the flattened values.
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
