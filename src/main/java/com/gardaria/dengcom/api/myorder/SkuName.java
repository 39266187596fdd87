package com.gardaria.dengcom.api.myorder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SKU attribute of an order item. Same keys as the api-package SkuName, but a separate class
 * because GoodsList parcels it with this class's CREATOR.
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

    public void setName(String name) {
        this.name = name;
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
        dest.writeString(name);
        dest.writeString(value);
    }
}
