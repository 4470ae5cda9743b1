/*
 * Holds one stop of an order and carries it between Android components as a Parcelable.
 * writeToParcel writes the seven fields in a fixed order, and CREATOR reads them back in that same
 * order, so the two must always change together. name and telNumber are private behind accessors.
 * The other five fields are public, and isGet has no getter.
 */
package com.galdarix.rrs.driver.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单上的一个取货或送货点: 联系人、电话、地址、距离与经纬度; isGet "0" 取货, "1" 送货
 */
public class PersonDetail implements Parcelable {
    private String name;
    private String telNumber;
    public String address;
    public String isGet;
    public String distance;
    public double lonPoint;
    public double latPoint;

    public PersonDetail() {
    }

    public PersonDetail(String name, String telNumber) {
        this.name = name;
        this.telNumber = telNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public double getLatPoint() {
        return latPoint;
    }

    public double getLonPoint() {
        return lonPoint;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here is the wire format: createFromParcel reads name, telNumber, address,
        // isGet, distance, lonPoint, then latPoint, and any reordering on one side shifts every
        // value after it.
        out.writeString(name);
        out.writeString(telNumber);
        out.writeString(address);
        out.writeString(isGet);
        out.writeString(distance);
        out.writeDouble(lonPoint);
        out.writeDouble(latPoint);
    }

    public static final Creator<PersonDetail> CREATOR = new Creator<PersonDetail>() {
        @Override
        public PersonDetail createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString goes to name and the
            // second to telNumber, matching the write order.
            PersonDetail detail = new PersonDetail(in.readString(), in.readString());
            detail.address = in.readString();
            detail.isGet = in.readString();
            detail.distance = in.readString();
            detail.lonPoint = in.readDouble();
            detail.latPoint = in.readDouble();
            return detail;
        }

        @Override
        public PersonDetail[] newArray(int size) {
            return new PersonDetail[size];
        }
    };
}
