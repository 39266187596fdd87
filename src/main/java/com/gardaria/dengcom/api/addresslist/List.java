package com.gardaria.dengcom.api.addresslist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One region of the address picker, not java.util.List. TopId is the id of the region above it
 * ("0" for a province).
 */
public class List implements Parcelable {
  public String Id;
  public String Name;
  public String TopId;

  protected List(Parcel in) {
    Id = in.readString();
    Name = in.readString();
    TopId = in.readString();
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

  public String getName() {
    return Name;
  }

  public String getTopId() {
    return TopId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(Id);
    dest.writeString(Name);
    dest.writeString(TopId);
  }
}
