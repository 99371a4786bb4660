/*
 * Carries the person-center response that Gson parses from the keys member, menu, banner and
 * count_list, and moves it between Android components as a Parcelable. Each field uses its own
 * parcel encoding: the member as a Serializable, the menu as a plain list, the banner as a nested
 * Parcelable and the counts as a typed list built through CountItemModel.CREATOR.
 */
package com.lanmerio.veltezo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanmerio.ypcommondefinemodule.model.MemberInfoMenuModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import java.util.List;

public class NewPersonCenterModel implements Parcelable {
	@SerializedName("member")
	private UserModel member;
	@SerializedName("menu")
	private List<MemberInfoMenuModel> menu;
	@SerializedName("banner")
	private PersonBannerModel banner;
	@SerializedName("count_list")
	private List<CountItemModel> count_list;

	public UserModel getMember() {
		return member;
	}

	public void setMember(UserModel member) {
		this.member = member;
	}

	public List<CountItemModel> getCount_list() {
		return count_list;
	}

	public void setCount_list(List<CountItemModel> count_list) {
		this.count_list = count_list;
	}

	public NewPersonCenterModel() {
	}

	public List<MemberInfoMenuModel> getMenu() {
		return menu;
	}

	public void setMenu(List<MemberInfoMenuModel> menu) {
		this.menu = menu;
	}

	public PersonBannerModel getBanner() {
		return banner;
	}

	public void setBanner(PersonBannerModel banner) {
		this.banner = banner;
	}

	/**
	 * Reads must follow the order of writeToParcel exactly: member, menu, banner, count_list.
	 * Reordering either side shifts every later field. The class loaders let the menu items and
	 * the banner be rebuilt as their own classes.
	 */
	protected NewPersonCenterModel(Parcel in) {
		member = (UserModel) in.readSerializable();
		menu = in.readArrayList(MemberInfoMenuModel.class.getClassLoader());
		banner = in.readParcelable(PersonBannerModel.class.getClassLoader());
		count_list = in.createTypedArrayList(CountItemModel.CREATOR);
	}

	public static final Creator<NewPersonCenterModel> CREATOR = new Creator<NewPersonCenterModel>() {
		@Override
		public NewPersonCenterModel createFromParcel(Parcel in) {
			return new NewPersonCenterModel(in);
		}

		@Override
		public NewPersonCenterModel[] newArray(int size) {
			return new NewPersonCenterModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(member);
		dest.writeList(menu);
		dest.writeParcelable(banner, flags);
		dest.writeTypedList(count_list);
	}
}
