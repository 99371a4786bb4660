/*
 * Report record for command 110 that also counts repeat plays. When sent at once, it posts a
 * second request carrying the video's file id.
 */
package com.lanmerio.veltezo.model.report;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class ReportCmd110 extends ReportImpl {
    //页面 id
    private String pv_id;
    //视频 id
    private String video_id;
    //发布人 id
    private String publisher_id;
    //从哪个页面进来的
    private String from;
    private String category_id;
    //频率
    private String frequency="1";
    //视频的 fileid
    private String file_id;

    public ReportCmd110(String pv_id, String video_id, String publisher_id, String from, String category_id, int frequency,String file_id) {
        super("110");
        this.pv_id = pv_id;
        this.video_id = video_id;
        this.publisher_id = publisher_id;
        this.from = from;
        this.category_id = category_id;

        //频率统计
        this.frequency = "" + AppPrefs.incrementVideoPlayTimes(video_id, category_id, "" + frequency);

        this.file_id = file_id;
    }

    @Override
    public void reportImmediatelly() {
        // The normal report goes out first. The extra request below follows it, with a data
        // parameter holding a JSON object of type "1" and this record's file_id.
        super.reportImmediatelly();
        Map<String,String> params = new HashMap<>();
        params.put("type", "1");
        params.put("file_id", file_id);
        String dataJson = JsonUtils.toJson(params);

        RequestParams paramsBuilder = RequestParams.create().append("data",dataJson);
        HttpRequest.request(YPApp.getInstance().getApplicationContext(),89, paramsBuilder.build(), null, false);
    }
}
