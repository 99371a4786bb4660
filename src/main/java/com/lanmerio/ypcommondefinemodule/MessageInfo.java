/*
 * Plain holder for one message: an int kind, a boolean flag, a text and an optional url and count,
 * set by one of three constructors and read back through getters. Several getters read the same
 * fields under other names: getUserId returns content, isFollow returns visible, getAttentionText
 * returns url and getFollowStatus returns count.
 */
package com.lanmerio.ypcommondefinemodule;

/**
 * desc   : 消息信息模型
 */
public class MessageInfo {
    private int kind;
    private String content;
    private boolean visible;
    private String url;
    private int count;

    public int getCount() {
        return count;
    }

    /**
     * With this constructor url stays null and count stays 0.
     */
    public MessageInfo(int kind, boolean visible, String content) {
        this.kind = kind;
        this.content = content;
        this.visible = visible;
    }

    public MessageInfo(int kind, boolean visible, String content, String url) {
        this.kind = kind;
        this.visible = visible;
        this.content = content;
        this.url = url;
    }

    public MessageInfo(int kind, boolean visible, String content, String url, int count) {
        this.kind = kind;
        this.visible = visible;
        this.content = content;
        this.url = url;
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True only when kind equals 2; no other kind value is tested anywhere here.
     */
    public boolean isKindTwo() {
        return  (kind == 2);
    }

    public boolean isVisible(){
        return visible;
    }

    public String getContent(){return  content;}

    public String getUserId(){return content;}

    public boolean isFollow(){return visible;}

    public String getAttentionText(){return url;}

    public int getFollowStatus(){return count;}
}
