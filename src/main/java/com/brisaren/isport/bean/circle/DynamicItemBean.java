/*
 * Holds one feed post and moves it between Android components as a Parcelable. writeToParcel and
 * the protected Parcel constructor must handle the fields in the same order, and CREATOR rebuilds
 * instances through that constructor. dynamicOwner is neither written nor read, so an item rebuilt
 * from a Parcel has it null.
 */
package com.brisaren.isport.bean.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.brisaren.isport.bean.DynamicOwnerBean;

import java.util.ArrayList;

/**
 * 动态实体
 */
public class DynamicItemBean implements Parcelable {


    public int peopleId;
    public int dynamicId;
    public boolean idConcerned;

    public ArrayList<String> imageUrls;

    public ArrayList<String> imageUrls_s;
    public DynamicOwnerBean dynamicOwner;
    public long publishTime;
    public String content;

    public int praiseNum;
    public int commentNum;
    public boolean isPraised;
    public String dynamicAddr;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here is the read order in the Parcel constructor; a new field must go at
        // the same position in both, or every later value shifts.
        parcel.writeInt(dynamicId);
        parcel.writeLong(publishTime);
        parcel.writeString(content);
        parcel.writeString(dynamicAddr);
        parcel.writeInt(praiseNum);
        parcel.writeInt(commentNum);
        // Each boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        parcel.writeByte((byte) (isPraised ? 1 : 0));
        parcel.writeByte((byte) (idConcerned ? 1 : 0));
        parcel.writeStringList(imageUrls);
        parcel.writeStringList(imageUrls_s);
        parcel.writeInt(peopleId);
    }

    /**
     * Parcelable readers use this to build single items, through the Parcel constructor, and typed
     * arrays of a given size.
     */
    public static final Creator<DynamicItemBean> CREATOR = new Creator<DynamicItemBean>() {
        @Override
        public DynamicItemBean createFromParcel(Parcel in) {
            return new DynamicItemBean(in);
        }

        @Override
        public DynamicItemBean[] newArray(int size) {
            return new DynamicItemBean[size];
        }
    };

    /**
     * Reads int, long, two strings, two ints, two bytes, two string lists, then int, matching
     * writeToParcel exactly.
     */
    protected DynamicItemBean(Parcel in) {
        dynamicId = in.readInt();
        publishTime = in.readLong();
        content = in.readString();
        dynamicAddr = in.readString();
        praiseNum = in.readInt();
        commentNum = in.readInt();
        isPraised = in.readByte() != 0;
        idConcerned = in.readByte() != 0;
        imageUrls = in.createStringArrayList();
        imageUrls_s = in.createStringArrayList();
        peopleId = in.readInt();
    }
}
