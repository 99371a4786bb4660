/*
 * Coin count and completion flag for the watch task; any nonzero isComplete counts as complete.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class WatchTaskModel {
    private int coins = 0; //领取的金币
    private int isComplete = 0; //是否完成所有金币的领取,1

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public boolean isCompleteAllWatchTask(){
        return isComplete != 0;
    }
}
