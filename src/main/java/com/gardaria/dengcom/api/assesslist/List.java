/*
 * Holds one entry of an assess list: member details, content text, a nested RateTime, and three
 * identifier or count strings. It moves through an Android Parcel, with the constructor and
 * writeToParcel handling the eight fields in one shared order, the nested RateTime fifth. CREATOR
 * lets typed-list helpers such as createTypedArrayList rebuild it.
 */
package com.gardaria.dengcom.api.assesslist;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.RateTime;

/**
 * Its simple name matches java.util.List, so a file that also uses that interface must name one of
 * the two in full.
 */
public class List implements Parcelable {
  public String MemberId;
  public String MemberImage;
  public String MemberName;
  public String RateContent;
  /**
   * The field shares its name with the RateTime type, so the getter and setter write
   * com.gardaria.dengcom.api.RateTime in full.
   */
  public RateTime RateTime;
  public String GoodsId;
  public String Id;
  public String UsefulCount;

  protected List(Parcel in) {
    MemberId = in.readString();
    MemberImage = in.readString();
    MemberName = in.readString();
    RateContent = in.readString();
    // The nested object sits between string fields. RateTime's class loader lets readParcelable
    // find RateTime.CREATOR, and a null written on the other side comes back as null.
    RateTime = in.readParcelable(RateTime.class.getClassLoader());
    GoodsId = in.readString();
    Id = in.readString();
    UsefulCount = in.readString();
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

  public String getMemberId() {
    return MemberId;
  }

  public void setMemberId(String memberId) {
    MemberId = memberId;
  }

  public String getMemberImage() {
    return MemberImage;
  }

  public void setMemberImage(String memberImage) {
    MemberImage = memberImage;
  }

  public String getMemberName() {
    return MemberName;
  }

  public void setMemberName(String memberName) {
    MemberName = memberName;
  }

  public String getRateContent() {
    return RateContent;
  }

  public void setRateContent(String rateContent) {
    RateContent = rateContent;
  }

  public com.gardaria.dengcom.api.RateTime getRateTime() {
    return RateTime;
  }

  public void setRateTime(com.gardaria.dengcom.api.RateTime rateTime) {
    RateTime = rateTime;
  }

  public String getGoodsId() {
    return GoodsId;
  }

  public void setGoodsId(String goodsId) {
    GoodsId = goodsId;
  }

  public String getId() {
    return Id;
  }

  public void setId(String id) {
    Id = id;
  }

  public String getUsefulCount() {
    return UsefulCount;
  }

  public void setUsefulCount(String usefulCount) {
    UsefulCount = usefulCount;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(MemberId);
    dest.writeString(MemberImage);
    dest.writeString(MemberName);
    dest.writeString(RateContent);
    dest.writeParcelable(RateTime, flags);
    dest.writeString(GoodsId);
    dest.writeString(Id);
    dest.writeString(UsefulCount);
  }
}
