/*
 * Models a paged list of user records: PagerBean carries the paging counters, pv_id is a single
 * string, and items is a list of ItemsBean rows. Unannotated fields bind by their own names under
 * Gson's default naming; formatCreateTime is the only field renamed, from format_create_time.
 * Every nested type implements Serializable, including the empty CityBean, ProvinceBean and
 * JobBean, so the whole graph can be written with Java serialization. Besides plain accessors,
 * ItemsBean keeps one derived value, last_follow_status, which is filled lazily from follow_status
 * the first time it is read.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 粉丝关注列表
 */

public class FollowInfoModel implements Serializable{

    /**
     * Paging state for this page of items; it is null when the payload has no pager object, so
     * check it before reading has_more.
     */
    private PagerBean pager;
    /**
     * Copied as-is from the pv_id key; nothing in this class reads or interprets it.
     */
    private String pv_id;
    /**
     * Elements keep the JSON array order; an empty array gives an empty list, while a missing key
     * leaves the field null.
     */
    private List<ItemsBean> items;

    public PagerBean getPager() {
        return pager;
    }

    public void setPager(PagerBean pager) {
        this.pager = pager;
    }

    public String getPv_id() {
        return pv_id;
    }

    public void setPv_id(String pv_id) {
        this.pv_id = pv_id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * model.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Stores the given list reference, so later changes to that list show through here.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Builds on PagerBean.toString and the list's own toString, which calls ItemsBean.toString for
     * each element, so the output grows with the number of items.
     */
    @Override
    public String toString() {
        return "FollowInfoModel{" +
                "pager=" + pager +
                ", pv_id='" + pv_id + '\'' +
                ", items=" + items +
                '}';
    }

    /**
     * No serialVersionUID is declared here or on the other Serializable types in this file, so the
     * runtime derives one from each class's shape, and any field change stops earlier serialized
     * instances from being read.
     */
    public static class PagerBean implements Serializable{
        /**
         * Quotes current_page and page_size because they are strings; has_more and total print as
         * plain ints.
         */
        @Override
        public String toString() {
            return "PagerBean{" +
                    "current_page='" + current_page + '\'' +
                    ", page_size='" + page_size + '\'' +
                    ", has_more=" + has_more +
                    ", total=" + total +
                    '}';
        }

        /**
         * current_page and page_size are strings, so arithmetic on them, such as computing the
         * next page number, needs a parse first.
         */
        private String current_page;
        private String page_size;
        /**
         * No boolean view is offered; getHas_more() returns the raw value, which is 0 when the key
         * is absent.
         */
        private int has_more;
        private int total;

        public String getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(String current_page) {
            this.current_page = current_page;
        }

        public String getPage_size() {
            return page_size;
        }

        public void setPage_size(String page_size) {
            this.page_size = page_size;
        }

        public int getHas_more() {
            return has_more;
        }

        public void setHas_more(int has_more) {
            this.has_more = has_more;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * One user row. Numeric-looking values such as amount, point, follow_num and fan_num are held
     * as strings, while total_amount and all_amount are doubles and has_wx, has_input_invite_code
     * and irregularity_freeze are ints, so the field types decide what parsing a caller needs.
     */
    public static class ItemsBean implements Serializable{
        /**
         * Has no annotation and a camelCase name, so Gson fills it only from a key spelled
         * mAttentionText; otherwise it stays null until setmAttentionText is called.
         */
        private String mAttentionText;

        public String getmAttentionText() {
            return mAttentionText;
        }

        public void setmAttentionText(String mAttentionText) {
            this.mAttentionText = mAttentionText;
        }

        /**
         * The only renamed field in ItemsBean; it has a getter but no setter, so only
         * deserialization or reflection sets it.
         */
        @SerializedName("format_create_time")
        private String formatCreateTime;

        private String id;
        private String telephone;
        private String amount;
        private String point;
        private String status;
        /**
         * is_mp, is_original, is_realname and is_guide_watched are strings, not ints, so a test on
         * them must compare text rather than numbers.
         */
        private String is_mp;
        private String origin;
        private String source;
        /**
         * total_amount and all_amount are doubles; all_amount_format is a separate string that is
         * not derived from all_amount here.
         */
        private double total_amount;
        private String total_point;
        private String is_original;
        /**
         * Both create_time and formatCreateTime are kept, and neither is computed from the other
         * in this class.
         */
        private String create_time;
        private double all_amount;
        private String all_amount_format;
        private String birth;

        /**
         * city, province and job use classes with no fields, so Gson drops every property inside
         * those JSON objects; only whether each object was present or null survives.
         */
        private CityBean city;
        private ProvinceBean province;
        private JobBean job;
        private String status_desc;
        private String source_desc;
        private int has_wx;
        private String nickname;
        private String wx_nickname;
        private String avatar;
        /**
         * Unlike city, province and job, sex keeps its id and name strings.
         */
        private SexBean sex;
        private String age;
        private String job_id;
        private String city_id;
        private String teacher_id;
        private String teacher_bind_time;
        private String distinguish;
        private String level;
        private String sign_in_time;
        private String sign_in_day;
        private String freeze_time;
        private String follow_num;
        private String fan_num;
        private String pupil_num;
        private String device;
        private String last_active_time;
        private String idiograph;
        private String is_realname;
        private String experience;
        private String irregularity_video_num;
        private String irregularity_freeze_to;
        private String watch_num;
        private String comment_num;
        private String position;
        private String is_guide_watched;
        private String invite_code;
        private int has_input_invite_code;
        private int irregularity_freeze;
        private String addressbook_name;

        public String getFormatCreateTime() {
            return formatCreateTime;
        }

        /**
         * A long read from follow_time; toString leaves it out.
         */
        private long follow_time;

        public long getFollow_time() {
            return follow_time;
        }

        public void setFollow_time(long follow_time) {
            this.follow_time = follow_time;
        }

        /**
         * Starts at -1, meaning no snapshot yet. When Gson builds ItemsBean through its implicit
         * no-argument constructor, the initializer runs, so -1 holds unless the JSON itself has a
         * last_follow_status key.
         */
        private int last_follow_status = -1;

        /**
         * Captures follow_status on the first read and returns that snapshot afterwards. For
         * example, if follow_status is 1, the first call stores and returns 1; after
         * setFollow_status(0) this still returns 1, so comparing the two getters shows the status
         * changed since the first read. If follow_status is itself -1, nothing sticks, and each
         * call copies it again.
         */
        public int getLast_follow_status() {
            if (last_follow_status == -1) {
                last_follow_status = follow_status;
            }
            return last_follow_status;
        }

        /**
         * Setting -1 clears the snapshot, so the next getLast_follow_status() copies follow_status
         * afresh; any other value replaces the snapshot outright.
         */
        public void setLast_follow_status(int last_follow_status) {
            this.last_follow_status = last_follow_status;
        }

        private int follow_status;

        public int getFollow_status() {
            return follow_status;
        }

        /**
         * Changing this after getLast_follow_status() has run does not update the snapshot; only a
         * read made while the snapshot is -1 picks up the new value.
         */
        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        /**
         * A raw int with no boolean helper; it is 0 when the key is missing.
         */
        private int has_read;

        public int getHas_read() {
            return has_read;
        }

        public void setHas_read(int has_read) {
            this.has_read = has_read;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIs_mp() {
            return is_mp;
        }

        public void setIs_mp(String is_mp) {
            this.is_mp = is_mp;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public double getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(double total_amount) {
            this.total_amount = total_amount;
        }

        public String getTotal_point() {
            return total_point;
        }

        public void setTotal_point(String total_point) {
            this.total_point = total_point;
        }

        public String getIs_original() {
            return is_original;
        }

        public void setIs_original(String is_original) {
            this.is_original = is_original;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public double getAll_amount() {
            return all_amount;
        }

        public void setAll_amount(double all_amount) {
            this.all_amount = all_amount;
        }

        public String getAll_amount_format() {
            return all_amount_format;
        }

        public void setAll_amount_format(String all_amount_format) {
            this.all_amount_format = all_amount_format;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public CityBean getCity() {
            return city;
        }

        public void setCity(CityBean city) {
            this.city = city;
        }

        public ProvinceBean getProvince() {
            return province;
        }

        public void setProvince(ProvinceBean province) {
            this.province = province;
        }

        public JobBean getJob() {
            return job;
        }

        public void setJob(JobBean job) {
            this.job = job;
        }

        public String getStatus_desc() {
            return status_desc;
        }

        public void setStatus_desc(String status_desc) {
            this.status_desc = status_desc;
        }

        public String getSource_desc() {
            return source_desc;
        }

        public void setSource_desc(String source_desc) {
            this.source_desc = source_desc;
        }

        public int getHas_wx() {
            return has_wx;
        }

        public void setHas_wx(int has_wx) {
            this.has_wx = has_wx;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getWx_nickname() {
            return wx_nickname;
        }

        public void setWx_nickname(String wx_nickname) {
            this.wx_nickname = wx_nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public SexBean getSex() {
            return sex;
        }

        public void setSex(SexBean sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getJob_id() {
            return job_id;
        }

        public void setJob_id(String job_id) {
            this.job_id = job_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getTeacher_bind_time() {
            return teacher_bind_time;
        }

        public void setTeacher_bind_time(String teacher_bind_time) {
            this.teacher_bind_time = teacher_bind_time;
        }

        public String getDistinguish() {
            return distinguish;
        }

        public void setDistinguish(String distinguish) {
            this.distinguish = distinguish;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getSign_in_time() {
            return sign_in_time;
        }

        public void setSign_in_time(String sign_in_time) {
            this.sign_in_time = sign_in_time;
        }

        public String getSign_in_day() {
            return sign_in_day;
        }

        public void setSign_in_day(String sign_in_day) {
            this.sign_in_day = sign_in_day;
        }

        public String getFreeze_time() {
            return freeze_time;
        }

        public void setFreeze_time(String freeze_time) {
            this.freeze_time = freeze_time;
        }

        public String getFollow_num() {
            return follow_num;
        }

        public void setFollow_num(String follow_num) {
            this.follow_num = follow_num;
        }

        public String getFan_num() {
            return fan_num;
        }

        public void setFan_num(String fan_num) {
            this.fan_num = fan_num;
        }

        public String getPupil_num() {
            return pupil_num;
        }

        public void setPupil_num(String pupil_num) {
            this.pupil_num = pupil_num;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getLast_active_time() {
            return last_active_time;
        }

        public void setLast_active_time(String last_active_time) {
            this.last_active_time = last_active_time;
        }

        public String getIdiograph() {
            return idiograph;
        }

        public void setIdiograph(String idiograph) {
            this.idiograph = idiograph;
        }

        public String getIs_realname() {
            return is_realname;
        }

        public void setIs_realname(String is_realname) {
            this.is_realname = is_realname;
        }

        public String getExperience() {
            return experience;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public String getIrregularity_video_num() {
            return irregularity_video_num;
        }

        public void setIrregularity_video_num(String irregularity_video_num) {
            this.irregularity_video_num = irregularity_video_num;
        }

        public String getIrregularity_freeze_to() {
            return irregularity_freeze_to;
        }

        public void setIrregularity_freeze_to(String irregularity_freeze_to) {
            this.irregularity_freeze_to = irregularity_freeze_to;
        }

        public String getWatch_num() {
            return watch_num;
        }

        public void setWatch_num(String watch_num) {
            this.watch_num = watch_num;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getIs_guide_watched() {
            return is_guide_watched;
        }

        public void setIs_guide_watched(String is_guide_watched) {
            this.is_guide_watched = is_guide_watched;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public int getHas_input_invite_code() {
            return has_input_invite_code;
        }

        public void setHas_input_invite_code(int has_input_invite_code) {
            this.has_input_invite_code = has_input_invite_code;
        }

        public int getIrregularity_freeze() {
            return irregularity_freeze;
        }

        public void setIrregularity_freeze(int irregularity_freeze) {
            this.irregularity_freeze = irregularity_freeze;
        }

        public String getAddressbook_name() {
            return addressbook_name;
        }

        public void setAddressbook_name(String addressbook_name) {
            this.addressbook_name = addressbook_name;
        }

        /**
         * The empty types back city, province and job. They must stay Serializable, because a
         * non-serializable, non-null field would make serializing an ItemsBean fail with
         * NotSerializableException.
         */
        public static class CityBean implements Serializable{
        }

        public static class ProvinceBean implements Serializable{
        }

        public static class JobBean implements Serializable{
        }

        /**
         * The only nested type here with content; its toString quotes both strings and is what
         * ItemsBean.toString prints for sex.
         */
        public static class SexBean implements Serializable{

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public String toString() {
                return "SexBean{" +
                        "id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        '}';
            }
        }

        /**
         * Lists the JSON-backed fields plus follow_status and has_read, but leaves out
         * mAttentionText, formatCreateTime, follow_time and last_follow_status, so those never
         * appear in its output. point prints without quotes although it is a String. city,
         * province and job print as Object's default class-name-and-hash text because their
         * classes define no toString.
         */
        @Override
        public String toString() {
            return "ItemsBean{" +
                    "id='" + id + '\'' +
                    ", telephone='" + telephone + '\'' +
                    ", amount='" + amount + '\'' +
                    ", point=" + point +
                    ", status='" + status + '\'' +
                    ", is_mp='" + is_mp + '\'' +
                    ", origin='" + origin + '\'' +
                    ", source='" + source + '\'' +
                    ", total_amount=" + total_amount +
                    ", total_point='" + total_point + '\'' +
                    ", is_original='" + is_original + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", all_amount=" + all_amount +
                    ", all_amount_format='" + all_amount_format + '\'' +
                    ", birth='" + birth + '\'' +
                    ", city=" + city +
                    ", province=" + province +
                    ", job=" + job +
                    ", status_desc='" + status_desc + '\'' +
                    ", source_desc='" + source_desc + '\'' +
                    ", has_wx=" + has_wx +
                    ", nickname='" + nickname + '\'' +
                    ", wx_nickname='" + wx_nickname + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", sex=" + sex +
                    ", age='" + age + '\'' +
                    ", job_id='" + job_id + '\'' +
                    ", city_id='" + city_id + '\'' +
                    ", teacher_id='" + teacher_id + '\'' +
                    ", teacher_bind_time='" + teacher_bind_time + '\'' +
                    ", distinguish='" + distinguish + '\'' +
                    ", level='" + level + '\'' +
                    ", sign_in_time='" + sign_in_time + '\'' +
                    ", sign_in_day='" + sign_in_day + '\'' +
                    ", freeze_time='" + freeze_time + '\'' +
                    ", follow_num='" + follow_num + '\'' +
                    ", fan_num='" + fan_num + '\'' +
                    ", pupil_num='" + pupil_num + '\'' +
                    ", device='" + device + '\'' +
                    ", last_active_time='" + last_active_time + '\'' +
                    ", idiograph='" + idiograph + '\'' +
                    ", is_realname='" + is_realname + '\'' +
                    ", experience='" + experience + '\'' +
                    ", irregularity_video_num='" + irregularity_video_num + '\'' +
                    ", irregularity_freeze_to='" + irregularity_freeze_to + '\'' +
                    ", watch_num='" + watch_num + '\'' +
                    ", comment_num='" + comment_num + '\'' +
                    ", position='" + position + '\'' +
                    ", is_guide_watched='" + is_guide_watched + '\'' +
                    ", invite_code='" + invite_code + '\'' +
                    ", has_input_invite_code=" + has_input_invite_code +
                    ", irregularity_freeze=" + irregularity_freeze +
                    ", addressbook_name='" + addressbook_name + '\'' +
                    ", follow_status=" + follow_status +
                    ", has_read=" + has_read +
                    '}';
        }
    }
}
