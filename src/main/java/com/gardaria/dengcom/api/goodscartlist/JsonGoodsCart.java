/*
 * Pairs a message code with a typed list of same-package List entries and copies both across an
 * Android Parcel; reading and writing must follow the same order, string first, then list.
 */
package com.gardaria.dengcom.api.goodscartlist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JsonGoodsCart implements Parcelable {

    public String msgcode;
    public ArrayList<List> list;


    protected JsonGoodsCart(Parcel in) {
        msgcode = in.readString();
        // createTypedArrayList rebuilds each entry with List.CREATOR; a list written as null comes
        // back null, not empty.
        list = in.createTypedArrayList(List.CREATOR);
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

    /**
     * Stores the caller's list reference, so later changes to that list show through getList and
     * writeToParcel.
     */
    public void setList(ArrayList<List> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgcode);
        dest.writeTypedList(list);
    }

    public static final Creator<JsonGoodsCart> CREATOR = new Creator<JsonGoodsCart>() {
        @Override
        public JsonGoodsCart createFromParcel(Parcel in) {
            return new JsonGoodsCart(in);
        }

        @Override
        public JsonGoodsCart[] newArray(int size) {
            return new JsonGoodsCart[size];
        }
    };
}
