/*
 * Overlay controller for a VR movie player: it inflates one layout, binds its views, and routes
 * taps, seek drags and horizontal swipes to the player or to the host's listeners. setMediaPlayer
 * must run before play, seek or showController, which read mediaPlayer without a null check.
 * Progress runs on WeakRefHandler: SHOW_PROGRESS calls updateProgress and reposts itself while the
 * player plays and no drag is active. HIDE_TITLE_BAR swaps the title bar back to the plain bottom
 * bar. isSeeking, isFullScreen and the two scroll flags are shared by the seek listener, onClick
 * and dispatchTouchEvent.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.vr.vrplayer.VrMovieView;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.veltezo.event.user.CustomMobclickAgent;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.veltezo.view.activity.VideoDetailFullActivity;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * One instance handles every click itself through onClick, switching on the clicked view's id.
 */
public class VideoControllerView extends FrameLayout implements View.OnClickListener {

	private VrMovieView mediaPlayer;
	private ViewGroup anchorView;
	private View rootView;
	private ImageButton fullScreenButton;
	private ImageButton fullScreenBackButton;
	private FullScreenListener fullScreenListener;
	private SeekBar progressBar;
	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch; while set, updateProgress returns
	 * early and the SHOW_PROGRESS loop stops rescheduling.
	 */
	private boolean isSeeking;

	private boolean hasPendingHide;

	private ImageButton playButton;
	private TextView currentTimeText;
	private TextView endTimeText;
	private FrameLayout bottomFrame;
	private ImageView moreImage;
	private LinearLayout fullScreenLayout;
	private LinearLayout playLayout;
	/**
	 * Cached play state; togglePlayPause re-reads it from the player before flipping, so a stale
	 * value here cannot pick the wrong action.
	 */
	private boolean isPlaying = true;
	/**
	 * Flipped by toggleFullScreen and set by setFullScreen; it also decides what full_screen_back
	 * and hideTemporarily do.
	 */
	private boolean isFullScreen = false;
	private BackClickListener backClickListener;
	private FrameLayout topFrame;
	private RelativeLayout allLayout;
	private FrameLayout middlePlayFrame;
	private ImageView middlePlayImage;

	private TextView attentionText;
	private FrameLayout middleFrame;
	private ImageView replayImage;
	private ImageView shareImage;
	private RelativeLayout moreLayout;
	private CircleImageView avatarImage;
	private TextView nameText;
	private TextView playTimesText;

	private RelativeLayout topAvatarLayout;
	private RelativeLayout topNoAvatarLayout;
	private RelativeLayout backLayout;
	private FrameLayout guideFrame;
	private ImageView guideImage;
	/**
	 * Loaded from preferences in initControllerView; each guide is shown while its stored flag is
	 * true, and the flag is then written false.
	 */
	private boolean showUpDownGuide;
	private boolean showLeftGuide;

	private LinearLayout seekbarLayout;
	private SeekBar volumeSeekBar;
	private AudioManager audioManager;
	/** 最大声音 */
	private int maxVolume;
	/** 当前声音 */
	private int currentVolume;

	/**
	 * Both scroll flags gate the swipe gestures in dispatchTouchEvent and are cleared while the
	 * progress bar is dragged.
	 */
	private boolean canRightScroll = true;
	/**
	 * Coordinates of the last ACTION_DOWN and ACTION_UP, in pixels relative to this view.
	 */
	private float touchDownX = 0;
	private float touchUpX = 0;
	private float touchDownY = 0;
	private float touchUpY = 0;

	// App提供的回调接口
	private VideoControllerListener playerActionListener;
	private boolean canLeftScroll = true;

	/**
	 * Only compared against 1000 in showForTimeout, so calls through showController never take the
	 * mediaPlayer.isReady() branch there.
	 */
	private static final int DEFAULT_TIMEOUT = 3000;// 控制条显示时间

	/**
	 * Shared buffer for formatTime; the Formatter appends into it, so formatTime empties it before
	 * each use.
	 */
	StringBuilder formatBuilder = new StringBuilder();
	Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

	/**
	 * The two message codes handled by WeakRefHandler.
	 */
	private static final int SHOW_PROGRESS = 2;
	private static final int HIDE_TITLE_BAR = 3;

	private Handler handler= new WeakRefHandler(this);

