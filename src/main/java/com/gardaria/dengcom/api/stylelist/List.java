/*
 * Holds one home-page style, its name and its Goods, and carries it through a Parcel:
 * writeToParcel writes StyleName then Goods, and CREATOR rebuilds the object with the Parcel
 * constructor, which reads them back in that same order.
 */
package com.gardaria.dengcom.api.stylelist;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.Goods;

/**
 * One style of the home page, not java.util.List: the style's name and the goods shown for it.
 */
public class List implements Parcelable {

    public String StyleName;
    public Goods Goods;

    /**
     * Reads must follow writeToParcel's order exactly, since a Parcel keeps no field names; a new
     * field goes at the same place in both methods.
     */
    protected List(Parcel in) {
        StyleName = in.readString();
        Goods = in.readParcelable(Goods.class.getClassLoader());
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

    public String getStyleName() {
        return StyleName;
    }

    public Goods getGoods() {
        return Goods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(StyleName);
        dest.writeParcelable(Goods, flags);
    }
}
