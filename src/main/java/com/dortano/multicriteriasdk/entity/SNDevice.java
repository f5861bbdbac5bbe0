/*
 * Describes the measuring and peripheral devices the SDK can pair with: an integer type code is
 * mapped by initSnDevice onto a display name, a description, a machine code, an advertised
 * Bluetooth nick name, a link type and, for some devices, a pairing PIN. The int-based
 * constructors set type (and optionally mac or nickName) and then run that lookup, while the
 * Parcel constructor restores every field without running it. writeToParcel and the Parcel
 * constructor must keep the same field order so SNDevice objects survive being passed between
 * Android components. setType and the public fields change state without refreshing the derived
 * fields, so callers re-run initSnDevice themselves.
 */
package com.dortano.multicriteriasdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SNDevice implements Parcelable {

    /**
     * Sits far outside the 1..51 range of regular codes and is the only type for which
     * initSnDevice keeps a nick name that the caller already set.
     */
    public final static int DEVICE_DORTANO_BLUETOOTH = 999;

    /**
     * Regular type codes stored in type and matched by initSnDevice; the unused numbers 20, 22,
     * 27, 38 to 41 and 45 have no constant and land in its default branch.
     */
    public final static int DEVICE_EA_12 = 1;
    public final static int DEVICE_KA_11 = 2;
    public final static int DEVICE_CARDIO_CBEK = 3;
    public final static int DEVICE_PCH_100 = 4;
    public final static int DEVICE_BLOOD_PRESSURE_MBB_NO_BLE = 5;
    public final static int DEVICE_BLOOD_PRESSURE_MBB_BLE = 6;
    public final static int DEVICE_BLOOD_PRESSURE_YK = 7;
    public final static int DEVICE_WL_ONE = 8;
    public final static int DEVICE_GOLD_AQ = 9;
    public final static int DEVICE_ID_CARD = 10;
    public final static int DEVICE_GPRINT = 11;
    public final static int DEVICE_TEMP = 12;
    public final static int DEVICE_SLX = 13;
    public final static int DEVICE_PABA = 14;
    public final static int DEVICE_URIT = 15;
    public final static int DEVICE_BMI = 16;
    public final static int DEVICE_SPO = 17;
    public final static int DEVICE_HXJ = 18;
    public final static int DEVICE_FER = 19;
    public final static int DEVICE_A4_PRINTER = 21;
    public final static int DEVICE_EMP_UI = 23;
    public final static int DEVICE_EMP_UI_10C = 24;
    public final static int DEVICE_ANWEN_AIR = 25;
    public final static int DEVICE_UG_11 = 26;
    public final static int DEVICE_AILIKANG_FOND_THERMOMETER = 28;
    public final static int DEVICE_ICARE = 29;
    public final static int DEVICE_ZHEN_RUI = 30;
    public final static int DEVICE_EA_18 = 31;
    public final static int DEVICE_BLOOD_PRESSURE_MBB_NO_BLE_RBP_9804 = 32;
    public final static int DEVICE_GOLD_AQ_AIR = 33;
    public final static int DEVICE_PCH_100_BLE = 34;
    public final static int DEVICE_QIN_ZHI = 35;
    public final static int DEVICE_WL_TWO = 36;
    public final static int DEVICE_BLOOD_PRESSURE_URION= 37;
    public final static int DEVICE_WEIXIN_WL_ONE = 42;
    public final static int DEVICE_MEDXING_OXIMETER = 43;
    public final static int DEVICE_WL_ONE_JYZY = 44;
    public final static int DEVICE_YUNKANGBAO_BMI = 46;//云康宝身高体重仪
    public final static int DEVICE_MEDXING_THERMOMETER = 47;//美的心体温计
    public final static int DEVICE_GOLD_JW_AIR = 48;
    public final static int DEVICE_UG_11_AIR = 49;
    public final static int DEVICE_UG_11_CODE = 50;
    public final static int DEVICE_PCH_50_BLE = 51;


    /**
     * One past the highest regular code, 51; it excludes DEVICE_DORTANO_BLUETOOTH (999) and
     * counts the unused gaps, so it is not the number of device types.
     */
    public final static int SIZE = 52;

    /**
     * Drives initSnDevice; assigning it directly or through setType does not update deviceName,
     * desc, nickName, machineCode or snBoothType.
     */
    public int type;
    public String deviceName;
    public String desc;
    public String nickName;
    public String mac;
    /**
     * Filled only by the six-argument init, so it stays null for devices whose table entry uses
     * the five-argument form, unless set separately.
     */
    public String bondPin;
    public SnBoothType snBoothType;
    /**
     * Neither this nor sn is set by the int-based constructors; they keep 0 and null until a
     * setter or the Parcel constructor fills them.
     */
    public int stateTemp;
    public String sn;

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    /**
     * Filled from the initSnDevice table; many types get an empty string here rather than a code.
     */
    public String machineCode;//标识机器的编号

    /**
     * Leaves type at 0 and every reference field null; initSnDevice is not run, and running it
     * later with type 0 takes the default branch.
     */
    public SNDevice() {
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getStateTemp() {
        return stateTemp;
    }

    public void setStateTemp(int stateTemp) {
        this.stateTemp = stateTemp;
    }

    public String getBondPin() {
        return bondPin;
    }

    public void setBondPin(String bondPin) {
        this.bondPin = bondPin;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDesc() {
        return desc;
    }

    public String getMac() {
        return mac;
    }

    public String getNickName() {
        return nickName;
    }

    public int getType() {
        return type;
    }

    public SnBoothType getSnBoothType() {
        return snBoothType;
    }

    /**
     * type must be assigned before initSnDevice, because the switch reads it to pick the table
     * entry.
     */
    public SNDevice(int type, String mac) {
        this.type = type;
        this.mac = mac;
        initSnDevice();
    }

    /**
     * The nickName passed here is overwritten by initSnDevice for every type except
     * DEVICE_DORTANO_BLUETOOTH, which keeps it when it is non-empty.
     */
    public SNDevice(int type, String mac, String nickName) {
        this.type = type;
        this.mac = mac;
        this.nickName = nickName;
        initSnDevice();
    }

    /**
     * mac stays null; only the table-derived fields are filled.
     */
    public SNDevice(int type) {
        this.type = type;
        initSnDevice();
    }

    /**
     * Only stores the code; call initSnDevice afterwards if the name, description, nick name and
     * link type should follow the new type.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Overwrites five fields but leaves bondPin as it was, so re-running the lookup after a type
     * change can keep a PIN from the previous type.
     */
    public void init(String deviceName, String desc, String machineCode, String nickName, SnBoothType snBoothType) {
        this.deviceName = deviceName;
        this.desc = desc;
        this.nickName = nickName;
        this.snBoothType = snBoothType;
        this.machineCode = machineCode;
    }

    /**
     * Same as the five-argument form plus bondPin, used by the table for devices that pair with a
     * PIN.
     */
    public void init(String deviceName, String desc, String machineCode, String nickName, SnBoothType snBoothType, String bondPin) {
        this.deviceName = deviceName;
        this.desc = desc;
        this.nickName = nickName;
        this.snBoothType = snBoothType;
        this.bondPin = bondPin;
        this.machineCode = machineCode;
    }

    /**
     * Replaces the descriptive fields according to type, discarding any earlier values except
     * bondPin on five-argument entries and a non-empty nickName for DEVICE_DORTANO_BLUETOOTH; for
     * example type 4 (DEVICE_PCH_100) yields deviceName "PCH_100", machineCode "0064", a
     * classic-Bluetooth link type and PIN "0000".
     */
    public void initSnDevice() {
        switch (type) {
            case SNDevice.DEVICE_EA_12:
                init("EA_12", "EA_12系列血糖血尿酸仪", "000A", BluetoothNickName.BDE_WEIXIN_TTM.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_KA_11:
                init("KA_11", "KA_11系列血糖血酮测试仪", "0006", BluetoothNickName.BDE_WEIXIN_TTM.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_CARDIO_CBEK:
                init("CardioChek", "卡迪克血脂仪", "", BluetoothNickName.CardioChek.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_PCH_100:
                // Six-argument entries like this one set a PIN, "0000" here as for most of them.
                init("PCH_100", "便携式糖化血红蛋白分析仪", "0064", BluetoothNickName.OSTRAN.getNickName(), new SnBoothType("经典蓝牙"), "0000");
                break;
            case SNDevice.DEVICE_BLOOD_PRESSURE_MBB_NO_BLE:
                init("Maibobo", "台式血压计", "", BluetoothNickName.BP.getNickName(), new SnBoothType("经典蓝牙"), "0000");
                break;
            case SNDevice.DEVICE_BLOOD_PRESSURE_MBB_NO_BLE_RBP_9804:
                init("Maibobo", "脉搏波血压计", "", BluetoothNickName.BP.getNickName(), new SnBoothType("经典蓝牙"), "0000");
                break;
            case SNDevice.DEVICE_BLOOD_PRESSURE_MBB_BLE:
                init("Maibobo", "臂式血压计", "", BluetoothNickName.RBP.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_BLOOD_PRESSURE_YK:
                init("YUKANG", "安诺心蓝牙血压计", "", BluetoothNickName.ClinkBlood.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_WL_ONE:
                init("WlOne", "WL-1型蓝牙血糖仪", "0004", BluetoothNickName.DORTANO.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_GOLD_AQ:
                init("GoldAq", "金准+血糖仪", "0009", BluetoothNickName.BDE_WEIXIN_TTM.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_WEIXIN_WL_ONE:
                init("Wx_WlOne", "微信版WL-1型蓝牙血糖仪", "0004", BluetoothNickName.DORTANO_WX.getNickName(), new SnBoothType("经典蓝牙"));
                break;
            case SNDevice.DEVICE_WL_ONE_JYZY:
                init("WL_ONE_JYZY", "WL-1型教育专员版血糖仪", "0004", BluetoothNickName.DORTANO_WX.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_ID_CARD:
                // Entry whose link type is not a Bluetooth variant but still carries PIN "0000".
                init("IdCard", "身份证读卡器", "", BluetoothNickName.HD.getNickName(), new SnBoothType("其他集成"), "0000");
                break;
            case SNDevice.DEVICE_GPRINT:
                init("print", "标签打印机", "", BluetoothNickName.RINTER.getNickName(), new SnBoothType("经典蓝牙"), "0000");
                break;
            case SNDevice.DEVICE_TEMP:
                init("TEMP", "医用红外体温计", "", BluetoothNickName.TEMP.getNickName(), new SnBoothType("经典蓝牙"), "0000");
                break;
            case SNDevice.DEVICE_SLX:
                init("SLX120", "掌越血脂血糖仪", "0018", BluetoothNickName.SLX120.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_PABA:
                init("xxx待定", "便携式全自动生化分析仪", "", BluetoothNickName.OSTRAN.getNickName(), new SnBoothType("经典蓝牙"), "0000");
                break;
            case SNDevice.DEVICE_URIT:
                // The one entry whose PIN is "1234" instead of "0000".
                init("u31", "URIT便携式尿液分析仪", "", BluetoothNickName.U31.getNickName(), new SnBoothType("经典蓝牙"), "1234");
                break;
            case SNDevice.DEVICE_BMI:
                // Link type for a device that is read without opening a connection.
                init("BMI", "体重秤", "", BluetoothNickName.AVD.getNickName(), new SnBoothType("无需连接的低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_SPO:
                init("SpO", "康泰血氧仪", "", BluetoothNickName.SpO.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_HXJ:
                init("HXJ", "手持肺功能仪", "", BluetoothNickName.B.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_FER:
                init("CH", "GT2016铁蛋白分析仪", "", BluetoothNickName.HC05.getNickName(), new SnBoothType("经典蓝牙"), "0000");
                break;
            case SNDevice.DEVICE_EMP_UI:
                init("EMB-Ui", "Ui掌上尿液分析仪", "", BluetoothNickName.BLEEMPUi.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_EMP_UI_10C:
                init("EMP-Ui-10C", "Ui-10C掌上尿液分析仪", "", BluetoothNickName.BLEEMPUi.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_ANWEN_AIR:
                init("ANWEN_AIR", "安稳+Air血糖仪", "0012", BluetoothNickName.BDE_WEIXIN_TTM.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_UG_11:
                init("UG_11", "UG_11系列血糖血尿酸仪", "0024", BluetoothNickName.BDE_WEIXIN_TTM.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_UG_11_AIR:
                init("UG_11_air", "UG_11_air系列血糖血尿酸仪", "0020", BluetoothNickName.BDE_WEIXIN_TTM.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_UG_11_CODE:
                init("UG_11_code", "UG_11_code系列血糖血尿酸仪", "0024", BluetoothNickName.BDE_WEIXIN_TTM.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_AILIKANG_FOND_THERMOMETER:
                init("FOND-TEMP", "红外额温计", "", BluetoothNickName.GYYT.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_ICARE:
                init("ICare", "ICare", "", BluetoothNickName.ICARE2000.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_ZHEN_RUI:
                init("ZHEN_RUI", "二代真睿血糖仪", "0021", BluetoothNickName.TMX2.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_EA_18:
                init("EA_18", "EA_18系列血糖血尿酸仪", "000A", BluetoothNickName.BDE_WEIXIN_TTM.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_GOLD_AQ_AIR:
                init("GoldAq_Air", "金准+Air血糖仪", "001C", BluetoothNickName.BDE_WEIXIN_TTM.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_PCH_100_BLE:
                init("PCH_100_Ble", "糖化血红蛋白仪-内置蓝牙", "0064", BluetoothNickName.BDE_WEIXIN_TTM.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_PCH_50_BLE:
                init("PCH_50_Ble", "糖化血红蛋白仪PCH50-内置蓝牙", "0029", BluetoothNickName.PCH50.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_QIN_ZHI:
                // No nick name and a "gprs" link type, so there is no advertised Bluetooth name to
                // match for this type.
                init("QinZhi", "亲智血糖仪", "", "", new SnBoothType("gprs"));
                break;
            case SNDevice.DEVICE_WL_TWO:
                init("WlTwo", "WL-2型蓝牙血糖仪", "0004", BluetoothNickName.DORTANO.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_BLOOD_PRESSURE_URION:
                init("URION", "优瑞恩血压计", "", BluetoothNickName.BLUETOOTH_BP.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_MEDXING_OXIMETER:
                init("MEDXING", "美的心血氧仪", "", BluetoothNickName.MEDXING_OXIMETER.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_YUNKANGBAO_BMI:
                init("QN-HS", "身高体重测量仪", "", BluetoothNickName.YUNKANGBAO_BMI.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_MEDXING_THERMOMETER:
                init("MEDXING", "美的心体温计", "", BluetoothNickName.MEDXING_THERMOMETER.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_GOLD_JW_AIR:
                init("GoldJw_Air", "金稳+Air血糖仪", "001B", BluetoothNickName.BDE_WEIXIN_TTM.getNickName(), new SnBoothType("低功耗蓝牙"));
                break;
            case SNDevice.DEVICE_DORTANO_BLUETOOTH:
                // keep an already set nick name, otherwise fall back to the generic one
                init("unknown",
                        "unknown",
                        "",
                        nickName == null || nickName.isEmpty() ? BluetoothNickName.UNKNOWN.getNickName() : this.nickName,
                        new SnBoothType("低功耗蓝牙"));
                break;
            // Reached by the gap codes, 0 and any other unlisted value: all text fields become
            // empty strings and the link type defaults to low-energy Bluetooth.
            default:
                init("", "", "", "", new SnBoothType("低功耗蓝牙"));
                break;
        }
    }

    @Override
    public String toString() {
        return "SNDevice{" +
                "type=" + type +
                ", deviceName='" + deviceName + '\'' +
                ", desc='" + desc + '\'' +
                ", nickName='" + nickName + '\'' +
                ", mac='" + mac + '\'' +
                ", bondPin='" + bondPin + '\'' +
                ", snBoothType=" + snBoothType +
                ", stateTemp=" + stateTemp +
                ", sn='" + sn + '\'' +
                ", machineCode='" + machineCode + '\'' +
                '}';
    }

    /**
     * Short log form holding desc, mac and type, for example " {体重秤，<mac>，16 }" for DEVICE_BMI,
     * with a full-width comma between the parts.
     */
    public String toSimpleString() {
        return " {" + this.desc + "，" + this.mac + "，" + this.type + " }";
    }


    /**
     * No file descriptors are written, so 0 is the correct flags value.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here, from type down to sn, is the exact read order of the Parcel
     * constructor; adding or moving a field requires changing both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.deviceName);
        dest.writeString(this.desc);
        dest.writeString(this.nickName);
        dest.writeString(this.machineCode);
        dest.writeString(this.mac);
        dest.writeString(this.bondPin);
        // writeParcelable records the concrete class with the value and writes a null marker when
        // snBoothType is null, which readParcelable turns back into null.
        dest.writeParcelable(this.snBoothType, flags);
        dest.writeInt(this.stateTemp);
        dest.writeString(this.sn);
    }

    /**
     * Restores the fields as written and does not call initSnDevice, so table values that were
     * changed before parcelling arrive unchanged.
     */
    public SNDevice(Parcel in) {
        this.type = in.readInt();
        this.deviceName = in.readString();
        this.desc = in.readString();
        this.nickName = in.readString();
        this.machineCode = in.readString();
        this.mac = in.readString();
        this.bondPin = in.readString();
        // The SnBoothType class loader is passed so the nested Parcelable can be recreated on the
        // receiving side.
        this.snBoothType = in.readParcelable(SnBoothType.class.getClassLoader());
        this.stateTemp = in.readInt();
        this.sn = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android finds this static field by name to rebuild
     * SNDevice objects and arrays.
     */
    public static final Parcelable.Creator<SNDevice> CREATOR = new Parcelable.Creator<SNDevice>() {
        @Override
        public SNDevice createFromParcel(Parcel source) {
            return new SNDevice(source);
        }

        @Override
        public SNDevice[] newArray(int size) {
            return new SNDevice[size];
        }
    };

    /**
     * SOURCE retention means this empty annotation is dropped at compile time and leaves no trace
     * in the class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SNDeviceEnum {
    }
}
