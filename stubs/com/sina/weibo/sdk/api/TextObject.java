// Stand-in for the Weibo SDK's TextObject (Sina Weibo SDK 3.x, not served): the text of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
