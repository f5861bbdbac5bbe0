/*
 * A GreenDAO entity of one member of one inquiry group; the group's fields are repeated in every
 * member row of that group.
 */
package com.renbevan.basemodule.basedata;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A member of an inquiry (doctor consultation) group, with the group's title and head image.
 */
@Entity
public class InquiryGroupInfo {
    /**
     * Long key; null lets SQLite assign one, and InquiryGroupDaoHelper compares keys to spot a
     * second row for the same member.
     */
    @Id
    private Long id;
    /**
     * InquiryGroupDaoHelper lists a group's members by this value.
     */
    private String groupId;
    private String groupHeadImage;
    private String name;
    /**
     * memberId and memberImId are separate columns; InquiryGroupDaoHelper matches members by
     * memberImId only.
     */
    private String memberId;
    private String memberHeadImage;
    private String memberImId;
    private String memberName;
    /**
     * Boxed, so an unknown role stays null.
     */
    private Integer memberRole;

    /**
     * All-field constructor; the empty one below builds a row through setters.
     */
    public InquiryGroupInfo(Long id, String groupId, String groupHeadImage, String name, String memberId, String memberHeadImage, String memberImId, String memberName, Integer memberRole) {
        this.id = id;
        this.groupId = groupId;
        this.groupHeadImage = groupHeadImage;
        this.name = name;
        this.memberId = memberId;
        this.memberHeadImage = memberHeadImage;
        this.memberImId = memberImId;
        this.memberName = memberName;
        this.memberRole = memberRole;
    }

    public InquiryGroupInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupHeadImage() {
        return groupHeadImage;
    }

    public void setGroupHeadImage(String groupHeadImage) {
        this.groupHeadImage = groupHeadImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberHeadImage() {
        return memberHeadImage;
    }

    public void setMemberHeadImage(String memberHeadImage) {
        this.memberHeadImage = memberHeadImage;
    }

    public String getMemberImId() {
        return memberImId;
    }

    public void setMemberImId(String memberImId) {
        this.memberImId = memberImId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public Integer getMemberRole() {
        return memberRole;
    }

    public void setMemberRole(Integer memberRole) {
        this.memberRole = memberRole;
    }
}
