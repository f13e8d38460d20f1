/*
 * Message summary that can travel through an Android Parcel; writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.brisaren.isport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MsgInfoBean  implements Parcelable{

    public String type;
    public int unViewNum;
    public String content;
    public String parentContent;
    public String imageUrl;
    public int id;
    public int parentId;
    public List<String> names;

    /**
     * Reads in exactly the order writeToParcel writes: type, unViewNum, content, parentContent,
     * imageUrl, id, parentId, names; reordering either side shifts every later value.
     */
    protected MsgInfoBean(Parcel in) {
        type = in.readString();
        unViewNum = in.readInt();
        content = in.readString();
        parentContent = in.readString();
        imageUrl = in.readString();
        id = in.readInt();
        parentId = in.readInt();
        names = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(unViewNum);
        dest.writeString(content);
        dest.writeString(parentContent);
        dest.writeString(imageUrl);
        dest.writeInt(id);
        dest.writeInt(parentId);
        dest.writeStringList(names);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances; it hands each Parcel to
     * the protected constructor and sizes arrays on request.
     */
    public static final Creator<MsgInfoBean> CREATOR = new Creator<MsgInfoBean>() {
        @Override
        public MsgInfoBean createFromParcel(Parcel in) {
            return new MsgInfoBean(in);
        }

        @Override
        public MsgInfoBean[] newArray(int size) {
            return new MsgInfoBean[size];
        }
    };
}
