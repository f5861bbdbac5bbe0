/*
 * Plain holders for a printed result sheet: SnPrintInfo carries the person and a list of TestItem
 * rows, each row one measurement with its status.
 */
package com.dortano.multicriteriasdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the label printer prints for a person: a title, the person and the test results.
 */
public class SnPrintInfo {
    public String printTitle;
    public String name;
    /** 1 male, 2 female, other unknown */
    public int sex;
    public String age;
    public String testTime;
    /**
     * Starts as an empty list, so rows can be added without a null check; getTestItemList returns
     * this same list, so changes made through it change the sheet.
     */
    public List<TestItem> testItemList = new ArrayList<>();

    public String getPrintTitle() {
        return printTitle;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getTestTime() {
        return testTime;
    }

    public List<TestItem> getTestItemList() {
        return testItemList;
    }

    /**
     * One result line: name, code, result and unit, and its status (3 normal, below 3 low, above
     * 3 high).
     */
    public static class TestItem {
        public String medicalName;
        public String medicalCode;
        public String medicalResult;
        public String medicalUnits;
        /**
         * Defaults to 3, so a row whose status is never set counts as normal.
         */
        public int medicalStatus = 3;

        public String getMedicalName() {
            return medicalName;
        }

        public String getMedicalCode() {
            return medicalCode;
        }

        public String getMedicalResult() {
            return medicalResult;
        }

        public String getMedicalUnits() {
            return medicalUnits;
        }

        public int getMedicalStatus() {
            return medicalStatus;
        }
    }
}
