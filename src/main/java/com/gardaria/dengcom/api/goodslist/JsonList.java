/*
 * Wraps a typed list of same-package List entries and a Page, with no message code, and writes
 * them to an Android Parcel list first, then Page; the constructor reads them back in that same
 * order.
 */
package com.gardaria.dengcom.api.goodslist;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.Page;

import java.util.ArrayList;

public class JsonList implements Parcelable {

    public ArrayList<List> list;
    public Page Page;

    /**
     * List here resolves to this package's own List class, not java.util.List, which is not
     * imported.
     */
    protected JsonList(Parcel in) {
        list = in.createTypedArrayList(List.CREATOR);
        Page = in.readParcelable(Page.class.getClassLoader());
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
        dest.writeTypedList(list);
        // flags are passed on so the Page's own writeToParcel sees the same write context.
        dest.writeParcelable(Page, flags);
    }

    public static final Creator<JsonList> CREATOR = new Creator<JsonList>() {
        @Override
        public JsonList createFromParcel(Parcel in) {
            return new JsonList(in);
        }

        @Override
        public JsonList[] newArray(int size) {
            return new JsonList[size];
        }
    };
}
