/*
 * A menu row that, when clicked, sends report "12" and opens the work page of the logged-in member
 * through PersonWorkNavigator. Its right button text comes from show_share_button, and the button
 * is shown only when that text is non-empty.
 */
package com.lanmerio.veltezo.mine.widgets.ItemView;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerio.veltezo.util.ReportHelper;
import com.lanmerio.ypbasemodule.helper.PersonWorkNavigator;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.model.V2MemberMyhomeModel;

public class LoginItemView<T extends V2MemberMyhomeModel.Menu_Mine> extends MenuItemView<T> {


    public LoginItemView(Context context, T t, int index, int size, int resId, MenuClickListener menuClickListener) {
        super(context, t, index, size, resId, menuClickListener);
    }

    @Override
    String getName(T t) {
        return t.getName();
    }

    @Override
    String getIcon(T t) {
        return t.getIcon();
    }

    @Override
    String getDesc(T t) {
        return t.getDesc();
    }

    @Override
    String getNameColor(T t) {
        return t.getName_color();
    }


    @Override
    String getDescColor(T t) {
        return t.getDesc_color();
    }

    @Override
    String getButtonText(T t) {
        return t.getShow_share_button();
    }

    @Override
    boolean showRightButton(T t) {
        // An empty or null show_share_button hides the button, matching the label returned by
        // getButtonText.
        return !TextUtils.isEmpty(t.getShow_share_button());
    }

    @Override
    void onItemClick(T t) {
        //点击
        ReportHelper.report("12");
        initView();

    }

    /**
     * If no login manager is registered, the click sends only the report and opens nothing.
     */
    private void initView() {
        UserManager userManager = (UserManager)ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        if (userManager != null) {
            PersonWorkNavigator.open(userManager.getMemberId(), 1, 7, -1);
        }
    }

}
