/*
 * Holds one result value and its measurement unit as strings, exposed both as public fields and
 * through getters and setters.
 */
package com.dortano.multicriteriasdk.entity;

import com.dortano.multicriteriasdk.utils.JsonInterface;

public class ResutInfo implements JsonInterface {
    public String result;
    public String medicalUnits;

    public String getMedicalUnits() {
        return medicalUnits;
    }

    public String getResult() {
        return result;
    }

    public void setMedicalUnits(String medicalUnits) {
        this.medicalUnits = medicalUnits;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
