/*
 * Holds a response of a typed list, a message code and a message text, and moves it between
 * Android components as a Parcel. CREATOR calls the Parcel constructor, which reads the three
 * values back in the exact order writeToParcel writes them: list, then code, then message.
 */
package com.gardaria.dengcom.api.myorder.listmess;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JsonOrderValue implements Parcelable {
    /**
     * 列表
     */
    public ArrayList<List> list;
    /**
     * 状态码
     */
    public String msgcode;

    /**
     * 消息
     */
    public String domsg;

    protected JsonOrderValue(Parcel in) {
        // List.CREATOR rebuilds each element; an empty list comes back empty, and a null list,
        // written as a count of -1, comes back null.
        list = in.createTypedArrayList(List.CREATOR);
        msgcode = in.readString();
        domsg = in.readString();
    }

    public static final Creator<JsonOrderValue> CREATOR = new Creator<JsonOrderValue>() {
        @Override
        public JsonOrderValue createFromParcel(Parcel in) {
            return new JsonOrderValue(in);
        }

        @Override
        public JsonOrderValue[] newArray(int size) {
            return new JsonOrderValue[size];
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

    public String getDomsg() {
        return domsg;
    }

    public void setDomsg(String domsg) {
        this.domsg = domsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeString(msgcode);
        dest.writeString(domsg);
    }
}
