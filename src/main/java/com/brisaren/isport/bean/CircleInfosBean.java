/*
 * Groups a circle's details, a masterId, an isMember flag and a LatestPkBean with id, name and
 * state text. Only the nested CircleInfoBean is Parcelable, so it can be passed on its own through
 * an Android Parcel while the outer class and LatestPkBean cannot.
 */
package com.brisaren.isport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleInfosBean {

    public CircleInfoBean circleInfo;
    public int masterId;
    public boolean isMember;
    public LatestPkBean latestPk;

    public static class CircleInfoBean implements Parcelable {

        public String circleType;
        public long createTime;
        public String circleSlogan;
        public String mobile;
        public String friendCircleId;
        public String circleLogoAddr;
        public String circleLogoAddr_s;
        public int circleId;
        public String circleName;
        public String notice;

        /**
         * Android finds this CREATOR by name to rebuild the object, and newArray just allocates an
         * empty array of the given size.
         */
        public static final Parcelable.Creator<CircleInfoBean> CREATOR = new Parcelable.Creator<CircleInfoBean>() {
            @Override
            public CircleInfoBean createFromParcel(Parcel in) {
                return new CircleInfoBean(in);
            }

            @Override
            public CircleInfoBean[] newArray(int size) {
                return new CircleInfoBean[size];
            }
        };

        /**
         * Reads the ten fields in writeToParcel's order: a string, long createTime, four strings,
         * int circleId, then circleName and notice. Swapping a typed read, such as readInt for
         * readLong, misaligns every later field.
         */
        protected CircleInfoBean(Parcel in) {
            circleType = in.readString();
            createTime = in.readLong();
            circleSlogan = in.readString();
            mobile = in.readString();
            friendCircleId = in.readString();
            circleLogoAddr = in.readString();
            circleLogoAddr_s = in.readString();
            circleId = in.readInt();
            circleName = in.readString();
            notice = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(circleType);
            dest.writeLong(createTime);
            dest.writeString(circleSlogan);
            dest.writeString(mobile);
            dest.writeString(friendCircleId);
            dest.writeString(circleLogoAddr);
            dest.writeString(circleLogoAddr_s);
            dest.writeInt(circleId);
            dest.writeString(circleName);
            dest.writeString(notice);
        }
    }

    public static class LatestPkBean {

        public String activitySate;
        public int id;
        public String name;
    }
}
