/*
 * Lets the user preview a video, set its title and cover, then keep it as a draft or queue it for
 * upload. initData copies the launch extras into fields that initView, saveDraft and publishVideo
 * read later. The MediaPlayer gets its source only once the SurfaceView's surface exists, and a
 * background thread sends ticks to a main-thread Handler that moves the seek bar. Publishing is
 * staged: onPublishClick checks the title and sends request 35, onResponse opens the category
 * overlay, onClassifyNext chooses by network type, and publishVideo records the pending upload,
 * drops the matching draft and hands the job to YPApp.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.utils.MediaGalleryUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.helper.DateUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.FileUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.HttpRequest.HttpCallback;
import com.lanmerio.ypnetmodule.util.Md5Utils;
import com.lanmerio.ypcommondefinemodule.model.DraftModel;
import com.lanmerio.ypcommondefinemodule.model.IsUploadLimitModel;
import com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel;
import com.lanmerio.veltezo.view.dialog.ExitEditVideoDialog;
import com.lanmerio.veltezo.view.dialog.NoNetWorkDialog;
import com.lanmerio.veltezo.view.dialog.PublishFrequentlyDialog;
import com.lanmerio.veltezo.view.dialog.UploadVideoWarnDialog;
import com.lanmerio.veltezo.widgets.ChooseClassifyView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 编辑视频页面
 * 
 */
