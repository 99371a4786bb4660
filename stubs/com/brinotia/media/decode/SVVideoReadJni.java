// Stand-in for the media SDK's native H.264 reader (com.brinotia.media.decode): each reader is an
// android.media.MediaExtractor on the file's video track (its samples come in Annex B form).
package com.brinotia.media.decode;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

class SVVideoReadJni {

    private static final Map<Long, MediaExtractor> readers = new HashMap<>();
    private static long nextId = 1;
    private ByteBuffer buffer = ByteBuffer.allocate(1 << 20);

    long create() {
        synchronized (readers) {
            long id = nextId++;
            readers.put(id, null);
            return id;
        }
    }

    /**
     * Null when the file has no video track or cannot be read.
     */
    VideoInfo startRead(long id, String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null || !mime.startsWith("video/")) {
                    continue;
                }
                extractor.selectTrack(i);
                synchronized (readers) {
                    readers.put(id, extractor);
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    buffer = ByteBuffer.allocate(Math.max(buffer.capacity(), format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)));
                }
                double frameRate = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 0;
                long duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) / 1000 : 0;
                return new VideoInfo(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT),
                        frameRate, duration, rotation(path), bytes(format, "csd-0"), bytes(format, "csd-1"));
            }
        } catch (Exception e) {
            Log.e("SVVideoReadJni cannot read " + path + ": " + e);
        }
        extractor.release();
        return null;
    }

    private static byte[] bytes(MediaFormat format, String key) {
        ByteBuffer data = format.containsKey(key) ? format.getByteBuffer(key) : null;
        if (data == null) {
            return new byte[0];
        }
        byte[] out = new byte[data.remaining()];
        data.duplicate().get(out);
        return out;
    }

    private static int rotation(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    private static MediaExtractor reader(long id) {
        synchronized (readers) {
            return readers.get(id);
        }
    }

    void seek(long id, long timeMs) {
        MediaExtractor extractor = reader(id);
        if (extractor != null) {
            extractor.seekTo(timeMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
    }

    /**
     * The next sample into result (a copy, so it outlives the next read), or -7 at the end.
     */
    void readVideo(long id, SVVideoDecodeResult result) {
        MediaExtractor extractor = reader(id);
        int size = extractor == null ? -1 : extractor.readSampleData(buffer, 0);
        if (size < 0) {
            result.setResult(-7);
            return;
        }
        byte[] sample = new byte[size];
        buffer.position(0);
        buffer.get(sample, 0, size);
        result.setSample(sample, size, extractor.getSampleTime() / 1000);
        extractor.advance();
    }

    void stopRead(long id) {
        MediaExtractor extractor;
        synchronized (readers) {
            extractor = readers.put(id, null);
        }
        if (extractor != null) {
            extractor.release();
        }
    }

    void release(long id) {
        stopRead(id);
        synchronized (readers) {
            readers.remove(id);
        }
    }
}
