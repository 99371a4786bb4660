/*
 * Command "117" video stay report whose fields are public and can be changed after construction.
 * The short constructor fills the video, channel, page and play fields. The long one runs it and
 * then adds the recommendation pool and three duration values.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd117 extends ReportImpl {

    /**
     * 视频ID
     */
    public String video_id;
    /**
     * 当前视频停留的时长
     */
    public String duration;
    public String channel;
    public String category_id;
    public String play_duration;
    public String is_push;
    public String type;
    public String page;
    public String from;
    /**
     * 推荐池
     */
    public String rec_from;
    public String duration_millis;
    public String video_duration;
    public String duration_percent;

    /**
     * rec_from, duration_millis, video_duration and duration_percent stay null with this
     * constructor.
     */
    public ReportCmd117(String video_id, String duration, String channel, String category_id, String play_duration, String is_push, String type, String page, String from) {
        super("117");
        this.video_id = video_id;
        this.duration = duration;
        this.channel = channel;
        this.category_id = category_id;
        this.play_duration = play_duration;
        this.is_push = is_push;
        this.type = type;
        this.page = page;
        this.from = from;
    }

    public ReportCmd117(String video_id, String duration, String channel, String category_id, String play_duration, String is_push, String type, String page, String from,int rec_from,String duration_millis,String video_duration,String duration_percent) {
        this(video_id,duration,channel,category_id,play_duration,is_push,type,page,from);
        // The int pool id is turned into text, for example 3 into "3".
        this.rec_from=rec_from+"";
        this.duration_millis=duration_millis;
        this.video_duration=video_duration;
        this.duration_percent=duration_percent;

    }

}
