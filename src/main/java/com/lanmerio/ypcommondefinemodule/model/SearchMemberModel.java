/*
 * Holds one user search result: profile strings, a Sex sub-object and that user's VideoItemModel
 * list, with both classes extending BaseSerialModel. Only has_follow and idiograph have setters,
 * so these are the values callers can change after loading.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.os.Parcel;

import java.util.List;

/**
 * 搜索相关用户模型
 */

public class SearchMemberModel extends BaseSerialModel {
    private String id;
    private String avatar;
    private String nickname;
    private String invite_code;
    private Sex sex;
    private String idiograph;
    private int has_follow;
    private List<VideoItemModel> video_list;


    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public Sex getSex() {
        return sex;
    }

    public List<VideoItemModel> getVideo_list() {
        return video_list;
    }

    public int getHas_follow() {
        return has_follow;
    }
    public void setHas_follow(int has_follow) {
        this.has_follow = has_follow;
    }

    /**
     * Any non-zero has_follow counts as followed, while getHas_follow returns the raw int.
     */
    public boolean isHas_follow() {
        return has_follow != 0;
    }

    public String getIdiograph() {
        return idiograph;
    }

    public void setIdiograph(String idiograph) {
        this.idiograph = idiograph;
    }

    public static class Sex extends BaseSerialModel {
        private String id;
        private String name;

        /**
         * Reads id and then name from a Parcel, so whatever wrote it must emit those two strings
         * in that order.
         */
        protected Sex(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
        }

        public String getName() {
            return name;
        }
    }
}
