/*
 * Holds one goods entry and moves it between Android components as a Parcel: name, sell count,
 * current and original price, Id, BusNumber, image and a list of SkuName entries. Counts and
 * prices stay as text, so a price such as "5800.00" passes through unchanged. The Parcel
 * constructor, used by CREATOR, reads the six strings, then skuName, then Image, mirroring
 * writeToParcel; Image is declared before skuName but travels after it.
 */
package com.gardaria.dengcom.api.serieslist;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.SkuName;

import java.util.ArrayList;

public class List implements Parcelable{
    /**
     * SellCount : 3755
     * Price : 5800.00
     * PriceOriginal : 5999.00
     * Id : 12354217022180612598
     * BusNumber : NL20150731
     * GoodsName : Natulino奶贝云彩扶手沙发  质感 科技 布艺 Natulino沙发  可定制
     * skuName : [{"skuId":"22","type":"尺寸","value":"2860*2000*450"}]
     * Image : image address
     */

    public String SellCount;
    public String Price;
    public String PriceOriginal;
    public String Id;
    public String BusNumber;
    public String GoodsName;
    public String Image;
    public ArrayList<SkuName> skuName;

    protected List(Parcel in) {
        SellCount = in.readString();
        Price = in.readString();
        PriceOriginal = in.readString();
        Id = in.readString();
        BusNumber = in.readString();
        GoodsName = in.readString();
        // SkuName.CREATOR rebuilds each entry; an empty skuName list returns empty, and a null
        // one, written as -1, returns null.
        skuName = in.createTypedArrayList(com.gardaria.dengcom.api.SkuName.CREATOR);
        Image = in.readString();
    }

    /**
     * The typed-list reads in JsonSeries use this CREATOR to build List objects; newArray supplies
     * arrays of the requested size.
     */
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

    public String getSellCount() {
        return SellCount;
    }

    public void setSellCount(String sellCount) {
        SellCount = sellCount;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getPriceOriginal() {
        return PriceOriginal;
    }

    public void setPriceOriginal(String priceOriginal) {
        PriceOriginal = priceOriginal;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBusNumber() {
        return BusNumber;
    }

    public void setBusNumber(String busNumber) {
        BusNumber = busNumber;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public ArrayList<SkuName> getSkuName() {
        return skuName;
    }

    public void setSkuName(ArrayList<SkuName> skuName) {
        this.skuName = skuName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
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
        // The list sits between GoodsName and Image in the stream, so moving this line without
        // moving its read in the constructor would make Image read from list bytes.
        dest.writeTypedList(skuName);
        dest.writeString(Image);
    }
}
