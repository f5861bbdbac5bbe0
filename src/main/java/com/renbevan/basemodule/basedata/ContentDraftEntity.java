/*
 * A GreenDAO entity whose fields are columns; the two lists are each stored as one text column
 * through their converters. Getters and setters hand over the stored references, so a list changed
 * after getImagePaths changes the draft too.
 */
package com.renbevan.basemodule.basedata;

import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Convert;

/**
 * A picture (type 1) or video (type 2) post saved as a draft.
 */
@Entity
public class ContentDraftEntity {
    /**
     * Long key; when left null, SQLite assigns the row id on insert.
     */
    @Id
    private Long id;
    private String title;
    private String content;
    private String videoPath;
    /**
     * Primitive, so an unset type reads as 0, neither a picture nor a video.
     */
    private int type;
    /**
     * Kept as text, so ordering by it goes by characters, not by time.
     */
    private String createTime;
    /**
     * Width, height and duration are primitives that read 0 when never set.
     */
    private int width;
    private int height;
    private int duration;
    /**
     * StringListConverter turns the list into the column's text and back.
     */
    @Convert(converter = StringListConverter.class, columnType = String.class)
    private List<String> imagePaths;
    /**
     * TopicConverter does the same for the Topic objects.
     */
    @Convert(converter = TopicConverter.class, columnType = String.class)
    private List<Topic> tags;

    public ContentDraftEntity(Long id, String title, String content, String videoPath, int type, String createTime, int width, int height, int duration, List<String> imagePaths, List<Topic> tags) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.videoPath = videoPath;
        this.type = type;
        this.createTime = createTime;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.imagePaths = imagePaths;
        this.tags = tags;
    }

    public ContentDraftEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public List<Topic> getTags() {
        return tags;
    }

    public void setTags(List<Topic> tags) {
        this.tags = tags;
    }
}
