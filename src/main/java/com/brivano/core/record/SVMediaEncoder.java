/*
 * Encodes video and AAC audio with hardware MediaCodec encoders and writes both streams into an
 * mp4 file through SVMp4Mux. setArguments stores the settings. startEncode then starts the mux,
 * creates both codecs (the video codec takes its frames from an EGL input surface) and posts
 * drainEncoder to its own handler thread, which writes encoded video as stream 0. encodeVideo runs
 * on the caller's GL thread: it sets up EGL and the shader program on first use, draws the given
 * texture onto the input surface and then puts back the caller's EGL state. encodeAudio feeds PCM
 * and writes finished AAC as stream 1 on the caller's thread. mLock serializes the two writers to
 * the mux, and stopEncode signals end of stream, joins the drain thread and shuts down the codecs
 * before stopping the mux.
 */
package com.brivano.core.record;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.brivano.core.audio.AudioSetting;
import com.brivano.core.audio.AudioUtil;
import com.brivano.core.jni.SVMp4Mux;
import com.brivano.core.video.VideoSetting;
import com.brivano.core.view.OpenGLUtils;
import com.brivano.core.view.ShaderSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.locks.ReentrantLock;

import static android.opengl.GLES20.GL_FLOAT;
import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_TRIANGLE_STRIP;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDeleteProgram;
import static android.opengl.GLES20.glDisableVertexAttribArray;
import static android.opengl.GLES20.glDrawArrays;
import static android.opengl.GLES20.glEnableVertexAttribArray;
import static android.opengl.GLES20.glUseProgram;
import static android.opengl.GLES20.glVertexAttribPointer;
import static android.opengl.GLES20.glViewport;

