/*
 * Parcelable holder for a user response: a status code string and a dataMess payload, flattened
 * and restored in one fixed order.
 */
package com.gardaria.dengcom.api.user;

import android.os.Parcel;
import android.os.Parcelable;

public class UserMess implements Parcelable {
    public String msgcode;
    public dataMess data;

    /**
     * Reads in the same order writeToParcel writes, code first and then payload; changing one side
     * without the other misreads the parcel.
     */
    protected UserMess(Parcel in) {
        msgcode = in.readString();
        data = in.readParcelable(dataMess.class.getClassLoader());
    }

    public static final Creator<UserMess> CREATOR = new Creator<UserMess>() {
        @Override
        public UserMess createFromParcel(Parcel in) {
            return new UserMess(in);
        }

        @Override
        public UserMess[] newArray(int size) {
            return new UserMess[size];
        }
    };

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public dataMess getData() {
        return data;
    }

    public void setData(dataMess data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgcode);
        // writeParcelable also writes the payload's class name, so reading it back needs
        // dataMess's class loader, which the constructor supplies.
        dest.writeParcelable(data, flags);
    }
}
