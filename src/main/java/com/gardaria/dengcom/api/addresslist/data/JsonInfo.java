/*
 * Pairs a message code with a single List object and carries both through an Android Parcel,
 * writing and reading the string before the object.
 */
package com.gardaria.dengcom.api.addresslist.data;

import android.os.Parcel;
import android.os.Parcelable;

public class JsonInfo implements Parcelable {
  public String msgcode;
  public List data;

  protected JsonInfo(Parcel in) {
    msgcode = in.readString();
    // writeParcelable records the class name, so readParcelable uses List's class loader to locate
    // its CREATOR. A null data comes back as null.
    data = in.readParcelable(List.class.getClassLoader());
  }

  public static final Creator<JsonInfo> CREATOR = new Creator<JsonInfo>() {
    @Override
    public JsonInfo createFromParcel(Parcel in) {
      return new JsonInfo(in);
    }

    @Override
    public JsonInfo[] newArray(int size) {
      return new JsonInfo[size];
    }
  };

  public String getMsgcode() {
    return msgcode;
  }

  public void setMsgcode(String msgcode) {
    this.msgcode = msgcode;
  }

  public com.gardaria.dengcom.api.addresslist.data.List getData() {
    return data;
  }

  public void setData(List data) {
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
