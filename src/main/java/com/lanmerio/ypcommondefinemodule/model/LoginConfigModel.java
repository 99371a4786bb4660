/*
 * Holds a read-only title plus a title_high_light string, both null until assigned.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class LoginConfigModel {
    private String title;
    private String title_high_light;

    public String getTitle() {
        return title;
    }

    public String getTitle_high_light() {
        return title_high_light;
    }
}
