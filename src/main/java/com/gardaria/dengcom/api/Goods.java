/*
 * Carries one goods entry between Android components by flattening its strings, an image string
 * and a list of SkuName entries into a Parcel and rebuilding it. writeToParcel writes the eight
 * fields in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same sequence, so both sides must change together.
 */
package com.gardaria.dengcom.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Goods implements Parcelable {

    public String                SellCount;
    public String                Price;
    public String                PriceOriginal;
    public String                Id;
    public String                BusNumber;
    public String                GoodsName;
    public ArrayList<SkuName> SkuName_2;
    public String Image;

    /**
     * Reads values by position only, with no tags: GoodsName gets the sixth string because
     * writeToParcel writes GoodsName sixth, so adding a field on one side alone shifts every later
     * value.
     */
    protected Goods(Parcel in) {

        SellCount = in.readString();
        Price = in.readString();
        PriceOriginal = in.readString();
        Id = in.readString();
        BusNumber = in.readString();
        GoodsName = in.readString();
        // A null list written by writeTypedList is stored as a length of -1 and comes back here as
        // null, not as an empty list.
        SkuName_2 = in.createTypedArrayList(SkuName.CREATOR);
        Image = in.readString();
    }

    /**
     * Android finds this public static field by the exact name CREATOR when unparceling; newArray
     * returns an array of the requested size filled with nulls.
     */
    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };

    public String getSellCount() {
        return SellCount;
    }

    public void setSellCount(String SellCount) {
        this.SellCount = SellCount;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getPriceOriginal() {
        return PriceOriginal;
    }

    public void setPriceOriginal(String PriceOriginal) {
        this.PriceOriginal = PriceOriginal;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getBusNumber() {
        return BusNumber;
    }

    public void setBusNumber(String BusNumber) {
        this.BusNumber = BusNumber;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it show up in this object and in
     * what writeToParcel later writes.
     */
    public ArrayList<SkuName> getSkuName() {
        return SkuName_2;
    }

    public void setSkuName(ArrayList<SkuName> SkuName) {
        this.SkuName_2 = SkuName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    @Override
    public int describeContents() {
        // Zero reports that no file descriptors are among the flattened values.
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
        dest.writeTypedList(SkuName_2);
        dest.writeString(Image);
    }
}
