/*
 * Holds a name and an id and carries them through a Parcel: writeToParcel writes Name, then Id,
 * and the Parcel constructor reads them back in that order.
 */
package com.gardaria.dengcom.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Second-level entry of a screen list item: a name and its id.
 */
public class Child implements Parcelable {

    public String Name;
    public String Id;

    protected Child(Parcel in) {
        Name = in.readString();
        Id = in.readString();
    }

    /**
     * Readers such as createTypedArrayList in the screen list entry use this to rebuild each Child
     * from a parcel.
     */
    public static final Creator<Child> CREATOR = new Creator<Child>() {
        @Override
        public Child createFromParcel(Parcel in) {
            return new Child(in);
        }

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }
    };

    public String getName() {
        return Name;
    }

    public String getId() {
        return Id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(Id);
    }
}
