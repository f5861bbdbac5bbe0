package com.renbevan.basemodule.basedata;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.util.ArrayList;

@Entity
public class MedicineUsageNoticeEntity {
    @Id
    private Long id;//序号
    private String medicationUserId;//服药人id
    private long reminderTime;//当前时间点
    private int status;//当前是否完成服药

    public ArrayList<NoticeKey> getNoticeKeys() {
        return noticeKeys;
    }

    public void setNoticeKeys(ArrayList<NoticeKey> noticeKeys) {
        this.noticeKeys = noticeKeys;
    }

    @Convert(converter = NoticeKeyConverter.class,columnType = String.class)
    private ArrayList<NoticeKey> noticeKeys;
    @Generated(hash = 114566281)
    public MedicineUsageNoticeEntity(Long id, String medicationUserId,
            long reminderTime, int status, ArrayList<NoticeKey> noticeKeys) {
        this.id = id;
        this.medicationUserId = medicationUserId;
        this.reminderTime = reminderTime;
        this.status = status;
        this.noticeKeys = noticeKeys;
    }
    @Generated(hash = 8700559)
    public MedicineUsageNoticeEntity() {
    }
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getMedicationUserId() {
        return medicationUserId;
    }
    public void setMedicationUserId(String medicationUserId) {
        this.medicationUserId = medicationUserId;
    }
    public Long getReminderTime() {
        return reminderTime;
    }
    public void setReminderTime(Long reminderTime) {
        this.reminderTime = reminderTime;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
    }
}
