/*
 * Holds one count_list entry filled by Gson and passes it between components as a Parcelable,
 * writing name, count and has_new in that order.
 */
package com.lanmerio.veltezo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the person center's count_list: a tab name, its count and whether it has something new.
 */
public class CountItemModel implements Parcelable {

	@SerializedName("name")
	private String name;
	@SerializedName("count")
	private String count;
	/**
	 * has_new is an int flag, while count is kept as the server's string rather than a number.
	 */
	@SerializedName("has_new")
	private int has_new;

	public String getName() {
		return name;
	}

	public String getCount() {
		return count;
	}

	public int getHas_new() {
		return has_new;
	}

	public CountItemModel() {
	}

	/**
	 * Fields must be read in the same order writeToParcel wrote them, or the values shift into the
	 * wrong fields.
	 */
	protected CountItemModel(Parcel in) {
		name = in.readString();
		count = in.readString();
		has_new = in.readInt();
	}

	public static final Creator<CountItemModel> CREATOR = new Creator<CountItemModel>() {
		@Override
		public CountItemModel createFromParcel(Parcel in) {
			return new CountItemModel(in);
		}

		@Override
		public CountItemModel[] newArray(int size) {
			return new CountItemModel[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are held, so the mask is 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(count);
		dest.writeInt(has_new);
	}
}
