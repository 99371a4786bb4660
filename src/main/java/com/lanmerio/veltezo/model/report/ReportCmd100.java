/*
 * Report record for command 100 describing one page of a video list: its page position, its scroll
 * direction and the ids shown. All values are public strings, and the constructor stores its
 * arguments in the order given after passing "100" to ReportImpl.
 */
package com.lanmerio.veltezo.model.report;

import com.lanmerio.ypbasemodule.report.ReportImpl;

public class ReportCmd100 extends  ReportImpl{
    //页面ID
    public String pv_id;
    //channel
    public String channel;
    //第几页：如果是长视频列表，从 1 开始
    public String page;
    //页面大小
    public String page_size;
    //翻页方向：上翻，1；下翻，2
    public String direct;
    //视频 id 列表，视频以英文逗号分开
    public String video_ids;
    //是否是热点分类：是，1，否，-1
    public String is_hot;
    //分类id
    public String category_id;

    public ReportCmd100(String pv_id, String channel, String page, String page_size, String direct, String video_ids, String is_hot,String category_id) {
        super("100");
        this.pv_id = pv_id;
        this.channel = channel;
        this.page = page;
        this.page_size = page_size;
        this.direct = direct;
        this.video_ids = video_ids;
        this.is_hot = is_hot;
        this.category_id = category_id;
    }
}
