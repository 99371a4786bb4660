// Part of the recorder library stand-in (com.qdp.recordlib): frames of clips played one after the
// other, read with android.media.MediaMetadataRetriever; times in milliseconds.
package com.qdp.recordlib.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ClipFrames {

    private final List<MediaMetadataRetriever> retrievers = new ArrayList<>();
    private final List<Long> durations = new ArrayList<>();

    public ClipFrames(List<String> paths) {
        for (String path : paths) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            long duration = 0;
            try {
                retriever.setDataSource(path);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = value == null ? 0 : Long.parseLong(value);
            } catch (RuntimeException e) {
                Log.e("ClipFrames", "cannot read " + path, e);
            }
            retrievers.add(retriever);
            durations.add(duration);
        }
    }

    public synchronized long getDuration() {
        long total = 0;
        for (long d : durations) {
            total += d;
        }
        return total;
    }

    /**
     * exact picks the frame closest to the time, otherwise the nearest key frame. Width or height
     * 0 keeps the frame's own size. Null past the end or when the frame cannot be read.
     */
    public synchronized Bitmap frameAt(long timeMs, int width, int height, boolean exact) {
        long offset = timeMs;
        for (int i = 0; i < retrievers.size(); i++) {
            if (offset < durations.get(i) || i == retrievers.size() - 1) {
                int option = exact ? MediaMetadataRetriever.OPTION_CLOSEST : MediaMetadataRetriever.OPTION_CLOSEST_SYNC;
                try {
                    if (width > 0 && height > 0) {
                        return retrievers.get(i).getScaledFrameAtTime(offset * 1000, option, width, height);
                    }
                    return retrievers.get(i).getFrameAtTime(offset * 1000, option);
                } catch (RuntimeException e) {
                    Log.e("ClipFrames", "frame failed at " + timeMs, e);
                    return null;
                }
            }
            offset -= durations.get(i);
        }
        return null;
    }

    public synchronized void release() {
        for (MediaMetadataRetriever retriever : retrievers) {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
        retrievers.clear();
        durations.clear();
    }
}
