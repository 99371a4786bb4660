/*
 * A read-only share source holding a name and two int flags, use_sdk and is_show, which are left
 * for callers to interpret.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class ShareSourceModel {
    private String source;
    private int use_sdk;
    private int is_show;

    public String getSource() {
        return source;
    }

    public int getUse_sdk() {
        return use_sdk;
    }

    public int getIs_show() {
        return is_show;
    }
}
