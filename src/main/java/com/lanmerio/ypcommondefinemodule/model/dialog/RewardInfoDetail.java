/*
 * Holds a reward popup's content, filled by Gson: up to four text lines, one button and a
 * background image read from bg_image. Unlike CommonDialogInfo, it has a fourth line and no icon.
 */
package com.lanmerio.ypcommondefinemodule.model.dialog;

import com.google.gson.annotations.SerializedName;

/**
 * 奖励弹窗信息
 *
 */
public class RewardInfoDetail {

    /**
     * KEY
     */
    private String key;

    private DialogLineBean line1;

    private DialogLineBean line2;


    private DialogLineBean line3;


    private DialogLineBean line4;

    private DialogButtonBean button;

    @SerializedName("bg_image")
    private String bgImage;

    /**
     * No setter exists for key, so it keeps whatever value parsing assigned, or null if the JSON
     * has none.
     */
    public String getKey() {
        return key;
    }


    public DialogLineBean getLine1() {
        return line1;
    }

    public void setLine1(DialogLineBean line1) {
        this.line1 = line1;
    }

    public DialogLineBean getLine2() {
        return line2;
    }

    public void setLine2(DialogLineBean line2) {
        this.line2 = line2;
    }

    public DialogLineBean getLine3() {
        return line3;
    }

    public void setLine3(DialogLineBean line3) {
        this.line3 = line3;
    }

    public DialogLineBean getLine4() {
        return line4;
    }

    public void setLine4(DialogLineBean line4) {
        this.line4 = line4;
    }

    public DialogButtonBean getButton() {
        return button;
    }

    public void setButton(DialogButtonBean button) {
        this.button = button;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }
}
