/*
 * Settings for the watch-reward bubble: where it may appear, how often, the reward state and the
 * rule text. The getters supply fallbacks so callers need fewer checks: the show flags become
 * booleans, the interval falls back to 30 seconds and the date falls back to an empty string.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class VideoWatchBubbleModel {

    private int bubble_index_page_show = 0;//首页 0 不展示，1 展示
    private int bubble_detail_page_show = 0;//详情页 0 不展示，1 展示
    private int video_watch_reward_durtion = 30;//用户观看时长，多长时间出现一次领币气泡，单位：秒
    private WatchTaskModel bubble;//气泡领币相关数值
    private String today;//今日日期，格式为 yyyy年MM月dd日
    private List<WatchTaskRuleModel> bubble_rule_tips;//规则说明，文字列表，可以放多条
    private RuleButton button;

    public boolean canShowOnHomePage(){
        // Any nonzero value shows the bubble, so -1 counts as shown, not only 1.
        return bubble_index_page_show != 0;
    }

    public boolean canShowOnDetailActivity(){
        return bubble_detail_page_show != 0;
    }

    public int getVideoRewardDurationSeconds(){
        // Zero or a negative value, such as -5, gives 30; any positive value, even 1, is used as
        // it is.
        return video_watch_reward_durtion > 0 ? video_watch_reward_durtion : 30 ;
    }

    public WatchTaskModel getWatchTaskModel(){
        return bubble;
    }

    public String getToday(){
        return today != null ? today : "";
    }

    public List<WatchTaskRuleModel> getWatchTaskRule() {
        return bubble_rule_tips;
    }

    public RuleButton getRuleButton(){
        return button;
    }

    public class WatchTaskRuleModel{

        private String title;
        private String text;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }
    }

    public class RuleButton{
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getJumpUrl() {
            return url;
        }
    }

}
