/*
 * One cart row that travels through a Parcel: three strings in the order Id, GoodsId, Number, then
 * the nested GoodsPrice written with writeParcelable. The Parcel constructor reads them back in
 * that same order.
 */
package com.gardaria.dengcom.api.goodscartlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.GoodsPrice;

/**
 * One cart row, not java.util.List. Id is the cart row's own id, GoodsId the goods in it,
 * Number the quantity as text.
 */
public class List implements Parcelable {

    public String Id;
    public String GoodsId;
    public String Number;
    /**
     * The field shares its type's name, but GoodsPrice.class in the constructor still names the
     * type, because a class literal is always read as a type.
     */
    public GoodsPrice GoodsPrice;

    protected List(Parcel in) {
        Id = in.readString();
        GoodsId = in.readString();
        Number = in.readString();
        // The class loader lets readParcelable find GoodsPrice when it rebuilds the nested object.
        GoodsPrice = in.readParcelable(GoodsPrice.class.getClassLoader());
    }

    public static final Creator<List> CREATOR = new Creator<List>() {
        @Override
        public List createFromParcel(Parcel in) {
            return new List(in);
        }

        @Override
        public List[] newArray(int size) {
            return new List[size];
        }
    };

    public String getId() {
        return Id;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public String getNumber() {
        return Number;
    }

    public GoodsPrice getGoodsPrice() {
        return GoodsPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(GoodsId);
        dest.writeString(Number);
        dest.writeParcelable(GoodsPrice, flags);
    }
}
