/*
 * Holds one page of goods from a series as List items, with a message code and a paging record,
 * and passes them between Android components as a Parcel. The constructor, called by CREATOR,
 * reads list, then msgcode, then Page. writeToParcel writes in the same order, which differs from
 * the declaration order of the fields.
 */
package com.gardaria.dengcom.api.serieslist;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.Page;

import java.util.ArrayList;

public class JsonSeries implements Parcelable{
    /**
     * list : goods of the series, each with SellCount, Price, PriceOriginal, Id, BusNumber, GoodsName, skuName, Image
     * msgcode : 200
     * Page : {"NumPerPage":"20","TotalPage":"1","CurrentPage":"1","TotalCount":"5"}
     */

    public String msgcode;
    public Page Page;
    public ArrayList<List> list;

    protected JsonSeries(Parcel in) {
        // Each element is rebuilt through List.CREATOR, so it is read field by field in the order
        // List.writeToParcel writes; a null list comes back null.
        list = in.createTypedArrayList(List.CREATOR);
        msgcode = in.readString();
        // The fully qualified name means the Page type, not the field named Page.
        Page = in.readParcelable(com.gardaria.dengcom.api.Page.class.getClassLoader());
    }

    public static final Creator<JsonSeries> CREATOR = new Creator<JsonSeries>() {
        @Override
        public JsonSeries createFromParcel(Parcel in) {
            return new JsonSeries(in);
        }

        @Override
        public JsonSeries[] newArray(int size) {
            return new JsonSeries[size];
        }
    };

    public ArrayList<List> getList() {
        return list;
    }

    public void setList(ArrayList<List> list) {
        this.list = list;
    }

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public com.gardaria.dengcom.api.Page getPage() {
        return Page;
    }

    public void setPage(com.gardaria.dengcom.api.Page page) {
        Page = page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeString(msgcode);
        dest.writeParcelable(Page, flags);
    }
}
