/*
 * Carries one name and value pair through a Parcel, written and read in the order Name, Value. The
 * listmess List subclass reuses this constructor and writeToParcel and adds only its own CREATOR,
 * so changing the field order here changes that type's parcel layout too.
 */
package com.gardaria.dengcom.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One parameter row of a goods entry: its name and its value.
 */
public class PropValue implements Parcelable {

    public String Name;
    public String Value;

    protected PropValue(Parcel in) {
        Name = in.readString();
        Value = in.readString();
    }

    public static final Creator<PropValue> CREATOR = new Creator<PropValue>() {
        @Override
        public PropValue createFromParcel(Parcel in) {
            return new PropValue(in);
        }

        @Override
        public PropValue[] newArray(int size) {
            return new PropValue[size];
        }
    };

    public String getName() {
        return Name;
    }

    public String getValue() {
        return Value;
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
