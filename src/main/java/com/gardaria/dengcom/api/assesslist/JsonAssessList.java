/*
 * Bundles a message code, a list of List entries and a Page object into one Parcelable. The
 * constructor and writeToParcel both use the order message code, list, page, and CREATOR rebuilds
 * the object from that stream.
 */
package com.gardaria.dengcom.api.assesslist;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.Page;

import java.util.ArrayList;

public class JsonAssessList implements Parcelable {

  public String msgcode;
  public ArrayList<List> list;
  /**
   * The field is named like its type, so getPage and setPage spell the type out in full.
   */
  public Page Page;

  protected JsonAssessList(Parcel in) {
    msgcode = in.readString();
    list = in.createTypedArrayList(List.CREATOR);
    // This must stay the last read, to match the last write in writeToParcel. Page's class loader
    // lets readParcelable resolve Page's CREATOR.
    Page = in.readParcelable(Page.class.getClassLoader());
  }

  public static final Creator<JsonAssessList> CREATOR = new Creator<JsonAssessList>() {
    @Override
    public JsonAssessList createFromParcel(Parcel in) {
      return new JsonAssessList(in);
    }

    @Override
    public JsonAssessList[] newArray(int size) {
      return new JsonAssessList[size];
    }
  };

  public String getMsgcode() {
    return msgcode;
  }

  public void setMsgcode(String msgcode) {
    this.msgcode = msgcode;
  }

  public ArrayList<List> getList() {
    return list;
  }

  public void setList(ArrayList<List> list) {
    this.list = list;
  }

  public com.gardaria.dengcom.api.Page getPage() {
    return Page;
  }

  public void setPage(com.gardaria.dengcom.api.Page page) {
    Page = page;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(msgcode);
    dest.writeTypedList(list);
    dest.writeParcelable(Page, flags);
  }
}
