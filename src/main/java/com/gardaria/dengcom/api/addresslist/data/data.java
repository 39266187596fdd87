/*
 * Wraps the list of delivery address records so it can pass through a Parcel. writeTypedList
 * writes the count and then each record, and createTypedArrayList rebuilds them with List.CREATOR.
 */
package com.gardaria.dengcom.api.addresslist.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Payload of the delivery address list. List here is this package's address record, not
 * java.util.List.
 */
public class data implements Parcelable {
  public ArrayList<List> list;

  protected data(Parcel in) {
    // A list that was null when written reads back as null, not as an empty list.
    list = in.createTypedArrayList(List.CREATOR);
  }

  public static final Creator<data> CREATOR = new Creator<data>() {
    @Override
    public data createFromParcel(Parcel in) {
      return new data(in);
    }

    @Override
    public data[] newArray(int size) {
      return new data[size];
    }
  };

  public ArrayList<List> getList() {
    return list;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(list);
  }
}
