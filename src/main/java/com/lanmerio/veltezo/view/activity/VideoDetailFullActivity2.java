/*
 * Shows a full-screen, vertically paged video player whose list comes from a cache in AppManager
 * or, for web, daily and push entries, from a single fetch by file id (request 33) that then
 * builds the adapter. A page transformer starts playback when a page settles at offset 0 and
 * resets neighbours. Page changes and onDestroy report watch time measured from playStartTime.
 * Volume keys drive the music stream and a seek bar that a handler message hides again. Pause and
 * resume pass state through wasPlaying and needResume across onPause, the home key, PausePlayEvent
 * and onResume. Server replies reach onResponse and are routed by command to handlers that update
 * videoList and the current player together, and finish releases the players and writes a result
 * for the caller.
 */
package com.lanmerio.veltezo.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.VideoPagerAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypcommondefinemodule.event.PausePlayEvent;
import com.lanmerio.veltezo.event.user.CustomMobclickAgent;
import com.lanmerio.ypcommondefinemodule.util.ServerClock;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.VideoCheckPlayModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;
import com.lanmerio.veltezo.service.ReportService;
import com.lanmerio.veltezo.utils.AppManager;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.veltezo.view.activity.share.ShareActivity;
import com.lanmerio.veltezo.widgets.VerticalViewPager;
import com.lanmerio.veltezo.widgets.VideoItemPlayer;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements VideoItemPlayer.VideoPlayerListener, so the pages built by VideoPagerAdapter report
 * clicks, playback start, buffering and completion back here through setPlayerListener in
 * initAdapter.
 */
public class VideoDetailFullActivity2 extends BaseActivity2 implements VideoItemPlayer.VideoPlayerListener {
    /**
     * Bound to the pager that holds one VideoItemPlayer per entry of videoList; most handlers
     * below index videoList with its current item.
     */
    @BindView(R.id.avdf_view_pager2)
    VerticalViewPager mViewPager;

    /**
     * Container of the volume seek bar, made visible by a volume key press and hidden again by
     * MSG_HIDE_SEEKBAR.
     */
    @BindView(R.id.vmc_lin_seekbar)
    LinearLayout linSeekbar;
    @BindView(R.id.vmc_seekbar)
    SeekBar vmcSeekbar;

    private static final String TAG = VideoDetailFullActivity2.class.getSimpleName();
    private int initialPosition;
    /**
     * Index of the page that was selected before the latest change; onPageSelected reads it for
     * its report before replacing it.
     */
    private int currentPosition;
    private String videoFileId;//视频id
    private boolean isFromFind;//发现页进入
    private boolean isFromAttention;//关注页进入
    private boolean isFromOtherCenter;//他人中心
    private boolean isFromMyVideo;//我的视频
    private boolean isFromWatchHistory;//观看历史
    private boolean isFromSearch;//搜索
    private boolean isFromSearchAboutUser;
    private boolean isFromMyFav;//我的收藏
    private boolean isFromPush;//推送页进入
    private boolean isFromDaily;//每日推荐进入
    private boolean isFromWeb;//h5页进入
    /**
     * Last page number fetched; both load-more methods add one before requesting, and
     * saveResultData returns it to the caller under key_parampage.
     */
    private int pageIndex = 1;//视频加载的页码

    /**
     * Set from the server clock each time a page settles at offset 0; reportPlayDuration subtracts
     * it from the end time.
     */
    private long playStartTime; //开始播放时间
    private long playEndTime;   //结束播放时间
    private long playDuration;  //播放的周期

    private boolean autoPlayOnWifi;

    private AudioManager audioManager;
    private int maxVolume;
    private int currentVolume;

    private VideoPagerAdapter videoAdapter;
    /**
     * The adapter receives this same list instance, so appending to it and calling
     * notifyDataSetChanged adds pages. A null value after initData means the video still has to be
     * fetched by file id.
     */
    private List<VideoItemModel> videoList = new ArrayList<>();

    /**
     * Whether the current player was playing when pauseVideo last ran; resumePlay restarts
     * playback only when this is true.
     */
    private boolean wasPlaying;
    /**
     * Becomes true once handleVideoCheck has built the list for a web, daily or push entry; after
     * that, loadVideo checks the local deleted flag instead of asking the server.
     */
    private boolean videoLoaded = false;
    /**
     * True from the launch of a screen for a result until onActivityResult, so onPause leaves
     * playback alone in the meantime.
     */
    private boolean isLaunchingOther = false;
    /**
     * Set when the share screen reports a deletion; finish then skips saveResultData, so the
     * deletion result set in onActivityResult is kept.
     */
    private boolean videoDeleted = false;

    private static final int HIDE_SEEKBAR_DELAY = 1000;

    /**
     * What values for the handler below; MSG_ENABLE_CONTROL and MSG_DISABLE_CONTROL act on the
     * adapter's current player, so an adapter must exist before either is sent.
     */
    private static final int MSG_HIDE_SEEKBAR = 1;
    private static final int MSG_FINISH = 2;
    private static final int MSG_ENABLE_CONTROL = 3;
    private static final int MSG_DISABLE_CONTROL = 4;

    /**
     * Request code for ShareActivity; onActivityResult matches it to learn whether the video was
     * deleted.
     */
    public static final int SHARE_REQUEST_CODE = 102;

