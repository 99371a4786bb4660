/*
 * Holds the data for a personal home screen, filled from JSON by Gson and passed between Android
 * components as a Parcelable. Field names, or @SerializedName keys where given, match the JSON
 * keys. The outer model combines rows of menu entries with one object per feature block, and each
 * block is a nested Parcelable with its own CREATOR. Parcel stores values by position with no
 * field names, so each type's writeToParcel and its Parcel constructor must handle the same
 * fields, in the same order, with the same kind of write and read. Several getters turn int flags
 * into booleans by comparing with 1, and a few getters normalize values.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Both the JSON mapping and the parcel layout depend on this class's fields. A new field therefore
 * needs a matching JSON key and a slot at the same position in writeToParcel and in the Parcel
 * constructor.
 */
public class V2MemberMyhomeModel implements Parcelable {

    /**
     * Each inner list is one row of Menu_Mine entries. This field is parceled near the end with
     * writeList and read back with readArrayList, so after a round trip the inner lists are
     * ArrayList instances whatever type Gson first produced.
     */
    private List<List<Menu_Mine>> menus;


    /**
     * Raw flag from JSON. getMy_home_red_point_switch treats only 1 as on, so 0, 2 or -1 all read
     * as off.
     */
    private int my_home_red_point_switch;
    /**
     * May arrive negative. The getter clamps it to zero, but writeToParcel writes the raw value,
     * so a negative count survives parceling and is clamped again on every read.
     */
    private int unread_message_count;
    /**
     * Uses the same 1-means-true rule as the red point switch and is read through
     * getShow_invite_red_packet.
     */
    private int show_invite_red_packet;
    private String urlinvite_red_packet_icon;
    /**
     * This and the other nested blocks are parceled with writeParcelable, which records the class
     * name first. A null block is therefore written as a null marker and read back as null.
     */
    private InviteFriendEntity invite_menu;
    private TaskEntity task;
    private InputInviteCodeEntity input_invite_code;
    private DynamicMenu dynamic_menu;
    private PushMenu push_menu;
    private OneYuanInfo one_yuan_info;
    private MyWallet my_wallet;
    private MyLike my_like;
    private ContributionDescPop contribution_desc_pop;
    /**
     * 贡献榜解释
     */
    @SerializedName("contribution_desc")
    private ContributionDesc contributionDesc;
    /**
     * 最佳贡献榜
     */
    @SerializedName("contribution_info")
    private ContributionModel contributionModel;

    /**
     * Returns the field itself, not a copy, so a caller that edits the rows edits this model.
     */
    public List<List<Menu_Mine>> getMenus() {
        return menus;
    }

    public ContributionDescPop getContribution_desc_pop() {
        return contribution_desc_pop;
    }

    public void setContribution_desc_pop(ContributionDescPop contribution_desc_pop) {
        this.contribution_desc_pop = contribution_desc_pop;
    }

    public ContributionDesc getContributionDesc() {
        return contributionDesc;
    }

    public void setContributionDesc(ContributionDesc contributionDesc) {
        this.contributionDesc = contributionDesc;
    }

    /**
     * Only help has a setter. Within this class, publish is assigned only in the Parcel
     * constructor, so its value otherwise comes from the "publish" JSON key.
     */
    public void setHelp(ContributionDesc help) {
        this.help = help;
    }

    public ContributionDesc getHelp() {
        return help;
    }

    public ContributionDesc getPublish() {
        return publish;
    }

    public ContributionRewardPop getContribution_reward_pop() {
        return contribution_reward_pop;
    }

    public void setContribution_reward_pop(ContributionRewardPop contribution_reward_pop) {
        this.contribution_reward_pop = contribution_reward_pop;
    }

    /**
     * Parceled with writeParcelable while the contribution fields next to it use
     * writeSerializable. Rebuilding it therefore depends on ContributionRewardPop keeping its
     * CREATOR.
     */
    @SerializedName("contribution_reward_pop")
    private ContributionRewardPop contribution_reward_pop;


