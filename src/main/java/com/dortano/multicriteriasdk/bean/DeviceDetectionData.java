/*
 * Bundles one optional reading per supported device kind under a creation time, so a single object
 * can carry any mix of results. Each slot is a BaseDetectionData subclass or the base class
 * itself, and it is null when no reading of that kind is present. The Parcelable code writes the
 * time and then all fourteen slots in a fixed order, and the Parcel constructor reads them back in
 * that same order. Adding a slot means adding it at the same position in both.
 */
package com.dortano.multicriteriasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortano.multicriteriasdk.utils.JsonInterface;

public class DeviceDetectionData implements Parcelable, JsonInterface {

    /** 创建时间 */
    public String createTime;

    public SnDataEaka snDataEaka;

    public SnDataSyroRa snDataSyroRa;

    public SnDataBp snDataBp;

    public SnDataPch snDataPch;

    public SnDataIdCard snDataIdCard;

    public SnDataGPrint snDataGPrint;

    public SnDataUrit snDataUrit;

    /**
     * Typed as the base class; the temperature value sits in the base temperature field.
     */
    public BaseDetectionData snDataTemp;

    public SnDataHxJ snDataHxJ;

    public SnDataWeight snDataWeight;

    public SnDataACR snDataACR;

    public SnDataSpo snDataSpo;

    public SnDataAnemia snDataAnemia;

    /**
     * This field name starts with a capital letter, unlike its siblings; the getter, setter,
     * toString label and parcel code all use it as written.
     */
    public SnDataIcare SnDataIcare;

    /**
     * The no-arg constructor leaves every slot null.
     */
    public DeviceDetectionData() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public SnDataACR getSnDataACR() {
        return snDataACR;
    }

    public SnDataAnemia getSnDataAnemia() {
        return snDataAnemia;
    }

    public SnDataBp getSnDataBp() {
        return snDataBp;
    }

    public SnDataSyroRa getSnDataSyroRa() {
        return snDataSyroRa;
    }

    public SnDataEaka getSnDataEaka() {
        return snDataEaka;
    }

    public SnDataGPrint getSnDataGPrint() {
        return snDataGPrint;
    }

    public SnDataHxJ getSnDataHxJ() {
        return snDataHxJ;
    }

    public SnDataIcare getSnDataIcare() {
        return SnDataIcare;
    }

    public SnDataIdCard getSnDataIdCard() {
        return snDataIdCard;
    }

    public SnDataPch getSnDataPch() {
        return snDataPch;
    }

    public SnDataSpo getSnDataSpo() {
        return snDataSpo;
    }

    public BaseDetectionData getSnDataTemp() {
        return snDataTemp;
    }

    public SnDataUrit getSnDataUrit() {
        return snDataUrit;
    }