public class EditorActivity extends BaseFragment implements View.OnClickListener,
		HttpCallback {
	private static final String TAG = EditorActivity.class.getSimpleName();
	/**
	 * Passed as the request code when SetCoverActivity is opened; onActivityResult reads the new
	 * cover URL when the returned result code equals this value.
	 */
	public static final int REQUEST_CODE_SET_COVER = 100;// 封面页

	// 动画实现的移动布局的时间
	private static final int ANIMATION_DURATION = 200;

	/**
	 * The only message code the progress handler acts on; the progress thread sends one roughly
	 * every 10 ms.
	 */
	private static final int MSG_UPDATE_PROGRESS = 1;

	/**
	 * Mirrors the JSON list stored under key_user_draft_list, newest first because saves insert at
	 * index 0; it is written back to preferences in full after each change.
	 */
	private List<DraftModel> draftList;// 用户草稿列表
	/**
	 * publishVideo replaces this with the stored upload list before appending, so earlier pending
	 * uploads are kept.
	 */
	private List<UnfinishVideoUploadModel> unfinishedUploads;

	/**
	 * Path of the video being edited; it also identifies a draft, since saveDraft and publishVideo
	 * match drafts by file path.
	 */
	private String videoPath;
	private MediaPlayer mediaPlayer;
	private int savedPosition = 0;

	/** 视频来源：草稿 / 录制 / 选择 */
	private boolean isFromDraft, isFromRecord, isFromChoose;

	private ProgressThread progressThread;
	/**
	 * Guards progressThread.start(): a Thread can be started only once, and a second start would
	 * throw IllegalThreadStateException when play is pressed again.
	 */
	private boolean progressThreadStarted = false;
	private Bundle extras;
	/**
	 * Local cover file, used for display and upload only when imgUrl is empty.
	 */
	private String coverPath;// 封面路径
	/**
	 * Remote cover URL; it takes priority over coverPath and is replaced when SetCoverActivity
	 * returns a non-empty one.
	 */
	private String imgUrl;
	private String title;
	private int screenWidth;
	/** 屏幕方向 */
	private int recordRotate = 0;
	/**
	 * False means width and height extras size the preview. True keeps the layout's own size, or a
	 * 640:360 box when recordRotate is non-zero.
	 */
	private boolean isOriginal = true;
	/**
	 * Read from extras only when isOriginal is false, defaulting to 1280 by 720. Otherwise they
	 * stay 0, but they are still passed to SetCoverActivity and stored in drafts.
	 */
	private int videoWidth;
	private int videoHeight;

	/**
	 * Shows the title. Clicking it opens the edit panel, and the panel's text is copied back here
	 * when editing ends.
	 */
	@BindView(R.id.aeditor_edt_introduce)
	TextView aeditorTextIntroduce;
	@BindView(R.id.aeditor_text_page)
	TextView aeditorTextPage;
	@BindView(R.id.aeditor_text_save)
	TextView aeditorTextSave;
	@BindView(R.id.aeditor_text_publish)
	TextView aeditorTextPublish;
	/**
	 * Bottom action bar with save and publish. It is hidden while playing or editing and slides
	 * back in when playback stops.
	 */
	@BindView(R.id.aeditor_rl_bottom)
	RelativeLayout aeditorLlBottom;
	@BindView(R.id.aeditor_seekbar)
	SeekBar aeditorSeekbar;
	@BindView(R.id.aeditor_surface_view)
	SurfaceView aeditorSurfaceView;
	@BindView(R.id.activity_editor)
	RelativeLayout activityEditor;
	@BindView(R.id.aeditor_img_play)
	ImageView aeditorImgPlay;
	@BindView(R.id.aeditor_img_splay)
	ImageView aeditorImgSplay;
	@BindView(R.id.aeditor_text_play_time)
	TextView aeditorTextPlayTime;
	@BindView(R.id.aeditor_text_total_time)
	TextView aeditorTextTotalTime;
	@BindView(R.id.aeditor_ll_seekbar)
	LinearLayout aeditorLlSeekbar;
	@BindView(R.id.aeditor_ll_surfaceview)
	RelativeLayout aeditorLlSurfaceview;
	@BindView(R.id.aeditor_edt_comment)
	EditText aeditorEdtComment;
	@BindView(R.id.aeditor_btn_send)
	Button aeditorBtnSend;
	@BindView(R.id.aeditor_lin_edt)
	LinearLayout aeditorLinEdt;
	@BindView(R.id.aeditor_rl_all)
	RelativeLayout aeditorRlAll;
	@BindView(R.id.aeditor_lin_splay)
	LinearLayout aeditorLinSplay;
	@BindView(R.id.aeditor_img_cover)
	ImageView aeditorImgCover;
	@BindView(R.id.aeditor_img_cancel)
	ImageView aeditorImgCancel;

	/**
	 * Its selected state acts as a checkbox: if selected at publish time, the video is copied to
	 * the gallery.
	 */
	@BindView(R.id.img_save_video_to_local)
	ImageView imgSaveVideoToLocal;

	/**
	 * Guide overlay, shown until the user taps it once.
	 */
	@BindView(R.id.aeditor_img_guide)
	ImageView aeditorImgGuide;

	@Override
	public int getLayoutId() {
		return R.layout.activity_editor;
	}

	/**
	 * Fills the fields the rest of the screen reads. Without intent extras every field keeps its
	 * default, so videoPath stays null.
	 */
	@Override
	public void initData() {
		draftList = new ArrayList<>();
		unfinishedUploads = new ArrayList<>();
		screenWidth = ScreenUtils.getScreenWidth(this);
		// Drafts persist as one JSON string; an empty value leaves draftList as the empty list
		// created above.
		String d = (String) PreferenceUtil.get(this,
				"key_user_draft_list", "");
		if (!TextUtils.isEmpty(d)) {
			draftList = JsonUtils.parseArray(d, DraftModel.class);
		}
		// The player is created here but gets its data source only in
		// SurfaceCallback.surfaceCreated.
		mediaPlayer = new MediaPlayer();
		progressThread = new ProgressThread();
		if (getIntent() != null)
			if (getIntent().getExtras() != null) {
				extras = getIntent().getExtras();
				recordRotate = extras.getInt("key_record_rotate");
				videoPath = extras.getString("key_video_path");
				coverPath = extras.getString("key_video_cover_path");
				imgUrl = extras.getString("key_img_url");
				category = extras.getString("key_category");
				title = extras.getString("key_video_title");
				isFromDraft = extras.getBoolean("key_is_from_draft", false);
				isFromRecord = extras.getBoolean("key_is_from_record", false);
				isFromChoose = extras.getBoolean("key_is_from_choose", false);
				isOriginal = extras.getBoolean("key_is_original", true);
				// Explicit dimensions are read only for non-original videos, with 1280 by 720 used
				// when the extras lack them.
				if(!isOriginal){
					videoWidth = extras.getInt("key_video_width", 1280);
					videoHeight = extras.getInt("key_video_height", 720);
				}
				videoCutMd5 = extras.getString("key_video_cut_md5");
				videoMd5 = extras.getString("key_video_md5");
				duration = extras.getLong("key_video_duration");
				// Missing hashes are filled in. The whole-file hash is computed from videoPath,
				// and the cut hash then defaults to it, so an uncut video carries the same value
				// in both.
				if (TextUtils.isEmpty(videoMd5)) {
					videoMd5 = Md5Utils.getFileMd5(videoPath);
				}
				if (TextUtils.isEmpty(videoCutMd5)) {
					videoCutMd5 = videoMd5;
				}
			}
	}

	@Override
	public void initView() {
		// The flag defaults to true, so the overlay shows on first launch; tapping it stores false
		// and it is not shown again.
		boolean doShowEditorGuide = (Boolean) PreferenceUtil.get(EditorActivity.this, "key_show_editor_guide", true);
		if(doShowEditorGuide) {
			aeditorImgGuide.setVisibility(View.VISIBLE);
			aeditorImgGuide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferenceUtil.put(EditorActivity.this, "key_show_editor_guide", false);
					aeditorImgGuide.setVisibility(View.GONE);
				}
			});
		}
		
		// A passed title fills the field. Otherwise a stored placeholder, if present, only becomes
		// the hint.
		if (!TextUtils.isEmpty(title)) {
			aeditorTextIntroduce.setText(title);
		} else {// 标题占位符
			String titlePlaceHodler = (String) PreferenceUtil.get(this, "key_edit_title_placehodler", "");
			if(!TextUtils.isEmpty(titlePlaceHodler)) {
				aeditorTextIntroduce.setHint(titlePlaceHodler);
			}
		}
		aeditorImgPlay.setVisibility(View.VISIBLE);
		aeditorLlBottom.setVisibility(View.VISIBLE);
		aeditorSurfaceView.getHolder().setType(3);// 设置Surface不维护自己的缓冲区
		if(isOriginal) {
			// Rotated original recordings get a full-width 640:360 box for both the cover and the
			// surface container. With a 1080-pixel screen the height is 1080*360/640 = 607 after
			// integer division.
			if (recordRotate != 0) {
				aeditorImgCover.getLayoutParams().width = screenWidth;
				aeditorImgCover.getLayoutParams().height = screenWidth * 360
						/ 640;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				lp.width = screenWidth;
				lp.height = screenWidth * 360 / 640;
				aeditorLlSurfaceview.setLayoutParams(lp);
			}
		} else {
			// The computed width (size[0]) and height (size[1]) go to both the surface and the
			// cover, so the cover spans the same area as the video.
			int[] size = getDisplaySize(videoWidth, videoHeight);
			aeditorSurfaceView.getLayoutParams().width = size[0];
			aeditorSurfaceView.getLayoutParams().height = size[1];
			aeditorImgCover.getLayoutParams().width = size[0];
			aeditorImgCover.getLayoutParams().height = size[1];
		}
		
		// Cover choice: the remote URL wins, else the local file. If the local file does not
		// exist, the view is made visible but no image is set here.
		if (!TextUtils.isEmpty(imgUrl)) {
			aeditorImgCover.setVisibility(View.VISIBLE);
			ImageLoader2.load(this, imgUrl, aeditorImgCover);
		} else if (!TextUtils.isEmpty(coverPath)) {
			aeditorImgCover.setVisibility(View.VISIBLE);
			File coverFile = new File(coverPath);
			if(coverFile.exists()) {
				aeditorImgCover.setImageURI(Uri.fromFile(coverFile));// 直接加载本地文件
			}
		}
		// Registering this callback is what later prepares the player, once the surface is
		// created.
		aeditorSurfaceView.getHolder().addCallback(new SurfaceCallback());
		// Saving to the gallery is preselected only for videos that came from recording.
		if(isFromRecord) {
			imgSaveVideoToLocal.setSelected(true);
		} else {
			imgSaveVideoToLocal.setSelected(false);
		}
	}

	/**
	 * Back never closes the screen directly: it goes to showExitDialog, and returning true
	 * consumes the event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 弹出退出窗口
	 */
	private void showExitDialog() {
		// An open category overlay is closed first and no dialog is shown, so back steps out one
		// level at a time.
		if(classifyView != null) {
			activityEditor.removeView(classifyView);
			classifyView = null;
			return;
		}
		ExitEditVideoDialog exitDialog = new ExitEditVideoDialog(this, null);
		exitDialog.setOnExitListener(new ExitEditVideoDialog.OnExitListener() {

			@Override
			public void onDiscard() {// 不保存
				// Discarding deletes the video file unless it came from a draft, whose stored
				// entry still points at that file.
				if (!isFromDraft) {
					FileUtils.deleteFile(videoPath);
				}
				EditorActivity.this.finish();
			}

			@Override
			public void onSave() {// 保存
				// saveDraft also leaves the screen itself.
				saveDraft();
			}
		});
		exitDialog.show();
	}

	/**
	 * Loads videoPath synchronously, sets the seek bar maximum to the duration in milliseconds and
	 * shows that total. Calling start then pause leaves the player paused at the beginning, ready
	 * for the play button. Any exception is only logged, leaving the player in whatever state it
	 * had reached.
	 */
	private void preparePlayer() {
		try {
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.prepare();
			aeditorSeekbar.setMax(mediaPlayer.getDuration());
			aeditorTextTotalTime.setText(DateUtils
					.formatDuration(new Date(mediaPlayer.getDuration())));

			mediaPlayer.start();
			mediaPlayer.pause();
		} catch (Exception e) {
			LogUtils.log(TAG, "play exception:" + e.toString());
		}
	}

	@Override
	public void initPresenter() {

	}

	@Override
	public void initListener() {
		aeditorImgCancel.setOnClickListener(this);
		aeditorSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			/** 当进度发生变化时，回调此方法 progress进度值 fromUser true 由用户改变 false 由其他代码改变 */
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Seeking only while paused stops the handler's setProgress calls during playback
				// from seeking the player. Every change, whether from the user or the handler,
				// updates the elapsed-time label.
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.seekTo(progress);
				}
				aeditorTextPlayTime.setText(DateUtils.formatDuration(new Date(progress)));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Touching the bar pauses first, so the drags that follow go through the seek
				// branch above.
				mediaPlayer.pause();
				setPlayIcon(false);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			/** 播放完毕时回调此方法 */
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Playback loops: at the end the player rewinds and starts again.
				mp.seekTo(0);
				mp.start();
			}
		});
		aeditorTextPage.setOnClickListener(this);
		aeditorImgPlay.setOnClickListener(this);
		aeditorSurfaceView.setOnClickListener(this);
		aeditorImgSplay.setOnClickListener(this);
		aeditorTextPublish.setOnClickListener(this);
		aeditorTextIntroduce.setOnClickListener(this);
		aeditorRlAll.setOnClickListener(this);
		aeditorBtnSend.setOnClickListener(this);
		aeditorLinSplay.setOnClickListener(this);
		aeditorTextSave.setOnClickListener(this);
		aeditorEdtComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Warns only when the length becomes exactly 100; this listener does not trim
				// longer text.
				if (s.length() == 100) {
					ToastUtils.show(EditorActivity.this, "最多只能输入100个字",
							ToastUtils.ToastType.WARNING);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		imgSaveVideoToLocal.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Routes each registered widget; the send button and the overlay both close the edit
		// panel.
		switch (view.getId()) {
		// Tapping the video stops the preview and returns to the cover view.
		case R.id.aeditor_surface_view:
			stopPlayback();
			break;
		case R.id.aeditor_img_play:
			startPlayback();
			break;
		case R.id.aeditor_img_cancel:
			showExitDialog();
			break;
		case R.id.aeditor_edt_introduce:
			onIntroduceClick();
			break;
		case R.id.aeditor_text_page:
			// SetCoverActivity gets the same source and size data used here; width and height are
			// 0 for original videos.
			Bundle setCoverBundle = new Bundle();
			setCoverBundle.putInt("key_record_rotate", recordRotate);
			setCoverBundle.putString("key_video_path", videoPath);
			setCoverBundle.putBoolean("key_is_original", isOriginal);
			
			setCoverBundle.putInt("key_video_width", videoWidth);
			setCoverBundle.putInt("key_video_height", videoHeight);
			
			openActivityForResult(SetCoverActivity.class, REQUEST_CODE_SET_COVER,
					setCoverBundle);
			break;
		case R.id.img_save_video_to_local:// 同步到本地
			imgSaveVideoToLocal.setSelected(!imgSaveVideoToLocal.isSelected());
			break;
		case R.id.aeditor_text_save:
			saveDraft();
			break;
		case R.id.aeditor_text_publish:
			// Publishing needs a connection; without one a dialog is shown and nothing else
			// happens.
			if (!NetworkUtils.isConnected(this)) {
				NoNetWorkDialog noNetWorkDialog = new NoNetWorkDialog(this);
				noNetWorkDialog.show();
				return;
			}
			onPublishClick();
			break;
		case R.id.aeditor_lin_splay:
		case R.id.aeditor_img_splay:
			togglePlayback();
			break;
		case R.id.aeditor_btn_send:
			setEditMode(false);
			break;
		case R.id.aeditor_rl_all:
			setEditMode(false);
			break;
		}
	}

	/**
	 * Reads the title from the displayed field at save time. A draft with the same videoPath is
	 * removed and a fresh record put at the front; otherwise a new record is put at the front. For
	 * example, drafts [A(p1), B(p2)] and saving p2 gives [new p2, A]. Either way the whole list is
	 * written back as JSON.
	 */
	private void saveDraft() {
		title = aeditorTextIntroduce.getText().toString();
		DraftModel draftModel;
		boolean alreadyExist = false;
		// 判断草稿是否重复保存
		if (!draftList.isEmpty() && draftList.size() > 0) {
			for (int i = 0; i < draftList.size(); i++) {
				// Only the first match is replaced and the loop then breaks, so the index shift
				// caused by remove never affects iteration.
				if (videoPath.equals(draftList.get(i).getFilePath())) {
					alreadyExist = true;
					draftList.remove(i);
					draftModel = new DraftModel();
					draftModel.setCoverPath(coverPath);
					draftModel.setCoverUrl(imgUrl);
					draftModel.setFilePath(videoPath);
					// The duration text comes from the player, so saving must happen before
					// onDestroy releases it.
					draftModel.setVideoTime(DateUtils.formatDuration(new Date(mediaPlayer
							.getDuration())));
					draftModel.setTime(DateUtils.formatDateTime(new Date(System
							.currentTimeMillis())));
					draftModel.setTitle(title);
					draftModel.setCategory(category);
					draftModel.setRecordRotate(recordRotate);
					draftModel.setOriginal(isOriginal);
					draftModel.setWidth(videoWidth);
					draftModel.setHeight(videoHeight);
					draftModel.setVideoCutMd5(videoCutMd5);
					draftModel.setVideoMd5(videoMd5);
					draftModel.setDuration(duration);
					draftList.add(0, draftModel);
					PreferenceUtil.put(this,
							"key_user_draft_list",
							JsonUtils.toJson(draftList));
					break;
				}
			}
		}

		// Runs when no draft shares this path, including when the list is empty.
		if (!alreadyExist) {
			draftModel = new DraftModel();
			draftModel.setCoverPath(coverPath);
			draftModel.setCoverUrl(imgUrl);
			draftModel.setFilePath(videoPath);
			draftModel.setVideoTime(DateUtils.formatDuration(new Date(mediaPlayer
					.getDuration())));
			draftModel.setTime(DateUtils.formatDateTime(new Date(System
					.currentTimeMillis())));
			draftModel.setTitle(title);
			draftModel.setCategory(category);
			draftModel.setRecordRotate(recordRotate);
			draftModel.setOriginal(isOriginal);
			draftModel.setWidth(videoWidth);
			draftModel.setHeight(videoHeight);
			draftModel.setVideoCutMd5(videoCutMd5);
			draftModel.setVideoMd5(videoMd5);
			draftModel.setDuration(duration);
			draftList.add(0, draftModel);
			PreferenceUtil.put(this,
					"key_user_draft_list",
					JsonUtils.toJson(draftList));
		}

		ToastUtils.show(this, "已保存到草稿箱", ToastUtils.ToastType.SUCCESS);
		// Non-original videos leave through exitEditor; others just finish.
		if(!isOriginal) {
			exitEditor();
		} else {
			finish();
		}
	}

	/**
	 * 介绍点击
	 */
	private void onIntroduceClick() {
		setEditMode(true);
	}

	/**
	 * true shows the edit panel and the full-screen overlay, hides the bottom bar and opens the
	 * keyboard. false reverses that and copies the edit text into the title field.
	 */
	protected void setEditMode(boolean editMode) {
		aeditorLinEdt.setVisibility(editMode ? View.VISIBLE : View.GONE);
		aeditorLlBottom.setVisibility(editMode ? View.GONE
				: View.VISIBLE);
		aeditorRlAll.setVisibility(editMode ? View.VISIBLE : View.GONE);
		if (editMode) {
			ScreenUtils.showSoftInput(aeditorEdtComment.getContext());
			aeditorEdtComment.requestFocus();
		} else {
			// An empty edit field clears the title and sets a fixed hint instead of keeping the
			// previous title.
			if (!TextUtils.isEmpty(FileUtils.getText(aeditorEdtComment))) {
				aeditorTextIntroduce.setText(FileUtils.getText(aeditorEdtComment));
			} else {
				aeditorTextIntroduce.setText("");
				aeditorTextIntroduce.setHint("输入一个好的标题,会有更多收益");
			}
			ScreenUtils.hideSoftInput(this, aeditorEdtComment);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-empty returned URL replaces the displayed cover.
		if (resultCode == REQUEST_CODE_SET_COVER) {
			imgUrl = data.getExtras().getString("key_img_url");
			if(!TextUtils.isEmpty(imgUrl)) {
				aeditorImgCover.setVisibility(View.VISIBLE);
				ImageLoader2.load(this, imgUrl, aeditorImgCover);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 文件上传
	 */
	private void publishVideo() {
		// The stored pending-upload list is reloaded, the new record appended and the list saved
		// back, so the record outlives this screen.
		unfinishedUploads = FileUtils.getUploadList(this,
				uploadListKey);
		UnfinishVideoUploadModel upv = new UnfinishVideoUploadModel();
		upv.setFilePath(videoPath);
		upv.setVideoTime(DateUtils.formatDuration(new Date(mediaPlayer
				.getDuration())));
		upv.setUploadTime(String.valueOf(System.currentTimeMillis()));
		upv.setTitle(title);
		upv.setCoverUrl(imgUrl);
		upv.setCategory(category);
		upv.setVideoMd5(videoMd5);
		upv.setVideoCutMd5(videoCutMd5);
		upv.setStatus("待上传");
		unfinishedUploads.add(upv);
		FileUtils.saveUploadList(this,
				uploadListKey, unfinishedUploads);

		// Once publishing starts, the draft for this file is removed and the list persisted.
		for (int i = 0; i < draftList.size(); i++) {
			if (videoPath.equals(draftList.get(i).getFilePath())) {
				draftList.remove(i);
				PreferenceUtil.put(this,
						"key_user_draft_list",
						JsonUtils.toJson(draftList));
				break;
			}
		}

		// The cover passed on is the remote URL if present, otherwise the local cover path.
		YPApp.getInstance().addUploadTask(
				this,
				videoPath,
				title,
				!TextUtils.isEmpty(imgUrl) ? imgUrl : coverPath, isOriginal, videoMd5,
				videoCutMd5, category, DateUtils.formatDuration(new Date(mediaPlayer.getDuration())));
		dismissClassifyView();
		// Videos that came from recording or choosing leave through exitEditor; drafts just
		// finish.
		if (isFromChoose || isFromRecord) {
			exitEditor();
		} else {
			finish();
		}
	}

	private boolean uploadLimited = false;

	/**
	 * 是否达到上传限制
	 */
	private void checkUploadLimit() {
		// Request 35 reports the publish limit, and the reply arrives in onResponse under the same
		// code. is_original is 1 only for recorded videos, independent of isOriginal.
		HttpRequest.request(this, 35,
				RequestParams.create().put("token", NetworkUtils.getToken(this))
						.put("is_original", isFromRecord ? 1 : 0).build(), this, true);
	}

	private void togglePlayback() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			setPlayIcon(false);
		} else {
			mediaPlayer.start();
			setPlayIcon(true);
		}
	}

	/**
	 * The argument is true while playing, which shows the pause drawable; false shows the play
	 * drawable.
	 */
	public void setPlayIcon(boolean isPause) {
		if (isPause) {
			aeditorImgSplay
					.setBackgroundResource(R.drawable.selector_video_preview_pause);
		} else {
			aeditorImgSplay
					.setBackgroundResource(R.drawable.selector_video_preview_play);
		}
	}

	/**
	 * Switches from cover view to playing view: hides the large play icon and the cover, slides
	 * the bottom bar out and shows the seek row.
	 */
	private void startPlayback() {
		aeditorImgPlay.setVisibility(View.GONE);
		aeditorImgCover.setVisibility(View.GONE);
		aeditorLlBottom.startAnimation(createSlideOutAnimation());
		aeditorLlSeekbar.setVisibility(View.VISIBLE);
		aeditorLlBottom.setVisibility(View.GONE);
		setPlayIcon(true);
		mediaPlayer.start();

		// The progress thread starts on first play only and runs until onDestroy.
		if (!progressThreadStarted) {
			progressThread.start();
			progressThreadStarted = true;
		}
	}

	private void stopPlayback() {
		// When playing, the player is paused and rewound, and the cover and bottom bar return with
		// a slide-in. When already paused, only the controls are restored, leaving the cover
		// hidden and the position unchanged.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			mediaPlayer.seekTo(0);
			aeditorImgPlay.setVisibility(View.VISIBLE);
			aeditorImgCover.setVisibility(View.VISIBLE);
			aeditorLlSeekbar.setVisibility(View.GONE);
			aeditorLlBottom.startAnimation(createSlideInAnimation());
			aeditorLlBottom.setVisibility(View.VISIBLE);
		} else {
			aeditorImgPlay.setVisibility(View.VISIBLE);
			aeditorLlSeekbar.setVisibility(View.GONE);
			aeditorLlBottom.setVisibility(View.VISIBLE);
		}
	}

	private final class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The display is set before preparing so frames reach this surface; preparePlayer runs
			// on every surface creation.
			mediaPlayer.setDisplay(aeditorSurfaceView.getHolder());
			preparePlayer();
			mediaPlayer.seekTo(0);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// stop moves the player to the stopped state, from which it must be prepared again
			// before start works.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				savedPosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
			}
		}
	}

	@Override
	protected void releaseResources() {

	}

	@Override
	protected void onDestroy() {
		// Stops and releases the player, then nulls the field so the handler's null check ignores
		// ticks still queued. The interrupt then ends the progress thread.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		progressThread.interrupt();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Leaving the screen while playing returns to the cover view, with the player paused and
		// rewound.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			mediaPlayer.seekTo(0);
			aeditorImgPlay.setVisibility(View.VISIBLE);
			aeditorImgCover.setVisibility(View.VISIBLE);
			aeditorLlSeekbar.setVisibility(View.GONE);
			aeditorLlBottom.startAnimation(createSlideInAnimation());
			aeditorLlBottom.setVisibility(View.VISIBLE);
		}
		super.onPause();
	}

	class ProgressThread extends Thread {

		@Override
		public void run() {
			// Loops until interrupted. An interrupt during sleep exits through the catch. One
			// arriving between sleeps leaves the interrupt flag set, so the next sleep throws at
			// once.
			while (true) {
				Message msg = new Message();
				msg.what = MSG_UPDATE_PROGRESS;
				progressHandler.sendMessage(msg);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					break;
				}
			}
		}

	}

	/**
	 * Created on the thread that constructs the activity, so ticks from the progress thread are
	 * handled on the main thread, where the seek bar may be updated.
	 */
	Handler progressHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_PROGRESS:
				// Progress moves only while playing. setProgress then fires onProgressChanged,
				// which updates the time label without seeking.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					aeditorSeekbar.setProgress(mediaPlayer
							.getCurrentPosition());
				}
				break;
			}
		}
	};

	/**
	 * Slides the view up from one own height below into place over ANIMATION_DURATION
	 * milliseconds.
	 */
	private Animation createSlideInAnimation() {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(ANIMATION_DURATION);
		return animation;
	}

	/**
	 * Slides the view from its place down by its own height, the reverse of the slide-in.
	 */
	private Animation createSlideOutAnimation() {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setDuration(ANIMATION_DURATION);
		return animation;
	}

	@Override
	public void onResponse(boolean isSuccess, int responseCode, int requestCode,
			String msg, Object data) {
		// Handles only request 35, and only a successful reply with response code 0; other replies
		// leave the screen unchanged.
		if (requestCode == 35) {// 检测发表频率
			if (isSuccess && responseCode == 0) {
				IsUploadLimitModel ism = (IsUploadLimitModel) data;
				// up equal to 1 means the limit is reached: a non-cancellable dialog shows the
				// server's message. Otherwise the category overlay opens.
				uploadLimited = ism.getUp() == 1;
				String msgTip = ism.getMessage();
				if (uploadLimited) {
					PublishFrequentlyDialog pdf = new PublishFrequentlyDialog(
							this);
					pdf.setCancelEnabled(false);
					pdf.setMessage(msgTip);
					pdf.show();
				} else {// 没有达到上传限制去选择分类
					showClassifyView();
				}
			}
		}
	}

	/**
	 * Starts empty. initData overwrites it with the extra, which is null when that key is absent,
	 * and onClassifyNext sets the chosen category.
	 */
	private String category = "";
	
	private String videoCutMd5;
	private String videoMd5;
	private long duration;

	private void onPublishClick() {
		// The title is read from the field on each attempt; an empty one stops publishing with a
		// warning.
		title = aeditorTextIntroduce.getText().toString();
		if (TextUtils.isEmpty(title)) {
			ToastUtils.show(this, "视频描述不能为空", ToastUtils.ToastType.WARNING);
			return;
		}

		if (!FileUtils.checkBeforePublish(this))
			return;

		//同步到本地
		if(imgSaveVideoToLocal.isSelected()) {
			// The gallery copy is made before the limit check, so it happens even if the server
			// then reports the limit.
			MediaGalleryUtils.saveVideoToGallery(this, videoPath);
		}
		
		checkUploadLimit();// 检测是否达到上传限制
	}
	
	/**分类选择控制器*/
	private ChooseClassifyView classifyView;
	
	/**
	 * 打开分类选择界面
	 */
	public void showClassifyView() {
		// Any existing overlay is removed first, so at most one is attached. The -1 by -1 layout
		// params make it fill the root layout.
		dismissClassifyView();
		classifyView = new ChooseClassifyView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
		classifyView.setLayoutParams(lp);
		activityEditor.addView(classifyView);
	}
	
	/**关闭分类选择*/
	public void dismissClassifyView() {
		if(classifyView != null) {
			activityEditor.removeView(classifyView);
			classifyView = null;
		}
	}

	/**
	 * 分类页点击发表
	 *@param category 分类
	 **/
	public void onClassifyNext(String category) {
		LogUtils.log("jdoe", "dealClassifyNext" + category);
		// Keeps the chosen category for publishVideo. Off wifi, a warning dialog appears and
		// publishing happens only if the user continues; on wifi it starts directly.
		this.category = category;
		// 是否在wifi环境下上传
		if (!"wifi".equals(NetworkUtils
				.getNetworkType(this))) {
			UploadVideoWarnDialog dialog = new UploadVideoWarnDialog(
					EditorActivity.this);
			dialog.setOnContinueListener(new UploadVideoWarnDialog.OnContinueListener() {

				@Override
				public void onContinue() {
					publishVideo();
				}
			});// 点击“继续上传”回调
			dialog.show();
		} else {
			publishVideo();
		}
	}
	
	@Override
	public void onBack(View view) {
		// Like the back key, closes an open category overlay first and otherwise defers to the
		// base handling.
		if(classifyView != null) {
			activityEditor.removeView(classifyView);
			classifyView = null;
			return;
		}
		super.onBack(view);
	}
	
}
