// Stand-in for the recorder library's single-video frame extractor (com.qdp.recordlib.extractor);
// time in milliseconds.
package com.qdp.recordlib.extractor;

import android.graphics.Bitmap;

import com.qdp.recordlib.media.ClipFrames;

import java.util.Collections;

public class FrameExtractor {

    private final ClipFrames frames;

    public FrameExtractor(String path) {
        frames = new ClipFrames(Collections.singletonList(path));
    }

    public Bitmap getFrameAt(int timeMs) {
        return frames.frameAt(timeMs, 0, 0, true);
    }

    public void release() {
        frames.release();
    }
}
