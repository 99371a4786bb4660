package com.lanmerio.ypcommondefinemodule.model;

import java.util.ArrayList;

public class EditDetailModel {
    private String title;
    private String cover_image_id;
    private String cover_image;
    private String category;
    private String tag;
    private ArrayList<CoverImagesEntity> cover_images;

    public String getTitle() {
        return title;
    }

    public String getCover_image_id() {
        return cover_image_id;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCategory() {
        return category;
    }

    public String getTag() {
        return tag;
    }

    public ArrayList<CoverImagesEntity> getCover_images() {
        return cover_images;
    }

    public static class CoverImagesEntity {
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
