/*
 * Holds one video's server data and the app's local state for it, plus three pieces of behaviour.
 * getAddressUrl picks a play url from the nested quality entries, syncAttribute broadcasts a
 * change over the greenrobot EventBus default instance, and equals and hashCode make identity
 * follow file_id. Many server flags are ints with paired setters: one takes the raw int and one
 * takes a boolean that stores 1 or 0, and the has-helpers read them back as true only for 1. The
 * class and every nested type are Serializable, so any new field type must be Serializable too.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.lanmerio.ypcommondefinemodule.event.VideoModelSyncEvent;

import java.io.Serializable;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * One video of a feed or list, as the server sends it. The local flags below the JSON fields
 * (push origin, exposure, watch time, ad slot) are set by the app.
 */
public class VideoItemModel implements Serializable {

    /**
     * id and file_id are distinct; equality and hashing use only file_id.
     */
    private String id;
    private String file_id;
    private String title;
    private String cover_image;
    private String first_cover_image;
    /**
     * These arrive as strings, so callers must parse them before any sizing or time arithmetic.
     */
    private String duration;
    private String width;
    private String height;
    private String status;
    private int type;
    private int category_id;
    private String member_id;
    private MemberEntity member;
    /**
     * Holds up to three quality entries; getAddressUrl reads it and copes with it, or any entry,
     * being null.
     */
    private AddressesEntity addresses;
    private String share_url;
    private String inform_url;
    private String download_url;
    private ShareConfigModel share_config;
    /**
     * thumbs_num and has_thumbs are updated by separate setters below, and changing one does not
     * change the other, so callers adjust both.
     */
    private int thumbs_num;
    private int has_thumbs;
    /**
     * A string count; formatted_comment_num is a separate display value that setComment_num does
     * not touch.
     */
    private String comment_num;
    private String formatted_comment_num;
    private int has_follow;
    private int has_like;
    private String collect_num;
    private String create_at;
    private String earnings_mark;
    private String share_num;
    private int watch_num;
    private String format_watch_num;
    private String formatted_date;
    private String mark;
    private List<GodComment> god_comments;
    private String can_republish;
    private String republish_desc;
    private List<String> reasons;
    private int is_today;
    private int is_original;
    private int origin;
    private int high_risk;
    private TagPlus tag_plus;
    /**
     * Has two getters, getRec_from and getRecFrom, which return the same field.
     */
    private int rec_from;

    // set by the app, not by the server
    private HomeAdvModel home_adv_model;
    /**
     * These local fields are not transient, so Java serialization carries them along with the
     * server data.
     */
    private AdvItemInfo advItemInfo;
    private boolean fromPush;
    private boolean exposed;
    private boolean delete;
    private boolean footer;
    /**
     * A long with no unit enforced here; it stays 0 until setWatchTimeStamp is called.
     */
    private long watchTimeStamp;

    /**
     * The play address of the best present quality: hd, then sd, then ld; "" when there is none.
     */
    public static String getAddressUrl(VideoItemModel model) {
        // A null model or a model without addresses yields the empty string rather than null, so
        // callers can use the result without a null check.
        if (model == null || model.addresses == null) {
            return "";
        }
        AddressesEntity a = model.addresses;
        // Choosing is by presence only. Example: hd null, sd and ld present picks sd; all three
        // null leaves e null. If hd exists with a null url, the result is the empty string even
        // when sd has a url.
        AddressEntity e = a.hd != null ? a.hd : (a.sd != null ? a.sd : a.ld);
        // A chosen entry with a null url, or no entry at all, also ends as the empty string.
        return e != null && e.url != null ? e.url : "";
    }

    /**
     * Tells the open screens that this video changed; attr says which attributes (1 comments,
     * 0x80/0x100 likes and counts).
     */
    public void syncAttribute(int attr) {
        // Posts a VideoModelSyncEvent holding this same instance to the default EventBus.
        // Subscribers registered for that event type receive the object itself and can read its
        // current fields.
        EventBus.getDefault().post(new VideoModelSyncEvent(this, attr));
    }

