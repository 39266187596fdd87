package com.gardaria.dengcom.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Paging info of a list reply. PageSize is the number of items in a full page, as text
 * (e.g. "20"); list screens parse it as an int.
 */
public class Page implements Parcelable {

    public String PageSize;

    protected Page(Parcel in) {
        PageSize = in.readString();
    }

    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };

    public String getPageSize() {
        return PageSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PageSize);
    }
}
