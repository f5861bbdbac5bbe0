/*
 * Keeps one saved audio-search keyword as a greenDAO row whose key is the time it was saved.
 */
package com.renbevan.basemodule.basedata;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One search keyword of the audio search, keyed by the time it was saved.
 */
@Entity
public class XMLYHistoryRecord {
    /**
     * A Long key is the SQLite row id, so a null createTime gets a new row id on insert, and two
     * keywords saved with the same time share one key.
     */
    @Id
    private Long createTime;
    private String name;

    public XMLYHistoryRecord(Long createTime, String name) {
        this.createTime = createTime;
        this.name = name;
    }

    public XMLYHistoryRecord() {
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
