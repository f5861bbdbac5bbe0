/*
 * Groups the named results of one detection, each as a ResutInfo, so that a JSON payload can map
 * onto them field by field through Gson. Fields whose JSON key is not a valid Java name carry
 * @SerializedName with the real key. Under Gson's default naming, the other fields are matched by
 * their own names, so renaming a field or changing its case changes which key it binds to. Every
 * field starts null, and Gson leaves a field null when its key is missing from the payload, so
 * callers must check each getter's result.
 */
package com.dortano.multicriteriasdk.entity;

import com.google.gson.annotations.SerializedName;
import com.dortano.multicriteriasdk.utils.JsonInterface;

public class DetectionResultInfo implements JsonInterface {


    public ResutInfo CHOL; //	总胆固醇
    /**
     * The key holds a hyphen, which a Java name cannot, so the field drops it and the annotation
     * keeps the exact key for both reading and writing.
     */
    @SerializedName("HDL-C")
    public ResutInfo HDLC; //	高密度脂蛋白
    public ResutInfo TG; //	甘油三酯
    @SerializedName("LDL-C")
    public ResutInfo LDLC; //	低密度脂蛋白
    /**
     * A slash in the key forces the same mapping; the field name is the key with the symbols
     * removed.
     */
    @SerializedName("LDL-C/HDL-C")
    public ResutInfo LDLCHDLC; //	低密度脂蛋白/高密度脂蛋白 的比值
    @SerializedName("TC/HDL-C")
    public ResutInfo TCHDLC; //	胆固醇/高密度脂蛋白 的比值
    @SerializedName("NON-HDL-C")
    public ResutInfo NONHDLC; //	非高密度脂蛋白

    /**
     * No annotation is used in this group, so the JSON keys are these names exactly, and a variant
     * in different case such as PH or ca would not bind.
     */
    public ResutInfo KET;
    public ResutInfo URO;
    public ResutInfo BIL;
    public ResutInfo BLD;
    public ResutInfo NIT;
    public ResutInfo PRO;
    public ResutInfo pH;
    public ResutInfo Ca;
    public ResutInfo WBC;
    public ResutInfo SG;
    public ResutInfo VC;

    public ResutInfo SPO2;
    public ResutInfo P;
    public ResutInfo T;
    public ResutInfo PEF;
    public ResutInfo FVC;
    public ResutInfo FEV1;
    public ResutInfo CR;
    public ResutInfo MA;
    public ResutInfo ACR;
    public ResutInfo GLU;
    /**
     * Keys with a hyphen again need the annotation, and the field names run the parts together.
     */
    @SerializedName("U-GLU")
    public ResutInfo UGLU;
    @SerializedName("U-KET")
    public ResutInfo UKET;
    /**
     * UCr keeps its mixed case as the key and stays distinct from the CR field above, because Java
     * names and Gson's default matching are both case sensitive.
     */
    public ResutInfo UCr;
    public ResutInfo UA;
    public ResutInfo HbA1c;
    public ResutInfo MALB;
    public ResutInfo BP;
    public ResutInfo FER;

    /**
     * The percent sign cannot appear in a Java name, so the annotation maps the key PEF% onto
     * pefRate; fev1Rate and fev1fvcRate below use the same pattern for FEV1% and FEV1/FVC.
     */
    @SerializedName("PEF%")
    public ResutInfo pefRate;
    /**
     * Has no annotation, so unlike its neighbours it binds to the key fvcPredicted itself.
     */
    public ResutInfo fvcPredicted;
    @SerializedName("FEV1%")
    public ResutInfo fev1Rate;
    @SerializedName("FEV1/FVC")
    public ResutInfo fev1fvcRate;

    /**
     * The accessors below only read or store the reference, so a ResutInfo taken from a getter is
     * the same object held here, and changes made to it show through this result.
     */
    public ResutInfo getACR() {
        return ACR;
    }

    public ResutInfo getBIL() {
        return BIL;
    }

    public ResutInfo getBLD() {
        return BLD;
    }

    public ResutInfo getBP() {
        return BP;
    }

    public ResutInfo getCHOL() {
        return CHOL;
    }

    public ResutInfo getCR() {
        return CR;
    }

    public ResutInfo getCa() {
        return Ca;
    }

    public ResutInfo getFER() {
        return FER;
    }

    public ResutInfo getFEV1() {
        return FEV1;
    }

    public ResutInfo getFVC() {
        return FVC;
    }

    public ResutInfo getFev1Rate() {
        return fev1Rate;
    }

    public ResutInfo getFev1fvcRate() {
        return fev1fvcRate;
    }

    public ResutInfo getFvcPredicted() {
        return fvcPredicted;
    }

    public ResutInfo getGLU() {
        return GLU;
    }

    public ResutInfo getHDLC() {
        return HDLC;
    }

    public ResutInfo getHbA1c() {
        return HbA1c;
    }

    public ResutInfo getKET() {
        return KET;
    }

    public ResutInfo getLDLC() {
        return LDLC;
    }

    public ResutInfo getLDLCHDLC() {
        return LDLCHDLC;
    }

    public ResutInfo getMA() {
        return MA;
    }

