/*
 * Holds a response of a message code and one nested List object and moves it between Android
 * components as a Parcel. CREATOR builds instances through the Parcel constructor, which must read
 * in the order writeToParcel writes: code first, then the nested object.
 */
package com.gardaria.dengcom.api.myorder.closing;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.myorder.List;

public class JsonClosing implements Parcelable{
    /**
     * 状态码
     */
    public String msgcode;
    public List data;

    protected JsonClosing(Parcel in) {
        msgcode = in.readString();
        // A null data field is written as null and read back as null.
        data = in.readParcelable(List.class.getClassLoader());
    }

    public static final Creator<JsonClosing> CREATOR = new Creator<JsonClosing>() {
        @Override
        public JsonClosing createFromParcel(Parcel in) {
            return new JsonClosing(in);
        }

        @Override
        public JsonClosing[] newArray(int size) {
            return new JsonClosing[size];
        }
    };

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgcode);
        dest.writeParcelable(data, flags);
    }
}
