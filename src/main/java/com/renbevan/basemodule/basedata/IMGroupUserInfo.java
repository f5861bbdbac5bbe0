/*
 * A GreenDAO entity of one member in one chat group with no key field; a unique index on the group
 * and user ids keeps one row per pair, so a plain second insert of the same pair fails in SQLite,
 * while an insert-or-replace swaps out the old row.
 */
package com.renbevan.basemodule.basedata;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Index;

/**
 * A member of a chat group; one row per group and member.
 */
@Entity(indexes = {@Index(value = "imGroupId, imUserId", unique = true)})
public class IMGroupUserInfo {
    private String imGroupId;
    // Together with imGroupId, this id identifies the row through the index.
    private String imUserId;
    private String nickName;
    private String userPortrait;
    private String levelImgUrl;
    private String levelName;
    // The level is text, kept beside its name and image URL.
    private String level;
    // Boxed, so an unknown role stays null rather than 0.
    private Integer role;

    public IMGroupUserInfo(String imGroupId, String imUserId, String nickName, String userPortrait, String levelImgUrl, String levelName, String level, Integer role) {
        this.imGroupId = imGroupId;
        this.imUserId = imUserId;
        this.nickName = nickName;
        this.userPortrait = userPortrait;
        this.levelImgUrl = levelImgUrl;
        this.levelName = levelName;
        this.level = level;
        this.role = role;
    }

    public IMGroupUserInfo() {
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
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

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }
}
