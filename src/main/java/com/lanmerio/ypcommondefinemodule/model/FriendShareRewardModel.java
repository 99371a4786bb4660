/*
 * An immutable holder of one int point, set by the constructor and returned by getPoint.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class FriendShareRewardModel {

    private int point;

    public FriendShareRewardModel(int point){
        this.point = point ;


    }

    public int getPoint() {
        return point;
    }

}
