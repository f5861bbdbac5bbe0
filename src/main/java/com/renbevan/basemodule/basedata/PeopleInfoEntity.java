/*
 * Mutable holder for a person's account and profile data: ids, login tokens, phone, family and
 * medicine-box links, role, level display data and personal details. Flags use the Boolean
 * wrapper, so each one can be null to mean unset. Only isJoinTag has a default, false, and it
 * keeps it only when the no-argument constructor is used.
 */
package com.renbevan.basemodule.basedata;

public class PeopleInfoEntity {
    /**
     * id and userId are separate fields; nothing in this class links them or checks one against
     * the other.
     */
    private String id;
    /**
     * Boolean wrappers rather than primitives: unboxing any of these flags while it is still null
     * throws NullPointerException.
     */
    private Boolean bindingPassword;
    private Boolean bindingPhone;
    private String depart;
    private String headImgUrl;
    private String familyId;
    private String medicineBoxId;
    private String nickName;
    private Boolean profile;
    /**
     * refreshToken and token are plain strings; this class has no expiry or refresh logic for
     * them.
     */
    private String refreshToken;
    private String role;
    private String userId;
    private String token;
    private String tel;
    /**
     * The only field with an initializer. The all-fields constructor overwrites it, so passing
     * null there leaves it null.
     */
    private Boolean isJoinTag = false;
    private Boolean isGuardian;
    private String levelImgUrl;
    private String levelName;
    private String level;
    private String realName;//真实姓名
    /**
     * Birthday is a free-form String; no date format is enforced here.
     */
    private String birthday;//出生日期
    private Boolean isRegister;//是否是注册用户
    private String openId;
    private String roleUrl;
    /**
     * sex is a String, and this class does not restrict its values.
     */
    private String sex;//用户性别

    /**
     * Leaves every field null except isJoinTag, which stays false.
     */
    public PeopleInfoEntity() {
    }

    /**
     * Takes twenty-five arguments and assigns them in declaration order. Many adjacent arguments
     * share a type (String or Boolean), so a call with arguments in the wrong order still
     * compiles.
     */
    public PeopleInfoEntity(String id, Boolean bindingPassword, Boolean bindingPhone, String depart, String headImgUrl, String familyId, String medicineBoxId, String nickName, Boolean profile, String refreshToken, String role, String userId, String token, String tel, Boolean isJoinTag, Boolean isGuardian, String levelImgUrl, String levelName, String level, String realName, String birthday, Boolean isRegister, String openId, String roleUrl, String sex) {
        this.id = id;
        this.bindingPassword = bindingPassword;
        this.bindingPhone = bindingPhone;
        this.depart = depart;
        this.headImgUrl = headImgUrl;
        this.familyId = familyId;
        this.medicineBoxId = medicineBoxId;
        this.nickName = nickName;
        this.profile = profile;
        this.refreshToken = refreshToken;
        this.role = role;
        this.userId = userId;
        this.token = token;
        this.tel = tel;
        this.isJoinTag = isJoinTag;
        this.isGuardian = isGuardian;
        this.levelImgUrl = levelImgUrl;
        this.levelName = levelName;
        this.level = level;
        this.realName = realName;
        this.birthday = birthday;
        this.isRegister = isRegister;
        this.openId = openId;
        this.roleUrl = roleUrl;
        this.sex = sex;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getBindingPassword() {
        return bindingPassword;
    }

    public void setBindingPassword(Boolean bindingPassword) {
        this.bindingPassword = bindingPassword;
    }

    public Boolean getBindingPhone() {
        return bindingPhone;
    }

    public void setBindingPhone(Boolean bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public String getDepart() {
        return depart;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getMedicineBoxId() {
        return medicineBoxId;
    }

    public void setMedicineBoxId(String medicineBoxId) {
        this.medicineBoxId = medicineBoxId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Boolean getProfile() {
        return profile;
    }

    public void setProfile(Boolean profile) {
        this.profile = profile;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Accessors for the isX fields use a getIs/setIs prefix and return the wrapper, so callers
     * must null-check the value before using it in a condition.
     */
    public Boolean getIsJoinTag() {
        return isJoinTag;
    }

    public void setIsJoinTag(Boolean joinTag) {
        isJoinTag = joinTag;
    }

    public Boolean getIsGuardian() {
        return isGuardian;
    }

    public void setIsGuardian(Boolean guardian) {
        isGuardian = guardian;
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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Boolean getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(Boolean register) {
        isRegister = register;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRoleUrl() {
        return roleUrl;
    }

    public void setRoleUrl(String roleUrl) {
        this.roleUrl = roleUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
