/*
 * Describes one banner entry with ids, type strings, image addresses, a float image ratio and an
 * optional nested link. All fields are read-only and default to null or 0 until assigned.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

public class FindBannerItemModel implements Serializable {
    private String id;
    private String type;
    private String show_type;
    private String url;
    private String cover_image;
    private String resize_cover_image;
    private float image_ratio;
    private Link link;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getUrl() {
        return url;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getResize_cover_image() {
        return resize_cover_image;
    }

    public float getImage_ratio() {
        return image_ratio;
    }

    public Link getLink() {
        return link;
    }

    /**
     * Also Serializable, because Java serialization of the outer item would otherwise throw
     * NotSerializableException on a non-null link.
     */
    public static class Link implements Serializable {
        private String file_id;
        private String url;

        public String getFile_id() {
            return file_id;
        }

        public String getUrl() {
            return url;
        }
    }
}
