/*
 * Carries a list of medicine item strings. The same list object passes through the constructor,
 * getter and setter, so any edits to it are shared rather than copied.
 */
package com.renbevan.tcjk.eventbus;

import java.util.ArrayList;

public class DeleteDosageChangeEvent {
    private ArrayList<String> medicineItems;

    public ArrayList<String> getMedicineItems() {
        return medicineItems;
    }

    public DeleteDosageChangeEvent(ArrayList<String> medicineItems) {
        this.medicineItems = medicineItems;
    }

    public void setMedicineItems(ArrayList<String> medicineItems) {
        this.medicineItems = medicineItems;
    }
}
