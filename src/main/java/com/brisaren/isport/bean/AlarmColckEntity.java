/*
 * Carries one alarm's title, content, opened flag, hour, minute, repeat and converted time text,
 * all as strings except the flag, and can be passed through an Android Parcel. writeToParcel and
 * the Parcel constructor handle the same seven fields in the same order. The CREATOR field is how
 * Android rebuilds an instance from a parcel.
 */
package com.brisaren.isport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmColckEntity  implements Parcelable{

		String name; // 标题
		String context; // 内容
		boolean isOpneColock; // 是否打开过闹钟
		String AlarmClcokHour; // 时
		String AlarmClcokMin; // 分
		String AlarmClcokRepeat; // 重复
		String AlarmStrTime; // 转换后成的时间

		public String getAlarmStrTime() {
			return AlarmStrTime;
		}

		public void setAlarmStrTime(String alarmStrTime) {
			AlarmStrTime = alarmStrTime;
		}

		public AlarmColckEntity() {
		}

		public String getName() {
			return name;
		}

		public String getAlarmClcokHour() {
			return AlarmClcokHour;
		}

		public void setAlarmClcokHour(String alarmClcokHour) {
			AlarmClcokHour = alarmClcokHour;
		}

		public String getAlarmClcokMin() {
			return AlarmClcokMin;
		}

		public void setAlarmClcokMin(String alarmClcokMin) {
			AlarmClcokMin = alarmClcokMin;
		}

		public String getAlarmClcokRepeat() {
			return AlarmClcokRepeat;
		}

		public void setAlarmClcokRepeat(String alarmClcokRepeat) {
			AlarmClcokRepeat = alarmClcokRepeat;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getContext() {
			return context;
		}

		public void setContext(String context) {
			this.context = context;
		}

		public boolean isOpneColock() {
			return isOpneColock;
		}

		public void setOpneColock(boolean isOpneColock) {
			this.isOpneColock = isOpneColock;
		}

		/**
		 * Android looks up this static CREATOR by name when unparceling, and createFromParcel
		 * delegates to the protected Parcel constructor.
		 */
		public static final Parcelable.Creator<AlarmColckEntity> CREATOR = new Parcelable.Creator<AlarmColckEntity>() {
			@Override
			public AlarmColckEntity createFromParcel(Parcel in) {
				return new AlarmColckEntity(in);
			}

			@Override
			public AlarmColckEntity[] newArray(int size) {
				return new AlarmColckEntity[size];
			}
		};

		/**
		 * Reads fields in exactly the order writeToParcel writes them. Adding a field means
		 * inserting a read and a write at the same position, or every later value shifts.
		 */
		protected AlarmColckEntity(Parcel in) {
			name = in.readString();
			context = in.readString();
			// Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
			isOpneColock = in.readByte() != 0;
			AlarmClcokHour = in.readString();
			AlarmClcokMin = in.readString();
			AlarmClcokRepeat = in.readString();
			AlarmStrTime = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeString(context);
			dest.writeByte((byte) (isOpneColock ? 1 : 0));
			dest.writeString(AlarmClcokHour);
			dest.writeString(AlarmClcokMin);
			dest.writeString(AlarmClcokRepeat);
			dest.writeString(AlarmStrTime);
		}
	}
