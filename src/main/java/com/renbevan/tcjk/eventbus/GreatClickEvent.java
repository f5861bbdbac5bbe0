/*
 * Mutable event carrying a boolean flag, an int value and a string id, all three set in the
 * constructor. Each can be read through its getter and replaced through its setter after the event
 * is created.
 */
package com.renbevan.tcjk.eventbus;

public class GreatClickEvent {
    private boolean isGreatClick;
    private int greatInt;
    private String id;
    public GreatClickEvent(boolean isGreatClick, int greatInt, String id) {
        this.isGreatClick = isGreatClick;
        this.greatInt = greatInt;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isGreatClick() {
        return isGreatClick;
    }

    public void setGreatClick(boolean greatClick) {
        isGreatClick = greatClick;
    }

    public int getGreatInt() {
        return greatInt;
    }

    public void setGreatInt(int greatInt) {
        this.greatInt = greatInt;
    }
}
