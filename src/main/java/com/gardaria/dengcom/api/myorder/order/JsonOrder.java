/*
 * Wraps a message code and one order record of type data so it can pass between Android components
 * as a Parcel. The constructor, used by CREATOR, reads the code and then the record, matching the
 * order in writeToParcel.
 */
package com.gardaria.dengcom.api.myorder.order;

import android.os.Parcel;
import android.os.Parcelable;

public class JsonOrder implements Parcelable{
    /**
     * msgcode : 200
     * data : order details
     */

    public String msgcode;
    public data data;

    protected JsonOrder(Parcel in) {
        msgcode = in.readString();
        // data.class names the type, not the field of the same name, so the nested record's class
        // loader can find its CREATOR.
        data = in.readParcelable(data.class.getClassLoader());
    }

    public static final Creator<JsonOrder> CREATOR = new Creator<JsonOrder>() {
        @Override
        public JsonOrder createFromParcel(Parcel in) {
            return new JsonOrder(in);
        }

        @Override
        public JsonOrder[] newArray(int size) {
            return new JsonOrder[size];
        }
    };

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
}
