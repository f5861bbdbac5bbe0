/*
 * Holds pharmacy and patient details as plain strings, with one getter and one setter per field
 * that only read or store the value. Nothing here checks or converts input, so weight, height, age
 * and birthday keep whatever text the caller supplies, in no fixed unit or format, and any field
 * that is not set stays null.
 */
package com.dortano.multicriteriasdk.entity;

import com.dortano.multicriteriasdk.utils.JsonInterface;

public class PharmacyInfo implements JsonInterface {

    public String pharmacyName; // 药房名称
    public String pharmacyLicenseNumber; // 药房许可证号
    public String inspectorPhone; // 检测者电话
    public String patientName; // 受检者名称
    /**
     * patienWeight, patienHeight and their accessors are spelled this way throughout, unlike the
     * patient prefix on the other fields, so callers must use exactly these spellings.
     */
    public String patienWeight; // 受检者体重
    public String patienHeight; // 受检者身高
    public String patientSex; // 受检者性别
    /**
     * Age and birthday are stored separately and nothing keeps them consistent; setting one leaves
     * the other unchanged.
     */
    public String patientAge; // 受检者年龄
    public String patientBirthday; // 受检者出生日期
    public String patientPhone; // 受检者手机

    public String getInspectorPhone() {
        return inspectorPhone;
    }

    public String getPatienHeight() {
        return patienHeight;
    }

    public String getPatienWeight() {
        return patienWeight;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getPatientBirthday() {
        return patientBirthday;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public String getPharmacyLicenseNumber() {
        return pharmacyLicenseNumber;
    }

    public String getPharmacyName() {
        return pharmacyName;
    }

    public void setInspectorPhone(String inspectorPhone) {
        this.inspectorPhone = inspectorPhone;
    }

    public void setPatienHeight(String patienHeight) {
        this.patienHeight = patienHeight;
    }

    public void setPatienWeight(String patienWeight) {
        this.patienWeight = patienWeight;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public void setPatientBirthday(String patientBirthday) {
        this.patientBirthday = patientBirthday;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public void setPharmacyLicenseNumber(String pharmacyLicenseNumber) {
        this.pharmacyLicenseNumber = pharmacyLicenseNumber;
    }

    public void setPharmacyName(String pharmacyName) {
        this.pharmacyName = pharmacyName;
    }

}
