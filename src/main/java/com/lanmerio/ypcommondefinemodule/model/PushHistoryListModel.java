/*
 * Gson maps the JSON keys "今天" and "昨天" to two lists of PushHistoryModel. The Parcelable code
 * writes the two lists in that order, and the Parcel constructor reads them back in the same
 * order, rebuilding each element through PushHistoryModel.CREATOR. Swapping the order on one side
 * would mix the two lists.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushHistoryListModel implements Parcelable {
    @SerializedName("今天")
    private List<PushHistoryModel> 今天;
    @SerializedName("昨天")
    private List<PushHistoryModel> 昨天;

    public List<PushHistoryModel> get今天() {
        return 今天;
    }

    public List<PushHistoryModel> get昨天() {
        return 昨天;
    }

    public static final Creator<PushHistoryListModel> CREATOR = new Creator<PushHistoryListModel>() {
        @Override
        public PushHistoryListModel createFromParcel(Parcel source) {
            return new PushHistoryListModel(source);
        }

        @Override
        public PushHistoryListModel[] newArray(int size) {
            return new PushHistoryListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker, so it reads back as null rather than empty.
        dest.writeTypedList(今天);
        dest.writeTypedList(昨天);
    }

    protected PushHistoryListModel(Parcel in) {
        this.今天 = in.createTypedArrayList(PushHistoryModel.CREATOR);
        this.昨天 = in.createTypedArrayList(PushHistoryModel.CREATOR);
    }
}
