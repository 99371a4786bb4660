/*
 * Holds a channel string, a type, a background image URL and a QR code object. getChannel() parses
 * the channel into an int, and getActivity() returns a fixed label.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class ShareQrCodeModel extends BaseSerialModel {
    private String channel;
    private String type;
    private String bgImg;
    private String activity;
    private QrCode qrcode;


    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public void setQrcode(QrCode qrcode) {
        this.qrcode = qrcode;
    }

    public String getBgImg() {
        return bgImg;
    }

    public QrCode getQrcode() {
        return qrcode;
    }

    public String getType() {
        return type;
    }

    public int getChannel() {
        return getIntValue(channel);
    }

    /**
     * Any parse failure returns 0, for example null, "", "12a" or a value beyond int range; "12"
     * returns 12.
     */
    private static int getIntValue(String str) {
        int value = 0;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return value;
    }

    public String getActivity() {
        return "share_image";
    }

}
