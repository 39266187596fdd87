package com.gardaria.dengcom.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One SKU attribute of a goods entry: the attribute name (e.g. "尺寸") and this entry's value.
 * The JSON keys are lower case.
 */
public class SkuName implements Parcelable {

    public String name;
    public String value;

    protected SkuName(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    public static final Creator<SkuName> CREATOR = new Creator<SkuName>() {
        @Override
        public SkuName createFromParcel(Parcel in) {
            return new SkuName(in);
        }

        @Override
        public SkuName[] newArray(int size) {
            return new SkuName[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }
}
