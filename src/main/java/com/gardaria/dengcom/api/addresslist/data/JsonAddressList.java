/*
 * Pairs a message code with one nested data object and carries both through an Android Parcel. The
 * string goes first and the object second, in the same order on read and on write.
 */
package com.gardaria.dengcom.api.addresslist.data;

import android.os.Parcel;
import android.os.Parcelable;

public class JsonAddressList implements Parcelable {

  public String msgcode;
  public data data;

  protected JsonAddressList(Parcel in) {
    msgcode = in.readString();
    // The class loader of data lets readParcelable find that class's CREATOR. The type is spelled
    // out in full because the field shares its simple name.
    data = in.readParcelable(com.gardaria.dengcom.api.addresslist.data.data.class.getClassLoader());
  }

  public static final Creator<JsonAddressList> CREATOR = new Creator<JsonAddressList>() {
    @Override
    public JsonAddressList createFromParcel(Parcel in) {
      return new JsonAddressList(in);
    }

    @Override
    public JsonAddressList[] newArray(int size) {
      return new JsonAddressList[size];
    }
  };

  public String getMsgcode() {
    return msgcode;
  }

  public void setMsgcode(String msgcode) {
    this.msgcode = msgcode;
  }

  public com.gardaria.dengcom.api.addresslist.data.data getData() {
    return data;
  }

  public void setData(com.gardaria.dengcom.api.addresslist.data.data data) {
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
