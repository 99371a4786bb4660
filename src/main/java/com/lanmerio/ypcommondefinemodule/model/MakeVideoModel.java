/*
 * Holds a read-only int type and a nick_name string, returned as stored.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class MakeVideoModel {
    private int type;
    private String nick_name;

    public int getType() {
        return type;
    }

    public String getNick_name() {
        return nick_name;
    }
}
