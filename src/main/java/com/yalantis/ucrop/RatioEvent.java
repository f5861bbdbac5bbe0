/*
 * Mutable holder pairing a float ratio with an int selected tag, both set in the constructor and
 * replaceable through setters.
 */
package com.yalantis.ucrop;

public class RatioEvent {
    private float ratio;
    private int selectedTag;

    public RatioEvent(float ratio, int selectedTag) {
        this.ratio = ratio;
        this.selectedTag = selectedTag;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getSelectedTag() {
        return selectedTag;
    }

    public void setSelectedTag(int selectedTag) {
        this.selectedTag = selectedTag;
    }
}
