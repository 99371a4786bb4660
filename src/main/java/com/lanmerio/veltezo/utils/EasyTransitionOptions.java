/*
 * Records the on-screen position and size of a set of views from an activity so the values can be
 * carried to another screen. `create` or the constructor stores the activity and views.
 * `captureViewAttrs` then reads each view's id, screen location, width and height into a list of
 * `ViewAttrs`, which `getViewAttrs` returns. `ViewAttrs` is `Parcelable` and writes and reads its
 * five fields in one fixed order, so the list can travel in an `Intent` or `Bundle`.
 * `getViewAttrs` returns null until `captureViewAttrs` has run with a non-null view array.
 */
package com.lanmerio.veltezo.utils;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public class EasyTransitionOptions {
    private Activity activity;
    private View[] views;

    public static class ViewAttrs  implements Parcelable{
        public int viewId;
        public float x, y;
        public float width, height;

        public ViewAttrs(int viewId, float x, float y, float width, float height) {
            this.viewId = viewId;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }


        /**
         * Fields must be read in exactly the order `writeToParcel` writes them (id, x, y, width,
         * height). Reordering either side would shift values into the wrong fields.
         */
        protected ViewAttrs(Parcel in) {
            viewId = in.readInt();
            x = in.readFloat();
            y = in.readFloat();
            width = in.readFloat();
            height = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int i) {
            out.writeInt(viewId);
            out.writeFloat(x);
            out.writeFloat(y);
            out.writeFloat(width);
            out.writeFloat(height);
        }

        public static final Creator<ViewAttrs> CREATOR = new Creator<ViewAttrs>() {
            public ViewAttrs readFromParcel(Parcel source) {
                return new ViewAttrs(source);
            }

            public ViewAttrs[] newViewAttrsArray(int count) {
                return new ViewAttrs[count];
            }

            @Override
            public ViewAttrs createFromParcel(Parcel parcel) {
                return readFromParcel(parcel);
            }

            @Override
            public ViewAttrs[] newArray(int i) {
                return newViewAttrsArray(i);
            }
        };
    }

    private ArrayList<ViewAttrs> viewAttrs;

    public EasyTransitionOptions(Activity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    public static EasyTransitionOptions create(Activity activity, View... views) {
        return new EasyTransitionOptions(activity, views);
    }

    /**
     * Each call replaces the list with a new one built from the views' current layout, so calling
     * before layout has finished records zero width and height. With a null view array the
     * previous list, or null, is kept.
     */
    public void captureViewAttrs() {
        if (views != null) {
            viewAttrs = new ArrayList<>();
            for (View view : views) {
                // `getLocationOnScreen` fills x at index 0 and y at index 1, in pixels relative to
                // the whole screen rather than to the parent view.
                int[] loc = new int[2];
                view.getLocationOnScreen(loc);
                viewAttrs.add(new ViewAttrs(view.getId(), loc[0], loc[1], view.getWidth(), view.getHeight()));
            }
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public ArrayList<ViewAttrs> getViewAttrs() {
        return viewAttrs;
    }
}
