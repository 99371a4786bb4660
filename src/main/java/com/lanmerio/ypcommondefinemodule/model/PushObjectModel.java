/*
 * Gson maps the response's "items" key to the PushHistoryListModel held here, and this class
 * carries that model across a Parcel as well.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 最外类
 */

public class PushObjectModel implements Parcelable {

    public PushObjectModel() {
    }

    @SerializedName("items")
    private PushHistoryListModel items;

    public PushHistoryListModel getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the nested object's class name, so readParcelable can locate
        // PushHistoryListModel.CREATOR through the supplied class loader.
        dest.writeParcelable(this.items, flags);
    }

    protected PushObjectModel(Parcel in) {
        this.items = in.readParcelable(PushHistoryListModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<PushObjectModel> CREATOR = new Parcelable.Creator<PushObjectModel>() {
        @Override
        public PushObjectModel createFromParcel(Parcel source) {
            return new PushObjectModel(source);
        }

        @Override
        public PushObjectModel[] newArray(int size) {
            return new PushObjectModel[size];
        }
    };
}
