/*
 * Holds one emoji: the code matched in text and the icon resource given at construction, plus a
 * name and icon path that are null until set. EaseSmileUtils finds emojiText in messages and draws
 * icon in its place.
 */
package com.renbevan.easemob.emoji;

/**
 * One emoji: its code in the text ("[):]"), its bundled icon (0 when none) or the path of its
 * icon, and its name.
 */
public class EaseEmojicon {
    private int icon;
    private String emojiText;
    private String name;
    private String iconPath;

    public EaseEmojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
