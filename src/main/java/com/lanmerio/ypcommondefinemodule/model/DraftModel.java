/*
 * Mutable, Serializable record of a local draft: file and cover locations, publishing metadata
 * such as title, category and activity id, the video's size and duration, md5 strings and the
 * recorder's output settings. It is built empty and filled through setters; time and mVideoParam
 * have setters only, so no method here reads them back. Writing it with ObjectOutputStream throws
 * NotSerializableException if any non-transient field holds an object that is not serializable,
 * the AliyunVideoParam included.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.aliyun.struct.common.AliyunVideoParam;

import java.io.Serializable;

/**
 * A recorded video kept on the device until it is published.
 */
public class DraftModel implements Serializable {
    private String filePath;
    /**
     * Stored as given; nothing here limits it to particular angles.
     */
    private int recordRotate;
    private String coverPath;
    /**
     * Set independently of coverPath; setting one cover field never clears or updates the other.
     */
    private String coverUrl;
    /**
     * The category is kept twice, as the whole CategoriesModel and as the category string; the
     * setters never sync them, so a caller that changes one must also change the other.
     */
    private CategoriesModel categoriesModel;
    private String title;
    private boolean original;
    private int width;
    private int height;
    /**
     * Both md5 values are strings stored as given; nothing here computes or compares them.
     */
    private String videoCutMd5;
    private String videoMd5;
    private String activityId;
    /**
     * duration is a long and videoTime a string; they are set separately and not kept in step.
     */
    private long duration;
    private String category;
    private String videoTime;
    // When the draft was saved, and the recording's output settings
    private String time;
    private AliyunVideoParam mVideoParam;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getRecordRotate() {
        return recordRotate;
    }

    public void setRecordRotate(int recordRotate) {
        this.recordRotate = recordRotate;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public CategoriesModel getCategoriesModel() {
        return categoriesModel;
    }

    public void setCategoriesModel(CategoriesModel categoriesModel) {
        this.categoriesModel = categoriesModel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getOriginal and isOriginal both return the same field, so either name works.
     */
    public boolean getOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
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

    public String getVideoCutMd5() {
        return videoCutMd5;
    }

    public void setVideoCutMd5(String videoCutMd5) {
        this.videoCutMd5 = videoCutMd5;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setmVideoParam(AliyunVideoParam mVideoParam) {
        this.mVideoParam = mVideoParam;
    }
}