    /**
     * Created on the main thread together with the activity, so its messages run on the main
     * looper. Back, swipe-back, the back button and failed loads post MSG_FINISH here instead of
     * calling finish directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_SEEKBAR:
                    linSeekbar.setVisibility(View.GONE);
                    break;
                case MSG_FINISH:
                    finish();
                    break;
                case MSG_ENABLE_CONTROL:
                    videoAdapter.getCurrentPlayer().setControlEnabled(true);
                    break;
                case MSG_DISABLE_CONTROL:
                    videoAdapter.getCurrentPlayer().setControlEnabled(false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail_full2;
    }

    @Override
    public void initData() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // true is passed as the default, so auto-play on Wi-Fi stays on until the preference is
        // stored otherwise.
        autoPlayOnWifi = (Boolean) PreferenceUtil.get(this, "key_wifi_auto_play", true);
        // Without an intent or extras there is no video to show, so the screen closes at once.
        if (getIntent() == null) {
            finish();
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        // Every source flag defaults to false, and key_parampage defaults to 1, the page from
        // which load-more continues.
        initialPosition = bundle.getInt("key_video_position", 0);
        videoFileId = bundle.getString("key_video_file_id");
        pageIndex = bundle.getInt("key_parampage", 1);
        isFromFind = bundle.getBoolean("key_is_from_find", false);
        isFromAttention = bundle.getBoolean("key_is_from_attention", false);
        isFromOtherCenter = bundle.getBoolean("key_is_from_othercenter", false);
        isFromMyVideo = bundle.getBoolean("key_is_from_my_video", false);
        isFromWatchHistory = bundle.getBoolean("key_is_from_watch_history", false);
        isFromSearch = bundle.getBoolean("key_is_from_search", false);
        isFromMyFav = bundle.getBoolean("key_is_from_my_fav", false);
        isFromSearchAboutUser = bundle.getBoolean("key_is_from_search_about_user", false);
        isFromPush = bundle.getBoolean("key_is_from_push", false);
        isFromDaily = bundle.getBoolean("key_is_from_daily", false);
        isFromWeb = bundle.getBoolean("key_is_from_web", false);
        try {
            // Web, daily and push entries start with a null list, which sends initView down the
            // fetch-by-file-id path; all other entries convert the list cached in AppManager.
            if (isFromWeb || isFromDaily||isFromPush) {
                //h5页面或者每日推荐推送过来需要自己加载视频
                videoList = null;
            } else {
                videoList = AppManager.toVideoList(AppManager.videoListCache);
            }
        } catch (Exception e) {
            // If the conversion throws, videoList keeps its empty initial list, so initView builds
            // an adapter with no pages instead of fetching.
            if (videoList == null) {
                videoList = new ArrayList<>();
            }
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initView() {
        // The seek bar range equals the music stream range, so the volume handlers can set raw
        // stream values as progress; for example, max 15 and current 7 shows the bar at 7 of 15.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        vmcSeekbar.setMax(maxVolume);
        vmcSeekbar.setProgress(currentVolume);

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogUtils.debug(TAG, "onPageSelected position" + position);
                // Reports on every page change, using the id at the previously selected position and
                // the time since playStartTime was last set.
                if (videoList != null) {
                    //每次切换到另外一个视频的时候都需要上报下
                    reportPlayDuration(videoList.get(currentPosition).getId());
                }
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // Runs for each attached page on every scroll step, with position as the page's offset
        // from the current item in page widths (0 when settled). Each player's view id is treated
        // as its page index.
        mViewPager.setPageTransformer(false, new  ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                if (view instanceof VideoItemPlayer) {
                    VideoItemPlayer player = (VideoItemPlayer) view;
                    LogUtils.debug(TAG, "transformPage pageId:"+view.getId()+"position"+position);

                    // Distance in pages between this player and the current item; for example, id
                    // 5 with current item 3 gives 2.
                    int expose = Math.abs(view.getId() - mViewPager.getCurrentItem());
                    // Playback work happens only for the current page, exactly at offset 0 and not
                    // flagged deleted. The start time is reset here, so each settle starts a new
                    // duration window.
                    if (mViewPager.getCurrentItem() == view.getId() && position == 0 && !videoList.get(mViewPager.getCurrentItem()).isDelete()) {
                        //设置播放开始时间
                        playStartTime = ServerClock.getInstance().getServerTimeMillis();
                        String netType = AppUtils.getNetworkType(VideoDetailFullActivity2.this);

                        // "wifi" plays or refreshes and may load more, "0" shows the no-network
                        // view, and any other type shows the flow tip without starting playback.
                        if ("wifi".equals(netType)) {
                            if (player != null && !TextUtils.isEmpty(player.getVideoAddress())) {
                                if (autoPlayOnWifi) {
                                    player.startPlayback();
                                } else {
                                    player.refreshPlayState();
                                }
                            }
                            // Runs only on Wi-Fi, and fetches only when the settled page is the
                            // last one.
                            loadMoreIfLast();
                        } else if ("0".equals(netType)) {
                            player.showNoNet();
                            player.hideFlowTip();
                        } else {
                            player.showFlowTip();
                            player.hideNoNet();
                        }
                    } else if (expose > 0 && expose < 3 && (Math.abs(position) == 1||Math.abs(position)==2)) {
                        // Pages one or two away that rest at offset ±1 or ±2 are reset; on Wi-Fi
                        // their tips are cleared first.
                        String netType = AppUtils.getNetworkType(VideoDetailFullActivity2.this);
                        if ("wifi".equals(netType)) {
                            player.hideFlowTip();
                            player.hideNoNet();
                        }
                        if (player != null) {
                            player.reset();
                        }
                    }
                }
            }
        });
        // With a list, the pages show at once. Otherwise one video is fetched by file id and
        // initAdapter runs later in handleVideoCheck. With neither, the screen closes.
        if (videoList != null) {
            initAdapter();
        } else if (!TextUtils.isEmpty(videoFileId)) {
            loadVideo(videoFileId);
        } else {
            finish();
        }
    }

    /**
     * Paired with teardown elsewhere: the receiver is unregistered in finish and EventBus in
     * onDestroy. ACTION_CLOSE_SYSTEM_DIALOGS is also sent on a home key press, which the receiver
     * picks out by its reason extra.
     */
    @Override
    public void registerListeners() {
        super.registerListeners();
        EventBus.getDefault().register(this);
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlay(needResume);
    }