    public ContributionModel getContributionModel() {
        return contributionModel;
    }

    public void setContributionModel(ContributionModel contributionModel) {
        this.contributionModel = contributionModel;
    }

    /**
     * help and publish share the ContributionDesc type under separate JSON keys, and they are the
     * last two values in the outer parcel.
     */
    @SerializedName("help")
    private ContributionDesc help;

    @SerializedName("publish")
    private ContributionDesc publish;

    public MyLike getMy_like() {
        return my_like;
    }

    /**
     * Maps the int flag to a boolean: 1 gives true, and any other value gives false, including the
     * default 0 left by the no-argument constructor.
     */
    public boolean getMy_home_red_point_switch() {
        return my_home_red_point_switch == 1;
    }

    public int getUnread_message_count() {
        // Clamps negatives to zero: -1 yields 0 and 7 yields 7, so callers never see a negative
        // count.
        return unread_message_count < 0 ? 0 : unread_message_count;
    }

    public boolean getShow_invite_red_packet() {
        return show_invite_red_packet == 1;
    }

    public String getUrlinvite_red_packet_icon() {
        return urlinvite_red_packet_icon;
    }

    /**
     * Returns the block parsed from the invite_menu key. It is null when that key was absent.
     */
    public InviteFriendEntity getInvite() {
        return invite_menu;
    }

    public TaskEntity getTask() {
        return task;
    }

    public InputInviteCodeEntity getInput_invite_code() {
        return input_invite_code;
    }

    public DynamicMenu getDynamic_menu() {
        return dynamic_menu;
    }

    public PushMenu getPush_menu() {
        return push_menu;
    }

    public OneYuanInfo getOne_yuan_info() {
        return one_yuan_info;
    }

    public MyWallet getMy_wallet() {
        return my_wallet;
    }


    @Override
    public int describeContents() {
        // Returns 0 because none of the written values are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.my_home_red_point_switch);
        dest.writeInt(this.unread_message_count);
        dest.writeInt(this.show_invite_red_packet);
        dest.writeString(this.urlinvite_red_packet_icon);
        // flags is passed on unchanged, so each nested writeToParcel sees the same write flags as
        // the outer call.
        dest.writeParcelable(this.invite_menu, flags);
        dest.writeParcelable(this.task, flags);
        dest.writeParcelable(this.input_invite_code, flags);
        dest.writeParcelable(this.dynamic_menu, flags);
        dest.writeParcelable(this.push_menu, flags);
        dest.writeParcelable(this.one_yuan_info, flags);
        dest.writeParcelable(this.my_wallet, flags);
        dest.writeParcelable(this.my_like, flags);
        dest.writeParcelable(this.contribution_desc_pop, flags);
        // writeSerializable uses Java serialization. ContributionDesc and ContributionModel must
        // therefore implement Serializable, and any object they reference must also be
        // serializable at run time.
        dest.writeSerializable(this.contributionDesc);
        dest.writeSerializable(this.contributionModel);
        // Written after the two serializable fields. The constructor reads it at the same position.
        dest.writeParcelable(this.contribution_reward_pop, flags);
        // writeList writes each inner list as a value and each Menu_Mine inside it through its own
        // writeToParcel. A null menus field is written as a null marker and comes back as null.
        dest.writeList(this.menus);
        dest.writeSerializable(this.help);
        dest.writeSerializable(this.publish);
    }

    /**
     * Leaves every field at its Java default, null or 0, so JSON parsing can fill in only the keys
     * present.
     */
    public V2MemberMyhomeModel() {
    }

