/*
 * Carries a goods id and a number through a Parcel as two strings, written and read in the order
 * GoodsId, Number. Number stays text here, so any arithmetic needs the caller to parse it.
 */
package com.gardaria.dengcom.api.goodscart;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The cart row a goods.add call made: the goods id and its number.
 */
public class data implements Parcelable {

    public String GoodsId;
    public String Number;

    /**
     * The read order must match writeToParcel, because a Parcel stores values by position only.
     */
    protected data(Parcel in) {
        GoodsId = in.readString();
        Number = in.readString();
    }

    public static final Creator<data> CREATOR = new Creator<data>() {
        @Override
        public data createFromParcel(Parcel in) {
            return new data(in);
        }

        @Override
        public data[] newArray(int size) {
            return new data[size];
        }
    };

    public String getGoodsId() {
        return GoodsId;
    }

    public String getNumber() {
        return Number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GoodsId);
        dest.writeString(Number);
    }
}