    public ResutInfo getMALB() {
        return MALB;
    }

    public ResutInfo getNIT() {
        return NIT;
    }

    public ResutInfo getNONHDLC() {
        return NONHDLC;
    }

    public ResutInfo getP() {
        return P;
    }

    public ResutInfo getPEF() {
        return PEF;
    }

    public ResutInfo getPRO() {
        return PRO;
    }

    public ResutInfo getPefRate() {
        return pefRate;
    }

    public ResutInfo getSG() {
        return SG;
    }

    public ResutInfo getSPO2() {
        return SPO2;
    }

    public ResutInfo getT() {
        return T;
    }

    public ResutInfo getTCHDLC() {
        return TCHDLC;
    }

    public ResutInfo getTG() {
        return TG;
    }

    public ResutInfo getUA() {
        return UA;
    }

    public ResutInfo getUCr() {
        return UCr;
    }

    public ResutInfo getUGLU() {
        return UGLU;
    }

    public ResutInfo getUKET() {
        return UKET;
    }

    public ResutInfo getURO() {
        return URO;
    }

    public ResutInfo getVC() {
        return VC;
    }

    public ResutInfo getWBC() {
        return WBC;
    }

    /**
     * Named getpH so that the getter keeps the field's lowercase p after the get prefix.
     */
    public ResutInfo getpH() {
        return pH;
    }

    public void setACR(ResutInfo ACR) {
        this.ACR = ACR;
    }

    public void setBIL(ResutInfo BIL) {
        this.BIL = BIL;
    }

    public void setBLD(ResutInfo BLD) {
        this.BLD = BLD;
    }

    public void setBP(ResutInfo BP) {
        this.BP = BP;
    }

    public void setCHOL(ResutInfo CHOL) {
        this.CHOL = CHOL;
    }

    public void setCR(ResutInfo CR) {
        this.CR = CR;
    }

    /**
     * The parameter ca differs in case from the field Ca, so nothing is shadowed and the plain
     * assignment writes the field; setHbA1c, setP and setT rely on the same case difference.
     */
    public void setCa(ResutInfo ca) {
        Ca = ca;
    }

    public void setFER(ResutInfo FER) {
        this.FER = FER;
    }

    public void setFEV1(ResutInfo FEV1) {
        this.FEV1 = FEV1;
    }

    public void setFVC(ResutInfo FVC) {
        this.FVC = FVC;
    }

    public void setFev1Rate(ResutInfo fev1Rate) {
        this.fev1Rate = fev1Rate;
    }

    public void setFev1fvcRate(ResutInfo fev1fvcRate) {
        this.fev1fvcRate = fev1fvcRate;
    }

    public void setFvcPredicted(ResutInfo fvcPredicted) {
        this.fvcPredicted = fvcPredicted;
    }

    public void setGLU(ResutInfo GLU) {
        this.GLU = GLU;
    }

    public void setHDLC(ResutInfo HDLC) {
        this.HDLC = HDLC;
    }

    public void setHbA1c(ResutInfo hbA1c) {
        HbA1c = hbA1c;
    }

    public void setKET(ResutInfo KET) {
        this.KET = KET;
    }

    public void setLDLC(ResutInfo LDLC) {
        this.LDLC = LDLC;
    }

    public void setLDLCHDLC(ResutInfo LDLCHDLC) {
        this.LDLCHDLC = LDLCHDLC;
    }

    public void setMA(ResutInfo MA) {
        this.MA = MA;
    }

    public void setMALB(ResutInfo MALB) {
        this.MALB = MALB;
    }

    public void setNIT(ResutInfo NIT) {
        this.NIT = NIT;
    }

    public void setNONHDLC(ResutInfo NONHDLC) {
        this.NONHDLC = NONHDLC;
    }

    public void setP(ResutInfo p) {
        P = p;
    }

    public void setPEF(ResutInfo PEF) {
        this.PEF = PEF;
    }

    public void setPRO(ResutInfo PRO) {
        this.PRO = PRO;
    }

    public void setPefRate(ResutInfo pefRate) {
        this.pefRate = pefRate;
    }

    public void setSG(ResutInfo SG) {
        this.SG = SG;
    }

    public void setSPO2(ResutInfo SPO2) {
        this.SPO2 = SPO2;
    }

    public void setT(ResutInfo t) {
        T = t;
    }

    public void setTCHDLC(ResutInfo TCHDLC) {
        this.TCHDLC = TCHDLC;
    }

    public void setTG(ResutInfo TG) {
        this.TG = TG;
    }

    public void setUA(ResutInfo UA) {
        this.UA = UA;
    }

    public void setUCr(ResutInfo UCr) {
        this.UCr = UCr;
    }

    public void setUGLU(ResutInfo UGLU) {
        this.UGLU = UGLU;
    }

    public void setUKET(ResutInfo UKET) {
        this.UKET = UKET;
    }

    public void setURO(ResutInfo URO) {
        this.URO = URO;
    }

    public void setVC(ResutInfo VC) {
        this.VC = VC;
    }

    public void setWBC(ResutInfo WBC) {
        this.WBC = WBC;
    }

    public void setpH(ResutInfo pH) {
        this.pH = pH;
    }

}