    /**
     * Pauses with needResume set, so onResume restarts playback. Nothing happens while a screen
     * launched from here is pending or when nothing is playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isLaunchingOther && videoAdapter != null && videoAdapter.getCurrentPlayer() != null) {
            if (videoAdapter.getCurrentPlayer().isPlaying()) {
                pauseVideo(true);
            }
        }
    }

    /**
     * An offscreen limit of 1 keeps one page attached on each side, and the transformer resets
     * those pages. currentPosition is seeded before setCurrentItem, so if a page-selected callback
     * fires, it reports the starting video.
     */
    private void initAdapter() {
        videoAdapter = new VideoPagerAdapter(this, videoList);
        videoAdapter.setPlayerListener(this);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(videoAdapter);
        currentPosition = initialPosition;
        mViewPager.setCurrentItem(initialPosition);
    }

    /**
     * 滑到最后一个时自动更新
     */
    private void loadMoreIfLast() {
        // Needs more than one video, so a single fetched video never loads more; only find and
        // attention entries have a source to page from.
        if (videoList != null && videoList.size() > 1) {
            if (mViewPager.getCurrentItem() == videoList.size() - 1) {
                if (isFromFind) {
                    loadFindPage();
                } else if (isFromAttention) {
                    loadAttentionPage();
                }
            }
        }
    }

