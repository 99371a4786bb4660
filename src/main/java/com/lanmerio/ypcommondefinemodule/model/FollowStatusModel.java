/*
 * Exposes has_follow as a raw int, with no boolean helper.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class FollowStatusModel {
    private int has_follow;

    public int getHas_follow() {
        return has_follow;
    }
}