	/**
	 * Static, holding only a WeakReference, so queued messages do not keep the controller
	 * reachable; each message is dropped once the view is collected or has no player.
	 */
	private static class WeakRefHandler extends Handler {
		private final WeakReference<VideoControllerView> viewRef;

		WeakRefHandler(VideoControllerView view) {
			viewRef = new WeakReference<VideoControllerView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoControllerView view = viewRef.get();
			if (view == null || view.mediaPlayer == null) {
				return;
			}
			switch (msg.what) {
			case SHOW_PROGRESS:
				view.updateProgress();
				// Reschedules itself every 10 ms, so progress keeps refreshing until a seek starts
				// or mediaPlayer.isPlaying() returns false.
				if (!view.isSeeking && view.mediaPlayer.isPlaying()) {
					msg = obtainMessage(SHOW_PROGRESS);
					sendMessageDelayed(msg, 10L);
				}
				break;
			case HIDE_TITLE_BAR:
				// isShown is false unless the bar and all its ancestors are visible and attached,
				// so a late hide after the bar was already swapped back does nothing.
				if (view != null && view.vmcLinBottomHastitle != null && view.vmcLinBottomHastitle.isShown()) {
					view.vmcLinBottomHastitle.setVisibility(GONE);
					view.vmcLinNotitle.setVisibility(VISIBLE);
				}
				break;
			}
		}
	}

	private SeekBar.OnSeekBarChangeListener seekBarListener;

	public VideoControllerView(Context context) {
		super(context);
		// Created before initView because initControllerView attaches this listener to the
		// progress bar.
		seekBarListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				// Stops the periodic refresh and pending title hide so they do not move the thumb
				// or swap bars mid-drag, and disables swipe detection so the drag is not read as a
				// swipe.
				isSeeking = true;
				canLeftScroll = false;
				canRightScroll = false;
				handler.removeMessages(SHOW_PROGRESS);
				handler.removeMessages(HIDE_TITLE_BAR);
			}

			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
				if (mediaPlayer == null || !fromuser) {
					// We're not interested in programmatically generated changes to
					// the progress bar's position.
					return;
				}

