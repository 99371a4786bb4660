/*
 * Banner data from the keys time and items, which can also pass through a Parcel. time is written
 * as an int, and the items are written as a plain list that is read back with the
 * FindBannerItemModel class loader.
 */
package com.lanmerio.veltezo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanmerio.ypcommondefinemodule.model.FindBannerItemModel;

import java.util.List;

public class PersonBannerModel implements Parcelable {

	@SerializedName("time")
	private int time;
	@SerializedName("items")
	private List<FindBannerItemModel> items;

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public PersonBannerModel() {
	}

	public List<FindBannerItemModel> getItems() {
		return items;
	}

	public void setItems(List<FindBannerItemModel> items) {
		this.items = items;
	}

	/**
	 * Reads time first and then items, matching writeToParcel; both sides must keep the same
	 * order.
	 */
	protected PersonBannerModel(Parcel in) {
		time = in.readInt();
		items = in.readArrayList(FindBannerItemModel.class.getClassLoader());
	}

	public static final Creator<PersonBannerModel> CREATOR = new Creator<PersonBannerModel>() {
		@Override
		public PersonBannerModel createFromParcel(Parcel in) {
			return new PersonBannerModel(in);
		}

		@Override
		public PersonBannerModel[] newArray(int size) {
			return new PersonBannerModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(time);
		dest.writeList(items);
	}

}
