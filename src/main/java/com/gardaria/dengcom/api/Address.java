/*
 * Holds the parts of a delivery address as seven strings and moves them through a Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. The two sequences must change together, or every field after the change reads
 * the wrong value.
 */
package com.gardaria.dengcom.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delivery address parts, all strings. Address is the street line, not the whole address.
 */
public class Address implements Parcelable {

    public String Type;
    public String Country;
    public String Province;
    public String City;
    public String Region;
    public String Town;
    /**
     * This field has the same name as the class, so where a value is expected inside this class,
     * Address as a plain name means this field.
     */
    public String Address;

    protected Address(Parcel in) {
        Type = in.readString();
        Country = in.readString();
        Province = in.readString();
        City = in.readString();
        Region = in.readString();
        Town = in.readString();
        Address = in.readString();
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public String getType() {
        return Type;
    }

    public String getCountry() {
        return Country;
    }

    public String getProvince() {
        return Province;
    }

    public String getCity() {
        return City;
    }

    public String getRegion() {
        return Region;
    }

    public String getTown() {
        return Town;
    }

    public String getAddress() {
        return Address;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Type);
        dest.writeString(Country);
        dest.writeString(Province);
        dest.writeString(City);
        dest.writeString(Region);
        dest.writeString(Town);
        dest.writeString(Address);
    }
}
