package com.gardaria.dengcom.api.myorder.listmess;

import android.os.Parcel;

import com.gardaria.dengcom.api.PropValue;

/**
 * One order state tab, not java.util.List: a Name and Value pair like PropValue, where Name is
 * the tab title and Value the state code sent with order.list.
 */
public class List extends PropValue {

    protected List(Parcel in) {
        super(in);
    }

    public static final Creator<List> CREATOR = new Creator<List>() {
        @Override
        public List createFromParcel(Parcel in) {
            return new List(in);
        }

        @Override
        public List[] newArray(int size) {
            return new List[size];
        }
    };
}
