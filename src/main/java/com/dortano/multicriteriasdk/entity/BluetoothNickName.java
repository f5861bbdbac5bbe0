package com.dortano.multicriteriasdk.entity;

/**
 * Maps an advertised Bluetooth name to an internal device type number.
 */
public enum BluetoothNickName {

    /**
     * Declaration order matters: lookup returns the first constant whose name is a substring, so
     * a name that holds a shorter one ("RBP", "Bluetooth BP", "BLE-EMP-Ui", "MEDXING-IRT") comes
     * before it, DORTANO always wins over DORTANO_WX and the short "B" matches names like "BP"
     * only if nothing earlier did.
     */
    BDE_WEIXIN_TTM("BDE_WEIXIN_TTM", 26),
    CardioChek("CardioChek", 3),
    OSTRAN("OSTRAN", 34),
    RBP("RBP", 6),
    BLUETOOTH_BP("Bluetooth BP", 37),
    BP("BP", 5),
    ClinkBlood("ClinkBlood", 7),
    DORTANO("Dortano", 8),
    DORTANO_WX("Dortano", 42),
    HD("HD", 10),
    PCH50("PCH50", 51),
    RINTER("RINTER", 11),
    TEMP("TEMP", 12),
    SpO("SpO", 17),
    SLX120("SLX120", 13),
    U31("U31", 15),
    HC05("HC-05", 19),
    BLEEMPUi("BLE-EMP-Ui", 23),
    B("B", 18),
    AVD("AVD", 16),
    GYYT("GYY-T", 28),
    ICARE2000("icare2000", 29),
    TMX2("TMX2", 30),
    UG_11_CODE_NEW("UG11 Code", 50),
    UG_11_AIR_NEW("UG11 Air", 49),
    GOLD_AQ_AIR("JZ+Air", 33),
    ANWEN_AIR("AW+Air", 25),
    MEDXING_THERMOMETER("MEDXING-IRT", 47),
    MEDXING_OXIMETER("MEDXING", 43),
    YUNKANGBAO_BMI("QH-HS", 46),
    UNKNOWN("unknown", 999);

    public String nickName;
    public int deviceType;

    private BluetoothNickName(String nickName, int deviceType) {
        this.nickName = nickName;
        this.deviceType = deviceType;
    }
    /**
     * Substring match, not equality; a null nickName throws NullPointerException, and no match
     * returns 999.
     */
    public static int getTypeByNickName(String nickName) {
        for (BluetoothNickName item : values()) {
            if (nickName.contains(item.getNickName())) {
                return item.getDeviceType();
            }
        }
        return UNKNOWN.getDeviceType();
    }


    public int getDeviceType() {
        return deviceType;
    }

    public String getNickName() {
        return nickName;
    }
}