    /**
     * Reads in the order writeToParcel writes. Each readParcelable call gets the declaring class's
     * loader so it can locate that class's CREATOR. Serializable values are cast back to their
     * declared types, so a shifted order shows up as wrong values or an exception.
     */
    protected V2MemberMyhomeModel(Parcel in) {
        this.my_home_red_point_switch = in.readInt();
        this.unread_message_count = in.readInt();
        this.show_invite_red_packet = in.readInt();
        this.urlinvite_red_packet_icon = in.readString();
        this.invite_menu = in.readParcelable(InviteFriendEntity.class.getClassLoader());
        this.task = in.readParcelable(TaskEntity.class.getClassLoader());
        this.input_invite_code = in.readParcelable(InputInviteCodeEntity.class.getClassLoader());
        this.dynamic_menu = in.readParcelable(DynamicMenu.class.getClassLoader());
        this.push_menu = in.readParcelable(PushMenu.class.getClassLoader());
        this.one_yuan_info = in.readParcelable(OneYuanInfo.class.getClassLoader());
        this.my_wallet = in.readParcelable(MyWallet.class.getClassLoader());
        this.my_like = in.readParcelable(MyLike.class.getClassLoader());
        this.contribution_desc_pop = in.readParcelable(ContributionDescPop.class.getClassLoader());
        this.contributionDesc = (ContributionDesc) in.readSerializable();
        this.contributionModel = (ContributionModel) in.readSerializable();
        this.contribution_reward_pop = in.readParcelable(ContributionRewardPop.class.getClassLoader());
        // Passes Menu_Mine's class loader so the Parcelable elements nested two levels deep can be
        // rebuilt. The untyped ArrayList result is assigned directly to the generic field.
        this.menus = in.readArrayList(Menu_Mine.class.getClassLoader());
        this.help = (ContributionDesc) in.readSerializable();
        this.publish = (ContributionDesc) in.readSerializable();
    }

    /**
     * The framework calls createFromParcel to rebuild an instance from a Parcel, and newArray to
     * size typed arrays of this class.
     */
    public final static Creator<V2MemberMyhomeModel> CREATOR = new Creator<V2MemberMyhomeModel>() {
        @Override
        public V2MemberMyhomeModel createFromParcel(Parcel source) {
            return new V2MemberMyhomeModel(source);
        }

        @Override
        public V2MemberMyhomeModel[] newArray(int size) {
            return new V2MemberMyhomeModel[size];
        }
    };

    /**
     * Groups a tips title, a button title and a list of OneYuanInfoItem rows. Its only constructor
     * reads from a Parcel, so this class has no no-argument constructor.
     */
    public static class OneYuanInfo implements Parcelable {

        private int can_convert;
        private String tips_title;
        private String button_title;
        private List<OneYuanInfoItem> tips;

        /**
         * One row in the tips list. OneYuanInfo reads and writes these through this class's
         * CREATOR as a typed list.
         */
        public static class OneYuanInfoItem implements Parcelable {

            private String key;
            /**
             * Inverted compared with the other flags in this file: isEnabled treats 0 as enabled.
             */
            private int status;
            private String title;
            private String sub_title;
            private int type;
            /**
             * current_num and max_num are passed through their getters unchanged.
             */
            private int current_num;
            private int max_num;
            private int can_click;
            private String button_text;

            /**
             * Reads four strings and five ints, with ints and strings mixed, in the exact order
             * writeToParcel writes them. Each slot's kind must match as well as its position.
             */
            protected OneYuanInfoItem(Parcel in) {
                key = in.readString();
                status = in.readInt();
                title = in.readString();
                sub_title = in.readString();
                type = in.readInt();
                current_num = in.readInt();
                max_num = in.readInt();
                can_click = in.readInt();
                button_text = in.readString();
            }

