/*
 * Holds a public category id and name that can be passed through a Parcel. writeToParcel writes
 * the int and then the String, and the protected constructor reads them back in that same order.
 * The two must therefore change together.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeMenuModel implements Parcelable {
    public int category_id;
    public String name;

    /**
     * Leaves category_id at 0 and name null.
     */
    public HomeMenuModel() {
    }

    public HomeMenuModel(int category_id, String name) {
        this.category_id = category_id;
        this.name = name;
    }

    protected HomeMenuModel(Parcel in) {
        category_id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(category_id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeMenuModel> CREATOR = new Creator<HomeMenuModel>() {
        @Override
        public HomeMenuModel createFromParcel(Parcel in) {
            return new HomeMenuModel(in);
        }

        @Override
        public HomeMenuModel[] newArray(int size) {
            return new HomeMenuModel[size];
        }
    };
}
