/*
 * Wraps one list of List items so it can pass through an Android Parcel, writing it with
 * writeTypedList and rebuilding it through List.CREATOR.
 */
package com.gardaria.dengcom.api.addresslist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JsonAddress implements Parcelable {
  public ArrayList<List> list;

  protected JsonAddress(Parcel in) {
    // A null list is written as a length of -1, and createTypedArrayList then gives back null
    // rather than an empty list.
    list = in.createTypedArrayList(List.CREATOR);
  }

  public static final Creator<JsonAddress> CREATOR = new Creator<JsonAddress>() {
    @Override
    public JsonAddress createFromParcel(Parcel in) {
      return new JsonAddress(in);
    }

    @Override
    public JsonAddress[] newArray(int size) {
      return new JsonAddress[size];
    }
  };

  public ArrayList<List> getList() {
    return list;
  }

  public void setList(ArrayList<List> list) {
    this.list = list;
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
