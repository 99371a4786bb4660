/*
 * Exports an SVVideo timeline of MP4 and image clips to an MP4 file, and optionally an MP3 of the
 * source audio, by decoding, filtering and re-encoding each clip. Two HandlerThreads share the
 * work: the muxer thread owns the GL context, the SurfaceTexture and the image engine and draws,
 * filters and encodes video frames, while the audio thread decodes, mixes and encodes audio.
 * Encoder callbacks write into one SVMp4Mux under mLock, using track 0 for video and track 1 for
 * audio. Each thread sets its done flag and then calls release. Only the call that finds both
 * flags set stops the encoders and the muxer and reports success. For a single untrimmed MP4 with
 * no actions in COPY mode, video samples go straight to the muxer without re-encoding.
 */
package com.brivano.core.edit

import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface

import com.brinotia.image.engine.ColorType
import com.brinotia.media.decode.AudioDecodeCallback
import com.brinotia.media.decode.AudioInfo
import com.brinotia.media.decode.DecodeCore
import com.brinotia.media.decode.DecodeType
import com.brinotia.media.decode.SVAudioConvert
import com.brinotia.media.decode.SVAudioDecode
import com.brinotia.media.decode.SVAudioDecodeResult
import com.brinotia.media.decode.SVMusicMixResult
import com.brinotia.media.decode.SVMusicTrack
import com.brinotia.media.decode.SVVideoDecode
import com.brinotia.media.decode.SVVideoDecodeResult
import com.brinotia.media.decode.VideoDecodeCallback
import com.brinotia.media.encode.AudioCallback
import com.brinotia.media.encode.EncodeCore
import com.brinotia.media.encode.EncodeType
import com.brinotia.media.encode.SVAudioEncode
import com.brinotia.media.encode.SVVideoEncode
import com.brinotia.media.encode.ShaderType
import com.brinotia.media.encode.VideoCallback
import com.brivano.core.Log
import com.brivano.core.OnMuxerListener
import com.brivano.core.SVEncodeType
import com.brivano.core.SVMuxer
import com.brivano.core.SVMuxerExportControl
import com.brivano.core.SVTimeRange
import com.brivano.core.SVVideo
import com.brivano.core.SVVideoConfiguration
import com.brivano.core.SVVideoConfiguration.MuxType
import com.brivano.core.SVVideoConfiguration.ScaleType
import com.brivano.core.image.ImageEngineManager
import com.brivano.core.jni.ActionParameters
import com.brivano.core.jni.Mp3Enc
import com.brivano.core.jni.SVMp4Mux
import com.brivano.core.util.SVTimelineUtil
import com.brivano.core.util.BrivaNo
import com.brivano.core.view.ExternalTextureAdapter
import com.brivano.core.view.GLContext
import com.brivano.core.view.OpenGLUtils

import java.io.File
import java.util.concurrent.locks.ReentrantLock

/**
 * 视频合成类
 * 可进行视频滤镜、画质、分辨率的修改
 *
 * @property mActions 滤镜
 * @property mVideo 合成的视频source
 */
