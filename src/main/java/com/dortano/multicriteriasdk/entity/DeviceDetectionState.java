/*
 * Carries one detection state reported by a device, as a DetectionStateEnum constant, along with a
 * Bundle for extra values, and passes both between Android components as a Parcelable. The state
 * is parceled by its ordinal, with -1 for null, and the Parcel constructor maps that number back
 * through values(), so the writer and the reader must share the same constant order.
 */
package com.dortano.multicriteriasdk.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备检测状态实体类
 */
public class DeviceDetectionState implements Parcelable {

    /**
     * 检测状态及其描述
     */
    public enum DetectionStateEnum {
        /**
         * 滴血闪烁
         */
        STATE_BLOOD_SPARKLING(1, "滴血闪烁"),
        /**
         * 开始检测
         */
        STATE_START_TEST(2, "开始检测"),
        /**
         * 连接正常
         */
        STATE_CONNECTION_SUCCESS(3, "连接正常"),
        /**
         * 时间设置成功
         */
        STATE_TIME_SET_SUCCESS(4, "时间设置成功"),
        /**
         * 清除历史数据成功
         */
        STATE_CLEAN_HISTORY_DATA_SUCCESS(5, "清除历史数据成功"),
        /**
         * 清除历史数据失败
         */
        STATE_CLEAN_HISTORY_DATA_FAIL(6, "清除历史数据失败"),
        /**
         * 历史数据为空
         */
        STATE_NO_HISTORY_DATA(7, "历史数据为空"),
        /**
         * 仪器错误
         */
        STATE_DEVICE_ERROR(7, "仪器错误"),
        /**
         * 仪器关机
         */
        STATE_SHUTDOWN(8, "仪器关机"),
        /**
         * 设备信息更新
         */
        DEVICEINFO_UPDATE(9, "设备信息更新"),
        /**
         * 获取SN号
         */
        DEVICEINFO_SN(10, "获取SN号"),
        /**
         * 升级中
         */
        DEVICEINFO_UP(11, "升级中..."),
        /**
         * 升级成功
         */
        DEVICEINFO_UPSUCCESS(12, "升级成功"),
        /**
         * 升级失败
         */
        DEVICEINFO_UPFAIL(12, "升级失败"),
        /**
         * 中止升级
         */
        DEVICEINFO_STOP_UP(13, "中止升级");

        /**
         * Status numbers repeat (two constants use 7 and two use 12), so this number alone cannot
         * identify a constant; the parcel uses the ordinal, which is unique.
         */
        public final int status;
        /**
         * This field is not final, and each constant is a single shared instance, so assigning it
         * changes the label for every holder of that constant in the process.
         */
        public String statusDes;

        DetectionStateEnum(int status, String statusDes) {
            this.status = status;
            this.statusDes = statusDes;
        }

        @Override
        public String toString() {
            return "DetectionStateEnum{" +
                    "status=" + status +
                    ", statusDes='" + statusDes + '\'' +
                    '}';
        }
    }

    public DetectionStateEnum status;

    public DetectionStateEnum getStatus() {
        return status;
    }

    public void setStatus(DetectionStateEnum status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DeviceDetectionState{" +
                "status=" + status +
                ", extraData=" + extraData +
                '}';
    }

    /**
     * Starts as an empty Bundle so callers can put values in without a null check. Java runs this
     * initializer before either constructor body, even though it is declared after toString, and
     * the Parcel constructor then replaces the Bundle with the one it reads.
     */
    public Bundle extraData = new Bundle();


    public DeviceDetectionState(DetectionStateEnum status) {
        this.status = status;
    }

    public DeviceDetectionState() {
    }

    public Bundle getExtraData() {
        return extraData;
    }

    public void setExtraData(Bundle extraData) {
        this.extraData = extraData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the ordinal ties the parcel to declaration order, so inserting or reordering
        // constants makes an older parcel decode to a different state.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeBundle(this.extraData);
    }

    public DeviceDetectionState(Parcel in) {
        int tmpStatus = in.readInt();
        // An int other than -1 that is outside the range of values() throws
        // ArrayIndexOutOfBoundsException here; for example, with 15 constants, 14 maps to
        // DEVICEINFO_STOP_UP and 15 fails.
        this.status = tmpStatus == -1 ? null : DetectionStateEnum.values()[tmpStatus];
        this.extraData = in.readBundle();
    }

    public static final Creator<DeviceDetectionState> CREATOR = new Creator<DeviceDetectionState>() {
        @Override
        public DeviceDetectionState createFromParcel(Parcel source) {
            return new DeviceDetectionState(source);
        }

        @Override
        public DeviceDetectionState[] newArray(int size) {
            return new DeviceDetectionState[size];
        }
    };

    /**
     * 设备校正码
     */
    public static final String DEVICE_CORRECTION_CODE_KEY = "device_correction_code";


}
