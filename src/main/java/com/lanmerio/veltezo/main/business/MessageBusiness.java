/*
 * Builds three entry titles from server data, falling back position by position on the titles
 * given at construction.
 */
package com.lanmerio.veltezo.main.business;

import android.text.TextUtils;

import com.lanmerio.ypcommondefinemodule.model.MessageInfoModel;

import java.util.List;

/**
 * 消息页顶部三个入口（粉丝、赞、评论）的标题，取服务端下发的，缺的沿用原标题
 */
public class MessageBusiness {

    private final String[] defaultTitles;

    public MessageBusiness(String fansTitle, String thumbTitle, String commentTitle) {
        defaultTitles = new String[]{fansTitle, thumbTitle, commentTitle};
    }

    public String[] getTopTitles(List<MessageInfoModel.TopBean> data) {
        // Cloning keeps the defaults intact across calls. With two entries whose second title is
        // empty, the result is the first server title, then the thumb and comment defaults.
        // Entries past the third are ignored.
        String[] titles = defaultTitles.clone();
        for (int i = 0; data != null && i < data.size() && i < titles.length; i++) {
            if (data.get(i) != null && !TextUtils.isEmpty(data.get(i).getTitle())) {
                titles[i] = data.get(i).getTitle();
            }
        }
        return titles;
    }
}
