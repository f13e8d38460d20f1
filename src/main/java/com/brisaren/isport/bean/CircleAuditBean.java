/*
 * Carries one circle member's identity and an isAudit flag, and moves through an Android Parcel.
 * writeToParcel and the protected Parcel constructor handle seven fields in the same order.
 */
package com.brisaren.isport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleAuditBean implements Parcelable {

    /**
     * Defaults to false, but the field initializer runs before the Parcel constructor's body, so a
     * parceled value replaces it.
     */
    public boolean isAudit = false;

    public static final Parcelable.Creator<CircleAuditBean> CREATOR = new Parcelable.Creator<CircleAuditBean>() {
        @Override
        public CircleAuditBean createFromParcel(Parcel in) {
            return new CircleAuditBean(in);
        }

        @Override
        public CircleAuditBean[] newArray(int size) {
            return new CircleAuditBean[size];
        }
    };
    /**
     * This is the class's only constructor, so outside code builds instances through CREATOR.
     * Reads follow writeToParcel's order: the int first, then the strings, then the flag byte.
     */
    protected CircleAuditBean(Parcel in) {
        peopleId = in.readInt();
        mobile = in.readString();
        username = in.readString();
        gender = in.readString();
        imageAddr = in.readString();
        nickName = in.readString();
        isAudit = in.readByte() != 0;
    }

    public int peopleId;

    public String mobile;

    public String username;

    public String gender;

    public String imageAddr;

    public String nickName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(peopleId);
        dest.writeString(mobile);
        dest.writeString(username);
        dest.writeString(gender);
        dest.writeString(imageAddr);
        dest.writeString(nickName);
        dest.writeByte((byte) (isAudit ? 1 : 0));
    }


}
