/*
 * Parcelable holder for a parsed response: a status code, a page object and a list of items of
 * this package's own List class, which the field type refers to because java.util.List is not
 * imported.
 */
package com.gardaria.dengcom.api.stylelist;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.Page;

import java.util.ArrayList;

public class JsonStyle implements Parcelable{

    public ArrayList<List> List;
    public String msgcode;
    public Page Page;

    protected JsonStyle(Parcel in) {
        // Both fields hide their class names in expressions, so List.CREATOR would read the field;
        // the classes are therefore written out in full. Reads must follow writeToParcel's order:
        // list, code, page.
        List = in.createTypedArrayList(com.gardaria.dengcom.api.stylelist.List.CREATOR);
        msgcode = in.readString();
        Page = in.readParcelable(com.gardaria.dengcom.api.Page.class.getClassLoader());
    }

    public static final Creator<JsonStyle> CREATOR = new Creator<JsonStyle>() {
        @Override
        public JsonStyle createFromParcel(Parcel in) {
            return new JsonStyle(in);
        }

        @Override
        public JsonStyle[] newArray(int size) {
            return new JsonStyle[size];
        }
    };

    public ArrayList<List> getList() {
        return List;
    }

    public void setList(ArrayList<List> list) {
        this.List = list;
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
        dest.writeTypedList(List);
        dest.writeString(msgcode);
        dest.writeParcelable(Page, flags);
    }
}
