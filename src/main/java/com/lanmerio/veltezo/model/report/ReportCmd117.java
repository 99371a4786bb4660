/*
 * Report record for command 117 about one video play: its id, total duration, source, category,
 * seconds actually played, push flag, entry type and page name. It has no page id field, and every
 * field is a public string.
 */
package com.lanmerio.veltezo.model.report;

public class ReportCmd117 extends ReportImpl {
    //视频 id
    public String video_id;
    //播放时长，单位 s
    public String duration;
    //视频来源
    public String channel;
    public String category_id;
    //播放时长，播放了几秒
    public String play_duration;
    //1 是推送，-1 不是
    public String is_push;
    //视频页进入类型，CHANNEL_PLAY（视频列表点击进入），BANNER_PLAY（banner 点击进入），EXTERNAL（外部导入）
    public String type;
    //页面名字
    public String page;

    public ReportCmd117(String video_id, String duration, String channel, String category_id, String play_duration,String is_push,String type,String page) {
        super("117");
        this.video_id = video_id;
        this.duration = duration;
        this.channel = channel;
        this.category_id = category_id;
        this.play_duration = play_duration;
        this.is_push = is_push;
        this.type = type;
        this.page = page;
    }
}
