/*
 * Holds one weighing's weight and height as text and carries them through a Parcel after the
 * fields of BaseDetectionData, so a reading can travel inside an Intent.
 */
package com.dortano.multicriteriasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A weighing: weight (kg) and height (cm) as the scale reported them.
 */
public class SnDataWeight extends BaseDetectionData {
    public String weight;
    public String height;

    public SnDataWeight() {
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "SnDataWeight{" +
                "weight='" + weight + '\'' +
                ", height='" + height + '\'' +
                ", testTime='" + testTime + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first and the Parcel constructor calls super(in) first, so both
        // sides keep one order: base fields, then weight, then height; reordering either side
        // shifts every field read back.
        super.writeToParcel(dest, flags);
        dest.writeString(this.weight);
        dest.writeString(this.height);
    }

    public SnDataWeight(Parcel in) {
        super(in);
        this.weight = in.readString();
        this.height = in.readString();
    }

    public static final Parcelable.Creator<SnDataWeight> CREATOR = new Parcelable.Creator<SnDataWeight>() {
        @Override
        public SnDataWeight createFromParcel(Parcel source) {
            // Rebuilds through the Parcel constructor, so reading always mirrors writeToParcel.
            return new SnDataWeight(source);
        }

        @Override
        public SnDataWeight[] newArray(int size) {
            return new SnDataWeight[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
