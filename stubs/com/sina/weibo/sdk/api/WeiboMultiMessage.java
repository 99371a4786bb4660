// Stand-in for the Weibo SDK's WeiboMultiMessage (Sina Weibo SDK 3.x, not served): text and image of
// one share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
