package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.MenuConfig;

public class MenuConfigEvent {
    private MenuConfig menuConfig;

    public MenuConfigEvent(MenuConfig menuConfig) {
        this.menuConfig = menuConfig;
    }

    public MenuConfig getMenuConfig() {
        return menuConfig;
    }
}
