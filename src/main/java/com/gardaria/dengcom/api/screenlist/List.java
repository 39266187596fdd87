package com.gardaria.dengcom.api.screenlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.Child;

import java.util.ArrayList;

/**
 * One screen (filter) entry, not java.util.List, with its second-level entries in Child.
 */
public class List implements Parcelable {

    public String Name;
    public String Id;
    public ArrayList<Child> Child;

    protected List(Parcel in) {
        Name = in.readString();
        Id = in.readString();
        // The field named Child hides the Child type here, so the type's CREATOR is fully
        // qualified.
        Child = in.createTypedArrayList(com.gardaria.dengcom.api.Child.CREATOR);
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

    public String getId() {
        return Id;
    }

    public ArrayList<Child> getChild() {
        return Child;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(Id);
        dest.writeTypedList(Child);
    }
}