				// Progress runs 0..1000: for a 120000 ms duration and progress 250, newposition is
				// 30000 and the label shows 00:30. Only the label moves here; the real seek waits
				// for the touch to end.
				long duration = mediaPlayer.getDuration();
				long newposition = (duration * progress) / 1000L;
				if (currentTimeText != null) {
					currentTimeText.setText(formatTime((int) newposition));
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				// isSeeking must be cleared before SHOW_PROGRESS is sent below, or updateProgress
				// would return early and the handler would not reschedule.
				isSeeking = false;
				canLeftScroll = true;
				canRightScroll = true;
				updatePlayButton(mediaPlayer != null && mediaPlayer.isPlaying());
				int progress = bar.getProgress();
				int duration = mediaPlayer.getDuration();
				// Same 0..1000 scale as onProgressChanged: progress 500 of a 90000 ms video seeks
				// to 45000 ms. Playback resumes after the seek even if it was paused before the
				// drag.
				int msec = (int) (duration * (progress / 1000f));
				mediaPlayer.seekTo(msec);
				mediaPlayer.resume();
				handler.sendEmptyMessage(SHOW_PROGRESS);
				// Restarts the progress loop and schedules the title bar to collapse five seconds
				// later.
				handler.sendEmptyMessageDelayed(HIDE_TITLE_BAR, 5000L);
			}
		};

		initView();
	}

	private void initView() {
		// Clears earlier children so running initView again does not stack a second layout.
		removeAllViews();
		LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		rootView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_media_controller, null);
		addView(rootView, frameParams);
		// rootView must be added first so the binder finds the ids under this view, and binding
		// must precede initControllerView, which uses the bound fields.
		ButterKnife.bind(this);

		initControllerView(rootView);
	}

	/**
	 * Driven by the text watcher from initControllerView: the enabled button gets the red
	 * selector, the disabled one the plain comment background.
	 */
	private void updateSendButton(boolean isThereContent) {
		if (isThereContent) {
			vmcBtnSend.setEnabled(true);
			vmcBtnSend.setBackgroundResource(R.drawable.selector_push_red_bg);
		} else {
			vmcBtnSend.setEnabled(false);
			vmcBtnSend.setBackgroundResource(R.drawable.corner_send_comment_bg);
		}
	}

	public void setImgMoreShow(boolean enable) {
		if (enable) {
			moreImage.setVisibility(VISIBLE);
		} else {
			moreImage.setVisibility(GONE);
		}
	}

	public void setTopDatas(VideoItemModel videoItemModel) {
		// Logged-in user id, or an empty string when none is stored; an empty id is never compared
		// with the author's id.
		String userId = (String) PreferenceUtil.get(getContext(), "key_user_id", "");
		if (videoItemModel != null) {
			// The appended query asks the image service for a 60x60 resized avatar.
			ImageLoader2.load(getContext(), videoItemModel.getMember().getAvatar()+"?x-oss-process=image/resize,w_60,h_60",avatarImage);
			String name = videoItemModel.getMember().getNickname();
			nameText.setText(name);
			playTimesText.setText(videoItemModel.getMark());
			// Width and height arrive as strings and are parsed as integers; landscape or square
			// video shows the fullscreen button, so 1920x1080 shows it and 720x1280 hides it. A
			// non-numeric value makes Integer.valueOf throw NumberFormatException.
			if (Integer.valueOf(videoItemModel.getWidth()) >= Integer.valueOf(videoItemModel.getHeight())) {
				fullScreenLayout.setVisibility(VISIBLE);
			} else {
				fullScreenLayout.setVisibility(GONE);
			}
			if (videoItemModel.getHas_like() == 1) {
				vmcImgStar.setImageResource(R.drawable.selector_video_detail_like);
			} else {
				vmcImgStar.setImageResource(R.drawable.selector_video_detail_nolike);
			}
			// The follow text is hidden, keeping its space, when the viewer already follows the
			// author or is the author.
			if (videoItemModel.getHas_follow() == 1
					|| (!TextUtils.isEmpty(userId) && videoItemModel.getMember().getId().equals(userId))) {
				attentionText.setVisibility(INVISIBLE);
			} else {
				attentionText.setVisibility(VISIBLE);
				attentionText.setText("关注");
			}
			vmcTextTitle.setText(videoItemModel.getTitle());
			// Each counter shows only for a non-empty value other than "0"; otherwise it is
			// INVISIBLE rather than GONE, so the row keeps its layout.
			if (!TextUtils.isEmpty(videoItemModel.getComment_num()) && !"0".equals(videoItemModel.getComment_num())) {
				vmcTextCommentNum.setText(videoItemModel.getComment_num());
				vmcTextCommentNum.setVisibility(VISIBLE);
			} else {
				vmcTextCommentNum.setVisibility(INVISIBLE);
			}
			if (!TextUtils.isEmpty(videoItemModel.getCollect_num()) && !"0".equals(videoItemModel.getCollect_num())) {
				vmcTextLikeNum.setText(videoItemModel.getCollect_num());
				vmcTextLikeNum.setVisibility(VISIBLE);
			} else {
				vmcTextLikeNum.setVisibility(INVISIBLE);
			}
			if (!TextUtils.isEmpty(videoItemModel.getShare_num()) && !"0".equals(videoItemModel.getShare_num())) {
				vmcTextShareNum.setText(videoItemModel.getShare_num());
				vmcTextShareNum.setVisibility(VISIBLE);
			} else {
				vmcTextShareNum.setVisibility(INVISIBLE);
			}

		}
	}

	public void setFrameMiddleShow(boolean enable) {
		if (enable) {
			middleFrame.setVisibility(VISIBLE);
		} else {
			middleFrame.setVisibility(GONE);
		}
	}

	public void setRlMoreIsShow(boolean enable) {
		if (enable) {
			moreLayout.setVisibility(VISIBLE);
		} else {
			moreLayout.setVisibility(GONE);
		}
	}


	/**
	 * Syncs both buttons with the new player's state; the argument must not be null since
	 * isPlaying is called on it at once.
	 */
	public void setMediaPlayer(VrMovieView vrMovieView) {
		this.mediaPlayer = vrMovieView;
		isPlaying = mediaPlayer.isPlaying();
		updatePlayButton(isPlaying);
		updateFullScreenButton(isFullScreen);
	}

	/**
	 * Adds this controller to the given view, filling it.
	 *
	 * @param view The view to which the controller is added.
	 */
	public void setAnchorView(ViewGroup view) {
		anchorView = view;
		LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		anchorView.addView(this, frameParams);
	}

	public void setOnFullScreenClickListener(FullScreenListener fullScreenListener) {
		this.fullScreenListener = fullScreenListener;
	}

	public void setOnBackClickListener(BackClickListener backClickListener) {
		this.backClickListener = backClickListener;
	}

	public void setOnPlayComplainClickListener(VideoControllerListener playerActionListener) {
		this.playerActionListener = playerActionListener;
	}

	/**
	 * Views whose id has no case here are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vmc_btn_send:
			if (playerActionListener != null) {
				playerActionListener.onSendComment(AppInfoUtil.getText(vmcEdtComment));
				// The button stays disabled until the text changes again and the text watcher
				// re-enables it.
				vmcBtnSend.setEnabled(false);
			}
			break;

		case R.id.vmc_img_guide:
			// The first tap after the up-down guide swaps in the left guide and stores it as seen;
			// the following tap hides the guide.
			if (showLeftGuide) {
				guideFrame.setVisibility(VISIBLE);
				guideImage.setBackgroundResource(R.mipmap.img_guide_left);
				showLeftGuide = false;
				PreferenceUtil.put(getContext(), "key_show_left", false);
			} else {
				guideFrame.setVisibility(GONE);
			}

			break;
		case R.id.full_screen_back:
			// In fullscreen this button exits fullscreen; otherwise it acts as the host's back
			// button.
			if (isFullScreen) {
				toggleFullScreen();
			} else {
				if (backClickListener != null && !isFullScreen) {
					backClickListener.onBackClick();
				}
			}

			break;

		case R.id.vmc_back:
			// Unlike the fullscreen toggle, this always leaves fullscreen.
			setFullScreen(false);
			break;
		case R.id.vmc_img_avatar:
			if (playerActionListener != null) {
				playerActionListener.onAuthorClick();
			}
			// Avatar taps also record a ReportModel event carrying the page-view id; the name and
			// play-count views only notify the listener.
			ReportModel mode = new ReportModel();
			mode.setPv_id(AppInfoUtil.getPvId(getContext()));
			mode.setCmd(105);
			mode.setChannel(4);
			CustomMobclickAgent.onEvent(mode);
			break;
		case R.id.vmc_text_name:
			if (playerActionListener != null) {
				playerActionListener.onAuthorClick();
			}
			break;
		case R.id.vmc_text_play_times:
			if (playerActionListener != null) {
				playerActionListener.onAuthorClick();
			}
			break;
		case R.id.vmc_text_attention:
			if (playerActionListener != null) {
				playerActionListener.onFollowClick();
			}

			break;
		case R.id.vmc_rl_more:
		case R.id.vmc_img_more:
			// Sharing runs only when the hosting context is VideoDetailFullActivity; in any other
			// host the tap does nothing.
			if (getContext() != null && getContext() instanceof VideoDetailFullActivity) {
				((VideoDetailFullActivity) getContext()).shareVideo(true);
			}
			break;
		case R.id.vmc_img_play:
			if (playerActionListener != null) {
				playerActionListener.onMiddlePlayClick();
			}
			// Hides the big middle play button and restarts progress refresh after the host
			// handles playback.
			setMiddlePlayShow(false);
			showController();
			break;
		case R.id.vmc_img_replay:
			if (playerActionListener != null) {
				playerActionListener.onReplayClick();
			}
			setFrameMiddleShow(false);
			break;
		case R.id.vmc_img_share:
		case R.id.vmc_ll_bottom_share:
			if (playerActionListener != null) {
				playerActionListener.onShareClick();
			}
			break;
		case R.id.vmc_lin_play:
		case R.id.play:
			// Hides the middle frame with replay and share before toggling playback.
			setFrameMiddleShow(false);
			togglePlayPause();
			break;
		case R.id.fullscreen:
		case R.id.vmc_lin_fullscreen:
			toggleFullScreen();
			break;
		case R.id.vmc_rl_all:
			// vmc_rl_all is the cover shown during comment mode; tapping it leaves comment mode
			// but keeps the draft.
			setCommentMode(false, "");
			break;
		case R.id.vmc_ll_comment:
			if (playerActionListener != null) {
				playerActionListener.onCommentClick();
			}
			break;
		case R.id.vmc_ll_star:
			if (playerActionListener != null) {
				playerActionListener.onLikeClick();
			}
			break;
		case R.id.vmc_ll_comment_num:
			if (playerActionListener != null) {
				playerActionListener.onCommentNumClick();
			}
			break;
		}
	}

	public void setMiddlePlayShow(boolean enable) {
		if (enable) {
			middlePlayFrame.setVisibility(VISIBLE);
		} else {
			middlePlayFrame.setVisibility(GONE);
		}
	}

	/**
	 * Clears both text and reply hint and restores the placeholder; setCommentMode(false, ...)
	 * alone keeps the draft and hint.
	 */
	public void resetCommentInput() {
		vmcEdtComment.setText("");
		vmcEdtComment.setHint("");
		vmcTextComment.setText("写评论...");
	}

	public void setCommentMode(boolean commentMode, String replyTo) {
		// Comment mode swaps the plain bottom bar for the input frame and shows the cover layout.
		vmcLinEdt.setVisibility(commentMode ? VISIBLE : GONE);
		vmcLinNotitle.setVisibility(commentMode ? GONE : VISIBLE);
		allLayout.setVisibility(commentMode ? VISIBLE : GONE);
		if (commentMode) {
			DensityUtils.showKeyboard(vmcEdtComment.getContext());
			vmcEdtComment.requestFocus();
			// An empty replyTo leaves any earlier hint in place.
			if (!TextUtils.isEmpty(replyTo)) {
				vmcEdtComment.setHint("回复：" + replyTo);
			}
		} else {
			// Leaving mirrors the draft into the placeholder so the typed text stays visible,
			// falling back to the default prompt.
			if (!TextUtils.isEmpty(AppInfoUtil.getText(vmcEdtComment))) {
				vmcTextComment.setText(AppInfoUtil.getText(vmcEdtComment));
			} else {
				vmcTextComment.setText("写评论...");
			}
			DensityUtils.hideKeyboard(vmcEdtComment.getContext(), vmcTextComment);
		}
	}

	private void togglePlayPause() {
		// Reads the player's real state instead of the cached flag, then flips it; pausing also
		// shows the middle play button.
		isPlaying = mediaPlayer.isPlaying();
		if (isPlaying) {
			mediaPlayer.pause();
			setMiddlePlayShow(true);
			showController();
		} else {
			mediaPlayer.resume();
			setMiddlePlayShow(false);
			showController();
		}
		isPlaying = !isPlaying;
		updatePlayButton(isPlaying);
	}


	/**
	 * The layout switch happens only when a FullScreenListener is set, while the button icon
	 * always follows the new state.
	 */
	public void toggleFullScreen() {
		isFullScreen = !isFullScreen;
		if (fullScreenListener != null) {
			fullScreenListener.onFullScreenChanged(isFullScreen);
			updateFullScreenLayout();
		}
		updateFullScreenButton(isFullScreen);
	}

	private void updateFullScreenLayout() {
		if (isFullScreen) {
			topAvatarLayout.setVisibility(GONE);
			topNoAvatarLayout.setVisibility(VISIBLE);
			vmcTextTitle.setVisibility(GONE);
			vmcLlBottom.setVisibility(GONE);
			backLayout.setOnClickListener(this);
			// Clearing the background removes the top bar's backdrop in fullscreen; the other
			// branch restores it.
			topFrame.setBackground(null);
		} else {
			topAvatarLayout.setVisibility(VISIBLE);
			topNoAvatarLayout.setVisibility(GONE);
			vmcTextTitle.setVisibility(VISIBLE);
			vmcLlBottom.setVisibility(VISIBLE);
			topFrame.setBackgroundResource(R.drawable.video_detail_top_bg);
		}
	}

	/**
	 * Like toggleFullScreen but with an explicit state; passing the current value still notifies
	 * the listener.
	 */
	public void setFullScreen(boolean fullScreen) {
		isFullScreen = fullScreen;
		if (fullScreenListener != null) {
			fullScreenListener.onFullScreenChanged(fullScreen);
			updateFullScreenLayout();
		}
		updateFullScreenButton(fullScreen);
	}

	public void updatePlayButton(boolean isPlaying) {
		if (isPlaying) {
			playButton.setBackgroundResource(R.drawable.selector_video_preview_pause);
		} else {
			playButton.setBackgroundResource(R.drawable.selector_video_preview_play);
		}
	}

	/**
	 * The back button is made visible only on the non-fullscreen path; in fullscreen it keeps
	 * whatever visibility hideTemporarily left.
	 */
	public void updateFullScreenButton(boolean isFullScreen) {
		if (isFullScreen) {
			fullScreenButton.setBackgroundResource(R.drawable.selector_video_preview_restore);
		} else {
			fullScreenButton.setBackgroundResource(R.drawable.selector_video_preview_fullscreen);
			fullScreenBackButton.setVisibility(VISIBLE);
		}
	}

	/**
	 * Refreshes the progress and the play button and starts the progress updates.
	 */
	public void showController() {
		showForTimeout(DEFAULT_TIMEOUT);
	}



	/**
	 * With isHasTitle false each call toggles: from the plain bar it shows the title bar and
	 * schedules HIDE_TITLE_BAR in 5000 ms, from the title bar it switches back and cancels that
	 * message. With true the plain bar is forced.
	 */
	public void setIsHasTitle(boolean isHasTitle) {
		if (!isHasTitle) {
			if (vmcLinNotitle.isShown()) {
				vmcLinBottomHastitle.setVisibility(VISIBLE);
				vmcLinNotitle.setVisibility(GONE);
				handler.sendEmptyMessageDelayed(HIDE_TITLE_BAR, 5000L);
			} else {
				vmcLinBottomHastitle.setVisibility(GONE);
				vmcLinNotitle.setVisibility(VISIBLE);
				handler.removeMessages(HIDE_TITLE_BAR);
			}
		} else {
			vmcLinBottomHastitle.setVisibility(GONE);
			vmcLinNotitle.setVisibility(VISIBLE);
		}

	}

	/**
	 * Requires mediaPlayer to be set. The timeout only affects the play icon; nothing here
	 * schedules a hide.
	 */
	public void showForTimeout(int timeout) {
		updateProgress();
		boolean mediaStatus = mediaPlayer.isPlaying();
		// The play icon shows when mediaPlayer.isPlaying() is true. It also shows when mediaPlayer.isReady() is
		// true, but only for a 1000 ms timeout.
		updatePlayButton(mediaStatus || (mediaPlayer.isReady() && timeout == 1000));
		handler.sendEmptyMessage(SHOW_PROGRESS);
	}

	public void setFramBottomIsShown(boolean enable) {
		if (enable) {
			bottomFrame.setVisibility(VISIBLE);
		} else {
			bottomFrame.setVisibility(GONE);
		}
	}

	/**
	 * Hides the fullscreen back button only in fullscreen; outside fullscreen the call just clears
	 * hasPendingHide.
	 */
	public void hideTemporarily() {
		if (isFullScreen) {
			fullScreenBackButton.setVisibility(INVISIBLE);
		}
		hasPendingHide = false;
	}

	/**
	 * Format string to readable duration string
	 *
	 * @param timeMs time in milliseconds
	 */
	private String formatTime(int timeMs) {
		// Integer division drops the milliseconds: 3725000 ms gives 1:02:05 and 65000 ms gives
		// 01:05; hours appear only when nonzero.
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		// Without this reset each result would include every earlier formatted time.
		formatBuilder.setLength(0);
		return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
				: formatter.format("%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * Update progress bar according to current time The progress bar will change
	 * along time goes
	 *
	 * @return the current position, or 0 when nothing was updated
	 */
	private int updateProgress() {
		// During a drag this leaves the labels alone, so the time set by onProgressChanged is not
		// overwritten.
		if (mediaPlayer == null || isSeeking) {
			return 0;
		}
		int position = mediaPlayer.getCurrentPosition();
		int duration = mediaPlayer.getDuration();
		if (progressBar != null) {
			if (duration > 0) {

				// Scaled to the 0..1000 range, so 45000 ms of 180000 ms gives 250; the long
				// literal keeps 1000 * position from overflowing int past 2147483 ms. With
				// duration 0 or less the bars are skipped to avoid dividing by zero, but the time
				// texts still update.
				long pos = 1000L * position / duration;
				progressBar.setProgress((int) pos);
				vmcTimeProgress.setProgressValue(pos);
			}
		}
		if (currentTimeText != null) {
			currentTimeText.setText(formatTime(position));
		}
		if (endTimeText != null) {
			String endTimeStr = formatTime(duration);
			endTimeText.setText(endTimeStr);
		}
		return position;
	}

	/**
	 * Host callbacks for taps and swipes; each call site checks the listener for null first.
	 */
	public interface VideoControllerListener {
		void onSwipeRight();

		void onCommentNumClick();

		void onCommentClick();

		void onReplayClick();

		void onShareClick();

		void onSendComment(String str);

		void onComplainClick();

		void onLikeClick();

		void onAuthorClick();

		void onFollowClick();

		void onMiddlePlayClick();
	}

	/**
	 * Receives the new fullscreen state after each toggle or explicit set.
	 */
	public interface FullScreenListener {
		void onFullScreenChanged(boolean z);
	}

	public interface BackClickListener {
		void onBackClick();
	}

	/**
	 * Returns the volume seek bar, not the playback bar; getmProgress returns that one.
	 */
	public SeekBar getSeekBar() {
		return volumeSeekBar;
	}

	public LinearLayout getLinSeekbar() {
		return seekbarLayout;
	}

	public void setCanLeftScroll(boolean canScroll){
		canLeftScroll = canScroll;
	}

	public void setIsCanRightScroll(boolean canScroll){
		canRightScroll = canScroll;
	}

	/**
	 * Swipes are detected before children see the event: a leftward move over 25 px or rightward
	 * over 20 px, with under 200 px vertical drift, is consumed, so the child under the finger
	 * gets no ACTION_UP and no click. Down at x=300 and up at x=250 is a left swipe that calls
	 * onAuthorClick.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = ev.getX();
			touchDownY = ev.getY();
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			touchUpX = ev.getX();
			touchUpY = ev.getY();
			if (canLeftScroll && touchDownX - touchUpX > 25 && Math.abs(touchUpY - touchDownY) < 200){
				if (playerActionListener != null) {
					playerActionListener.onAuthorClick();
				}
				return true;
			}
			// A right swipe is consumed even when no listener is set, and onSwipeRight needs both
			// the back and action listeners.
			if (canRightScroll && touchUpX - touchDownX > 20 && Math.abs(touchUpY - touchDownY) < 200) {
				if (backClickListener != null && playerActionListener != null) {
					playerActionListener.onSwipeRight();
				}
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}


	public SeekBar getmProgress() {
		return progressBar;
	}

	public TextView getTextVideoAttention() {
		return attentionText;
	}

	/**
	 * Package-private so VideoControllerView$$ViewBinder can assign them; null before
	 * ButterKnife.bind and after unbind.
	 */
	@BindView(R.id.vmc_lin_bottom_hastitle)
	LinearLayout vmcLinBottomHastitle;
	@BindView(R.id.vmc_ll_comment)
	LinearLayout vmcLLComment;
	@BindView(R.id.vmc_text_comment)
	TextView vmcTextComment;
	@BindView(R.id.vmc_img_star)
	ImageView vmcImgStar;
	@BindView(R.id.vmc_text_like_num)
	TextView vmcTextLikeNum;
	@BindView(R.id.vmc_ll_star)
	LinearLayout vmcLlStar;
	@BindView(R.id.vmc_ll_comment_num)
	LinearLayout vmcLlCommentNum;
	@BindView(R.id.vmc_text_comment_num)
	TextView vmcTextCommentNum;
	@BindView(R.id.vmc_text_share_num)
	TextView vmcTextShareNum;
	@BindView(R.id.vmc_ll_bottom_share)
	LinearLayout vmcLlBottomShare;
	@BindView(R.id.vmc_img_bottom_share)
	ImageView vmcImgBottomShare;
	@BindView(R.id.vmc_ll_bottom)
	LinearLayout vmcLlBottom;
	@BindView(R.id.vmc_time_progress)
	TimeProgress vmcTimeProgress;
	@BindView(R.id.vmc_lin_notitle)
	LinearLayout vmcLinNotitle;
	@BindView(R.id.vmc_edt_comment)
	EditText vmcEdtComment;
	@BindView(R.id.vmc_btn_send)
	Button vmcBtnSend;
	@BindView(R.id.vmc_lin_edt)
	FrameLayout vmcLinEdt;
	@BindView(R.id.vmc_text_title)
	TextView vmcTextTitle;

	private void initControllerView(View parent) {

		fullScreenBackButton = (ImageButton) parent.findViewById(R.id.full_screen_back);
		playButton = (ImageButton) parent.findViewById(R.id.play);
		fullScreenButton = (ImageButton) parent.findViewById(R.id.fullscreen);
		progressBar = (SeekBar) parent.findViewById(R.id.media_controller_progress);
		// Both progress views use 0..1000, the scale updateProgress and the seek listener compute
		// with.
		progressBar.setOnSeekBarChangeListener(seekBarListener);
		progressBar.setMax(1000);
		vmcTimeProgress.setProgressRange(0L, 1000L);

		endTimeText = (TextView) parent.findViewById(R.id.end_time);
		currentTimeText = (TextView) parent.findViewById(R.id.time_current);
		bottomFrame = (FrameLayout) parent.findViewById(R.id.vmc_fram_bottom);

		moreImage = (ImageView) parent.findViewById(R.id.vmc_img_more);
		fullScreenLayout = (LinearLayout) parent.findViewById(R.id.vmc_lin_fullscreen);
		playLayout = (LinearLayout) parent.findViewById(R.id.vmc_lin_play);
		topFrame = (FrameLayout) parent.findViewById(R.id.vmc_fram_top);
		allLayout = (RelativeLayout) parent.findViewById(R.id.vmc_rl_all);
		middlePlayFrame = (FrameLayout) parent.findViewById(R.id.vmc_fram_middle_play);
		middlePlayImage = (ImageView) parent.findViewById(R.id.vmc_img_play);
		attentionText = (TextView) parent.findViewById(R.id.vmc_text_attention);
		middleFrame = (FrameLayout) parent.findViewById(R.id.vmc_fram_middle);
		replayImage = (ImageView) parent.findViewById(R.id.vmc_img_replay);
		shareImage = (ImageView) parent.findViewById(R.id.vmc_img_share);
		moreLayout = (RelativeLayout) parent.findViewById(R.id.vmc_rl_more);
		avatarImage = (CircleImageView) parent.findViewById(R.id.vmc_img_avatar);
		nameText = (TextView) parent.findViewById(R.id.vmc_text_name);
		playTimesText = (TextView) parent.findViewById(R.id.vmc_text_play_times);

		topAvatarLayout = (RelativeLayout) parent.findViewById(R.id.vmc_rl_top_hasavatar);
		topNoAvatarLayout = (RelativeLayout) parent.findViewById(R.id.vmc_rl_top_noavatar);
		backLayout = (RelativeLayout) parent.findViewById(R.id.vmc_back);
		guideFrame = (FrameLayout) parent.findViewById(R.id.vmc_fram_guide);
		guideImage = (ImageView) parent.findViewById(R.id.vmc_img_guide);

		seekbarLayout = (LinearLayout) parent.findViewById(R.id.vmc_lin_seekbar);
		volumeSeekBar = (SeekBar) parent.findViewById(R.id.vmc_seekbar);
		audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		// 获取系统最大音量
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 获取当前值
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// 设置进度条最大值
		volumeSeekBar.setMax(maxVolume);
		// 设置进度条当前值
		volumeSeekBar.setProgress(currentVolume);

		// The stored flag is written false as soon as the guide is shown, so the up-down guide
		// appears only while that flag is still true.
		showUpDownGuide = (boolean) PreferenceUtil.get(getContext(), "key_show_up_down", true);
		showLeftGuide = (boolean) PreferenceUtil.get(getContext(), "key_show_left", true);
		if (showUpDownGuide) {
			guideFrame.setVisibility(VISIBLE);
			guideImage.setBackgroundResource(R.mipmap.img_guide_updown);
			PreferenceUtil.put(getContext(), "key_show_up_down", false);
		} else {
			guideFrame.setVisibility(GONE);
		}

		fullScreenBackButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
		moreImage.setOnClickListener(this);
		fullScreenLayout.setOnClickListener(this);
		playLayout.setOnClickListener(this);
		attentionText.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		replayImage.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);

		vmcLLComment.setOnClickListener(this);
		vmcLlStar.setOnClickListener(this);
		vmcLlCommentNum.setOnClickListener(this);
		vmcLlBottomShare.setOnClickListener(this);
		allLayout.setOnClickListener(this);
		vmcBtnSend.setOnClickListener(this);
		middlePlayImage.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		nameText.setOnClickListener(this);
		playTimesText.setOnClickListener(this);
		guideImage.setOnClickListener(this);
		// Any editor action, such as the keyboard's send key, submits the text and returns true so
		// the action is treated as handled.
		vmcEdtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (playerActionListener != null) {
					playerActionListener.onSendComment(AppInfoUtil.getText(vmcEdtComment));
					vmcBtnSend.setEnabled(false);
				}
				return true;
			}
		});
		vmcEdtComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Enables sending only while the field has at least one character; whitespace
				// counts.
				if (s.length() > 0) {
					updateSendButton(true);
				} else {
					updateSendButton(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}


}
