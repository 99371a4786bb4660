/*
 * Three static helpers for the me tab. create builds a group view reflectively from its class,
 * getBackgroundRes picks the icon background, and createClickListener turns a menu entry's url
 * into a tap action. SpecialClickListener is only declared here, and nothing in this class calls
 * it.
 */
package com.lanmerio.veltezo.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.helper.DeepLinkRouter;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.model.MemberInfoMenuModel;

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
        // Any failure comes back as an IllegalArgumentException naming the class, with the cause
        // attached; this covers a missing Context constructor, an abstract class or a constructor
        // that throws.
        try {
            return type.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("no group view " + type.getName(), e);
        }
    }

    /**
     * The icon slot's background behind a menu entry's icon; every key shares one.
     */
    public static int getBackgroundRes(String key) {
        return R.drawable.person_group_icon_bg;
    }

    /**
     * A tap opens the entry's url: an app link goes through DeepLinkRouter, a web address opens
     * the web view. An entry without url does nothing.
     */
    public static View.OnClickListener createClickListener(final Context context, String key, final MemberInfoMenuModel menuItem) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is read at tap time, not when the listener is built, so a later change
                // to menuItem is picked up.
                String url = menuItem.getUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (url.contains("://") && !url.startsWith("http")) {
                    DeepLinkRouter.route(context, url);
                } else {
                    ARouter.getInstance().build("/activity/webview")
                            .withString("field_url", UrlUtils.buildUrl(context, url))
                            .navigation(context);
                }
            }
        };
    }
}
