/*
 * Gson model of an activity page config: an optional banner with entries, and a title bar with
 * left and right buttons. getEnable turns an integer server flag into a boolean that is true only
 * for exactly 1.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActiveConfigModel {
    private BannerBean banner;
    /**
     * The JSON key is title, mapped onto the field titleBean.
     */
    @SerializedName("title")
    private TitleBean titleBean;

    public BannerBean getBanner() {
        return banner;
    }

    public TitleBean getTitleBean() {
        return titleBean;
    }

    public static class BannerBean {
        /**
         * Raw server flag; getEnable maps 1 to true and any other value, including the default 0
         * of a missing field, to false.
         */
        private int enable;
        /**
         * Null when the JSON has no data key, since Gson leaves absent fields at their Java
         * defaults.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public boolean getEnable() {
            return enable == 1;
        }

        public static class DataBean {
            private String image;
            private String key;
            private int type;
            private String field_id;
            private String url;

            public String getImage() {
                return image;
            }

            public String getKey() {
                return key;
            }

            public int getType() {
                return type;
            }

            public String getField_id() {
                return field_id;
            }

            public String getUrl() {
                return url;
            }
        }
    }

    public static class TitleBean {
        private ButtonBean left;
        private ButtonBean right;

        public ButtonBean getLeft() {
            return left;
        }

        public ButtonBean getRight() {
            return right;
        }
    }
}