class VideoMuxer(private val mActions: MutableMap<Int, ActionParameters?>,
                 private val mVideo: SVVideo, encodeType: SVEncodeType) : AudioDecodeCallback, VideoDecodeCallback, AudioCallback, VideoCallback, SVMuxer, SVMuxerExportControl {
    /**
     * Output audio is 44100 Hz mono, fixed for the muxer, the AAC encoder and the MP3 encoder.
     */
    private val mSampleRate = 44100
    private val mChannelCount = 1
    private val mAudioBitRate = 128000
    /**
     * Samples per audio frame, requested from the converter when it is short of data.
     */
    private val mAudioOutSamples = 1024
    /**
     * Replaced in init by HW or SW, depending on the API level and the requested type.
     */
    private var mEncodeType = EncodeType.HW
    /**
     * Created and used only on mMuxerThread, because the GL context is bound to the thread that
     * creates it.
     */
    private val mGLContext = GLContext()
    private val mMuxerThread = HandlerThread("muxer-video")
    /**
     * Serializes writes to mMp4Mux from the encoder and decoder callbacks against its teardown in
     * release.
     */
    private val mLock = ReentrantLock()
    private var mSurfaceTexture: SurfaceTexture? = null
    /**
     * OES texture id that the hardware video decoder renders into through mSurfaceTexture.
     */
    private var mDecodeId = -1
    private val mTextureAdapter = ExternalTextureAdapter()
    private var mImageEngine: ImageEngineManager? = null
    /**
     * Frame index within the current image clip; -1 means no frame has been produced for this clip
     * yet.
     */
    private var mImageTime = -1f
    private val mImageTextureAdapter = ExternalTextureAdapter()
    private val mAudioEncodeHandlerThread = HandlerThread("muxer-audio")

    private val mAudioEncodeHandler: Handler
    private val mMuxerHandler: Handler
    private var mMp4Mux: SVMp4Mux? = null
    private var mVideoEncode: SVVideoEncode? = null
    private var mAudioEncode: SVAudioEncode? = null
    private var mAudioDecode: SVAudioDecode? = null
    private var mAudioConvert: SVAudioConvert? = null
    /**
     * Running audio timeline offset in ms across clips, added to every audio pts so that
     * consecutive clips follow one another.
     */
    private var mAudioCurrentTime: Long = 0

    private var mVideoDecode: SVVideoDecode? = null
    /**
     * Position in ms inside the current writeMusic call; it is reset to 0 when that call ends.
     */
    private var mCurrentMusicTime: Long = 0

    private var mEmptyAudioBuffer: ByteArray? = null
    private var mMusicTrack: SVMusicTrack? = null
    private var mVideoDuration: Long = 0

    /**
     * Cleared by cancel and by release; the video loops check it on each iteration.
     */
    private var mRunning = false
    /**
     * Both done flags must be true before release tears anything down.
     */
    private var mVideoWriteDone = false
    private var mAudioWriteDone = false
    private var mMp3Enc: Mp3Enc? = null
    /**
     * Last result pulled by encodeAudio; writeAudio reads its pts and result to decide when a
     * clip's audio is finished.
     */
    private var mAudioDecodeResult: SVAudioDecodeResult? = null
    /**
     * Stays true unless COPY mode finds that isNeedDecode is false.
     */
    private var mIsNeedDecode = true
    /**
     * Rotation passed to the muxer init; it is set only by isNeedDecode in the copy case.
     */
    private var mRotate = 0
    /**
     * Timestamp of the first frame seen by isDropFrame, used as the anchor for drop intervals.
     */
    private var mDropFrame: Long = 0
    /**
     * Number of frame intervals that have been kept so far after the anchor.
     */
    private var mDropCount = 1

    private val TAG: String = "VideoMuxer"

    init {
        //创建音频编码线程
        mAudioEncodeHandlerThread.start()
        // Audio encoding runs on its own looper, so muxerAudio can block in decode loops without
        // stalling video.
        mAudioEncodeHandler = Handler(mAudioEncodeHandlerThread.looper)

        //创建视频合成线程
        mMuxerThread.start()
        mMuxerHandler = Handler(mMuxerThread.looper)

        // The muxer is created at once, but init and start are called only in startMuxer.
        mMp4Mux = SVMp4Mux()

        //选择编码类型并创建编解码器
        mEncodeType = if (Build.VERSION.SDK_INT >= 18 && encodeType == SVEncodeType.HW) {
            EncodeType.HW
        } else {
            EncodeType.SW
        }
        // Hardware encoding is used only on API 18 or later when HW is requested. The audio
        // decoder is always the software one.
        mVideoEncode = EncodeCore.createVideoEncode(0, mEncodeType, ShaderType.RGB, this)
        mAudioEncode = EncodeCore.createAudioEncode(mEncodeType, this)
        mAudioDecode = DecodeCore.createAudioDecode(DecodeType.SW, this)

        // GL setup is posted to the muxer thread, so the context, the engine and the
        // SurfaceTexture all live on the thread that later draws.
        mMuxerHandler.post(object : Runnable {
            override fun run() {
                // No surface is passed, so drawing goes to offscreen framebuffers rather than to a
                // window.
                mGLContext.createContext(false)
                mGLContext.createSurface(null)
                mImageEngine = ImageEngineManager()
                if (mImageEngine != null) {
                    mImageEngine!!.setup()
                }

                // Actions are added in the map's iteration order, and a null value throws here
                // because of the !! operator.
                for (action in mActions.entries) {
                    val parameters = action.value
                    if (mImageEngine != null) {
                        mImageEngine!!.addAction(parameters!!)
                    }
                }

                // The SurfaceTexture wraps this OES texture, so a Surface built from it lets the
                // hardware decoder write frames that updateTexImage makes sampleable.
                mDecodeId = OpenGLUtils.externalOESTextureID
                mSurfaceTexture = SurfaceTexture(mDecodeId)
            }
        })
    }

    /**
     * Audio is pulled with decodeAudio in encodeAudio, so the push callback below does nothing.
     */
    override fun audioDecodeInterceptor(): Boolean {
        return false
    }

    override fun audioDecodeCallback(audio: ByteArray?, size: Int, timestamp: Long) {}

    /**
     * In copy mode this receives the clip's video samples and writes them to track 0 as they are,
     * with no encoder involved.
     */
    override fun videoDecodeCallback(data: ByteArray?, result: Int, timestamp: Long) {
        if (data != null) {
            mLock.lock()
            if (mMp4Mux != null) {
                mMp4Mux!!.writeSimpleData(0, data)
            }
            mLock.unlock()
        }
    }

    /**
     * Returns true exactly when no decoding is needed, which is the copy case.
     */
    override fun decodeInterceptor(): Boolean {
        return !mIsNeedDecode
    }

    /**
     * Encoded audio goes to track 1. A null mMp4Mux, after release, makes the write a no-op.
     */
    override fun audioEncodeCallback(buffer: ByteArray?) {
        if (buffer != null) {
            mLock.lock()
            if (mMp4Mux != null) {
                mMp4Mux!!.writeSimpleData(1, buffer)
            }
            mLock.unlock()
        }
    }

    /**
     * Encoded video goes to track 0 under the same lock as the audio writes.
     */
    override fun videoEncodeCallback(buffer: ByteArray?) {
        if (buffer != null) {
            mLock.lock()
            if (mMp4Mux != null) {
                mMp4Mux!!.writeSimpleData(0, buffer)
            }
            mLock.unlock()
        }
    }

    /**
     * Only clears the running flag; the video loop then leaves its current clip and finishes
     * through release.
     */
    override fun cancel() {
        mRunning = false
    }

    /**
     * 编辑合成
     *
     * @param url 输出的视频地址
     * @param mp3Path 输出的音频地址。如果为null，表示不输出音频文件
     * @param videoConfiguration 配置信息
     * @param listener 编辑回调
     */
    @Synchronized
    override fun export(url: String, mp3Path: String?,
                        videoConfiguration: SVVideoConfiguration, listener: OnMuxerListener?): SVMuxerExportControl {
        // Any exception thrown while setting up is reported as onComplete(false); failures inside
        // the posted runnables are not caught here.
        try {
            // A processCoreObject of 0 means the image engine created on the muxer thread has no
            // native processor, so export fails at once.
            if (mVideo.clips.isEmpty() || mImageEngine != null && mImageEngine!!.processCoreObject == 0L) {
                BrivaNo.callback { listener?.onComplete(false) }
                Log.e("$TAG clip is empty or process is null")
                return this
            }

            // All listener calls go through the callback helper rather than being invoked directly
            // on the worker threads.
            Log.d(TAG + " muxType = " + videoConfiguration.muxType)
            if (videoConfiguration.muxType == MuxType.COPY) {
                // Must run before startMuxer, because isNeedDecode also sets mRotate, which
                // startMuxer passes to the muxer init.
                mIsNeedDecode = isNeedDecode
            }

            //启动视频流合成
            val ret = startMuxer(url, videoConfiguration)
            // On failure the encoders and threads stay alive, since release is never reached.
            if (ret != 0) {
                BrivaNo.callback { listener?.onComplete(false) }
                return this
            }

            //启动mp3合成
            if (mp3Path != null) {
                mMp3Enc = Mp3Enc()
                // Opened with the same rate, channel count, bit rate and 16-bit samples as the MP4
                // audio track.
                val ret = mMp3Enc!!.open(mSampleRate, mChannelCount, 16, mAudioBitRate, mp3Path)
                // If the MP3 encoder fails to open it is discarded, so the null checks in
                // encodeAudio and release skip it and the MP4 export continues.
                if (ret < 0) {
                    Log.i("VideoMuxer, mp3 enc open failed")
                    if (mMp3Enc != null) {
                        mMp3Enc!!.stop()
                    }
                    if (mMp3Enc != null) {
                        mMp3Enc!!.release()
                    }
                    mMp3Enc = null
                }
            }

            mRunning = true
            // Total timeline length in ms; it is the denominator of every onProcess call and the
            // timestamp passed to mMp4Mux.stop.
            mVideoDuration = SVTimelineUtil.getVideoDuration(mVideo.clips)
            Log.d(TAG + " originVolume = " + mVideo.originalVolume + " backgroundVolume = " + mVideo.backgroundMusicVolume)
            // The background track is created before the audio thread starts, because writeMusic
            // and encodeAudio mix through it.
            addMusicTrack()
            if (mMusicTrack != null) {
                mMusicTrack!!.setVolume(mVideo.originalVolume, mVideo.backgroundMusicVolume)
            }

            //启动MP4音频编码线程
            mAudioEncodeHandler.post(object : Runnable {
                // After all clips' audio is encoded it tries release; that finishes the export
                // only if video is already done.
                override fun run() {
                    muxerAudio()
                    release(mVideoDuration, listener)
                }
            })

            // Both adapters render at the output size, one for decoded video frames and one for
            // image bitmaps.
            mTextureAdapter.setViewSize(videoConfiguration.videoWidth, videoConfiguration.videoHeight)
            mImageTextureAdapter.setViewSize(videoConfiguration.videoWidth, videoConfiguration.videoHeight)
            mMuxerHandler.post(object : Runnable {
                override fun run() {
                    // total is the timeline position reached by the clips already finished, and
                    // current is the latest progress position.
                    var total: Long = 0
                    var current: Long = 0
                    // Re-encode path: each clip is decoded or drawn frame by frame, filtered and
                    // encoded.
                    if (mIsNeedDecode || videoConfiguration.muxType == MuxType.NORMAL) {
                        var i = 0
                        val size = mVideo.clips.size
                        while (i < size) {

                            //获取视频合成开始时间点(根据clip索引和偏移时间)
                            val time = SVTimelineUtil.getVideoTime(mVideo.clips, i, 0)
                            // startTime and endTime are source positions in ms. An endTime of -1
                            // means the clip plays until its decoder reports the end.
                            val clip = mVideo.clips!!.get(i)
                            val startTime = clip.timeRange?.start ?: 0L
                            val endTime = clip.timeRange?.end ?: -1L

                            Log.i("$TAG clip path = ${clip.path} start = $startTime end = $endTime")

                            // ret stays -1 for image clips, and the IMAGE branch below does not
                            // read it.
                            var ret = -1
                            // Reset so that muxerImage restarts its frame counter at 0 for each
                            // image clip.
                            mImageTime = -1f
                            if (clip.type == SVVideoClip.Type.MP4) {
                                //创建视频解码
                                mVideoDecode = DecodeCore.createVideoDecode(DecodeType.HW,
                                        this@VideoMuxer, Surface(mSurfaceTexture))
                                // Each MP4 clip gets a fresh hardware decoder that renders into
                                // the shared SurfaceTexture; it is released after the clip.
                                ret = if (mVideoDecode != null) {
                                    mVideoDecode!!.startDecode(clip.path)
                                } else {
                                    -1
                                }

                                //跳转到startTime
                                if (mVideoDecode != null) {
                                    // Positions the decoder at the trim start; muxerVideo also
                                    // skips frames whose pts is below startTime.
                                    mVideoDecode!!.seek(startTime, true)
                                }
                            }

                            // Makes the GL context current for this clip's drawing; restore is
                            // called after the loop.
                            mGLContext.active()
                            // -7 marks the end of the clip in this loop. It comes from the
                            // decoder, from a failed MP4 start, or from passing endTime.
                            while (mRunning) {
                                var timestamp = 0L
                                if (clip.type == SVVideoClip.Type.IMAGE) {
                                    timestamp = muxerImage(clip, videoConfiguration, time)
                                } else if (clip.type == SVVideoClip.Type.MP4 && ret >= 0) {
                                    //解码成功时才解码并编码
                                    timestamp = muxerVideo(clip, videoConfiguration, time, startTime)
                                } else if (clip.type == SVVideoClip.Type.MP4) {
                                    // An MP4 clip whose decoder failed to start ends at once
                                    // without producing frames.
                                    timestamp = -7L
                                }

                                // Trimmed clips end at the first frame at or after endTime,
                                // compared in source time.
                                if (endTime != -1L && timestamp >= endTime) {
                                    timestamp = -7L
                                }

                                // With a trim range the full clip duration is added to total, so
                                // progress snaps to the clip boundary.
                                if (timestamp == -7L) {
                                    if (endTime != (-1).toLong()) {
                                        //累加整段剪辑时长
                                        total += SVTimelineUtil.getClipDuration(clip)
                                        BrivaNo.callback { listener?.onProcess(total, mVideoDuration) }
                                    } else {
                                        //保留最后pts，供下一个合成使用
                                        total += current
                                    }
                                    break
                                } else if (timestamp > 0) {
                                    // Maps source time onto the timeline. For example, startTime
                                    // 2000, total 5000 and a frame at 2500 give 5500.
                                    current = timestamp - startTime + total
                                    BrivaNo.callback { listener?.onProcess(current, mVideoDuration) }
                                }
                            }
                            // Releases the GL context binding taken by active() above.
                            mGLContext.restore()

                            //停止解码
                            if (mVideoDecode != null) {
                                mVideoDecode!!.stopDecode()
                            }
                            if (mVideoDecode != null) {
                                mVideoDecode!!.release()
                            }
                            mVideoDecode = null
                            i++
                        }
                    } else {
                        // Copy path: only the first clip is read, and the decoder feeds samples
                        // through videoDecodeCallback instead of the encoder.
                        val clip = mVideo.clips!!.get(0)
                        val surface = Surface(mSurfaceTexture)

                        //创建视频解码
                        mVideoDecode = DecodeCore.createVideoDecode(DecodeType.HW,
                                this@VideoMuxer, surface)
                        // Any non-zero value skips the read loop and goes straight to cleanup.
                        val ret = if (mVideoDecode != null) {
                            mVideoDecode!!.startDecode(clip.path)
                        } else {
                            -4010
                        }

                        if (ret == 0) {
                            if (mVideoDecode != null) {
                                while (mRunning && mVideoDecode != null) {
                                    // A null result ends the read loop the same way as reaching
                                    // the end.
                                    val decodeResult = mVideoDecode!!.decodeVideo() ?: break
                                    // With no time range the limit is Long.MAX_VALUE, so only the
                                    // -7 result stops the loop; when it stops, progress is
                                    // reported as complete.
                                    if (decodeResult.pts >= (clip.timeRange?.end ?: Long.MAX_VALUE) || decodeResult.result == -7) {
                                        BrivaNo.callback { listener?.onProcess(mVideoDuration, mVideoDuration) }
                                        break
                                    } else {
                                        BrivaNo.callback { listener?.onProcess(decodeResult.pts, mVideoDuration) }
                                    }
                                }
                            }
                        }

                        //停止解码
                        if (mVideoDecode != null) {
                            mVideoDecode!!.stopDecode()
                        }
                        if (mVideoDecode != null) {
                            mVideoDecode!!.release()
                        }
                        mVideoDecode = null
                    }

                    // Marks video as done before release, so that whichever thread finishes last
                    // performs the teardown.
                    mVideoWriteDone = true
                    release(mVideoDuration, listener)
                }
            })
        } catch (e: Exception) {
            // Only setup errors on the calling thread land here.
            BrivaNo.callback { listener?.onComplete(false) }
        }

        return this
    }

    /**
     * 只有一段从头开始的MP4视频并且没有滤镜时才不需要解码
     */
    private val isNeedDecode: Boolean
        get() {
            // Copy is possible only for exactly one MP4 clip that starts at 0 with no actions; its
            // rotation is then kept for the muxer header.
            if (mVideo.clips.size == 1) {
                val clip = mVideo.clips[0]
                if (clip.type == SVVideoClip.Type.MP4) {
                    if ((clip.timeRange?.start ?: 0L) == 0L && mActions.isEmpty()) {
                        mRotate = clip.rotate
                        return false
                    }
                }
            }
            return true
        }

    /**
     * Synchronized so that the audio and muxer threads cannot both pass the done-flag check and
     * tear down twice.
     */
    @Synchronized
    private fun release(timestamp: Long, listener: OnMuxerListener?) {
        // The null check on mMp4Mux makes a second call after teardown a no-op.
        if (mAudioWriteDone && mVideoWriteDone && mMp4Mux != null) {
            // Held across encoder and muxer shutdown, so a late callback sees either a live muxer
            // or null, never one half stopped.
            mLock.lock()
            if (mAudioEncode != null) {
                mAudioEncode!!.stopEncode()
            }
            if (mVideoEncode != null) {
                mVideoEncode!!.stopEncode()
            }

            if (mVideoEncode != null) {
                mVideoEncode!!.release()
            }
            if (mAudioEncode != null) {
                mAudioEncode!!.release()
            }

            // The muxer is stopped with the timeline duration, after both encoders have been
            // stopped and released.
            if (mMp4Mux != null) {
                mMp4Mux!!.stop(timestamp)
            }
            if (mMp4Mux != null) {
                mMp4Mux!!.release()
            }
            mMp4Mux = null

            if (mMp3Enc != null) {
                mMp3Enc!!.stop()
            }
            if (mMp3Enc != null) {
                mMp3Enc!!.release()
            }
            mMp3Enc = null

            if (mMusicTrack != null) {
                mMusicTrack!!.release()
            }
            // GL objects and the SurfaceTexture must be released on the muxer thread that owns the
            // context, so the cleanup is posted there.
            mMuxerHandler.post(object : Runnable {
                override fun run() {
                    mImageTextureAdapter.destroy()
                    if (mSurfaceTexture != null) {
                        mSurfaceTexture!!.release()
                    }
                    if (mImageEngine != null) {
                        mImageEngine!!.release()
                    }
                    mGLContext.release()
                    mMuxerThread.quit()
                }
            })
            mLock.unlock()
            mRunning = false
            mRotate = 0
            mAudioEncodeHandlerThread.quit()
            // On API 18 and later quitSafely lets messages already queued, such as the GL cleanup
            // posted above, run before the looper stops.
            if (Build.VERSION.SDK_INT >= 18) {
                mMuxerThread.quitSafely()
                mAudioEncodeHandlerThread.quitSafely()
            }

            Log.i("VideoMuxer release")
            BrivaNo.callback { listener?.onComplete(true) }
        }
    }

    /**
     * 合成音频，支持音乐和视频音轨
     */
    private fun muxerAudio() {
        SVTimelineUtil.getVideoDuration(mVideo.clips)
        // Clips are handled in timeline order. A clip with no timeRange is opened for decoding but
        // writes nothing and does not advance mAudioCurrentTime.
        for (videoClip in mVideo.clips) {
            Log.i(TAG + " audio decode path = " + videoClip.path)
            // A null AudioInfo is taken to mean the clip has no decodable audio track.
            val audioInfo: AudioInfo? = if (mAudioDecode != null) {
                mAudioDecode!!.startDecode(videoClip.path)
            } else {
                null
            }
            val range = videoClip.timeRange
            if (range != null) {
                val duration = range.end - range.start
                // Seeks only for a positive start; a clip starting at 0 is decoded from its
                // beginning.
                if (range.start > 0) {
                    if (mAudioDecode != null) {
                        mAudioDecode!!.seek(range.start, true)
                    }
                }

                // Image clips and MP4 clips without audio get background music or silence for the
                // clip's length, so the audio track stays continuous.
                if (videoClip.type == SVVideoClip.Type.IMAGE) {
                    writeMusic(duration)
                } else if (videoClip.type == SVVideoClip.Type.MP4) {
                    // MP4 clips with audio are decoded and mixed with the background track,
                    // honouring the clip's mute flag.
                    if (audioInfo != null) {
                        writeAudio(range, videoClip.isMute)
                    } else {
                        writeMusic(duration)
                    }
                }
                if (mAudioDecode != null) {
                    mAudioDecode!!.stopDecode()
                }
                if (mAudioConvert != null) {
                    mAudioConvert!!.stop()
                }
                if (mAudioConvert != null) {
                    mAudioConvert!!.release()
                }
            }
        }

        // Set before release is called from the audio runnable, after every clip has been
        // processed.
        mAudioWriteDone = true
    }

    /**
     * 添加音轨到合成列表
     */
    private fun addMusicTrack() {
        val audioInfo = mVideo.backgroundMusic
        // The background track is created only if the music file exists on disk; otherwise
        // mMusicTrack stays null and silence is written instead.
        if (audioInfo != null && audioInfo.audioPath != null && File(audioInfo.audioPath).exists()) {
            // The music's timeRange start is taken as the offset into the music file, and it must
            // be non-null here.
            val offset = audioInfo.timeRange!!.start
            mMusicTrack = SVMusicTrack()
            if (mMusicTrack != null) {
                mMusicTrack!!.addTrack(audioInfo.audioPath, offset, mSampleRate)
            }
        }
    }

    /**
     * 启动合成MP4
     *
     * @param path 输出的视频地址
     */
    private fun startMuxer(path: String, configuration: SVVideoConfiguration): Int {
        // Opens the MP4 output and starts the encoders; it must run before any callback can write
        // to mMp4Mux.
        Log.i("$TAG startMuxer path:$path, width:${configuration.videoWidth}, height:${configuration.videoHeight}, fps:${configuration.fps.value}")

        if (mMp4Mux != null) {
            // mRotate is 0 unless isNeedDecode ran in COPY mode and took the clip's rotation.
            mMp4Mux!!.init(configuration.fps.value, mSampleRate, 16, mChannelCount, mAudioBitRate, mRotate)
        }
        if (mMp4Mux != null) {
            mMp4Mux!!.start(path)
        }

        // The video encoder is started only when frames will be re-encoded; in copy mode track 0
        // is filled by videoDecodeCallback.
        if (mIsNeedDecode || configuration.muxType == MuxType.NORMAL) {
            Log.i("$TAG startEncode")
            if (mVideoEncode != null) {
                mVideoEncode!!.startEncode(0, 0, configuration.videoWidth,
                        configuration.videoHeight, configuration.fps.value, 1, configuration.videoBitRate)
            }
        }
        // The audio encoder is started in both modes, since audio is always re-encoded.
        if (mAudioEncode != null) {
            mAudioEncode!!.startEncode(mSampleRate, mChannelCount, mAudioBitRate)
        }
        return 0
    }

    /**
     * Renders one frame of a still image and returns its offset within the clip in ms, which the
     * caller compares with endTime.
     */
    private fun muxerImage(clip: SVVideoClip, configuration: SVVideoConfiguration, current: Long): Long {
        // The first call for a clip starts the frame counter at 0.
        if (mImageTime == -1f) {
            mImageTime = 0f
        }
        // Frame offsets follow the output rate: at 25 fps, frame 0 is at 0 ms, frame 1 at 40 ms
        // and frame 2 at 80 ms.
        val offset = (1f / configuration.fps.value * mImageTime * 1000).toLong()
        mImageTime++
        val time = current + offset
        var textureId: Int
        //处理
        if (configuration.scaleType == ScaleType.CROP) {
            // CROP fits by aspect ratio alone, while FIT_XY also applies the encoder-dependent
            // rotation from getRotate.
            mImageTextureAdapter.setAspectRatio(clip.width, clip.height)
        } else if (configuration.scaleType == ScaleType.FIT_XY) {
            mImageTextureAdapter.setTextureAspectRatio(
                    clip.width, clip.height, getRotate(clip.rotate))
        }

        // The bitmap is drawn into an FBO texture with a fixed rotation of 180.
        textureId = mImageTextureAdapter.drawBufferToFboTexture(clip.bitmap, 180)
        if (mImageEngine != null) {
            val actions = mImageEngine!!.actions
            if (actions != null && !actions.isEmpty()) {
                if (mImageEngine != null) {
                    mImageEngine!!.updateActionWithTime(time)
                }

                textureId = if (mImageEngine != null) {
                    mImageEngine!!.process(textureId, clip.width, clip.height,
                            configuration.videoWidth, configuration.videoHeight,
                            ColorType.RGBA, ColorType.RGBA)
                } else {
                    0
                }

                // A failed filter pass returns -1, which the caller treats as neither the end nor
                // progress, so the same clip loop simply continues.
                if (textureId <= 0) {
                    return -1L
                }
            }
        }

        Log.v("$TAG muxerImage mImageTime = $offset updateTime = $time")
        //编码
        if (mVideoEncode != null) {
            // The timestamp is the clip's timeline start plus the frame offset.
            mVideoEncode!!.encodeVideo(textureId, time)
        }
        // Returns the in-clip offset rather than the timeline time, matching how muxerVideo
        // returns source pts.
        return offset
    }

    /**
     * 硬编码时0度转为180度，软编码时90度转为270度
     */
    private fun getRotate(degree: Int): Int {
        // Hardware encoding maps 0 to 180 and software encoding maps 90 to 270; every other value
        // passes through unchanged.
        var degree = degree
        if (mEncodeType == EncodeType.HW) {
            if (degree == 0) {
                degree = 180
            }
        } else {
            if (degree == 90) {
                degree = 270
            }
        }
        return degree
    }

    /**
     * Decodes up to the next frame at or after startTime, draws and filters it, encodes it at its
     * timeline time, and returns the source pts.
     */
    private fun muxerVideo(clip: SVVideoClip, configuration: SVVideoConfiguration, current: Long, startTime: Long): Long {
        // Without a decoder the clip ends immediately.
        if (mVideoDecode == null) {
            return -7L
        }
        var decodeResult: SVVideoDecodeResult? = null
        var timestamp: Long = 0
        // Null results, non-zero results and frames before the trim start are all skipped; a -7
        // result is returned at once to end the clip.
        do {
            decodeResult = if (mVideoDecode != null) {
                mVideoDecode!!.decodeVideo()
            } else {
                null
            }

            Log.v(TAG + " video muxer decode result = " + (if (decodeResult == null) null else decodeResult.result) + " timestamp = " + if (decodeResult == null) null else decodeResult.pts)
            if (decodeResult != null) {
                if (decodeResult.result == -7) {
                    return decodeResult.result.toLong()
                } else {
                    timestamp = decodeResult.pts
                }
            }
        } while (decodeResult == null || decodeResult.result != 0 || decodeResult.pts < startTime)

        //换算到合成时间轴
        val time = current + timestamp - startTime
        // Latches the newly decoded frame into the OES texture. This also happens for frames that
        // are then dropped, so the decoder can move on.
        if (mSurfaceTexture != null) {
            mSurfaceTexture!!.updateTexImage()
        }

        //丢帧处理
        if (isDropFrame(configuration, time)) {
            // Dropped frames still return their pts, so progress and the endTime check advance.
            return timestamp
        }


        //处理
        val rotate = clip.rotate
        // For 90 and 270 degree clips, width and height are swapped so the aspect ratio matches
        // the upright picture.
        var width = clip.width
        var height = clip.height
        if (clip.rotate == 90 || clip.rotate == 270) {
            width = clip.height
            height = clip.width
        }

        // Uses the same scale rules as muxerImage, applied to the decoded frame.
        if (configuration.scaleType == ScaleType.CROP) {
            mTextureAdapter.setAspectRatio(width, height)
        } else if (configuration.scaleType == ScaleType.FIT_XY) {
            mTextureAdapter.setTextureAspectRatio(
                    width, height, getRotate(rotate))
        }
        var textureId: Int
        // Converts the external OES frame into a regular FBO texture that the image engine and the
        // encoder can use.
        textureId = mTextureAdapter.drawToFboTexture(mDecodeId, getRotate(rotate))
        // With actions present, the frame is filtered at its timeline time before encoding; the
        // filtered branch returns here.
        if (mImageEngine != null) {
            val actions = mImageEngine!!.actions
            if (actions != null && !actions.isEmpty()) {
                if (mImageEngine != null) {
                    mImageEngine!!.updateActionWithTime(time)
                }
                //编码
                if (mEncodeType == EncodeType.HW) {

                    // The hardware encoder takes an RGBA texture; a non-positive id means the
                    // filter failed and returns -1.
                    textureId = if (mImageEngine != null) {
                        mImageEngine!!.process(textureId, clip.width, clip.height,
                                configuration.videoWidth, configuration.videoHeight,
                                ColorType.RGBA, ColorType.RGBA)
                    } else {
                        0
                    }

                    if (textureId <= 0) {
                        return -1L
                    }
                    if (mVideoEncode != null) {
                        mVideoEncode!!.encodeVideo(textureId, time)
                    }
                } else {
                    // The software encoder takes a YUV buffer, so the engine reads the result back
                    // from the GPU.
                    val buffer = if (mImageEngine != null) mImageEngine!!.processToBuffer(textureId, clip.width, clip.height,
                            configuration.videoWidth, configuration.videoHeight,
                            ColorType.RGBA, ColorType.YUV) else null
                    if (buffer != null && mVideoEncode != null) {
                        mVideoEncode!!.encodeVideo(buffer, time)
                    }
                }

                // Returns here so the unfiltered encode below is not also run.
                return timestamp
            }
        }
        //编码
        if (mEncodeType == EncodeType.HW) {
            // The unfiltered frame goes to the encoder as the drawn texture or, in software mode,
            // as a YUV buffer.
            if (mVideoEncode != null) {
                mVideoEncode!!.encodeVideo(textureId, time)
            }
        } else {
            // Software mode still needs the image engine for the RGBA to YUV readback, even with
            // no actions.
            val buffer = if (mImageEngine != null) mImageEngine!!.processToBuffer(textureId, clip.width, clip.height, configuration.videoWidth,
                    configuration.videoHeight, ColorType.RGBA, ColorType.YUV) else null
            if (buffer != null && mVideoEncode != null) {
                mVideoEncode!!.encodeVideo(buffer, time)
            }
        }

        return timestamp
    }

    /**
     * 丢帧处理
     * 如果处于丢帧区则丢弃
     */
    private fun isDropFrame(configuration: SVVideoConfiguration, timestamp: Long): Boolean {
        // Keeps at most about one frame per output interval, counted from the first frame passed
        // in.
        var drop = false
        // Interval in ms, for example 40 at 25 fps.
        val interval = 1000 / configuration.fps.value
        // The anchor is set by the first call and is not reset between clips.
        if (mDropFrame == 0L) {
            mDropFrame = timestamp
        }

        // At 25 fps with the anchor at t: t is kept, t+20 is dropped, t+40 is kept and raises the
        // count to 2, t+60 is dropped because 60 < 80, and t+80 is kept.
        val subtract = timestamp - mDropFrame
        if (subtract < interval * mDropCount) {
            if (subtract != 0L) {
                drop = true
            }
        } else {
            // A frame at or past the current boundary is kept and moves the boundary one interval
            // further.
            mDropCount++
        }

        return drop
    }

    /**
     * 写入音轨数据
     * 用于图片或没有音频的视频
     *
     * @param needTime 需要写入的时长
     */
    private fun writeMusic(needTime: Long) {
        // Runs at least once, so even a zero-length request writes one frame.
        do {
            // Each step covers one 1024-sample frame: 1024000 / 44100 is 23 ms with integer
            // division.
            mCurrentMusicTime += (1024000 / mSampleRate).toLong()
            if (mMusicTrack != null) {
                var mixResult: SVMusicMixResult? = null
                if (mMusicTrack != null) {
                    // Passing null and 0 asks the track for background music alone, with no
                    // original audio to mix in.
                    mixResult = mMusicTrack!!.mix(null, 0)
                }
                if (mixResult != null && mixResult.size > 0) {
                    if (mAudioEncode != null) {
                        mAudioEncode!!.encodeAudio(mixResult.resource,
                                mixResult.size, mCurrentMusicTime + mAudioCurrentTime)
                    }
                }
            } else {
                //写入静音数据，保证有音轨
                if (mEmptyAudioBuffer == null) {
                    // 2048 zero bytes are 1024 silent 16-bit mono samples, one encoder frame.
                    mEmptyAudioBuffer = ByteArray(2048)
                }
                if (mEmptyAudioBuffer != null && mAudioEncode != null) {
                    mAudioEncode!!.encodeAudio(mEmptyAudioBuffer, mEmptyAudioBuffer!!.size,
                            mCurrentMusicTime + mAudioCurrentTime)
                }
            }

            Log.v(TAG + " music pts = " + mCurrentMusicTime + " current = " + needTime)
        } while (mCurrentMusicTime < needTime)

        // Advances the timeline by the length actually generated. For needTime 100 the loop writes
        // 23, 46, 69, 92 and 115, so 115 ms are added.
        mAudioCurrentTime += mCurrentMusicTime
        mCurrentMusicTime = 0
    }

    /**
     * 合成视频音轨
     */
    private fun writeAudio(range: SVTimeRange, mute: Boolean) {
        // Encodes decoded audio until the pts reaches the clip end or the decoder reports -7.
        var pts: Long
        var result: Int
        if (mAudioDecode != null) {
            do {
                encodeAudio(range, mute)
                // A missing result counts as finished: the pts becomes Long.MAX_VALUE and the
                // result -7.
                pts = if (mAudioDecodeResult == null) Long.MAX_VALUE else mAudioDecodeResult!!.pts
                result = if (mAudioDecodeResult == null) -7 else mAudioDecodeResult!!.result
            } while (pts < range.end && result != -7)
        }
        // The timeline advances by the trimmed length, however much audio was actually decoded.
        mAudioCurrentTime += range.end - range.start
    }

    /**
     * MP4音轨编码，在编码之前处理音轨静音控制
     */
    private fun encodeAudio(range: SVTimeRange, mute: Boolean) {
        // Encodes one decoded audio packet, writing it to the MP3 first and then mixing in the
        // background music.
        var outSamples = 0
        var decodeResult: SVAudioDecodeResult? = null
        if (mAudioDecode != null) {
            var samples = 0
            // flush reports the samples already buffered in the converter; with no converter, a
            // decode is always requested.
            if (mAudioConvert != null) {
                samples = mAudioConvert!!.flush()
            }

            //请求足够的PCM
            if (samples < 1024) {
                // Keeps decoding until a packet succeeds (0) or the stream ends (-7); null results
                // are retried.
                do {
                    if (mAudioDecode != null) {
                        decodeResult = mAudioDecode!!.decodeAudio()
                    }
                    // Stored for writeAudio, which reads its pts and result to decide when to
                    // stop.
                    mAudioDecodeResult = decodeResult
                } while (decodeResult == null || decodeResult.result != 0 && mAudioDecodeResult!!.result != -7)
                // Asks the converter for one full frame only when new data was decoded.
                outSamples = mAudioOutSamples
            }
            // Reuses the last stored result when the converter already had enough samples.
            decodeResult = mAudioDecodeResult
            if (decodeResult != null && decodeResult.pcm != null) {
                if (mAudioConvert != null) {
                    if (mAudioConvert != null) {
                        // Converted PCM is written to the MP3, mixed with the track, and encoded
                        // with the same pts mapping as the branch without a converter.
                        val pcm = mAudioConvert!!.convert(decodeResult.pcm, outSamples)
                        if (pcm != null) {
                            var out = pcm
                            var size = out.size
                            // The MP3 receives the clip's own audio before mixing, so it never
                            // contains background music.
                            if (mMp3Enc != null) {
                                mMp3Enc!!.encode(out, size)
                            }

                            var mixResult: SVMusicMixResult? = null
                            if (mMusicTrack != null) {
                                // A muted clip passes null, so only background music reaches the
                                // mix.
                                mixResult = mMusicTrack!!.mix(if (mute) null else out, size)
                            }
                            if (mixResult != null) {
                                out = mixResult.resource
                            }
                            if (mixResult != null) {
                                size = mixResult.size
                            }
                            if (out != null && size > 0) {
                                if (mAudioEncode != null) {
                                    mAudioEncode!!.encodeAudio(out, size,
                                            decodeResult.pts - range.start + mAudioCurrentTime)
                                }
                            }
                        }
                    }
                } else {
                    // Without a converter the decoder's PCM is used as it is.
                    var pcm = decodeResult.pcm
                    var size = decodeResult.pcmSize
                    // The MP3 is written before muting, so it keeps the original audio even for
                    // muted clips.
                    if (mMp3Enc != null) {
                        mMp3Enc!!.encode(pcm, size)
                    }
                    // A zero-filled buffer of the same size replaces the audio with silence while
                    // keeping its timing.
                    if (mute) {
                        pcm = ByteArray(size)
                    }

                    // Without a background track the PCM is encoded unmixed.
                    val result = if (mMusicTrack != null) mMusicTrack!!.mix(pcm, size) else null
                    if (result != null && result.resource != null) {
                        pcm = result.resource
                    }
                    if (result != null && result.size > 0) {
                        size = result.size
                    }
                    if (pcm != null && size > 0) {
                        if (mAudioEncode != null) {
                            // Maps source pts to the timeline. For example, range start 3000, pts
                            // 3500 and mAudioCurrentTime 10000 give 10500.
                            mAudioEncode!!.encodeAudio(pcm, size,
                                    decodeResult.pts - range.start + mAudioCurrentTime)
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置背景音乐音量渐入
     * 只在片头有效
     *
     * @param audioTime 当前音频时间
     * @param videoDuration 视频时长
     */
    private fun setFadeInVolume(audioTime: Long, videoDuration: Long) {
        // Scales background music volume linearly from 0 over the fade-in length at the start of
        // the video.
        val audioInfo = mVideo.backgroundMusic
        //开启了渐入
        if (audioInfo != null && audioInfo.fadeIn) {
            // The fade-in lasts 1000 ms for videos of 2 s or more, and half the duration
            // otherwise.
            val duration = getFadeInDuration(videoDuration)
            if (audioTime < duration) {
                // With a 1000 ms fade, audioTime 250 gives 0.25 times the background volume.
                val volume = audioTime.toFloat() / duration.toFloat()
                if (mMusicTrack != null) {
                    mMusicTrack!!.setVolume(volume * mVideo.backgroundMusicVolume,
                            mVideo.originalVolume)
                }
            }
        }
    }

    /**
     * 设置背景音乐音量渐出
     * 只在片尾有效
     *
     * @param audioTime 当前音频时间
     * @param videoDuration 视频时长
     */
    private fun setFadeOutVolume(audioTime: Long, videoDuration: Long) {
        // Scales background music volume linearly down to 0 over the last part of the video.
        val audioInfo = mVideo.backgroundMusic
        //开启了渐出
        if (audioInfo != null && audioInfo.fadeOut) {
            // The fade-out normally lasts 1000 ms, but it is shortened so it never overlaps the
            // fade-in.
            val fadeInDuration = getFadeInDuration(videoDuration)
            var fadeOutDuration: Long = 1000
            val start: Long
            // Short video, for example 1500 ms: the fade-in is 750 ms, so the fade-out also lasts
            // 750 ms and runs from 750 to 1500.
            if (videoDuration - fadeInDuration < 1000) {
                fadeOutDuration = videoDuration - fadeInDuration
                start = fadeOutDuration
            } else {
                // For a 10000 ms video the fade-out runs from 9000 to 10000.
                start = videoDuration - 1000
            }
            val end = start + fadeOutDuration
            // Both bounds are exclusive, so the volume is left unchanged at exactly start and end.
            if (audioTime > start && audioTime < end) {
                // For example, audioTime 9250 with end 10000 gives 750 / 1000, which is 0.75 times
                // the background volume.
                val volume = (end - audioTime).toFloat() / fadeOutDuration.toFloat()
                if (mMusicTrack != null) {
                    mMusicTrack!!.setVolume(volume * mVideo.backgroundMusicVolume, mVideo.originalVolume)
                }
            }
        }
    }

    /**
     * 获取音乐渐入时长
     * @param duration 视频时长
     */
    private fun getFadeInDuration(duration: Long): Long {
        // Returns 1000 ms for durations of 2000 ms or more, and otherwise half the duration.
        var ret: Long = 0
        // For example, 1500 ms gives 750 ms, and 2500 ms gives 1000 ms.
        ret = if (duration >= 2000) {
            1000
        } else {
            duration shr 1
        }
        return ret
    }
}
