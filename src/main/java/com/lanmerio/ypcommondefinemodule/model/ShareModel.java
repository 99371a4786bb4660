/*
 * Collects what a share action needs: ids, title, description, cover image and share URLs, an
 * inform URL, optional config and video-status models, video download data, and flags for which
 * extra actions to show. Of the six constructors, the 8-, 10- and 11-argument ones all end in the
 * 15-argument one, while the no-argument and 7-argument ones stand alone. The show flags get their
 * false defaults from field initializers, which run before any constructor body.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.text.TextUtils;

/**
 * <b>File:</b>  分享用model<br>
 */
public class ShareModel extends BaseSerialModel{

    /**
     * All five show flags start false; setters can turn any of them on, but only showSaveVideo can
     * be set through a constructor.
     */
    private boolean showDz = false;
    private boolean showFav = false;
    private boolean showReport = false;
    private boolean showDelete = false;
    private boolean showSaveVideo = false;
    /**
     * There is no setter; only the 15-argument constructor writes this field.
     */
    private String videoDownloadUrl;
    /**
     * There is no setter; only the 11-argument constructor writes this field.
     */
    private String category_id;
    private boolean justShare;
    private String file_id;
    private String title;
    private String desc;
    private String coverImageUrl;
    private String shareUrl;
    private String inform_url;
    private ShareConfigModel share_config;

    /**
     * Leaves every string and model null and every flag false; the fields can then be filled
     * through setters.
     */
    public ShareModel() {
    }

    public boolean isShowDz() {
        return showDz;
    }

    public void setShowDz(boolean showDz) {
        this.showDz = showDz;
    }

    public boolean isShowFav() {
        return showFav;
    }

    public void setShowFav(boolean showFav) {
        this.showFav = showFav;
    }

    public boolean isShowReport() {
        return showReport;
    }

    public void setShowReport(boolean showReport) {
        this.showReport = showReport;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public boolean isShowSaveVideo() {
        return showSaveVideo;
    }

    public void setShowSaveVideo(boolean showSaveVideo) {
        this.showSaveVideo = showSaveVideo;
    }

    public String getVideoDownloadUrl() {
        return videoDownloadUrl;
    }

    /**
     * Sets only the seven basic strings; memberId, share_config, video_staus and the video fields
     * stay null.
     */
    public ShareModel(String file_id, String title, String desc, String coverImageUrl, String shareUrl, String inform_url, String id) {
        this.file_id = file_id;
        this.title = title;
        this.desc = desc;
        this.coverImageUrl = coverImageUrl;
        this.shareUrl = shareUrl;
        this.inform_url = inform_url;
        this.id = id;
    }

    public ShareModel(String file_id, String title, String desc, String coverImageUrl, String shareUrl, String inform_url, String id, ShareConfigModel share_config) {
        // Example: this call becomes the 10-argument one with memberId and video_staus null, which
        // then passes false, null, null, null, null on to the 15-argument constructor.
        this(file_id, title, desc, coverImageUrl, shareUrl, inform_url, id, null, share_config, null);
    }

    public ShareModel(String file_id, String title, String desc, String coverImageUrl, String shareUrl, String inform_url, String id, String memberId, ShareConfigModel share_config, ShareVideoStatusModel video_staus) {
        // Adds showSaveVideo false and nulls for videoDownloadUrl, duration, width and height
        // before reaching the full constructor.
        this(file_id, title, desc, coverImageUrl, shareUrl, inform_url, id, memberId, share_config, video_staus, false, null, null, null, null);
    }

    public ShareModel(String file_id, String title, String desc, String coverImageUrl, String shareUrl, String inform_url, String id, String memberId, ShareConfigModel share_config, ShareVideoStatusModel video_staus, String category_id) {
        // Java requires the delegating call to come first. category_id is set after the whole
        // chain has run, so nothing in the chain overwrites it.
        this(file_id, title, desc, coverImageUrl, shareUrl, inform_url, id, memberId, share_config, video_staus);
        this.category_id = category_id;
    }

    /**
     * Assigns every field except category_id, justShare and the four other show flags. The
     * showSaveVideo value passed here overrides the false initializer because field initializers
     * run first.
     */
    public ShareModel(String file_id, String title, String desc, String coverImageUrl, String shareUrl, String inform_url, String id, String memberId, ShareConfigModel share_config, ShareVideoStatusModel video_staus, boolean showSaveVideo, String videoDownloadUrl, String duration,String width,String height) {
        this.file_id = file_id;
        this.title = title;
        this.desc = desc;
        this.coverImageUrl = coverImageUrl;
        this.shareUrl = shareUrl;
        this.inform_url = inform_url;
        this.id = id;
        this.memberId = memberId;
        this.share_config = share_config;
        this.video_staus = video_staus;
        this.showSaveVideo = showSaveVideo;
        this.videoDownloadUrl = videoDownloadUrl;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    /**
     * These stay strings with no setters; no numeric parsing happens here.
     */
    private String duration;
    private String height;
    private String width;
    public String getDuration() {
        return duration;
    }
    public String getHeight() {
        return height;
    }
    public String getWidth() {
        return width;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getInform_url() {
        return inform_url;
    }

    public String getId() {
        return id;
    }

    public ShareConfigModel getShare_config() {
        return share_config;
    }

    public void setShare_config(ShareConfigModel share_config) {
        this.share_config = share_config;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setInform_url(String inform_url) {
        this.inform_url = inform_url;
    }


    public void setId(String id) {
        this.id = id;
    }

    private String id;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    private String memberId;
    private ShareVideoStatusModel video_staus;

    public ShareVideoStatusModel getVideo_staus() {
        return video_staus;
    }

    public void setVideo_staus(ShareVideoStatusModel video_staus) {
        this.video_staus = video_staus;
    }

    /**
     * Example: a null or "" category_id gives "", and any other value comes back unchanged.
     */
    public String getCategory_id() {
        return TextUtils.isEmpty(category_id) ? "" : category_id;
    }

    /**
     * Starts false and changes only through setJustShare.
     */
    public boolean isJustShare() {
        return justShare;
    }

    public void setJustShare(boolean justShare) {
        this.justShare = justShare;
    }
}
