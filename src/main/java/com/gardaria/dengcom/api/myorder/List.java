/*
 * Represents one order record: money amounts, deposit, state, consignee, freight and order number
 * as strings, plus nested Address, Time and DepositTime parcelables and two typed lists of
 * GoodsReturnList and GoodsList entries. Its Parcel constructor and writeToParcel share a sequence
 * that differs from the field declaration order, so adding or moving a field means changing both
 * methods at the same position. Getters and setters give direct access to each field without
 * validation or copying.
 */
package com.gardaria.dengcom.api.myorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.Address;
import com.gardaria.dengcom.api.DepositTime;
import com.gardaria.dengcom.api.GoodsList;
import com.gardaria.dengcom.api.GoodsReturnList;
import com.gardaria.dengcom.api.Time;

import java.util.ArrayList;

/**
 * This has the same simple name as the goods list entry type in another package; the package a
 * caller imports from decides which List it gets.
 */
public class List implements Parcelable {

    public String InstallMoney;
    public String Deposit;
    public String State;
    public String Consignee;
    public Address Address;
    public Time Time;
    public String Money;
    public String Id;
    public DepositTime DepositTime;
    public String Freight;
    public String OrderNumber;
    public ArrayList<GoodsReturnList> goodsReturnList;
    public ArrayList<GoodsList> goodsList;

    /**
     * Strings come first (InstallMoney through Freight, skipping OrderNumber), then the nested
     * objects and lists interleaved, and OrderNumber last; this must match writeToParcel exactly,
     * since swapping, for example, Time and goodsReturnList would make the Parcel decode one
     * type's bytes as the other.
     */
    protected List(Parcel in) {
        InstallMoney = in.readString();
        Deposit = in.readString();
        State = in.readString();
        Consignee = in.readString();
        Money = in.readString();
        Id = in.readString();
        Freight = in.readString();
        // Each nested Parcelable is read with its own class's loader so the Parcel can find its
        // CREATOR; a null written by writeParcelable reads back as null.
        Address = in.readParcelable(Address.class.getClassLoader());
        Time = in.readParcelable(Time.class.getClassLoader());
        goodsReturnList = in.createTypedArrayList(GoodsReturnList.CREATOR);
        DepositTime = in.readParcelable(DepositTime.class.getClassLoader());
        goodsList = in.createTypedArrayList(GoodsList.CREATOR);
        OrderNumber = in.readString();
    }

    public String getInstallMoney() {
        return InstallMoney;
    }

    public void setInstallMoney(String installMoney) {
        InstallMoney = installMoney;
    }

    public String getDeposit() {
        return Deposit;
    }

    public void setDeposit(String deposit) {
        Deposit = deposit;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getConsignee() {
        return Consignee;
    }

    public void setConsignee(String consignee) {
        Consignee = consignee;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFreight() {
        return Freight;
    }

    public void setFreight(String freight) {
        Freight = freight;
    }

    public Address getAddress() {
        return Address;
    }

    public void setAddress(Address address) {
        this.Address = address;
    }

    public Time getTime() {
        return Time;
    }

    public void setTime(Time time) {
        this.Time = time;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this order's data.
     */
    public ArrayList<GoodsReturnList> getGoodsReturnList() {
        return goodsReturnList;
    }

    public void setGoodsReturnList(ArrayList<GoodsReturnList> goodsReturnList) {
        this.goodsReturnList = goodsReturnList;
    }

    public DepositTime getDepositTime() {
        return DepositTime;
    }

    public void setDepositTime(DepositTime depositTime) {
        this.DepositTime = depositTime;
    }

    public ArrayList<GoodsList> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<GoodsList> goodsList) {
        this.goodsList = goodsList;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(InstallMoney);
        dest.writeString(Deposit);
        dest.writeString(State);
        dest.writeString(Consignee);
        dest.writeString(Money);
        dest.writeString(Id);
        dest.writeString(Freight);
        // flags pass through to the nested objects' writeToParcel calls.
        dest.writeParcelable(Address, flags);
        dest.writeParcelable(Time, flags);
        dest.writeTypedList(goodsReturnList);
        dest.writeParcelable(DepositTime, flags);
        dest.writeTypedList(goodsList);
        // OrderNumber is written after goodsList even though it is declared earlier, matching the
        // read at the end of the constructor.
        dest.writeString(OrderNumber);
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
