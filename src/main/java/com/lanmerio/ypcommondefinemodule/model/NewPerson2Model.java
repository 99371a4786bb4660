/*
 * Person-page menu held as a list of menu groups plus a red-dot switch, parsed by Gson and able to
 * pass through a Parcel. The menu is written first as a plain list, and the switch string is
 * written after it.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewPerson2Model implements Parcelable {

	@SerializedName("my_home_red_point_switch")
	private String my_home_red_point_switch;
	@SerializedName("menu")
	private List<List<MemberInfoMenuModel>> menu;

	protected NewPerson2Model(Parcel in) {
		// The nested lists are read back with the List class loader, in the same order
		// writeToParcel writes them.
		menu = in.readArrayList(List.class.getClassLoader());
		my_home_red_point_switch = in.readString();
	}

	public static final Creator<NewPerson2Model> CREATOR = new Creator<NewPerson2Model>() {
		@Override
		public NewPerson2Model createFromParcel(Parcel in) {
			return new NewPerson2Model(in);
		}

		@Override
		public NewPerson2Model[] newArray(int size) {
			return new NewPerson2Model[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(menu);
		dest.writeString(my_home_red_point_switch);
	}

	public List<List<MemberInfoMenuModel>> getMenu() {
		return menu;
	}

	public boolean myHomeShowRed() {
		// The red dot shows only when the switch is exactly "1"; null or any other value hides it.
		return "1".equals(my_home_red_point_switch);
	}
}
