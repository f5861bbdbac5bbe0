/*
 * Plain data holder for a chat contact's profile: ids, nickname, portrait, relationship flags,
 * level display data and an expert flag. There are two constructors, one with no arguments and one
 * that takes every field, plus a getter and setter per field, with no validation or derived
 * values.
 */
package com.renbevan.basemodule.basedata;

public class IMUserInfo {
    private String imUserId;
    private String medicineboxId;
    private String nickName;
    private String userPortrait;
    private boolean isFamilyMember;
    private boolean isMyFriend;
    private boolean isAppUser;
    private String levelImgUrl;
    private String levelName;
    /**
     * Level is kept as a String, separate from levelName and levelImgUrl, so no numeric parsing
     * happens in this class.
     */
    private String level;
    private boolean isExpert;

    /**
     * Arguments are assigned in declaration order. The three booleans isFamilyMember, isMyFriend
     * and isAppUser sit between userPortrait and levelImgUrl, so swapping two arguments of the
     * same type still compiles.
     */
    public IMUserInfo(String imUserId, String medicineboxId, String nickName, String userPortrait, boolean isFamilyMember, boolean isMyFriend, boolean isAppUser, String levelImgUrl, String levelName, String level, boolean isExpert) {
        this.imUserId = imUserId;
        this.medicineboxId = medicineboxId;
        this.nickName = nickName;
        this.userPortrait = userPortrait;
        this.isFamilyMember = isFamilyMember;
        this.isMyFriend = isMyFriend;
        this.isAppUser = isAppUser;
        this.levelImgUrl = levelImgUrl;
        this.levelName = levelName;
        this.level = level;
        this.isExpert = isExpert;
    }

    /**
     * Leaves every String null and every boolean false; callers fill fields through the setters.
     */
    public IMUserInfo() {
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getMedicineboxId() {
        return medicineboxId;
    }

    public void setMedicineboxId(String medicineboxId) {
        this.medicineboxId = medicineboxId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserPortrait() {
        return userPortrait;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    /**
     * Boolean accessors use a getIs/setIs prefix, so the field isFamilyMember maps to
     * getIsFamilyMember rather than isFamilyMember.
     */
    public boolean getIsFamilyMember() {
        return isFamilyMember;
    }

    public void setIsFamilyMember(boolean familyMember) {
        isFamilyMember = familyMember;
    }

    public boolean getIsMyFriend() {
        return isMyFriend;
    }

    public void setIsMyFriend(boolean myFriend) {
        isMyFriend = myFriend;
    }

    public boolean getIsAppUser() {
        return isAppUser;
    }

    public void setIsAppUser(boolean appUser) {
        isAppUser = appUser;
    }

    public String getLevelImgUrl() {
        return levelImgUrl;
    }

    public void setLevelImgUrl(String levelImgUrl) {
        this.levelImgUrl = levelImgUrl;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean getIsExpert() {
        return isExpert;
    }

    public void setIsExpert(boolean expert) {
        isExpert = expert;
    }
}
