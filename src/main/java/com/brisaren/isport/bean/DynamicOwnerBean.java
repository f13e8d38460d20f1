/*
 * Identifies a dynamic's owner by peopleId, gender, image address and nickname. It passes through
 * an Android Parcel, with fields written and read in one shared order.
 */
package com.brisaren.isport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicOwnerBean implements Parcelable{

    public int peopleId;
    public String gender;
    public String imageAddr;
    public String nickName;

    /**
     * Android uses this CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<DynamicOwnerBean> CREATOR = new Parcelable.Creator<DynamicOwnerBean>() {
        @Override
        public DynamicOwnerBean createFromParcel(Parcel in) {
            return new DynamicOwnerBean(in);
        }

        @Override
        public DynamicOwnerBean[] newArray(int size) {
            return new DynamicOwnerBean[size];
        }
    };

    /**
     * Reads the int peopleId first, then three strings, mirroring writeToParcel. Changing either
     * side alone misaligns the rest.
     */
    protected DynamicOwnerBean(Parcel in) {
        peopleId = in.readInt();
        gender = in.readString();
        imageAddr = in.readString();
        nickName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(peopleId);
        dest.writeString(gender);
        dest.writeString(imageAddr);
        dest.writeString(nickName);
    }
}
