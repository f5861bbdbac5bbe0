// Stand-in for the Hyphenate (Easemob) SDK's com.hyphenate.chat.EMConferenceAttribute: one conference attribute change.
package com.hyphenate.chat;

public class EMConferenceAttribute {
    public final String key;
    public final String value;

    public EMConferenceAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
