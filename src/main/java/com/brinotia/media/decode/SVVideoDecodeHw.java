/*
 * Decodes an H.264 video file with Android's MediaCodec onto a Surface, taking compressed samples
 * from the SVVideoReadJni reader and using MediaExtractor only to copy a video track's
 * codec-specific data. startDecode configures and starts the codec, then each decodeVideo call
 * gathers free input slots, lets readVideo queue one sample, and releases at most one decoded
 * frame. Presentation times pass through a FIFO that is filled when a sample is queued and drained
 * when a frame is released, and seek flushes that state before moving the reader. In interceptor
 * mode SPS, PPS and raw samples go to the callback instead, and codec output is not pulled.
 */
package com.brinotia.media.decode;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.app.support.runtime.exceptions.logging.util.ExceptionLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SVVideoDecodeHw implements SVVideoDecode {

    /**
     * Zero makes every dequeue call a poll that returns at once instead of waiting for a buffer.
     */
    private final static int TIME_OUT = 0;
    /**
     * The decoder is always created for this type, whatever MIME the file's track reports.
     */
    private final static String MIME = "video/avc";

    private MediaCodec mVideoMediaCodec;
    private VideoDecodeCallback mCallback;
    private final SVVideoReadJni mVideoReadJni;
    /**
     * Handle returned by create() and passed to every reader call; release() sets it back to 0.
     */
    private long mVideoReadId;
    private final Surface mSurface;
    private boolean mIsStart;
    /**
     * Reused for every read and holding the latest sample, its pts and read status; decodeVideo
     * hands this object back in interceptor mode.
     */
    private final SVVideoDecodeResult mVideoReadResult = new SVVideoDecodeResult();
    /**
     * Reused across calls, so callers receive the same instance each time and see it change on the
     * next decode or reset.
     */
    private final SVVideoDecodeResult mVideoDecodeResult = new SVVideoDecodeResult();
    /* 视频帧率 */
    private int mFrameRate = 0;
    /* 是否渲染 */
    private boolean mRender = true;
    /**
     * Reader pts values in the order their samples were queued; each released frame takes the
     * oldest entry, so a frame's pts comes from here rather than from BufferInfo.
     */
    private ArrayDeque<Long> mPresentationTimeUs = new ArrayDeque<>();
    private ArrayDeque<Integer> mAvailableOutputBuffers;
    private ArrayDeque<Integer> mAvailableInputBuffers;
    private ByteBuffer[] mInputBuffers;
    /**
     * Pts of the last released frame, compared with the reader's pts to decide when to report -7.
     */
    private long mLastFrameTimestamp = 0;

    /* 是否是拦截器 */
    private boolean mInterceptor = false;

    /**
     * Ends the precise-seek loop when true; seek never clears it, so it stays set until
     * cancelSeek(false).
     */
    private boolean mCancelSeek = false;

    SVVideoDecodeHw(VideoDecodeCallback callback, Surface surface) {
        mCallback = callback;
        mVideoReadJni = new SVVideoReadJni();
        mVideoReadId = mVideoReadJni.create();
        mSurface = surface;
    }

    /**
     * Sends SPS and then PPS, each with pts 0, only when a callback exists and interceptor mode is
     * on.
     */
    private void callbackSpsPps(VideoInfo info) {
        if (mCallback != null && mInterceptor)
            mCallback.videoDecodeCallback(info.getSps(), info.getSps().length, 0);
        if (mCallback != null && mInterceptor)
            mCallback.videoDecodeCallback(info.getPps(), info.getPps().length, 0);
    }

    @Override
    public synchronized int startDecode(final String path) {
        int result = 0;
        try {

            // A second call while started returns 0 without reopening the file or the codec.
            if (mIsStart) {
                Log.e("SVMediaDecodeHw is start decode: " + path);
                return result;
            }

            VideoInfo videoInfo = mVideoReadJni.startRead(mVideoReadId, path);
            // -4010 when the reader gives no info or a zero width or height, before any codec is
            // created.
            if (videoInfo == null || videoInfo.getWidth() == 0 || videoInfo.getHeight() == 0) {
                Log.e("SVMediaDecodeHw start read error: " + videoInfo + " or width and height == 0");
                return -4010;
            }

            mFrameRate = (int) videoInfo.getFrameRate();

            if (mCallback != null) {
                mInterceptor = mCallback.decodeInterceptor();
                Log.i("SVMediaDecodeHw interceptor decode = " + mInterceptor);
                callbackSpsPps(videoInfo);
            }

            int trackIndex = 0;
            MediaFormat videoFormat = null;
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(path);

            // All tracks are scanned, so when several are video the format of the last one is
            // kept.
            while (trackIndex < extractor.getTrackCount()) {
                MediaFormat format = extractor.getTrackFormat(trackIndex);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    videoFormat = format;
                }
                trackIndex++;
            }

            Log.e("SVMediaDecodeHw configure mediaCode width " + videoInfo.getWidth() + " x " + videoInfo.getHeight()
                    + " fps: " + videoInfo.getFrameRate() + " duration = " + videoInfo.getDuration() + " rotate: " + videoInfo.getRotate() + " " + this);

            mVideoMediaCodec = MediaCodec.createDecoderByType(MIME);
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME, videoInfo.getWidth(), videoInfo.getHeight());

            mediaFormat.setInteger(MediaFormat.KEY_WIDTH, videoInfo.getWidth());
            mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, videoInfo.getHeight());
            mediaFormat.setFloat(MediaFormat.KEY_FRAME_RATE, (float) videoInfo.getFrameRate());

            // Input buffers are sized to one byte per pixel, e.g. 1920 x 1080 gives 2073600 bytes.
            mediaFormat.setLong(MediaFormat.KEY_MAX_INPUT_SIZE, videoInfo.getWidth() * videoInfo.getHeight());

            // Copying csd-0 and csd-1 gives the decoder its parameter sets before the first sample
            // arrives.
            if (videoFormat != null) {
                if (videoFormat.getByteBuffer("csd-0") != null)
                    mediaFormat.setByteBuffer("csd-0", videoFormat.getByteBuffer("csd-0"));
                if (videoFormat.getByteBuffer("csd-1") != null)
                    mediaFormat.setByteBuffer("csd-1", videoFormat.getByteBuffer("csd-1"));
            }

            mVideoMediaCodec.configure(mediaFormat, mSurface, null, 0);
            mVideoMediaCodec.start();
            mInputBuffers = mVideoMediaCodec.getInputBuffers();
            mAvailableOutputBuffers = new ArrayDeque<>(mVideoMediaCodec.getInputBuffers().length);
            mAvailableInputBuffers = new ArrayDeque<>(mVideoMediaCodec.getOutputBuffers().length);
            // Set only after the codec has started and its buffers are fetched, so a failure
            // leaves seek and decodeVideo returning early.
            mIsStart = true;

            extractor.release();

            Log.i("SVVideoDecodeHw video start decode");

        } catch (Exception e) {
            ExceptionLogger.log(e);
            Log.e("SVMediaDecodeHw startDecode error: " + e.getMessage() + " " + android.util.Log.getStackTraceString(e));
            // Any exception during setup is reported as -4001.
            result = -4001;
        }

        return result;
    }

    @Override
    public void seek(long start, boolean isPrecise) {
        if (!mIsStart) {
            Log.e("SVVideoDecodeHw seek is not start");
            return;
        }

        Log.i("SVVideoDecodeHw seek start = " + start + " isPrecise = " + isPrecise + " " + this);

        /* 往解码器里面输入一个空的 buffer */
        if (!mAvailableInputBuffers.isEmpty()) {
            int index = mAvailableInputBuffers.remove();
            mVideoMediaCodec.queueInputBuffer(index, 0, 0, 0, 0);
        }

        /* 清除掉当前输出 */
        if (mAvailableOutputBuffers != null) {
            while (!mAvailableOutputBuffers.isEmpty()) {
                if (mVideoMediaCodec != null) {
                    int outIndex = mAvailableOutputBuffers.remove();
                    mVideoMediaCodec.releaseOutputBuffer(outIndex, false);
                } else {
                    break;
                }
            }
        }

        /* 清除所有缓存的 buffers */
        MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
        // Drops every pending decoded frame without rendering; the loop ends only on
        // try-again-later and skips other negative info codes.
        while (true) {
            int result = mVideoMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);
            if (result == MediaCodec.INFO_TRY_AGAIN_LATER) break;
            if (result < 0) continue;
            mVideoMediaCodec.releaseOutputBuffer(result, false);
        }
        // flush invalidates every dequeued input index, which is why the slot queue is emptied;
        // clearing the pts queue stops pre-seek times from being paired with post-seek frames.
        mVideoMediaCodec.flush();
        mAvailableInputBuffers.clear();

        mPresentationTimeUs.clear();
        mVideoDecodeResult.reset();

        mVideoReadJni.seek(mVideoReadId, start);

        // Frame duration in ms, e.g. 25 fps gives 40; 0 when the rate is unknown.
        long frameTime = mFrameRate > 0 ? 1000 / mFrameRate : 0;
        /* 精准seek 不渲染解码到目标位置 */
        if (isPrecise && start > 0) {
            mRender = false;
            SVVideoDecodeResult decodeResult;
            // With start 1000 and frameTime 40, decoding continues while 1000 > pts + 40, so it
            // stops at the first frame with pts 960 or later, or on a result other than 0 or
            // -4009, a stopped codec, or a cancel.
            do {
                decodeResult = decodeVideo();
            } while (start > (decodeResult.getPts() + frameTime) && (decodeResult.getResult() == 0 || decodeResult.getResult() == -4009)
                    && mVideoMediaCodec != null && mIsStart && !mCancelSeek);
        }

        // Rendering is turned back on whether or not a precise seek ran.
        mRender = true;
    }

    @Override
    public void cancelSeek(boolean isCancel) {
        this.mCancelSeek = isCancel;
    }

    private void readVideo() {
        try {
            // In interceptor mode a sample is read even with no free input slot, because it goes
            // to the callback.
            if ((mAvailableInputBuffers != null && !mAvailableInputBuffers.isEmpty()) || mInterceptor) {
                /* 读取视频 */
                mVideoReadJni.readVideo(mVideoReadId, mVideoReadResult);
                if (mCallback != null && mVideoReadResult.getH264() != null && mInterceptor)
                    mCallback.videoDecodeCallback(mVideoReadResult.getH264(), mVideoReadResult.getH264().length, mVideoReadResult.getPts());

                Log.i("SVVideoDecodeHw read video " + mVideoReadResult.toString());
                if (!mAvailableInputBuffers.isEmpty() && mVideoMediaCodec != null) {
                    int i = mAvailableInputBuffers.remove();

                    // Status 0 copies the sample into the slot; a status of -7 is answered with an
                    // empty end-of-stream buffer instead.
                    if (mVideoReadResult.getResult() == 0) {
                        ByteBuffer in = mInputBuffers[i];
                        ((Buffer) in).clear();
                        in.put(mVideoReadResult.getH264(), 0, mVideoReadResult.getSize());

                        Log.i("SVVideoDecodeHw queueInputBuffer index = " + i + " pts = " + mVideoReadResult.getPts() * 1000);
                        // Reader pts is scaled by 1000 into the codec's microseconds, e.g. 40
                        // becomes 40000, while the pts queue keeps the unscaled value.
                        mVideoMediaCodec.queueInputBuffer(i, 0, mVideoReadResult.getSize(), mVideoReadResult.getPts() * 1000, 0);
                        mPresentationTimeUs.add(mVideoReadResult.getPts());
                    }

                    if (mVideoReadResult.getResult() == -7) {
                        mVideoMediaCodec.queueInputBuffer(i, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                }
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
            Log.e("read video " + e.getMessage() + " " + android.util.Log.getStackTraceString(e));
        }
    }

    private void update() {
        for (int i = mVideoMediaCodec.dequeueInputBuffer(TIME_OUT); i != MediaCodec.INFO_TRY_AGAIN_LATER; i = mVideoMediaCodec.dequeueInputBuffer(TIME_OUT)) {
            mAvailableInputBuffers.add(i);
        }

        while (true) {
            MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
            int index = mVideoMediaCodec.dequeueOutputBuffer(mBufferInfo, TIME_OUT);

            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                mAvailableOutputBuffers.clear();
            } else if (index >= 0) {
                mAvailableOutputBuffers.add(index);
            }
        }
    }

    @Override
    public SVVideoDecodeResult decodeVideo() {

        if (!mIsStart) {
            Log.e("SVVideoDecodeHw is not start");
            return mVideoDecodeResult;
        }

        try {

            Log.d("SVVideoDecodeHw decodeVideo " + this);

            // -1 is INFO_TRY_AGAIN_LATER, so every free input slot is collected before reading;
            // skipped in interceptor mode.
            if (!mInterceptor && mVideoMediaCodec != null)
                for (int i = mVideoMediaCodec.dequeueInputBuffer(TIME_OUT); i != -1; i = mVideoMediaCodec.dequeueInputBuffer(TIME_OUT)) {
                    mAvailableInputBuffers.add(i);
                }

            readVideo();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            if (mVideoMediaCodec != null && !mInterceptor) {
                /* 从 mVideoMediaCodec 里面 取出 buffer */
                for (int status = mVideoMediaCodec.dequeueOutputBuffer(info, TIME_OUT); status != -1; status = mVideoMediaCodec.dequeueOutputBuffer(info, TIME_OUT)) {
                    if (status == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        Log.i("decode output buffers changed");
                        mVideoDecodeResult.setResult(-4015);
                    } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat format = mVideoMediaCodec.getOutputFormat();
                        Log.i("decode output format changed: " + format);
                        mVideoDecodeResult.setResult(-4016);
                    } else if (status < 0) {
                        String error = "unexpected result from decoder.dequeueOutputBuffer: " + status;
                        Log.i(error);
                        mVideoDecodeResult.setResult(-4018);
                    } else {
                        Log.i("decode index = " + status);
                        mAvailableOutputBuffers.add(status);
                    }
                }

                // At most one frame is released per call, and only when a decoded buffer and a
                // queued pts are both available.
                if (!mAvailableOutputBuffers.isEmpty() && !mPresentationTimeUs.isEmpty()) {
                    long poll = mPresentationTimeUs.remove();

                    int outStatus = mAvailableOutputBuffers.remove();
                    Log.i("outputStatus = " + outStatus + " pts = " + mVideoDecodeResult.getPts() + " presentationTimeUs = " + info.presentationTimeUs + " poll = " + poll);

                    mLastFrameTimestamp = poll;
                    mVideoDecodeResult.setPts(poll);
                    mVideoDecodeResult.setResult(0);

                    // mRender is false during a precise seek, so skipped frames are released
                    // without being drawn.
                    mVideoMediaCodec.releaseOutputBuffer(outStatus, mRender);

                } else {
                    // -7 only once the reader has reported -7 and the last released pts has
                    // reached the reader's pts; otherwise -4009, which the precise-seek loop
                    // treats as keep decoding.
                    mVideoDecodeResult.setResult((mVideoReadResult.getResult() == -7 && mLastFrameTimestamp >= mVideoReadResult.getPts()) ? -7 : -4009);
                }
            }

        } catch (Exception e) {
            ExceptionLogger.log(e);
            Log.e("decode video error " + e.getMessage() + " " + android.util.Log.getStackTraceString(e));
            // Any exception while reading or decoding sets -4019 on the decode result.
            mVideoDecodeResult.setResult(-4019);
        }

        // Interceptor mode returns the read result, since no decoded frame is produced.
        return mInterceptor ? mVideoReadResult : mVideoDecodeResult;
    }

    @Override
    public synchronized void stopDecode() {
        // Reset even when not started, so a later start begins end-of-stream checks from 0.
        mLastFrameTimestamp = 0;
        if (mIsStart) {
            mIsStart = false;
            Log.i("SVMediaDecodeHw video stop decode");
            try {
                mVideoMediaCodec.stop();
                mVideoMediaCodec.release();
                mVideoMediaCodec = null;

                mPresentationTimeUs.clear();
                mAvailableInputBuffers.clear();
                mAvailableOutputBuffers.clear();
                // Reading stops but the reader handle is kept, so startDecode can run again;
                // release() is what frees the handle.
                mVideoReadJni.stopRead(mVideoReadId);

                mVideoReadResult.reset();
                mVideoDecodeResult.reset();

                Log.i("SVMediaDecodeHw release MediaCodec " + this);
            } catch (Exception e) {
                ExceptionLogger.log(e);
                Log.e("SVMediaDecodeHw stopDecode error: " + e.getMessage() + " " + android.util.Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public synchronized void release() {
        Log.i("SVMediaDecodeHw release " + this);
        // Frees the reader handle without touching the codec; stopDecode is the call that releases
        // the codec.
        mVideoReadJni.release(mVideoReadId);
        mVideoReadId = 0;
    }

    @Override
    public String toString() {
        return "mLastFrameTimestamp = " + mLastFrameTimestamp + " readResult = " + mVideoReadResult.toString() + " decodeResult = " + mVideoDecodeResult;
    }
}
