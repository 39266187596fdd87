/*
 * Flattens an order line into a Parcel and rebuilds it: its strings, two nested time objects and a
 * list of SkuName entries from the myorder package. writeToParcel and the Parcel constructor walk
 * all twenty-two fields in the same fixed sequence, and that sequence is the only thing tying each
 * value to its field. CREATOR is the entry point Android uses to reach the constructor. The
 * getters and setters touch the same public fields, so assigning a field directly or through a
 * setter changes the same state.
 */
package com.gardaria.dengcom.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GoodsList implements Parcelable {

    public String InsertSumMoney;
    public String LogisticsNumber;
    public String BusNumber;
    /**
     * Nested Parcelable, written together with its class name so the reading side can find its
     * CREATOR; it may be null.
     */
    public LogisticsTime LogisticsTime;
    public String GoodsImage;
    public String LogisticsCode;
    public String Name;
    public String Number;
    public DepositTime DepositTime;
    public String OrderId;
    public String MoneyType;
    public String GoodsPriceId;
    public String State;
    public String Id;
    public String SumPrice;
    /**
     * Uses the SkuName type from the myorder package, not the one in this package, so its CREATOR
     * is the one the constructor must pass when reading.
     */
    public ArrayList<com.gardaria.dengcom.api.myorder.SkuName> SkuName_2;
    public String OnePrice;
    public String LogisticsName;
    public String StateName;
    /**
     * Kept as a string like the other flag-style fields; nothing in this class turns it into a
     * boolean.
     */
    public String isTeamBuyFailed;
    public String DepositOne;
    public String Deposit;


    /**
     * Reads must follow writeToParcel step for step: for example, reading DepositTime before
     * Number would hand Number the bytes of the nested object and misalign every field after it.
     */
    protected GoodsList(Parcel in) {

        InsertSumMoney = in.readString();
        LogisticsNumber = in.readString();
        BusNumber = in.readString();
        // The LogisticsTime class loader lets readParcelable resolve the class name that
        // writeParcelable stored; a null written there reads back as null.
        LogisticsTime = in.readParcelable(LogisticsTime.class.getClassLoader());
        GoodsImage = in.readString();
        LogisticsCode = in.readString();
        Name = in.readString();
        Number = in.readString();
        DepositTime = in.readParcelable(DepositTime.class.getClassLoader());
        OrderId = in.readString();
        MoneyType = in.readString();
        GoodsPriceId = in.readString();
        State = in.readString();
        Id = in.readString();
        SumPrice = in.readString();
        // Must name the same SkuName type as the elements written by writeTypedList; when the list
        // was null, this yields null.
        SkuName_2 = in.createTypedArrayList(com.gardaria.dengcom.api.myorder.SkuName.CREATOR);
        OnePrice = in.readString();
        LogisticsName = in.readString();
        StateName = in.readString();
        isTeamBuyFailed = in.readString();
        DepositOne = in.readString();
        Deposit = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR; newArray returns an array of the
     * requested size holding only nulls.
     */
    public static final Creator<GoodsList> CREATOR = new Creator<GoodsList>() {
        @Override
        public GoodsList createFromParcel(Parcel in) {
            return new GoodsList(in);
        }

        @Override
        public GoodsList[] newArray(int size) {
            return new GoodsList[size];
        }
    };

    public String getInsertSumMoney() {
        return InsertSumMoney;
    }

    public void setInsertSumMoney(String InsertSumMoney) {
        this.InsertSumMoney = InsertSumMoney;
    }

    public String getLogisticsNumber() {
        return LogisticsNumber;
    }

    public void setLogisticsNumber(String LogisticsNumber) {
        this.LogisticsNumber = LogisticsNumber;
    }

    public String getBusNumber() {
        return BusNumber;
    }

    public void setBusNumber(String BusNumber) {
        this.BusNumber = BusNumber;
    }

    public LogisticsTime getLogisticsTime() {
        return LogisticsTime;
    }

    public void setLogisticsTime(LogisticsTime LogisticsTime) {
        this.LogisticsTime = LogisticsTime;
    }

    public String getGoodsImage() {
        return GoodsImage;
    }

    public void setGoodsImage(String GoodsImage) {
        this.GoodsImage = GoodsImage;
    }

    public String getLogisticsCode() {
        return LogisticsCode;
    }

    public void setLogisticsCode(String LogisticsCode) {
        this.LogisticsCode = LogisticsCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public DepositTime getDepositTime() {
        return DepositTime;
    }

    public void setDepositTime(DepositTime DepositTime) {
        this.DepositTime = DepositTime;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public String getMoneyType() {
        return MoneyType;
    }

    public void setMoneyType(String MoneyType) {
        this.MoneyType = MoneyType;
    }

    public String getGoodsPriceId() {
        return GoodsPriceId;
    }

    public void setGoodsPriceId(String GoodsPriceId) {
        this.GoodsPriceId = GoodsPriceId;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getSumPrice() {
        return SumPrice;
    }

    public void setSumPrice(String SumPrice) {
        this.SumPrice = SumPrice;
    }

    /**
     * Returns the held list itself, not a copy, so edits by a caller change this object and what
     * it later writes to a Parcel.
     */
    public ArrayList<com.gardaria.dengcom.api.myorder.SkuName> getSkuName() {
        return SkuName_2;
    }

    public void setSkuName(ArrayList<com.gardaria.dengcom.api.myorder.SkuName> SkuName) {
        this.SkuName_2 = SkuName;
    }

    public String getLogisticsName() {
        return LogisticsName;
    }

    public void setLogisticsName(String LogisticsName) {
        this.LogisticsName = LogisticsName;
    }

    public String getOnePrice() {
        return OnePrice;
    }

    public void setOnePrice(String OnePrice) {
        this.OnePrice = OnePrice;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String StateName) {
        this.StateName = StateName;
    }

    public String getIsTeamBuyFailed() {
        return isTeamBuyFailed;
    }

    public void setIsTeamBuyFailed(String isTeamBuyFailed) {
        this.isTeamBuyFailed = isTeamBuyFailed;
    }

    public String getDepositOne() {
        return DepositOne;
    }

    public void setDepositOne(String DepositOne) {
        this.DepositOne = DepositOne;
    }

    public String getDeposit() {
        return Deposit;
    }

    public void setDeposit(String Deposit) {
        this.Deposit = Deposit;
    }

    @Override
    public int describeContents() {
        // Zero reports that no file descriptors are among the flattened values.
        return 0;
    }

    /**
     * flags is passed on only to the two nested objects; the strings and the list are written
     * without it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(InsertSumMoney);
        dest.writeString(LogisticsNumber);
        dest.writeString(BusNumber);
        // Writes the class name first and then the object's own fields, so a null LogisticsTime is
        // recorded as a null marker.
        dest.writeParcelable(LogisticsTime, flags);
        dest.writeString(GoodsImage);
        dest.writeString(LogisticsCode);
        dest.writeString(Name);
        dest.writeString(Number);
        dest.writeParcelable(DepositTime, flags);
        dest.writeString(OrderId);
        dest.writeString(MoneyType);
        dest.writeString(GoodsPriceId);
        dest.writeString(State);
        dest.writeString(Id);
        dest.writeString(SumPrice);
        // Writes the element count and then each element's own writeToParcel output, with -1
        // standing for a null list.
        dest.writeTypedList(SkuName_2);
        dest.writeString(OnePrice);
        dest.writeString(LogisticsName);
        dest.writeString(StateName);
        dest.writeString(isTeamBuyFailed);
        dest.writeString(DepositOne);
        dest.writeString(Deposit);
    }
}
