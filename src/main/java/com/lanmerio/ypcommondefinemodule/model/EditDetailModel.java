/*
 * Holds a video's editable details, read-only through getters, plus a list of cover choices. Only
 * the nested cover entry can cross process or Activity boundaries, since it is the one type here
 * that implements Parcelable. Each entry writes its id and then its url as strings, and its
 * creator reads them back in that same order.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EditDetailModel {
    private String title;
    private String cover_image_id;
    private String cover_image;
    private String category;
    private String tag;
    /**
     * Declared as ArrayList rather than List, so callers get the concrete type. It has no
     * initializer, so it stays null until assigned.
     */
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

    public static class CoverImagesEntity implements Parcelable {
        private String id;
        private String url;

        public static final Creator<CoverImagesEntity> CREATOR = new Creator<CoverImagesEntity>() {
            @Override
            public CoverImagesEntity createFromParcel(Parcel in) {
                // Builds the entry through the no-arg constructor and fills its private fields
                // directly. The two reads must follow the write order in writeToParcel, or id and
                // url swap.
                CoverImagesEntity entity = new CoverImagesEntity();
                entity.id = in.readString();
                entity.url = in.readString();
                return entity;
            }

            @Override
            public CoverImagesEntity[] newArray(int size) {
                return new CoverImagesEntity[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero declares that the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(url);
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
