// Stand-in for the short-video SDK's native AAC encoder (com.brivano.core.jni, a Kotlin object:
// INSTANCE): each handle is an android.media.MediaCodec AAC-LC encoder; encode returns the AAC
// frames ready after the given PCM.
package com.brivano.core.jni;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class SVAudioEncodeJni {

    public static final SVAudioEncodeJni INSTANCE = new SVAudioEncodeJni();

    private static final String TAG = "SVAudioEncodeJni";

    private final Map<Long, MediaCodec> encoders = new HashMap<>();
    private long nextHandle = 1;

    private SVAudioEncodeJni() {
    }

    public synchronized long create() {
        long handle = nextHandle++;
        encoders.put(handle, null);
        return handle;
    }

    public synchronized int start(long handle, int sampleRate, int channelCount, int bitRate) {
        if (!encoders.containsKey(handle)) {
            return -1;
        }
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            encoders.put(handle, codec);
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "start failed", e);
            return -2;
        }
    }

    public synchronized byte[] encode(long handle, byte[] pcm) {
        MediaCodec codec = encoders.get(handle);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (codec == null || pcm == null) {
            return out.toByteArray();
        }
        int offset = 0;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (offset < pcm.length) {
            int index = codec.dequeueInputBuffer(10000);
            if (index < 0) {
                break;
            }
            ByteBuffer input = codec.getInputBuffer(index);
            int size = Math.min(input.remaining(), pcm.length - offset);
            input.put(pcm, offset, size);
            codec.queueInputBuffer(index, 0, size, System.nanoTime() / 1000, 0);
            offset += size;
            drain(codec, info, out);
        }
        drain(codec, info, out);
        return out.toByteArray();
    }

    private void drain(MediaCodec codec, MediaCodec.BufferInfo info, ByteArrayOutputStream out) {
        int index;
        while ((index = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (index < 0) {
                continue;
            }
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                byte[] frame = new byte[info.size];
                output.position(info.offset);
                output.get(frame, 0, info.size);
                out.write(frame, 0, frame.length);
            }
            codec.releaseOutputBuffer(index, false);
        }
    }

    public synchronized void stop(long handle) {
        MediaCodec codec = encoders.get(handle);
        if (codec != null) {
            codec.stop();
            codec.release();
            encoders.put(handle, null);
        }
    }

    public synchronized void release(long handle) {
        stop(handle);
        encoders.remove(handle);
    }
}