            public static final Creator<OneYuanInfoItem> CREATOR = new Creator<OneYuanInfoItem>() {
                @Override
                public OneYuanInfoItem createFromParcel(Parcel in) {
                    return new OneYuanInfoItem(in);
                }

                @Override
                public OneYuanInfoItem[] newArray(int size) {
                    return new OneYuanInfoItem[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(key);
                dest.writeInt(status);
                dest.writeString(title);
                dest.writeString(sub_title);
                dest.writeInt(type);
                dest.writeInt(current_num);
                dest.writeInt(max_num);
                dest.writeInt(can_click);
                dest.writeString(button_text);
            }

            public String getKey() {
                return key;
            }

            public boolean isEnabled() {
                // Returns true only for status 0. For example, status 1 or -1 gives false.
                return status == 0;
            }

            public String getTitle() {
                return title;
            }

            public String getSub_title() {
                // Replaces both null and an empty string with "", so callers never receive null.
                return TextUtils.isEmpty(sub_title) ? "" : sub_title;
            }

            public int getType() {
                return type;
            }

            public int getCurrent_num() {
                return current_num;
            }

            public int getMax_num() {
                return max_num;
            }

            public boolean canClick() {
                // Returns true only when can_click is 1. Any other value gives false.
                return can_click == 1;
            }

            public String getButton_text() {
                return button_text;
            }
        }

        protected OneYuanInfo(Parcel in) {
            can_convert = in.readInt();
            tips_title = in.readString();
            button_title = in.readString();
            // createTypedArrayList uses OneYuanInfoItem.CREATOR directly, matching writeTypedList
            // in writeToParcel. A null list written there is read back as null.
            tips = in.createTypedArrayList(OneYuanInfoItem.CREATOR);
        }

        public static final Creator<OneYuanInfo> CREATOR = new Creator<OneYuanInfo>() {
            @Override
            public OneYuanInfo createFromParcel(Parcel in) {
                return new OneYuanInfo(in);
            }

            @Override
            public OneYuanInfo[] newArray(int size) {
                return new OneYuanInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order int, string, string, typed list must stay in step with the Parcel
            // constructor above.
            dest.writeInt(can_convert);
            dest.writeString(tips_title);
            dest.writeString(button_title);
            dest.writeTypedList(tips);
        }

        private boolean canConvert() {
            return can_convert == 1;
        }

        public List<OneYuanInfoItem> getTips() {
            return tips;
        }

        public String getTips_title() {
            return tips_title;
        }

        public String getButton_title() {
            return button_title;
        }


    }

    /**
     * Pairs a title and a url with a display flag. getIs_display returns the raw int rather than a
     * boolean as the entity classes further down do.
     */
    public static class DynamicMenu implements Parcelable {

        private String title;
        private String url;
        private int is_display;

        /**
         * Reads two strings and then the int flag, matching the write order below.
         */
        protected DynamicMenu(Parcel in) {
            title = in.readString();
            url = in.readString();
            is_display = in.readInt();

        }

        public static final Creator<DynamicMenu> CREATOR = new Creator<DynamicMenu>() {
            @Override
            public DynamicMenu createFromParcel(Parcel in) {
                return new DynamicMenu(in);
            }

            @Override
            public DynamicMenu[] newArray(int size) {
                return new DynamicMenu[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(url);
            dest.writeInt(is_display);

        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getIs_display() {
            return is_display;
        }
    }

    /**
     * Holds a single description string and is parceled as that one string.
     */
    public static class PushMenu implements Parcelable {

        private String desc;

        protected PushMenu(Parcel in) {
            desc = in.readString();
        }

        public static final Creator<PushMenu> CREATOR = new Creator<PushMenu>() {
            @Override
            public PushMenu createFromParcel(Parcel in) {
                return new PushMenu(in);
            }

            @Override
            public PushMenu[] newArray(int size) {
                return new PushMenu[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(desc);
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Unlike most nested types here, it has a public no-argument constructor and a setter for
     * is_display, so code can build or change an instance without a Parcel.
     */
    public static class MyWallet implements Parcelable {

        private String title;
        private String desc;
        private String url;
        private int is_display;

        public MyWallet() {
        }

        /**
         * Reads three strings and then the int flag, in the same order as writeToParcel.
         */
        protected MyWallet(Parcel in) {
            title = in.readString();
            desc = in.readString();
            url = in.readString();
            is_display = in.readInt();
        }

        public static final Creator<MyWallet> CREATOR = new Creator<MyWallet>() {
            @Override
            public MyWallet createFromParcel(Parcel in) {
                return new MyWallet(in);
            }

            @Override
            public MyWallet[] newArray(int size) {
                return new MyWallet[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(desc);
            dest.writeString(url);
            dest.writeInt(is_display);
        }

        public int getIs_display() {
            return is_display;
        }

        public void setIs_display(int is_display) {
            this.is_display = is_display;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }


    }

    /**
     * Parceled as the int flag first and then the title. That order differs from DynamicMenu and
     * MyWallet, which put the flag last, so layouts cannot be shared between these types.
     */
    public static class MyLike implements Parcelable {

        private int is_display;
        private String title;

        public String getTitle() {
            return title;
        }

        public int getIs_display() {
            return is_display;
        }

        public MyLike() {
        }

        protected MyLike(Parcel in) {
            is_display = in.readInt();
            title = in.readString();

        }

        public static final Creator<MyLike> CREATOR = new Creator<MyLike>() {
            @Override
            public MyLike createFromParcel(Parcel in) {
                return new MyLike(in);
            }

            @Override
            public MyLike[] newArray(int size) {
                return new MyLike[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(is_display);
            dest.writeString(title);

        }
    }

    /**
     * Popup text fields with setters. The class is parceled as three strings in title, sub_title,
     * url order.
     */
    public static class ContributionDescPop implements Parcelable {

        private String title;
        private String sub_title;
        private String url;

        public ContributionDescPop() {
        }

        protected ContributionDescPop(Parcel in) {
            title = in.readString();
            sub_title = in.readString();
            url = in.readString();
        }

        public static final Creator<ContributionDescPop> CREATOR = new Creator<ContributionDescPop>() {
            @Override
            public ContributionDescPop createFromParcel(Parcel in) {
                return new ContributionDescPop(in);
            }

            @Override
            public ContributionDescPop[] newArray(int size) {
                return new ContributionDescPop[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(sub_title);
            dest.writeString(url);
        }
    }

    /**
     * Invite block. Its int flags are exposed as booleans (1 is true) through isDisplay,
     * show_share_button and hasNew, while its strings are returned unchanged.
     */
    public static class InviteFriendEntity implements Parcelable {

        private int is_display;
        private String icon;
        private String title;
        private String desc;
        private String url;
        private int show_share_button;
        private String share_button_image;
        private int has_new;
        private String share_button_desc;
        private String share_button_image_new;

        /**
         * Reads ten values with ints and strings mixed, in the order writeToParcel writes them.
         * Both the position and the kind of each value must match.
         */
        protected InviteFriendEntity(Parcel in) {
            is_display = in.readInt();
            icon = in.readString();
            title = in.readString();
            desc = in.readString();
            url = in.readString();
            show_share_button = in.readInt();
            share_button_image = in.readString();
            has_new = in.readInt();
            share_button_desc = in.readString();
            share_button_image_new = in.readString();
        }

        public static final Creator<InviteFriendEntity> CREATOR = new Creator<InviteFriendEntity>() {
            @Override
            public InviteFriendEntity createFromParcel(Parcel in) {
                return new InviteFriendEntity(in);
            }

            @Override
            public InviteFriendEntity[] newArray(int size) {
                return new InviteFriendEntity[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(is_display);
            dest.writeString(icon);
            dest.writeString(title);
            dest.writeString(desc);
            dest.writeString(url);
            dest.writeInt(show_share_button);
            dest.writeString(share_button_image);
            dest.writeInt(has_new);
            dest.writeString(share_button_desc);
            dest.writeString(share_button_image_new);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isDisplay() {
            return is_display == 1;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The method has the same name as the field. It returns true only when show_share_button
         * is 1.
         */
        public boolean show_share_button() {
            return show_share_button == 1;
        }

        public String getShare_button_image() {
            return share_button_image;
        }

        /**
         * Returns true only for has_new equal to 1.
         */
        public boolean hasNew() {
            return has_new == 1;
        }

        public String getShare_button_desc() {
            return share_button_desc;
        }

        public String getShare_button_image_new() {
            return share_button_image_new;
        }

    }

    /**
     * Starts with the same five values as InviteFriendEntity's layout, followed by has_new, and
     * uses the same 1-means-true rule for its flags.
     */
    public static class TaskEntity implements Parcelable {

        private int is_display;
        private String icon;
        private String title;
        private String desc;
        private String url;
        private int has_new;

        /**
         * Reads the display flag, four strings and then has_new, matching writeToParcel.
         */
        protected TaskEntity(Parcel in) {
            is_display = in.readInt();
            icon = in.readString();
            title = in.readString();
            desc = in.readString();
            url = in.readString();
            has_new = in.readInt();
        }

        public static final Creator<TaskEntity> CREATOR = new Creator<TaskEntity>() {
            @Override
            public TaskEntity createFromParcel(Parcel in) {
                return new TaskEntity(in);
            }

            @Override
            public TaskEntity[] newArray(int size) {
                return new TaskEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(is_display);
            dest.writeString(icon);
            dest.writeString(title);
            dest.writeString(desc);
            dest.writeString(url);
            dest.writeInt(has_new);
        }

        public boolean isDisplay() {
            return is_display == 1;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }


        public boolean hasNew() {
            return has_new == 1;
        }
    }

    /**
     * Five values: the display flag followed by four strings. isDisplay is the only getter that
     * derives its result.
     */
    public static class InputInviteCodeEntity implements Parcelable {

        private int is_display;
        private String icon;
        private String title;
        private String desc;
        private String url;

        protected InputInviteCodeEntity(Parcel in) {
            is_display = in.readInt();
            icon = in.readString();
            title = in.readString();
            desc = in.readString();
            url = in.readString();
        }

        public static final Creator<InputInviteCodeEntity> CREATOR = new Creator<InputInviteCodeEntity>() {
            @Override
            public InputInviteCodeEntity createFromParcel(Parcel in) {
                return new InputInviteCodeEntity(in);
            }

            @Override
            public InputInviteCodeEntity[] newArray(int size) {
                return new InputInviteCodeEntity[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(is_display);
            dest.writeString(icon);
            dest.writeString(title);
            dest.writeString(desc);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isDisplay() {
            return is_display == 1;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The CREATOR is declared before the fields but behaves the same. The Parcel constructor and
     * writeToParcel both use the field declaration order below.
     */
    public static class ContributionRewardPop implements Parcelable{
        public static final Creator<ContributionRewardPop> CREATOR = new Creator<ContributionRewardPop>() {
            @Override
            public ContributionRewardPop createFromParcel(Parcel in) {
                return new ContributionRewardPop(in);
            }

            @Override
            public ContributionRewardPop[] newArray(int size) {
                return new ContributionRewardPop[size];
            }
        };

        private String title;
        private String sub_title;
        private int type;
        private String url;
        /**
         * Kept as a raw int. getIs_display does not convert it to a boolean.
         */
        private int is_display;
        private String activity_id;
        private String button_text;
        private int button_type;
        private String activity_name;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setIs_display(int is_display) {
            this.is_display = is_display;
        }

        public int getIs_display() {
            return is_display;
        }


        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public int getButton_type() {
            return button_type;
        }

        public void setButton_type(int button_type) {
            this.button_type = button_type;
        }

        /**
         * activity_name has a getter but no setter, unlike the other fields in this class, so it
         * changes only through JSON or the Parcel constructor.
         */
        public String getActivity_name() {
            return activity_name;
        }

        /**
         * Reads nine values in declaration order, matching writeToParcel.
         */
        protected ContributionRewardPop(Parcel in) {
            title = in.readString();
            sub_title = in.readString();
            type = in.readInt();
            url = in.readString();
            is_display = in.readInt();
            activity_id = in.readString();
            button_text = in.readString();
            button_type = in.readInt();
            activity_name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(sub_title);
            dest.writeInt(type);
            dest.writeString(url);
            dest.writeInt(is_display);
            dest.writeString(activity_id);
            dest.writeString(button_text);
            dest.writeInt(button_type);
            dest.writeString(activity_name);
        }
    }

    /**
     * One menu cell. The outer model keeps rows of these in menus. It has a public constructor and
     * a setter for each field, so entries can be built in code, and its int flags are returned as
     * raw ints.
     */
    public static class Menu_Mine implements Parcelable {

        private int is_display;
        private String key;
        private String icon;
        private String name;
        private String name_color;
        private String desc;
        private String desc_color;
        private String url;
        private int has_new;
        private int login_need;
        /**
         * Stored as a String here, while InviteFriendEntity keeps a field of the same name as an
         * int. The getter returns the text exactly as received.
         */
        private String show_share_button;
        private String share_button_image;
        /**
         * Written and read last. Any new field must go at the same position in both writeToParcel
         * and the Parcel constructor.
         */
        private String scheme_url;

        public String getScheme_url() {
            return scheme_url;
        }

        public void setScheme_url(String scheme_url) {
            this.scheme_url = scheme_url;
        }

        public void setIs_display(int is_display) {
            this.is_display = is_display;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_color(String name_color) {
            this.name_color = name_color;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDesc_color(String desc_color) {
            this.desc_color = desc_color;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setHas_new(int has_new) {
            this.has_new = has_new;
        }

        public void setLogin_need(int login_need) {
            this.login_need = login_need;
        }

        public void setShow_share_button(String show_share_button) {
            this.show_share_button = show_share_button;
        }

        public void setShare_button_image(String share_button_image) {
            this.share_button_image = share_button_image;
        }

        public int getIs_display() {
            return is_display;
        }

        public String getKey() {
            return key;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getName_color() {
            return name_color;
        }

        public String getDesc() {
            return desc;
        }

        public String getDesc_color() {
            return desc_color;
        }

        public String getUrl() {
            return url;
        }

        public int getHas_new() {
            return has_new;
        }

        public int getLogin_need() {
            return login_need;
        }

        public String getShow_share_button() {
            return show_share_button;
        }

        public String getShare_button_image() {
            return share_button_image;
        }

        public Menu_Mine() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes thirteen values. The outer writeList calls this for each entry in every row,
            // and the Parcel constructor below reads the values back in this order.
            dest.writeInt(this.is_display);
            dest.writeString(this.key);
            dest.writeString(this.icon);
            dest.writeString(this.name);
            dest.writeString(this.name_color);
            dest.writeString(this.desc);
            dest.writeString(this.desc_color);
            dest.writeString(this.url);
            dest.writeInt(this.has_new);
            dest.writeInt(this.login_need);
            dest.writeString(this.show_share_button);
            dest.writeString(this.share_button_image);
            dest.writeString(this.scheme_url);
        }

        protected Menu_Mine(Parcel in) {
            this.is_display = in.readInt();
            this.key = in.readString();
            this.icon = in.readString();
            this.name = in.readString();
            this.name_color = in.readString();
            this.desc = in.readString();
            this.desc_color = in.readString();
            this.url = in.readString();
            this.has_new = in.readInt();
            this.login_need = in.readInt();
            this.show_share_button = in.readString();
            this.share_button_image = in.readString();
            this.scheme_url = in.readString();
        }

        /**
         * Reached when the outer readArrayList rebuilds a Menu_Mine element. The class loader
         * passed there must be able to load this class for the lookup to succeed.
         */
        public static final Creator<Menu_Mine> CREATOR = new Creator<Menu_Mine>() {
            @Override
            public Menu_Mine createFromParcel(Parcel source) {
                return new Menu_Mine(source);
            }

            @Override
            public Menu_Mine[] newArray(int size) {
                return new Menu_Mine[size];
            }
        };
    }

}
