package com.gardaria.dengcom.api.myorder;

import android.os.Parcel;

/**
 * SKU attribute of an order item: the api-package SkuName, with a CREATOR of its own because
 * GoodsList parcels it with this class's CREATOR.
 */
public class SkuName extends com.gardaria.dengcom.api.SkuName {

    protected SkuName(Parcel in) {
        super(in);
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
}
