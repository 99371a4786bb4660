/*
 * Gson model of the daily notice: a today string, a display flag, a duration and a list of colored
 * notice items with optional URLs.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class DailyNoticeModel {
    private String today;
    private int is_display;
    /**
     * Passed through as a plain int; no unit is fixed here.
     */
    private int duration;
    private List<DailyNoticeItem> items;

    public String getToday() {
        return today;
    }

    public int getIs_display() {
        return is_display;
    }

    public int getDuration() {
        return duration;
    }

    public List<DailyNoticeItem> getItems() {
        return items;
    }

    /**
     * Turns the raw flag into a boolean that is true only for 1, while getIs_display returns the
     * raw int.
     */
    public boolean is_display() {
        return is_display == 1;
    }

    public static class DailyNoticeItem {
        /**
         * Colors arrive as strings and are stored unparsed; unlike text and url, both have
         * setters, so the app can replace them after parsing.
         */
        private String bg_color;
        private String text_color;
        private String text;
        private String url;

        public String getBg_color() {
            return bg_color;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public String getText_color() {
            return text_color;
        }

        public void setText_color(String text_color) {
            this.text_color = text_color;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }
}
