/*
 * Command "110" video-play report. Each construction increments the stored play count for the
 * video through AppPrefs and keeps the returned count as frequency. Sending it immediately also
 * calls ReportApi.reportVideo for the file.
 */
package com.lanmerio.ypbasemodule.report;

import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.service.api.ReportApi;

public class ReportCmd110 extends ReportImpl {

    private String pv_id;

    /**
     * 视频ID
     */
    private String video_id;

    /**
     * 作者ID
     */
    private String publisher_id;

    /**
     * 获取上一页信息
     */
    private String fromEx;

    /**
     * 视频分类
     */
    private String category_id;

    /**
     * 当前频次
     */
    private String frequency = "1";

    /**
     * 推荐池
     */
    private String rec_from = "";

    private String file_id;

    public ReportCmd110(
            String pv_id,
            String video_id,
            String publisher_id,
            String fromEx,
            String category_id,
            int frequency,
            String file_id) {
        super("110");
        this.pv_id = pv_id;
        this.video_id = video_id;
        this.publisher_id = publisher_id;
        this.fromEx = fromEx;
        this.category_id = category_id;
        // The passed frequency goes to AppPrefs as a string, and the count it returns replaces it,
        // so the "1" initializer never survives construction. Building an object that is never
        // sent still increments the count.
        int playTimes = AppPrefs.incrementVideoPlayTimes(video_id, category_id, frequency + "");
        this.frequency = playTimes + "";
        this.file_id = file_id;
    }

    public ReportCmd110(
            String pv_id,
            String video_id,
            String publisher_id,
            String fromEx,
            String category_id,
            int frequency,
            String file_id,
            int rec_from) {
        // Runs the increment above before setting rec_from, which otherwise stays empty.
        this(pv_id, video_id, publisher_id, fromEx, category_id, frequency, file_id);
        this.rec_from = rec_from + "";
    }

    @Override
    public void reportImmediatelly() {
        super.reportImmediatelly();
        // Runs after the base report, sending "1" with file_id.
        ReportApi.reportVideo("1", file_id);
    }
}
