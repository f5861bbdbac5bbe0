/*
 * Carries identity-card fields as a Parcelable reading built on BaseDetectionData, so it can
 * travel inside intents and bundles. writeToParcel and the Parcel constructor must write and read
 * the same fields in the same order, after the base class's fields. Adding a field means changing
 * both, or later values land in the wrong fields.
 */
package com.dortano.multicriteriasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The holder's data read from an identity card.
 */
public class SnDataIdCard extends BaseDetectionData {
    public String name;
    /**
     * An int code; what each value means is decided by the code that fills it.
     */
    public int sex;
    public int age;
    public String idCard;
    public String address;
    public String birthday;

    public SnDataIdCard() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public String toString() {
        // sex and age are printed inside quotes like the strings; testTime comes from
        // BaseDetectionData.
        return "SnDataIdCard{" +
                "name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                ", idCard='" + idCard + '\'' +
                ", address='" + address + '\'' +
                ", birthday='" + birthday + '\'' +
                ", testTime='" + testTime + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
        dest.writeString(this.idCard);
        dest.writeString(this.address);
        dest.writeString(this.birthday);
    }

    /**
     * Used by CREATOR; its field order must mirror writeToParcel exactly.
     */
    public SnDataIdCard(Parcel in) {
        super(in);
        this.name = in.readString();
        this.sex = in.readInt();
        this.age = in.readInt();
        this.idCard = in.readString();
        this.address = in.readString();
        this.birthday = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<SnDataIdCard> CREATOR = new Parcelable.Creator<SnDataIdCard>() {
        @Override
        public SnDataIdCard createFromParcel(Parcel source) {
            return new SnDataIdCard(source);
        }

        @Override
        public SnDataIdCard[] newArray(int size) {
            return new SnDataIdCard[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }
}
