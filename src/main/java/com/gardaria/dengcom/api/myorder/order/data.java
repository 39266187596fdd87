/*
 * Holds one order's details, such as amounts, state, consignee contact, address, time records and
 * two goods lists, and moves them between Android components as a Parcel. Amounts such as Money
 * and Freight stay as text, so a value like "435.00" crosses the Parcel unchanged, with no number
 * parsing. The Parcel constructor, called by CREATOR, and writeToParcel must keep one field order,
 * which differs from the order the fields are declared in.
 */
package com.gardaria.dengcom.api.myorder.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.Address;
import com.gardaria.dengcom.api.DepositTime;
import com.gardaria.dengcom.api.GoodsList;
import com.gardaria.dengcom.api.GoodsReturnList;
import com.gardaria.dengcom.api.Time;

import java.util.ArrayList;

public class data implements Parcelable {
    /**
     * InstallMoney : 免费拆装
     * Deposit : 15元
     * State : 换货中
     * Consignee : consignee name
     * Money : 435.00
     * Id : order id
     * Freight : 10.00
     * Phone : consignee phone
     * Address : delivery address
     * Time : {"FinisTime":"","DeliveryTime":"","PayTime":"2016.09.14","CreateTime":"2016.09.14"}
     * goodsReturnList : returned goods
     * DepositTime : {"EndTime":"2017.09.14","StartTime":"2016.09.14"}
     * goodsList : ordered goods
     * OrderNumber : order number
     */

    public String InstallMoney;
    public String Deposit;
    public String State;
    public String Consignee;
    public String Money;
    public String Id;
    public String Freight;
    public String Phone;
    public Address Address;
    public Time Time;
    public DepositTime DepositTime;
    public String OrderNumber;
    public ArrayList<GoodsReturnList> goodsReturnList;
    public ArrayList<GoodsList> goodsList;

    /**
     * Reads eight strings, then Address, Time, goodsReturnList, DepositTime, goodsList and
     * OrderNumber. A Parcel carries no field names, so each read takes whatever value sits next;
     * swapping DepositTime and goodsReturnList here without doing the same in writeToParcel would
     * hand list bytes to the DepositTime reader.
     */
    protected data(Parcel in) {
        InstallMoney = in.readString();
        Deposit = in.readString();
        State = in.readString();
        Consignee = in.readString();
        Money = in.readString();
        Id = in.readString();
        Freight = in.readString();
        Phone = in.readString();
        // Address.class here is the type, not the field named Address, so readParcelable gets the
        // nested type's class loader; a null written for the field reads back as null.
        Address = in.readParcelable(Address.class.getClassLoader());
        Time = in.readParcelable(Time.class.getClassLoader());
        // Each typed list is read with its element type's CREATOR; an empty list returns empty,
        // and a null list, written as -1, returns null.
        goodsReturnList = in.createTypedArrayList(GoodsReturnList.CREATOR);
        DepositTime = in.readParcelable(DepositTime.class.getClassLoader());
        goodsList = in.createTypedArrayList(GoodsList.CREATOR);
        OrderNumber = in.readString();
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

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public Address getAddress() {
        return Address;
    }

    public void setAddress(Address address) {
        Address = address;
    }

    public Time getTime() {
        return Time;
    }

    public void setTime(Time time) {
        Time = time;
    }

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
        DepositTime = depositTime;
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

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same sequence the constructor reads. A new field must go at the same
        // position in both methods, or every later read shifts.
        dest.writeString(InstallMoney);
        dest.writeString(Deposit);
        dest.writeString(State);
        dest.writeString(Consignee);
        dest.writeString(Money);
        dest.writeString(Id);
        dest.writeString(Freight);
        dest.writeString(Phone);
        dest.writeParcelable(Address, flags);
        dest.writeParcelable(Time, flags);
        // writeTypedList writes the element count and then each element; for a null list it writes
        // only -1.
        dest.writeTypedList(goodsReturnList);
        dest.writeParcelable(DepositTime, flags);
        dest.writeTypedList(goodsList);
        dest.writeString(OrderNumber);
    }
}
