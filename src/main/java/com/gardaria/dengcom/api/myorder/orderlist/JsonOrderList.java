/*
 * Holds one page of order list results, with the list items, a paging record and a message code,
 * and passes it between Android components as a Parcel. The Parcel constructor, used by CREATOR,
 * reads list, Page and msgcode in the order writeToParcel writes them, not the order the fields
 * are declared in.
 */
package com.gardaria.dengcom.api.myorder.orderlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.Page;
import com.gardaria.dengcom.api.myorder.List;

import java.util.ArrayList;

public class JsonOrderList implements Parcelable{

    /**
     * list : ordered goods, each with OriginalPrice, SkuName, Count, GoodsName, Price, Id, Image
     * Page : {"NumPerPage":"20","TotalPage":"1","CurrentPage":"1","TotalCount":"2"}
     * msgcode : 200
     */

    public Page Page;
    public String msgcode;
    public ArrayList<List> list;

    protected JsonOrderList(Parcel in) {
        list = in.createTypedArrayList(List.CREATOR);
        // The fully qualified name refers to the Page type rather than the field called Page; a
        // null Page reads back as null.
        Page = in.readParcelable(com.gardaria.dengcom.api.Page.class.getClassLoader());
        msgcode = in.readString();
    }

    public static final Creator<JsonOrderList> CREATOR = new Creator<JsonOrderList>() {
        @Override
        public JsonOrderList createFromParcel(Parcel in) {
            return new JsonOrderList(in);
        }

        @Override
        public JsonOrderList[] newArray(int size) {
            return new JsonOrderList[size];
        }
    };

    public ArrayList<List> getList() {
        return list;
    }

    public void setList(ArrayList<List> list) {
        this.list = list;
    }

    public com.gardaria.dengcom.api.Page getPage() {
        return Page;
    }

    public void setPage(com.gardaria.dengcom.api.Page page) {
        Page = page;
    }

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An empty list is written as a count of 0 and a null list as -1, so the reader gets an
        // empty list or null in turn.
        dest.writeTypedList(list);
        dest.writeParcelable(Page, flags);
        dest.writeString(msgcode);
    }
}
