/*
 * Lets the user pick a video cover frame by scrolling a horizontal strip of thumbnails while a
 * MediaPlayer on a SurfaceView seeks to the matching time. Scroll offsets are turned into a
 * millisecond position, currentDuration, and passed to the player as handler messages. On
 * "complete", a background FrameExtractTask grabs the frame at that position, saves it and uploads
 * it. The uploaded URL is then returned to the caller with result code 100. A 15 second timeout
 * message and finishLoading end the flow as a failure if extraction or upload does not finish in
 * time.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qdp.recordlib.extractor.FrameExtractor;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.ThumbnailAdapter;
import com.lanmerio.veltezo.upload.Uploader;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.dialog.LoadingDialog;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.ypbasemodule.config.PathConfig;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.ImageFileUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：设置视频封面
 */

public class SetCoverActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SetCoverActivity.class.getSimpleName();

    @BindView(R.id.rl_choose_cover_back)
    RelativeLayout rlBack;
    @BindView(R.id.recy_choose_cover)
    RecyclerView recyCoverList;
    @BindView(R.id.txt_choose_cover_complete)
    TextView txtComplete;
    @BindView(R.id.asc_surface_view)
    SurfaceView ascSurfaceView;
    /**
     * Rows for ThumbnailAdapter: a "header_start" marker, five timestamps in the video's time
     * units, then a "footer_end" marker.
     */
    private List<Object> thumbnails;
    private Bundle extras;
    private ThumbnailAdapter coverAdapter;
    private LoadingDialog loadingDialog;
    private MediaPlayer mediaPlayer;
    private int recordRotate = 0;       //  旋转角度
    /**
     * Read from the intent with a default of true; it chooses how initWidgets sizes the surface
     * view and whether the cover size is clamped.
     */
    private boolean isOriginal = true;
    private LinearLayoutManager layoutManager;

    private int screenHeight;
    private int screenWidth;
    private int thumbWidth;
    private int thumbHeight;
    private int coverWidth;  //封面宽
    private int coverHeight; //封面高
    private int videoWidth;  //视频宽
    private int videoHeight; //视频高
    private int videoDuration; //视频长
    private int thumbPadding;
    private String videoPath;

    private int currentDuration;  //当前选中帧的时间位置
    /**
     * Running sum of horizontal scroll deltas in pixels, used to derive currentDuration.
     */
    private int currentScroll = 0; //当前滚动距离

    private FrameExtractTask frameTask;
    private FrameExtractor frameExtractor;


    /**
     * Set only by the timeout message; once true, onPostExecute skips saving and uploading the
     * frame.
     */
    private boolean timedOut; //超时控制


    /**
     * Message 8 is the timeout, and 9 and 10 both seek the player to the "duration" value in the
     * message data. Any exception while seeking is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case 8:
                        timedOut = true;
                        finishLoading(false);
                        break;
                    case 9:
                        int currentVolume = msg.getData().getInt("duration");
                        mediaPlayer.seekTo(currentVolume);
                        break;
                    case 10:
                        currentVolume = msg.getData().getInt("duration");
                        mediaPlayer.seekTo(currentVolume);
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_cover;
    }

    @Override
    public void initData() {

        //屏幕信息
        screenWidth = ScreenUtils.getScreenWidth(this);
        // Screen size is read first because calculateThumbSizes and the zero fallbacks below
        // depend on it.
        screenHeight = ScreenUtils.getScreenHeight(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        extras = getIntent().getExtras();
        // Without extras or a video path there is nothing to show, so the activity finishes
        // immediately.
        if (extras == null) {
            finish();
            return;
        }

        videoPath = extras.getString("key_video_path");
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }
        recordRotate = extras.getInt("key_record_rotate");
        isOriginal = extras.getBoolean("key_is_original", true);
        // Must run after extras and screenWidth are set, since it reads both.
        calculateThumbSizes();
        videoWidth = extras.getInt("key_video_width");
        videoHeight = extras.getInt("key_video_height");
        coverWidth = extras.getInt("coverWidth");
        coverHeight = extras.getInt("coverHeight");

        // Sizes missing from the intent arrive as 0 and fall back to the screen dimensions.
        if (videoWidth == 0)
            videoWidth = screenWidth;
        if (videoHeight == 0)
            videoHeight = screenHeight;
        if (coverWidth == 0)
            coverWidth = screenWidth;
        if (coverHeight == 0)
            coverHeight = screenHeight;
    }

    @Override
    public void initWidgets() {

        mediaPlayer = new MediaPlayer();
        ascSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        ascSurfaceView.getHolder().addCallback(new SurfaceCallback());
        if (isOriginal) {
            // Only a rotated original recording gets an explicit size, centered in the parent,
            // from the video dimensions.
            if (recordRotate != 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.width = videoWidth;
                params.height = videoHeight;
                ascSurfaceView.setLayoutParams(params);
            }
        } else {

            ascSurfaceView.getLayoutParams().width = videoWidth;
            ascSurfaceView.getLayoutParams().height = videoHeight;

            // Caps each cover side at 720 and rounds it down to a multiple of 60; for example 1080
            // becomes 720 and 700 becomes 660.
            if (coverWidth > 720) {
                coverWidth = 720;
            }
            if (coverHeight > 720) {
                coverHeight = 720;
            }

            coverWidth = coverWidth / 60 * 60;
            coverHeight = coverHeight / 60 * 60;
        }

        //  封面列表
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyCoverList.setLayoutManager(layoutManager);
        List<String> bindViews = new ArrayList<>();
        bindViews.add(videoPath);
        coverAdapter = new ThumbnailAdapter(this, thumbnails, thumbWidth, thumbHeight, bindViews);
        recyCoverList.setAdapter(coverAdapter);
        recyCoverList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             *当列表滚动状态改变时触发
             *
             * @param recyclerView
             * @param newState     SCROLL_STATE_IDLE: 停止滑动
             *                     SCROLL_STATE_DRAGGING: 拖拽滑动
             *                     SCROLL_STATE_SETTLING: 惯性滑动
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // State 0 is idle: one final seek to the settled position is posted as message
                    // 10.
                    case 0:
                        android.os.Message currentVolumeMessage = handler.obtainMessage(10);
                        Bundle durationBundle = new Bundle();
                        durationBundle.putInt("duration", currentDuration);
                        currentVolumeMessage.setData(durationBundle);
                        handler.sendMessage(currentVolumeMessage);
                        LogUtils.d(TAG, "ScrollStateChanged  SCROLL_STATE_IDLE");
                        break;
                    case 1:
                        LogUtils.d(TAG, "ScrollStateChanged SCROLL_STATE_DRAGGING");
                        break;
                    case 2:
                        LogUtils.d(TAG, "ScrollStateChanged SCROLL_STATE_SETTLING");
                        break;
                    default:
                        break;
                }
            }

            /**
             *当列表被滑动时触发
             *
             * @param recyclerView
             * @param dx           水平移动的距离，dx>0说明下一个节点在右边，dx<0说明下一个节点在左边
             * @param dy           垂直移动的距离，dy>0说明下一个节点在下边，dy<0说明下一个节点在上边
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.d(TAG, "xxxxxxx:" + dx);
                currentScroll = currentScroll + dx;
                LogUtils.d(TAG, "mCurrScroll:" + currentScroll);
                // Maps pixels to time across one screen width; with a 1080 px screen and a 10000
                // ms video, a 540 px scroll gives 5000 ms. videoDuration stays 0 until the player
                // is prepared, so results are 0 before that.
                currentDuration = currentScroll * videoDuration / screenWidth;
                LogUtils.d(TAG, "ttttttt:" + currentDuration);
                android.os.Message currentVolumeMessage = handler.obtainMessage(9);
                Bundle durationBundle = new Bundle();
                durationBundle.putInt("duration", currentDuration);
                currentVolumeMessage.setData(durationBundle);
                handler.sendMessage(currentVolumeMessage);
            }
        });
        rlBack.setOnClickListener(this);
        txtComplete.setOnClickListener(this);
    }

    @Override
    public void bindListeners() {
        rlBack.setOnClickListener(this);
        txtComplete.setOnClickListener(this);
    }

    /**
     * 计算封面列表图显示尺寸
     */
    private void calculateThumbSizes() {

        // Five thumbnails fit across the screen, each 55 dp tall.
        thumbWidth = screenWidth / 5;
        thumbHeight = ScreenUtils.dp2px(this, 55);
        thumbnails = createThumbnailList(extras.getLong("key_video_duration"));
        thumbPadding = (screenWidth - 2) / 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_cover_back:
                finish();
                break;
            case R.id.txt_choose_cover_complete:
                // Repeated taps within 1500 ms are ignored, so a second extraction is not started.
                if (!ClickUtils.isFastDoubleClick(v.getId(), 1500)) {
                    startSetCover();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提取当前帧
     */
    private void startSetCover() {
        // The timeout is scheduled before extraction starts; if it fires first,
        // finishLoading(false) reports failure and closes the screen.
        handler.sendEmptyMessageDelayed(8, 15 * 1000);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // Any earlier extraction task is cancelled so only one runs at a time.
        if (frameTask != null) {
            frameTask.cancel(true);
            frameTask = null;
        }
        frameTask = new FrameExtractTask();
        frameTask.execute();
    }

    /**
     * 上传封面
     * */
    private void uploadCover() {
        Uploader uploader = new Uploader(this);
        // Only the success callback is handled; it closes the dialog with a success toast and
        // returns the URL.
        uploader.setOnUploadListener(new Uploader.OnUploadListener() {
            @Override
            public void onSuccess(String url) {
                LogUtils.d(TAG, "uplodaCover:" + url);
                finishLoading(true);
                finishWithCover(url);
            }
        });
        uploader.upload(PathConfig.IMAGE_DIR + "videoCover.jpg");
    }

    private void finishWithCover(String fileUrl) {
        Intent data = new Intent();
        data.putExtra("key_img_url", fileUrl);
        // Result code 100 with "key_img_url" is what the caller receives as the chosen cover.
        setResult(100, data);
        finish();
    }

    /**
     * 视频播放器初始化
     */
    private void prepareMediaPlayer() {
        try {
            // Exceptions from setting the source or preparing are ignored, which leaves
            // videoDuration at 0.
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    // Starting and then pausing right away lets the duration be read and the
                    // player sit at its start.
                    mediaPlayer.start();    //进入准备状态才能操作视频播放器
                    videoDuration = mediaPlayer.getDuration();
                    mediaPlayer.pause();
                }
            });
            mediaPlayer.prepare();
        } catch (Exception e) {

        }
    }

    private List<Object> createThumbnailList(long totalDuration) {
        LogUtils.d(TAG, "createThumbnailArray:" + totalDuration);
        // Integer division into five equal steps; for example 10000 gives 0, 2000, 4000, 6000 and
        // 8000.
        long interval = totalDuration / 5;
        final List<Object> rtn = new ArrayList<Object>();
        rtn.add("header_start");
        rtn.addAll(createTimeList(interval, 5));
        rtn.add("footer_end");
        return rtn;
    }

    public static List<Long> createTimeList(long interval, int thumbnailsCount) {
        List<Long> rtn = new ArrayList<Long>();
        for (int i = 0; i < thumbnailsCount; i++) {
            // Each entry is i times interval, so the first is always 0 and there are
            // thumbnailsCount entries.
            rtn.add(i * interval);
            LogUtils.d(TAG, "getSpecialList:" + rtn.get(i));
        }
        return rtn;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mediaPlayer != null) {
            try {
                // stop can throw IllegalStateException in some player states; it is ignored so
                // release still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
            }
            mediaPlayer.release();
        }

        // If the loading dialog is still open, this reports failure and cancels the extraction
        // task.
        finishLoading(false);

        if (handler != null) {
            // Drops pending timeout and seek messages so none reach the released player.
            handler.removeCallbacksAndMessages(null);
        }


        if (coverAdapter != null) {
            coverAdapter.release();
        }

    }

    @Override
    public void onBack(View view) {
        finish();
        super.onBack(view);
    }

    private final class SurfaceCallback implements SurfaceHolder.Callback {
        // SurfaceView启动时调用
        public void surfaceCreated(SurfaceHolder holder) {
            // The player is attached to the surface and prepared only once the surface exists.
            mediaPlayer.setDisplay(ascSurfaceView.getHolder());
            prepareMediaPlayer();
        }

        // SurfaceView的视图发生改变时调用
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        // SurfaceView销毁时调用
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

    }

    /**
     * 结束进度条
     * */
    private void finishLoading(boolean success) {
        // Acts only while the dialog is showing, so a later call after dismissal, such as from
        // onDestroy, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            if (success) {
                ToastUtils.show(getString(R.string.set_cover_success));
            } else {
                // On failure the running extraction is cancelled and the screen closes after the
                // toast.
                if (frameTask != null)
                    frameTask.cancel(true);
                ToastUtils.show(getString(R.string.set_cover_fail));
                finish();
            }
        }
    }

    /**
     * 提取某帧
     * */
    class FrameExtractTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {

            Bitmap result = null;
            try {
                // The extractor is created on first use; any exception while reading the frame
                // leaves the result null, which counts as failure.
                if (frameExtractor == null)
                    frameExtractor = new FrameExtractor(videoPath);
                result = frameExtractor.getFrameAt(currentDuration);
                frameExtractor.release();
            } catch (Exception e) { //防止图片出错！
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Results that arrive after the timeout are ignored, since finishLoading has already
            // reported failure.
            if (!timedOut) {
                if (o != null && o instanceof Bitmap) {
                    ImageFileUtils.saveBitmap("videoCover", (Bitmap) o);
                    uploadCover();
                } else
                    finishLoading(false);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            LogUtils.d(TAG, "getFrameTask onCancelled");
        }
    }
}
