/*
 * Carries the incentive-login popup settings, filled either through the public no-arg constructor
 * and setters or rebuilt from a Parcel. writeToParcel and the protected Parcel constructor
 * together define a positional format: values are written and read back by order and type alone,
 * with no field names. CREATOR is the entry point Android uses to call that constructor. The
 * sequence is not the declaration order, because line2_high_light travels last, after
 * display_type. Any field added later must be written and read at the same position in both
 * methods.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 激励式登录
 *
 */
public class WatchVideoModel implements Parcelable {

    /**
     * 是否继续
     */
    private int go_on;
    /**
     *  类型
     */
    private int type;
    //背景图
    private String login_bg_image;
    //奖励积分
    private String points;
    //第一行
    private String line1;
    //第一行高亮部分
    private String line1_high_light;
    //第二行
    private String line2;
    //第二行高亮部分
    private String line2_high_light;
    /**
     * 是否显示
     */
    private int  is_display;
    /**
     * 图标
     */
    private String icon;
    /**
     * 弹出时间，秒
     */
    private float display_seconds;
    /**
     * 展示类型
     */
    private int display_type;

    public int getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(int display_type) {
        this.display_type = display_type;
    }

    public float getDisplay_seconds() {
        return display_seconds;
    }

    public void setDisplay_seconds(float display_seconds) {
        this.display_seconds = display_seconds;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIs_display() {
        return is_display;
    }

    public void setIs_display(int is_display) {
        this.is_display = is_display;
    }

    public int getGo_on() {
        return go_on;
    }

    public void setGo_on(int go_on) {
        this.go_on = go_on;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLogin_bg_image() {
        return login_bg_image;
    }

    public void setLogin_bg_image(String login_bg_image) {
        this.login_bg_image = login_bg_image;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine1_high_light() {
        return line1_high_light;
    }

    public void setLine1_high_light(String line1_high_light) {
        this.line1_high_light = line1_high_light;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine2_high_light() {
        return line2_high_light;
    }

    public void setLine2_high_light(String line2_high_light) {
        this.line2_high_light = line2_high_light;
    }

    /**
     * Android's Parcelable machinery finds this static field by name. createFromParcel hands the
     * Parcel to the protected constructor, and newArray returns an array of the requested size
     * whose slots are all null.
     */
    public static final Creator<WatchVideoModel> CREATOR = new Creator<WatchVideoModel>() {
        @Override
        public WatchVideoModel createFromParcel(Parcel in) {
            return new WatchVideoModel(in);
        }

        @Override
        public WatchVideoModel[] newArray(int size) {
            return new WatchVideoModel[size];
        }
    };

    /**
     * Leaves the int and float fields at 0 and the strings null until the setters fill them. It is
     * the only public way to create an instance, since the other constructor takes a Parcel.
     */
    public WatchVideoModel() {

    }
    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.go_on);
        dest.writeInt(this.type);
        dest.writeString(this.login_bg_image);
        dest.writeString(this.points);
        dest.writeString(this.line1);
        dest.writeString(this.line1_high_light);
        dest.writeString(this.line2);
        dest.writeInt(this.is_display);
        dest.writeString(this.icon);
        dest.writeFloat(this.display_seconds);
        dest.writeInt(this.display_type);
        dest.writeString(this.line2_high_light);
    }

    /**
     * Reads back in exactly the order writeToParcel uses, so line2_high_light comes last here too.
     * A Parcel written by a mismatched writer yields shifted values rather than an error.
     */
    protected WatchVideoModel(Parcel in) {
        this.go_on = in.readInt();
        this.type = in.readInt();
        this.login_bg_image = in.readString();
        this.points = in.readString();
        this.line1 = in.readString();
        this.line1_high_light = in.readString();
        this.line2 = in.readString();
        this.is_display = in.readInt();
        this.icon = in.readString();
        this.display_seconds = in.readFloat();
        this.display_type = in.readInt();
        this.line2_high_light = in.readString();
    }
}
