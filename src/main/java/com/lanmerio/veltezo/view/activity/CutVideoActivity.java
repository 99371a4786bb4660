/*
 * Lets the user pick a time range of a chosen video, plays that range in a loop, crops the video
 * to it and hands the result to the editor screen. initView reads the maximum-duration setting,
 * then initParams derives the track geometry and builds the thumbnail list. After that, the
 * thumbnail strip reports scrolls and the DragScaleView overlay reports handle drags. Both kinds
 * of event turn pixel positions plus the scroll offset into seconds, update the label and reset
 * startSeekMs and endSeekMs, which positionChecker uses every 100 ms to loop playback. On confirm
 * the range goes to the cropper, whose callbacks are posted to handler so that progress, timeouts,
 * errors and completion are handled on the main thread. Completion runs ExportTask, which builds
 * the project configuration and file hashes off the main thread and then starts EditorActivity2.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;
import com.umeng.analytics.MobclickAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.ThumbnailAdapter;
import com.lanmerio.veltezo.app.AppConfig;
import com.lanmerio.ypbasemodule.task.BaseAsyncTask;
import com.lanmerio.veltezo.model.MediaInfo;
import com.lanmerio.veltezo.model.VideoCutModel;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypnetmodule.util.Md5Utils;
import com.lanmerio.veltezo.view.dialog.ImportVideoProgressDialog;
import com.lanmerio.ypbasemodule.dialog.LoadingDialog;
import com.lanmerio.veltezo.widgets.DragScaleView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class CutVideoActivity extends BaseActivity implements MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener,
        CropCallback, DragScaleView.OnChangeSelectListener {
    private static final String TAG = CutVideoActivity.class.getSimpleName();
    @BindView(R.id.recy_video_list)
    RecyclerView recyVideoList;
    @BindView(R.id.dragScacleView)
    DragScaleView dragScaleView;
    @BindView(R.id.txt_had_select_time)
    TextView txtSelectTime;
    @BindView(R.id.img_cut_confirm)
    ImageView imgCutConfirm;
    @BindView(R.id.surface_view_cut)
    SurfaceView cutSurface;

    private LinearLayoutManager layoutManager;
    private ThumbnailAdapter thumbnailAdapter;
    private MediaPlayer player;
    /**
     * Number of equal thumbnails that the visible track is split into; trackWidth is trimmed to a
     * multiple of it.
     */
    private static final int SEGMENT_COUNT = 5;
    private int itemWidth, itemHeight, screenWidth, headerWidth, rightHandleWidth, leftMargin, rightMargin, screenHeight;
    private int handleWidth;
    private int trackWidth;// 实际滚动范围（屏幕Px）
    private int coveredPx; // 缩略图总覆盖Px
    /**
     * Left and right limits of the selection, set in initParams to leftMargin and screenWidth -
     * rightMargin; the time helpers treat a handle sitting at these limits as a special case.
     */
    private int minStartPx, maxEndPx;
    /**
     * Defaults used until onVideoSizeChanged reports the real size; startCrop passes these values
     * to computeCropSize.
     */
    private int videoWidth = 1080;
    private int videoHeight = 720;
    /**
     * Output size chosen by computeCropSize in startCrop, then reused by ExportTask and the editor
     * intent.
     */
    private int cropWidth = 1080;
    private int cropHeight = 720;
    /**
     * Current handle positions in screen px; onRangeChanged stores them only after the seek points
     * have been recomputed.
     */
    private int startPx, endPx;
    private int rightLimitPx;
    /**
     * Width in px of the last, partial thumbnail when the video is longer than maxDurationMs; it
     * stays 0 otherwise.
     */
    private int lastPartPx;
    /**
     * Whole length in rounded seconds, while clampedDurationSec is capped at maxDurationMs; their
     * difference is the time that can only be reached by scrolling.
     */
    private long durationSec;
    private long clampedDurationSec; // 限定最大时长后的有效时长
    // seekTo单位：ms
    private int startSeekMs, endSeekMs;
    /**
     * Handed to ThumbnailAdapter; it stays 0 when the video is shorter than MIN_DURATION_MS.
     */
    private long segmentMs;// 每一小段时长
    private ImportVideoProgressDialog importDialog;
    /**
     * Last crop percent received; the timeout cases compare against it.
     */
    private int progress = 0;
    private AliyunICrop cropper;
    /**
     * Each flag makes sure its timeout message is armed only once per activity, even if the dialog
     * is shown again.
     */
    private boolean timeoutStarted;
    private boolean timeout99Started;
    private boolean timeout100Started;
    private boolean cropCompleted; // 是否完成裁剪
    private static final long TIMEOUT_MS = 60 * 1000;
    private static final int PROGRESS_DONE = 100;
    private AliyunVideoParam videoParam;
    String projectJsonPath;
    String cutMd5;
    String videoMd5;
    /**
     * Supplies frame rate, GOP, quality and scale mode to both the crop parameters and the export
     * parameters, so the two match.
     */
    private VideoCutModel cutModel = new VideoCutModel();
    /**
     * Holds the header string, then Long millisecond values, then the footer string; passed to
     * ThumbnailAdapter.
     */
    private List<Object> thumbnailItems;
    private MediaInfo videoInfo;
    private String outputPath;


    // 选择视频最小默认时长（单位ms）
    private static final int MIN_DURATION_MS = 5000;
    // 选择视频最大默认时长
    private static int maxDurationMs = 10 * 60 * 1000;

    /**
     * Mode used for handle drags from DragScaleView; MODE_DRAG_END is used for strip scrolls.
     */
    private static final int MODE_DRAG_START = 1;
    private static final int MODE_DRAG_END = 2;

    private static final short MSG_TIMEOUT_0 = 4;// 超时0%
    private static final short MSG_TIMEOUT_99 = 5;// 超时99%
    private static final short MSG_TIMEOUT_100 = 6;// 超时100%
    private static final short MSG_PROGRESS = 7;// 发送剪切进度
    private static final short MSG_ERROR = 8;// 发送剪切错误信息
    private static final short MSG_COMPLETE = 9;// 发送剪切完成信息
    /**
     * Passed as the error code together with a message, so showError only shows a toast.
     */
    private static final short MSG_RESERVED = 10;// 保留

    /**
     * Created during activity construction on the main thread, so handleMessage runs there; the
     * crop callbacks only post messages into it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIMEOUT_0:
                    // Fires 60 s after the first dialog is shown, and reports failure only if no
                    // progress has arrived by then.
                    if (progress == 0) {
                        showError(MSG_RESERVED, getString(R.string.deal_video_fail));
                    }
                    break;
                case MSG_TIMEOUT_99:
                    // Progress stuck at 99 for 60 s without completion counts as failure.
                    if (!cropCompleted && progress == 99) {
                        showError(MSG_RESERVED, getString(R.string.deal_video_fail));
                    }
                    break;
                case MSG_TIMEOUT_100:
                    if (!cropCompleted && progress == 100) {
                        showError(MSG_RESERVED, getString(R.string.deal_video_fail));
                    }
                case MSG_PROGRESS:
                    int i = 0;
                    try {
                        // msg.obj holds the boxed int from onProgress; it is turned into text and
                        // parsed, and a value that cannot be parsed skips the update.
                        i = Integer.parseInt("" + msg.obj);
                    } catch (Exception e) {
                        break;
                    }
                    if (importDialog != null) {
                        importDialog.updateProgress(i);
                    }
                    progress = i;
                    // Reaching 99 or 100 arms that value's one-shot timeout; later progress does
                    // not cancel it, and the timeout case rechecks progress and cropCompleted when
                    // it fires.
                    if (!timeout99Started && i == PROGRESS_DONE - 1) {
                        timeout99Started = true;
                        handler.sendEmptyMessageDelayed(MSG_TIMEOUT_99, TIMEOUT_MS);
                    } else if (!timeout100Started && i == PROGRESS_DONE) {
                        timeout100Started = true;
                        handler.sendEmptyMessageDelayed(MSG_TIMEOUT_100, TIMEOUT_MS);
                    }
                    break;
                case MSG_ERROR:
                    // The boxed code from onError goes to showError without a message, so the
                    // toast-and-finish path runs unless the code is -1001.
                    int value = Integer.parseInt("" + msg.obj);
                    showError(value, "");
                    break;

                case MSG_COMPLETE:
                    // Set before export, so any 99 or 100 timeout that fires later is ignored.
                    cropCompleted = true;
                    startExport();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_cut_video;
    }

    @Override
    public void initListener() {
        imgCutConfirm.setOnClickListener(this);
    }

    @Override
    protected void onBeforeInit() {

    }

    @Override
    public void initView() {
        try {
            // The preference holds seconds as text, "600" by default, and a parse failure leaves
            // maxDurationMs unchanged. For example, "30" gives 30000 ms and is applied, while "5"
            // gives 5000 ms and is ignored. maxDurationMs is static, so the value also carries
            // into later instances.
            String param = (String) PreferenceUtil.get(this, "max_duration", "600");
            int durationSec = Integer.parseInt(param);
            if (durationSec * 1000 > MIN_DURATION_MS) {
                maxDurationMs = durationSec * 1000;
            }

        } catch (Exception e) {
            LogUtils.debug(TAG, "KEY_CUT_MAX_DURATION getParam Exception:" + e.toString());
        }

        // Must run before the adapter is built, because it computes the widths, margins, segmentMs
        // and thumbnailItems that the adapter takes.
        initParams();

        // The player is only prepared once the surface exists, in SurfaceCallback.surfaceCreated.
        player = new MediaPlayer();
        cutSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        cutSurface.getHolder().addCallback(new SurfaceCallback());

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyVideoList.setLayoutManager(layoutManager);
        thumbnailAdapter = new ThumbnailAdapter(this, thumbnailItems, headerWidth, rightLimitPx,
                lastPartPx, itemWidth, itemHeight, videoInfo.filePath, segmentMs);
        recyVideoList.setAdapter(thumbnailAdapter);
        recyVideoList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // States 0 and 2 are the idle and settling scroll states; playback resumes in
                // them, and exceptions from start() are ignored.
                if (newState == 0 || newState == 2) {
                    try {
                        player.start();
                    } catch (Exception e) {
                    }
                }
                if (newState == 2) {
                    thumbnailAdapter.getThumbnailLoader().onFling(20);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 暂停播放
                pausePlayer();
                // 根据开始和结束px更新选中时长
                updateSelectTime(startPx, endPx);
                // 根据滚动位置重新seek
                handleRangeChange(startPx, endPx, MODE_DRAG_END);
            }
        });

        // 重新设置左右margin
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dragScaleView.getLayoutParams();
        // Aligns the selection overlay with the track, including any pixels that initParams added
        // to rightMargin.
        layoutParams.setMargins(leftMargin, layoutParams.topMargin, rightMargin, layoutParams.bottomMargin);
        dragScaleView.setLayoutParams(layoutParams);

    }

    /**
     * 初始化参数
     */
    private void initParams() {
        if (getIntent() == null || !getIntent().hasExtra("key_video_choose_model")) {
            finish();
        }
        Bundle extras = getIntent().getExtras();
        // The chosen video's MediaInfo; its duration in ms and its filePath drive every value
        // computed below.
        videoInfo = (MediaInfo) extras.getSerializable("key_video_choose_model");


        screenWidth = DensityUtils.getScreenWidth(this);
        screenHeight = DensityUtils.getScreenHeight(this);
        // The handle image is decoded only to measure its width and is then recycled; both handles
        // use this width.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_cut_item);
        handleWidth = bitmap.getWidth();
        rightHandleWidth = handleWidth;
        bitmap.recycle();
        leftMargin = DensityUtils.dip2px(this, 15.0F);
        rightMargin = leftMargin;
        // 总时长： s,四舍五入
        clampedDurationSec = clampSeconds(videoInfo.duration, true);
        durationSec = clampSeconds(videoInfo.duration, false);
        /**
         * 当前滚动总范围
         */
        trackWidth = screenWidth - leftMargin - rightMargin - handleWidth - rightHandleWidth;
        txtSelectTime.setText(getString(R.string.have_selected_time, String.valueOf(clampedDurationSec)));
        // 均分5份
        if (trackWidth % SEGMENT_COUNT != 0) {
            // 剩下像素数加到右边
            rightMargin += trackWidth % SEGMENT_COUNT;
            // 能被5整除
            trackWidth = (trackWidth / SEGMENT_COUNT) * SEGMENT_COUNT;
        }
        // Continuing the example, 926 % 5 = 1 moves 1 px into rightMargin (now 46), leaving
        // trackWidth 925 and itemWidth 185.
        itemWidth = trackWidth / SEGMENT_COUNT;
        itemHeight = DensityUtils.dip2px(this, 60.0F);
        // Widths of the space left of the track (margin plus left handle) and right of it (margin
        // plus right handle), passed to ThumbnailAdapter.
        headerWidth = leftMargin + handleWidth;
        rightLimitPx = rightMargin + rightHandleWidth;
        dragScaleView.setLeftMargin(leftMargin);
        dragScaleView.setRightMargin(rightMargin);
        // 最小选择间隔：5秒对应的像素加上左右把手宽度
        long interval = trackWidth * 5 / clampedDurationSec;
        // interval is the px that 5 s of the capped duration covers. Example: trackWidth 925 and
        // 600 s give 925 * 5 / 600 = 7 px, so the handles are kept 7 + 64 = 71 px apart.
        dragScaleView.setMinInterval((int) interval + handleWidth + rightHandleWidth);
        dragScaleView.setOnChangeSelectListener(this);
        // Both handles start at the track limits, so the first selection is the whole capped
        // duration.
        startPx = minStartPx = leftMargin;
        endPx = maxEndPx = screenWidth - rightMargin;
        // 创建缩略图模型集合
        thumbnailItems = buildThumbnailItems(videoInfo.duration);
        // Registers this activity as the crop callback before any crop can start.
        initCropper();
    }

    /**
     * 初始化播放器
     */
    private void preparePlayer() {
        try {
            // Exceptions in this method are caught and ignored, so playback simply does not start.
            player.setDataSource(videoInfo.filePath);
            player.setOnVideoSizeChangedListener(this);
            try {
                // Starts playback and seeks to startSeekMs, so the player begins at the selected
                // start.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.start();
                        player.seekTo(startSeekMs);
                    }
                });
                // Synchronous prepare on the main thread; if it throws, the code goes straight on
                // to scheduling positionChecker.
                player.prepare();
            } catch (Exception e) {
            }

            // 每100毫秒检查一次播放时的当前位置
            handler.postDelayed(positionChecker, 100);
            // After completion the player has to be stopped and prepared again before start()
            // works, and the scroll and drag handlers call start() later.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        player.stop();
                        player.prepare();
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // 未能获取到宽高
        if (width <= 0) {
            // A missing size falls back to the screen dimensions, so the surface still gets a
            // size.
            width = screenWidth;
        }
        if (height <= 0) {
            height = screenHeight;
        }
        // Stored for startCrop; the surface is then given the width and height that
        // calculateVideoSize returns.
        videoWidth = width;
        videoHeight = height;
        int[] size = calculateVideoSize(width, height);
        cutSurface.getLayoutParams().width = size[0];
        cutSurface.getLayoutParams().height = size[1];
    }

    /**
     * 毫秒时长转为秒，可限制最大时长
     *
     * @param milliseconds 毫秒时长
     * @param isCount      是否计算和maxDurationMs比较后的时长，如果是false则传入的实际时长
     * @return 秒时长
     */
    private long clampSeconds(long milliseconds, boolean isCount) {
        // Rounds half down: 12600 ms gives 13 s, but 12500 ms gives 12 s. With isCount set, the
        // result is capped at maxDurationMs / 1000, which is 600 s by default.
        long sec = milliseconds / 1000;
        // 四舍五入
        long secondRemainder = milliseconds % 1000;
        if (secondRemainder > 500) {
            sec += 1;
        }
        if (isCount && sec > (maxDurationMs / 1000)) {
            sec = maxDurationMs / 1000;
        }
        return sec;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_cut_confirm:
                onConfirmClick(id);
                break;
            default:
                break;
        }
    }

    /**
     * 根据左侧位置获取开始时间
     */
    private long startTimeMs(int leftPosition, int scrollX) {
        // Returns seconds. A left handle at minStartPx yields only the scroll time. Otherwise,
        // with trackWidth 925 and 600 s, a handle at minStartPx + 185 gives 185 * 600 / 925 = 120
        // s, plus the scroll time.
        if (leftPosition == minStartPx && scrollX == 0) return 0;
        if (leftPosition == minStartPx && scrollX != 0) return extraTimeMs(scrollX);
        // 像素偏移按比例换算为秒，再加上滚动偏移对应的时长
        return (leftPosition - minStartPx) * clampedDurationSec / trackWidth + extraTimeMs(scrollX);
    }

    /**
     * Also returns seconds. At maxEndPx with no scroll it gives the whole capped duration; when
     * scrolled it gives the scroll time plus maxDurationMs in seconds. Otherwise the position
     * minus both handle widths and rightMargin is scaled as in startTimeMs.
     */
    private long endTimeMs(int rightPosition, int scrollX) {
        if (rightPosition == maxEndPx && scrollX == 0) return clampedDurationSec;
        if (rightPosition == maxEndPx && scrollX != 0)
            return extraTimeMs(scrollX) + maxDurationMs / 1000;
        return (rightPosition - handleWidth - rightHandleWidth - rightMargin) * clampedDurationSec / trackWidth + extraTimeMs(scrollX);
    }

    /**
     * 根据滚动距离计算X的值
     */
    private int getScrollX() {
        // Returns the scroll offset of the thumbnail strip in px. While the header is the first
        // visible item, its left edge gives the offset; otherwise the offset is headerWidth plus
        // the thumbnails before the first visible one plus its hidden part.
        LinearLayoutManager manager = (LinearLayoutManager) recyVideoList.getLayoutManager();
        // The position is an adapter position, where 0 is the header item added by
        // buildThumbnailItems.
        int first = manager.findFirstVisibleItemPosition();
        View firstView = manager.findViewByPosition(first);
        // 第一个可见项为头部时直接取其左边偏移
        int x = first == 0 ? Math.abs(firstView.getLeft()) : (first - 1) * itemWidth + headerWidth + (firstView == null ? 0 : Math.abs(manager.getDecoratedLeft(firstView)));
        LogUtils.debug(TAG, "x:" + x);
        LogUtils.debug(TAG, "headerW:" + headerWidth);
        LogUtils.debug(TAG, "imgW:" + itemWidth);
        LogUtils.debug(TAG, "firstItemPosition" + first);
        return x;
    }

    /**
     * @param dx 滚动的X位置
     * @return 滚动偏移对应的额外时长（秒）
     */
    private long extraTimeMs(int dx) {
        // Maps scroll px linearly onto the time beyond the capped duration, in seconds. Example: a
        // 1000 s video capped at 600 s has 400 s extra; with coveredPx 1541 and trackWidth 925 the
        // strip can scroll 616 px, so dx 308 gives 308 * 400 / 616 = 200 s. When nothing can
        // scroll, the result stays 0.
        long time = 0;
        if (dx != 0) {
            // 最大可增加的时长
            long addTime = clampSeconds(videoInfo.duration, false) - clampedDurationSec;
            // 可滚动的总Px
            int cropAllPx = coveredPx - trackWidth;
            if (cropAllPx == 0) {
                LogUtils.debug(TAG, "allPx - cropAllPx == 0|||||allPx=:" + coveredPx);
            } else {
                // 按滚动距离占可滚动总Px的比例换算时长
                time = dx * addTime / (cropAllPx);
            }
        }
        LogUtils.debug(TAG, "addTime:" + time);
        return time;
    }

    /**
     * 创建缩略图模型集合
     *
     * @param duration 总时长
     */
    private List<Object> buildThumbnailItems(long duration) {
        // Also sets segmentMs, coveredPx and lastPartPx, and relies on itemWidth already being
        // known. A video shorter than MIN_DURATION_MS gets only the header and footer, which
        // leaves coveredPx and segmentMs at 0.
        List<Object> items = new ArrayList<>();
        // 1. 左边距
        items.add(new String("header_start"));

        // 2. 中间内容集合
        // 5秒到最大时长之间
        if (duration >= MIN_DURATION_MS && duration <= maxDurationMs) {
            // Within the limits the whole video fits the track: five segments of duration / 5 ms,
            // covering exactly trackWidth.
            segmentMs = duration / SEGMENT_COUNT;
            items.addAll(buildSegments(segmentMs, SEGMENT_COUNT));
            coveredPx = itemWidth * SEGMENT_COUNT;
        } else if (duration > maxDurationMs) {
            // 视频超过最大时长的情况，拖动选择在最大时长内
            long time = maxDurationMs; // ms
            // Example: a 1000000 ms video with a 600000 ms cap gets segments of 120000 ms,
            // starting at 0 and running up to 480000.
            long oneMinute = time / SEGMENT_COUNT;
            // 最大时长均分为5段
            items.addAll(buildSegments(oneMinute, SEGMENT_COUNT));
            coveredPx = itemWidth * SEGMENT_COUNT;
            segmentMs = oneMinute;

            // 超出最大时长部分的缩略图时间点，每段一张
            for (int i = 0, len = (int) ((duration - time) / oneMinute); i < len; i++) {
                // Extra thumbnails follow at 600000, 720000 and 840000 ms, since (1000000 -
                // 600000) / 120000 = 3.
                items.add(i * oneMinute + time);
            }
            // coveredPx grows by one itemWidth per extra thumbnail, reaching 8 * 185 = 1480 px so
            // far.
            coveredPx += (itemWidth * ((duration - time) / oneMinute));
            // 处理剩余时长range
            long leftMsConverted = duration % oneMinute;
            // 1000000 % 120000 leaves 40000 ms, which gives lastPartPx = 185 * 40000 / 120000 =
            // 61. The remainder value itself is added as the last item, and coveredPx becomes
            // 1541.
            if ((duration % oneMinute) != 0) {
                // 不足一段的剩余时长换算为px
                lastPartPx = (int) ((itemWidth * leftMsConverted) / oneMinute);
                if (lastPartPx > 0) {
                    items.add(leftMsConverted);
                    coveredPx += lastPartPx;
                }
            }
        }
        // 3. 右边距
        items.add(new String("footer_end"));

        for (Object o : items) {
            LogUtils.debug(TAG, "longTime" + o);
        }
        return items;

    }

    /**
     * 创建可以分段的集合
     *
     * @param unit         每段的时长
     * @param segmentCount 均分成多少份
     * @return Long集合
     */
    public static List<Long> buildSegments(long unit, int segmentCount) {
        // Returns segmentCount start times spaced unit ms apart, starting at 0; for example, unit
        // 2000 and count 5 give 0, 2000, 4000, 6000 and 8000.
        List<Long> segs = new ArrayList<>();
        for (int i = 0; i < segmentCount; i++) {
            long ms = i * unit;
            segs.add(ms);
        }
        return segs;
    }


    // 根据左右边位置更新选中时长
    private void updateSelectTime(int startPosition, int endPosition) {
        // 加上该时间段的偏移量
        int scrollX = getScrollX();
        // Both ends use the same scroll offset, so scrolling shifts the start and the end by the
        // same time.
        long startTimeMs = startTimeMs(startPosition, scrollX);
        long endTimeMs = endTimeMs(endPosition, scrollX);
        // A length under 5 s is shown as 5 s.
        long selectedSec = (endTimeMs - startTimeMs);
        // 如果不满5秒 默认为5秒
        if (selectedSec * 1000 < 5000) {
            selectedSec = 5;
        }

        txtSelectTime.setText(getString(R.string.have_selected_time, String.valueOf(selectedSec)));
    }

    private void handleRangeChange(int startPosition, int endPosition, int mode) {
        // Called before onRangeChanged stores the new positions, so startPx and endPx still hold
        // the old ones. The start seek is redone only if the left handle's old position was not at
        // its limit and differs from the new one; the end seek follows the same rule for the right
        // handle.
        if (mode == MODE_DRAG_START) {
            if (startPx != minStartPx && startPx != startPosition) {
                seekToStart();
            }
            if (endPx != maxEndPx && endPx != endPosition) {
                setEndSeek(true);
            }

        } else if (mode == MODE_DRAG_END) {
            // For scrolling, both seek points are recomputed from the current offset, but the
            // player only jumps to the new start.
            seekToStart();
            setEndSeek(false);
        }
    }

    /**
     * 设置seek到startSeekMs
     */
    private void seekToStart() {
        // Works in whole seconds and then multiplies by 1000. Example: startPx = leftMargin + 185
        // with trackWidth 925 and 600 s gives 120, so the player seeks to 120000 ms.
        int startTimeMs = (int) ((startPx - leftMargin) * clampedDurationSec / trackWidth + extraTimeMs(getScrollX()));
        player.seekTo(startTimeMs * 1000);
        startSeekMs = startTimeMs * 1000;
    }

    /**
     * 设置seek到endSeekMs
     */
    private void setEndSeek(boolean isSeekTo) {
        // Uses the same scaling as the general case of endTimeMs; endSeekMs is updated on every
        // call, but the player only jumps when isSeekTo is true.
        int endTimeMs = (int) ((endPx - handleWidth - rightHandleWidth - rightMargin) * clampedDurationSec / trackWidth + extraTimeMs(getScrollX()));
        if (isSeekTo) {
            player.seekTo(endTimeMs * 1000);
        }
        endSeekMs = (endTimeMs) * 1000;
    }

    private void pausePlayer() {
        player.pause();
    }

    @Override
    public void onRangeChanged(int startPosition, int endPosition) {
        // Pauses while dragging; onDragEnd resumes playback from wherever the seeks left the
        // player.
        pausePlayer();
        updateSelectTime(startPosition, endPosition);
        handleRangeChange(startPosition, endPosition, MODE_DRAG_START);
        startPx = startPosition;
        endPx = endPosition;
    }

    @Override
    public void onDragEnd(int pMode) {
        LogUtils.debug(TAG, "startPlayTime" + startSeekMs);
        player.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (importDialog != null) {
            importDialog.cancel();
        }
        if (player != null) {
            player.stop();
            player.release();
        }
        // Releases the crop instance obtained in initCropper.
        AliyunCropCreator.destroyCropInstance();
        if (handler != null) {
            // Drops the positionChecker loop and any pending timeout or crop messages, so none of
            // them run after the player has been released.
            handler.removeCallbacks(positionChecker);
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 交给裁剪模块剪切视频
     *
     * @param id 点击的view的id
     */
    private void onConfirmClick(int id) {
        // Ignores a second tap on the same view within 1500 ms, so one confirm starts only one
        // crop.
        if (ClickUtils.isFastDoubleClick(id, 1500L)) {
            return;
        }
        if (player!= null)
        {
            player.pause();
        }
        // Each crop writes a new file, named by the current time in ms, under
        // AppConfig.CUT_VIDEO_DIR.
        outputPath = AppConfig.CUT_VIDEO_DIR +
                System.currentTimeMillis() + ".mp4";
        // 时长修正
        int scrollX = getScrollX();
        long startTime = startTimeMs(startPx, scrollX);
        long endTime = endTimeMs(endPx, scrollX);
        // A range under 5 s gets one extra second: it is added to the end, unless the end already
        // equals the capped duration, in which case the start moves back one second but not below
        // 0. Example: 10 to 14 s becomes 10 to 15 s.
        if (((endTime - startTime)) * 1000 <5000) {
            if ((endTime != clampedDurationSec)) {
                endTime += 1;
            } else {
                startTime -= 1;
                if (startTime < 0) {
                    startTime = 0;
                }
            }
        }
        LogUtils.debug(TAG, "startTime:" + startTime);
        LogUtils.debug(TAG, "endTime" + endTime);
        LogUtils.debug(TAG, "endTime - startTime" + (endTime - startTime));
        startCrop(startTime, endTime);
    }

    private void cancelCrop() {
        try {
            if (cropper != null)
                cropper.cancel();
        } catch (Exception e) {
            LogUtils.debug(TAG, "myImportTask cancel Exception:" + e.toString());
        }
    }

    // 删除中间文件
    private void deleteOutputFile() {
        // Removes the partial crop output; outputPath is only set once confirm has been tapped.
        if (!TextUtils.isEmpty(outputPath)) {
            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void showImportDialog() {
        // Progress restarts at 0 for the new crop, and any earlier dialog is replaced.
        progress = 0;
        if (importDialog != null) {
            importDialog.cancel();
            importDialog = null;
        }
        importDialog = new ImportVideoProgressDialog(this, R.style.DialogImportVideo);
        importDialog.show();
        // Only the first crop in this activity arms the 0% timeout.
        if (!timeoutStarted) {
            timeoutStarted = true;
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT_0, TIMEOUT_MS);
        }
    }


    /**
     * 裁剪完成后导出并进入编辑页
     */
    public void startExport() {
        LogUtils.debug(TAG, "onCompletion");
        // Also set here, so a direct call to this method marks the crop as done as well.
        cropCompleted = true;
        if (importDialog != null) {
            importDialog.cancel();
        }
        LogUtils.debug(TAG, "cropWidth:" + cropWidth);
        LogUtils.debug(TAG, "cropHeight:" + cropHeight);
        // The export runs in ExportTask, and this activity finishes in its onPostExecute.
        new ExportTask(this).execute();
    }


    public void showError(int errorCode, String message) {
        if (importDialog != null) {
            importDialog.cancel();
        }
        // Cleans up on every path: the dialog, the partial file and the running crop.
        deleteOutputFile();
        cancelCrop();
        // With a message, only a toast appears and the user stays on this screen; without one,
        // every code except -1001 shows the format error and closes the activity.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(this, message);
        } else if (errorCode != -1001) {
            ToastUtils.show(this, getString(R.string.video_fromat_error));
            finish();
        }

    }

    private void initCropper() {
        // The cropper reports back to this activity through onProgress, onError, onComplete and
        // onCancelComplete.
        cropper = AliyunCropCreator.getCropInstance(this);
        cropper.setCropCallback(this);
    }

    /**
     * 交给裁剪模块裁剪
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */

    private void startCrop(long startTime, long endTime) {
        try {
            int outputWidth = videoWidth;
            int outputHeight = videoHeight;
            // The output is scaled by computeCropSize, while the source size still defines the
            // crop rectangle.
            int[] computeCropSize = computeCropSize(outputWidth, outputHeight);
            cropWidth = computeCropSize[0];
            cropHeight = computeCropSize[1];
            // 进行裁剪参数设置
            CropParam cropParam = new CropParam();
            cropParam.setOutputPath(outputPath);
            cropParam.setInputPath(videoInfo.filePath);
            cropParam.setOutputWidth(cropWidth);
            cropParam.setOutputHeight(cropHeight);
            // The rectangle covers the whole frame, so only scaling and the time range change the
            // video.
            cropParam.setCropRect(new Rect(0, 0, outputWidth, outputHeight));
            // 裁剪时间轴，单位为微秒
            cropParam.setStartTime(startTime * 1000 * 1000);
            cropParam.setEndTime(endTime * 1000 * 1000);
            cropParam.setScaleMode(cutModel.getCropMode());
            cropParam.setFrameRate(cutModel.getFrameRate());
            cropParam.setGop(cutModel.getGop());
            cropParam.setQuality(cutModel.getQuality());
            cropper.setCropParam(cropParam);
            // The dialog and its timeout are set up before this method returns, so they exist
            // before any posted progress is handled on the main thread.
            cropper.startCrop();
            // 显示裁剪进度
            showImportDialog();
        } catch (Exception e) {
            // A failure here only shows a toast, because a message is passed, and is also reported
            // to analytics through a soft reference to the base context.
            showError(MSG_RESERVED, getString(R.string.deal_video_fail));
            LogUtils.debug(TAG, "CutVideo Exception startCrop2 :" + e.toString());
            SoftReference<Context> sr = new SoftReference<>(getBaseContext());
            Context context = sr.get();
            if (context != null)
                MobclickAgent.reportError(context, "CutVideo Exception startCrop2 :" + e.toString());
        }
    }

    /**
     * 判断宽高比，将视频大小限制在720p以内
     */
    public int[] computeCropSize(int outputWidth, int outputHeight) {
        // Sizes whose area is under 720 * 720 are left as they are; larger ones get their longer
        // side set to 720 with the ratio kept. Example: 1920 x 1080 becomes 720 x 405, the 1080 x
        // 720 default becomes 720 x 480, and 640 x 480 stays the same.
        int[] computeCropSize = new int[2];
        int min;
        // 是选择竖屏还是横屏模式
        int maxLimit = 720;
        if (!(outputWidth * outputHeight < 720 * 720)) {
            if (outputWidth > outputHeight) {
                min = Math.min(maxLimit, maxLimit);
                outputHeight = (int) (((float) outputHeight / (float) outputWidth) * min);
                outputWidth = min;
            } else {
                min = Math.min(maxLimit, maxLimit);
                outputWidth = (int) (((float) outputWidth / (float) outputHeight) * min);
                outputHeight = min;
            }
        }

        computeCropSize[0] = outputWidth;
        computeCropSize[1] = outputHeight;
        return computeCropSize;
    }


    @Override
    public void onProgress(int cropPercent) {
        // Progress is posted to handler rather than touching views here.
        LogUtils.debug(TAG, "onProgress:" + cropPercent);
        Message msg = new Message();
        msg.obj = cropPercent;
        msg.what = MSG_PROGRESS;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(int error) {
        Message msg = new Message();
        msg.obj = error;
        msg.what = MSG_ERROR;
        handler.sendMessage(msg);
    }

    @Override
    public void onComplete(long fileSize) {
        Message msg = new Message();
        // The file size is posted, but the MSG_COMPLETE case does not read it.
        msg.obj = fileSize;
        msg.what = MSG_COMPLETE;
        handler.sendMessage(msg);
    }

    @Override
    public void onCancelComplete() {
        // The activity closes when the cropper reports that a cancel has finished.
        finish();
    }

    /**
     * Player setup is tied to surface creation; nothing happens when the surface changes or is
     * destroyed.
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // SurfaceView创建后，设置player的渲染surfaceView
            player.setDisplay(cutSurface.getHolder());
            preparePlayer();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        }
    }

    // 循环播放选中的区间
    private Runnable positionChecker = new Runnable() {
        @Override
        public void run() {
            // An endSeekMs of 0 means no drag or scroll has set a range yet, so playback runs on.
            // Positions are compared in whole seconds, so the jump back happens anywhere within
            // the end second; this check repeats every 100 ms until onDestroy removes it.
            int currentPosition = player.getCurrentPosition();
            // 播放到结束位置时回到开始位置
            if ((endSeekMs > 0) && (currentPosition / 1000 == endSeekMs / 1000)) {
                player.seekTo(startSeekMs);
            }
            // delay loop
            handler.postDelayed(positionChecker, 100);
        }
    };


    /**
     * export video
     */
    class ExportTask extends BaseAsyncTask<Void, Integer, Void> {
        private LoadingDialog loadingDialog;
        private Context context;

        public ExportTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... nothing) {
            // Runs off the main thread and writes videoParam, projectJsonPath, cutMd5 and
            // videoMd5, which onPostExecute then reads on the main thread.
            videoParam =
                    new AliyunVideoParam.Builder().
                            frameRate(cutModel.getFrameRate())
                            .gop(cutModel.getGop())
                            .videoQuality(cutModel.getQuality())
                            .scaleMode(cutModel.getCropMode())
                            .outputWidth(cropWidth)
                            .outputHeight(cropHeight)
                            .build();
            AliyunIImport mImport = AliyunImportCreator.getImportInstance(CutVideoActivity.this);
            mImport.setVideoParam(videoParam);
            // Registers the single cropped file, from which the import builds its project
            // configuration path.
            mImport.addVideo(outputPath, 0L, 0L, 0L, AliyunDisplayMode.DEFAULT);
            projectJsonPath = mImport.generateProjectConfigure();
            // The hashes of the cut file and of the source video are both passed to the editor.
            cutMd5 = Md5Utils.getFileMd5(outputPath);
            videoMd5 = Md5Utils.getFileMd5(videoInfo.filePath);
            return null;
        }

        @Override
        protected void onPostExecute(Void pVoid) {
            // Passes the cut file, its hashes, the project path, the parameters and the output
            // size to EditorActivity2, then closes the loading dialog and this activity.
            Intent editorIntent = new Intent(CutVideoActivity.this, EditorActivity2.class);
            Bundle temp = new Bundle();
            temp.putBoolean("key_is_original", false);
            temp.putBoolean("key_is_from_choose", true);
            temp.putString("key_video_path", outputPath);
            temp.putString("key_video_cut_md5", cutMd5);
            temp.putString("key_video_md5", videoMd5);
            temp.putString("project_json_path", projectJsonPath);
            temp.putSerializable("key_edit_param", videoParam);
            temp.putInt("key_video_width", cropWidth);
            temp.putInt("key_video_height", cropHeight);
            editorIntent.putExtras(temp);
            startActivity(editorIntent);
            loadingDialog.cancel();
            finish();
        }
    }


}
