/*
 * A list-item view shows a video's cover, title and duration, and plays the video inline by
 * borrowing the single media player held by the PlaybackManager singleton. bindVideo copies the
 * model's fields. A tap on the play area checks the network type, and then startPlay resets the
 * previously active item, registers this view as current, and attaches a separately inflated
 * control overlay plus the player's view into itself. PlaybackManager calls back into onPrepared,
 * onCompletion, onError and the buffering methods. PlayerHandler messages drive the periodic
 * progress refresh (3), the auto-hide of the full controls (1) and the end-of-play screen (4). The
 * flags isStopped, isSeeking and playingFileId and the static item positions are shared state on
 * PlaybackManager. resetItemUI detaches the player again and restores the cover.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.HomeTabAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.main.activity.MainActivityEx;
import com.lanmerio.veltezo.player.MediaPlayerControl;
import com.lanmerio.veltezo.manager.PlaybackManager;
import com.lanmerio.veltezo.stats.PlaybackStats;
import com.lanmerio.veltezo.widgets.text.SpanStyler;
import com.lanmerio.ypbasemodule.report.ReportCmd110;
import com.lanmerio.ypcommondefinemodule.util.ServerClock;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.DateUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.event.VideoPlayEvent;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * PlaybackManager keeps this object as currentItemPlayer (set in startPlay) and as
 * itemPlayerCallback (set on a mobile-network play tap), so the callback methods below act on
 * whichever item last took the player.
 */
public class HomeItemPlayer extends FrameLayout implements View.OnClickListener, PlaybackManager.OnPlaybackCallback, PlaybackManager.ItemPlayerCallback {
    private static final String TAG = HomeItemPlayer.class.getSimpleName();

    @BindView(R.id.rl_hometab_thumb)
    RelativeLayout rlThumb;
    @BindView(R.id.img_hometab_cover)
    RecyclableImageView imgCover;
    @BindView(R.id.img_hometab_play)
    ImageView imgPlay;
    @BindView(R.id.view_hometab_for_play)
    View viewForPlay;
    @BindView(R.id.tv_hometab_title)
    TextView tvTitle;
    @BindView(R.id.tv_hometab_duration)
    TextView tvDuration;
    @BindView(R.id.progress_hometab)
    ProgressBar progress;

    /*暂停时的播放器布局*/
    private FrameLayout itemPlayerView;
    /**
     * The overlay views are looked up by hand in initPlayerView, because the overlay is inflated
     * on its own and joins the view tree only when startPlay adds it to the player's view.
     */
    private TimeProgress timeProgress;
    private LinearLayout playedShareLayout;
    private TextView replayView;
    private TextView wxShareView;
    private TextView wxLineShareView;
    private RelativeLayout showPlayLayout;
    private TextView titleView;
    private ImageView stopPlayView;
    private TextView currentTimeView;
    private SeekBar seekBar;
    private TextView endTimeView;

    @BindView(R.id.ll_video_is_flow)
    public LinearLayout llVideoIsFlow;
    @BindView(R.id.txt_video_flow_message)
    TextView txtVideoFlowMessage;
    @BindView(R.id.txt_video_flow_play)
    TextView txtVideoFlowPlay;

    @BindView(R.id.ll_video_no_net)
    public LinearLayout llVideoNoNet;
    @BindView(R.id.img_video_no_net_replay)
    TextView imgVideoNoNetReplay;

    private Context context;

    /**
     * These start as empty strings so the equals calls against playingFileId and lastPlayedId work
     * even before the first bindVideo.
     */
    private String fileId = "";
    private String videoId = "";
    private String videoUrl = "";
    private String videoTitle = "";
    private String videoSize = "";
    private String duration = "";
    private String deviceId = "";
    /**
     * Parsed from the model's string width and height in getVideoInfo, then passed to
     * PlaybackManager.play.
     */
    private int videoWidth, videoHeight;

    /**
     * One shared builder for formatTime; the Formatter appends into it, so formatTime clears it
     * before every use.
     */
    StringBuilder formatBuilder = new StringBuilder();
    Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    private HomeTabAdapter.ItemActionListener shareListener;

