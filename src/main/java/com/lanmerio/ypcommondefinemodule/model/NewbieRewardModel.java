package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

public class NewbieRewardModel {
    @SerializedName("amount")
    private String amount;
    @SerializedName("has_reward")
    private int hasReward;
    /**
     * This is the only field without a @SerializedName key. In this class it is set only through
     * setNoviceGuideConfigModel.
     */
    private NoviceGuideConfigModel noviceGuideConfigModel;

    /**
     * True only when has_reward is 1. Zero, 2 or any other value reads as false.
     */
    public boolean getHasReward() {
        return hasReward == 1;
    }

    public String getAmount() {
        return amount;
    }

    public NoviceGuideConfigModel getNoviceGuideConfigModel() {
        return noviceGuideConfigModel;
    }

    public void setNoviceGuideConfigModel(NoviceGuideConfigModel noviceGuideConfigModel) {
        this.noviceGuideConfigModel = noviceGuideConfigModel;
    }
}
