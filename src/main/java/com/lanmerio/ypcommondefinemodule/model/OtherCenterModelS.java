/*
 * Carries one member's account data (ids, nicknames, avatar, follower, fan and video counts,
 * follow status and a nested Sex value) and turns some raw fields into display values. Empty
 * counts fall back to "0", the invite code to "" and the follow status to a button label. It
 * implements Parcelable so instances can be passed through a Bundle or Intent: writeToParcel and
 * the Parcel constructor walk the same fields in the same order, and Sex does the same for its two
 * strings. Getters never change state; only the setters and the Parcel constructor write fields.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class OtherCenterModelS  implements Parcelable{
    private String id;
    private String status;
    private String is_mp;
    private String origin;
    private String source;
    private String is_original;
    private String create_time;
    private String birth;
    private String status_desc;
    private String source_desc;
    private int has_wx;
    private String nickname;
    private String wx_nickname;
    private String avatar;
    private String follow_num;
    private String fan_num;
    private String pupil_num;
    private String idiograph;
    private String is_realname;
    /**
     * Read through isSelf(), which is true only for 1; the default 0 and any other value mean
     * false.
     */
    private int is_self;
    private String user_inform_url;
    private int video_thumbs_num;
    private int video_num;
    private int video_like_num;
    private String invite_code;
    /**
     * Both hasFollow() and getAttentionText() treat 1 and 2 as followed; 0 and every other value
     * fall to the unfollowed case.
     */
    private int follow_status;
    private int show_num;
    private String zodiac;
    private String age;
    private int is_auth;
    private String auth_icon;
    /**
     * May be null; writeParcelable and readParcelable carry a null through the parcel as null.
     */
    private Sex sex;

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public String getAuth_icon() {
        return auth_icon;
    }

    public void setAuth_icon(String auth_icon) {
        this.auth_icon = auth_icon;
    }
    /**
     * Parcelable pair of name and id whose only constructor reads from a Parcel. It writes name
     * then id and reads them back in that order; swapping either side would return the id as the
     * name.
     */
    public static class Sex implements Parcelable {
        private String name;
        private String id;


        protected Sex(Parcel in) {
            name = in.readString();
            id = in.readString();
        }

        /**
         * Android looks up this static CREATOR field by name when readParcelable rebuilds a Sex;
         * newArray backs typed Sex arrays.
         */
        public static final Creator<Sex> CREATOR = new Creator<Sex>() {
            @Override
            public Sex createFromParcel(Parcel in) {
                return new Sex(in);
            }

            @Override
            public Sex[] newArray(int size) {
                return new Sex[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(id);
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }

    public String getZodiac() {
        return zodiac;
    }

    public String getAge() {
        return age;
    }

    public Sex getSex() {
        return sex;
    }

    /**
     * Leaves every string null and every int 0, so a fresh instance reports "0" counts, an empty
     * invite code and the unfollowed label.
     */
    public OtherCenterModelS() {
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_mp() {
        return is_mp;
    }

    public String getOrigin() {
        return origin;
    }

    public String getSource() {
        return source;
    }

    public String getIs_original() {
        return is_original;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getBirth() {
        return birth;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getSource_desc() {
        return source_desc;
    }

    public int getHas_wx() {
        return has_wx;
    }

    public String getNickname() {
        return nickname;
    }

    public String getWx_nickname() {
        return wx_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFan_num() {
        // Null and "" both become "0"; any other text, even non-numeric, is returned as stored. An
        // empty value passed to setFanNum therefore reads back as "0".
        return TextUtils.isEmpty(fan_num) ? "0" : fan_num;
    }
    public void setFanNum(String num) {
        this.fan_num = num;
    }

    public String getPupil_num() {
        return TextUtils.isEmpty(pupil_num) ? "0" : pupil_num;
    }

    public String getIs_realname() {
        return is_realname;
    }

    public boolean isSelf() {
        return is_self == 1;
    }

    public String getUser_inform_url() {
        return user_inform_url;
    }

    public int getVideo_thumbs_num() {
        return video_thumbs_num;
    }

    public int getVideo_num() {
        return video_num;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    public int getVideo_like_num() {
        return video_like_num;
    }

    public String getFollow_num() {
        return TextUtils.isEmpty(follow_num)?"0":follow_num;
    }

    public String getIdiograph() {
        return idiograph;
    }

    public String getInvite_code() {
        // Turns a null invite code into "" so callers can display or concatenate it without a null
        // check.
        return TextUtils.isEmpty(invite_code)?"":invite_code;
    }

    public String getAttentionText() {
        // Example: follow_status 1 gives "已关注", 2 gives "互相关注", and 0 or 3 gives "+  关注", with
        // both spaces kept as written.
        return 1 == follow_status ? "已关注" : 2 == follow_status ? "互相关注" : "+  关注";
    }

    public boolean hasFollow() {
        return follow_status == 1 || follow_status == 2;
    }

    /**
     * Both hasFollow() and getAttentionText() read this one field, so a single call updates both.
     */
    public void setFollowStatus(int followStatus) {
        follow_status = followStatus;
    }

    public boolean showNum() {
        return show_num == 1;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so no CONTENTS_FILE_DESCRIPTOR flag is
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels are positional. Each write here must match the read at the same step in
        // OtherCenterModelS(Parcel), with writeString paired to readString and writeInt to
        // readInt. Adding, removing or reordering a field on only one side shifts every later
        // value.
        dest.writeString(this.id);
        dest.writeString(this.status);
        dest.writeString(this.is_mp);
        dest.writeString(this.origin);
        dest.writeString(this.source);
        dest.writeString(this.is_original);
        dest.writeString(this.create_time);
        dest.writeString(this.birth);
        dest.writeString(this.status_desc);
        dest.writeString(this.source_desc);
        dest.writeInt(this.has_wx);
        dest.writeString(this.nickname);
        dest.writeString(this.wx_nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.follow_num);
        dest.writeString(this.fan_num);
        dest.writeString(this.pupil_num);
        dest.writeString(this.idiograph);
        dest.writeString(this.is_realname);
        dest.writeInt(this.is_self);
        dest.writeString(this.user_inform_url);
        dest.writeInt(this.video_thumbs_num);
        dest.writeInt(this.video_num);
        dest.writeInt(this.video_like_num);
        dest.writeString(this.invite_code);
        dest.writeInt(this.follow_status);
        dest.writeInt(this.show_num);
        dest.writeString(this.zodiac);
        dest.writeString(this.age);
        dest.writeInt(this.is_auth);
        dest.writeString(this.auth_icon);
        // Written last, so it is also read last; flags are passed on to the nested write.
        dest.writeParcelable(this.sex, flags);
    }

    /**
     * Mirrors writeToParcel step by step. For example, the eleventh value is has_wx as an int, and
     * reading it with readString would misalign everything after it.
     */
    protected OtherCenterModelS(Parcel in) {
        this.id = in.readString();
        this.status = in.readString();
        this.is_mp = in.readString();
        this.origin = in.readString();
        this.source = in.readString();
        this.is_original = in.readString();
        this.create_time = in.readString();
        this.birth = in.readString();
        this.status_desc = in.readString();
        this.source_desc = in.readString();
        this.has_wx = in.readInt();
        this.nickname = in.readString();
        this.wx_nickname = in.readString();
        this.avatar = in.readString();
        this.follow_num = in.readString();
        this.fan_num = in.readString();
        this.pupil_num = in.readString();
        this.idiograph = in.readString();
        this.is_realname = in.readString();
        this.is_self = in.readInt();
        this.user_inform_url = in.readString();
        this.video_thumbs_num = in.readInt();
        this.video_num = in.readInt();
        this.video_like_num = in.readInt();
        this.invite_code = in.readString();
        this.follow_status = in.readInt();
        this.show_num = in.readInt();
        this.zodiac = in.readString();
        this.age = in.readString();
        this.is_auth = in.readInt();
        this.auth_icon = in.readString();
        // Sex's class loader is passed so the nested Parcelable class can be resolved while
        // reading.
        this.sex = in.readParcelable(Sex.class.getClassLoader());
    }

    /**
     * Android finds this static field by name when unparcelling; createFromParcel hands the parcel
     * to the protected constructor above.
     */
    public static final Creator<OtherCenterModelS> CREATOR = new Creator<OtherCenterModelS>() {
        @Override
        public OtherCenterModelS createFromParcel(Parcel source) {
            return new OtherCenterModelS(source);
        }

        @Override
        public OtherCenterModelS[] newArray(int size) {
            return new OtherCenterModelS[size];
        }
    };
}
