/*
 * Describes a general popup made of up to three text lines, one button, a background image and an
 * icon, all filled by Gson. The key has a getter but no setter, so only parsing sets it.
 */
package com.lanmerio.ypcommondefinemodule.model.dialog;

import com.google.gson.annotations.SerializedName;

public class CommonDialogInfo {

    private String key;

    private DialogLineBean line1;

    private DialogLineBean line2;


    private DialogLineBean line3;



    private DialogButtonBean button;

    @SerializedName("bg_image")
    private String bgImage;

    private String icon;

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

    public DialogButtonBean getButton() {
        return button;
    }

    public void setButton(DialogButtonBean button) {
        this.button = button;
    }

    public String getbgImage() {
        return bgImage;
    }

    public void setbgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


}
