/*
 * Public, mutable String fields without getters; each stays null until assigned. Any holder of the
 * instance can overwrite a field, and every other holder then sees the change. Field names keep
 * their snake_case form, including income_10200.
 */
package com.lanmerio.ypcommondefinemodule.model;

/**
 * The start config's page addresses, one per UrlUtils.UrlType, named as the type in lower case.
 */
public class H5UrlModel {
    public String income;
    public String point_center;
    public String complaint_advice;
    public String about_us;
    public String task;
    public String questions;
    public String message_center;
    public String user_agreement;
    public String convert_shop;
    public String suggest_friend_cover;
    public String suggest_friend_url;
    public String convert_log;
    public String guidebook;
    public String member_center;
    public String income_10200;
    public String shoot_get_amount;
    public String my_level;
    public String bind_detail;
    public String video_task;
    public String how_to_make;
    public String account_need_real_name;
    public String comment_rules;
    public String invite_friend;
}
