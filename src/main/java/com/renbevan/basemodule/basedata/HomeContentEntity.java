/*
 * A GreenDAO row of two texts, id being the primary key and contentId its own column.
 */
package com.renbevan.basemodule.basedata;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A home headline the user has opened; the content id is also its key.
 */
@Entity
public class HomeContentEntity {
    /**
     * Rows saved with the same id address one row; nothing in the entity generates this value.
     */
    @Id
    private String id;
    private String contentId;

    public HomeContentEntity(String id, String contentId) {
        this.id = id;
        this.contentId = contentId;
    }

    public HomeContentEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
