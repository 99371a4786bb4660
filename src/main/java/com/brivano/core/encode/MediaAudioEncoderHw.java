/*
 * Encodes PCM audio to AAC-LC with the platform MediaCodec encoder and passes each non-empty
 * output chunk to an AudioCallback. startEncode builds, configures and starts the codec and then
 * sets mIsStart. Each encodeAudio call feeds one PCM buffer and drains whatever output is ready at
 * that moment. stopEncode stops and releases the codec once and nulls it. encodeAudio does nothing
 * until startEncode has succeeded.
 */
package com.brivano.core.encode;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.brivano.core.audio.AudioUtil;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 硬编
 */
@TargetApi(16)
public final class MediaAudioEncoderHw implements MediaAudioBase {

    /**
     * Null before startEncode and after stopEncode; encodeAudio checks this before doing any work.
     */
    private MediaCodec mAudioMediaCodec = null;
    /**
     * Ensures that stop and release run once per successful start, so a repeated stopEncode does
     * nothing.
     */
    private boolean mIsStart = false;
    private AudioCallback mAudioCallback;
    /**
     * Reused by every dequeueOutputBuffer call; it holds the offset and size of the chunk
     * currently being drained.
     */
    private final MediaCodec.BufferInfo mAudioBufferInfo = new MediaCodec.BufferInfo();

    @Override
    public void setAudioCallback(AudioCallback callback) {
        mAudioCallback = callback;
    }



    private final void createAudioEncode(int sampleRate, int channelCount, int bitrate) throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_AAC,
                sampleRate,
                channelCount
        );
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        // Input buffers are sized from the recording buffer size for the same channel count and
        // rate. A PCM chunk larger than this makes put throw, and encodeAudio then drops that
        // chunk.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, AudioUtil.INSTANCE.getRecordBufferSize(channelCount, sampleRate));
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);

        mAudioMediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);

        if(null != mAudioMediaCodec) {
            mAudioMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        }

        if(null != mAudioMediaCodec) {
            mAudioMediaCodec.start();
        }

        // Reached only when start did not throw; any earlier exception leaves mIsStart false.
        mIsStart = true;
    }


    @Override
    public boolean startEncode(int sampleRate, int channelCount, int bitrate) {
        try {
            // Any exception from creating, configuring or starting the codec becomes a false
            // return.
            createAudioEncode(sampleRate, channelCount, bitrate);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public void stopEncode() {
        try {
            if(mIsStart) {
                mIsStart = false;
                if (null != mAudioMediaCodec) {
                    mAudioMediaCodec.stop();
                }

                if (null != mAudioMediaCodec) {
                    mAudioMediaCodec.release();
                }

                // Nulling the codec makes later encodeAudio calls return without touching a
                // released codec.
                mAudioMediaCodec = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void encodeAudio(byte[] pcm) {
        try {
            if(null != mAudioMediaCodec) {
                ByteBuffer[] inputBuffers = null;
                if(null != mAudioMediaCodec) {
                    inputBuffers = mAudioMediaCodec.getInputBuffers();
                }

                ByteBuffer[] outputBuffers = null;
                if(null != mAudioMediaCodec) {
                    outputBuffers = mAudioMediaCodec.getOutputBuffers();
                }

                if (inputBuffers != null && outputBuffers != null) {
                    int inputBufferIndex = -1;
                    if(null != mAudioMediaCodec) {
                        //-1代表一直等，0表示不需要等，12000代表最多等待12000微秒
                        inputBufferIndex = mAudioMediaCodec.dequeueInputBuffer(12000);
                    }

                    // If no input buffer frees up within the wait, this PCM chunk is dropped, but
                    // pending output is still drained below.
                    if (inputBufferIndex >= 0) {
                        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                        inputBuffer.clear();

                        inputBuffer.put(pcm);
                        if(null != mAudioMediaCodec) {
                            // The whole array is queued with presentation time 0 and no flags.
                            mAudioMediaCodec.queueInputBuffer(inputBufferIndex, 0, pcm.length, 0, 0);
                        }
                    }

                    int outputBufferIndex = -1;
                    if(null != mAudioMediaCodec) {
                        // Only this first dequeue waits up to 12 ms. Any negative status,
                        // including try-again or format and buffer-change notices, ends the drain
                        // loop.
                        outputBufferIndex = mAudioMediaCodec.dequeueOutputBuffer(mAudioBufferInfo, 12000);
                    }

                    while (outputBufferIndex >= 0) {
                        ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];

                        // Entries with size 0 are returned to the codec without a callback.
                        if (mAudioBufferInfo.size != 0) {
                            outputBuffer.position(mAudioBufferInfo.offset);
                            // Position and limit select only the valid bytes; for example, offset
                            // 0 and size 371 copies bytes 0 to 370.
                            outputBuffer.limit(mAudioBufferInfo.offset + mAudioBufferInfo.size);

                            // A new array is made for each chunk, so the callback may keep it.
                            byte[] temp = new byte[mAudioBufferInfo.size];
                            outputBuffer.get(temp, 0, mAudioBufferInfo.size);
                            if(null != mAudioCallback) {
                                mAudioCallback.audioEncodeCallback(temp);
                            }
                        }

                        if(null != mAudioMediaCodec) {
                            // Every dequeued output buffer must go back to the codec, or the
                            // encoder runs out of output buffers and stalls.
                            mAudioMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                        }

                        if(null != mAudioMediaCodec) {
                            // A zero timeout collects only output that is already ready, so this
                            // call never blocks on later output.
                            outputBufferIndex = mAudioMediaCodec.dequeueOutputBuffer(mAudioBufferInfo, 0);
                        } else {
                            outputBufferIndex = -1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing; the codec is freed only by stopEncode.
     */
    @Override
    public void release() {
        
    }

}
