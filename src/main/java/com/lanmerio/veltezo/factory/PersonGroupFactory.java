package com.lanmerio.veltezo.factory;

import android.content.Context;

import com.lanmerio.veltezo.widgets.personGroup.BasePersonGroupView;

/**
 * Builds the menu-group views of the "me" tab by their class; the tab listens to the groups'
 * special entries (release a video, enter an invite code).
 */
public class PersonGroupFactory {

    public interface SpecialClickListener {
        void onReleaseVideo();

        void onShowInviteCodeDialog();
    }

    /**
     * Every group view has a constructor taking only a Context.
     */
    public static BasePersonGroupView create(Context context, Class<? extends BasePersonGroupView> type) {
        try {
            return type.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("no group view " + type.getName(), e);
        }
    }
}
