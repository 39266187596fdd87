/*
 * Describes one goods record and carries it through an Android Parcel; the record is made of
 * strings, lists of image strings, and typed lists of SkuName and PropValue entries. The
 * constructor and writeToParcel walk all twenty-five fields in one identical order, and CREATOR
 * rebuilds an instance from that stream. Reading depends on position alone, since no field names
 * are written. The getters and setters expose the fields directly.
 */
package com.gardaria.dengcom.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class data implements Parcelable {
    public String State;
    /**
     * Quantities, counts and prices are strings here. Nothing in this class parses them, so any
     * formatting from the source passes through unchanged.
     */
    public String Quantity;
    public String BusNumber;
    public String SellCount;
    public String Price;
    public String PropMakerId;
    public String Deposit;
    public String DepositTime;
    public String PriceOriginal;
    public String  reviewCount;
    public String MinBuyNum;
    public String Id;
    public String PropMakerName;
    public String PropMarkerImage;
    public String GoodsSeriesId;
    public String GoodsName;
    public String BrandName;
    public String SortName;
    /**
     * A plain string list, written with writeStringList and read with createStringArrayList. A
     * null list stays null after the round trip.
     */
    public ArrayList<String> ImgInfo;
    public String BrandId;
    public String SortId;
    public String Subtitle;
    /**
     * On read, a typed list needs the element type's CREATOR, here SkuName.CREATOR. writeTypedList
     * calls each element's own writeToParcel.
     */
    public ArrayList<SkuName> skuName;
    public ArrayList<String> DescImgList;
    public ArrayList<PropValue> propValue;

    /**
     * Each read must line up with the write at the same position in writeToParcel. Inserting a
     * field in only one of the two shifts every later value into the wrong field. A string read
     * where a list was written misreads the rest of the stream.
     */
    protected data(Parcel in) {
        State = in.readString();
        Quantity = in.readString();
        BusNumber = in.readString();
        SellCount = in.readString();
        Price = in.readString();
        PropMakerId = in.readString();
        Deposit = in.readString();
        DepositTime = in.readString();
        PriceOriginal = in.readString();
        reviewCount = in.readString();
        MinBuyNum = in.readString();
        Id = in.readString();
        PropMakerName = in.readString();
        PropMarkerImage = in.readString();
        GoodsSeriesId = in.readString();
        GoodsName = in.readString();
        BrandName = in.readString();
        SortName = in.readString();
        // ImgInfo is the first non-string field. It is nineteenth in the order, between SortName
        // and BrandId.
        ImgInfo = in.createStringArrayList();
        BrandId = in.readString();
        SortId = in.readString();
        Subtitle = in.readString();
        // The last three reads are skuName, DescImgList and propValue, a string list between two
        // typed lists, matching the last three writes.
        skuName = in.createTypedArrayList(SkuName.CREATOR);
        DescImgList = in.createStringArrayList();
        propValue = in.createTypedArrayList(PropValue.CREATOR);
    }

    /**
     * The framework looks up this static field named CREATOR to rebuild data from a parcel.
     * newArray only allocates an empty array of the given size.
     */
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

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getBusNumber() {
        return BusNumber;
    }

    public void setBusNumber(String busNumber) {
        BusNumber = busNumber;
    }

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

    public String getPropMakerId() {
        return PropMakerId;
    }

    public void setPropMakerId(String propMakerId) {
        PropMakerId = propMakerId;
    }

    public String getDeposit() {
        return Deposit;
    }

    public void setDeposit(String deposit) {
        Deposit = deposit;
    }

    public String getDepositTime() {
        return DepositTime;
    }

    public void setDepositTime(String depositTime) {
        DepositTime = depositTime;
    }

    public String getPriceOriginal() {
        return PriceOriginal;
    }

    public void setPriceOriginal(String priceOriginal) {
        PriceOriginal = priceOriginal;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getMinBuyNum() {
        return MinBuyNum;
    }

    public void setMinBuyNum(String minBuyNum) {
        MinBuyNum = minBuyNum;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPropMakerName() {
        return PropMakerName;
    }

    public void setPropMakerName(String propMakerName) {
        PropMakerName = propMakerName;
    }

    public String getPropMarkerImage() {
        return PropMarkerImage;
    }

    public void setPropMarkerImage(String propMarkerImage) {
        PropMarkerImage = propMarkerImage;
    }

    public String getGoodsSeriesId() {
        return GoodsSeriesId;
    }

    public void setGoodsSeriesId(String goodsSeriesId) {
        GoodsSeriesId = goodsSeriesId;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getSortName() {
        return SortName;
    }

    public void setSortName(String sortName) {
        SortName = sortName;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through the result appear in any
     * later writeToParcel.
     */
    public ArrayList<String> getImgInfo() {
        return ImgInfo;
    }

    public void setImgInfo(ArrayList<String> imgInfo) {
        ImgInfo = imgInfo;
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        BrandId = brandId;
    }

    public String getSortId() {
        return SortId;
    }

    public void setSortId(String sortId) {
        SortId = sortId;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    public void setSubtitle(String subtitle) {
        Subtitle = subtitle;
    }

    public ArrayList<SkuName> getSkuName() {
        return skuName;
    }

    public void setSkuName(ArrayList<SkuName> skuName) {
        this.skuName = skuName;
    }

    public ArrayList<String> getDescImgList() {
        return DescImgList;
    }

    public void setDescImgList(ArrayList<String> descImgList) {
        DescImgList = descImgList;
    }

    public ArrayList<PropValue> getPropValue() {
        return propValue;
    }

    public void setPropValue(ArrayList<PropValue> propValue) {
        this.propValue = propValue;
    }

    /**
     * Zero states that the parcel carries no file descriptors. This value is returned whatever the
     * lists contain.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in exactly the constructor's read order. Adding a field means adding one write here
     * and one read at the same position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(State);
        dest.writeString(Quantity);
        dest.writeString(BusNumber);
        dest.writeString(SellCount);
        dest.writeString(Price);
        dest.writeString(PropMakerId);
        dest.writeString(Deposit);
        dest.writeString(DepositTime);
        dest.writeString(PriceOriginal);
        dest.writeString(reviewCount);
        dest.writeString(MinBuyNum);
        dest.writeString(Id);
        dest.writeString(PropMakerName);
        dest.writeString(PropMarkerImage);
        dest.writeString(GoodsSeriesId);
        dest.writeString(GoodsName);
        dest.writeString(BrandName);
        dest.writeString(SortName);
        // An empty list and a null list differ after the round trip: empty stays empty, and null
        // comes back null.
        dest.writeStringList(ImgInfo);
        dest.writeString(BrandId);
        dest.writeString(SortId);
        dest.writeString(Subtitle);
        // Each skuName element is written by its own writeToParcel, so SkuName's layout is nested
        // inside this one.
        dest.writeTypedList(skuName);
        dest.writeStringList(DescImgList);
        dest.writeTypedList(propValue);
    }
}
