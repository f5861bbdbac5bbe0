/*
 * Empty marker event; its class is the only data it carries.
 */
package com.renbevan.tcjk.eventbus;

public class UserMedicineDeleteEvent {
    public UserMedicineDeleteEvent() {
    }
}
