/*
 * Holds one reward entry, filled from server-style fields and passed between Android components as
 * a Parcelable. Integer flags are turned into booleans by comparing them with 1. The nested
 * BuffReward and Buttons types parcel themselves, so the outer class can embed them in its own
 * parcel. Comparable lets a list of entries be sorted by the order value.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import java.util.List;

public class AutoReceiveRewardModel implements Parcelable, Comparable<AutoReceiveRewardModel> {

    /**
     * has_reward : 1
     * title : 阅读3篇文章
     * reward : 46个金币
     * has_buff : 0
     * buff_reward : {"pre":"阅读4篇可再获得\"","coins":"2","suffix":"\"倍翻倍金币"}
     * next_tip : 即达成阅读3篇奖励46个金币
     * buttons : [{"name":"看文章","url":"yp://openh5?url=http://www.baidu.com"},{"name":"再看看","url":"yp://openh5?url=http://www.baidu.com"}]
     * is_first : 1
     */

    private int has_reward;
    private String title;
    private String icon;
    private String reward;
    private int has_buff;
    private BuffReward buff_reward;
    private String next_tip;
    private int is_first;
    private List<Buttons> buttons;
    private int order;
    /**
     * Neither written to nor read from the Parcel, so an entry rebuilt from a Parcel has this
     * field null until setTitleSpannable is called again.
     */
    private SpannableString titleSpannable;

    public SpannableString getTitleSpannable() {
        return titleSpannable;
    }

    public void setTitleSpannable(SpannableString titleSpannable) {
        this.titleSpannable = titleSpannable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public AutoReceiveRewardModel() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read.
     */
    protected AutoReceiveRewardModel(Parcel in) {
        has_reward = in.readInt();
        title = in.readString();
        icon = in.readString();
        reward = in.readString();
        has_buff = in.readInt();
        // Passes BuffReward's class loader so the nested Parcelable class can be found; a null
        // buff_reward written as null comes back as null.
        buff_reward = in.readParcelable(BuffReward.class.getClassLoader());
        next_tip = in.readString();
        // Rebuilds the button list through Buttons.CREATOR, matching the writeTypedList call on
        // the write side.
        buttons = in.createTypedArrayList(Buttons.CREATOR);
        is_first = in.readInt();
        order = in.readInt();
    }

    /**
     * This write order is the contract the Parcel constructor relies on: has_reward, title, icon,
     * reward, has_buff, buff_reward, next_tip, buttons, is_first, order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(has_reward);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(reward);
        dest.writeInt(has_buff);
        dest.writeParcelable(buff_reward, flags);
        dest.writeString(next_tip);
        dest.writeTypedList(buttons);
        dest.writeInt(is_first);
        dest.writeInt(order);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the Android framework to rebuild single entries and arrays of entries from a Parcel.
     */
    public static final Creator<AutoReceiveRewardModel> CREATOR = new Creator<AutoReceiveRewardModel>() {
        @Override
        public AutoReceiveRewardModel createFromParcel(Parcel in) {
            return new AutoReceiveRewardModel(in);
        }

        @Override
        public AutoReceiveRewardModel[] newArray(int size) {
            return new AutoReceiveRewardModel[size];
        }
    };

    /**
     * Sorts ascending by order: an entry with order 3 compared against one with order 5 returns
     * -1, so it comes first.
     */
    @Override
    public int compareTo(AutoReceiveRewardModel o) {
        return order > o.order ? 1 : -1;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Three text pieces of a buff message; the sample shows a prefix, a coin count kept as a
     * string, and a suffix.
     */
    public static class BuffReward implements Parcelable {
        /**
         * pre : 阅读4篇可再获得"
         * coins : 2
         * suffix : "倍翻倍金币
         */

        private String pre;
        private String coins;
        private String suffix;

        /**
         * Reads pre, coins and suffix in the same order writeToParcel writes them.
         */
        protected BuffReward(Parcel in) {
            pre = in.readString();
            coins = in.readString();
            suffix = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pre);
            dest.writeString(coins);
            dest.writeString(suffix);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BuffReward> CREATOR = new Creator<BuffReward>() {
            @Override
            public BuffReward createFromParcel(Parcel in) {
                return new BuffReward(in);
            }

            @Override
            public BuffReward[] newArray(int size) {
                return new BuffReward[size];
            }
        };

        /**
         * Each of the three getters maps null or empty to "", so callers can join the parts
         * without null checks.
         */
        public String getPre() {
            return TextUtils.isEmpty(pre) ? "" : pre;
        }

        public String getCoins() {
            return TextUtils.isEmpty(coins) ? "" : coins;
        }

        public String getSuffix() {
            return TextUtils.isEmpty(suffix) ? "" : suffix;
        }
    }

    /**
     * One action button with a label and a link string; unlike BuffReward, its getters return null
     * fields unchanged.
     */
    public static class Buttons implements Parcelable {
        /**
         * name : 看文章
         * url : yp://openh5?url=http://www.baidu.com
         */

        private String name;
        private String url;

        protected Buttons(Parcel in) {
            name = in.readString();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Buttons> CREATOR = new Creator<Buttons>() {
            @Override
            public Buttons createFromParcel(Parcel in) {
                return new Buttons(in);
            }

            @Override
            public Buttons[] newArray(int size) {
                return new Buttons[size];
            }
        };

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * True only when the flag equals 1, so 0, 2 or any other value gives false; hasBuff and
     * isFirst follow the same rule.
     */
    public boolean hasReward() {
        return has_reward == 1;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getReward() {
        return reward;
    }

    public boolean hasBuff() {
        return has_buff == 1;
    }

    /**
     * Null when no buff data was set or parceled; its own getters guard only its inner strings.
     */
    public BuffReward getBuff_reward() {
        return buff_reward;
    }

    public String getNext_tip() {
        return next_tip;
    }

    public List<Buttons> getButtons() {
        return buttons;
    }

    public boolean isFirst() {
        return is_first == 1;
    }


}
