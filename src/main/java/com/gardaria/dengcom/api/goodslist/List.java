/*
 * Describes one goods entry: sales count, current and original price, id, a BusNumber, name and
 * image, all kept as strings, plus a typed list of SkuName values. Getters and setters expose each
 * field directly, and the Parcel constructor and writeToParcel move the fields in one fixed
 * sequence; the declaration order happens to match it, but only the parcel order matters.
 */
package com.gardaria.dengcom.api.goodslist;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.SkuName;

import java.util.ArrayList;

/**
 * Within this package the simple name List refers to this class unless java.util.List is imported
 * by name.
 */
public class List implements Parcelable {

    public String SellCount;
    public String Price;
    public String PriceOriginal;
    public String Id;
    public String BusNumber;
    public String GoodsName;
    public String Image;
    public ArrayList<SkuName> skuName;

    /**
     * Reads seven strings and then the SkuName list; prices and counts stay as text, so callers
     * must parse them before doing arithmetic.
     */
    protected List(Parcel in) {
        SellCount = in.readString();
        Price = in.readString();
        PriceOriginal = in.readString();
        Id = in.readString();
        BusNumber = in.readString();
        GoodsName = in.readString();
        Image = in.readString();
        skuName = in.createTypedArrayList(SkuName.CREATOR);
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public ArrayList<SkuName> getSkuName() {
        return skuName;
    }

    public void setSkuName(ArrayList<SkuName> skuName) {
        this.skuName = skuName;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getBusNumber() {
        return BusNumber;
    }

    public void setBusNumber(String busNumber) {
        BusNumber = busNumber;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPriceOriginal() {
        return PriceOriginal;
    }

    public void setPriceOriginal(String priceOriginal) {
        PriceOriginal = priceOriginal;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getSellCount() {
        return SellCount;
    }

    public void setSellCount(String sellCount) {
        SellCount = sellCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SellCount);
        dest.writeString(Price);
        dest.writeString(PriceOriginal);
        dest.writeString(Id);
        dest.writeString(BusNumber);
        dest.writeString(GoodsName);
        dest.writeString(Image);
        // The SkuName list goes last to mirror the constructor; a null list is written as such and
        // restored as null.
        dest.writeTypedList(skuName);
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
}
