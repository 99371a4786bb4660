/*
 * Concrete menu row for Menu_Mine entries. Text, icon and colors come straight from the item, the
 * right button is never shown, and a tap hands the item's scheme URL to DeepLinkRouter.
 */
package com.lanmerio.veltezo.mine.widgets.ItemView;

import android.content.Context;

import com.lanmerio.veltezo.helper.DeepLinkRouter;
import com.lanmerio.ypcommondefinemodule.model.V2MemberMyhomeModel;

public class MineMenuItemView<T extends V2MemberMyhomeModel.Menu_Mine> extends MenuItemView<T> {

    public MineMenuItemView(Context context, T item, int iconRes, int position, int totalCount) {
        super(context, item, iconRes, position, totalCount);
    }

    @Override
    String getName(T item) {
        return item.getName();
    }

    @Override
    String getIcon(T item) {
        return item.getIcon();
    }

    @Override
    String getDesc(T item) {
        return item.getDesc();
    }

    @Override
    String getNameColor(T item) {
        return item.getName_color();
    }

    @Override
    String getDescColor(T item) {
        return item.getDesc_color();
    }

    /**
     * Never used, because showRightButton returns false and the button stays GONE.
     */
    @Override
    String getButtonText(T item) {
        return null;
    }

    @Override
    boolean showRightButton(T item) {
        return false;
    }

    @Override
    void onItemClick(T item) {
        DeepLinkRouter.route(getContext(), item.getScheme_url());
    }
}
