/*
 * Pairs a medication plan id with a count string and makes the pair Parcelable so it can pass
 * between Android components. writeToParcel writes medicationPlanId and then num, and the Parcel
 * constructor reads them back in that same order. Changing one order without the other would swap
 * the two values.
 */
package com.renbevan.basemodule.basedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;

@Entity
public class NoticeKey implements Parcelable {
    private String medicationPlanId;//服药计划ID
    private String num;//服药次数

    public NoticeKey() {
    }

    public NoticeKey(String medicationPlanId, String num) {
        this.medicationPlanId = medicationPlanId;
        this.num = num;
    }

    protected NoticeKey(Parcel in) {
        medicationPlanId = in.readString();
        num = in.readString();
    }

    /**
     * CREATOR is the static field the Android Parcelable contract requires to rebuild instances
     * and arrays.
     */
    public static final Creator<NoticeKey> CREATOR = new Creator<NoticeKey>() {
        @Override
        public NoticeKey createFromParcel(Parcel in) {
            return new NoticeKey(in);
        }

        @Override
        public NoticeKey[] newArray(int size) {
            return new NoticeKey[size];
        }
    };

    public String getMedicationPlanId() {
        return medicationPlanId;
    }

    public void setMedicationPlanId(String medicationPlanId) {
        this.medicationPlanId = medicationPlanId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(medicationPlanId);
        dest.writeString(num);
    }
}
