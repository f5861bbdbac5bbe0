/*
 * Carries a family name string, which getMessage returns unchanged.
 */
package com.renbevan.tcjk.eventbus;

public class FamilyNameChangedEvent {

    private String familyName;

    public FamilyNameChangedEvent(String familyName) {
        this.familyName = familyName;
    }
    public String getMessage(){
        return familyName;
    }
}
