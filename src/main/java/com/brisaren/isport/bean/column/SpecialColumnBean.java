/*
 * Holds one column's id, name, introduction, cover address, creation time and deleted flag, and
 * passes it between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor handle all six fields in one fixed order, and CREATOR builds instances through that
 * constructor.
 */
package com.brisaren.isport.bean.column;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专栏的介绍
 */
public class SpecialColumnBean implements Parcelable {
    public int id;
    public String showName;
    public String briefIntroduction;
    public String coverAddress;
    public long createDate;
    public boolean deleted;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(showName);
        parcel.writeString(briefIntroduction);
        parcel.writeString(coverAddress);
        parcel.writeLong(createDate);
        // Written as a single byte, 1 or 0; the reader treats any nonzero byte as true.
        parcel.writeByte((byte) (deleted ? 1 : 0));
    }

    public static final Creator<SpecialColumnBean> CREATOR = new Creator<SpecialColumnBean>() {
        @Override
        public SpecialColumnBean createFromParcel(Parcel in) {
            return new SpecialColumnBean(in);
        }

        @Override
        public SpecialColumnBean[] newArray(int size) {
            return new SpecialColumnBean[size];
        }
    };

    /**
     * Must read in the write order: int, three strings, long, then byte.
     */
    protected SpecialColumnBean(Parcel in) {
        id = in.readInt();
        showName = in.readString();
        briefIntroduction = in.readString();
        coverAddress = in.readString();
        createDate = in.readLong();
        deleted = in.readByte() != 0;
    }
}