    /**
     * 保存结果数据
     */
    private void saveResultData() {
        // For find and attention entries the extended list goes back to the shared cache. Each
        // caller gets the current index and page number with result code 200, and other-center
        // callers also learn whether the attention label is hidden. An exception, such as a
        // missing current player, is logged and leaves the result unset.
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (isFromFind || isFromAttention) {
                AppManager.videoListCache = AppManager.fromVideoList(videoList);
            }
            if (isFromOtherCenter) {
                bundle.putBoolean("key_other_result_selected", videoAdapter.getCurrentPlayer().getVriTextAttention().getVisibility() != View.VISIBLE);
            }
            bundle.putInt("key_video_position", mViewPager.getCurrentItem());
            bundle.putInt("key_parampage", pageIndex);
            intent.putExtras(bundle);
            setResult(200, intent);
        } catch (Exception e) {
            LogUtils.debug(TAG, "setVideoListEvent Exception:" + e.toString());
        }
    }

    /**
     * Sets result code 1 with cancel_fav. A later like or unlike success replaces it, so the last
     * action decides what the favourites caller sees.
     */
    private void setCancelFavResult(boolean isCancel) {
        Intent intent = new Intent();
        intent.putExtra("cancel_fav", isCancel);
        setResult(1, intent);
    }

    /**
     * isFinishing stops a second run: the handler, callbacks and onRetry can all reach this
     * method, and unregisterReceiver throws for a receiver that is not registered. Players are
     * released and the result written before super.finish, which runs even if cleanup throws.
     */
    @Override
    public void finish() {
        try {
            if (isFinishing()) {
                return;
            }
            if (homeKeyReceiver != null) {
                unregisterReceiver(homeKeyReceiver);
            }
            LogUtils.debug(TAG, "viewpager childCount:" + mViewPager.getChildCount());
            // Only attached children are released; with offscreen limit 1 that is the current page
            // and at most one neighbour on each side.
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                View child = mViewPager.getChildAt(i);
                if (child instanceof VideoItemPlayer) {
                    LogUtils.debug(TAG, "i instanceof VideoItemPlayer" + child.getId());
                    VideoItemPlayer player = ((VideoItemPlayer) child);
                    player.release();
                }
            }
            if ((isFromFind || isFromAttention||isFromOtherCenter) && !videoDeleted) {
                saveResultData();
            }
        } catch (Exception e) {
            SoftReference<Context> context = new SoftReference<>(getBaseContext());
            if (context.get() != null) {
                MobclickAgent.reportError(context.get(), TAG + "onDestroy exception:" + e.toString());
            }
        }
        super.finish();
    }

    /**
     * Back and both volume keys return true, so the system does not change the volume itself;
     * other keys get the default handling. Back posts MSG_FINISH instead of finishing inline.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.sendEmptyMessage(MSG_FINISH);
        } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            dealVolumeMinus();
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            dealVolumePlus();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /***
     * 增加音量
     */
    private void dealVolumePlus() {
        try {
            linSeekbar.setVisibility(View.VISIBLE);
            // Removing the pending hide before posting it again keeps the bar visible for a full
            // second after the last press.
            handler.removeMessages(MSG_HIDE_SEEKBAR);

            int currVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int max_vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The step is a tenth of the range by integer division: max 25 gives step 2, and a
            // press from 24 clamps to 25. At the maximum, the volume is left as it is.
            int length = max_vol / 10;//有10个刻度
            if (currVol < max_vol) {
                currVol += length;
                if (currVol > max_vol) {
                    currVol = max_vol;
                }
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVol, 0);
            vmcSeekbar.setProgress(currVol);
            handler.sendEmptyMessageDelayed(MSG_HIDE_SEEKBAR, HIDE_SEEKBAR_DELAY);
        } catch (Exception e) {
            SoftReference<Context> context = new SoftReference<>(getBaseContext());
            if (context.get() != null) {
                MobclickAgent.reportError(context.get(), "dealVolumePlus exception:" + e.toString());
            }
        }
    }

    /***
     * 减少音量
     */
    private void dealVolumeMinus() {
        try {
            linSeekbar.setVisibility(View.VISIBLE);
            handler.removeMessages(MSG_HIDE_SEEKBAR);

            int currVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int max_vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int length = max_vol / 10;//有10个刻度
            // At 0 nothing changes; otherwise the step is subtracted and clamped, so volume 1 with
            // step 2 ends at 0.
            if (currVol > 0) {
                currVol -= length;
                if (currVol < 0) {
                    currVol = 0;
                }
            }

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVol, 0);
            vmcSeekbar.setProgress(currVol);
            handler.sendEmptyMessageDelayed(MSG_HIDE_SEEKBAR, HIDE_SEEKBAR_DELAY);
        } catch (Exception e) {
            SoftReference<Context> context = new SoftReference<>(getBaseContext());
            if (context.get() != null) {
                MobclickAgent.reportError(context.get(), "dealVolumeMinus exception:" + e.toString());
            }
        }
    }

    private boolean needResume = false;//是否手动暂停
    /**
     * Pauses only when the reason extra is "homekey" and the app's current activity is this class;
     * other dialog-closing broadcasts and other screens are ignored.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台,通知播放器暂停播放
                    if (YPApp.getInstance().getCurrentActivity() instanceof VideoDetailFullActivity2) {
                        pauseVideo(true);
                    }
                }
            }
        }
    };

    /**
     * Pending messages are removed first, so a queued finish or hide cannot run after destroy. A
     * last duration report covers the page shown at exit; an empty list skips it.
     */
    @Override
    protected void onDestroy() {
        LogUtils.debug(TAG, "onDestroy");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);

        if (videoList != null && !videoList.isEmpty()) {
            reportPlayDuration(videoList.get(mViewPager.getCurrentItem()).getId());
        }
        super.onDestroy();
    }

    /**
     * 上报相关数据
     *
     * @param videoId
     */
    private void reportPlayDuration(String videoId) {
        //设置播放结束时间
        playEndTime = ServerClock.getInstance().getServerTimeMillis();
        //计算播放周期
        playDuration = playEndTime - playStartTime;
        //上报数据
        ReportModel reportModel = new ReportModel();
        // Duration is whole seconds of the millisecond gap: start 10000 and end 73500 give 63500
        // ms, reported as 63. The event uses command 106, channel 1 and the source from
        // getFromType.
        reportModel.setPv_id(AppInfoUtil.getPvId(this));
        reportModel.setCmd(106);
        reportModel.setChannel(1);
        reportModel.setVideo_id(videoId);
        reportModel.setFrom(getFromType());
        reportModel.setDuration((int) (playDuration / 1000));
        CustomMobclickAgent.onOpenTimeEvent(reportModel);
    }

    /**
     * 收到该事件后暂停视频播放
     *
     * @param pausePlayEvent
     */
    public void onEventMainThread(PausePlayEvent pausePlayEvent) {
        pauseVideo(true);
    }

    /**
     * 暂停播放
     */
    private void pauseVideo(boolean needUserInteraction) {
        // Every attached player is paused, not only the current one. If the loop throws, only the
        // current player is paused and the error is reported; needResume is set in finally either
        // way.
        LogUtils.debug(TAG, "pauseVideo");
        // A missing adapter or player counts as not playing; this line runs outside the try.
        // wasPlaying is captured before anything is paused.
        wasPlaying = videoAdapter != null && videoAdapter.getCurrentPlayer() != null
                && videoAdapter.getCurrentPlayer().isPlaying();
        try {
            LogUtils.debug(TAG, "viewpager childCount:" + mViewPager.getChildCount());
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                View child = mViewPager.getChildAt(i);
                if (child instanceof VideoItemPlayer) {
                    LogUtils.debug(TAG, "i instanceof VideoItemPlayer" + child.getId());
                    VideoItemPlayer player = ((VideoItemPlayer) child);
                    /**
                     * 如果之前是正在播放的，中间被系统弹个电话啊，或是其他系统功能暂停，不应置极其状态为true
                     * 此处做个区分，如果之前不是播放状态，说明被暂停了,不触发播放事件
                     * */
                    player.pause(!wasPlaying);
                }
            }
        } catch (Exception e) {
            if (videoAdapter != null && videoAdapter.getCurrentPlayer() != null) {
                videoAdapter.getCurrentPlayer().pause(!wasPlaying);
            }
            SoftReference<Context> context = new SoftReference<>(getBaseContext());
            if (context.get() != null) {
                MobclickAgent.reportError(context.get(), TAG + "pauseVideo exception:" + e.toString());
            }
        } finally {
            this.needResume = needUserInteraction;
        }
    }

    /**
     * 恢复播放
     * 当前播放页面
     */
    private void resumePlay(boolean needUserResume) {
        // Needs an adapter and a current player; without them needResume stays set for the next
        // onResume. The player is paused first and restarted only if it was playing before
        // pauseVideo, so a video the user had paused stays paused.
        if (needUserResume) {
            if (videoAdapter != null && videoAdapter.getCurrentPlayer() != null) {
                videoAdapter.getCurrentPlayer().pauseVideo();
                if (wasPlaying) {
                    videoAdapter.getCurrentPlayer().play();
                }
                this.needResume = !needUserResume;
            }
        }
    }

    /**
     * The first true flag wins, in this order; for example, daily and push both set gives 1.
     * Search, search-about-user and web entries, or no flag at all, give 11.
     */
    private int getFromType() {
        return isFromDaily ? 1 :
                isFromFind ? 2 :
                        isFromAttention ? 3 :
                                isFromOtherCenter ? 4 :
                                        isFromMyVideo ? 5 :
                                                isFromMyFav ? 6 :
                                                        isFromWatchHistory ? 7 :
                                                                isFromPush ? 8 : 11;
    }

    /**
     * isLaunchingOther is cleared before anything else, so onPause handles the next pause. Results
     * without extras are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isLaunchingOther = false;
        if (data != null && data.getExtras() != null) {
            // Request 200 comes from both comment screens. The count rises by one when the
            // returned item's comment count differs from the local one, or when no item came back;
            // the count is not copied from the returned item.
            if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
                try {
                    if (data.getExtras().getSerializable("field_video_item") != null) {
                        if (!((VideoItemModel) data.getExtras().getSerializable("field_video_item")).getComment_num()
                                .equals(videoList.get(mViewPager.getCurrentItem()).getComment_num())) {
                            onCommentSuccess(true, 0);
                        }
                    } else {
                        onCommentSuccess(true, 0);
                    }
                } catch (Exception e) {
                    LogUtils.debug(TAG, "sync comment Exception:" + e.toString());
                }
            } else if (requestCode == 66 && resultCode == 67) {
                // Request 66 with result 67 carries a follow flag, which is mapped to has_follow 1
                // or 0 and shown on the current player.
                try {
                    boolean isFollow = data.getExtras().getBoolean("key_other_result_selected");
                    videoList.get(mViewPager.getCurrentItem()).setHas_follow(isFollow ? 1 : 0);
                    videoAdapter.getCurrentPlayer().setFollowState(videoList.get(mViewPager.getCurrentItem()).getHas_follow());
                } catch (Exception e) {
                    LogUtils.debug(TAG, "onActivityResult requestCode :" + requestCode + "   resultCode :" + resultCode +
                            " Exception:" + e.toString());
                }
            } else if (requestCode == SHARE_REQUEST_CODE) {
                //分享回调中可以知道视频是否被删除
                boolean isDelete = data.getExtras().getBoolean("key_video_is_delete", false);
                // On deletion, favourites entries also cancel the like on the server. The caller
                // gets RESULT_OK with the flag and index, and videoDeleted keeps finish from
                // overwriting that result.
                if (isDelete) {
                    if (isFromMyFav) {
                        cancelLikeVideo(videoList.get(mViewPager.getCurrentItem()).getFile_id());
                    }
                    Intent intent = new Intent();
                    intent.putExtra("key_video_is_delete", isDelete);
                    intent.putExtra("key_current_position", mViewPager.getCurrentItem());
                    videoDeleted = true;
                    setResult(Activity.RESULT_OK, intent);
                    handler.sendEmptyMessage(MSG_FINISH);
                }
            }
        }
    }

    /**
     * isLaunchingOther is set before pausing, so the following onPause does not pause again; the
     * pause requests a resume on return.
     */
    @Override
    public void onDetailClick(VideoItemModel video) {
        isLaunchingOther = true;
        pauseVideo(true);
        openUserCenter(video.getMember().getId(), video.getMember().getNickname(), video.getMember().getAvatar(), video.getMember().getIdiograph());
    }

    /**
     * Requires login and a member id. has_follow other than 1 requests a follow and 1 requests an
     * unfollow; the answer comes back through onFollowResult.
     */
    @Override
    public void onAttentionClick(VideoItemModel video) {
        if (AppInfoUtil.checkLogin(this) && video.getMember() != null && video.getMember().getId() != null) {
            followUser(video.getHas_follow() != 1, video.getMember().getId());
        }
    }

    @Override
    public void onMoreClick(VideoItemModel video) {
        shareVideo(video, true);
    }

    @Override
    public void onBackClick() {
        handler.sendEmptyMessage(MSG_FINISH);
    }

    @Override
    public void onRetry() {
        //视频加载失败触发，无法重播，销毁本页面，返回至上一页面
        finish();
    }

    /**
     * Request 200 sends the result to the comment-count branch of onActivityResult. Unlike
     * onDetailClick, this does not pause playback first.
     */
    @Override
    public void onCommentClick(VideoItemModel video) {
        isLaunchingOther = true;
        Intent commentIntent = new Intent(this, VideoCommentActivity.class);
        commentIntent.putExtra("key_video_file_id", video.getFile_id());
        startActivityForResult(commentIntent, 200);

        //TalkingData统计
        TCAgent.onEvent(this, getString(R.string.video_detail_comment_click));

        //上报事件
        ReportModel reportModel = new ReportModel();
        reportModel.setPv_id(AppInfoUtil.getPvId(this));
        reportModel.setCmd(102);
        reportModel.setChannel(3);
        reportModel.setVideo_id(video.getId());
        CustomMobclickAgent.onEvent(reportModel);
    }

    /**
     * Requires login, and the event is sent before the toggle. has_like 1 sends unlike (request
     * 13), anything else sends like (request 12); the counters change only in the success
     * handlers.
     */
    @Override
    public void onLikeClick(VideoItemModel video) {
        if (AppInfoUtil.checkLogin(this)) {
            //TalkingData统计
            TCAgent.onEvent(this, getString(R.string.video_detail_like_click));

            //上报事件
            ReportModel reportModel = new ReportModel();
            reportModel.setPv_id(AppInfoUtil.getPvId(this));
            reportModel.setCmd(103);
            reportModel.setChannel(3);
            reportModel.setVideo_id(video.getId());
            CustomMobclickAgent.onEvent(reportModel);

            if (video.getHas_like() == 1) {
                cancelLikeVideo(video.getFile_id());
            } else {
                likeVideo(video.getFile_id());
            }
        }
    }

    /**
     * The item travels under field_video_item, the same key the request-200 branch reads back.
     */
    @Override
    public void onCommentNumClick(VideoItemModel video) {
        isLaunchingOther = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("field_video_item", video);
        openActivityForResult(CommentActivity.class, 200, bundle);

        //上报事件
        ReportModel reportModel = new ReportModel();
        reportModel.setPv_id(AppInfoUtil.getPvId(this));
        reportModel.setCmd(102);
        reportModel.setChannel(3);
        reportModel.setVideo_id(video.getId());
        CustomMobclickAgent.onEvent(reportModel);
    }

    @Override
    public void onShareClick(VideoItemModel video) {
        //TalkingData统计
        TCAgent.onEvent(this, getString(R.string.video_detail_share_click));

        shareVideo(video, false);
    }

    @Override
    public void onSwipeBack(VideoItemModel video) {
        handler.sendEmptyMessage(MSG_FINISH);
    }

    /**
     * The player calls this when playback begins; the server's status for the file can then mark
     * it deleted or refresh its follow state.
     */
    @Override
    public void onPlayStart(String videoId) {
        //此处使用文件id加载
        loadVideo(videoId);
    }

    /**
     * Keeps the history unique by file id, newest first. An older entry for the file is removed,
     * the video goes to index 0, and a list of 30 or more loses its last entry: 29 plus one
     * becomes 30 and drops back to 29.
     */
    @Override
    public void onVideoSwitch(VideoItemModel video) {
        //将该视频添加到历史记录缓存中
        List<VideoItemModel> fullVideoList = AppInfoUtil.getWatchHistory(this);
        //做排重处理
        for (int i = 0; i < fullVideoList.size(); ++i) {
            if (fullVideoList.get(i).getFile_id().equals(video.getFile_id())) {
                fullVideoList.remove(i);
                break;
            }
        }
        fullVideoList.add(0, video);
        int count = fullVideoList.size();
        if (count >= 30) {
            fullVideoList.remove(count - 1);
        }
        AppInfoUtil.saveWatchHistory(this, fullVideoList);
    }

    /**
     * Sends command 110 with the publisher and source. A video without a member throws inside the
     * try, so the event is skipped and an error is reported instead.
     */
    @Override
    public void onBufferingStart(VideoItemModel video) {
        try {
            //上报事件
            ReportModel reportModel = new ReportModel();
            reportModel.setPv_id(AppInfoUtil.getPvId(this));
            reportModel.setCmd(110);
            reportModel.setVideo_id(video.getId());
            reportModel.setPublisher_id(video.getMember().getId());
            reportModel.setFrom(getFromType());
            CustomMobclickAgent.onEvent(reportModel);
        } catch (Exception e) {
            SoftReference<Context> context = new SoftReference<>(getBaseContext());
            if (context.get() != null) {
                MobclickAgent.reportError(context.get(), "onCompletionReport exception:" + e.toString());
            }
        }
    }

    /**
     * Sends two reports: an analytics event with the current player's duration in whole seconds,
     * and a ReportService call with the file id, type 1 and whether the entry came from push or
     * daily.
     */
    @Override
    public void onPlayCompleted(VideoItemModel video) {
        try {
            //上报视频播放完毕
            ReportModel reportModel = new ReportModel();
            reportModel.setPv_id(AppInfoUtil.getPvId(this));
            reportModel.setCmd(109);
            reportModel.setVideo_id(video.getId());
            reportModel.setDuration(videoAdapter.getCurrentPlayer().getDuration() / 1000);
            reportModel.setPublisher_id(video.getMember().getId());
            CustomMobclickAgent.onEvent(reportModel);

            //服务器上报同样的
            Intent intentReport = new Intent(this, ReportService.class);
            intentReport.putExtra("key_video_file_id", video.getFile_id());
            intentReport.putExtra("field_report_type", 1);
            intentReport.putExtra("key_is_from_push", isFromPush || isFromDaily);
            AppInfoUtil.startService(this, intentReport);
        } catch (Exception e) {
            SoftReference<Context> context = new SoftReference<>(getBaseContext());
            if (context.get() != null) {
                MobclickAgent.reportError(context.get(), "onCompletionReport exception:" + e.toString());
            }
        }
    }

    /**
     * The nickname falls back to "" in the share text. The more menu marks the share as reportable
     * with from 3 and offers delete when the publisher id equals the inherited memberId; the share
     * button uses from 4.
     */
    public void shareVideo(VideoItemModel video, boolean fromMore) {
        isLaunchingOther = true;
        Intent shareIntent = new Intent(this, ShareActivity.class);
        String nickname = video.getMember() != null && video.getMember().getNickname() != null
                ? video.getMember().getNickname() : "";
        shareIntent.putExtra("key_share",
                new ShareModel(video.getFile_id(), video.getTitle(),
                        getString(R.string.share_dersc, nickname, YPApp.getInstance().getAppName()), video.getCover_image(),
                        video.getShare_url(), video.getInform_url(), video.getId(), video.getShare_config()));
        if (fromMore) {
            shareIntent.putExtra("key_share_need_report", "key_share_need_report");
            shareIntent.putExtra("key_share_from", 3);
            //自己的视频可以删除
            if (video.getMember() != null && video.getMember().getId().equals(memberId)) {
                shareIntent.putExtra("key_share_show_delete", true);
            }
        } else {
            shareIntent.putExtra("key_share_from", 4);
        }
        startActivityForResult(shareIntent, SHARE_REQUEST_CODE);
    }

    /**
     * Commands match the request codes used in this class: 12 like, 13 unlike, 6 find page, 43
     * attention page, 33 video check. Each cast expects the payload type that its command returns.
     */
    @Override
    public void onResponse(boolean isSuccess, int status, int cmd, String url, Object obj) {
        super.onResponse(isSuccess, status, cmd, url, obj);
        if (cmd == 12) {
            onLikeSuccess(isSuccess, status);
        } else if (cmd == 13) {
            onUnlikeSuccess(isSuccess, status);
        } else if (cmd == 6) {
            appendFindList(isSuccess, status, (VideoListModel) obj);
        } else if (cmd == 43) {
            appendAttentionList(isSuccess, status, (VideoListModel) obj);
        } else if (cmd == 33) {
            handleVideoCheck(isSuccess, status, obj);
        }
    }

    private void loadVideo(String videoFileId) {
        // List-based entries ask the server on every call, and web, daily and push entries ask
        // until videoLoaded is set. After that, only the current page's local deleted flag is
        // used.
        if (!(isFromDaily || isFromPush || isFromWeb) || !videoLoaded) {
            RequestParams params = RequestParams.create();
            params.put("file_id", videoFileId).put("token", AppUtils.getToken(this));
            HttpRequest.get(this, 33, params.build(), this, false);
        } else {
            if (videoList.get(mViewPager.getCurrentItem()).isDelete()) {
                if (videoAdapter.getCurrentPlayer() != null) {
                    //当前视频已被删除，显示删除界面
                    videoAdapter.getCurrentPlayer().reset();
                    videoAdapter.getCurrentPlayer().showDeletedView();
                }
            }
        }
    }

    /**
     * A failure, a non-zero status or a null payload closes the screen. With a list present,
     * status 0 marks the current video deleted and shows the deleted view, and for favourites also
     * cancels the like and returns cancel_fav true; any other status copies has_follow and records
     * watch history. Without a list, the fetched item becomes a one-entry list, flagged deleted
     * when status is 0 and added to history only if not deleted, and initAdapter builds the pages.
     */
    private void handleVideoCheck(boolean isSuccess, int status, Object obj) {
        if (isSuccess && status == 0 && obj != null) {
            if (obj != null) {
                VideoCheckPlayModel video = (VideoCheckPlayModel) obj;
                if (videoList != null) {
                    if (video.getStatus() == 0) {
                        LogUtils.debug(TAG, "isDelete just pause showDelete and cancelFav");
                        videoList.get(mViewPager.getCurrentItem()).setDelete(true);
                        if (videoAdapter.getCurrentPlayer() != null) {
                            //当前视频已被删除，显示删除界面
                            videoAdapter.getCurrentPlayer().reset();
                            videoAdapter.getCurrentPlayer().showDeletedView();
                        }
                        if (isFromMyFav) {
                            cancelLikeVideo(videoList.get(mViewPager.getCurrentItem()).getFile_id());
                            setCancelFavResult(true);
                        }
                    } else {
                        videoList.get(mViewPager.getCurrentItem()).setHas_follow(video.getVideo().getHas_follow());
                        videoAdapter.getCurrentPlayer().setFollowState(video.getVideo().getHas_follow());
                        //进行第一视频播放统计
                        onVideoSwitch(videoList.get(mViewPager.getCurrentItem()));
                    }
                } else {
                    videoLoaded = true;
                    VideoItemModel videoItem = video.getVideo();
                    if (videoItem != null) {
                        videoList = new ArrayList<>();
                        videoItem.setDelete(video.getStatus() == 0);
                        if (!videoItem.isDelete()) {
                            //进行第一视频播放统计
                            onVideoSwitch(videoItem);
                        }
                        videoList.add(videoItem);
                        initAdapter();
                    } else {
                        //视频信息有误 退出
                        handler.sendEmptyMessage(MSG_FINISH);
                    }
                }
            }
        } else {
            //视频信息获取失败 退出
            handler.sendEmptyMessage(MSG_FINISH);
        }
    }

    /**
     * 加载更多关注页面的视频
     */
    private void loadAttentionPage() {
        // The counter advances before the token check, and without a token no request goes out.
        // The reply arrives as command 43.
        pageIndex = pageIndex + 1;
        String token = AppUtils.getToken(this);
        if (!TextUtils.isEmpty(token)) {
            RequestParams params = RequestParams.create().put("page", pageIndex).put("token", token);
            HttpRequest.get(this, 43, params.build(), this);
        }
    }

    /**
     * 加载更多发现页面的视频
     */
    private void loadFindPage() {
        // Asks for the next page in ascending sort; the reply comes back as command 6 to
        // appendFindList.
        pageIndex = pageIndex + 1;
        RequestParams params = RequestParams.create().put("page", pageIndex).put("token", AppUtils.getToken(this)).put("sort", "asc");
        HttpRequest.get(this, 6, params.build(), this);
    }

    /**
     * Items are appended to the list the adapter shares, so notifyDataSetChanged adds pages after
     * the current last one. Failed or empty replies change nothing.
     */
    private void appendAttentionList(boolean isSuccess, int status, VideoListModel obj) {
        if (isSuccess && status == 0 && obj != null) {
            List<VideoItemModel> videoItemModels = obj.getItems();
            if (videoItemModels != null && !videoItemModels.isEmpty()) {
                videoList.addAll(videoItemModels);
                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    private void appendFindList(boolean isSuccess, int status, VideoListModel obj) {
        if (isSuccess && status == 0 && obj != null) {
            List<VideoItemModel> videoItemModels = obj.getItems();
            if (videoItemModels != null && !videoItemModels.isEmpty()) {
                videoList.addAll(videoItemModels);
                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    private void likeVideo(String fileId) {
        HttpRequest.post(this, 12, RequestParams.create().put("token", AppUtils.getToken(this))
                .put("file_id", fileId).build(), this);
    }

    private void cancelLikeVideo(String fileId) {
        HttpRequest.post(this, 13, RequestParams.create().put("token", AppUtils.getToken(this))
                .put("file_id", fileId).build(), this);
    }

    /**
     * Reads the current page's count (empty counts as 0), adds one and writes it to both the model
     * and the player, so "12" becomes "13". For favourites entries, cancel_fav becomes false.
     */
    private void onLikeSuccess(boolean isSuccess, int status) {
        if (isSuccess && status == 0) {
            String likeNum = videoList.get(mViewPager.getCurrentItem()).getCollect_num();
            int like = TextUtils.isEmpty(likeNum) ? 0 : Integer.parseInt(likeNum);
            like = like + 1;

            videoList.get(mViewPager.getCurrentItem()).setHas_like(1);
            videoList.get(mViewPager.getCurrentItem()).setCollect_num(like + "");
            videoAdapter.getCurrentPlayer().setLikeState(1);
            videoAdapter.getCurrentPlayer().setLikeNum(like + "");
            if (isFromMyFav){
                setCancelFavResult(false);
            }
        }
    }

    /**
     * The count drops by one and is floored at 0, so "0" stays "0". For favourites entries,
     * cancel_fav becomes true.
     */
    private void onUnlikeSuccess(boolean isSuccess, int status) {
        if (isSuccess && status == 0) {
            String likeNum = videoList.get(mViewPager.getCurrentItem()).getCollect_num();
            int like = TextUtils.isEmpty(likeNum) ? 0 : Integer.parseInt(likeNum);
            like--;
            if (like < 0) {
                like = 0;
            }

            videoList.get(mViewPager.getCurrentItem()).setHas_like(0);
            videoList.get(mViewPager.getCurrentItem()).setCollect_num(like + "");
            videoAdapter.getCurrentPlayer().setLikeState(0);
            videoAdapter.getCurrentPlayer().setLikeNum(like + "");
            if (isFromMyFav){
                setCancelFavResult(true);
            }
        }
    }

    /**
     * A code of 40 maps to followed (1) and anything else to 0. The toast shows only for a follow,
     * and the update is skipped when the current index is outside the list.
     */
    @Override
    protected void onFollowResult(boolean isSuccess, int status, int isFollow) {
        if (isSuccess && status == 0) {
            int follow = isFollow == 40 ? 1 : 0;
            if (follow == 1) {
                ToastUtils.show(this, getString(R.string.follow_success));
            }
            if (videoList != null && videoList.size() > mViewPager.getCurrentItem()) {
                videoList.get(mViewPager.getCurrentItem()).setHas_follow(follow);
                videoAdapter.getCurrentPlayer().setFollowState(follow);
            }
        }
    }

    /**
     * Adds one to the current page's comment count (empty counts as 0), so "4" becomes "5", and
     * mirrors it on the player. Both callers pass success, so the toast shows each time.
     */
    private void onCommentSuccess(boolean isSuccess, int status) {
        if (isSuccess && status == 0) {
            ToastUtils.show(this, getString(R.string.send_success));
            String commentNum = videoList.get(mViewPager.getCurrentItem()).getComment_num();
            int comment = TextUtils.isEmpty(commentNum) ? 0 : Integer.parseInt(commentNum);
            comment = comment + 1;
            videoList.get(mViewPager.getCurrentItem()).setComment_num(comment + "");
            videoAdapter.getCurrentPlayer().setCommentNum(comment + "");
        }
    }

}
