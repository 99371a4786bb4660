/*
 * Runs a screen that records video in segments with the Aliyun recorder SDK and then hands the
 * stitched result to the editor. initViews reads intent extras into videoParam, and initComponents
 * then creates the recorder, timeline, gesture detectors, media scanner and Handler, so initViews
 * has to run first. Each start tap records one clip. RecordCallback reports progress, clip
 * completion and the final file; that file is scanned into the media store and passed with the
 * project path to EditorActivity2. The flags recording, canStartRecord, stitchPending and
 * maxDurationReached are shared between onClick and those callbacks. An optional self-timer runs
 * through Handler messages, and touches on the preview drive zoom, focus and exposure.
 */
package com.lanmerio.veltezo.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aliyun.common.utils.CommonUtil;
import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.struct.common.AliyunVideoParam;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.AppConfig;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.dialog.LoadingDialog;
import com.lanmerio.veltezo.view.dialog.SecondaryConfirmationDialog;
import com.lanmerio.veltezo.widgets.OrientationDetector;
import com.lanmerio.veltezo.widgets.RecordTimelineView;
import com.lanmerio.veltezo.widgets.recorder.AliyunSVideoGlSurfaceView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 录制页面
 */
public class NewRecordActivity extends BaseActivity implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, View.OnClickListener, View.OnTouchListener {
    private static final int SAMPLE_INTERVAL = 5;

    /**
     * The bound fields are package-private so the generated binder in this package can assign them
     * directly; each id must exist in activity_new_record.
     */
    @BindView(R.id.arecord_gl_preview)
    AliyunSVideoGlSurfaceView arecordGlPreview;
    @BindView(R.id.arecord_img_delete)
    ImageView arecordImgDelete;
    @BindView(R.id.arecord_text_tips)
    TextView arecordTextTips;
    @BindView(R.id.arecord_img_start)
    ImageView arecordImgStart;
    @BindView(R.id.arecord_img_stop_record)
    ImageView arecordImgStopRecord;
    @BindView(R.id.arecord_img_import)
    ImageView arecordImgImport;
    @BindView(R.id.arecord_ll_bottom)
    LinearLayout arecordLlBottom;
    @BindView(R.id.arecord_img_cancel)
    ImageView arecordImgCancel;
    @BindView(R.id.arecord_img_change_camera)
    ImageView arecordImgChangeCamera;
    @BindView(R.id.arecord_img_switch_light)
    ImageView arecordImgSwitchLight;
    @BindView(R.id.arecord_img_time)
    ImageView arecordImgTime;
    @BindView(R.id.arecord_img_switch_beauty)
    ImageView arecordImgSwitchBeauty;
    @BindView(R.id.arecord_rl_top)
    RelativeLayout arecordRlTop;
    @BindView(R.id.arecord_timeline)
    RecordTimelineView arecordTimeline;
    @BindView(R.id.arecord_text_countdown)
    TextView arecordTextCountdown;
    @BindView(R.id.arecord_img_guide)
    ImageView arecordImgGuide;
    @BindView(R.id.activity_record)
    RelativeLayout activityRecord;

    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code that onRequestPermissionsResult matches to decide whether to open the local
     * video chooser.
     */
    private static final int REQUEST_PERMISSIONS = 0x11;
    private static final String TAG = NewRecordActivity.class.getSimpleName();

    // recoder
    private AliyunIRecorder recorder;
    private int recordMode;
    /**
     * Delay between countdown ticks. It is used both for the first tick and when onResume
     * continues an interrupted countdown.
     */
    private final int COUNTDOWN_INTERVAL_MS = 1000;// 倒数界面更新间隔

    /**
     * Message codes handled by messageCallback: the first starts the visible countdown, the second
     * decrements it.
     */
    private final int MSG_START_RECORDING = 1;
    private final int MSG_COUNTDOWN_TICK = 2;
    /**
     * Rotation handed to the editor as key_record_rotate. startRecording derives it from the
     * device orientation and camera; it is separate from the degree given to the recorder itself.
     */
    private int recordRotation;


    /**
     * openFailed sets this, and any delivered preview frame clears it again. While it is true, a
     * start tap and the end of a countdown only show a toast.
     */
    private boolean cameraOpenFailed;
    private AliyunIClipManager clipManager;
    private Handler handler;
    private Animator countdownAnimator;
    private LoadingDialog loadingDialog;
    private MediaScannerConnection mediaScanner;
    private GestureDetector gestureDetector;// 手势检测
    private ScaleGestureDetector scaleDetector;//缩放
    /**
     * Together with zoomLevel this turns the detector's running scale factor into per-event
     * deltas. zoomLevel persists across pinch gestures and is kept within 0 to 1.
     */
    private float lastScaleFactor;//上次缩放的比例
    private float zoomLevel;// 缩放等级

