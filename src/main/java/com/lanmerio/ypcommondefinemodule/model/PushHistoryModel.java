/*
 * Represents one push history entry, which Gson maps from JSON keys such as "file_id", "title" and
 * "cover_image" and which travels between Android components as a Parcelable. writeToParcel emits
 * six strings and then two ints. The protected Parcel constructor must read them back in exactly
 * that order, because a Parcel stores no field names. isRead and isToday are kept as ints and
 * exposed as booleans.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PushHistoryModel implements Parcelable {

    public PushHistoryModel() {
    }

    @SerializedName("file_id")
    private String file_id;
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("cover_image")
    private String cover_image;
    @SerializedName("create_at")
    private String create_at;
    @SerializedName("create_time")
    private String create_time;
    /**
     * Both flags arrive as ints, and the boolean getters treat only 1 as true, so 0, 2 or -1 all
     * read false.
     */
    @SerializedName("isRead")
    private int isRead;
    @SerializedName("isToday")
    private int isToday;

    public String getTitle() {
        return title;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getCreate_time() {
        return create_time;
    }

    public boolean isRead() {
        return 1 == isRead;
    }

    /**
     * setRead and setToday take the raw int, so only passing 1 makes the matching getter return
     * true.
     */
    public void setRead(int read) {
        isRead = read;
    }

    public String getFile_id() {
        return file_id;
    }

    public boolean isToday() {
        return 1 == isToday;
    }

    public void setToday(int today) {
        isToday = today;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.file_id);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.cover_image);
        dest.writeString(this.create_at);
        dest.writeString(this.create_time);
        dest.writeInt(this.isRead);
        dest.writeInt(this.isToday);
    }

    /**
     * Reads fields in writeToParcel's order: file_id, id, title, cover_image, create_at,
     * create_time, isRead, isToday. A new field needs the same slot on both sides.
     */
    protected PushHistoryModel(Parcel in) {
        this.file_id = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.cover_image = in.readString();
        this.create_at = in.readString();
        this.create_time = in.readString();
        this.isRead = in.readInt();
        this.isToday = in.readInt();
    }

    public static final Parcelable.Creator<PushHistoryModel> CREATOR = new Parcelable.Creator<PushHistoryModel>() {
        @Override
        public PushHistoryModel createFromParcel(Parcel source) {
            return new PushHistoryModel(source);
        }

        @Override
        public PushHistoryModel[] newArray(int size) {
            return new PushHistoryModel[size];
        }
    };
}
