// Stand-in for the recorder library's frame extractor over several clips (com.qdp.recordlib.media);
// times in milliseconds.
package com.qdp.recordlib.media;

import android.graphics.Bitmap;

import java.util.List;

public class VideoFrameExtractor {

    private final ClipFrames frames;

    public VideoFrameExtractor(List<String> paths) {
        frames = new ClipFrames(paths);
    }

    public long getDuration() {
        return frames.getDuration();
    }

    public Bitmap extractFrame(long timeMs) {
        return frames.frameAt(timeMs, 0, 0, false);
    }

    public Bitmap extractFrame(long timeMs, boolean exact) {
        return frames.frameAt(timeMs, 0, 0, exact);
    }

    public void release() {
        frames.release();
    }
}
