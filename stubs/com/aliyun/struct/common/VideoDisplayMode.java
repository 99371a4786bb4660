// Stand-in for the Aliyun short-video SDK's VideoDisplayMode (com.aliyun.struct.common): SCALE shows
// the whole frame, FILL fills the view and crops.
package com.aliyun.struct.common;

public enum VideoDisplayMode {
    SCALE, FILL
}
