/*
 * Describes one popup entry from a dialog response. type selects the kind of popup, and either
 * rewardInfoDetail or commonDialogInfo holds its content. include_pages and exclude_pages become
 * lists of integer page ids, and each is null when its key is missing.
 */
package com.lanmerio.ypcommondefinemodule.model.dialog;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DialogInfo {
    /**
     * type has a getter but no setter, so only parsing can change it from its default of 0.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("reward_info")
    private RewardInfoDetail rewardInfoDetail; //	奖励弹窗

    @SerializedName("common_info")
    private CommonDialogInfo commonDialogInfo;


    @SerializedName("include_pages")
    private List<Integer> onlyPageIds;

    @SerializedName("exclude_pages")
    private List<Integer> exceptPageIds;


    public RewardInfoDetail getRewardInfoDetail() {
        return rewardInfoDetail;
    }

    public void setRewardInfoDetail(RewardInfoDetail rewardInfoDetail) {
        this.rewardInfoDetail = rewardInfoDetail;
    }

    public List<Integer> getExceptPageIds() {
        return exceptPageIds;
    }

    public List<Integer> getOnlyPageIds() {
        return onlyPageIds;
    }

    public void setOnlyPageIds(List<Integer> onlyPageIds) {
        this.onlyPageIds = onlyPageIds;
    }

    public void setExceptPageIds(List<Integer> exceptPageIds) {
        this.exceptPageIds = exceptPageIds;
    }

    public int getType() {
        return type;
    }

    public CommonDialogInfo getCommonDialogInfo() {
        return commonDialogInfo;
    }

    public void setCommonDialogInfo(CommonDialogInfo commonDialogInfo) {
        this.commonDialogInfo = commonDialogInfo;
    }

    /**
     * Prints only rewardInfoDetail and exceptPageIds, so type, commonDialogInfo and onlyPageIds
     * never show up in logged output.
     */
    @Override
    public String toString() {
        return "DialogInfo{" +
                "rewardInfoDetail=" + rewardInfoDetail +
                ", exceptPageIds=" + exceptPageIds +

                '}';
    }
}