    public SnDataWeight getSnDataWeight() {
        return snDataWeight;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSnDataACR(SnDataACR snDataACR) {
        this.snDataACR = snDataACR;
    }

    public void setSnDataAnemia(SnDataAnemia snDataAnemia) {
        this.snDataAnemia = snDataAnemia;
    }

    public void setSnDataBp(SnDataBp snDataBp) {
        this.snDataBp = snDataBp;
    }

    public void setSnDataSyroRa(SnDataSyroRa snDataSyroRa) {
        this.snDataSyroRa = snDataSyroRa;
    }

    public void setSnDataEaka(SnDataEaka snDataEaka) {
        this.snDataEaka = snDataEaka;
    }

    public void setSnDataGPrint(SnDataGPrint snDataGPrint) {
        this.snDataGPrint = snDataGPrint;
    }

    public void setSnDataHxJ(SnDataHxJ snDataHxJ) {
        this.snDataHxJ = snDataHxJ;
    }

    public void setSnDataIcare(SnDataIcare snDataIcare) {
        this.SnDataIcare = snDataIcare;
    }

    public void setSnDataIdCard(SnDataIdCard snDataIdCard) {
        this.snDataIdCard = snDataIdCard;
    }

    public void setSnDataPch(SnDataPch snDataPch) {
        this.snDataPch = snDataPch;
    }

    public void setSnDataSpo(SnDataSpo snDataSpo) {
        this.snDataSpo = snDataSpo;
    }

    public void setSnDataTemp(BaseDetectionData snDataTemp) {
        this.snDataTemp = snDataTemp;
    }

    public void setSnDataUrit(SnDataUrit snDataUrit) {
        this.snDataUrit = snDataUrit;
    }

    public void setSnDataWeight(SnDataWeight snDataWeight) {
        this.snDataWeight = snDataWeight;
    }

    @Override
    public String toString() {
        // Each slot is appended through its own toString, or as "null" when it is empty.
        return "DeviceDetectionData{" +
                "createTime='" + createTime + '\'' +
                ", snDataEaka=" + snDataEaka +
                ", snDataSyroRa=" + snDataSyroRa +
                ", snDataBp=" + snDataBp +
                ", snDataPch=" + snDataPch +
                ", snDataIdCard=" + snDataIdCard +
                ", snDataGPrint=" + snDataGPrint +
                ", snDataUrit=" + snDataUrit +
                ", snDataTemp=" + snDataTemp +
                ", snDataHxJ=" + snDataHxJ +
                ", snDataWeight=" + snDataWeight +
                ", snDataACR=" + snDataACR +
                ", snDataSpo=" + snDataSpo +
                ", snDataAnemia=" + snDataAnemia +
                ", SnDataIcare=" + SnDataIcare +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createTime goes first as a string; the fourteen slots follow, each as a nullable
        // Parcelable.
        dest.writeString(this.createTime);
        // For each slot, writeParcelable stores the concrete class name and then calls that
        // object's own writeToParcel, so subclass fields go into the stream too.
        dest.writeParcelable(this.snDataEaka, flags);
        dest.writeParcelable(this.snDataSyroRa, flags);
        dest.writeParcelable(this.snDataBp, flags);
        dest.writeParcelable(this.snDataPch, flags);
        dest.writeParcelable(this.snDataIdCard, flags);
        dest.writeParcelable(this.snDataGPrint, flags);
        dest.writeParcelable(this.snDataUrit, flags);
        dest.writeParcelable(this.snDataTemp, flags);
        dest.writeParcelable(this.snDataHxJ, flags);
        dest.writeParcelable(this.snDataWeight, flags);
        dest.writeParcelable(this.snDataACR, flags);
        dest.writeParcelable(this.snDataSpo, flags);
        dest.writeParcelable(this.snDataAnemia, flags);
        // This is the last entry; the constructor must also finish with this field.
        dest.writeParcelable(this.SnDataIcare, flags);
    }

    /**
     * Reads strictly in writeToParcel's order; a swapped pair would hand one slot's bytes to
     * another reading.
     */
    public DeviceDetectionData(Parcel in) {
        this.createTime = in.readString();
        // readParcelable resolves the stored class name with the given loader and uses that
        // class's CREATOR; a slot written as null reads back as null.
        this.snDataEaka = in.readParcelable(SnDataEaka.class.getClassLoader());
        this.snDataSyroRa = in.readParcelable(SnDataSyroRa.class.getClassLoader());
        this.snDataBp = in.readParcelable(SnDataBp.class.getClassLoader());
        this.snDataPch = in.readParcelable(SnDataPch.class.getClassLoader());
        this.snDataIdCard = in.readParcelable(SnDataIdCard.class.getClassLoader());
        this.snDataGPrint = in.readParcelable(SnDataGPrint.class.getClassLoader());
        this.snDataUrit = in.readParcelable(SnDataUrit.class.getClassLoader());
        // The base class's loader is passed here, but the stored class name still selects which
        // CREATOR builds the object.
        this.snDataTemp = in.readParcelable(BaseDetectionData.class.getClassLoader());
        this.snDataHxJ = in.readParcelable(SnDataHxJ.class.getClassLoader());
        this.snDataWeight = in.readParcelable(SnDataWeight.class.getClassLoader());
        this.snDataACR = in.readParcelable(SnDataACR.class.getClassLoader());
        this.snDataSpo = in.readParcelable(SnDataSpo.class.getClassLoader());
        this.snDataAnemia = in.readParcelable(SnDataAnemia.class.getClassLoader());
        this.SnDataIcare = in.readParcelable(SnDataIcare.class.getClassLoader());
    }

    /**
     * Lets Android rebuild this object, or an array of it, from a Parcel.
     */
    public static final Creator<DeviceDetectionData> CREATOR = new Creator<DeviceDetectionData>() {
        @Override
        public DeviceDetectionData createFromParcel(Parcel source) {
            return new DeviceDetectionData(source);
        }

        @Override
        public DeviceDetectionData[] newArray(int size) {
            // Array entries start as null.
            return new DeviceDetectionData[size];
        }
    };
}
