/*
 * Report record for command 128 giving a video's position within its category, for example index
 * "3" with total_count "20", along with the category and video ids.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd128 extends ReportImpl {

    private String category_id;
    //在分类中的位置
    private String index;
    private String video_id;
    //当前分类的小视频个数
    private String total_count;

    public ReportCmd128(String category_id, String index, String video_id, String total_count) {
        super("128");
        this.category_id = category_id;
        this.index = index;
        this.video_id = video_id;
        this.total_count = total_count;
    }
}
