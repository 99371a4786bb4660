/*
 * Encodes screen frames to H.264 with a hardware MediaCodec: a caller draws each GL texture into
 * the codec's input surface through encodeVideo, and a background handler thread drains encoded
 * output to a VideoCallback. startEncode must run first, since it builds the codec, its
 * InputSurface and the drain thread; encodeVideo then sets up EGL and the shader program on its
 * first call. encodeVideo saves the caller's EGL binding, draws a textured quad, swaps, and
 * restores that binding. stopEncode ends the drain loop through a volatile flag, joins the thread,
 * then tears down the surface, codec and program.
 */
package com.brivano.core.encode;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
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
import android.util.Log;
import android.view.Surface;

import com.brivano.core.record.InputSurface;
import com.brivano.core.view.OpenGLUtils;
import com.brivano.core.view.ShaderSource;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Description:  硬件编码视频
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class MediaVideoEncoderHw implements MediaVideoBase {
    // 输入图像
    private final FloatBuffer mCubeBuffer;
    /**
     * Texture coordinates for the quad; setTextureCoordinate can replace this buffer with a
     * cropped set, so it is not final.
     */
    private FloatBuffer mTextureBuffer;
    /**
     * -1 means the GL program is not built yet; encodeVideo tests this to run EGL setup and init
     * on its first call.
     */
    private int mProgramId;
    private int mPosition;
    private int mTextureCoordinate;
    /**
     * Reused by drainEncoder for every dequeue and touched nowhere else, so it lives only on the
     * drain thread.
     */
    private final MediaCodec.BufferInfo mOutputBuffer;
    private int index;
    /**
     * Screen size from the constructor; setTextureCoordinate compares it with the rounded video
     * size to pick the crop.
     */
    private final int width;
    private final int height;
    /**
     * Encoded frame size, each side rounded down to a multiple of 16 in startEncode.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    // 视频编码
    private HandlerThread mHandlerThread;
    private Handler mHandle;
    private MediaCodec mVideoMediaCodec;
    private ByteBuffer mConfigData;
    /**
     * Volatile because stopEncode sets it on the caller's thread while drainEncoder polls it on
     * the drain thread; nothing in this class sets it back to false.
     */
    private volatile boolean mIsStop;
    private VideoCallback mVideoCallback;
    // 输入视频的surface
    private InputSurface mInputSurface;
    // EGL状态保存
    private EGLDisplay mSavedEglDisplay;
    private EGLSurface mSavedEglDrawSurface;
    private EGLSurface mSavedEglReadSurface;
    private EGLContext mSavedEglContext;

    public MediaVideoEncoderHw(int layoutOrientation, int screenWidth, int screenHeight) {
        width = screenWidth;
        height = screenHeight;
        mOutputBuffer = new MediaCodec.BufferInfo();
        // Direct buffers in native order, 4 bytes per float, because glVertexAttribPointer reads
        // client-side arrays outside the Java heap.
        mCubeBuffer = ByteBuffer.allocateDirect(OpenGLUtils.INSTANCE.getCUBE().length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTextureBuffer = ByteBuffer.allocateDirect(OpenGLUtils.INSTANCE.getTEXTURE().length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        mProgramId = -1;
        mPosition = -1;
        mTextureCoordinate = -1;

        // layoutOrientation is given in degrees
        float[] TEXTURE = OpenGLUtils.INSTANCE.getTEXTURE();
        // Orientations 0, 90 and 270 select a rotated coordinate set; any other value, such as
        // 180, keeps the default TEXTURE. setTextureCoordinate later replaces this set whenever
        // screen and video sizes are all nonzero.
        switch (layoutOrientation) {
            case 0:
                TEXTURE = OpenGLUtils.INSTANCE.getFBO_TEXTURE();
                break;
            case 90:
                TEXTURE = OpenGLUtils.INSTANCE.getTEXTURE_90();
                break;
            case 270:
                TEXTURE = OpenGLUtils.INSTANCE.getTEXTURE_270();
                break;
            default:
                break;
        }
        //适应屏幕要绕轴旋转
        ((Buffer) mCubeBuffer.put(OpenGLUtils.INSTANCE.getCUBE())).position(0);
        ((Buffer) mTextureBuffer.put(TEXTURE)).position(0);

        // Posted once by startEncode; drainEncoder loops inside it until stopped, so a single post
        // serves the whole session.
        mEncoderRunnable = new Runnable() {
            @Override
            public final void run() {
                drainEncoder();
            }
        };
    }

    public final void init() {
        // Needs a current EGL context, so encodeVideo calls this only after InputSurface.eglSetup
        // returns 0; an attribute name the shader lacks gives location -1.
        mProgramId = OpenGLUtils.INSTANCE.loadProgram(ShaderSource.INSTANCE.getDefaultVertexShader(), ShaderSource.INSTANCE.getDefaultYuvFragmentShader());
        mPosition = GLES20.glGetAttribLocation(mProgramId, "position");
        mTextureCoordinate = GLES20.glGetAttribLocation(mProgramId, "inputTextureCoordinate");

    }

    private final void makeCurrent() {
        InputSurface inputSurface = this.mInputSurface;
        if (inputSurface != null) {
            inputSurface.makeCurrent();
        }

    }

    /**
     * Each frame's timestamp comes from System.nanoTime, so frame spacing follows the real call
     * timing rather than the configured frame rate.
     */
    private final void swapBuffers() {
        InputSurface inputSurface = this.mInputSurface;
        if (inputSurface != null) {
            inputSurface.swapBuffers();
        }

        inputSurface = this.mInputSurface;
        if (inputSurface != null) {
            inputSurface.setPresentationTime(System.nanoTime());
        }

    }

    // 向下取16的倍数
    private final int getVideoSize(int size) {
        // Example: 1080 gives 67.5, floored to 67, times 16 is 1072; 720 stays 720. Any size below
        // 16 becomes 0.
        return (int) Math.floor(size / 16.0) * 16;
    }

    // 创建视频编码器
    private final void createVideoEncode(int videoWidth, int videoHeight, int videoFrame, int videoBit, int videoStep) throws IOException {
        // The surface color format means frames arrive through the input surface rather than
        // queued byte buffers; the trailing 1 passed to configure marks the codec as an encoder.
        MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", videoWidth, videoHeight);
        mediaFormat.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        mediaFormat.setInteger("bitrate", videoBit);
        mediaFormat.setInteger("frame-rate", videoFrame);
        mediaFormat.setInteger("i-frame-interval", videoStep);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        mVideoMediaCodec = MediaCodec.createEncoderByType("video/avc");
        MediaCodec codec = this.mVideoMediaCodec;
        if (codec != null) {
            codec.configure(mediaFormat, null, null, 1);
        }

        codec = this.mVideoMediaCodec;
        if (codec != null) {
            MediaCodec it = codec;
            // createInputSurface has to run after configure and before start, the order kept here.
            Surface surface = it.createInputSurface();
            Intrinsics.checkExpressionValueIsNotNull(surface, "createInputSurface()");
            mInputSurface = new InputSurface(surface);
            it.start();
        }
    }

    private final void setTextureCoordinate() {
        // Crops the texture so the picture keeps its aspect ratio against the screen, measuring
        // video width against the shorter screen side and video height against the longer. Skipped
        // when any size is 0, which leaves the orientation coordinates in place.
        if (width != 0 && height != 0 && mVideoWidth != 0 && mVideoHeight != 0) {
            ((Buffer) mTextureBuffer).clear();
            int minimum = Math.min(width, height);
            int maximum = Math.max(width, height);
            float ratio1 = (float) mVideoWidth / (float) minimum;
            float ratio2 = (float) mVideoHeight / (float) maximum;
            FloatBuffer textureBuffer;
            float[] textureStand;
            float distance;
            // Example: screen 1080x1920, video 720x720: ratio1 = 0.667 and ratio2 = 0.375, so this
            // branch; distance = 720 / (1920 * 0.667) = 0.5625, and v spans 0.21875 to 0.78125, a
            // centered band.
            if (ratio1 > ratio2) {
                distance = (float) mVideoHeight / (maximum * ratio1);
                textureStand = new float[]{0.0F, 0.5F - distance / (float) 2, 1.0F, 0.5F - distance / (float) 2,
                        0.0F, distance / (float) 2 + 0.5F, 1.0F, distance / (float) 2 + 0.5F};
                ByteBuffer textureByteBuffer = ByteBuffer.allocateDirect(textureStand.length * 4);
                textureByteBuffer.order(ByteOrder.nativeOrder());
                textureBuffer = textureByteBuffer.asFloatBuffer();
                Intrinsics.checkExpressionValueIsNotNull(textureBuffer, "bb.asFloatBuffer()");
                mTextureBuffer = textureBuffer;
                mTextureBuffer.put(textureStand);
                ((Buffer) mTextureBuffer).position(0);
            } else {
                // Same crop on the horizontal axis. Example: screen 1080x1920, video 720x1280:
                // both ratios are 0.667, distance = 720 / (1080 * 0.667) = 1, so u spans 0 to 1,
                // the full texture.
                distance = (float) mVideoWidth / (minimum * ratio2);
                textureStand = new float[]{0.5F - distance / (float) 2, 0.0F, distance / (float) 2 + 0.5F,
                        0.0F, 0.5F - distance / (float) 2, 1.0F, distance / (float) 2 + 0.5F, 1.0F};
                ByteBuffer textureByteBuffer = ByteBuffer.allocateDirect(textureStand.length * 4);
                textureByteBuffer.order(ByteOrder.nativeOrder());
                textureBuffer = textureByteBuffer.asFloatBuffer();
                Intrinsics.checkExpressionValueIsNotNull(textureBuffer, "bb.asFloatBuffer()");
                mTextureBuffer = textureBuffer;
                mTextureBuffer.put(textureStand);
                ((Buffer) mTextureBuffer).position(0);
            }
        }

    }

    @Override
    public boolean startEncode(int surfaceWidth, int surfaceHeight, int videoFrame, int videoBit, int videoStep) {
        try {
            // Rounded before the crop and codec setup so both work from the exact size the encoder
            // receives.
            mVideoWidth = getVideoSize(surfaceWidth);
            mVideoHeight = getVideoSize(surfaceHeight);
            setTextureCoordinate();
            createVideoEncode(mVideoWidth, mVideoHeight, videoFrame, videoBit, videoStep);
            // start has to come before getLooper, which only yields a looper once the thread is
            // running.
            mHandlerThread = new HandlerThread("encode-video");
            HandlerThread handlerThread = this.mHandlerThread;
            if (handlerThread != null) {
                handlerThread.start();
            }
            mHandle = new Handler(mHandlerThread != null ? mHandlerThread.getLooper() : null);
            Handler handler = mHandle;
            if (handler != null) {
                handler.post(this.mEncoderRunnable);
            }
        } catch (Exception e) {
            // Any failure, such as codec creation throwing IOException, is reported as false
            // instead of propagating.
            e.printStackTrace();
            return false;
        }
        return true;
    }


    @Override
    public void stopEncode() {
        // Set first so the drain loop exits on its next check, at most one 12 ms dequeue wait
        // later.
        this.mIsStop = true;
        Handler handler = this.mHandle;
        if (handler != null) {
            handler.removeCallbacks(this.mEncoderRunnable);
        }

        HandlerThread handlerThread = this.mHandlerThread;
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }

        handlerThread = this.mHandlerThread;
        Looper looper;
        if (handlerThread != null) {
            looper = handlerThread.getLooper();
            if (looper != null) {
                looper.quit();
            }
        }

        handlerThread = this.mHandlerThread;
        if (handlerThread != null) {
            handlerThread.quit();
            // join is skipped on the drain thread itself, where it would wait on itself;
            // elsewhere, waiting keeps the drain loop off the codec while it is stopped and
            // released below.
            if (Thread.currentThread() != handlerThread) {
                try {
                    handlerThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        this.mHandlerThread = (HandlerThread) null;

        // The three teardown steps catch IllegalStateException separately, so a codec in a bad
        // state still lets the later steps run.
        MediaCodec codec;
        try {
            codec = this.mVideoMediaCodec;
            if (codec != null) {
                codec.signalEndOfInputStream();
            }
        } catch (IllegalStateException e) {
            Log.w("svsdk", "signal-end-of-input-stream");
        }

        try {
            InputSurface inputSurface = this.mInputSurface;
            if (inputSurface != null) {
                inputSurface.release();
            }
        } catch (IllegalStateException e) {
            Log.w("svsdk", "input-surface-release");
        }

        try {
            codec = this.mVideoMediaCodec;
            if (codec != null) {
                codec.stop();
            }

            codec = this.mVideoMediaCodec;
            if (codec != null) {
                codec.release();
            }

            this.mVideoMediaCodec = (MediaCodec) null;
        } catch (IllegalStateException ee) {
            Log.w("svsdk", "video-media-codec-release");
        }

        // Runs on the calling thread, so it acts on whichever EGL context is current there.
        GLES20.glDeleteProgram(mProgramId);
    }

    @Override
    public void release() {

    }

    @Override
    public void setVideoCallback(VideoCallback callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Read on the drain thread for every output; a callback set after startEncode can miss the
        // codec config data sent right after the codec starts.
        this.mVideoCallback = callback;
    }


    @Override
    public int encodeVideo(Object data) {
        // Returns 0 after drawing a frame, 1 when data is not an Integer texture id, and 2 when
        // the input surface is missing or EGL setup fails.
        int ans = 2;
        Intrinsics.checkParameterIsNotNull(data, "data");
        if (!(data instanceof Integer)) {
            ans = 1;//错误数据
        } else {
            // First call builds the EGL environment on the input surface and then the program;
            // until setup returns 0, every call keeps returning 2.
            if (this.mProgramId == -1) {
                InputSurface inputSurface = this.mInputSurface;
                Integer setupResult;
                if (inputSurface != null) {
                    setupResult = inputSurface.eglSetup();
                } else {
                    setupResult = null;
                }

                if (setupResult == null || setupResult.intValue() != 0) {
                    return ans;//egl-env-setup-failed
                }
                this.init();
            }
            ans = 0;
            int bufferId = ((Number) data).intValue();
            // The caller's EGL binding is saved before switching to the encoder surface and
            // restored after the swap, so the caller's own rendering continues in its context.
            this.saveRenderState();
            this.makeCurrent();
            GLES20.glViewport(0, 0, this.mVideoWidth, this.mVideoHeight);
            GLES20.glUseProgram(this.mProgramId);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bufferId);
            GLES20.glEnableVertexAttribArray(mPosition);
            // Two floats per vertex with an 8-byte stride; the four vertices drawn as a triangle
            // strip form one quad.
            GLES20.glVertexAttribPointer(mPosition, 2, GLES20.GL_FLOAT, false, 8, this.mCubeBuffer);
            GLES20.glEnableVertexAttribArray(mTextureCoordinate);
            GLES20.glVertexAttribPointer(mTextureCoordinate, 2, GLES20.GL_FLOAT, false, 8, mTextureBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glDisableVertexAttribArray(this.mPosition);
            GLES20.glDisableVertexAttribArray(this.mTextureCoordinate);
            this.swapBuffers();
            this.restoreRenderState();
        }

        return ans;
    }

    //本地编解码器一定要注意currentSurfaceContext，保存context时要注意写下来
    private final void saveRenderState() {
        // Records the display, two surfaces and context current on this thread; restoreRenderState
        // passes these four values back unchanged.
        this.mSavedEglDisplay = EGL14.eglGetCurrentDisplay();
        this.mSavedEglDrawSurface = EGL14.eglGetCurrentSurface(12377);
        this.mSavedEglReadSurface = EGL14.eglGetCurrentSurface(12378);
        this.mSavedEglContext = EGL14.eglGetCurrentContext();
    }

    private final void restoreRenderState() {
        boolean restored = EGL14.eglMakeCurrent(this.mSavedEglDisplay, this.mSavedEglDrawSurface, this.mSavedEglReadSurface, this.mSavedEglContext);
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * Runs on the drain thread until mIsStop: each dequeue waits up to 12 ms, codec config goes
     * out as csd-0 then csd-1, and each encoded frame goes out as a fresh byte array. Any
     * exception ends the loop and the posted task.
     */
    private final void drainEncoder() {
        try {
            if (mVideoMediaCodec != null) {
                ByteBuffer[] outputBuffers = mVideoMediaCodec.getOutputBuffers();
                if (outputBuffers == null) return;
                while (true) {
                    while (!mIsStop) {
                        MediaCodec codec = this.mVideoMediaCodec;
                        if (codec != null) {
                            int outputBufferId = codec.dequeueOutputBuffer(mOutputBuffer, 12000);
                            // -2 is MediaCodec's output-format-changed code; the new format
                            // carries the config blocks, which reach the callback as two separate
                            // arrays ahead of any frame.
                            if (outputBufferId == -2) {
                                if (mVideoMediaCodec == null) return;
                                MediaFormat format = mVideoMediaCodec.getOutputFormat();
                                if (format == null) return;
                                ByteBuffer csd0Buffer = format.getByteBuffer("csd-0");
                                ByteBuffer csd1Buffer = format.getByteBuffer("csd-1");
                                byte[] csd0 = new byte[csd0Buffer.limit()];
                                byte[] csd1 = new byte[csd1Buffer.limit()];
                                csd0Buffer.get(csd0, 0, csd0Buffer.limit());
                                csd1Buffer.get(csd1, 0, csd1Buffer.limit());
                                VideoCallback callback = this.mVideoCallback;
                                if (callback != null) {
                                    callback.videoEncodeCallback(csd0);
                                }
                                callback = this.mVideoCallback;
                                if (callback != null) {
                                    callback.videoEncodeCallback(csd1);
                                }
                            } else if (outputBufferId != -1) {
                                // -3 means the output buffer array was replaced, so the cached
                                // array is refetched; -1 is a timed-out wait and just loops again.
                                if (outputBufferId == -3) {
                                    outputBuffers = codec.getOutputBuffers();
                                    Intrinsics.checkExpressionValueIsNotNull(outputBuffers, "it.outputBuffers");
                                } else if (outputBufferId >= 0) {
                                    ByteBuffer buffer = outputBuffers[outputBufferId];
                                    // Buffers flagged as codec config are treated as empty, since
                                    // that data already went out through the format-change path.
                                    if ((this.mOutputBuffer.flags & 2) != 0) {
                                        this.mOutputBuffer.size = 0;
                                    }

                                    // Copies exactly offset to offset plus size; the buffer is
                                    // released right after, so the callback gets its own array.
                                    if (this.mOutputBuffer.size != 0) {
                                        ((Buffer) buffer).position(this.mOutputBuffer.offset);
                                        ((Buffer) buffer).limit(this.mOutputBuffer.offset + this.mOutputBuffer.size);
                                        byte[] data = new byte[buffer.remaining()];
                                        buffer.get(data);
                                        VideoCallback callback = this.mVideoCallback;
                                        if (callback != null) {
                                            callback.videoEncodeCallback(data);
                                        }
                                    }
                                    MediaCodec releaseCodec = this.mVideoMediaCodec;
                                    if (releaseCodec != null) {
                                        releaseCodec.releaseOutputBuffer(outputBufferId, false);
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final Runnable mEncoderRunnable;
}
