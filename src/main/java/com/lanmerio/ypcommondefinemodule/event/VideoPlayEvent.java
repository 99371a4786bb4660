/*
 * Describes a change in video playback: a VideoState, the video, file and category ids, and an
 * optional VideoPlayExtraParam. The nested VideoPlayExtraParam groups the playback context:
 * position and duration, publisher id, the action behind the play, whether it came from a push,
 * and the page type. A second constructor of it adds playFrom and recFrom by first delegating to
 * the six-argument one. The extra param can be given at construction or attached later through
 * setVideoExtraParam, so getExtraParam returns null until one is set.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class VideoPlayEvent {

    /**
     * Static nested class, so it can be created on its own without an enclosing VideoPlayEvent and
     * attached afterward.
     */
    public static class VideoPlayExtraParam {

        public enum VideoPlayActionType {
            kVPATNormal,
            kVPATClickReplay,
            kVPATAutoReplay,
        };

        public enum VideoPlayPageType {

            // 首页列表的播放
            kVPPTHomeListPage,

            // 小视频页的播放
            kVPPTSmallVideoDetailPage,

            // 普通的视频详情页。
            kVPPTNormalVideoDetailPage,

            // 宽视频列表的播放
            kVPPTNormalWideoVideoPage,

        };

        VideoPlayActionType action;
        private boolean isFromPush = false;
        private int currentPosition = 0;
        private int duration = 0;
        private String publisherId;
        VideoPlayPageType pageType;
        private String playFrom;
        private int recFrom;

        /**
         * Duration comes before currentPosition in the parameters, the reverse of the field order;
         * with this constructor playFrom stays null and recFrom stays 0.
         */
        public VideoPlayExtraParam(int duration, int currentPosition, String publisherId, VideoPlayActionType action,
                                   boolean isFromPush, VideoPlayPageType pageType) {
            this.currentPosition = currentPosition;
            this.duration = duration;
            this.action = action;
            this.isFromPush = isFromPush;
            this.publisherId = publisherId;
            this.pageType = pageType;
        }

        public VideoPlayExtraParam(int duration, int currentPosition, String publisherId, VideoPlayActionType action,
                                   boolean isFromPush, VideoPlayPageType pageType, String playFrom, int recFrom) {
            // Delegates so the six shared fields are set in one place, then fills in the two
            // source fields.
            this(duration, currentPosition, publisherId, action, isFromPush, pageType);
            this.playFrom = playFrom;
            this.recFrom = recFrom;
        }

        public String getPlayFrom() {
            return playFrom;
        }

        public int getRecFrom() {
            return recFrom;
        }

        public VideoPlayActionType getVideoPlayActionType() {return action;}

        /**
         * The only setter in the class, letting the action change after construction, for example
         * from kVPATNormal to kVPATAutoReplay.
         */
        public void setVideoPlayActionType(VideoPlayActionType type) {action = type;}

        public boolean isFromPush() {
            return isFromPush;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public int getDuration() {
            return duration;
        }

        public String getPublisherId() {
            return publisherId;
        }

        public VideoPlayPageType getPageType() {
            return pageType;
        }
    }

    public enum VideoState {

        kVideoStateUnknown,
        kVideoStatePrepare,
        kVideoStatePaused,
        kVideoStateReplayStart,
        kVideoStateComplete,
        kVideoStateResume,
    };

    /**
     * Defaults to kVideoStateUnknown, but both constructors overwrite it with the given value,
     * including null.
     */
    private VideoState mVS = VideoState.kVideoStateUnknown;

    private String videoId;

    private String mFileId;

    private String categoryId;

    private VideoPlayExtraParam extraParam;

    /**
     * Leaves extraParam null; attach one later with setVideoExtraParam when needed.
     */
    public VideoPlayEvent(VideoState vs, String videoId, String fileId,
                          String categoryId) {

        this.mVS = vs;
        this.videoId = videoId;
        this.mFileId = fileId;
        this.categoryId = categoryId;
    }

    public VideoPlayEvent(VideoState vs, String videoId, String fileId, String categoryId, VideoPlayExtraParam ext) {
        this.mVS = vs;
        this.videoId = videoId;
        this.mFileId = fileId;
        this.categoryId = categoryId;
        this.extraParam = ext;
    }

    public void setVideoExtraParam(VideoPlayExtraParam ep) {

        this.extraParam = ep;
    }

    public VideoState getVideoState() {

        return mVS;
    }

    public String getFileId() {

        return mFileId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public VideoPlayExtraParam getExtraParam() {

        return extraParam;
    }
}
