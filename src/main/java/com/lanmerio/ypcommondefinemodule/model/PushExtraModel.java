/*
 * Moves between components as a Parcel. writeToParcel writes display_type as an int and then four
 * Strings, and the protected constructor reads them back in exactly that order. Adding a field
 * means changing both in step, or later values are read into the wrong fields.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The extra of a push message: what to open and how it was shown.
 */
public class PushExtraModel implements Parcelable {
    private int display_type;
    private String origin_display_type;
    private String url;
    private String file_id;
    private String report_key;

    public int getDisplay_type() {
        return display_type;
    }

    public String getOrigin_display_type() {
        return origin_display_type;
    }

    public String getUrl() {
        return url;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getReport_key() {
        return report_key;
    }

    /**
     * Leaves display_type at 0 and all strings null.
     */
    public PushExtraModel() {
    }

    protected PushExtraModel(Parcel in) {
        display_type = in.readInt();
        origin_display_type = in.readString();
        url = in.readString();
        file_id = in.readString();
        report_key = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(display_type);
        dest.writeString(origin_display_type);
        dest.writeString(url);
        dest.writeString(file_id);
        dest.writeString(report_key);
    }

    @Override
    public int describeContents() {
        // Zero, since the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<PushExtraModel> CREATOR = new Creator<PushExtraModel>() {
        @Override
        public PushExtraModel createFromParcel(Parcel in) {
            // Delegates to the protected constructor, the only place where fields are read from a
            // Parcel.
            return new PushExtraModel(in);
        }

        @Override
        public PushExtraModel[] newArray(int size) {
            return new PushExtraModel[size];
        }
    };
}
