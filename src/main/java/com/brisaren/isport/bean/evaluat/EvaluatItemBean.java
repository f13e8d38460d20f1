/*
 * Review item that can travel between Android components as a Parcelable; the constructor that
 * reads a Parcel and writeToParcel must keep the same field order.
 */
package com.brisaren.isport.bean.evaluat;

import android.os.Parcel;
import android.os.Parcelable;

public class EvaluatItemBean implements Parcelable {

    public String author;
    public String coverImgAddr;
    public int id;
    public String introduction;
    public boolean isCollect;
    public String shareUrl;
    public String title;
    public String url;
    public int visitors;


    public EvaluatItemBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, title, introduction, url,
     * cover, collect flag, author, visitors, shareUrl. Adding or reordering a field on only one
     * side shifts every later read.
     */
    protected EvaluatItemBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        introduction = in.readString();
        url = in.readString();
        coverImgAddr = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        isCollect = in.readByte() != 0;
        author = in.readString();
        visitors = in.readInt();
        shareUrl = in.readString();
    }

    public static final Creator<EvaluatItemBean> CREATOR = new Creator<EvaluatItemBean>() {
        @Override
        public EvaluatItemBean createFromParcel(Parcel in) {
            return new EvaluatItemBean(in);
        }

        @Override
        public EvaluatItemBean[] newArray(int size) {
            return new EvaluatItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(introduction);
        dest.writeString(url);
        dest.writeString(coverImgAddr);
        dest.writeByte((byte) (isCollect ? 1 : 0));
        dest.writeString(author);
        dest.writeInt(visitors);
        dest.writeString(shareUrl);
    }
}
