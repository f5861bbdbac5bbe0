/*
 * A GreenDAO entity of one chat group's details, keyed by the IM group id text; the other fields
 * are plain columns with getters and setters.
 */
package com.renbevan.basemodule.basedata;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A chat group (circle) kept locally by its IM group id.
 */
@Entity
public class IMGroupInfo {
    /**
     * The text key comes from the caller; equal ids address one row.
     */
    @Id
    private String imGroupId;
    private String groupName;
    private String groupIntroduce;
    private String groupUrl;
    /**
     * Tags are one text column, not a list.
     */
    private String tags;
    /**
     * Primitive, so it reads false until set; its accessors are getIsJoined and setIsJoined, after
     * the field's name.
     */
    private boolean isJoined;
    /**
     * Boxed Integer, like type, so an unknown count stays null instead of 0.
     */
    private Integer groupPeopleNum;
    private Integer type;
    private String profession;
    /**
     * A numeric group id held apart from the text IM group id; it is not the key.
     */
    private Long groupId;
    /**
     * Kept as text, so comparing expiry times needs them parsed first.
     */
    private String expireTime;

    /**
     * All-field constructor; the no-argument one below makes an empty group to fill through
     * setters.
     */
    public IMGroupInfo(String imGroupId, String groupName, String groupIntroduce, String groupUrl, String tags, boolean isJoined, Integer groupPeopleNum, Integer type, String profession, Long groupId, String expireTime) {
        this.imGroupId = imGroupId;
        this.groupName = groupName;
        this.groupIntroduce = groupIntroduce;
        this.groupUrl = groupUrl;
        this.tags = tags;
        this.isJoined = isJoined;
        this.groupPeopleNum = groupPeopleNum;
        this.type = type;
        this.profession = profession;
        this.groupId = groupId;
        this.expireTime = expireTime;
    }

    public IMGroupInfo() {
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIntroduce() {
        return groupIntroduce;
    }

    public void setGroupIntroduce(String groupIntroduce) {
        this.groupIntroduce = groupIntroduce;
    }

    public String getGroupUrl() {
        return groupUrl;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public boolean getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(boolean isJoined) {
        this.isJoined = isJoined;
    }

    public Integer getGroupPeopleNum() {
        return groupPeopleNum;
    }

    public void setGroupPeopleNum(Integer groupPeopleNum) {
        this.groupPeopleNum = groupPeopleNum;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
