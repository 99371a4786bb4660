package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in member (login, member info) and the members of user lists (fans, follows,
 * search results, address book).
 */
public class UserModel implements Serializable {

    private String id;
    @SerializedName("member_id")
    private String memberId;
    private String token;
    private String nickname;
    private String avatar;
    private String idiograph;
    private String birth;
    private SexEntity sex;
    private String telephone;
    private String name;
    private String distinguish;
    private String mark;
    private String teacher_id;
    private String invite_code;
    private String addressbook_name;
    private String auth_icon;
    private String level_icon;
    private int show_level;
    private int has_follow;
    private int has_register;
    private int has_read;
    private int has_wx;
    private String point;
    private String amount;
    private String wx_nickname;
    private int set_password;
    private int realname;
    private int apply_unbind_wx;
    private String wx_unbinding_interval_days;
    private int base_info_setting_status;
    private String coins_url;
    private String amount_url;
    private String format_total_amount;
    private String format_total_coins;
    private String reward_amount;
    private String coin_tips;
    private String gift_id;
    private int time;
    private int video_num;
    private int video_like_num;
    private int video_thumbs_num;
    private String video_watch_time_today;
    private String video_watch_time_tip;
    private JobModel job;
    private CityModel city;
    private QuickTask quick_task;
    @SerializedName("header_banner")
    private MemberInfoMenuModel headerBanner;
    private List<FindBannerItemModel> middle_banner;
    private List<NumShowConfig> num_show_config;
    @SerializedName("menu_config")
    private MenuConfig menuConfig;
    private int show_novice_guide;
    @SerializedName("novice_guide_config")
    private NoviceGuideConfigModel noviceGuideConfigModel;
    @SerializedName("continuous_login")
    private ContinuousLoginModel continuousLoginModel;
    @SerializedName("continuous_login_olduser")
    private ContinuousLoginModel continuousLoginOlduserModel;
    @SerializedName("task_tips")
    private TaskTipsModel taskTipsModel;

    public String getId() {
        return id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIdiograph() {
        return idiograph;
    }

    public void setIdiograph(String idiograph) {
        this.idiograph = idiograph;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public SexEntity getSex() {
        return sex;
    }

    public void setSex(SexEntity sex) {
        this.sex = sex;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getName() {
        return name;
    }

    public String getDistinguish() {
        return distinguish;
    }

    public String getMark() {
        return mark;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getAddressbook_name() {
        return addressbook_name;
    }

    public String getAuth_icon() {
        return auth_icon;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public int getShow_level() {
        return show_level;
    }

    public int getHas_follow() {
        return has_follow;
    }

    public int getHas_register() {
        return has_register;
    }

    public int getHas_read() {
        return has_read;
    }

    public void setHas_read(int has_read) {
        this.has_read = has_read;
    }

    public int getHas_wx() {
        return has_wx;
    }

    public void setHas_wx(int has_wx) {
        this.has_wx = has_wx;
    }

    public String getPoint() {
        return point;
    }

    public String getAmount() {
        return amount;
    }

    public String getWx_nickname() {
        return wx_nickname;
    }

    public int getSet_password() {
        return set_password;
    }

    public int getRealname() {
        return realname;
    }

    public int getApply_unbind_wx() {
        return apply_unbind_wx;
    }

    public String getWx_unbinding_interval_days() {
        return wx_unbinding_interval_days;
    }

    public int getBase_info_setting_status() {
        return base_info_setting_status;
    }

    public String getCoins_url() {
        return coins_url;
    }

    public String getAmount_url() {
        return amount_url;
    }

    public String getFormat_total_amount() {
        return format_total_amount;
    }

    public String getFormat_total_coins() {
        return format_total_coins;
    }

    public String getReward_amount() {
        return reward_amount;
    }

    public String getCoin_tips() {
        return coin_tips;
    }

    public String getGift_id() {
        return gift_id;
    }

    public int getTime() {
        return time;
    }

    public int getVideo_num() {
        return video_num;
    }

    public int getVideo_like_num() {
        return video_like_num;
    }

    public int getVideo_thumbs_num() {
        return video_thumbs_num;
    }

    public String getVideo_watch_time_today() {
        return video_watch_time_today;
    }

    public String getVideo_watch_time_tip() {
        return video_watch_time_tip;
    }

    public JobModel getJob() {
        return job;
    }

    public void setJob(JobModel job) {
        this.job = job;
    }

    public CityModel getCity() {
        return city;
    }

    public QuickTask getQuick_task() {
        return quick_task;
    }

    public MemberInfoMenuModel getHeaderBanner() {
        return headerBanner;
    }

    public List<FindBannerItemModel> getMiddle_banner() {
        return middle_banner;
    }

    public List<NumShowConfig> getNum_show_config() {
        return num_show_config;
    }

    public MenuConfig getMenuConfig() {
        return menuConfig;
    }

    public int getShow_novice_guide() {
        return show_novice_guide;
    }

    public NoviceGuideConfigModel getNoviceGuideConfigModel() {
        return noviceGuideConfigModel;
    }

    public ContinuousLoginModel getContinuousLoginModel() {
        return continuousLoginModel;
    }

    public ContinuousLoginModel getContinuousLoginOlduserModel() {
        return continuousLoginOlduserModel;
    }

    public TaskTipsModel getTaskTipsModel() {
        return taskTipsModel;
    }

    public boolean istHas_follow() {
        return has_follow == 1;
    }

    public void setHas_follow(int has_follow) {
        this.has_follow = has_follow;
    }

    public boolean getShowNoviceGuide() {
        return show_novice_guide == 1;
    }

    public boolean isShowLevel() {
        return show_level == 1;
    }

    public boolean isSetPassword() {
        return set_password == 1;
    }

    public boolean isRealname() {
        return realname == 1;
    }

    public boolean isApplyUnbindWx() {
        return apply_unbind_wx == 1;
    }

    public String getVideoWatchTimeTip() {
        return video_watch_time_tip;
    }

    public static class SexEntity implements Serializable {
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
    }

    public static class QuickTask implements Serializable {
        private String tip;
        private String coin_url;
        private int type;
        private String coin_num;
        private String url;

        public String getTip() {
            return tip;
        }

        public String getCoin_num() {
            return coin_num;
        }

        public String getUrl() {
            return url;
        }

        public String getCoin_url() {
            return coin_url;
        }

        public int getType() {
            return type;
        }
    }

    public static class NumShowConfig implements Serializable {
        private int tab_id;
        private int num;
        private String name;
        private String url;

        public int getTab_id() {
            return tab_id;
        }

        public int getNum() {
            return num;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