    private OrientationDetector orientationDetector;
    private VideoQuality videoQuality = VideoQuality.HD;
    private int videoResolution;
    /**
     * Selects the height formula in computeVideoSize: 0 gives a square frame, 1 height =
     * width*4/3, 2 height = width*16/9.
     */
    private int videoRatio = 2;
    private int gop;
    private FlashType flashType = FlashType.OFF;
    private CameraType cameraType = CameraType.BACK;
    /**
     * Reapplied to the recorder each time toggleBeauty turns beauty back on.
     */
    private int beautyLevel;

    private boolean beautyEnabled = true;
    /**
     * Exposure compensation ratio, kept within 0 to 1 by onScroll and applied once during
     * initRecorder.
     */
    private float exposureRatio = 0.5f;
    private long recordStartTime;
    private boolean recording = false;//是否正在录制(录制从开始到停止为一个过程)
    private AliyunVideoParam videoParam;
    private int minDuration;
    private int maxDuration;
    /**
     * Seconds left on the self-timer. cycleTimer sets it from timerMode, tickCountdown decrements
     * it, and startRecording takes the countdown path while it is non-zero.
     */
    private int countdownSeconds;
    //上一段录制完成后才能再次开始录制
    private boolean canStartRecord = true;
    /**
     * The delete button works in two taps: the first marks the last part on the timeline, the
     * second deletes it. onRecordStarted clears this flag.
     */
    private boolean deletePending = false;
    /**
     * Set by onMaxDuration and read by the next onComplete, which then finishes and stitches at
     * once instead of returning to the idle state.
     */
    private boolean maxDurationReached;
    /**
     * Self-timer in milliseconds, cycling 0, 3000, 5000 and back to 0. tickCountdown resets it to
     * 0 once a countdown ends.
     */
    private int timerMode = 0;
    private int guideStep = 0;
    /**
     * Set when finishing is requested and never cleared here. Every later onComplete that does not
     * follow max duration then calls stitchVideo again.
     */
    private boolean stitchPending = false;

