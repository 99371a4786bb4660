/*
 * Mutable holder for an integer confirm flag, a success toast text and an optional ConfirmInfoBean
 * with nickname, avatar, two description strings and a URL. Every field has a plain getter and
 * setter, and no method derives or checks anything.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class PtModel {

    /**
     * Kept as a raw int; nothing here maps it to a boolean, so callers decide which values mean
     * confirmed.
     */
    private int is_confirm;
    /**
     * Null until set, so callers must check it before reading the nested fields.
     */
    private ConfirmInfoBean confirm_info;
    private String success_toast;

    public String getSuccess_toast() {
        return success_toast;
    }

    public void setSuccess_toast(String success_toast) {
        this.success_toast = success_toast;
    }

    public int getIs_confirm() {
        return is_confirm;
    }

    public void setIs_confirm(int is_confirm) {
        this.is_confirm = is_confirm;
    }

    public ConfirmInfoBean getConfirm_info() {
        return confirm_info;
    }

    public void setConfirm_info(ConfirmInfoBean confirm_info) {
        this.confirm_info = confirm_info;
    }

    /**
     * Static nested class, so its instances need no enclosing PtModel and can be built and filled
     * on their own.
     */
    public static class ConfirmInfoBean {

        private String nickname;
        private String avatar;
        private String desc;
        private String desc_red;
        private String url;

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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc_red() {
            return desc_red;
        }

        public void setDesc_red(String desc_red) {
            this.desc_red = desc_red;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
