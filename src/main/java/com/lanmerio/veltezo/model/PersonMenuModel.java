/*
 * Wraps a menu object whose JSON keys "1" to "4" hold four groups of menu entries, and lets it
 * pass through a Parcel. The outer class writes the inner MenuEntity as a nested Parcelable.
 * MenuEntity writes each of its four arrays as one Serializable value, then reads them back in the
 * same order and casts each to a MemberInfoMenuModel array.
 */
package com.lanmerio.veltezo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanmerio.ypcommondefinemodule.model.MemberInfoMenuModel;

public class PersonMenuModel implements Parcelable {

    @SerializedName("menu")
    private MenuEntity menu;

    public MenuEntity getMenu() {
        return menu;
    }

    public void setMenu(MenuEntity menu) {
        this.menu = menu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.menu, flags);
    }

    public PersonMenuModel() {
    }

    protected PersonMenuModel(Parcel in) {
        this.menu = in.readParcelable(MenuEntity.class.getClassLoader());
    }

    public static final Creator<PersonMenuModel> CREATOR = new Creator<PersonMenuModel>() {
        @Override
        public PersonMenuModel createFromParcel(Parcel source) {
            return new PersonMenuModel(source);
        }

        @Override
        public PersonMenuModel[] newArray(int size) {
            return new PersonMenuModel[size];
        }
    };

    public static class MenuEntity implements Parcelable {

        /**
         * Gson fills each array from the JSON key named in its annotation; a key absent from the
         * response leaves that array null.
         */
        @SerializedName("1")
        public MemberInfoMenuModel[] g1;
        @SerializedName("2")
        public MemberInfoMenuModel[] g2;
        @SerializedName("3")
        public MemberInfoMenuModel[] g3;
        @SerializedName("4")
        public MemberInfoMenuModel[] g4;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(g1);
            dest.writeSerializable(g2);
            dest.writeSerializable(g3);
            dest.writeSerializable(g4);
        }

        public MenuEntity() {
        }

        /**
         * The four reads mirror the g1-to-g4 order of writeToParcel. A null array round-trips as
         * null, and each cast requires the written value to be a MemberInfoMenuModel array.
         */
        protected MenuEntity(Parcel in) {
            g1 = (MemberInfoMenuModel[]) in.readSerializable();
            g2 = (MemberInfoMenuModel[]) in.readSerializable();
            g3 = (MemberInfoMenuModel[]) in.readSerializable();
            g4 = (MemberInfoMenuModel[]) in.readSerializable();
        }

        public static final Parcelable.Creator<MenuEntity> CREATOR = new Parcelable.Creator<MenuEntity>() {
            @Override
            public MenuEntity createFromParcel(Parcel source) {
                return new MenuEntity(source);
            }

            @Override
            public MenuEntity[] newArray(int size) {
                return new MenuEntity[size];
            }
        };
    }
}
