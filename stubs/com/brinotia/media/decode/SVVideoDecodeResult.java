// Stand-in for the media SDK's read/decode result (com.brinotia.media.decode): result 0 a sample
// or frame, -7 end of stream, other negatives errors; pts in milliseconds.
package com.brinotia.media.decode;

public class SVVideoDecodeResult {

    private int result;
    private long pts;
    private byte[] h264;
    private int size;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getPts() {
        return pts;
    }

    public void setPts(long pts) {
        this.pts = pts;
    }

    public byte[] getH264() {
        return h264;
    }

    public int getSize() {
        return size;
    }

    void setSample(byte[] h264, int size, long pts) {
        this.h264 = h264;
        this.size = size;
        this.pts = pts;
        this.result = 0;
    }

    public void reset() {
        result = 0;
        pts = 0;
        h264 = null;
        size = 0;
    }

    @Override
    public String toString() {
        return "result=" + result + " pts=" + pts + " size=" + size;
    }
}
