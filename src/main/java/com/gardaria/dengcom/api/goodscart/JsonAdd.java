/*
 * Carries a message code and one nested data object, and moves both to and from an Android Parcel
 * in the fixed order msgcode then data; the constructor and writeToParcel must keep that order or
 * reading will misalign.
 */
package com.gardaria.dengcom.api.goodscart;

import android.os.Parcel;
import android.os.Parcelable;

public class JsonAdd implements Parcelable {

    public String msgcode;
    public data data;

    protected JsonAdd(Parcel in) {
        msgcode = in.readString();
        // The class loader from the data type lets the Parcel create the nested object; a null
        // written earlier reads back as null.
        data = in.readParcelable(data.class.getClassLoader());
    }

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public data getData() {
        return data;
    }

    public void setData(data data) {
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

    public static final Creator<JsonAdd> CREATOR = new Creator<JsonAdd>() {
        @Override
        public JsonAdd createFromParcel(Parcel in) {
            return new JsonAdd(in);
        }

        @Override
        public JsonAdd[] newArray(int size) {
            return new JsonAdd[size];
        }
    };
}
