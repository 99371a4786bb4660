/*
 * Extends ViewHost with calls that show or append MenuConfig items, select a tab by position,
 * toggle menu visibility, and save, restore and apply extras.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ViewHost;
import com.lanmerio.ypcommondefinemodule.model.MenuConfig;

import java.util.List;

public interface MenuView extends ViewHost {
    void showMenu(List<MenuConfig.MenuConfigInnerItem> result);

    void selectTab(int position);

    void appendMenu(List<MenuConfig.MenuConfigInnerItem> result);

    void setMenuVisible(boolean b);

    void saveExtras();
    void restoreExtras();

    void applyExtras();

}
