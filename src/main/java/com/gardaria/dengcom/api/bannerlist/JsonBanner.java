/*
 * Holds a message code string, a list of same-package List items and a Page, and lets Android pass
 * the whole object through a Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in the same order (msgcode, list, Page), because a Parcel is read back in sequence with
 * no field names.
 */
package com.gardaria.dengcom.api.bannerlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.Page;

import java.util.ArrayList;

public class JsonBanner implements Parcelable {

    public String msgcode;
    public ArrayList<List> list;
    public Page Page;

    /**
     * Outside code gets instances only through CREATOR; a list or Page that was written as null
     * reads back as null.
     */
    protected JsonBanner(Parcel in) {
        msgcode = in.readString();
        list = in.createTypedArrayList(List.CREATOR);
        Page = in.readParcelable(Page.class.getClassLoader());
    }

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public ArrayList<List> getList() {
        return list;
    }

    public void setList(ArrayList<List> list) {
        this.list = list;
    }

    public Page getPage() {
        return Page;
    }

    public void setPage(Page page) {
        this.Page = page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgcode);
        dest.writeTypedList(list);
        dest.writeParcelable(Page, flags);
    }

    /**
     * Parcel uses this to rebuild JsonBanner objects and arrays of them.
     */
    public static final Creator<JsonBanner> CREATOR = new Creator<JsonBanner>() {
        @Override
        public JsonBanner createFromParcel(Parcel in) {
            return new JsonBanner(in);
        }

        @Override
        public JsonBanner[] newArray(int size) {
            return new JsonBanner[size];
        }
    };
}