    /**
     * Handler created on the thread that builds the view; message 1 hides the full controls, 3
     * refreshes progress and reschedules itself, 4 shows the end-of-play layout.
     */
    private Handler handler = new PlayerHandler(this);
    /**
     * Both are stamped from the server clock: startTime on a play or replay tap, endTime when
     * message 4 handles completion.
     */
    private long endTime;
    private long startTime;
    /**
     * A replay tap sets isReplay and lastPlayedId. getVideoPlayEventExtra then tags later events
     * as replays until a play tap clears isReplay because videoId differs from lastPlayedId.
     */
    private String lastPlayedId = "";
    /**
     * The adapter position from bindVideo, used for share callbacks, the replay report and
     * PlaybackManager.currentItemPosition.
     */
    private int itemPosition;
    private boolean isReplay;

    /**
     * Null until the first bindVideo, which is why event posts check it.
     */
    VideoItemModel videoItem;

    public HomeItemPlayer(Context context) {
        this(context, null);
    }

    public HomeItemPlayer(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is kept for inflating the overlay, reading the network type, and setting window
     * flags when it is a MainActivityEx.
     */
    public HomeItemPlayer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first, because bindClickListeners uses bound views such as viewForPlay
        // and txtVideoFlowPlay, and bindVideo later writes into both bound and overlay views.
        ButterKnife.bind(this, this);
        initPlayerView();
        bindClickListeners();
    }

    /**
     * Returns the player position in ms, or 0 when there is no player. While isStopped is set, it
     * reports the full duration so a finished video shows a full bar and the end time. Both bars
     * use a 0–1000 scale, and the duration > 0 guard avoids dividing by zero before the length is
     * known.
     */
    long refreshProgress() {

        if (PlaybackManager.getInstance().mediaPlayer == null) {
            return 0;
        }

        long position =  PlaybackManager.getInstance().mediaPlayer.getCurrentPosition();
        long duration =  PlaybackManager.getInstance().mediaPlayer.getDuration();
        if (PlaybackManager.getInstance().isStopped) {
            position = duration;
        }

        if (seekBar != null && timeProgress != null && duration > 0) {
            // Multiplying by 1000 in long before dividing keeps precision: 45,000 ms of 180,000 ms
            // gives 250.
            long pos = 1000L * position / duration;
            seekBar.setProgress((int)pos);
            timeProgress.setProgress(pos);
        }

        if (currentTimeView!= null) {
            currentTimeView.setText(formatTime((int)position));
        }

        if (endTimeView != null) {
            endTimeView.setText(formatTime((int)duration));
        }

        return position;
    }

    /**
     * Splits milliseconds into h:mm:ss, or mm:ss when under an hour. For example, 3,725,000 ms is
     * 3725 s, which gives "1:02:05", and 95,000 ms gives "01:35".
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;


        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * The overlay is inflated with no parent, so it stays detached until startPlay. The seek bar
     * uses per-mille steps to match refreshProgress and onStopTrackingTouch.
     */
    private void initPlayerView() {
        itemPlayerView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.item_home_video_player_other, null);

