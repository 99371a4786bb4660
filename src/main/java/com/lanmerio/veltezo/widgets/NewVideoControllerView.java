/*
 * Builds a playback control overlay on top of a MediaPlayerControl. It has a seek bar and time
 * labels in a bottom bar, a top bar with a back button, a center play/pause button, and a thin
 * TimeProgress strip shown when the full controls are hidden. The view switches between full
 * controls (showControllerFor) and strip-only mode (showBottomProgress). A ControllerHandler
 * drives refreshes with three message codes and reschedules itself about once per second while
 * playback runs. The seek bar and the strip both use a 0 to 1000 scale, read as thousandths of the
 * duration. setMediaPlayer must come before showControllerFor, a drag on the seek bar or a
 * center-button click, all of which call the player directly.
 */
package com.lanmerio.veltezo.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.player.MediaPlayerControl;
import com.lanmerio.veltezo.stats.PlaybackStats;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypcommondefinemodule.event.VideoPlayEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class NewVideoControllerView extends FrameLayout {
    /**
     * These are per instance and are set once by the constructor.
     */
    private String sourceTag;
    private String extraInfo;
    private String videoId;
    /**
     * True while the full controls are showing. The handler's message-2 loop reschedules itself
     * only while this is set.
     */
    public boolean seekbarShowing;
    /**
     * Current full-screen state. It is flipped by the full-screen and back buttons and reported to
     * fullScreenListener.
     */
    public boolean fullScreen = false;
    @BindView(R.id.iv_center_play)
    ImageView ivCenterPlay;
    @BindView(R.id.vmc_text_title)
    TextView vmcTextTitle;
    @BindView(R.id.time_current)
    TextView timeCurrent;
    @BindView(R.id.media_controller_progress)
    SeekBar mediaControllerProgress;
    @BindView(R.id.end_time)
    TextView mEndTime;
    @BindView(R.id.fullscreen)
    ImageButton fullscreen;
    @BindView(R.id.vmc_lin_fullscreen)
    LinearLayout vmcLinFullscreen;
    @BindView(R.id.vmc_lin_bottom_hastitle)
    LinearLayout vmcLinBottomHastitle;
    @BindView(R.id.vmc_fram_bottom)
    FrameLayout vmcFramBottom;
    @BindView(R.id.full_screen_back)
    ImageView fullScreenBack;
    @BindView(R.id.vmc_fram_top)
    FrameLayout vmcFramTop;
    @BindView(R.id.vnvc_time_progress)
    TimeProgress vnvcTimeProgress;
    /**
     * When set, updateProgress shows the position as equal to the duration. togglePlayPause clears
     * it when playback restarts.
     */
    public boolean finished = false;
    /**
     * Shared buffer behind formatter; formatTime empties it before each use.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    private MediaPlayerControl mediaPlayer;
    private Activity activity;
    /**
     * True while the user drags the seek bar. updateProgress then leaves the bar and labels alone,
     * so the thumb is not pulled back to the playing position.
     */
    private boolean seeking;
    private int screenHeight;
    /**
     * Created while the view is constructed, so it runs on the constructing thread's Looper; all
     * three message codes are handled there.
     */
    private Handler handler = new ControllerHandler(this);
    private OnCanScrollListener canScrollListener;
    private OnFullScreenListener fullScreenListener;
    private OnPlayPauseListener playPauseListener;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes that updateProgress makes to the progress are ignored, so only a user drag
            // rewrites the current-time label.
            if (mediaPlayer == null || !fromUser) {
                return;
            }
            long duration = mediaPlayer.getDuration();
            // Maps the 0 to 1000 bar value onto milliseconds. With a 120000 ms duration, progress
            // 250 gives 30000, shown as 00:30. The actual seek waits until the drag ends.
            long newposition = (duration * progress) / 1000L;
            if (timeCurrent != null) {
                timeCurrent.setText(formatTime((int) newposition));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // A timeout of 0 keeps the controls up for the whole drag. showControllerFor queues a
            // message 2, and the removeMessages call below takes it back off the queue before it
            // runs, so the refresh loop stops until the drag ends.
            showControllerFor(0);
            if (canScrollListener != null) {
                canScrollListener.onSeekLockChanged(false);
            }
            seeking = true;
            handler.removeMessages(2);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // seeking is cleared first so that the message 2 sent after the seek is allowed to
            // refresh the bar again.
            seeking = false;
            if (canScrollListener != null) {
                canScrollListener.onSeekLockChanged(true);
            }
            setCenterPlayVisible(mediaPlayer != null && mediaPlayer.isPlaying());
            showControllerFor(3000);
            // Same mapping as onProgressChanged but in float: a 120000 ms duration at progress 250
            // gives 30000.
            int pos = (int) (mediaPlayer.getDuration() * (seekBar.getProgress() / 1000.0f));

            mediaPlayer.seekTo(pos);
            handler.sendEmptyMessage(2);
        }
    };

    public NewVideoControllerView(Activity context, String sourceTag, String videoId, String extraInfo) {
        super(context);
        activity = context;
        this.sourceTag = sourceTag;
        this.videoId = videoId;
        this.extraInfo = extraInfo;
        // The layout must be inflated before ButterKnife.bind, which looks the views up by ID.
        // initProgress in turn needs the bound seek bar and strip.
        initView();
        ButterKnife.bind(this);
        initProgress();
        screenHeight = ScreenUtils.getScreenHeight((Context) context);
    }


    private void initView() {
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        removeAllViews();
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added with MATCH_PARENT params, so the layout fills
        // this FrameLayout. The removeAllViews call above keeps a second call from stacking
        // copies.
        View view = layoutInflater.inflate(R.layout.view_new_video_controller, null);
        addView(view, layoutParams);
    }

    private void initProgress() {
        mediaControllerProgress.setOnSeekBarChangeListener(seekBarListener);
        // Both bars share the 0 to 1000 scale that updateProgress and the seek listener convert to
        // and from milliseconds.
        mediaControllerProgress.setMax(1000);
        vnvcTimeProgress.setRange(0L, 1000L);
    }

    /**
     * Returns 0 when no player is attached, so the stats call in the handler still gets a value.
     */
    private long getPlayerPosition() {
        return (mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        setCenterPlayVisible(player.isPlaying());
        ivCenterPlay.setVisibility(View.GONE);
        updateFullScreenButton(fullScreen);
    }

    /**
     * Adds this controller to the given parent so that it fills it. Call it only once, because
     * ViewGroup.addView throws if this view already has a parent.
     */
    public void setAnchorView(ViewGroup view) {
        view.addView(this, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
    }

    private void setCenterPlayVisible(boolean hasStarted) {
        if (hasStarted) {
            ivCenterPlay.setVisibility(View.GONE);
        } else {
            ivCenterPlay.setVisibility(View.VISIBLE);
        }
    }

    public void updateFullScreenButton(boolean fullScreen) {
        if (fullScreen) {
            fullscreen.setBackgroundResource(R.drawable.selector_video_preview_restore);
            fullScreenBack.setVisibility(VISIBLE);
        } else {
            fullscreen.setBackgroundResource(R.drawable.selector_video_preview_fullscreen);
            fullScreenBack.setVisibility(GONE);
        }
    }

    public void hideBottomBar() {
        vmcFramBottom.setVisibility(GONE);
    }

    public void hideController() {
        this.setVisibility(GONE);
    }

    public void showController() {
        this.setVisibility(VISIBLE);
    }

    /**
     * Switches to strip-only mode. It hides the top bar, the bottom bar and the center button,
     * stops the message-2 loop and starts the message-3 loop, which keeps the strip moving while
     * playback runs.
     */
    public void showBottomProgress() {
        vmcFramBottom.setVisibility(GONE);
        vnvcTimeProgress.setVisibility(VISIBLE);
        vmcFramTop.setVisibility(GONE);
        ivCenterPlay.setVisibility(GONE);
        handler.removeMessages(2);
        handler.sendEmptyMessage(3);
        seekbarShowing = false;
    }

    public void showControllerDelayed() {
        showControllerFor(3000);
    }

    public boolean getSeekbarShowing() {
        return seekbarShowing;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * A timeout of 0 shows the controls with no auto-hide. Any other value queues message 1 after
     * that many milliseconds, which drops back to the strip. Pending hides and strip refreshes are
     * removed first, so repeated calls restart the timer instead of stacking.
     */
    public void showControllerFor(int timeout) {
        if (!seekbarShowing) {
            seekbarShowing = true;
        }
        vmcFramBottom.setVisibility(VISIBLE);
        vnvcTimeProgress.setVisibility(GONE);
        vmcFramTop.setVisibility(VISIBLE);
        // The button is made visible and then hidden again by setCenterPlayVisible while playing.
        // The message 2 sent next shows it with the pause image if playback continues.
        ivCenterPlay.setVisibility(VISIBLE);
        setCenterPlayVisible(mediaPlayer.isPlaying());
        handler.sendEmptyMessage(2);
        handler.removeMessages(3);
        handler.removeMessages(1);
        if (timeout != 0) {
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Returns the position in ms, which the handler uses to align its next tick. It returns 0
     * while seeking or when no player is attached.
     */
    private int updateProgress() {
        if (mediaPlayer == null || seeking) {
            return 0;
        }
        long position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        if (finished) {
            position = duration;
        }
        if (mediaControllerProgress != null) {
            if (duration > 0) {
                // Position 30000 with duration 120000 gives 1000*30000/120000 = 250. The duration
                // > 0 check skips the division while the duration is not yet known.
                long pos = 1000L * position / duration;
                mediaControllerProgress.setProgress((int) pos);
                vnvcTimeProgress.setProgress(pos);
            }
        }
        if (timeCurrent != null) {
            timeCurrent.setText(formatTime((int) position));
        }
        if (mEndTime != null) {
            String total=formatTime((int) duration);
            mEndTime.setText(total);
        }
        return (int) position;
    }

    private String formatTime(int timeMs) {
        // Integer division drops the milliseconds. 3725000 ms gives 3725 s, or 1 h 2 min 5 s,
        // formatted as 1:02:05. 65000 ms gives 01:05 because there are no hours.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Formatter appends to formatBuilder, so without this reset each result would carry all
        // the earlier times in front of it.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @OnClick({R.id.full_screen_back, R.id.fullscreen, R.id.iv_center_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.full_screen_back:
            case R.id.fullscreen:
                toggleFullScreen();
                break;
            case R.id.iv_center_play:
                togglePlayPause();
                break;
        }
    }

    /**
     * Unlike toggleFullScreen, this sets the state directly. The listener is notified even when
     * the value does not change.
     */
    public void setFullScreen(boolean isFullScreen) {
        fullScreen = isFullScreen;
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(fullScreen);
        }
        updateFullScreenButton(fullScreen);
    }

    private void toggleFullScreen() {
        fullScreen = !fullScreen;
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(fullScreen);
        }
        updateFullScreenButton(fullScreen);
    }

    private void togglePlayPause() {
        // The center button reflects the state after the toggle: it is visible once paused and
        // hidden once playing.
        boolean isPlaying = mediaPlayer.isPlaying();
        setCenterPlayVisible(!isPlaying);
        if (isPlaying) {
            showControllerFor(0);
            mediaPlayer.pause();
            // Pausing keeps the controls up with no timeout and posts a paused VideoPlayEvent for
            // this videoId and sourceTag on the default EventBus. Resuming switches to strip mode
            // instead.
            EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStatePaused, videoId, sourceTag, ""));
            if (playPauseListener != null) {
                playPauseListener.onPause();
            }
        } else {
            mediaPlayer.start();
            showBottomProgress();
            finished = false;
            if (playPauseListener != null) {
                playPauseListener.onPlay();
            }
        }
    }

    public void setOnFullScreenClickListener(OnFullScreenListener listner) {
        fullScreenListener = listner;
    }

    public void setCanLeftAndRightScrollListener(OnCanScrollListener listener) {
        canScrollListener = listener;
    }

    public void setOnPlayOrPauseClickListener(OnPlayPauseListener listner) {
        playPauseListener = listner;
    }

    public interface OnFullScreenListener {
        void onFullScreenChanged(boolean fullScreen);
    }

    public interface OnCanScrollListener {
        void onSeekLockChanged(boolean canScroll);
    }

    public interface OnPlayPauseListener {

        void onPlay();

        void onPause();
    }

    // Messages: 1 hides the controls, 2 refreshes the full controller, 3 refreshes the bottom progress
    private static class ControllerHandler extends Handler {
        private final WeakReference<NewVideoControllerView> viewRef;

        ControllerHandler(NewVideoControllerView view) {
            viewRef = new WeakReference<NewVideoControllerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            NewVideoControllerView mediaController = viewRef.get();
            if (mediaController == null || mediaController.mediaPlayer == null) {
                return;
            }
            int pos;
            switch (msg.what) {
                case 1:
                    mediaController.showBottomProgress();
                    mediaController.ivCenterPlay.setVisibility(View.GONE);
                    break;
                case 2:
                    pos = mediaController.updateProgress();
                    // Aims the next tick at the next whole second of playback. At position 12345
                    // ms, 12345 % 1000 = 345, so the delay is 655 ms.
                    int delay = 1000 - (pos % 1000);
                    // When paused, this shows the play image and hides the strip. No further tick
                    // is queued, so the loop ends until something sends message 2 again.
                    if (!mediaController.mediaPlayer.isPlaying()) {
                        mediaController.ivCenterPlay.setBackgroundResource(R.drawable.selector_new_detail_play);
                        mediaController.ivCenterPlay.setVisibility(VISIBLE);
                        mediaController.vnvcTimeProgress.setVisibility(GONE);
                    }

                    // The loop keeps running only while the full controls are up, no drag is in
                    // progress and playback runs. Each rescheduled tick is reported to
                    // PlaybackStats with the video ID, the delay and the position.
                    if (!mediaController.seeking && mediaController.seekbarShowing && mediaController.mediaPlayer.isPlaying()) {
                        mediaController.ivCenterPlay.setBackgroundResource(R.drawable.selector_new_detail_pause);
                        mediaController.ivCenterPlay.setVisibility(VISIBLE);
                        msg = obtainMessage(2);
                        LogUtils.log("jdoe","SHOW_PROGRESS delay :" + delay);
                        sendMessageDelayed(msg, delay);
                        PlaybackStats.getInstance().record(mediaController.getVideoId(), delay, (int) mediaController.getPlayerPosition());
                    }
                    break;
                case 3:
                    pos = mediaController.updateProgress();
                    delay = 1000 - (pos % 1000);
                    // Strip-mode loop with the same one-second alignment. It keeps going
                    // regardless of seekbarShowing and leaves the center button alone.
                    if (!mediaController.seeking && mediaController.mediaPlayer.isPlaying()) {
                        msg = obtainMessage(3);
                        LogUtils.log("jdoe","SHOW_BOTTOM_PROGRESS delay :" + delay);
                        sendMessageDelayed(msg, delay);
                        PlaybackStats.getInstance().record(mediaController.getVideoId(), delay, (int) mediaController.getPlayerPosition());
                    }
                    break;
            }
        }
    }
}
