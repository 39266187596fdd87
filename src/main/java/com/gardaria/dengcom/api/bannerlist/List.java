/*
 * Carries one banner image URL through a Parcel: writeToParcel writes it as a single string and
 * the Parcel constructor reads it back.
 */
package com.gardaria.dengcom.api.bannerlist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One banner of the home carousel, not java.util.List: the image URL.
 */
public class List implements Parcelable {

    public String Image;

    protected List(Parcel in) {
        Image = in.readString();
    }

    /**
     * The Parcelable machinery looks up CREATOR to rebuild a banner and to make typed arrays of
     * them.
     */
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

    public String getImage() {
        return Image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Image);
    }
}
