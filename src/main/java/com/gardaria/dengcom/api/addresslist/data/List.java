/*
 * One delivery address record that travels through a Parcel: five strings in the order Id,
 * Consignee, Phone, Email, IsDefault, then the nested Address written with writeParcelable. The
 * Parcel constructor reads them back in exactly that order, so the two sequences must change
 * together.
 */
package com.gardaria.dengcom.api.addresslist.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.Address;

/**
 * One delivery address record, not java.util.List. IsDefault is the text "true" or "false".
 */
public class List implements Parcelable {
  public String Id;
  public String Consignee;
  public String Phone;
  public String Email;
  public String IsDefault;
  public Address Address;

  protected List(Parcel in) {
    Id = in.readString();
    Consignee = in.readString();
    Phone = in.readString();
    Email = in.readString();
    IsDefault = in.readString();
    // readParcelable needs a class loader that can find Address, because it rebuilds the nested
    // object from the class name stored with it. An Address that was null when written comes back
    // as null.
    Address = in.readParcelable(Address.class.getClassLoader());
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

  public String getId() {
    return Id;
  }

  public String getConsignee() {
    return Consignee;
  }

  public String getPhone() {
    return Phone;
  }

  public String getEmail() {
    return Email;
  }

  public String getIsDefault() {
    return IsDefault;
  }

  public Address getAddress() {
    return Address;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(Id);
    dest.writeString(Consignee);
    dest.writeString(Phone);
    dest.writeString(Email);
    dest.writeString(IsDefault);
    dest.writeParcelable(Address, flags);
  }
}
