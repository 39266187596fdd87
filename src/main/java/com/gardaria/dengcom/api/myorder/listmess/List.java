package com.gardaria.dengcom.api.myorder.listmess;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One order state tab, not java.util.List: Name is the tab title, Value the state code sent
 * with order.list.
 */
public class List implements Parcelable {

    public String Name;
    public String Value;

    protected List(Parcel in) {
        Name = in.readString();
        Value = in.readString();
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

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(Value);
    }
}
