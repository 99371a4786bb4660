/*
 * Push history grouped under the JSON keys 今天 (today) and 昨天 (yesterday), parsed by Gson. It can
 * pass through a Parcel as two typed lists built with PushHistoryModel.CREATOR.
 */
package com.lanmerio.veltezo.model;

import com.lanmerio.ypcommondefinemodule.model.PushHistoryModel;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(今天);
        dest.writeTypedList(昨天);
    }

    /**
     * Reads the today list before the yesterday list, the order writeToParcel writes them;
     * swapping one side would swap the two groups.
     */
    protected PushHistoryListModel(Parcel in) {
        今天 = in.createTypedArrayList(PushHistoryModel.CREATOR);
        昨天 = in.createTypedArrayList(PushHistoryModel.CREATOR);
    }

    public static final Creator<PushHistoryListModel> CREATOR = new Creator<PushHistoryListModel>() {
        @Override
        public PushHistoryListModel createFromParcel(Parcel in) {
            return new PushHistoryListModel(in);
        }

        @Override
        public PushHistoryListModel[] newArray(int size) {
            return new PushHistoryListModel[size];
        }
    };
}