/**
 * 硬编向mp4文件封装
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class SVMediaEncoder implements SVEncoder {

    /**
     * Stays -1 until the first encodeVideo call has set up EGL on the input surface and run init;
     * encodeVideo uses this -1 as the trigger for that lazy setup.
     */
    private int mProgramId;
    /**
     * Attribute locations looked up in init; -1 until then.
     */
    private int mPosition;
    private int mTextureCoordinate;

    /**
     * Direct, native-order buffers, so glVertexAttribPointer can read the vertex data straight
     * from them.
     */
    private final FloatBuffer mCubeBuffer;
    private final FloatBuffer mTextureBuffer;

    /**
     * Created in startEncode and nulled in stopEncode; every use re-reads and null-checks the
     * field, so calls made before start or after stop return early.
     */
    private MediaCodec mVideoMediaCodec;
    private MediaCodec mAudioMediaCodec;
    private VideoSetting mVideoSetting;
    private AudioSetting mAudioSetting;

    /**
     * Elapsed realtime in milliseconds of the first sample written by either stream, set under
     * mLock; 0 means nothing has been written yet.
     */
    private long mStartTime;

    private Handler mHandle;
    private HandlerThread mHandlerThread;
    private final Runnable mEncoderRunnable;

    /**
     * Written by stopEncode and read by the drain loop on another thread, hence volatile.
     */
    private volatile boolean mIsStop;

    private final SVMp4Mux mMux;

    /**
     * Offset, size and flags of the current audio output buffer, reused by every dequeue in
     * encodeAudio.
     */
    private final MediaCodec.BufferInfo mAudioBufferInfo;
    /**
     * Offset, size and flags of the current video output buffer, reused by every dequeue in
     * drainEncoder.
     */
    private final MediaCodec.BufferInfo mOutputBuffer;

    /**
     * Held around every mux write, because audio is written on the encodeAudio caller's thread and
     * video on the encode-video thread.
     */
    private ReentrantLock mLock;

    /**
     * Last codec config buffer copied from the video encoder; it is copied again in front of each
     * key frame.
     */
    private ByteBuffer mConfigData;

    /**
     * Wraps the video encoder's input Surface; encodeVideo draws onto it and swaps it to hand
     * frames to the codec.
     */
    private InputSurface mInputSurface;

    /**
     * The caller's EGL display, surfaces and context, captured before each frame is drawn and made
     * current again afterwards, so encoding leaves the caller's rendering state as it was.
     */
    private EGLDisplay mSavedEglDisplay;
    private EGLSurface mSavedEglDrawSurface;
    private EGLSurface mSavedEglReadSurface;
    private EGLContext mSavedEglContext;

    /**
     * Multiplies the frame rate handed to the mux; for example 30 fps at speed 2.0 gives 60.
     */
    private final float videoSpeed;

    public SVMediaEncoder(float speed) {
        videoSpeed = speed;
        mAudioBufferInfo = new MediaCodec.BufferInfo();
        mOutputBuffer = new MediaCodec.BufferInfo();

        mCubeBuffer = ByteBuffer.allocateDirect(OpenGLUtils.INSTANCE.getCUBE().length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        mTextureBuffer = ByteBuffer.allocateDirect(OpenGLUtils.INSTANCE.getTEXTURE().length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();

        mProgramId = -1;

        mPosition = -1;
        mTextureCoordinate = -1;
        mVideoSetting = new VideoSetting();
        mAudioSetting = new AudioSetting();

        mMux = new SVMp4Mux();
        mLock = new ReentrantLock();

        // put leaves the position at the end of the data, so it is reset to 0 for
        // glVertexAttribPointer to read from the first float.
        mCubeBuffer.put(OpenGLUtils.INSTANCE.getCUBE()).position(0);
        mTextureBuffer.put(OpenGLUtils.INSTANCE.getFBO_TEXTURE()).position(0);

        // A single Runnable instance, so that stopEncode's removeCallbacks can match the one that
        // was posted.
        mEncoderRunnable = (new Runnable() {
            public final void run() {
                SVMediaEncoder.this.drainEncoder();
            }
        });

    }

    /**
     * Needs a current GL context, since the program and attribute locations belong to it;
     * encodeVideo calls this once, right after a successful eglSetup on the input surface.
     */
    public final void init() {
        mProgramId = OpenGLUtils.INSTANCE.loadProgram(ShaderSource.INSTANCE.getDefaultMvpVertexShader(),
            ShaderSource.INSTANCE.getDefaultYuvFragmentShader());

        mPosition = GLES20.glGetAttribLocation(mProgramId, "position");
        mTextureCoordinate = GLES20.glGetAttribLocation(mProgramId, "inputTextureCoordinate");
    }

    private final void makeCurrent() {
        InputSurface inputSurface = mInputSurface;
        if (inputSurface != null) {
            inputSurface.makeCurrent();
        }
    }

    private final void swapBuffers() {
        InputSurface inputSurface = mInputSurface;
        if (inputSurface != null) {
            inputSurface.swapBuffers();
        }

        InputSurface surface = mInputSurface;
        if (surface != null) {
            surface.setPresentationTime(System.nanoTime());
        }
    }

    /**
     * Rounds down to a multiple of 16: 1080 / 16 = 67.5, floored to 67, times 16 gives 1072, while
     * 720 stays 720. Values below 16 become 0.
     */
    private final int getVideoSize(int baseSize) {
        //对齐.
        double size = Math.floor((double) baseSize / 16.0F) * 16;
        return (int) size;
    }

    /**
     * Builds an AVC encoder that takes its frames from a Surface; the input surface has to be
     * created after configure and before start, which is why the steps run in this order.
     */
    private final void createVideoEncode(int w, int h) throws IOException {
        MediaFormat outputFormat = MediaFormat.createVideoFormat("video/avc", w, h);
        outputFormat.setInteger("color-format", 2130708361);
        outputFormat.setInteger("bitrate", mVideoSetting.getBitRate());
        outputFormat.setInteger("frame-rate", mVideoSetting.getFrameRate());
        // Key frame interval of 1 second; drainEncoder later puts the config data in front of each
        // key frame.
        outputFormat.setInteger("i-frame-interval", 1);
        if (Build.VERSION.SDK_INT >= 21) {
        }

        mVideoMediaCodec = MediaCodec.createEncoderByType("video/avc");

        MediaCodec codec = mVideoMediaCodec;
        if (codec != null) {
            codec.configure(outputFormat, (Surface) null, (MediaCrypto) null, 1);
        }

        MediaCodec videoCodec = mVideoMediaCodec;

        Surface surface = videoCodec.createInputSurface();
        mInputSurface = new InputSurface(surface);

        MediaCodec codec2 = mVideoMediaCodec;
        if (codec2 != null) {
            codec2.start();
        }
    }

    private final void createAudioEncode() throws IOException {
        // The encoder takes its sample rate and channel count from mAudioSetting, as the mux does.
        MediaFormat mediaFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", mAudioSetting.getSampleRate(), mAudioSetting.getChannelCount());
        // Bit rate is fixed at 128 * 1024 = 131072 whatever mAudioSetting holds; max-input-size
        // comes from AudioUtil's record buffer size for the same channel count and sample rate.
        mediaFormat.setInteger("aac-profile", 2);
        mediaFormat.setInteger("bitrate", 128 * 1024);
        mediaFormat.setInteger("sample-rate", mAudioSetting.getSampleRate());
        mediaFormat.setInteger("max-input-size", AudioUtil.INSTANCE.getRecordBufferSize(mAudioSetting.getChannelCount(), mAudioSetting.getSampleRate()));
        mediaFormat.setInteger("channel-count", mAudioSetting.getChannelCount());
        mAudioMediaCodec = MediaCodec.createEncoderByType("audio/mp4a-latm");

        MediaCodec codec = mAudioMediaCodec;
        if (codec != null) {
            codec.configure(mediaFormat, (Surface) null, (MediaCrypto) null, 1);
        }

        MediaCodec codec2 = mAudioMediaCodec;
        if (codec2 != null) {
            codec2.start();
        }
    }

    @Override
    public boolean startEncode(String videoPath) {
        try {
            int width = mVideoSetting.getVideoWidth();
            int height = mVideoSetting.getVideoHeight();
            // The mux frame rate is scaled by videoSpeed and truncated, e.g. 25 * 1.5 = 37.5
            // becomes 37. The variable named channel holds the sample rate.
            float frameRate = mVideoSetting.getFrameRate() * videoSpeed;
            int channel = mAudioSetting.getSampleRate();
            int channelCount = mAudioSetting.getChannelCount();
            int bitRate = mAudioSetting.getBitRate();
            mMux.init((int) frameRate, channel, 16, channelCount, bitRate);
            mMux.start(videoPath, 0L);

            createVideoEncode(width, height);
            createAudioEncode();

            mHandlerThread = new HandlerThread("encode-video");
            if (mHandlerThread != null) {
                mHandlerThread.start();
            }

            Looper looper;
            HandlerThread thread = mHandlerThread;
            if (thread != null) {
                looper = thread.getLooper();
            } else {
                looper = null;
            }

            mHandle = new Handler(looper);

            Handler handle = mHandle;
            if (handle != null) {
                // Posted once. drainEncoder then loops on the encode-video thread until end of
                // stream or until mIsStop is set.
                handle.post(mEncoderRunnable);
            }


            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void stopEncode(long stopTime) {
        // End of stream is signalled first; the drain loop writes until the codec reports it,
        // and the thread is joined below before the codecs are stopped.
        try {
            MediaCodec codec = mVideoMediaCodec;
            if (codec != null) {
                codec.signalEndOfInputStream();
            }
        } catch (IllegalStateException e) {
            Log.w("svsdk", "signal-end-of-input-stream");
        }

        // Drops the drain Runnable if it has not started running yet.
        Handler handle = mHandle;
        if (handle != null) {
            handle.removeCallbacks(mEncoderRunnable);
        }

        HandlerThread thread = mHandlerThread;
        if (thread != null) {
            thread.quitSafely();
        }

        thread = mHandlerThread;
        if (thread != null) {
            Looper looper = thread.getLooper();
            if (looper != null) {
                looper.quit();
            }
        }

        // join waits for a drainEncoder that is still running to return before any codec is
        // stopped.
        thread = mHandlerThread;
        if (thread != null) {
            thread.quit();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        // Set after the join, so it cannot end the drain loop before the end-of-stream buffer is
        // written.
        mIsStop = true;
        mHandlerThread = (HandlerThread) null;

        //停止编码器
        try {
            InputSurface inputSurface = mInputSurface;
            if (inputSurface != null) {
                inputSurface.release();
            }
        } catch (IllegalStateException e) {
            Log.w("svsdk", "input-surface-release");
        }


        // The codec is stopped and then released; the field is nulled only when both calls
        // succeed.
        try {
            MediaCodec videoCodec = mVideoMediaCodec;
            if (videoCodec != null) {
                videoCodec.stop();
            }

            videoCodec = mVideoMediaCodec;
            if (videoCodec != null) {
                videoCodec.release();
            }

            mVideoMediaCodec = (MediaCodec) null;
        } catch (IllegalStateException e) {
            Log.w("svsdk", "video-media-codec-release");
        }

        MediaCodec audioCodec = mAudioMediaCodec;
        if (audioCodec != null) {
            audioCodec.stop();
        }

        audioCodec = mAudioMediaCodec;
        if (audioCodec != null) {
            audioCodec.release();
        }

        mAudioMediaCodec = (MediaCodec) null;

        // The mux is stopped with stopTime only after both codecs have been stopped.
        mMux.stop(stopTime);

        // Deletes the program in whatever GL context is current on the calling thread.
        glDeleteProgram(mProgramId);
    }

    @Override
    public void setArguments(VideoSetting videoSetting, AudioSetting audioSetting) {
        mVideoSetting.setVideoWidth(this.getVideoSize(videoSetting.getVideoWidth()));
        mVideoSetting.setVideoHeight(this.getVideoSize(videoSetting.getVideoHeight()));


        mVideoSetting.setBitRate(videoSetting.getBitRate());

        mVideoSetting.setFrameRate(videoSetting.getFrameRate());
        mVideoSetting.setGopSize(videoSetting.getGopSize());
        mAudioSetting.setSampleRate(audioSetting.getSampleRate());
        mAudioSetting.setChannelCount(audioSetting.getChannelCount());
    }

    /**
     * Works like the other overload but from raw values, except that a bitrate of 0 selects
     * 1200000.
     */
    public final void setArguments(int width, int height, int bitrate, int frameRate, int gopSize, int channelCount, int sampleRate) {
        mVideoSetting.setVideoWidth(this.getVideoSize(width));
        mVideoSetting.setVideoHeight(this.getVideoSize(height));

        // 未指定码率时使用默认码率
        int lastBitrate;
        if (bitrate == 0) {
            lastBitrate = 1200000;
        } else {
            lastBitrate = bitrate;
        }

        bitrate = lastBitrate;
        mVideoSetting.setBitRate(bitrate);

        mVideoSetting.setFrameRate(frameRate);
        mVideoSetting.setGopSize(gopSize);
        mAudioSetting.setChannelCount(channelCount);
        mAudioSetting.setSampleRate(sampleRate);
    }

    @Override
    public int encodeVideo(int mTextureId, long timeStamp) {
        if (mProgramId == -1) {
            Integer setupState = null;

            if (mInputSurface != null) {
                setupState = mInputSurface.eglSetup();
            }

            if (setupState == null || setupState != 0) {
                return 2;
            }

            init();
        }

        // The caller's EGL state is saved before makeCurrent switches to the encoder surface, and
        // restored after the swap.
        saveRenderState();

        makeCurrent();
        glViewport(0, 0, mVideoSetting.getVideoWidth(), mVideoSetting.getVideoHeight());

        glUseProgram(mProgramId);

        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, mTextureId);

        //开启顶点
        glEnableVertexAttribArray(mPosition);
        // Two floats per vertex, so the stride is 2 * 4 = 8 bytes.
        glVertexAttribPointer(mPosition, 2, GL_FLOAT, false, 8, mCubeBuffer);

        //启用纹理坐标
        glEnableVertexAttribArray(mTextureCoordinate);

        glVertexAttribPointer(mTextureCoordinate, 2, GL_FLOAT, false, 8, mTextureBuffer);

        // Draws the four vertices of mCubeBuffer as one strip, sampling the bound texture.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

        glBindTexture(GL_TEXTURE_2D, 0);

        //关闭顶点
        glDisableVertexAttribArray(mPosition);
        //关闭纹理坐标
        glDisableVertexAttribArray(mTextureCoordinate);

        swapBuffers();

        restoreRenderState();

        return 0;
    }

    /**
     * The two eglGetCurrentSurface queries fill the draw and read fields, and restoreRenderState
     * passes them back in that same order.
     */
    private final void saveRenderState() {
        mSavedEglDisplay = EGL14.eglGetCurrentDisplay();
        mSavedEglDrawSurface = EGL14.eglGetCurrentSurface(12377);
        mSavedEglReadSurface = EGL14.eglGetCurrentSurface(12378);
        mSavedEglContext = EGL14.eglGetCurrentContext();
    }

    private final void restoreRenderState() {
        if (!EGL14.eglMakeCurrent(mSavedEglDisplay, mSavedEglDrawSurface, mSavedEglReadSurface, mSavedEglContext)) {
        }
    }

    @Override
    public void encodeAudio(byte[] frame, long timeStamp) {

        try {
            MediaCodec codec = mAudioMediaCodec;//获取media编码器结构
            if (codec == null) return;


            MediaCodec audioCodec = mAudioMediaCodec;
            ByteBuffer[] audioInputBuffers = audioCodec != null ? audioCodec.getInputBuffers() : null;
            MediaCodec audioCodec2 = mAudioMediaCodec;
            ByteBuffer[] audioOutputBuffers = audioCodec2 != null ? audioCodec2.getOutputBuffers() : null;

            if (audioInputBuffers == null || audioOutputBuffers == null) return;;


            //从mediaCodec中获取输入buffer区，用来填充数据
            MediaCodec audioCodec3 = mAudioMediaCodec;
            int inputBufferIndex = audioCodec3 != null ? audioCodec3.dequeueInputBuffer(12000L) : -1;

            if (inputBufferIndex >= 0) {

                ByteBuffer inputBuffer = audioInputBuffers[inputBufferIndex];
                //清空buffer数据
                inputBuffer.clear();
                //添加数据
                inputBuffer.put(frame);
                //将数据传给mediaCodec
                MediaCodec audioCodec4 = mAudioMediaCodec;

                if (audioCodec4 != null) {

                    audioCodec4.queueInputBuffer(inputBufferIndex, 0, frame.length, (long) 0, 0);
                }
            }

            // The first output dequeue waits up to 12 ms and the later ones wait 0. The loop takes
            // every buffer that is already finished and stops at the first negative index, status
            // codes included.
            int outputBufferIndex = -1;

            MediaCodec audioCodec5 = mAudioMediaCodec;
            if (audioCodec5 != null) {
                outputBufferIndex = audioCodec5.dequeueOutputBuffer(mAudioBufferInfo, 12000L);
            }

            while (true) {
                if (outputBufferIndex < 0) {
                    break;
                }

                ByteBuffer outputBuffer = audioOutputBuffers[outputBufferIndex];
                // Empty buffers are released without being written. The data is copied out before
                // releaseOutputBuffer hands the buffer back to the codec.
                if (mAudioBufferInfo.size != 0) {
                    outputBuffer.position(mAudioBufferInfo.offset);
                    outputBuffer.limit(mAudioBufferInfo.offset + mAudioBufferInfo.size);

                    byte[] mData = new byte[mAudioBufferInfo.size];
                    outputBuffer.get(mData, 0, mAudioBufferInfo.size);

                    mLock.lock();
                    if (mStartTime == 0L) {
                        mStartTime = SystemClock.elapsedRealtime();
                    }
                    mMux.writeSimpleData(1, mData);
                    mLock.unlock();

                }

                MediaCodec audioCodec6 = mAudioMediaCodec;
                if (audioCodec6 != null) {
                    audioCodec6.releaseOutputBuffer(outputBufferIndex, false);
                }

                MediaCodec audioCodec7 = mAudioMediaCodec;
                if (audioCodec7 != null) {
                    outputBufferIndex = audioCodec7.dequeueOutputBuffer(mAudioBufferInfo, 0L);
                }else {
                    outputBufferIndex = -1;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the encode-video thread from a single post and loops on its own, blocking up to 12
     * ms per dequeue. It writes stream 0 in this order: format data, then each key frame with the
     * saved config in front, then every other frame as it is. It ends at end of stream, on stop,
     * when the codec is null or on an exception.
     */
    private final void drainEncoder() {
        try {
            byte[] mData = null;

            byte[] mData2 = null;

            MediaCodec codec = mVideoMediaCodec;//获取media编码器结构

            if (codec == null) return;

            MediaCodec videoCodec = mVideoMediaCodec;
            // The output buffer array is fetched once before the loop and indexed by every
            // dequeued index.
            ByteBuffer[] videoOutputBuffers = videoCodec != null ? videoCodec.getOutputBuffers() : null;

            if (videoOutputBuffers == null) return;

            while (mIsStop != true && mVideoMediaCodec != null) {

                MediaCodec videoCodec2 = mVideoMediaCodec;

                int outputBufferIndex = -100;
                if (videoCodec2 != null) {
                    outputBufferIndex = videoCodec2.dequeueOutputBuffer(mOutputBuffer, 12000L);
                }

                // A return of -2 is handled as a change of output format: csd-0 and csd-1 are
                // copied from the new format and written to stream 0 ahead of any frame.
                if (outputBufferIndex == -2) {

                    MediaCodec videoCodec3 = mVideoMediaCodec;
                    if (videoCodec3 == null) return;
                        MediaFormat newFormat = videoCodec3.getOutputFormat();
                        if (newFormat == null) return;

                        ByteBuffer csd0 = newFormat.getByteBuffer("csd-0");
                        ByteBuffer csd1 = newFormat.getByteBuffer("csd-1");

                        mData = new byte[csd0.limit()];
                        mData2 = new byte[csd1.limit()];
                        csd0.get(mData, 0, csd0.limit());
                        csd1.get(mData2, 0, csd1.limit());

                        mLock.lock();
                        mMux.writeSimpleData(0, mData);
                        mMux.writeSimpleData(0, mData2);
                        mLock.unlock();

                }

                // 保存编码配置数据
                if (outputBufferIndex >= 0 && (mOutputBuffer.flags == 2 ? true : false)) {

                    mConfigData = ByteBuffer.allocate(mOutputBuffer.size);
                    videoOutputBuffers[outputBufferIndex].position(mOutputBuffer.offset);
                    videoOutputBuffers[outputBufferIndex].limit(mOutputBuffer.offset + mOutputBuffer.size);
                    if (mConfigData != null) {
                        mConfigData.put(videoOutputBuffers[outputBufferIndex]);
                    }

                    MediaCodec videoCodec4 = mVideoMediaCodec;
                    if (videoCodec4 != null) {
                        videoCodec4.releaseOutputBuffer(outputBufferIndex, false);
                    }

                    MediaCodec videoCodec5 = mVideoMediaCodec;
                    if (videoCodec5 != null) {
                        outputBufferIndex = videoCodec5.dequeueOutputBuffer(mOutputBuffer, 12000L);
                    }else {
                        outputBufferIndex = -2;//刚才的处理可能导致了外部停止，让outputBufferIndex得到一个一定处理不到的数
                    }

                }

                // Clears the csd copy, so the write below cannot repeat it when this pass produced
                // no frame.
                mData = null;
                boolean endOfStream = false;
                if (outputBufferIndex >= 0) {
                    endOfStream = (mOutputBuffer.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    // duplicate has its own position and limit, so the codec's buffer keeps its
                    // own state.
                    ByteBuffer outPutByteBuffer = videoOutputBuffers[outputBufferIndex].duplicate();
                    outPutByteBuffer.position(mOutputBuffer.offset);
                    outPutByteBuffer.limit(mOutputBuffer.offset + mOutputBuffer.size);

                    //如果是关键帧
                    if (mOutputBuffer.flags == 1 ? true : false) {
                        ByteBuffer mConfigDataTemp = mConfigData;

                        ByteBuffer keyframe = ByteBuffer.allocateDirect(mConfigDataTemp.capacity() + mOutputBuffer.size);

                        // The rewind is needed because the earlier put into mConfigData left its
                        // position at the end; without it no config bytes would be copied.
                        if (mConfigData != null) {
                            mConfigData.rewind();
                        }

                        keyframe.put(mConfigData);
                        keyframe.put(outPutByteBuffer);
                        keyframe.position(0);
                        mData = new byte[keyframe.limit()];
                        keyframe.get(mData, 0, mData.length);
                    } else {
                        mData = new byte[outPutByteBuffer.limit()];
                        outPutByteBuffer.get(mData, 0, mData.length);
                    }

                    MediaCodec videoCodec6 = mVideoMediaCodec;
                    if (videoCodec6 != null) {
                        videoCodec6.releaseOutputBuffer(outputBufferIndex, false);
                    }
                }


                // An end-of-stream buffer is written only if it carries data, and the loop ends
                // right after it.
                if (mData != null && (!endOfStream || mOutputBuffer.size > 0)) {
                    mLock.lock();
                    if (mStartTime == 0L) {
                        mStartTime = SystemClock.elapsedRealtime();
                    }

                    mMux.writeSimpleData(0, mData);
                    mLock.unlock();
                }

                if (endOfStream) {
                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases only the mux; codecs, surface and thread are released in stopEncode.
     */
    @Override
    public void release() {
        mMux.release();
    }
}