    public String getId() {
        return id;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getFirst_cover_image() {
        return first_cover_image;
    }

    public String getDuration() {
        return duration;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public MemberEntity getMember() {
        return member;
    }

    public AddressesEntity getAddresses() {
        return addresses;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getInform_url() {
        return inform_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public ShareConfigModel getShare_config() {
        return share_config;
    }

    public int getThumbs_num() {
        return thumbs_num;
    }

    public int getHas_thumbs() {
        return has_thumbs;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getFormatted_comment_num() {
        return formatted_comment_num;
    }

    public int getHas_follow() {
        return has_follow;
    }

    public int getHas_like() {
        return has_like;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getEarnings_mark() {
        return earnings_mark;
    }

    public String getShare_num() {
        return share_num;
    }

    public int getWatch_num() {
        return watch_num;
    }

    public String getFormat_watch_num() {
        return format_watch_num;
    }

    public String getFormatted_date() {
        return formatted_date;
    }

    public String getMark() {
        return mark;
    }

    public List<GodComment> getGod_comments() {
        return god_comments;
    }

    public String getCan_republish() {
        return can_republish;
    }

    public String getRepublish_desc() {
        return republish_desc;
    }

    public List<String> getReasons() {
        return reasons;
    }

    public int getIs_today() {
        return is_today;
    }

    public int getIs_original() {
        return is_original;
    }

    public int getOrigin() {
        return origin;
    }

    public int getHigh_risk() {
        return high_risk;
    }

    public TagPlus getTag_plus() {
        return tag_plus;
    }

    public int getRec_from() {
        return rec_from;
    }

    public HomeAdvModel getHome_adv_model() {
        return home_adv_model;
    }

    public int getRecFrom() {
        return rec_from;
    }

    public String getDownloadUrl() {
        return download_url;
    }

    public boolean hasThumbs() {
        return has_thumbs == 1;
    }

    /**
     * Stores 1 for true and 0 for false, so hasThumbs reads it back unchanged; thumbs_num is left
     * as it is.
     */
    public void setHas_thumbs(boolean hasThumbs) {
        this.has_thumbs = hasThumbs ? 1 : 0;
    }

    public void setThumbs_num(int thumbs_num) {
        this.thumbs_num = thumbs_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public boolean hasFollow() {
        return has_follow == 1;
    }

    /**
     * The boolean form stores 1 or 0. setHas_follow below stores the raw int, so a value like 2
     * set there makes hasFollow return false.
     */
    public void setHasFollow(boolean follow) {
        this.has_follow = follow ? 1 : 0;
    }

    public void setHas_follow(int has_follow) {
        this.has_follow = has_follow;
    }

    public boolean hasLike() {
        return has_like == 1;
    }

    /**
     * Uses the same 1-or-0 encoding as setHasFollow, while setHas_like keeps the raw int.
     */
    public void setHasLike(boolean like) {
        this.has_like = like ? 1 : 0;
    }

    public void setHas_like(int has_like) {
        this.has_like = has_like;
    }

    /**
     * True only when high_risk is exactly 1; there is no setter, so the value stays as parsed.
     */
    public boolean hasHighRisk() {
        return high_risk == 1;
    }

    /**
     * type, status and category_id can be overwritten locally, unlike most server fields.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setHome_adv_model(HomeAdvModel home_adv_model) {
        this.home_adv_model = home_adv_model;
    }

    public AdvItemInfo getAdvItemInfo() {
        return advItemInfo;
    }

    public void setAdvItemInfo(AdvItemInfo advItemInfo) {
        this.advItemInfo = advItemInfo;
    }

    public boolean isFromPush() {
        return fromPush;
    }

    public void setFromPush(boolean fromPush) {
        this.fromPush = fromPush;
    }

    /**
     * False on a fresh object; setExposed is its only writer apart from deserialization.
     */
    public boolean getExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isFooter() {
        return footer;
    }

    public void setFooter(boolean footer) {
        this.footer = footer;
    }

    public long getWatchTimeStamp() {
        return watchTimeStamp;
    }

    public void setWatchTimeStamp(long watchTimeStamp) {
        this.watchTimeStamp = watchTimeStamp;
    }

    /**
     * The same video is the same file: the lists drop rows already shown with removeAll. Items
     * without a file id (ads) are equal only to themselves.
     */
    @Override
    public boolean equals(Object o) {
        // Example: two parsed copies with file_id "a1" but different titles are equal, so a
        // HashSet keeps just one. x.equals(y) where x's file_id is null is false even if y's is
        // null too.
        return this == o || o instanceof VideoItemModel && file_id != null && file_id.equals(((VideoItemModel) o).file_id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal objects share a non-null file_id and therefore its hash,
        // and without one the identity hash matches the reference-only equality.
        return file_id != null ? file_id.hashCode() : super.hashCode();
    }

    /**
     * A read-only member summary, also used as the member of each GodComment.
     */
    public static class MemberEntity implements Serializable {
        private String id;
        private String nickname;
        private String avatar;
        private String auth_icon;
        private String idiograph;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAuth_icon() {
            return auth_icon;
        }

        public String getIdiograph() {
            return idiograph;
        }
    }

    /**
     * Any entry may be null; getAddressUrl is the only code here that chooses among them.
     */
    public static class AddressesEntity implements Serializable {
        private AddressEntity hd;
        private AddressEntity sd;
        private AddressEntity ld;

        public AddressEntity getHd() {
            return hd;
        }

        public AddressEntity getSd() {
            return sd;
        }

        public AddressEntity getLd() {
            return ld;
        }
    }

    /**
     * size and duration_origin are strings as sent; only url is read by getAddressUrl.
     */
    public static class AddressEntity implements Serializable {
        private String url;
        private String size;
        private String duration_origin;

        public String getUrl() {
            return url;
        }

        public String getSize() {
            return size;
        }

        public String getDuration_origin() {
            return duration_origin;
        }
    }

    /**
     * A read-only comment entry listed in god_comments, with its own inform_url and a
     * MemberEntity.
     */
    public static class GodComment implements Serializable {
        private String id;
        private String inform_url;
        private String icon;
        private String content;
        private MemberEntity member;

        public String getId() {
            return id;
        }

        public String getInform_url() {
            return inform_url;
        }

        public String getIcon() {
            return icon;
        }

        public String getContent() {
            return content;
        }

        public MemberEntity getMember() {
            return member;
        }
    }

    /**
     * getDisplay returns the raw int and isDisplay its form where only 1 means true; text and
     * color are unparsed strings.
     */
    public static class TagPlus implements Serializable {
        private int display;
        private String text;
        private String color;

        public int getDisplay() {
            return display;
        }

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        public boolean isDisplay() {
            return display == 1;
        }
    }
}
