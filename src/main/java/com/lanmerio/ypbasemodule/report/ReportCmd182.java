/*
 * Command "182" advertising report with the same fields as ReportCmd181, plus a sixth code
 * constant, "4".
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd182 extends ReportImpl {

    public final static String AD_FEED = "1";
    public final static String AD_BOTTOM_BANNER = "2";
    public final static String AD_BOTTOM_FLOAT = "3";
    public final static String AD_OPEN_SCREEN = "6";
    public final static String AD_BOTTOM_EXPAND_FLOAT = "4";
    public final static String AD_COMMENT = "5";

    private String from_page;
    private String adv_type;
    private String adv_src;
    private String adv_title;
    private String adv_bd_app_id;
    private String adv_bd_id;
    private String material_type;

    /**
     * Arguments are stored under other names: type into from_page, source into adv_src, title into
     * adv_title, app_id into adv_bd_app_id and app_ad_id into adv_bd_id.
     */
    public ReportCmd182(String type, String adv_type, String source, String title, String app_id, String app_ad_id,String material_type) {
        super("182");
        this.from_page = type;
        this.adv_type = adv_type;
        this.adv_src = source;
        this.adv_title = title;
        this.adv_bd_app_id = app_id;
        this.adv_bd_id = app_ad_id;
        this.material_type = material_type;
    }
}
