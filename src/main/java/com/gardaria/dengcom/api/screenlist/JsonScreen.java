/*
 * Holds a list of entries and a paging record, with no message code, and moves them between
 * Android components as a Parcel. CREATOR calls the Parcel constructor, which reads the list and
 * then the page, the same order writeToParcel writes them.
 */
package com.gardaria.dengcom.api.screenlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.Page;

import java.util.ArrayList;

public class JsonScreen implements Parcelable{
    /**
     * list : [{"words":"家居台灯"},{"words":" 照明"},{"words":"家居"},{"words":"家居"},{"words":"家居家居家居"}]
     * Page : {"NumPerPage":"20","TotalPage":"1","CurrentPage":"1","TotalCount":"5"}
     */

    public Page Page;
    public ArrayList<List> list;

    protected JsonScreen(Parcel in) {
        // Elements are rebuilt with List.CREATOR; a null list comes back null and an empty one
        // comes back empty.
        list = in.createTypedArrayList(List.CREATOR);
        Page = in.readParcelable(com.gardaria.dengcom.api.Page.class.getClassLoader());
    }

    public static final Creator<JsonScreen> CREATOR = new Creator<JsonScreen>() {
        @Override
        public JsonScreen createFromParcel(Parcel in) {
            return new JsonScreen(in);
        }

        @Override
        public JsonScreen[] newArray(int size) {
            return new JsonScreen[size];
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be mirrored in the constructor.
        dest.writeTypedList(list);
        dest.writeParcelable(Page, flags);
    }
}
