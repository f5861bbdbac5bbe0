// Stand-in for the Holtek body-fat library (com.holtek.libHTBodyfat), not served by the Maven registry: only the members the app calls.
package com.holtek.libHTBodyfat;

/**
 * Body composition from weight, height, sex and whole-body impedance (Z): BMI = kg / m^2;
 * fat-free mass by Sun et al. (2003): men -10.68 + 0.65 H^2/Z + 0.26 kg + 0.02 Z, women
 * -9.53 + 0.69 H^2/Z + 0.17 kg + 0.02 Z (H in cm); water = 73.2 % of the fat-free mass; bone mineral
 * about 5.5 % of it; muscle the rest of it.
 */
public class HTBodyResultAllBody {
    public static final int OK = 0;
    public static final int ERROR_WEIGHT = 1;
    public static final int ERROR_HEIGHT = 2;
    public static final int ERROR_AGE = 3;
    public static final int ERROR_IMPEDANCE = 4;

    /**
     * Only these results are filled in; the Holtek library also reports figures such as basal
     * metabolic rate and visceral fat, which this stub lacks.
     */
    public double htBMI;
    public double htBodyfatPercentage;
    public double htBodyfatKg;
    public double htMuscleKg;
    public double htWaterPercentage;
    public double htBoneKg;

    /** 0 when computed; else which input is out of range (nothing is computed then). */
    public int getBodyfatWithBasicInfo(HTBodyBasicInfo info) {
        if (info.htWeightKg <= 10 || info.htWeightKg > 250) {
            return ERROR_WEIGHT;
        }
        if (info.htHeightCm < 90 || info.htHeightCm > 240) {
            return ERROR_HEIGHT;
        }
        if (info.htAge < 6 || info.htAge > 99) {
            return ERROR_AGE;
        }
        int z = info.htZAllBodyImpedance;
        if (z < 200 || z > 1500) {
            return ERROR_IMPEDANCE;
        }
        double h = info.htHeightCm;
        double w = info.htWeightKg;
        double ffm = info.htSex == 1
                ? -10.68 + 0.65 * h * h / z + 0.26 * w + 0.02 * z
                : -9.53 + 0.69 * h * h / z + 0.17 * w + 0.02 * z;
        ffm = Math.max(0, Math.min(w, ffm));
        htBMI = round(w / (h / 100 * h / 100));
        htBodyfatKg = round(w - ffm);
        htBodyfatPercentage = round((w - ffm) / w * 100);
        htWaterPercentage = round(0.732 * ffm / w * 100);
        htBoneKg = round(0.055 * ffm);
        htMuscleKg = round(ffm - 0.055 * ffm);
        return OK;
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
