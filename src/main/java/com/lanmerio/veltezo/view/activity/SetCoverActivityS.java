/*
 * Lets the user pick a cover frame from one or more videos and returns its saved path to the
 * caller. registerNetworkReceiver reads the video path list, opens a VideoFrameExtractor and
 * derives the frame count and the timestamp list. initListeners shows the frame at 100 ms as the
 * preview and lays the thumbnails out in a horizontal strip. When scrolling stops, the handler
 * swaps the preview to the thumbnail under the scroll offset and records it in selectedIndex,
 * which SyncCoverEvent also reads. The complete button runs CoverFrameTask, which extracts the
 * frame at the selected timestamp, saves it and finishes with result code 100.
 */
package com.lanmerio.veltezo.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.qdp.recordlib.media.VideoFrameExtractor;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.ThumbnailAdapter;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.dialog.LoadingDialog;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ImageFileUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.config.StoragePaths;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.event.SyncCoverEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SetCoverActivityS extends BaseActivity implements View.OnClickListener {

    private static final String logTag = SetCoverActivityS.class.getSimpleName();
    @BindView(R.id.img_show_cover)
    ImageView imgCover;
    @BindView(R.id.recy_choose_cover)
    RecyclerView recyCoverList;
    @BindView(R.id.iv_choose_cover)
    ImageView ivComplete;
    @BindView(R.id.rl_choose_cover_back)
    RelativeLayout rlBack;
    /**
     * Number of thumbnail frames; set by calculateFrameCount and used both for the timestamp step
     * and for the scroll-to-time ratio.
     */
    private short frameCount = 5;
    private Bundle extras;
    private List<String> videoPaths;
    private String coverPath;
    private LoadingDialog loadingDialog;
    private LinearLayoutManager layoutManager;
    private int padding;
    private int itemWidth;
    private int itemHeight;
    private int screenWidth;
    private VideoFrameExtractor frameExtractor;
    private long duration;
    /**
     * Adapter data: the string "header_start", then one Long timestamp in ms per frame, then
     * "footer_end".
     */
    private List<Object> thumbnails;
    private ThumbnailAdapter adapter;
    private long currentTime;
    private CoverFrameTask frameTask;
    /**
     * Adapter position of the chosen thumbnail; 1 is the first timestamp, right after the header.
     */
    private int selectedIndex = 1;

    private int calculateFrameCount() {
        //每秒一帧缩略图,最多30帧
        if (duration >= 30000) {
            frameCount = 30;
        } else if (duration <= 5000 && duration >= 30000) {
            if (duration <= 5000) {
                frameCount = 5;
            }
        } else {
            // Shorter videos get one frame per second, rounded to the nearest second: 12600 ms
            // gives 12, and the 600 ms remainder raises it to 13.
            frameCount = (short) (duration / 1000);
            if (duration % 1000 >= 500) {
                frameCount = (short) (frameCount + 1);
            }
        }
        // A duration under 500 ms rounds to 0 frames, and 0 is replaced by 5; otherwise duration /
        // frameCount in createThumbnailList would divide by zero.
        if (frameCount == 0) {
            frameCount = 5;
        }

        return frameCount;
    }

    @Override
    public void registerNetworkReceiver() {
        screenWidth = DensityUtils.getScreenWidth((Context) this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        extras = getIntent().getExtras();
        // Missing extras or an empty path list close the screen before EventBus registration and
        // before the extractor is created.
        if (extras == null) {
            finish();
        } else {
            videoPaths = extras.getStringArrayList("key_video_path_list");
            if (videoPaths == null || videoPaths.isEmpty()) {
                finish();
            } else {
                // coverPath is the value that showGain hands back to the caller.
                coverPath = StoragePaths.tempDir + "videoCover.jpg";
                // Registered so that onEventMainThread receives SyncCoverEvent; onDestroy
                // unregisters it.
                EventBus.getDefault().register(this);

                if (frameExtractor == null) {
                    frameExtractor = new VideoFrameExtractor(videoPaths);
                }
                duration = frameExtractor.getDuration();
                // Order matters: duration feeds calculateFrameCount, and both frameCount and
                // duration feed initThumbnails.
                calculateFrameCount();
                initThumbnails();
            }
        }

    }

    @Override
    public void initListeners() {
        // Relies on thumbnails, itemWidth and itemHeight having been set by
        // registerNetworkReceiver; the preview starts at the 100 ms frame, which is the first
        // timestamp.
        if (frameExtractor != null) {
            Bitmap frame = frameExtractor.extractFrame(100);
            imgCover.setImageBitmap(frame);
        }
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyCoverList.setLayoutManager(layoutManager);
        adapter = new ThumbnailAdapter(this, thumbnails, itemWidth, itemHeight, videoPaths);
        recyCoverList.setAdapter(adapter);
        recyCoverList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING://拖动
                        AppLogger.debug(logTag, "ScrollStateChanged SCROLL_STATE_DRAGGING");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://惯性滑动
                        AppLogger.debug(logTag, "ScrollStateChanged SCROLL_STATE_SETTLING");
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE://停止
                        // When scrolling stops, message 10 carries the index under the scroll
                        // offset: with itemWidth 216 and scrollX 500, 500 / 216 = 2, and adding 1
                        // for the header gives position 3.
                        Message msg = handler.obtainMessage(10);
                        Bundle obj = new Bundle();
                        int tmp = scrollX / itemWidth;
                        int index = tmp + 1;
                        obj.putLong("duration", currentTime);
                        obj.putInt("position", index);
                        msg.setData(obj);
                        handler.sendMessage(msg);
                        AppLogger.debug(logTag, "ScrollStateChanged  SCROLL_STATE_IDLE");
                        break;
                    default:
                        break;
                }
            }

            // Total horizontal scroll in px, accumulated from every dx.
            private int scrollX;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                AppLogger.debug(logTag, "xxxxxxx:" + dx);
                scrollX += dx;
                AppLogger.debug(logTag, "mCurrScroll:" + scrollX);
                // Maps the scroll offset to video time by treating the strip width itemWidth *
                // frameCount as the full duration: scrollX 540, duration 20000, itemWidth 216 and
                // frameCount 20 give 540 * 20000 / 4320 = 2500 ms. Because duration is a long, the
                // product is computed in long arithmetic.
                currentTime = scrollX * duration / (itemWidth * frameCount);
                AppLogger.debug(logTag, "ttttttt:" + currentTime);
            }
        });
        rlBack.setOnClickListener(this);
        ivComplete.setOnClickListener(this);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_cover_s;
    }

    @Override
    public void subscribeLogs() {
        // Sets the same two listeners that initListeners sets; setOnClickListener replaces the
        // earlier listener rather than adding a second one.
        rlBack.setOnClickListener(this);
        ivComplete.setOnClickListener(this);
    }

    private void initThumbnails() {
        // Five thumbnails span the screen width, and each is 55 dp tall.
        itemWidth = screenWidth / 5;
        itemHeight = DensityUtils.dipToPx(this, 55.0F);
        thumbnails = createThumbnailList(duration);
        padding = (screenWidth - 2) / 2;
    }

    @Override
    protected int getLayoutId() {
        return 26;
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_cover_back:
                finish();
                break;
            case R.id.iv_choose_cover: {
                //过滤连续点击请求
                if (!ClickUtils.isFastClick(v.getId(), 1500)) {
                    startSetCover();
                }
                break;
            }
        }
    }

    /**
     * 开始提取封面
     * 异步，显示进度条
     */
    private void startSetCover() {
        // Does nothing once the activity is no longer alive, so no dialog is shown on a finished
        // screen.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // Any earlier task is cancelled first; AsyncTask then calls its onCancelled instead of
        // onPostExecute, so only the newest task saves the cover and finishes.
        if (frameTask != null) {
            frameTask.cancel(true);
            frameTask = null;
        }
        frameTask = new CoverFrameTask();
        frameTask.execute();
    }

    class CoverFrameTask extends AsyncTask<Object, Integer, Object> {

        @Override
        protected Object doInBackground(Object... objects) {
            Bitmap frame = null;
            // When isInvalidIndex rejects selectedIndex for thumbnails, the bitmap now in the
            // preview is used instead of a fresh extraction.
            if (isInvalidIndex(selectedIndex, thumbnails)) {
                Drawable drawable = imgCover.getDrawable();
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    frame = ((BitmapDrawable) drawable).getBitmap();
                }
            } else {
                if (frameExtractor != null) {
                    // The header and footer entries are Strings, so only a Long timestamp leads to
                    // extractFrame.
                    Object timestamp = thumbnails.get(selectedIndex);
                    if (timestamp instanceof Long) {
                        long curIdx = (Long) timestamp;
                        frame = frameExtractor.extractFrame(curIdx, true);
                    }
                }
            }

            return frame;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (o != null && o instanceof Bitmap) {
                Bitmap frame = (Bitmap) o;
                // The bitmap is saved into the temp dir as videoCover and recycled, and then
                // onCoverSaved returns the path.
                if (!frame.isRecycled()) {
                    ImageFileUtils.saveImage(StoragePaths.tempDir, "videoCover", frame);
                    frame.recycle();
                    onCoverSaved();
                    return;
                }
            }
            // A null, non-bitmap or recycled result counts as failure: while the loading dialog is
            // up, setTabEnabled(false) shows the failure toast and closes the screen.
            setTabEnabled(false);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            AppLogger.debug(logTag, "getFrameTask onCancelled");
        }
    }

    /**
     * 封面保存成功，返回封面路径
     */
    private void onCoverSaved() {
        setTabEnabled(true);
        showGain(coverPath);
    }

    /**
     * 返回封面保存路径
     *
     * @param coverPath
     */
    private void showGain(String coverPath) {
        Intent data = new Intent();
        data.putExtra("key_video_cover_path", coverPath);
        // Result code 100 with the path under key_video_cover_path; finish() then delivers it to
        // the caller.
        setResult(100, data);
        finish();
    }

    /**
     * 根据时长(毫秒),生成时间戳集合
     */
    private List<Object> createThumbnailList(long duration) {
        AppLogger.debug(logTag, "createThumbnailArray:" + duration);
        List<Object> list = new ArrayList<>();
        list.add("header_start");
        // step = duration / frameCount; calculateFrameCount has already run and never leaves
        // frameCount at 0.
        List<Long> longs = buildTimestamps(duration / frameCount, frameCount);
        list.addAll(longs);
        list.add("footer_end");
        return list;
    }

    /**
     * 按个数,分隔为时间戳集合
     */
    public static List<Long> buildTimestamps(long step, int count) {
        List<Long> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                // The first timestamp is fixed at 100 ms rather than 0, and the rest are i * step;
                // for duration 12600 and 13 frames, step is 969, giving 100, 969, 1938 and so on
                // up to 11628.
                list.add(100L);
            } else {
                list.add(i * step);
            }
            AppLogger.debug(logTag, "getSpecialList:" + list.get(i));
        }

        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, closes any open loading dialog through setTabEnabled(false),
        // drops pending handler messages so none reach the released views, then releases the
        // adapter and the extractor.
        EventBus.getDefault().unregister(this);
        setTabEnabled(false);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            adapter.release();
        }
        if (frameExtractor != null) {
            frameExtractor.release();
        }
    }

    public void onEventMainThread(SyncCoverEvent event) {
        if (event != null) {
            int position = event.getPosition();
            // Only an event for the currently selected position updates the preview, which then
            // takes the drawable of the event's ImageView.
            if (selectedIndex == position) {
                ImageView imageView = event.getImageView();
                if (imgCover != null) {
                    imgCover.setImageDrawable(imageView.getDrawable());
                }
            }
        }
    }

    @Override
    public void onBack(View view) {
        finish();
        super.onBack(view);
    }

    /**
     * 关闭进度框并显示提示
     */
    private void setTabEnabled(boolean result) {
        // Acts only while the loading dialog is showing, so calls after it is dismissed do
        // nothing. On success it shows a toast; on failure it also cancels the running task and
        // finishes the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            if (result) {
                ToastUtils.showToast(getString(R.string.set_cover_success));
            } else {
                if (frameTask != null) {
                    frameTask.cancel(true);
                }
                ToastUtils.showToast(getString(R.string.set_cover_fail));
                finish();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 9:
                    case 10://以选中的缩略图作为预览画面
                    {
                        int position = msg.getData().getInt("position");
                        if (selectedIndex != position) {
                            // If that position has no laid-out ThumbnailViewHolder, the cast or
                            // the null holder throws; the exception is caught below, leaving the
                            // preview and selectedIndex unchanged.
                            ThumbnailAdapter.ThumbnailViewHolder holder = (ThumbnailAdapter.ThumbnailViewHolder) recyCoverList.findViewHolderForAdapterPosition(position);
                            imgCover.setImageDrawable(holder.getImageView().getDrawable());
                            selectedIndex = position;
                        }
                    }
                    break;
                }
            } catch (Exception e) {

            }

        }
    };
}
