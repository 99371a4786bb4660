// Stand-in for the recorder library's thumbnail source (com.qdp.recordlib.video): scaled frames of
// clips played one after the other; times in milliseconds.
package com.qdp.recordlib.video;

import android.graphics.Bitmap;

import com.qdp.recordlib.media.ClipFrames;

import java.util.List;

public class VideoFrameExtractor {

    private final ClipFrames frames;

    public VideoFrameExtractor(List<String> paths) {
        frames = new ClipFrames(paths);
    }

    public Bitmap getFrame(long timeMs, int width, int height, boolean exact) {
        return frames.frameAt(timeMs, width, height, exact);
    }

    public void release() {
        frames.release();
    }
}
