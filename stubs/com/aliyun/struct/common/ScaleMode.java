// Stand-in for the Aliyun short-video SDK's ScaleMode (com.aliyun.struct.common): LB letterboxes
// the frame, PS crops it to fill.
package com.aliyun.struct.common;

public enum ScaleMode {
    LB, PS
}