        timeProgress = (TimeProgress)itemPlayerView.findViewById(R.id.time_progress_hometab);
        playedShareLayout = (LinearLayout)itemPlayerView.findViewById(R.id.ll_hometab_played_share);
        replayView = (TextView)itemPlayerView.findViewById(R.id.tv_hometab_replay);
        wxShareView = (TextView)itemPlayerView.findViewById(R.id.tv_hometab_share_wx);
        wxLineShareView = (TextView)itemPlayerView.findViewById(R.id.tv_hometab_share_wx_line);
        showPlayLayout = (RelativeLayout)itemPlayerView.findViewById(R.id.rl_hometab_show_play);
        titleView = (TextView)itemPlayerView.findViewById(R.id.tv_hometab_play_title);
        stopPlayView = (ImageView)itemPlayerView.findViewById(R.id.img_hometab_stop_play);
        currentTimeView = (TextView)itemPlayerView.findViewById(R.id.tv_hometab_current_time);
        seekBar = (SeekBar)itemPlayerView.findViewById(R.id.seekbar_hometab_progress);
        endTimeView = (TextView)itemPlayerView.findViewById(R.id.tv_hometab_end_time);

        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekBarListener);


        // Starts the thin progress bar at 0 with 1000, the same scale the seek bar uses.
        timeProgress.setProgress(0L, 1000L);
    }

    /**
     * Every listener is this object, so all taps go through the id switch in onClick.
     */
    private void bindClickListeners() {
        viewForPlay.setOnClickListener(this);
        replayView.setOnClickListener(this);
        wxShareView.setOnClickListener(this);
        wxLineShareView.setOnClickListener(this);
        itemPlayerView.setOnClickListener(this);
        showPlayLayout.setOnClickListener(this);
        stopPlayView.setOnClickListener(this);
        txtVideoFlowPlay.setOnClickListener(this);
        imgVideoNoNetReplay.setOnClickListener(this);
    }

    /**
     * Called on each adapter bind, possibly on a recycled view. It reloads the model fields,
     * cover, title and duration, and stores the listener and position for later taps.
     */
    public void bindVideo(VideoItemModel item, int width, int height, HomeTabAdapter.ItemActionListener listener, int position) {

        videoItem = item;
        getVideoInfo();

        // The placeholder is set first so a recycled row does not keep the previous video's cover
        // while the new one loads.
        imgCover.setImageResource(R.mipmap.img_hometab_default);
        // Asks for a resized webp cover: width 720 and height 405 give the suffix
        // "?x-oss-process=image/resize,w_720,h_405/format,webp".
        ImageLoader2.load(context, item.getCover_image()
                + "?x-oss-process=" + "image/resize,w_" + width + ",h_" + height + "/" + "format,webp", imgCover);

        tvDuration.setText(duration);

        //设置标题,如果有标签需要做一个高亮显示
        try {
            // A tag is shown only when it is marked for display and has text; the tag text is then
            // prefixed to the title, and its length is passed with the colors so the styling can
            // cover the prefix.
            if (( item.getTag_plus() != null)
                        && item.getTag_plus().isDisplay()
                        && !TextUtils.isEmpty(item.getTag_plus().getText()) ) {

                String tagColor = item.getTag_plus().getColor();
                String tagText = item.getTag_plus().getText();

                int defaultColor = Color.RED;
                if (!TextUtils.isEmpty(tagColor)) {
                    // Color.parseColor throws IllegalArgumentException on an unparseable string;
                    // the catch below then falls back to the plain title.
                    defaultColor = Color.parseColor(tagColor);
                }

                SpannableString str = SpanStyler.style(tagText + videoTitle,
                            defaultColor, Color.WHITE, 12, tagText.length());
                tvTitle.setText(str);
                titleView.setText(str);
            } else {
                SpannableString str = SpanStyler.style(videoTitle);
                tvTitle.setText(str);
                titleView.setText(str);
            }
        }  catch (Exception e) {
            LogUtils.debug(TAG, "setview setTag exception:" + e.toString());
            tvTitle.setText(videoTitle);
            titleView.setText(videoTitle);
        }

        // Shows the model's duration string until refreshProgress replaces it with the player's
        // formatted duration.
        endTimeView.setText(duration);

        shareListener = listener;
        itemPosition = position;

    }

    /**
     * Takes the URL and size from the first present quality in the order hd, sd, ld. If none is
     * present, videoUrl and videoSize keep whatever they held before.
     */
    private void getVideoInfo() {

        if (videoItem.getAddresses() != null) {
            if (videoItem.getAddresses().getHd() != null) {
                videoUrl = videoItem.getAddresses().getHd().getUrl();
                videoSize = videoItem.getAddresses().getHd().getSize();
            } else if (videoItem.getAddresses().getSd() != null) {
                videoUrl = videoItem.getAddresses().getSd().getUrl();
                videoSize = videoItem.getAddresses().getSd().getSize();
            } else if (videoItem.getAddresses().getLd() != null) {
                videoUrl = videoItem.getAddresses().getLd().getUrl();
                videoSize = videoItem.getAddresses().getLd().getSize();
            }
        }

        duration = videoItem.getDuration();
        videoTitle = videoItem.getTitle();
        fileId = videoItem.getFile_id();
        videoId = videoItem.getId();
        deviceId = NetworkUtils.getDeviceId(YPApp.getInstance());
        // Integer.valueOf throws NumberFormatException unless width and height are numeric
        // strings.
        videoWidth = Integer.valueOf(videoItem.getWidth());
        videoHeight = Integer.valueOf(videoItem.getHeight());

    }

    private VideoItemModel getVideoItemModel() {
        return videoItem;
    }

    /**
     * Used by the no-network retry button. On wifi it resumes the same file if the player still
     * holds it, or starts fresh otherwise. On mobile data it goes through the once-a-day prompt.
     */
    private void checkNetworkAndPlay() {
        String netType = NetworkUtils.getNetworkType(context);
        if ("wifi".equals(netType)) {

            if (PlaybackManager.getInstance().mediaPlayer != null) {
                // The thumbnail layout is taken out so it does not cover the player; resetItemUI
                // adds it back.
                HomeItemPlayer.this.removeView(rlThumb);
                if (fileId.equals(PlaybackManager.getInstance().playingFileId)) {
                    PlaybackManager.getInstance().resumePlayback();
                } else {
                    startPlay();
                }
            } else {
                startPlay();
            }

            hideFlowHint();
            hideNoNetHint();

        } else if ("0".equals(netType)) {

            ToastUtils.show("请检查您的网络,稍后重试!");

        } else {  // 3G 4G 5G 等等

            showFlowOrPlay();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the overlay swaps the thin bar for the full controls and queues message 1 to
            // swap back after 3 s, except when the end-of-play share layout is showing.
            case R.id.fl_hometab_player_other:
                if (playedShareLayout.getVisibility() != View.VISIBLE) {
                    timeProgress.setVisibility(View.GONE);
                    showPlayLayout.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 3000);
                }
                break;

            case R.id.img_hometab_stop_play:
                // Expects the shared player to exist; this button sits in the overlay that
                // startPlay attaches only after play is called.
                if (PlaybackManager.getInstance().mediaPlayer.isPlaying()) {
                    stopPlayView.setSelected(true);
                    PlaybackManager.getInstance().mediaPlayer.pause();

                    if (videoItem != null) {
                        EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStatePaused, videoItem.getId(), videoItem.getFile_id(), videoItem.getCategory_id() + "", null));
                    }

                    // On pause the screen may sleep, and the auto-hide and progress messages are
                    // cancelled so the bars freeze at the paused position.
                    allowScreenOff();
                    handler.removeMessages(1);
                    handler.removeMessages(3);

                } else {
                    stopPlayView.setSelected(false);
                    PlaybackManager.getInstance().mediaPlayer.start();
                    keepScreenOn();
                    // Resuming restarts the message 3 loop, which stops by itself whenever the
                    // player is not playing.
                    handler.sendEmptyMessage(3);
                    handler.sendEmptyMessageDelayed(1, 3000);
                }
                break;

            case R.id.rl_hometab_show_play:
                // Hiding by hand also cancels the pending auto-hide so it does not fire later.
                showPlayLayout.setVisibility(View.GONE);
                timeProgress.setVisibility(View.VISIBLE);
                handler.removeMessages(1);
                break;

            // Replay clears isStopped so refreshProgress reads the real position again. It posts a
            // replay-start event with the current duration, sends the report, and marks isReplay
            // so later events carry the replay action type. It then rewinds, starts, and restarts
            // the progress loop.
            case R.id.tv_hometab_replay:

                startTime = ServerClock.getInstance().getServerTimeMillis();
                PlaybackManager.getInstance().isStopped = false;
                timeProgress.setProgress(0);
                timeProgress.setVisibility(View.VISIBLE);
                seekBar.setProgress(0);
                if (videoItem != null) {

                    VideoPlayEvent.VideoPlayExtraParam extraParam = new VideoPlayEvent.VideoPlayExtraParam((int)(PlaybackManager.getInstance().mediaPlayer!=null ? PlaybackManager.getInstance().mediaPlayer.getDuration() : 0), 0, (videoItem!=null&&videoItem.getMember()!=null) ? videoItem.getMember().getId() : "", VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType.kVPATClickReplay, false, VideoPlayEvent.VideoPlayExtraParam.VideoPlayPageType.kVPPTHomeListPage);

                    EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStateReplayStart,
                            videoItem != null ? videoItem.getId() : "",
                                    videoItem != null ? videoItem.getFile_id() : "",
                                    videoItem != null ? videoItem.getCategory_id()+"" : "", extraParam));

                    new ReportCmd110(AppInfoUtil.getMemberId(getContext()), videoItem.getId(), videoItem.getMember() != null ? videoItem.getMember().getId() : "",
                            "2", videoItem.getCategory_id() + "", itemPosition, videoItem.getFile_id()).reportImmediatelly();

                    isReplay = true;
                    lastPlayedId = videoItem.getId();
                }

                playedShareLayout.setVisibility(View.GONE);
                stopPlayView.setSelected(false);
                PlaybackManager.getInstance().mediaPlayer.seekTo(0L);
                PlaybackManager.getInstance().mediaPlayer.start();
                handler.sendEmptyMessage(3);

                break;
            // Share actions only forward the item position and an action code to the adapter
            // listener; the item does no sharing itself.
            case R.id.tv_hometab_share_wx:
                if (shareListener != null) {
                    shareListener.onPlayerAction(itemPosition, 2);
                }
                break;
            case R.id.tv_hometab_share_wx_line:
                if (shareListener != null) {
                    shareListener.onPlayerAction(itemPosition, 3);
                }
                break;

            // On wifi and on the "0" network type, the play tap starts playback directly. On other
            // types it only records positions and the callback, resets the previously playing item
            // when this is a different file, and leaves the decision to the listener through
            // onCommentReply.
            case R.id.view_hometab_for_play:

                lastPlayedId = "";
                String netType = NetworkUtils.getNetworkType(context);
                if ("wifi".equals(netType)) {

                    startPlay();

                } else if ("0".equals(netType)) {
                    startPlay();
                } else {

                    // -1 means no current item, so the previous position is overwritten only when
                    // an item was actually active.
                    if (PlaybackManager.currentItemPosition != -1) {
                        PlaybackManager.previousItemPosition = PlaybackManager.currentItemPosition;
                    }

                    PlaybackManager.currentItemPosition = itemPosition;
                    PlaybackManager.getInstance().itemPlayerCallback = this;

                    if (!fileId.equals(PlaybackManager.getInstance().playingFileId)) {  // not the same video
                        PlaybackManager.getInstance().isStopped = false;
                        if (PlaybackManager.getInstance().currentItemPlayer != null)
                            PlaybackManager.getInstance().currentItemPlayer.reset();
                    }

                }

                if (shareListener != null) {
                    shareListener.onCommentReply(itemPosition,
                            PlaybackManager.currentItemPosition, PlaybackManager.previousItemPosition, netType);
                }

                startTime = ServerClock.getInstance().getServerTimeMillis();// 开始播放时间戳

                if (isReplay && (!videoId.equals(lastPlayedId))) {
                    isReplay = false;
                }

                break;

            // The user accepted mobile data, so today's server date (yyyy-MM-dd) is stored and
            // showFlowOrPlay skips the prompt for the rest of that day.
            case R.id.txt_video_flow_play:
                hideFlowHint();
                startPlay();
                String lastTime = DateUtils.format(ServerClock.getInstance().getServerTimeMillis(), "yyyy-MM-dd");
                NetworkUtils.saveLastAutoPlayDate(context, lastTime);
                break;
            case R.id.img_video_no_net_replay:
                checkNetworkAndPlay();
                break;
        }
    }



    /**
     * While the thumb is dragged, isSeeking is set and both loops are cancelled so the periodic
     * refresh does not move the bar under the finger. The actual seek happens only on release.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LogUtils.debug(TAG, "onStartTrackingTouch");
            PlaybackManager.getInstance().isSeeking = true;
            handler.removeMessages(3);
            handler.removeMessages(1);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // This only updates the time label, for user and programmatic changes alike: with a
            // duration of 200,000 ms and progress 375, it shows 75,000 ms as "01:15".
            long newPosition = (PlaybackManager.getInstance().mediaPlayer.getDuration() * progress) / 1000L;
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime((int)newPosition));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtils.debug(TAG, "onStopTrackingTouch");
            PlaybackManager.getInstance().isSeeking = false;
            long duration = PlaybackManager.getInstance().mediaPlayer.getDuration();
            int progress = seekBar.getProgress();
            timeProgress.setProgress(progress);
            // Float division keeps fractions: progress 500 of 90,000 ms seeks to 45,000 ms. The
            // loops restart only if the player is playing, so a seek while paused stays paused.
            PlaybackManager.getInstance().mediaPlayer.seekTo((int)(duration*(progress/1000f)));
            if (PlaybackManager.getInstance().mediaPlayer.isPlaying()) {
                handler.sendEmptyMessage(3);
                handler.sendEmptyMessageDelayed(1, 3000);
            }
        }
    };

    /**
     * The handler is static and holds only a weak reference, so delayed messages do not keep a
     * detached item view alive.
     */
    private static class PlayerHandler extends Handler {
        private final WeakReference<HomeItemPlayer> playerRef;
        PlayerHandler(HomeItemPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        /**
         * Any exception from reading the position, including a missing player, yields 0.
         */
        private int getPlaybackPosition() {
            int playPosition = 0;
            try {
                long time = PlaybackManager.getInstance().mediaPlayer.getCurrentPosition();
                playPosition = (int) time;
            } catch (Exception e) {
            }
            return playPosition;
        }

        @Override
        public void handleMessage(final Message msg) {
            // The view has been collected, so the message is dropped.
            if (playerRef == null || playerRef.get() == null) {
                LogUtils.debug(TAG, "mView == null || mView.get() == null");
                return;
            }

            HomeItemPlayer player = playerRef.get();
            switch (msg.what) {
                case 1:
                    player.showPlayLayout.setVisibility(View.GONE);
                    player.timeProgress.setVisibility(View.VISIBLE);
                    break;

                // Runs only while playing and reschedules itself to land on the next whole second:
                // a position of 12,340 ms gives a delay of 1000 - 340 = 660 ms. The cast applies
                // to pos before %, so the remainder is taken on an int.
                case 3: {
                    if (PlaybackManager.getInstance().mediaPlayer.isPlaying()) {

                        LogUtils.debug(TAG, "SHOW_BOTTOM_PROGRESS");

                        long pos = player.refreshProgress();
                        // delay until the next full second of playback
                        int delay = 1000 - (int) pos % 1000;

                        VideoItemModel item = player.getVideoItemModel();
                        String videoId = item != null ? item.getId() : "";

                        PlaybackStats.getInstance().reportProgress(videoId, delay, getPlaybackPosition());
                        Message message = obtainMessage(3);
                        sendMessageDelayed(message, delay);
                    }
                }
                break;
                case 4: {
                    // Marking stopped makes refreshProgress report the full length. All three
                    // message kinds are cleared so no stale tick or auto-hide overrides the
                    // end-of-play layout shown next.
                    PlaybackManager.getInstance().isStopped = true;

                    this.removeMessages(1);
                    this.removeMessages(3);
                    this.removeMessages(4);

                    player.allowScreenOff();

                    player.timeProgress.setVisibility(View.GONE);
                    player.showPlayLayout.setVisibility(View.GONE);
                    player.playedShareLayout.setVisibility(View.VISIBLE);
                    player.endTime = ServerClock.getInstance().getServerTimeMillis();

                    PlaybackStats.getInstance().reportPlayStart(NetworkUtils.getDeviceId(YPApp.getInstance()));
                }
                break;
            }
        }
    }

    /**
     * The previous item is reset first because resetItemUI detaches the shared player view from
     * its old parent. A view can have only one parent, so addView below would throw
     * IllegalStateException otherwise. The overlay goes inside the player's view, and that view
     * goes inside this item.
     */
    private void startPlay() {

        PlaybackManager.getInstance().isStopped = false;
        if (PlaybackManager.getInstance().currentItemPlayer != null)
            PlaybackManager.getInstance().currentItemPlayer.reset();   //重置上个视频播放UI

        PlaybackManager.getInstance().currentItemPlayer = this;
        PlaybackManager.getInstance().play(context, fileId, videoId, videoUrl, videoTitle, videoWidth, videoHeight);
        hideCover();
        showLoading();


        PlaybackManager.getInstance().mediaPlayer.getPlayerView().addView(itemPlayerView);
        HomeItemPlayer.this.addView(PlaybackManager.getInstance().mediaPlayer.getPlayerView());
        PlaybackManager.getInstance().resumePlayback();


    }

    /**
     * This has an effect only when the context is a MainActivityEx with a window; any other
     * context leaves the flags unchanged.
     */
    private void allowScreenOff() {
        if (context != null && context instanceof MainActivityEx) {
            MainActivityEx mainActivityEx = (MainActivityEx)context;
            if (mainActivityEx.getWindow() != null) {
                mainActivityEx.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Returns early if there is no player or its view is not inside a HomeItemPlayer, meaning it
     * is already detached. Otherwise it rewinds and pauses, cancels every handler message, resets
     * the controls, moves the thumbnail back into the holding item, stops playback and clears
     * playingFileId so a later retry starts fresh.
     */
    public void resetItemUI(final boolean resetPosition) {
        hideFlowHint();
        hideNoNetHint();

        if (PlaybackManager.getInstance().mediaPlayer == null) {
            return;
        }

        ViewParent viewParent = PlaybackManager.getInstance().mediaPlayer.getPlayerView().getParent();
        if (viewParent == null || !(viewParent instanceof HomeItemPlayer)) {
            LogUtils.debug(TAG, "resetItemUI viewParent is null");
            return;
        }

        PlaybackManager.getInstance().mediaPlayer.seekTo(0L);
        PlaybackManager.getInstance().mediaPlayer.pause();

        if (videoItem != null) {
            EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStatePaused, videoItem.getId(),
                    videoItem.getFile_id(), videoItem.getCategory_id() + ""));
        }

        allowScreenOff();

        handler.removeCallbacksAndMessages(null);
        HomeItemPlayer player = (HomeItemPlayer) viewParent;

        stopPlayView.setSelected(false);
        // onError passes false so the bars keep the position where playback broke off.
        if (resetPosition) {
            timeProgress.setProgress(0);
            seekBar.setProgress(0);
        }
        playedShareLayout.setVisibility(View.GONE);
        showPlayLayout.setVisibility(View.GONE);
        timeProgress.setVisibility(View.VISIBLE);

        PlaybackManager.getInstance().mediaPlayer.getPlayerView().removeView(itemPlayerView);
        player.removeView(PlaybackManager.getInstance().mediaPlayer.getPlayerView());
        showCover();
        hideLoading();
        // The thumbnail is removed first if still attached, since addView needs a view without a
        // parent.
        if (rlThumb.getParent() != null)
            player.removeView(rlThumb);

        player.addView(rlThumb);
        PlaybackManager.getInstance().stopPlayback();
        PlaybackManager.getInstance().playingFileId = "";

    }

    /**
     * startPlay calls this on the previously active item before taking over the player.
     */
    @Override
    public void reset() {
        resetItemUI(true);
    }

    @Override
    public void stopAndReset() {
        // Playback is stopped before the UI reset; resetItemUI itself also calls stopPlayback when
        // the player view is attached to an item.
        if (PlaybackManager.getInstance().mediaPlayer != null)
            PlaybackManager.getInstance().stopPlayback();

        resetItemUI(true);
    }

    @Override
    public void restartProgressUpdates() {
        if (handler != null) {
            // Removing first guarantees a single progress loop instead of two interleaved ones.
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Unlike the stop button, an external pause also brings up the full controls, so the user sees
     * the paused state.
     */
    @Override
    public void pause() {
        if (PlaybackManager.getInstance().mediaPlayer != null && PlaybackManager.getInstance().mediaPlayer.isPlaying()) {
            stopPlayView.setSelected(true);
            PlaybackManager.getInstance().mediaPlayer.pause();
            if (videoItem != null) {
                EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStatePaused, videoItem.getId(), videoItem.getFile_id(), videoItem.getCategory_id() + "", null));
            }

            allowScreenOff();
            handler.removeMessages(1);
            handler.removeMessages(3);
            showPlayLayout.setVisibility(View.VISIBLE);
            timeProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Restoring the cover also hides both hints, leaving the plain idle item.
     */
    public void showCover() {
            imgPlay.setVisibility(VISIBLE);
        imgCover.setVisibility(VISIBLE);
        tvTitle.setVisibility(VISIBLE);
        tvDuration.setVisibility(VISIBLE);
        llVideoIsFlow.setVisibility(GONE);
        llVideoNoNet.setVisibility(GONE);
    }

    public void hideCover() {
        imgPlay.setVisibility(GONE);
        imgCover.setVisibility(GONE);
        tvTitle.setVisibility(GONE);
        tvDuration.setVisibility(GONE);
    }


    public void showLoading() {
        progress.setVisibility(VISIBLE);
    }

    public void showNoNetHint() {
        llVideoIsFlow.setVisibility(View.GONE);
        llVideoNoNet.setVisibility(View.VISIBLE);
    }

    public void hideNoNetHint() {
        llVideoNoNet.setVisibility(View.GONE);
    }

    /**
     * Dates are compared as yyyy-MM-dd strings from the server clock: if the stored date equals
     * today, playback starts at once. Otherwise the prompt shows the duration and file size
     * formatted into flow_message.
     */
    public void showFlowOrPlay(){
        String lastPlayAutoTime = NetworkUtils.getLastAutoPlayDate(context);
        String nowTime = DateUtils.format(ServerClock.getInstance().getServerTimeMillis(), "yyyy-MM-dd");

        // mobile data playback was already accepted today
        if (lastPlayAutoTime.equals(nowTime)) {
            hideHints();
            startPlay();
        } else {
            llVideoNoNet.setVisibility(View.GONE);
            llVideoIsFlow.setVisibility(View.VISIBLE);
            txtVideoFlowMessage.setText(context.getString(R.string.flow_message, duration, videoSize));
        }
    }

    public void hideFlowHint() {
        llVideoIsFlow.setVisibility(View.GONE);
    }

    public void hideLoading() {
        progress.setVisibility(GONE);
    }


    /**
     * Only an idle item with the cover visible and no hint shown is started, and it goes through
     * the same path as a real tap, network checks included.
     */
    public void autoPlayIfReady() {
        if (imgCover.getVisibility() == View.VISIBLE && llVideoNoNet.getVisibility() == View.GONE && llVideoIsFlow.getVisibility() == View.GONE) {
            viewForPlay.performClick();
        }
    }

    @Override
    public void onPrepared() {
        keepScreenOn();
        hideLoading();
        HomeItemPlayer.this.removeView(rlThumb);
        handler.sendEmptyMessage(3);

    }

    @Override
    public void onCompletion() {
        // Message 4 is queued first, so the end-of-play UI runs on a later looper pass after the
        // completion event below has been posted.
        handler.sendEmptyMessage(4);
        MediaPlayerControl mpControl = PlaybackManager.getInstance().mediaPlayer;

        try {
            if (mpControl != null) {

                VideoPlayEvent.VideoPlayExtraParam extraParam = getVideoPlayEventExtra();
                EventBus.getDefault().post(new  VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStateComplete,
                        videoItem != null ? videoItem.getId() : "",
                        videoItem != null ? videoItem.getFile_id() : "",
                        videoItem != null ? videoItem.getCategory_id()+"" : "", extraParam));
            }

        } catch (Exception e) {
            LogUtils.debug(TAG, "onCompletion exception:" + e.toString());
        }
    }

    /**
     * Expects a non-null player, since it reads duration and position without a check; the action
     * type is replay while isReplay is set.
     */
    public VideoPlayEvent.VideoPlayExtraParam getVideoPlayEventExtra(){

        long duration = PlaybackManager.getInstance().mediaPlayer.getDuration();
        long currPosition = PlaybackManager.getInstance().mediaPlayer.getCurrentPosition();

        VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType actionType = VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType.kVPATNormal;
        if (isReplay) {
            actionType = VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType.kVPATClickReplay;
        }

        VideoPlayEvent.VideoPlayExtraParam extraParam = new VideoPlayEvent.VideoPlayExtraParam((int)duration, (int)currPosition,
                (videoItem!=null&&videoItem.getMember()!=null) ? videoItem.getMember().getId() : "",
                actionType, false, VideoPlayEvent.VideoPlayExtraParam.VideoPlayPageType.kVPPTHomeListPage);

        return extraParam;
    }

    @Override
    public void onVideoPrepare() {
        // The current-time label is only logged here; the prepare event carries the player's
        // duration and position.
        if (videoItem != null) {

            CharSequence txt = currentTimeView.getText();
            LogUtils.info(TAG, ""+txt);

            EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStatePrepare,
                    videoItem != null ? videoItem.getId() : "",
                    videoItem != null ? videoItem.getFile_id() : "",
                    videoItem != null ? videoItem.getCategory_id()+"" : "", getVideoPlayEventExtra()));
        }
    }

    @Override
    public void onBufferingStart() {
        showLoading();
    }

    @Override
    public void onBufferingEnd() {
        hideLoading();
    }

    @Override
    public void onRenderingStart() {
        hideLoading();
    }

    /**
     * Only the error code checked here is handled. If playback was not stopped and the network
     * type is "0" or extra is one of the two listed values, the item resets without rewinding its
     * bars and shows the no-network hint with a retry button.
     */
    @Override
    public void onError(int what, int extra) {

        if (what == -10000) {

            if (!PlaybackManager.getInstance().isStopped  &&
                    ("0".equals(NetworkUtils.getNetworkType(context)) || extra == -20001 || extra == -20000)) {

                resetItemUI(false);
                hideFlowHint();
                showNoNetHint();
            }
        }

    }

    @Override
    public void hideHints() {
        hideNoNetHint();
        hideFlowHint();
    }

    private void keepScreenOn() {
        // Mirrors allowScreenOff, and likewise does nothing unless the context is a
        // MainActivityEx.
        if (context != null && context instanceof MainActivityEx) {
            MainActivityEx mainActivityEx = (MainActivityEx)context;
            if (mainActivityEx.getWindow() != null) {
                mainActivityEx.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }
}
