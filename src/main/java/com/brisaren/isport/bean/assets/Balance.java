/*
 * Withdrawal balance data: a service fee, minimum and maximum amounts and the account balance,
 * made Parcelable so it can pass between Android components. writeToParcel and the Parcel
 * constructor must handle the fields in the same order (serviceFee, minAmount, accountBalance,
 * maxAmount), because a Parcel is read back by position; changing the order on one side only mixes
 * up the values. ServiceFeeBean follows the same pattern for its own three fields.
 */
package com.brisaren.isport.bean.assets;

import android.os.Parcel;
import android.os.Parcelable;

//{"serviceFee":{"feeType":"PRO","rate":null,"amount":0},"minAmount":100,"maxAmount":4000000,"peopleId":249,"accountBalance":3.00}
public class Balance implements Parcelable {

    /**
     * feeType : PRO
     * rate : null
     * amount : 0
     */

    public ServiceFeeBean serviceFee;
    /**
     * minAmount is an int while maxAmount is a double, so writeInt/readInt and
     * writeDouble/readDouble must match these types.
     */
    public int minAmount;
    public double accountBalance;
    public double maxAmount;

//    minAmount(最小提现金额) 手续费 帐户余额，最大提现金额


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.serviceFee, flags);
        dest.writeInt(this.minAmount);
        dest.writeDouble(this.accountBalance);
        dest.writeDouble(this.maxAmount);
    }

    public Balance() {
    }

    protected Balance(Parcel in) {
        // Rebuilds the nested fee through its CREATOR using ServiceFeeBean's class loader; it
        // yields null if writeParcelable was given null.
        this.serviceFee = in.readParcelable(ServiceFeeBean.class.getClassLoader());
        this.minAmount = in.readInt();
        this.accountBalance = in.readDouble();
        this.maxAmount = in.readDouble();
    }

    /**
     * CREATOR is the static entry point Android uses to rebuild Balance instances and arrays from
     * a Parcel.
     */
    public static final Creator<Balance> CREATOR = new Creator<Balance>() {
        @Override
        public Balance createFromParcel(Parcel source) {
            return new Balance(source);
        }

        @Override
        public Balance[] newArray(int size) {
            return new Balance[size];
        }
    };


    public static class ServiceFeeBean implements Parcelable {
        public String feeType;
        public Object rate;
        public int amount;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.feeType);
            // rate may be null, a number, a string or any other type that Parcel.writeValue supports.
            dest.writeValue(this.rate);

            dest.writeInt(this.amount);
        }

        public ServiceFeeBean() {
        }

        protected ServiceFeeBean(Parcel in) {
            this.feeType = in.readString();
            // readValue pairs with writeValue and restores rate with the type it was written as.
            this.rate = in.readValue(ServiceFeeBean.class.getClassLoader());

            this.amount = in.readInt();
        }

        public static final Creator<ServiceFeeBean> CREATOR = new Creator<ServiceFeeBean>() {
            @Override
            public ServiceFeeBean createFromParcel(Parcel source) {
                return new ServiceFeeBean(source);
            }

            @Override
            public ServiceFeeBean[] newArray(int size) {
                return new ServiceFeeBean[size];
            }
        };
    }
}
