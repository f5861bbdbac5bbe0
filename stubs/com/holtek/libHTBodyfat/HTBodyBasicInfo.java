// Stand-in for the Holtek body-fat library (com.holtek.libHTBodyfat), not served by the Maven registry: only the members the app calls.
package com.holtek.libHTBodyfat;

/** The person and the impedances (ohm) a body-fat scale measured. */
public class HTBodyBasicInfo {
    /** 1 male, 0 female */
    public int htSex;
    public int htHeightCm;
    public double htWeightKg;
    public int htAge;
    public int htZAllBodyImpedance;
    public int htZLeftLegImpedance;
    public int htZRightLegImpedance;
    public int htZLeftArmImpedance;
    public int htZRightArmImpedance;

    public HTBodyBasicInfo(int sex, int heightCm, double weightKg, int age) {
        htSex = sex;
        htHeightCm = heightCm;
        htWeightKg = weightKg;
        htAge = age;
    }
}