    public static final int REQUEST_RECORD_VIDEO = 4001;
    public static final int RESULT_RECORD_VIDEO = 4002;
    public static final String OUTPUT_PATH_KEY = "output_path";
    public static final String RESULT_TYPE_KEY = "result_type";

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_record;
    }

    @Override
    public void initViews() {
        // Keeps the display awake for the whole time this window is shown, so a long clip or
        // countdown does not dim the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The detector has to exist before onResume enables it and before getPictureRotation reads
        // it.
        initOrientation();
        // This builds videoParam, which initRecorder later gives the output width and height, so
        // it must precede initComponents.
        loadIntentData();
    }

    @Override
    public void initExtra() {
    }

    @Override
    public void initComponents() {
        // Views must already be bound, because initRecorder attaches the preview view and sets
        // limits on the timeline.
        initRecorder();
        setupTimeline();
        scaleDetector = new ScaleGestureDetector(this, this);
        gestureDetector = new GestureDetector(this, this);
        // The instance scanFile works only while connected, so the connection is opened here for
        // onFinish and closed in onDestroy.
        mediaScanner = new MediaScannerConnection(this, null);
        mediaScanner.connect();
        // Handler(Callback) uses the looper of the calling thread, so countdown messages are
        // handled on the thread that runs this setup. messageCallback is a field initializer and
        // is already set at this point.
        handler = new Handler(messageCallback);
        // The animator targets the countdown text and is restarted for each number shown.
        countdownAnimator = AnimatorInflater.loadAnimator(this, R.animator.qupai_self_timer_countdown);
        countdownAnimator.setTarget(arecordTextCountdown);

    }

    @Override
    protected void onResume() {
        super.onResume();
        arecordGlPreview.setVisibility(View.VISIBLE);
        // onPause stops the preview and hides the surface, so every resume has to show it and
        // start it again.
        recorder.startPreview();
        // A countdown interrupted by onPause continues from the number still shown.
        if (arecordTextCountdown.getVisibility() == View.VISIBLE) {
            Message msg = handler.obtainMessage(MSG_COUNTDOWN_TICK, this);
            handler.sendMessageDelayed(msg, COUNTDOWN_INTERVAL_MS);
        }
        // The detector is enabled only when the platform can report orientation; otherwise
        // getPictureRotation works from whatever rotation it has.
        if (orientationDetector != null && orientationDetector.canDetectOrientation()) {
            orientationDetector.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops every pending countdown message; if the countdown text is still visible, onResume
        // posts a new tick.
        handler.removeCallbacksAndMessages(null);
        try {
            // A clip in progress is cancelled rather than completed, so it is never committed, and
            // recording is reset for the next resume.
            if (recording) {
                recorder.cancelRecording();
                recording = false;
            }
            recorder.stopPreview();
            arecordGlPreview.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            SoftReference<Context> softReference = new SoftReference<Context>(getBaseContext());
            if (softReference.get() != null) {
                MobclickAgent.reportError(softReference.get(), TAG + " onPause exception:" + e.toString());
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Orientation listening stops whenever the screen is not visible and is enabled again in
        // onResume.
        if (orientationDetector != null) {
            orientationDetector.disable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder, closes the scanner connection and detaches the orientation
        // listener before the SDK's singleton instance is released.
        recorder.destroy();
        mediaScanner.disconnect();
        if (orientationDetector != null) {
            orientationDetector.setListener(null);

        }
        // 释放SDK实例
        AliyunRecorderCreator.destroyRecorderInstance();
    }

    @Override
    public void setListeners() {
        // Preview touches go to onTouch for zoom, focus and exposure; the buttons all share
        // onClick.
        arecordGlPreview.setOnTouchListener(this);//设置触摸事件监听
        arecordImgDelete.setOnClickListener(this);
        arecordImgStopRecord.setOnClickListener(this);
        arecordImgSwitchLight.setOnClickListener(this);
        arecordImgSwitchBeauty.setOnClickListener(this);
        arecordImgChangeCamera.setOnClickListener(this);
        arecordImgCancel.setOnClickListener(this);
        arecordImgStart.setOnClickListener(this);
        arecordImgTime.setOnClickListener(this);
        arecordImgImport.setOnClickListener(this);
    }

    /**
     * 录制时间轴控件
     */
    private void setupTimeline() {
        arecordTimeline.setColors(R.color.main_pink_color, R.color.video_pross_delete, R.color.white, R.color.record_time_line_bg);
    }

    private void initOrientation() {
        orientationDetector = new OrientationDetector(getApplicationContext());

    }

    private void loadIntentData() {
        LogUtils.d(TAG, "getData");
        // Extras with their defaults: resolution index 3 (720 wide), minimum 3000 ms, maximum
        // 60000 ms, ratio index 2 (16:9) and GOP 10.
        videoResolution = getIntent().getIntExtra("video_resolution", 3);
        minDuration = getIntent().getIntExtra("min_duration", 3000);
        maxDuration = getIntent().getIntExtra("max_duration", 60000);
        videoRatio = getIntent().getIntExtra("video_ratio", 2);
        gop = getIntent().getIntExtra("gop", 10);
        // getSerializableExtra returns null when the extra is absent, so HD is substituted on the
        // next line.
        videoQuality = (VideoQuality) getIntent().getSerializableExtra("video_quality");
        videoQuality = videoQuality == null ? VideoQuality.HD : videoQuality;

        // The frame rate is fixed at 30; the output size is added later in initRecorder once
        // computeVideoSize has run.
        videoParam = new AliyunVideoParam.Builder()
                .gop(gop)
                .frameRate(30)
                .videoQuality(videoQuality)
                .build();
    }

    private void initRecorder() {
        LogUtils.d(TAG, "initSDK");
        // 创建SDK实例 并得到导入导出段落管理
        recorder = AliyunRecorderCreator.getRecorderInstance(this);
        // 设置预览画面
        recorder.setDisplayView(arecordGlPreview);

        // The frame callback serves only to track camera health through cameraOpenFailed.
        recorder.setOnFrameCallback(new OnFrameCallBack() {
            @Override
            public void onFrameBack(byte[] bytes, int width, int height, Camera.CameraInfo info) {
                cameraOpenFailed = false;
            }

            @Override
            public Camera.Size onChoosePreviewSize(List<Camera.Size> list, Camera.Size size) {
                return null;
            }

            @Override
            public void openFailed() {
                cameraOpenFailed = true;
            }
        });
        // The limits are set on the clip manager first, and the timeline then reads them back, so
        // both show the values the SDK holds.
        clipManager = recorder.getClipManager();
        clipManager.setMinDuration(minDuration);
        clipManager.setMaxDuration(maxDuration);
        arecordTimeline.setMaxDuration(clipManager.getMaxDuration());
        arecordTimeline.setMinDuration(clipManager.getMinDuration());
        // 设置分辨率等参数
        int[] sizes = computeVideoSize();
        // The same size goes to the recorder's MediaInfo and to videoParam for the editor.
        // Example: resolution 3 with ratio 2 gives 720 x 1280.
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setVideoWidth(sizes[0]);
        mediaInfo.setVideoHeight(sizes[1]);
        videoParam.setOutputWidth(sizes[0]);
        videoParam.setOutputHeight(sizes[1]);
        recorder.setMediaInfo(mediaInfo);

        //只有一个摄像头的时候默认为后摄
        cameraType = recorder.getCameraCount() == 1 ? CameraType.BACK : cameraType;
        // The camera is applied here and again by setCameraType below when the intent names one.
        recorder.setCamera(cameraType);

        recorder.setGop(gop);
        recorder.setVideoQuality(videoQuality);
        // onProgress and onRecordResult post their view changes with runOnUiThread.
        recorder.setRecordCallback(new RecordCallback() {
            @Override
            public void onComplete(boolean validClip, long clipDuration) {
                LogUtils.d(TAG, "onComplete");
                // The clip that hit the limit is finished and stitched at once with a loading
                // dialog. The flag is then cleared so later completions take the normal path.
                if (maxDurationReached) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(NewRecordActivity.this);
                    }
                    loadingDialog.show();
                    stitchPending = true;
                    stitchVideo();
                    maxDurationReached = false;
                } else {
                    // This re-enables the start button, which stopRecording disabled, and commits
                    // or resets the timeline part. If finishing was requested earlier,
                    // finishRecording is called again.
                    canStartRecord = true;
                    onRecordResult(validClip, clipDuration);
                    if (stitchPending) {
                        stitchVideo();
                    }
                }

            }

            @Override
            public void onFinish(final String outputPath) {
                LogUtils.d(TAG, "onFinish");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                scanVideoFile(outputPath);
                String projectJsonPath = recorder.finishRecordingForEdit().getPath();
                //录制结束 启动剪辑合成界面
                Bundle bundle = new Bundle();
                bundle.putInt("key_record_rotate", recordRotation);
                bundle.putString("key_video_path", outputPath);
                bundle.putBoolean("key_is_from_record", true);
                bundle.putString("project_json_path", projectJsonPath);
                bundle.putSerializable("key_edit_param", videoParam);

                openActivity(EditorActivity2.class, bundle);
                finish();

            }


            @Override
            public void onProgress(final long duration) {
                LogUtils.d(TAG, "onpProgress duration" + duration);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        arecordTimeline.setDuration((int) duration);
                        int time = (int) (clipManager.getDuration() + duration) / 1000;
                        int minute = time / 60;
                        int second = time % 60;
                        if (minute == 1 && second > 0) {
                            arecordTextTips.setText("01:00");
                        } else {
                            arecordTextTips.setText(String.format("%1$02d:%2$02d", minute, second));
                            if (arecordTextTips.getVisibility() != View.VISIBLE) {
                                arecordTextTips.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

            }

            @Override
            public void onMaxDuration() {
                LogUtils.d(TAG, " onMaxDuration");
                // This only records the event; stitching starts from the onComplete that follows.
                maxDurationReached = true;
            }

            @Override
            public void onError(int errorCode) {
                LogUtils.d(TAG, "onError");
                // An error is handled like an invalid clip of zero length: the timeline part is
                // reset and the idle UI is restored.
                onRecordResult(false, 0);
            }

            @Override
            public void onInitReady() {
                LogUtils.d(TAG, "onInitReady");
                // Makes the same focus request with no point as a single tap, once the recorder is
                // ready.
                recorder.setFocus(null);
            }

            @Override
            public void onDrawReady() {
                LogUtils.d(TAG, "onDrawReady");
            }

            @Override
            public void onPictureBack(Bitmap bitmap) {
                LogUtils.d(TAG, "onPictureBack");
            }

            @Override
            public void onPictureDataBack(byte[] data) {
                LogUtils.d(TAG, "onPictureDataBack");
            }
        });

        // Absent camera or flash extras arrive as null, and the setters then keep the defaults.
        // Beauty defaults to off with level 80.
        setRecordMode(getIntent().getIntExtra("record_mode", 0));
        beautyLevel = getIntent().getIntExtra("beauty_level", 80);
        setBeautyEnabled(getIntent().getBooleanExtra("beauty_status", false));
        setCameraType((CameraType) getIntent().getSerializableExtra("camera_type"));
        // This comes after the camera type because setFlashType disables the flash button for the
        // front camera.
        setFlashType((FlashType) getIntent().getSerializableExtra("falsh_type"));
        recorder.setExposureCompensationRatio(exposureRatio);
        recorder.setFocusMode(1);
    }

    private void scanVideoFile(String file) {
        // The MIME type matches the .mp4 names that startRecording gives to outputs.
        mediaScanner.scanFile(file, "video/mp4");
    }

    public void setRecordMode(int mode) {
        recordMode = mode;
    }

    public void setBeautyEnabled(boolean enable) {
        beautyEnabled = enable;
        if (beautyEnabled) {
            arecordImgSwitchBeauty.setBackgroundResource(R.drawable.selector_switch_beauty_open);
        } else {
            arecordImgSwitchBeauty.setBackgroundResource(R.drawable.selector_switch_beauty_close);
        }
        recorder.setBeautyStatus(beautyEnabled);
    }

    /**
     * The level is not stored here, so toggleBeauty later reapplies beautyLevel rather than this
     * value.
     */
    public void setBeautyLevel(int level) {
        if (beautyEnabled) {
            recorder.setBeautyLevel(level);
        }
    }

    public void setCameraType(CameraType type) {
        if (type != null) {
            recorder.setCamera(type);
            cameraType = type;
        }
    }

    /**
     * Null is ignored. With the front camera only the button is disabled; flashType and the
     * recorder's light stay as they were. Otherwise the value is stored, the icon updated and the
     * light applied.
     */
    public void setFlashType(FlashType type) {
        if (type != null) {
            if (cameraType == CameraType.FRONT) {
                arecordImgSwitchLight.setEnabled(false);
            } else {
                if (cameraType == CameraType.BACK) {
                    arecordImgSwitchLight.setEnabled(true);
                }
                flashType = type;
                switch (flashType) {
                    case ON:
                        arecordImgSwitchLight.setBackgroundResource(R.drawable.selector_flash_light_open);
                        break;
                    case OFF:
                        arecordImgSwitchLight.setBackgroundResource(R.drawable.selector_flash_light_close);
                        break;

                }
                recorder.setLight(flashType);
            }
        }
    }

    /**
     * 根据条件计算合适的录制分辨率
     *
     * @return 计算后的录制分辨率
     */
    private int[] computeVideoSize() {
        // Unknown indices leave width or height at 0. Integer math truncates: index 1 with ratio 2
        // gives 480 * 16 / 9 = 853, and index 2 with ratio 1 gives 540 x 720.
        int[] wh = new int[2];
        int width = 0;
        int height = 0;
        switch (videoResolution) {
            case 0:
                width = 360;
                break;
            case 1:
                width = 480;
                break;
            case 2:
                width = 540;
                break;
            case 3:
                width = 720;
                break;
        }
        switch (videoRatio) {
            case 0:
                height = width;
                break;
            case 1:
                height = width * 4 / 3;
                break;
            case 2:
                height = width * 16 / 9;
                break;
        }
        wh[0] = width;
        wh[1] = height;
        return wh;
    }

    /**
     * Restores the idle controls. A valid clip commits its duration as a timeline part, while an
     * invalid one resets the current part to 0.
     */
    private void onRecordResult(final boolean validClip, final long duration) {
        LogUtils.d(TAG, "handleRecordCallback");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                arecordImgDelete.setActivated(false);
                arecordImgDelete.setVisibility(View.VISIBLE);
                arecordImgStart.setBackgroundResource(R.drawable.select_start_record);
                arecordRlTop.setVisibility(View.VISIBLE);
                if (validClip) {
                    arecordTimeline.setDuration((int) duration);
                    arecordTimeline.commitPart();
                } else {
                    arecordTimeline.setDuration(0);
                }
                Log.e("validClip", "validClip : " + validClip);
                arecordTextTips.setVisibility(View.GONE);

                updateStopButton();
            }
        });
    }

    private void updateStopButton() {
        // The comparison is strict: with a 3000 ms minimum, exactly 3000 ms of clips still keeps
        // the stop button hidden.
        if (clipManager.getDuration() > clipManager.getMinDuration()) {
            arecordImgStopRecord.setActivated(true);
            arecordImgStopRecord.setVisibility(View.VISIBLE);
        } else {
            arecordImgStopRecord.setActivated(false);
            arecordImgStopRecord.setVisibility(View.GONE);
        }
    }

    private void stitchVideo() {
        LogUtils.d(TAG, "toStitch");
        // Any loading dialog shown before this call is dismissed in onFinish.
        recorder.finishRecording();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //相机切换
            case R.id.arecord_img_change_camera:
                TCAgent.onEvent(NewRecordActivity.this, "拍摄页面镜头点击");
                switchCamera();
                break;
            //闪关灯
            case R.id.arecord_img_switch_light:
                TCAgent.onEvent(NewRecordActivity.this, "拍摄页面闪关灯点击");
                toggleFlash();
                break;
            //导入本地视频
            case R.id.arecord_img_import:
                if (hasStoragePermission()) {
                    openChooseVideo();
                }
                break;
            //删除
            case R.id.arecord_img_delete:
                toggleDelete();
                break;
            //保存退出
            case R.id.arecord_img_stop_record:
                // The dialog is created lazily and reused, the same instance that onComplete shows
                // at max duration.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.show();
                //标记需要合成录制片段
                stitchPending = true;
                stitchVideo();
                break;
            //开始录制
            case R.id.arecord_img_start:
                // A tap between stopRecording and onComplete is ignored through canStartRecord.
                // When idle, free space is checked before starting or counting down; otherwise the
                // tap stops the clip.
                if (cameraOpenFailed) {
                    ToastUtils.show(NewRecordActivity.this, "摄像头开启失败");
                } else {
                    if (canStartRecord) {
                        if (!recording) {
                            if (hasFreeSpace()) {
                                startRecording();
                            }
                        } else {
                            stopRecording();
                            // This is cleared at once, although the clip's completion arrives
                            // later through onComplete.
                            recording = false;
                        }
                    }
                }
                break;
            //定时拍摄
            case R.id.arecord_img_time:
                TCAgent.onEvent(NewRecordActivity.this, "拍摄页面定时点击");
                cycleTimer();
                break;
            //取消录制
            case R.id.arecord_img_cancel:
                confirmQuit();
                break;
            //美颜
            case R.id.arecord_img_switch_beauty:
                TCAgent.onEvent(NewRecordActivity.this, "拍摄页面美颜点击");
                toggleBeauty();
                break;
            // Three taps step through two more guide images and then hide the overlay.
            case R.id.arecord_img_guide:
                if (guideStep == 0) {
                    guideStep = 1;
                    arecordImgGuide.setBackgroundResource(R.mipmap.img_record_guide2);
                } else if (guideStep == 1) {
                    guideStep = 2;
                    arecordImgGuide.setBackgroundResource(R.mipmap.img_record_guide3);
                } else if (guideStep == 2) {
                    arecordImgGuide.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Below API 23 this is simply true, and an exception also leaves it true. On a false return
     * the chooser opens later from onRequestPermissionsResult.
     */
    private boolean hasStoragePermission() {
        boolean hasStoragePermission = true;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                hasStoragePermission = requestStoragePermissionIfNeeded();
            }
        } catch (Exception e) {
        }
        return hasStoragePermission;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean requestStoragePermissionIfNeeded() {
        boolean hasPermission = true;
        // Only permissions not yet granted are requested; if both are granted, no request is made.
        List<String> permissionsThatNotGranted = new ArrayList<>();
        for (String storagePermission : STORAGE_PERMISSIONS) {
            int permission = ContextCompat.checkSelfPermission(this, storagePermission);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                permissionsThatNotGranted.add(storagePermission);
            }
        }
        if (permissionsThatNotGranted.size() > 0) {
            ActivityCompat.requestPermissions(this, permissionsThatNotGranted.toArray(new String[permissionsThatNotGranted.size()]), REQUEST_PERMISSIONS);
            hasPermission = false;
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // Only the first result is checked, so an empty result array falls into the branch
                // that opens the chooser.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ToastUtils.show(NewRecordActivity.this, getString(R.string.need_storage_permission));
                } else {
                    openChooseVideo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选取本地短视频
     */
    private void openChooseVideo() {
        openActivity(ChooseVideoActivity.class);
    }

    /**
     * 时间按钮
     */
    private void cycleTimer() {
        // Example: from 3000 the next tap selects 5000, so countdownSeconds becomes 5.
        if (timerMode == 0) {
            arecordImgTime.setBackgroundResource(R.drawable.selector_3s_time);
            timerMode = 3000;
        } else if (timerMode == 3000) {
            arecordImgTime.setBackgroundResource(R.drawable.selector_5s_time);
            timerMode = 5000;
        } else if (timerMode == 5000) {
            arecordImgTime.setBackgroundResource(R.drawable.selector_0s_time);
            timerMode = 0;
        }
        countdownSeconds = timerMode / 1000;
        if (countdownSeconds == 0) {
            ToastUtils.show(NewRecordActivity.this, "已关闭定时拍摄");
        }

    }

    private void toggleDelete() {
        // The second tap removes the last part through the clip manager. If no recorded time
        // remains, import is shown again and stop and delete are hidden.
        if (!deletePending) {
            arecordTimeline.markDelete();
            arecordImgDelete.setActivated(true);
            deletePending = true;
        } else {
            arecordTimeline.cancelDelete();
            arecordImgDelete.setActivated(false);
            clipManager.deletePart();
            deletePending = false;
            updateStopButton();
            if (clipManager.getDuration() == 0) {
                arecordImgImport.setVisibility(View.VISIBLE);
                arecordImgStopRecord.setVisibility(View.GONE);
                arecordImgDelete.setVisibility(View.GONE);
            }
            // Example: 75000 ms remaining gives 75 s, shown as "01:15". This only sets the text
            // and does not change its visibility.
            int time = clipManager.getDuration() / 1000;
            int minute = time / 60;
            int second = time % 60;
            arecordTextTips.setText(String.format("%1$02d:%2$02d", minute, second));
        }
    }


    private void toggleBeauty() {
        if (beautyEnabled) {
            beautyEnabled = false;
            arecordImgSwitchBeauty.setBackgroundResource(R.drawable.selector_switch_beauty_close);
        } else {
            beautyEnabled = true;
            // Beauty is re-enabled at the stored level, since setBeautyLevel does not keep one.
            recorder.setBeautyLevel(beautyLevel);
            arecordImgSwitchBeauty.setBackgroundResource(R.drawable.selector_switch_beauty_open);
        }
        recorder.setBeautyStatus(beautyEnabled);
    }

    private void toggleFlash() {
        // Only OFF and ON toggle; any other value stays as it is and is reapplied.
        if (flashType == FlashType.OFF) {
            flashType = FlashType.ON;
        } else if (flashType == FlashType.ON) {
            flashType = FlashType.OFF;
        }
        switch (flashType) {
            case ON:
                arecordImgSwitchLight.setBackgroundResource(R.drawable.selector_flash_light_open);
                break;
            case OFF:
                arecordImgSwitchLight.setBackgroundResource(R.drawable.selector_flash_light_close);
                break;
        }
        recorder.setLight(flashType);
    }

    private void switchCamera() {
        // Returning to the back camera reapplies the stored flash through setFlashType, which also
        // re-enables the button. Switching to the front only records the type.
        int type = recorder.switchCamera();
        if (type == CameraType.BACK.getType()) {
            cameraType = CameraType.BACK;
            setFlashType(flashType);
        } else if (type == CameraType.FRONT.getType()) {
            cameraType = CameraType.FRONT;
        }

    }

    private void confirmQuit() {

        // With no recorded parts the screen closes at once; otherwise a confirmation dialog
        // decides.
        int count = recorder.getClipManager().getPartCount();
        if (count == 0) {
            finish();
        } else {
            SecondaryConfirmationDialog dialog = new SecondaryConfirmationDialog(this);
            dialog.setOnConfirmListener(new SecondaryConfirmationDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    NewRecordActivity.this.finish();
                }
            });
            dialog.setMessage("是否放弃此次拍摄？");
            dialog.show();
        }


    }

    private boolean hasFreeSpace() {
        // A reading below this limit shows a toast and blocks both a direct start and the start at
        // the end of a countdown.
        final long SPACE_LIMIT = 50000000L;
        long freeSpace = CommonUtil.SDFreeSize();
        if (freeSpace < SPACE_LIMIT) {
            ToastUtils.show(NewRecordActivity.this, "剩余磁盘空间不足");
            return false;
        }
        return true;
    }

    private void startRecording() {
        LogUtils.d(TAG, "startRecording");
        // With a timer, only the controls change and the countdown begins. tickCountdown calls
        // back here once countdownSeconds is 0, which then takes the direct path.
        if (countdownSeconds != 0) {
            onRecordStarted();
            Message msg = handler.obtainMessage(MSG_START_RECORDING, this);
            handler.sendMessage(msg);
        } else {
            arecordImgDelete.setVisibility(View.GONE);
            arecordImgStopRecord.setVisibility(View.GONE);
            arecordImgImport.setVisibility(View.GONE);
            recording = true;
            long currentTimeMillis = System.currentTimeMillis();
            File dir = new File(AppConfig.RECORD_VIDEO_DIR);

            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The directory constant is joined directly to the timestamp name, so it must end with
            // a path separator for the file to land inside it.
            String outputPath = AppConfig.RECORD_VIDEO_DIR + currentTimeMillis + ".mp4";
            recorder.setOutputPath(outputPath);
            int degree = getPictureRotation();
            //当前设备垂直(相对传感器的方向 可左可右)
            if (degree == 90 || degree == 270) {
                recordRotation = (degree + 90) % 360;
                //后摄需再旋转180度
                if (cameraType == CameraType.BACK) {
                    recordRotation += 180;
                    recordRotation %= 360;
                }
            } else if (degree == 0 || degree == 180) {
                recordRotation = (degree + 270) % 360;
            }
            onRecordStarted();
            recorder.setRotation(degree);
            recorder.startRecording();

            // A flash set to ON on the back camera becomes a torch while the clip records;
            // turnOffFlash reverts it on stop.
            if (flashType == FlashType.ON && cameraType == CameraType.BACK) {
                recorder.setLight(FlashType.TORCH);
            }
        }
    }

    private void stopRecording() {
        LogUtils.d(TAG, "stopRecording");
        // Start taps stay blocked until onComplete sets this back to true.
        canStartRecord = false;
        recorder.stopRecording();
        turnOffFlash();

    }

    /**
     * 根据屏幕方向计算录制角度
     */
    private int getPictureRotation() {
        LogUtils.d(TAG, "getPictureRotation");
        // Buckets: 45 up to 135 gives 180, 135 up to 225 gives 270, 225 up to 315 gives 0, and
        // anything else 90. The front camera mirrors non-zero values, so 90 becomes 270.
        int orientation = orientationDetector.getRotation();
        int degree = 90;
        if (orientation >= 45 && orientation < 135) {
            degree = 180;
        }
        if (orientation >= 135 && orientation < 225) {
            degree = 270;
        }
        if (orientation >= 225 && orientation < 315) {
            degree = 0;
        }
        //如果是前置摄像头旋转角度计算
        if (cameraType == CameraType.FRONT && degree != 0) {
            degree = 360 - degree;
        }
        Log.d("MyOrientationDetector", "generated rotation ..." + degree);
        return degree;
    }

    private void onRecordStarted() {
        LogUtils.d(TAG, "handleRecordStart");
        arecordImgStart.setBackgroundResource(R.drawable.selector_pause_record);
        arecordRlTop.setVisibility(View.GONE);
        arecordImgImport.setVisibility(View.GONE);
        // Clears a pending delete mark so that a later delete tap starts with marking again.
        deletePending = false;
    }


    private void turnOffFlash() {
        // The condition matches the torch switch in startRecording, so only a light this screen
        // turned on is turned off.
        if (flashType == FlashType.ON && cameraType == CameraType.BACK) {
            recorder.setLight(FlashType.OFF);
        }
    }

    /**
     * 预览画面触摸: 双指缩放, 单指手势
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.d(TAG, "onTouch");
        switch (v.getId()) {
            case R.id.arecord_gl_preview:
                LogUtils.d(TAG, "arecord_gl_preview ");
                // Two or more pointers feed the scale detector and a single pointer the gesture
                // detector. The touch is always consumed.
                if (event.getPointerCount() >= 2) {
                    scaleDetector.onTouchEvent(event);
                } else if (event.getPointerCount() == 1) {
                    gestureDetector.onTouchEvent(event);
                }
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * 放大缩小手势感应回调
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        LogUtils.d(TAG, "onScale");
        // Returning false keeps the detector's factor cumulative since the gesture began, so
        // subtracting the last factor gives the step. Example: 1.0 at begin, then 1.1 and 1.3,
        // adds 0.1 and 0.2.
        zoomLevel = detector.getScaleFactor() - lastScaleFactor + zoomLevel;//新的缩放比上次的缩放比
        lastScaleFactor = detector.getScaleFactor();
        if (zoomLevel < 0)
            zoomLevel = 0;
        if (zoomLevel > 1)
            zoomLevel = 1;
        recorder.setZoom(zoomLevel);
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        LogUtils.d(TAG, "onScaleBegin");
        // This sets the baseline for the first delta of each pinch; zoomLevel itself carries over
        // from earlier gestures.
        lastScaleFactor = detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        LogUtils.d(TAG, "onScaleEnd");

    }

    /**
     * 手势感应回调
     */
    @Override
    public boolean onDown(MotionEvent e) {
        LogUtils.d(TAG, "onDown");
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        LogUtils.d(TAG, "onShowPress");

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        LogUtils.d(TAG, "onSingleTapUp");
        // A tap asks the recorder to focus without passing a point.
        recorder.setFocus(null);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        LogUtils.d(TAG, "onScroll");
        // Strongly horizontal drags are ignored. distanceY is positive when the finger moves up,
        // so with a 1000 px preview, 100 px up adds 0.1.
        if (Math.abs(distanceX) > 20) {
            return false;
        }
        exposureRatio += distanceY / arecordGlPreview.getHeight();
        if (exposureRatio > 1.0f) {
            exposureRatio = 1.0f;
        }
        if (exposureRatio < 0.0f) {
            exposureRatio = 0.0f;
        }
        recorder.setExposureCompensationRatio(exposureRatio);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        LogUtils.d(TAG, "onLongPress");

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        LogUtils.d(TAG, "onFling");

        return false;
    }

    /**
     * 消息回调
     */

    private Handler.Callback messageCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            LogUtils.d(TAG, "handleMessage:");
            switch (msg.what) {
                case MSG_START_RECORDING:
                    startCountDown();
                    break;
                case MSG_COUNTDOWN_TICK:
                    tickCountdown();
                    break;
            }
            return true;
        }
    };

    /**
     * 点击开始时开始显示定时
     */
    public void startCountDown() {
        LogUtils.d(TAG, "startCountDown");
        // Shows the full count, then posts the first tick one interval later.
        countdownAnimator.start();
        arecordTextCountdown.setVisibility(View.VISIBLE);
        arecordTextCountdown.setText(Integer.toString(countdownSeconds));
        Message msg = handler.obtainMessage(MSG_COUNTDOWN_TICK, this);
        handler.sendMessageDelayed(msg, COUNTDOWN_INTERVAL_MS);
    }


    public void tickCountdown() {
        LogUtils.d(TAG, "countDown");

        // Example with 3 s: the display shows 3, 2 and 1. At 0 the timer is turned off and
        // startRecording runs its direct path, unless the camera failed or a clip is already
        // recording.
        countdownSeconds--;
        if (countdownSeconds == 0) {
            countdownAnimator.cancel();
            handler.removeMessages(MSG_COUNTDOWN_TICK);
            arecordImgTime.setBackgroundResource(R.drawable.selector_0s_time);
            timerMode = 0;
            arecordTextCountdown.setVisibility(View.GONE);
            if (cameraOpenFailed) {
                ToastUtils.show(NewRecordActivity.this, "摄像头开启失败");
            } else if (!recording) {
                if (hasFreeSpace()) {
                    startRecording();
                }
            }
        } else {
            // Restarting the animator replays the animation for each new number.
            countdownAnimator.cancel();
            countdownAnimator.start();
            arecordTextCountdown.setText(Integer.toString(countdownSeconds));
            Message msg = handler.obtainMessage(MSG_COUNTDOWN_TICK, this);
            handler.sendMessageDelayed(msg, COUNTDOWN_INTERVAL_MS);
        }

    }
}
