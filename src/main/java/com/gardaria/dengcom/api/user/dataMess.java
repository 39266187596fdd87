/*
 * Carries a member's profile, six strings plus a RateTime birthday, and makes it Parcelable.
 * writeToParcel writes the fields in one fixed order, and CREATOR rebuilds the object through the
 * Parcel constructor, which reads them back in the same order. Birthday travels as a nested
 * Parcelable and is read back with RateTime's class loader.
 */
package com.gardaria.dengcom.api.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardaria.dengcom.api.RateTime;

/**
 * Member details of member.info. Birthday is an object whose text holds the date and time,
 * e.g. "1991-01-31 00:00:00".
 */
public class dataMess implements Parcelable {

    public String HeadImage;
    public String NickName;
    public String Gender;
    public RateTime Birthday;
    public String Mobile;
    public String Tel;
    public String Email;

    /**
     * The seven reads mirror writeToParcel step for step; swapping two string reads would raise no
     * error but would, for example, put Mobile into Tel.
     */
    protected dataMess(Parcel in) {
        HeadImage = in.readString();
        NickName = in.readString();
        Gender = in.readString();
        Birthday = in.readParcelable(RateTime.class.getClassLoader());
        Mobile = in.readString();
        Tel = in.readString();
        Email = in.readString();
    }

    public static final Creator<dataMess> CREATOR = new Creator<dataMess>() {
        @Override
        public dataMess createFromParcel(Parcel in) {
            return new dataMess(in);
        }

        @Override
        public dataMess[] newArray(int size) {
            return new dataMess[size];
        }
    };

    public String getHeadImage() {
        return HeadImage;
    }

    public String getNickName() {
        return NickName;
    }

    public String getGender() {
        return Gender;
    }

    public RateTime getBirthday() {
        return Birthday;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getTel() {
        return Tel;
    }

    public String getEmail() {
        return Email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(HeadImage);
        dest.writeString(NickName);
        dest.writeString(Gender);
        // A null Birthday is written as a null marker and read back as null.
        dest.writeParcelable(Birthday, flags);
        dest.writeString(Mobile);
        dest.writeString(Tel);
        dest.writeString(Email);
    }
}
