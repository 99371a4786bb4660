/*
 * Carries the flags and unread count for the member home screen, and can travel in a Parcel
 * between Android components. writeToParcel and the Parcel constructor must keep the same order,
 * three ints and then one string, or the fields come back shifted. The getters turn the 0/1 flags
 * into booleans and clamp the count.
 */
package com.lanmerio.veltezo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class V2MemberMyhomeModel implements Parcelable {


    /**
     * my_home_red_point_switch : 0 小红点开关，1是开
     * unread_message_count : 0 未读消息的数量，红点和小数字
     * show_invite_red_packet : 0 0不展示，1展示
     */
    private int my_home_red_point_switch;
    private int unread_message_count;
    private int show_invite_red_packet;
    private String urlinvite_red_packet_icon;


    public V2MemberMyhomeModel() {

    }

    protected V2MemberMyhomeModel(Parcel in) {
        my_home_red_point_switch = in.readInt();
        unread_message_count = in.readInt();
        show_invite_red_packet = in.readInt();
        urlinvite_red_packet_icon = in.readString();
    }

    public static final Creator<V2MemberMyhomeModel> CREATOR = new Creator<V2MemberMyhomeModel>() {
        @Override
        public V2MemberMyhomeModel createFromParcel(Parcel in) {
            return new V2MemberMyhomeModel(in);
        }

        @Override
        public V2MemberMyhomeModel[] newArray(int size) {
            return new V2MemberMyhomeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(my_home_red_point_switch);
        dest.writeInt(unread_message_count);
        dest.writeInt(show_invite_red_packet);
        dest.writeString(urlinvite_red_packet_icon);
    }

    public boolean getMy_home_red_point_switch() {
        // Only the value 1 means on; 0, -1 or any other number gives false.
        return my_home_red_point_switch == 1;
    }

    public int getUnread_message_count() {
        // A negative count such as -2 reads as 0, so callers can show it without a further check.
        return unread_message_count < 0 ? 0 : unread_message_count;
    }

    public boolean getShow_invite_red_packet() {
        return show_invite_red_packet == 1;
    }


    public String getUrlinvite_red_packet_icon() {
        return urlinvite_red_packet_icon;
    }
}
