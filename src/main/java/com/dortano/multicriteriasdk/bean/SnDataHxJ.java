/*
 * Holds a detection record whose own fields are all strings. They cover packet header values
 * (type, protocol version, channel, data length, packet count and index, CRC), subject details
 * (gender, age, height, weight) and lung-function readings such as PEF, FEV1, FVC and the MEF
 * values, plus a reserve slot and a graph data set. Nothing here parses or checks these values:
 * callers fill them through setters or direct assignment and read them back as text. To cross
 * process boundaries, the base fields are written first, then all 22 own strings in a fixed order
 * that the Parcel constructor reads back the same way.
 */
package com.dortano.multicriteriasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SnDataHxJ extends BaseDetectionData {

    /**
     * 数据类型
     */
    public String type;

    public String imei;

    /**
     * 协议版本号
     */
    public String protocolVersion;

    /**
     * 信道
     */
    public String channeling;

    /**
     * 数据域长度
     */
    public String length;

    /**
     * 数据包总数
     */
    public String sum;

    /**
     * 数据包序号
     */
    public String num;
    /**
     * 测试时间
     */
    public String date;

    /**
     * 性别
     */
    public String gender;

    /**
     * 年龄
     */
    public String age;

    /**
     * 身高
     */
    public String height;

    /**
     * 体重
     */
    public String weight;
    /**
     * PEF值
     */
    public String pefValue = "0";
    /**
     * FEV值(FEV1.0)
     */
    public String fev1Value = "0";
    /**
     * FVC值
     */
    public String fvcValue = "0";
    /**
     * mef75值
     */
    public String mef75Value = "0";
    /**
     * mef50值
     */
    public String mef50Value = "0";
    /**
     * mef25值
     */
    public String mef25Value = "0";
    /**
     * MMEF值
     */
    public String mmefValue;
    /**
     * 预留
     */
    public String reserve;
    /**
     * 图形数据集
     */
    public String data;

    /**
     * CRC校验位
     */
    public String CRC;


    /**
     * pefValue, fev1Value, fvcValue and the three MEF values start as "0" from their initializers.
     * mmefValue and every other own field start as null.
     */
    public SnDataHxJ() {
    }

    public String getAge() {
        return age;
    }

    public String getCRC() {
        return CRC;
    }

    public String getChanneling() {
        return channeling;
    }

    public String getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public String getFev1Value() {
        return fev1Value;
    }

    public String getFvcValue() {
        return fvcValue;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getImei() {
        return imei;
    }

    public String getLength() {
        return length;
    }

    public String getMef25Value() {
        return mef25Value;
    }

    public String getMef50Value() {
        return mef50Value;
    }

    public String getMef75Value() {
        return mef75Value;
    }

    public String getMmefValue() {
        return mmefValue;
    }

    public String getNum() {
        return num;
    }

    public String getPefValue() {
        return pefValue;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getReserve() {
        return reserve;
    }

    public String getSum() {
        return sum;
    }

    public String getType() {
        return type;
    }

    public String getWeight() {
        return weight;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCRC(String CRC) {
        this.CRC = CRC;
    }

    public void setChanneling(String channeling) {
        this.channeling = channeling;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFev1Value(String fev1Value) {
        this.fev1Value = fev1Value;
    }

    public void setFvcValue(String fvcValue) {
        this.fvcValue = fvcValue;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setMef25Value(String mef25Value) {
        this.mef25Value = mef25Value;
    }

    public void setMef50Value(String mef50Value) {
        this.mef50Value = mef50Value;
    }

    public void setMef75Value(String mef75Value) {
        this.mef75Value = mef75Value;
    }

    public void setMmefValue(String mmefValue) {
        this.mmefValue = mmefValue;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPefValue(String pefValue) {
        this.pefValue = pefValue;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Lists only this class's own fields; none of the inherited base-class fields appear.
     */
    @Override
    public String toString() {
        return "SnDataHxJ{" +
                "type='" + type + '\'' +
                ", imei='" + imei + '\'' +
                ", protocolVersion='" + protocolVersion + '\'' +
                ", channeling='" + channeling + '\'' +
                ", length='" + length + '\'' +
                ", sum='" + sum + '\'' +
                ", num='" + num + '\'' +
                ", date='" + date + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", pefValue='" + pefValue + '\'' +
                ", fev1Value='" + fev1Value + '\'' +
                ", fvcValue='" + fvcValue + '\'' +
                ", mef75Value='" + mef75Value + '\'' +
                ", mef50Value='" + mef50Value + '\'' +
                ", mef25Value='" + mef25Value + '\'' +
                ", mmefValue='" + mmefValue + '\'' +
                ", reserve='" + reserve + '\'' +
                ", data='" + data + '\'' +
                ", CRC='" + CRC + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first, then the 22 strings follow in declaration order. Any
        // reordering here must be mirrored in the Parcel constructor, or every later field would
        // be read into the wrong slot.
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
        dest.writeString(this.imei);
        dest.writeString(this.protocolVersion);
        dest.writeString(this.channeling);
        dest.writeString(this.length);
        dest.writeString(this.sum);
        dest.writeString(this.num);
        dest.writeString(this.date);
        dest.writeString(this.gender);
        dest.writeString(this.age);
        dest.writeString(this.height);
        dest.writeString(this.weight);
        // Null values are allowed here. writeString records null and readString returns it, so a
        // reading set to null after construction travels as null.
        dest.writeString(this.pefValue);
        dest.writeString(this.fev1Value);
        dest.writeString(this.fvcValue);
        dest.writeString(this.mef75Value);
        dest.writeString(this.mef50Value);
        dest.writeString(this.mef25Value);
        dest.writeString(this.mmefValue);
        dest.writeString(this.reserve);
        dest.writeString(this.data);
        dest.writeString(this.CRC);
    }

    /**
     * Field initializers run after super(in) and before the reads below, so the "0" defaults are
     * always overwritten. A pefValue written as null comes back null, not "0".
     */
    public SnDataHxJ(Parcel in) {
        super(in);
        // The reads follow the exact write order of writeToParcel, from type through CRC.
        this.type = in.readString();
        this.imei = in.readString();
        this.protocolVersion = in.readString();
        this.channeling = in.readString();
        this.length = in.readString();
        this.sum = in.readString();
        this.num = in.readString();
        this.date = in.readString();
        this.gender = in.readString();
        this.age = in.readString();
        this.height = in.readString();
        this.weight = in.readString();
        this.pefValue = in.readString();
        this.fev1Value = in.readString();
        this.fvcValue = in.readString();
        this.mef75Value = in.readString();
        this.mef50Value = in.readString();
        this.mef25Value = in.readString();
        this.mmefValue = in.readString();
        this.reserve = in.readString();
        this.data = in.readString();
        this.CRC = in.readString();
    }

    /**
     * Lets Android rebuild single instances and arrays from a Parcel. createFromParcel only passes
     * the work to the Parcel constructor.
     */
    public static final Parcelable.Creator<SnDataHxJ> CREATOR = new Parcelable.Creator<SnDataHxJ>() {
        @Override
        public SnDataHxJ createFromParcel(Parcel source) {
            return new SnDataHxJ(source);
        }

        @Override
        public SnDataHxJ[] newArray(int size) {
            return new SnDataHxJ[size];
        }
    };

    /**
     * Returns 0 because every field is a string and none is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
