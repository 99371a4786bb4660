/*
 * Header data for another user's profile: id, names, counts and flags, all kept as strings, plus
 * empty and error flags that a caller sets. It is built through the full constructor or from a
 * Parcel, and the boolean getters turn the string flags into booleans. Only the ten strings are
 * parceled, in one shared order. isEmpty and isError are not written, so a copy read from a Parcel
 * has both set to false.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OtherCenterHeaderModel implements Parcelable {

	private String id;
	private String nickname;
	private String avatar;
	private String follow_num;
	private String fan_num;
	private String has_follow;
	private String is_self;
	private String video_num;
	/**
	 * Not parceled; set only by the constructor or the setters.
	 */
	private boolean isEmpty;
	private boolean isError;

	private String idiograph;
	
	

	public OtherCenterHeaderModel(String id, String nickname, String avatar, String follow_num, String fan_num,
			String has_follow, String is_self, String video_num, boolean isEmpty, boolean isError,
			String idiograph) {
		super();
		this.id = id;
		this.nickname = nickname;
		this.avatar = avatar;
		this.follow_num = follow_num;
		this.fan_num = fan_num;
		this.has_follow = has_follow;
		this.is_self = is_self;
		this.video_num = video_num;
		this.isEmpty = isEmpty;
		this.isError = isError;
		this.idiograph = idiograph;
	}

	/**
	 * The ten reads follow the order of writeToParcel, ending with idiograph and user_inform_url;
	 * any change must be made on both sides.
	 */
	protected OtherCenterHeaderModel(Parcel in) {
		id = in.readString();
		nickname = in.readString();
		avatar = in.readString();
		follow_num = in.readString();
		fan_num = in.readString();
		has_follow = in.readString();
		is_self = in.readString();
		video_num = in.readString();
		idiograph = in.readString();
		user_inform_url = in.readString();
	}

	public static final Creator<OtherCenterHeaderModel> CREATOR = new Creator<OtherCenterHeaderModel>() {
		@Override
		public OtherCenterHeaderModel createFromParcel(Parcel in) {
			return new OtherCenterHeaderModel(in);
		}

		@Override
		public OtherCenterHeaderModel[] newArray(int size) {
			return new OtherCenterHeaderModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(nickname);
		dest.writeString(avatar);
		dest.writeString(follow_num);
		dest.writeString(fan_num);
		dest.writeString(has_follow);
		dest.writeString(is_self);
		dest.writeString(video_num);
		dest.writeString(idiograph);
		dest.writeString(user_inform_url);
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getFollow_num() {
		return follow_num;
	}

	public String getFan_num() {
		return fan_num;
	}

	/**
	 * True for any value other than "0", including null, so a missing follow state reads as
	 * followed.
	 */
	public boolean istHas_follow() {
		return !("0".equals(has_follow));
	}

	public void setHas_follow(String has_follow) {
		this.has_follow = has_follow;
	}

	/**
	 * Only the exact string "1" gives true; null or any other value gives false.
	 */
	public boolean is_self() {
		return "1".equals(is_self);
	}

	public void setIs_self(String is_self) {
		this.is_self = is_self;
	}

	public String getVideo_num() {
		return video_num;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	public void setEmpty(boolean empty) {
		isEmpty = empty;
	}

	public boolean isError() {
		return isError;
	}

	public void setError(boolean error) {
		isError = error;
	}

	public String getIdiograph() {
		return idiograph;
	}

	public void setIdiograph(String idiograph) {
		this.idiograph = idiograph;
	}


	public String getUser_inform_url() {
		return user_inform_url;
	}

	/**
	 * The full constructor leaves it null; the Parcel constructor reads it last.
	 */
	private String user_inform_url;
}
