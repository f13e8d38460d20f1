/*
 * Holds one circle's id, name, slogan, logo address, master id, type and membership flag, built
 * either from the seven-argument constructor or from an Android Parcel. writeToParcel and the
 * Parcel constructor handle the same fields in the same order.
 */
package com.brisaren.isport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleListBean implements Parcelable {

    /**
     * Copies each argument straight into the matching public field with no checks, so null strings
     * stay null.
     */
    public CircleListBean(int circleId, String cirvcleName, String circleSlogan, String circleLogoAddr, int masterId, String circleType, boolean isMember) {
        this.circleId = circleId;
        this.cirvcleName = cirvcleName;
        this.circleSlogan = circleSlogan;
        this.circleLogoAddr = circleLogoAddr;
        this.masterId = masterId;
        this.circleType = circleType;
        this.isMember = isMember;
    }

    public static final Creator<CircleListBean> CREATOR = new Creator<CircleListBean>() {
        @Override
        public CircleListBean createFromParcel(Parcel in) {
            return new CircleListBean(in);
        }

        @Override
        public CircleListBean[] newArray(int size) {
            return new CircleListBean[size];
        }
    };

    /**
     * Builds a debug string of six fields under the label shown and leaves out isMember.
     */
    @Override
    public String toString() {
        return "PopOfficialCircleBean{" +
                "circleId=" + circleId +
                ", cirvcleName='" + cirvcleName + '\'' +
                ", circleSlogan='" + circleSlogan + '\'' +
                ", circleLogoAddr='" + circleLogoAddr + '\'' +
                ", masterId=" + masterId +
                ", circleType='" + circleType + '\'' +
                '}';
    }

    /**
     * Reads in writeToParcel's order: an int, three strings, an int, a string, then a byte where
     * any nonzero value means member. For example, a bean with isMember true writes byte 1 last
     * and reads back true.
     */
    protected CircleListBean(Parcel in) {
        circleId = in.readInt();
        cirvcleName = in.readString();
        circleSlogan = in.readString();
        circleLogoAddr = in.readString();
        masterId = in.readInt();
        circleType = in.readString();
        isMember = in.readByte() != 0;
    }

    public int circleId;
    public String cirvcleName;
    public String circleSlogan;
    public String circleLogoAddr;
    public int masterId;
    public String circleType;
    public boolean isMember;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(circleId);
        dest.writeString(cirvcleName);
        dest.writeString(circleSlogan);
        dest.writeString(circleLogoAddr);
        dest.writeInt(masterId);
        dest.writeString(circleType);
        dest.writeByte((byte) (isMember ? 1 : 0));
    }
}
