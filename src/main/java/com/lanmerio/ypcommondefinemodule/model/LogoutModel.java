/*
 * Wraps one MenuConfig, read-only and null until assigned.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class LogoutModel {
    private MenuConfig menu_config;

    public MenuConfig getMenu_config() {
        return menu_config;
    }
}
