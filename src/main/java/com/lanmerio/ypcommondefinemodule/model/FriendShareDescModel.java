/*
 * An immutable pair of desc and strong strings, both fixed by the constructor and exposed only
 * through getters.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class FriendShareDescModel {

    private String desc;
    private String strong;

    public FriendShareDescModel(String desc , String strong){
        this.desc = desc ;
        this.strong = strong ;
    }

    public String getDesc() {
        return desc;
    }

    public String getStrong() {
        return strong;
    }

}
