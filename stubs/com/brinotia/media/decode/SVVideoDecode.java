// Stand-in for the media SDK's video decoder contract (com.brinotia.media.decode), as its in-tree
// hardware decoder implements it; times in milliseconds.
package com.brinotia.media.decode;

interface SVVideoDecode {

    int startDecode(String path);

    void seek(long start, boolean isPrecise);

    void cancelSeek(boolean isCancel);

    SVVideoDecodeResult decodeVideo();

    void stopDecode();

    void release();
}
