/*
 * Flattens a priced goods entry into a Parcel and rebuilds it through CREATOR: string prices and
 * flags, two nested presell time objects and a SkuName list. The sequence on the Parcel comes from
 * writeToParcel and the constructor, not from field declaration order: SkuName_2 is declared after
 * Image but travels before it. Both methods must keep that sequence step for step, since a skipped
 * or swapped read shifts every later field. Getters and setters share the public fields with
 * direct access.
 */
package com.gardaria.dengcom.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GoodsPrice implements Parcelable {

    public String                SellCount;
    public String                InsertCost;
    public String                Price;
    public String                PriceOriginal;
    /**
     * IsDeposit and IsPresell stay strings; nothing in this class interprets their values.
     */
    public String                IsDeposit;
    public String                Deposit;
    /**
     * A plain string here, unlike the DepositTime object type that GoodsList and GoodsReturnList
     * hold under the same name.
     */
    public String                DepositTime;
    public String                Id;
    public String                BusNumber;
    public String                GoodsName;
    public String                IsPresell;
    public PresellTimeStar    PresellTimeStar;
    public PresellTimeFinish PresellTimeFinish;
    public String                Image;

    public ArrayList<SkuName> SkuName_2;

    /**
     * Fifteen reads that match the fifteen writes in writeToParcel one for one; for example, the
     * eleventh string read becomes IsPresell because IsPresell is the eleventh value written.
     */
    protected GoodsPrice(Parcel in) {

        SellCount = in.readString();
        InsertCost = in.readString();
        Price = in.readString();
        PriceOriginal = in.readString();
        IsDeposit = in.readString();
        Deposit = in.readString();
        DepositTime = in.readString();
        Id = in.readString();
        BusNumber = in.readString();
        GoodsName = in.readString();
        IsPresell = in.readString();
        // The qualified class names supply the class loader that readParcelable uses to resolve
        // each stored class name; a null written for either object comes back null.
        PresellTimeStar = in.readParcelable(com.gardaria.dengcom.api.PresellTimeStar.class.getClassLoader());
        PresellTimeFinish = in.readParcelable(com.gardaria.dengcom.api.PresellTimeFinish.class.getClassLoader());
        // The list is read before Image to match writeToParcel; a null list stored as length -1
        // comes back as null.
        SkuName_2 = in.createTypedArrayList(SkuName.CREATOR);
        Image = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR; newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Creator<GoodsPrice> CREATOR = new Creator<GoodsPrice>() {
        @Override
        public GoodsPrice createFromParcel(Parcel in) {
            return new GoodsPrice(in);
        }

        @Override
        public GoodsPrice[] newArray(int size) {
            return new GoodsPrice[size];
        }
    };

    public String getSellCount() {
        return SellCount;
    }

    public void setSellCount(String SellCount) {
        this.SellCount = SellCount;
    }

    public String getInsertCost() {
        return InsertCost;
    }

    public void setInsertCost(String InsertCost) {
        this.InsertCost = InsertCost;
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

    public String getIsDeposit() {
        return IsDeposit;
    }

    public void setIsDeposit(String IsDeposit) {
        this.IsDeposit = IsDeposit;
    }

    public String getDeposit() {
        return Deposit;
    }

    public void setDeposit(String Deposit) {
        this.Deposit = Deposit;
    }

    public String getDepositTime() {
        return DepositTime;
    }

    public void setDepositTime(String DepositTime) {
        this.DepositTime = DepositTime;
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

    public String getIsPresell() {
        return IsPresell;
    }

    public void setIsPresell(String IsPresell) {
        this.IsPresell = IsPresell;
    }

    public PresellTimeStar getPresellTimeStar() {
        return PresellTimeStar;
    }

    public void setPresellTimeStar(PresellTimeStar PresellTimeStar) {
        this.PresellTimeStar = PresellTimeStar;
    }

    /**
     * Returns the held list itself, so a caller's changes to it are seen by this object and by
     * later writes.
     */
    public ArrayList<SkuName> getSkuName() {
        return SkuName_2;
    }

    public void setSkuName(ArrayList<SkuName> SkuName) {
        this.SkuName_2 = SkuName;
    }

    public PresellTimeFinish getPresellTimeFinish() {
        return PresellTimeFinish;
    }

    public void setPresellTimeFinish(PresellTimeFinish PresellTimeFinish) {
        this.PresellTimeFinish = PresellTimeFinish;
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

    /**
     * flags is forwarded only to the two nested presell objects; the other values are written
     * without it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(SellCount);
        dest.writeString(InsertCost);
        dest.writeString(Price);
        dest.writeString(PriceOriginal);
        dest.writeString(IsDeposit);
        dest.writeString(Deposit);
        dest.writeString(DepositTime);
        dest.writeString(Id);
        dest.writeString(BusNumber);
        dest.writeString(GoodsName);
        dest.writeString(IsPresell);
        dest.writeParcelable(PresellTimeStar, flags);
        dest.writeParcelable(PresellTimeFinish, flags);
        dest.writeTypedList(SkuName_2);
        dest.writeString(Image);
    }
}
