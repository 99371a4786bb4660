/*
 * Read-only list of songs, each with an id, name, singer, url, cover and duration. Duration is a
 * String here but an int in MusicListModel, so the two types are not interchangeable.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class MoreMusicModel {
    private List<MoreMusicItemModel> items;

    public List<MoreMusicItemModel> getItems() {
        return items;
    }

    public static class MoreMusicItemModel {
        private String id;
        private String name;
        private String singer;
        private String url;
        private String cover;
        private String duration;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSinger() {
            return singer;
        }

        public String getUrl() {
            return url;
        }

        public String getCover() {
            return cover;
        }

        public String getDuration() {
            return duration;
        }
    }
}
