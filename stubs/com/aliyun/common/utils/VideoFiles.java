// Part of the Aliyun short-video SDK stand-in (com.aliyun): the file work of crop, record and
// compose handed on to android.media (MediaExtractor / MediaMuxer copy the encoded samples; nothing
// is re-encoded, so sizes, filters and music are not applied).
package com.aliyun.common.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class VideoFiles {

    /**
     * Returns false to stop the work.
     */
    public interface Progress {
        boolean onProgress(int percent);
    }

    private VideoFiles() {
    }

    /**
     * Copies the samples between startUs and endUs (endUs <= 0: to the end) into a new mp4. Returns
     * false when progress stopped it.
     */
    public static boolean copySegment(String in, String out, long startUs, long endUs, Progress progress) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(in);
            int count = extractor.getTrackCount();
            if (count == 0) {
                throw new IOException("no tracks in " + in);
            }
            muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(rotation(in));
            int[] tracks = new int[count];
            long durationUs = 0;
            int bufferSize = 1 << 20;
            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            long end = endUs > 0 ? endUs : durationUs;
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                if (size < 0 || (end > 0 && time > end)) {
                    break;
                }
                int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                info.set(0, size, Math.max(0, time - startUs), flags);
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                if (progress != null && end > startUs
                        && !progress.onProgress((int) ((time - startUs) * 100 / (end - startUs)))) {
                    return false;
                }
                extractor.advance();
            }
            muxer.stop();
            return true;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (IllegalStateException ignored) {
                    // already failed while stopping
                }
            }
        }
    }

    /**
     * Joins clips recorded with the same settings: one clip is copied as it is, several are
     * appended track by track (tracks matched by mime type).
     */
    public static boolean join(List<String> ins, String out, Progress progress) throws IOException {
        if (ins.size() == 1) {
            return copyFile(ins.get(0), out, progress);
        }
        MediaMuxer muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            muxer.setOrientationHint(rotation(ins.get(0)));
            MediaExtractor first = new MediaExtractor();
            first.setDataSource(ins.get(0));
            String[] mimes = new String[first.getTrackCount()];
            int[] tracks = new int[mimes.length];
            for (int i = 0; i < mimes.length; i++) {
                MediaFormat format = first.getTrackFormat(i);
                mimes[i] = format.getString(MediaFormat.KEY_MIME);
                tracks[i] = muxer.addTrack(format);
            }
            first.release();
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(1 << 21);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long offsetUs = 0;
            for (int n = 0; n < ins.size(); n++) {
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(ins.get(n));
                int[] map = new int[extractor.getTrackCount()];
                for (int i = 0; i < map.length; i++) {
                    map[i] = -1;
                    String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                    for (int j = 0; j < mimes.length; j++) {
                        if (mimes[j].equals(mime)) {
                            map[i] = tracks[j];
                            extractor.selectTrack(i);
                        }
                    }
                }
                long lastUs = 0;
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    long time = extractor.getSampleTime();
                    int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    info.set(0, size, offsetUs + time, flags);
                    muxer.writeSampleData(map[extractor.getSampleTrackIndex()], buffer, info);
                    lastUs = Math.max(lastUs, time);
                    extractor.advance();
                }
                extractor.release();
                offsetUs += lastUs + 1;
                if (progress != null && !progress.onProgress((n + 1) * 100 / ins.size())) {
                    return false;
                }
            }
            muxer.stop();
            return true;
        } finally {
            try {
                muxer.release();
            } catch (IllegalStateException ignored) {
                // already failed while stopping
            }
        }
    }

    public static boolean copyFile(String in, String out, Progress progress) throws IOException {
        File source = new File(in);
        long total = Math.max(1, source.length());
        long done = 0;
        try (InputStream input = new FileInputStream(source); OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
                done += read;
                if (progress != null && !progress.onProgress((int) (done * 100 / total))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Length in milliseconds as the platform reads it; 0 when it cannot.
     */
    public static long durationMs(String path) {
        String value = metadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        return value == null ? 0 : Long.parseLong(value);
    }

    public static int rotation(String path) {
        String value = metadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        return value == null ? 0 : Integer.parseInt(value);
    }

    private static String metadata(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }
}
