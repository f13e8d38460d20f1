/*
 * Holds a topic's id, name, content, image address, participant count and creator id, and
 * implements Parcelable so Android can flatten it into a Parcel and rebuild it. writeToParcel
 * writes the six fields, and the Parcel constructor reads them back in the same order. CREATOR is
 * what Android calls to run that constructor.
 */
package com.brisaren.isport.bean.topic;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicItemBean implements Parcelable {

    public int topicId;
    public String topicName;
    public String topicContent;
    public String imgAddr;
    public int participantNum;
    public int creatorId;

    public TopicItemBean(int topicId, String topicName, String topicContent, String imgAddr, int participantNum, int creatorId) {
        this.topicId = topicId;
        this.topicName = topicName;
        this.topicContent = topicContent;
        this.imgAddr = imgAddr;
        this.participantNum = participantNum;
        this.creatorId = creatorId;
    }

    /**
     * Reads in the exact order writeToParcel writes: an int, three strings, then two ints.
     * Changing the order on one side only would put values into the wrong fields.
     */
    protected TopicItemBean(Parcel in) {
        topicId = in.readInt();
        topicName = in.readString();
        topicContent = in.readString();
        imgAddr = in.readString();
        participantNum = in.readInt();
        creatorId = in.readInt();
    }

    public static final Creator<TopicItemBean> CREATOR = new Creator<TopicItemBean>() {
        @Override
        public TopicItemBean createFromParcel(Parcel in) {
            return new TopicItemBean(in);
        }

        @Override
        public TopicItemBean[] newArray(int size) {
            return new TopicItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(topicId);
        dest.writeString(topicName);
        dest.writeString(topicContent);
        dest.writeString(imgAddr);
        dest.writeInt(participantNum);
        dest.writeInt(creatorId);
    }
}
