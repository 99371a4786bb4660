/*
 * Mutable record built by setting fields one by one. Each getter returns its field unchanged, and
 * no setter validates, converts or rejects input. Unset ints read as 0 and unset Strings as null,
 * so a record sent without some setters still carries those defaults.
 */
package com.lanmerio.ypcommondefinemodule.model;

/**
 * An analytics record of an action (cmd) on a video or a channel.
 */
public class ReportModel {
    /**
     * Every int field (cmd, channel, from, duration, page, direct) starts at 0, which a reader
     * cannot tell apart from an explicit 0.
     */
    private int cmd;
    private String pv_id;
    private int channel;
    /**
     * video_id and video_ids are separate Strings. Nothing here joins ids into video_ids or splits
     * them out, so callers pass the final text.
     */
    private String video_id;
    private String video_ids;
    private int from;
    /**
     * The only camel-case field name here; the rest use snake_case.
     */
    private String categoryId;
    /**
     * is_success, first_login and is_click are Strings rather than booleans, so each stores
     * whatever text the caller sets, including null.
     */
    private String is_success;
    private int duration;
    private int page;
    private int direct;
    private String publisher_id;
    private String member_id;
    private String first_login;
    private String is_click;
    private String activity;
    private String msg_id;
    /**
     * type and url are free Strings, independent of cmd; nothing here ties their content to the
     * action.
     */
    private String type;
    private String url;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getPv_id() {
        return pv_id;
    }

    public void setPv_id(String pv_id) {
        this.pv_id = pv_id;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_ids() {
        return video_ids;
    }

    public void setVideo_ids(String video_ids) {
        this.video_ids = video_ids;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getIs_success() {
        return is_success;
    }

    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public String getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(String publisher_id) {
        this.publisher_id = publisher_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getFirst_login() {
        return first_login;
    }

    public void setFirst_login(String first_login) {
        this.first_login = first_login;
    }

    public String getIs_click() {
        return is_click;
    }

    public void setIs_click(String is_click) {
        this.is_click = is_click;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
