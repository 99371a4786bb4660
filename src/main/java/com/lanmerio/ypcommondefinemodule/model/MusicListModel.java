/*
 * One page of songs: items plus PagerModel state. The list wrapper is not Serializable, but each
 * MusicListItem is, so a single song can be put into an Intent extra or Bundle.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;
import java.util.List;

public class MusicListModel {
    private List<MusicListItem> items;
    private PagerModel pager;

    public List<MusicListItem> getItems() {
        return items;
    }

    public PagerModel getPager() {
        return pager;
    }

    public static class MusicListItem implements Serializable {
        private String id;
        private String name;
        private String singer;
        private String music_url;
        private String cover;
        /**
         * An int here, unlike the String duration in MoreMusicModel.
         */
        private int duration;
        /**
         * A raw int flag; no helper turns it into a boolean.
         */
        private int has_collect;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSinger() {
            return singer;
        }

        public String getMusic_url() {
            return music_url;
        }

        public String getCover() {
            return cover;
        }

        public int getDuration() {
            return duration;
        }

        public int getHas_collect() {
            return has_collect;
        }
    }
}
