// Stand-in for the Aliyun short-video SDK's AliyunDisplayMode (com.aliyun.struct.common): how an
// imported clip is fitted to the project size.
package com.aliyun.struct.common;

public enum AliyunDisplayMode {
    DEFAULT, FILL
}
