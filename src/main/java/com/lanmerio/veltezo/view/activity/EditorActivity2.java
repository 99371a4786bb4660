/*
 * Runs the video editing screen: it reads a project and a video from the launching intent,
 * previews them through the editor's player on a SurfaceView, applies filter and music effects,
 * and then saves a draft or publishes. Both save and publish pass through composeVideo, which uses
 * the source file as is when no effect is on and otherwise composes to composeOutputPath while
 * handler messages watch for stalls at 0, 99 and 100 percent. requestThumbnail then makes sure a
 * cover exists, and PrepareTask computes MD5 values and routes either to saveDraft or, for
 * publish, to the category overlay, whose choice leads to the cover upload and finishUpload.
 * Publishing from a draft first asks the server for upload limits. Fields such as exportPath,
 * coverPath, imgUrl and the MD5 strings are written by earlier steps and read by later ones.
 */
package com.lanmerio.veltezo.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aliyun.common.utils.FileUtils;
import com.aliyun.common.utils.ToastUtil;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.AliyunIPlayer;
import com.aliyun.qupai.editor.AliyunIThumbnailFetcher;
import com.aliyun.qupai.editor.OnComposeCallback;
import com.aliyun.qupai.editor.OnPlayCallback;
import com.aliyun.qupai.editor.OnPreparedListener;
import com.aliyun.qupai.editor.impl.AliyunEditorFactory;
import com.aliyun.struct.common.AliyunVideoParam;
import com.aliyun.struct.common.VideoDisplayMode;
import com.aliyun.struct.effect.EffectBean;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.AppConfig;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.veltezo.manager.ImageUploader;
import com.lanmerio.veltezo.main.api.VideoMusicApi;
import com.lanmerio.ypcommondefinemodule.model.CategoriesModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.veltezo.event.user.CustomMobclickAgent;
import com.lanmerio.ypbasemodule.task.BaseAsyncTask;
import com.lanmerio.ypcommondefinemodule.model.DraftModel;
import com.lanmerio.veltezo.model.EffectInfo;
import com.lanmerio.ypcommondefinemodule.model.ExitEditVideoDialogModel;
import com.lanmerio.ypcommondefinemodule.model.IsUploadLimitModel;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.DateUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.veltezo.utils.FileCheckUtils;
import com.lanmerio.veltezo.utils.ImageSaver;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.veltezo.utils.MediaGalleryUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypnetmodule.util.Md5Utils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.veltezo.view.dialog.BindPhoneTipsDialog;
import com.lanmerio.veltezo.view.dialog.ExitEditVideoDialog;
import com.lanmerio.veltezo.view.dialog.ImportVideoProgressDialog;
import com.lanmerio.ypbasemodule.dialog.LoadingDialog;
import com.lanmerio.veltezo.view.dialog.NeedRealNameDialog;
import com.lanmerio.veltezo.view.dialog.NeedRealNameIngDialog;
import com.lanmerio.veltezo.view.dialog.NoNetWorkDialog;
import com.lanmerio.veltezo.view.dialog.PublishFrequentlyDialog;
import com.lanmerio.veltezo.view.dialog.UploadVideoWarnDialog;
import com.lanmerio.veltezo.widgets.ChooseClassifyView;
import com.lanmerio.veltezo.widgets.editVideo.EditUIGroup;
import com.lanmerio.veltezo.widgets.editVideo.EffectType;
import com.lanmerio.veltezo.widgets.editVideo.OnEffectChangeListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for every bound view, the HTTP callback for the upload-limit request
 * (id 35), and the effect listener for the EditUIGroup panel.
 */
public class EditorActivity2 extends BaseActivity implements View.OnClickListener, HttpRequest.HttpCallback, OnEffectChangeListener {


    /**
     * Used as the request code when SetCoverActivity is opened; onActivityResult matches the cover
     * reply by comparing the result code with this value.
     */
    public static final int REQUEST_COVER = 100;
    /**
     * Compared case-insensitively with Build.MANUFACTURER to set isSamsung, which gates the
     * SurfaceView visibility handling in onResume and onPause.
     */
    public static final String SAMSUNG_MANUFACTURER = "samsung";
    private static final int ANIM_DURATION = 200;
    /**
     * The three timeout codes are posted COMPOSE_STALL_MS after their timers start; when one
     * fires, the handler re-checks composeProgress and fails the composition only if progress is
     * still stuck at that value.
     */
    private static final short MSG_TIMEOUT_AT_0         = 4; // 0% timeout
    private static final short MSG_TIMEOUT_AT_99        = 5; // 99% timeout
    private static final short MSG_TIMEOUT_AT_100       = 6; // 100% timeout
    /**
     * Carries a position in milliseconds under KEY_DURATION; the handler passes it to seekTo.
     */
    private static final short MSG_SEEK                 = 7;
    /**
     * Posted by requestThumbnail so that publishing or saving carries on without a cover if the
     * frame grab is still running when the delay ends.
     */
    private static final short MSG_THUMBNAIL_TIMEOUT    = 9; // get thumbnail timeout
    private static final String KEY_DURATION    = "duration";
    private static final String MIME_MP4 = "video/mp4";
    private static final String MIME_MP3 = "audio/mp3";
    private static final String TAG = EditorActivity2.class.getSimpleName();
    /**
     * Declared as short, so the value must stay below 32768 ms or the constant no longer compiles.
     */
    private static final short THUMBNAIL_TIMEOUT_MS = 15000;


    @BindView(R.id.activity_editor)
    RelativeLayout activityEditor;
    @BindView(R.id.aeditor_img_cancel)
    ImageView aeditorImgCancel;
    @BindView(R.id.aeditor_edt_introduce)
    TextView aeditorTextIntroduce;
    @BindView(R.id.ll_edit_tool_cover)
    LinearLayout llEditToolCover;
    @BindView(R.id.ll_edit_tool_filter)
    LinearLayout llEditToolFilter;
    @BindView(R.id.ll_edit_tool_music)
    LinearLayout llEditToolMusic;
    @BindView(R.id.img_save_video_to_local)
    ImageView imgSaveVideoToLocal;
    @BindView(R.id.aeditor_text_save)
    TextView aeditorTextSave;
    @BindView(R.id.aeditor_text_publish)
    TextView aeditorTextPublish;
    @BindView(R.id.aeditor_rl_bottom)
    LinearLayout aeditorLlBottom;
    @BindView(R.id.txt_edit_tool_cover)
    TextView txtEditToolCover;
    @BindView(R.id.txt_edit_tool_filter)
    TextView txtEditToolFilter;
    @BindView(R.id.txt_edit_tool_music)
    TextView txtEditToolMusic;
    @BindView(R.id.aeditor_ll_surfaceview)
    RelativeLayout aeditorLlSurfaceview;
    @BindView(R.id.aeditor_surface_view)
    SurfaceView aeditorSurfaceView;
    @BindView(R.id.ll_edit_ui)
    EditUIGroup llEditUI;

    private Bundle extras;
    private AliyunVideoParam videoParam;
    /**
     * For non-original videos these start from the intent extras (default 1280 by 720).
     * layoutPlayerView then overwrites them in every branch with the on-screen preview size, and
     * that preview size is what drafts and SetCoverActivity receive.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * A non-zero value on an original video makes layoutPlayerView use a fixed 640:360 preview box
     * instead of full screen.
     */
    private int recordRotate;
    private UserModel userModel;
    /**
     * Remote cover URL. When it is non-empty, startUploadFlow skips the cover upload, and
     * finishUpload uses it in preference to coverPath.
     */
    private String imgUrl;
    /**
     * Local cover image file. A non-empty value lets requestThumbnail skip the frame grab;
     * CoverTask or the cover screen's result can set it.
     */
    private String coverPath;
    private boolean isOriginal = true;
    private String videoPath;
    private boolean fromRecord;
    /**
     * cutMd5 describes the file actually exported, and videoMd5 the source; computeCutMd5 and
     * fillMissingMd5 keep the pair filled before any draft or upload record is written.
     */
    private String cutMd5;
    private String videoMd5;
    /**
     * The file that is saved or uploaded: videoPath when no effect is applied, composeOutputPath
     * after a successful composition.
     */
    private String exportPath;
    private String title;
    private String category = "";
    private ChooseClassifyView classifyView;
    /**
     * Persisted drafts loaded from preferences. Saves insert at index 0, so the newest draft comes
     * first.
     */
    private List<DraftModel> draftList;
    private ExitEditVideoDialog exitDialog;
    private boolean fromDraft;
    private List<UnfinishVideoUploadModel> unfinishedUploads;
    private LoadingDialog loadingDialog;
    private boolean fromChoose;
    private PublishFrequentlyDialog publishFrequentlyDialog;
    private NeedRealNameDialog needRealNameDialog;
    private NeedRealNameIngDialog needRealNameIngDialog;

    /**
     * Set once in initData from the device manufacturer.
     */
    private boolean isSamsung;

    private AliyunIEditor editor;
    private AliyunIPlayer player;
    private String projectJsonPath;
    private Uri videoUri;
    private AliyunIThumbnailFetcher thumbnailFetcher;

    private BindPhoneTipsDialog bindPhoneDialog;
    private MediaScannerConnection mediaScanner;
    /**
     * Set in onComplete before anything else runs, so 99 and 100 percent timeouts that fire
     * afterwards do nothing.
     */
    private boolean composeFinished;
    private ImportVideoProgressDialog importProgressDialog;
    /**
     * Keeps at most one 0 percent timeout queued. It is cleared only when that timeout fires with
     * progress still at 0.
     */
    private boolean timeoutAt0Pending;
    // 高宽
    private int coverWidth;
    /**
     * coverWidth and coverHeight hold the rotation-corrected source size of a non-original video
     * before it is scaled to the screen; the cover screen receives them.
     */
    private int coverHeight;

    //合成视频的保存路径
    final String composeOutputPath = AppConfig.VIDEO_DIR + "qdp_composite" + System.currentTimeMillis() + ".mp4";

    //合成时是否添加了特效
    private boolean audioMixApplied;
    /**
     * filterApplied and audioMixApplied decide whether composeVideo composes at all and which MD5
     * path PrepareTask takes. Each is true only while the last effect applied of its kind had a
     * non-empty path.
     */
    private boolean filterApplied;

    /**
     * Set by the thumbnail timeout. Once true, CoverTask neither grabs a frame nor starts
     * PrepareTask, so the timeout path and the cover path cannot both continue the flow.
     */
    private boolean thumbnailTimedOut;
    /**
     * Set in CoverTask's finally block even when no frame was obtained, which makes the thumbnail
     * timeout ignore its message.
     */
    private boolean coverFetched;
    private int screenWidth;
    private int screenHeight;
    private boolean pendingFlag = false;
    /**
     * Last composition progress reported, clamped to 100; the timeout handlers and timer starters
     * read it.
     */
    private int composeProgress = 0;
    private boolean timeoutAt99Pending;
    private boolean timeoutAt100Pending;

    /**
     * Cleared when the description or cover screen is opened and set again when the description
     * screen returns result 126.
     */
    private  boolean isSurfaceViewCreated = true; //onPause时三星机型是否保持surfaceView可见
    @Override
    public int getLayoutResId() {
        return R.layout.activity_editor2;
    }

    @Override
    protected void onBeforeInit() {

    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);

        draftList = new ArrayList<>();
        unfinishedUploads = new ArrayList<>();
        screenWidth = DensityUtils.getScreenWidth((Context) this);
        screenHeight = DensityUtils.getScreenHeight((Context) this);

        // Drafts are stored as one JSON string; the empty default leaves the fresh empty list in
        // place.
        String drafts = (String) PreferenceUtil.get(EditorActivity2.this, "key_user_draft_list", "");
        if (!TextUtils.isEmpty(drafts)) {
            draftList = JsonUtils.fromJsonList(drafts, DraftModel.class);
        }
        // 发布时的分类列表(ChooseClassifyView)从这里缓存
        VideoMusicApi.getSmallVideoCategories(new ResponseCallback<List<CategoriesModel>>() {
            @Override
            public void onSuccess(List<CategoriesModel> data) {
                PreferenceUtil.put(EditorActivity2.this, "key_categories_list", JsonUtils.toJson(data));
            }

            // A failed request is ignored, so any category list cached by an earlier run stays in
            // preferences.
            @Override
            public void onFailure(int code, String msg) {
            }
        });


        if (getIntent() == null) {
            finish();
        } else {
            if (getIntent().getExtras() == null) {
                finish();
            } else {
                extras = getIntent().getExtras();

                projectJsonPath = extras.getString("project_json_path");

                // Without a project path neither the editor nor the thumbnail fetcher can be
                // built, so the screen closes.
                if (TextUtils.isEmpty(projectJsonPath)) {
                    finish();
                } else {
                    videoParam = (AliyunVideoParam) extras.getSerializable("key_edit_param");
                    //录制页面有传
                    recordRotate = extras.getInt("key_record_rotate");
                    //本地视频和录制视频都有传
                    videoPath = extras.getString("key_video_path");
                    //录制页面不传，本地视频传 的是原始的选择视频的封面
                    coverPath = extras.getString("key_video_cover_path");
                    //本地视频和录制视频不传，编辑草稿传，图片保存的云的URL
                    imgUrl = extras.getString("key_img_url");
                    //录制视频和本地视频传，编辑草稿不传
                    category = extras.getString("key_category");
                    title  = extras.getString("key_video_title");
                    fromDraft = extras.getBoolean("key_is_from_draft", false);
                    fromRecord = extras.getBoolean("key_is_from_record", false);
                    fromChoose = extras.getBoolean("key_is_from_choose", false);
                    // Defaults to true, so callers that pass no flag get the original-video
                    // preview layout.
                    isOriginal = extras.getBoolean("key_is_original", true);

                    // 原创、重编 区别
                    if (!isOriginal) {
                        //本地视频和编辑草稿都有传
                        videoWidth  = extras.getInt("key_video_width", 1280 );
                        // These extras are read only for non-original videos; layoutPlayerView
                        // later swaps them for rotated videos and scales them to the screen.
                        videoHeight = extras.getInt("key_video_height", 720);
                    }

                    cutMd5 = extras.getString("key_video_cut_md5");
                    videoMd5 = extras.getString("key_video_md5");
                    // The URI wraps the project JSON path, not the video file; initEditor builds
                    // both the editor and the thumbnail fetcher from it.
                    videoUri = Uri.fromFile(new File(projectJsonPath));

                    isSamsung = SAMSUNG_MANUFACTURER
                            .equalsIgnoreCase(Build.MANUFACTURER);
                }
            }
        }
    }

    @Override
    public void initView() {
        // Runs after initData, so title, fromRecord and videoUri are already set. initEditor must
        // run here because onResume and onPause call the editor and the player directly.
        if (!TextUtils.isEmpty(title)) {
            aeditorTextIntroduce.setText(title);
        }
        //从录制页面进入时默认保存到相册
        if (fromRecord) {
            // The save-to-album toggle starts selected only for recorded videos; saveToAlbum reads
            // this selection when the category overlay opens.
            imgSaveVideoToLocal.setSelected(true);
        } else {
            imgSaveVideoToLocal.setSelected(false);
        }
        initEditor();
        connectMediaScanner();
        prepareAssets();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open effect panel (any child in llEditUI), otherwise it starts the
        // exit flow. Returning true consumes the key, so back never finishes the activity on its
        // own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //编辑工具面板打开时先关闭面板
            if (llEditUI != null && llEditUI.getChildCount() > 0) {
                llEditUI.removeAllViews();
            } else {
                showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭分类页面，或弹出退出编辑弹窗
     */
    private void showExitDialog() {
        // When the category overlay is showing, back only removes it; the exit dialog appears only
        // when no overlay is present.
        if (classifyView != null) {
            activityEditor.removeView(classifyView);
            classifyView = null;
        } else {
            exitDialog = new ExitEditVideoDialog(this, null);
            exitDialog.setOnActionListener(new ExitEditVideoDialog.OnActionListener() {
                @Override
                public void onDiscard() {
                    // A draft's file is referenced by the saved draft list, so discarding deletes
                    // videoPath only for videos that did not come from a draft.
                    if (!fromDraft) {
                        AppInfoUtil.deleteFile(videoPath);
                    }
                    exitDialog.cancel();
                    finish();
                }

                @Override
                public void onSaveDraft() {
                    exitDialog.cancel();
                    // Saving from the exit dialog takes the same compose, cover and MD5 path as
                    // the save button.
                    composeVideo(false);
                }
            });
            exitDialog.show();
        }
    }

    @Override
    public void initListener() {
        aeditorImgCancel.setOnClickListener(this);
        aeditorSurfaceView.setOnClickListener(this);
        aeditorTextPublish.setOnClickListener(this);
        aeditorTextIntroduce.setOnClickListener(this);
        aeditorTextSave.setOnClickListener(this);
        imgSaveVideoToLocal.setOnClickListener(this);
        aeditorLlBottom.setOnClickListener(this);
        llEditToolCover.setOnClickListener(this);
        llEditToolFilter.setOnClickListener(this);
        llEditToolMusic.setOnClickListener(this);
        llEditUI.setOnEffectChangeListener(this);
        txtEditToolCover.setOnClickListener(this);
        txtEditToolFilter.setOnClickListener(this);
        txtEditToolMusic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aeditor_surface_view:
                // Tapping the preview toggles the bottom bar's visibility.
                if (aeditorLlBottom.getVisibility() == View.VISIBLE) {
                    hideBottomBar();
                } else {
                    showBottomBar();
                }
                break;
            case R.id.aeditor_img_cancel:
                showExitDialog();
                break;
            case R.id.aeditor_edt_introduce:
                openIntroEditor();
                // Keeps onPause from forcing the SurfaceView visible while the description screen
                // is in front.
                isSurfaceViewCreated = false;
                break;
            case R.id.img_save_video_to_local:
                TCAgent.onEvent(this, "制作页面保存到相册点击");
                // Only flips the selection; the video is copied to the gallery later, when
                // saveToAlbum runs.
                imgSaveVideoToLocal.setSelected(!imgSaveVideoToLocal.isSelected());
                break;
            case R.id.aeditor_text_save:
                TCAgent.onEvent(this, "制作页面保存到草稿箱点击");
                composeVideo(false);
                break;
            case R.id.aeditor_text_publish:
                TCAgent.onEvent(this, "制作页面发布点击");
                // Publishing without a network shows a dialog and stops before any composition
                // starts.
                if (!AppUtils.isNetworkAvailable(EditorActivity2.this)) {
                    new NoNetWorkDialog(EditorActivity2.this).show();
                    return;
                }
                publish();
                break;
            case R.id.ll_edit_tool_cover:
            case R.id.txt_edit_tool_cover:
                TCAgent.onEvent(this, "制作页面设置封面点击");
                // The cover screen receives the preview size, rotation, duration in whole seconds,
                // the project path and the unscaled cover size.
                Bundle bund = new Bundle();
                bund.putInt("key_video_width", videoWidth);
                bund.putInt("key_video_height", videoHeight);
                bund.putInt("key_record_rotate", recordRotate);
                bund.putString("key_video_path", videoPath);
                bund.putBoolean("key_is_original", isOriginal);
                bund.putLong("key_video_duration", getDurationSec());
                bund.putString("uripath", videoUri.getPath());
                bund.putInt("coverWidth",coverWidth);
                bund.putInt("coverHeight",coverHeight);
                openActivityForResult(SetCoverActivity.class, REQUEST_COVER, bund);
                isSurfaceViewCreated = false;
                break;
            case R.id.ll_edit_tool_filter:
            case R.id.txt_edit_tool_filter:
                // 1 and 2 are the panel types passed to EditUIGroup.show for the filter panel and
                // the music panel.
                showEditTool(1);
                break;
            case R.id.ll_edit_tool_music:
            case R.id.txt_edit_tool_music:
                showEditTool(2);
                break;
        }
    }


    private void saveDraft() {
        // Registers the exported MP4 with the media scanner; scanFile quietly does nothing if the
        // scanner has not connected yet.
        EditorActivity2.this.scanFile(exportPath, MIME_MP4);
        Boolean isChangeDraft = false;
        title = aeditorTextIntroduce.getText().toString();
        // A draft whose file path equals exportPath is removed and rebuilt at index 0 with the
        // current values. The loop breaks right after, because the removal and insertion shift the
        // indices.
        if (!draftList.isEmpty()) {
            if (draftList.size() > 0) {
                for (int i = 0; i < draftList.size(); i++) {
                    if (exportPath.equals(draftList.get(i).getFilePath())) {
                        isChangeDraft = true;
                        draftList.remove(i);
                        DraftModel draftModel1 = new DraftModel();
                        draftModel1.setCoverPath(coverPath);
                        draftModel1.setCoverUrl(imgUrl);
                        draftModel1.setFilePath(exportPath);
                        draftModel1.setVideoTime(formatDate(getDurationSec()));
                        draftModel1.setTime(DateUtils.formatDateTime(new Date(System.currentTimeMillis())));
                        draftModel1.setTitle(title);
                        draftModel1.setCategory(category);
                        draftModel1.setRecordRotate(recordRotate);
                        draftModel1.setOriginal(isOriginal);
                        draftModel1.setWidth(videoWidth);
                        draftModel1.setHeight(videoHeight);
                        draftModel1.setVideoCutMd5(cutMd5);
                        draftModel1.setVideoMd5(videoMd5);
                        draftModel1.setmVideoParam(videoParam);
                        draftList.add(0, draftModel1);
                        PreferenceUtil.put(EditorActivity2.this, "key_user_draft_list", JsonUtils.toJson(draftList));
                        break;
                    }
                }
            }
        }
        // No matching draft was found, so a new one is built from the same fields and placed at
        // the front.
        if (!isChangeDraft) {
            DraftModel draftModel = new DraftModel();
            draftModel.setCoverPath(coverPath);
            draftModel.setCoverUrl(imgUrl);
            draftModel.setFilePath(exportPath);
            draftModel.setVideoTime(formatDate(getDurationSec()));
            draftModel.setTime(DateUtils.formatDateTime(new Date(System.currentTimeMillis())));
            draftModel.setTitle(title);
            draftModel.setCategory(category);
            draftModel.setRecordRotate(recordRotate);
            draftModel.setOriginal(isOriginal);
            draftModel.setWidth(videoWidth);
            draftModel.setHeight(videoHeight);
            draftModel.setVideoCutMd5(cutMd5);
            draftModel.setVideoMd5(videoMd5);
            draftModel.setmVideoParam(videoParam);
            draftList.add(0, draftModel);
            // The whole list is written back as JSON each time, replacing the stored value.
            PreferenceUtil.put(EditorActivity2.this, "key_user_draft_list", JsonUtils.toJson(draftList));
        }

        ToastUtils.showToast(EditorActivity2.this, "已保存到草稿箱", ToastUtils.ToastType.SUCCESS);
        // From a draft the screen just finishes; otherwise it opens DraftActivity flagged as
        // coming from the editor and then finishes.
        if (fromDraft) {
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_is_from_editor", true);
            openActivity(DraftActivity.class, bundle);
            finish();
        }
    }

    /**
     * 打开选择视频描述页面
     */
    private void openIntroEditor() {
        // Uses request code 125; onActivityResult accepts the reply only with result code 126 and
        // applies a non-empty description.
        Bundle bundle = new Bundle();
        bundle.putString("key_input_video_hint_text", aeditorTextIntroduce.getHint().toString());
        bundle.putString("key_input_video_desc", aeditorTextIntroduce.getText().toString());
        openActivityForResult(InputVideoDescActivity.class,
                125,
                bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == REQUEST_COVER) {
            //选择封面页面返回的图片地址
            if (data != null && data.getExtras() != null && data.hasExtra("key_img_url")) {

            }
            // A non-empty cover URL also points coverPath at the fixed file videoCover.jpg in
            // COVER_DIR.
            imgUrl = data.getExtras().getString("key_img_url");
            if (!TextUtils.isEmpty(imgUrl)) {
                LogUtils.debug(TAG,"imgUrl:"+imgUrl);
                coverPath = AppConfig.COVER_DIR + "videoCover.jpg";
            }
        } else if (requestCode == 125) {
            // Result 126 also restores isSurfaceViewCreated, so onPause again keeps the
            // SurfaceView visible on the listed devices.
            if (resultCode == 126) {
                isSurfaceViewCreated = true;
                if (data != null && data.hasExtra("key_input_video_desc")) {
                    String desc = data.getStringExtra("key_input_video_desc");
                    if (!TextUtils.isEmpty(desc)) {
                        aeditorTextIntroduce.setText(desc);
                    }
                }
            }
        } else if (requestCode == 18 && resultCode == 19) {
            // Codes 18 and 19 are the music list screen's request and reply, as the log text names
            // them; the returned list is appended to the panel's music chooser when one exists.
            LogUtils.debug(TAG, "onActivityResult  requestCode == MoreMusicActivity.REQ_MORE_MUSIC && resultCode == MoreMusicActivity.RSP_MORE_MUSIC");
            if (llEditUI != null) {
                if (llEditUI.getMusicChooser() != null) {
                    List localModelList = (List) data.getExtras().getSerializable("rsp_more_music_data_key");
                    llEditUI.getMusicChooser().addMusicList(localModelList);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //准备上传
    private void startUploadFlow() {
        // With no remote cover yet, the local coverPath is uploaded first behind a loading dialog;
        // otherwise the flow goes straight to finishUpload.
        if (TextUtils.isEmpty(imgUrl)) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(EditorActivity2.this);
            }
            loadingDialog.setText("准备上传");
            loadingDialog.show();
            uploadCover();
        } else {
            finishUpload();
        }
    }

    /**
     * Both the upload callback and the could-not-start branch end in finishUpload. If no URL comes
     * back, the upload record falls back to the local coverPath.
     */
    private void uploadCover() {
        ImageUploader imageUploader = new ImageUploader(this);
        imageUploader.setCallback(new ImageUploader.UploadCallback() {
            @Override
            public void onResult(String imgUrlStr) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                imgUrl = imgUrlStr;
                finishUpload();
            }
        });

        // The return value reports only whether the upload began; the URL arrives later through
        // onResult.
        boolean essess = imageUploader.upload(coverPath);

        //未能开始上传封面时直接继续
        if (!essess){
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            finishUpload();
        }
    }


    /**
     * 将视频信息组装为model保存本地，并开始上传。
     */
    private void finishUpload() {

        // Appends a queued record to the saved upload list, drops a draft whose path equals
        // videoPath, starts the upload service, deletes a replaced source file, closes the choose
        // and record screens, then opens MainActivity on the personal tab and finishes.
        unfinishedUploads = AppInfoUtil.getUploadList(EditorActivity2.this, uploadKey);
        UnfinishVideoUploadModel unfinishedUploadModel = new UnfinishVideoUploadModel();
        unfinishedUploadModel.setFilePath(exportPath);
        unfinishedUploadModel.setVideoTime(formatDate(getDurationSec()));
        unfinishedUploadModel.setUploadTime(String.valueOf(System.currentTimeMillis()));
        unfinishedUploadModel.setTitle(title);
        // Prefers the uploaded cover URL and falls back to the local cover file when no URL was
        // obtained.
        String coverPathTemp = TextUtils.isEmpty(imgUrl) ? coverPath : imgUrl;
        unfinishedUploadModel.setCoverUrl(coverPathTemp);
        unfinishedUploadModel.setCategory(category);

        unfinishedUploadModel.setVideoMd5(videoMd5);
        unfinishedUploadModel.setVideoCutMd5(cutMd5);

        unfinishedUploadModel.setOriginal(isOriginal);
        unfinishedUploadModel.setStatus("排队中");

        unfinishedUploads.add(unfinishedUploadModel);
        AppInfoUtil.saveUploadList(EditorActivity2.this,
                uploadKey,
                unfinishedUploads);
        boolean isSameFilePath;
        for (int i = 0; i < draftList.size(); i++) {
            // Matching uses videoPath, so a published draft leaves the draft list only when its
            // stored file path equals the path this screen was opened with.
            isSameFilePath = videoPath.equals(draftList.get(i).getFilePath());
            if (isSameFilePath) {
                draftList.remove(i);
                PreferenceUtil.put(EditorActivity2.this, "key_user_draft_list", JsonUtils.toJson(draftList));
                break;
            }
        }
        //开始上传视频
        YPApp.getInstance().startUploadService(this,
                exportPath,
                title,
                TextUtils.isEmpty(imgUrl) ? coverPath : imgUrl,
                isOriginal,
                videoMd5,
                cutMd5,
                category,
                formatDate(getDurationSec()),
                "");

        //删除本地视频
        if (!TextUtils.equals(videoPath, exportPath)){
            // The source is deleted only when composition produced a different file; with no
            // effects exportPath is videoPath, and that file is kept because it is the one being
            // uploaded.
            AppInfoUtil.deleteFile(videoPath);
        }

        finishChooseAndRecord();

        Bundle bundle = new Bundle();
        // Opens MainActivity on the personal tab with a flag asking it to refresh the user's video
        // list.
        bundle.putInt("field_target_tab", MainActivity.TAB_PERSON);
        bundle.putBoolean("key_need_refresh_my_video", true);
        openActivity(MainActivity.class, bundle);
        hideClassifyView();
        finish();
    }

    /**
     * 关闭选择视频和录制视频页面
     */
    private void finishChooseAndRecord() {
        // Walks the app's soft-referenced activity list and finishes each live ChooseVideoActivity
        // or NewRecordActivity. Entries already collected are skipped, and any exception is only
        // logged so publishing continues.
        try {
            List<SoftReference<Activity>> activityList = YPApp.getInstance().getActivityList();
            if (activityList != null) {
                for (SoftReference<Activity> act : activityList) {
                    Activity activity = act.get();
                    if (activity != null
                            && !activity.isFinishing()) {
                        if (activity instanceof ChooseVideoActivity
                                || activity instanceof NewRecordActivity) {
                            activity.finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, "finishChooseAndRecord exception:" + e.toString());
        }
    }

    /**
     * 获取检验视频上传限制
     */
    private void requestUploadLimit() {
        // Request id 35 comes back through onResponse into handleUploadLimit; a token is sent so
        // the server can check the current user.
        HttpRequest.request(this, 35, RequestParams.create().put("token", AppUtils.getToken(this)).build(), this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlayback();
        editor.onResume();
        if (isSamsung && fromChoose) {
            aeditorSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The editor is paused before playback; on the listed devices, for videos from the
        // chooser, the SurfaceView is kept visible unless another screen of this flow is in front.
        editor.onPause();
        pausePlayback();
        if (isSamsung && fromChoose) {
            if (isSurfaceViewCreated) {
                aeditorSurfaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop events, disconnect the scanner, release the editor, close dialogs,
        // drop pending messages, then release the thumbnail fetcher.
        EventBus.getDefault().unregister(this);
        disconnectMediaScanner();
        destroyEditor();
        dismissAllDialogs();
        // Null removes every pending message, so compose and thumbnail timeouts cannot call
        // onComposeFailed or start PrepareTask after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (thumbnailFetcher != null) {
            thumbnailFetcher.release();
        }
        super.onDestroy();
    }

    /**
     * 翻页动画
     */
    private Animation createEnterAnimation() {
        // Slides the view from one of its own heights below into place over ANIM_DURATION (200
        // ms); createExitAnimation runs the reverse.
        Animation mEnterAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        mEnterAction.setDuration(ANIM_DURATION);
        return mEnterAction;
    }

    private Animation createExitAnimation() {
        Animation mExitAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        mExitAction.setDuration(ANIM_DURATION);
        return mExitAction;
    }

    //服务器返回处理
    @Override
    public void onResponse(boolean isSucc, int code, int reqId, String result, Object object) {
        // Only the upload-limit request (id 35) is handled; other responses are ignored.
        if (reqId == 35) {//是否可上传视频
            handleUploadLimit(isSucc, code, object);
        }
    }

    /**
     * 登陆回调
     */
    public void onEventMainThread(LoginEvent event) {
        // Delivered by EventBus on the main thread. Id 5 is the value showWeChatBindResult passes
        // to loginByWx, so only a successful WeChat bind started here marks the user and saves
        // them.
        if (event != null && event.isLogSucceed()) {
            int reqId = event.getReqId();
            if (reqId == 5 && event.isWeChatLogin()) {
                ToastUtils.show(EditorActivity2.this, "绑定成功");
                userModel.setHas_wx(1);
                AppInfoUtil.saveUser(EditorActivity2.this, uploadKey, userModel);
            }
        }
    }

    /**
     * 处理视频可上传结果回调
     *
     * @param isSucc
     * @param code
     * @param object
     */
    private void handleUploadLimit(boolean isSucc, int code, Object object) {
        // Failed requests or non-zero codes do nothing. up == 1 means publishing is blocked and
        // the type selects which dialog explains why; any other up value continues to
        // composeVideo(true).
        if (isSucc && code == 0) {
            IsUploadLimitModel uploadLimitModel = (IsUploadLimitModel) object;
            boolean isUp = uploadLimitModel.getUp() == 1;
            String message = uploadLimitModel.getMessage();
            if (isUp) {
                if (uploadLimitModel.getType().equals("number_limit")) {
                    //当日视频发布量过多
                    showPublishFrequentDialog(message, "看看怎么才能发更多视频", "", "立即查看", false, true);
                } else if ("account_need_complete_info".equals(uploadLimitModel.getType())) {
                    //用户信息未完善
                    showRealNameDialog("发布视频需完善头像和昵称", false);
                } else if ("account_need_real_name".equals(uploadLimitModel.getType())) {
                    //需填写真实姓名
                    showRealNameDialog("发布视频需实名认证", true);
                } else if ("account_wait_audit".equals(uploadLimitModel.getType())) {
                    //用户信息审核中
                    showWaitAuditDialog("你的基本信息正在审核中");
                } else if ("account_real_name_wait_audit".equals(uploadLimitModel.getType())) {
                    //实名信息审核中
                    showWaitAuditDialog("您的实名认证正在审核中");
                } else {
                    // Unknown block types show a frozen-upload dialog with the server message as
                    // content and a cancel button.
                    showPublishFrequentDialog("上传冻结中", message, "如有疑问请联系客服", "我知道了", true, false);
                }
            } else {
                composeVideo(true);
            }
        }
    }

    /**
     * 显示等待审核弹窗
     *
     * @param title
     */
    private void showWaitAuditDialog(String title) {
        // A new dialog is built on each call; dismissPromptDialogs cancels the latest one.
        ExitEditVideoDialogModel exitEditVideoDialogModel = new ExitEditVideoDialogModel();
        exitEditVideoDialogModel.setTitle(title);
        needRealNameIngDialog = new NeedRealNameIngDialog(this, exitEditVideoDialogModel);
        needRealNameIngDialog.show();
    }

    /**
     * 是否实名认证提醒弹窗
     *
     * @param needRealname 是否需要实名认证
     */
    private void showRealNameDialog(String title, final boolean needRealname) {
        ExitEditVideoDialogModel exitEditVideoDialogModel = new ExitEditVideoDialogModel();
        // The button label and the confirm action follow needRealname: true opens the real-name
        // web page, false reports an event and opens the profile screen.
        exitEditVideoDialogModel.setTxtRight(needRealname ? "立即认证" : "立即完善");
        exitEditVideoDialogModel.setTitle(title);
        needRealNameDialog = new NeedRealNameDialog(EditorActivity2.this, exitEditVideoDialogModel);
        needRealNameDialog.setOnConfirmListener(new PublishFrequentlyDialog.PublishDialogListener() {
            @Override
            public void onConfirm() {
                needRealNameDialog.cancel();
                if (needRealname) {
                    //跳转实名H5
                    Intent intent = new Intent(EditorActivity2.this, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("field_url", UrlUtils.getUrl(
                            EditorActivity2.this, UrlUtils.UrlType.ACCOUNT_NEED_REAL_NAME));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    reportAndOpenUserInfo();
                }
            }
        });
        needRealNameDialog.show();
    }

    /**
     * 上报事件并打开个人信息页面
     */
    private void reportAndOpenUserInfo() {
        // Reports a usage event with this page-view id before opening the profile editor.
        ReportModel reportModel = new ReportModel();
        reportModel.setPv_id(AppInfoUtil.getPvId(this));
        reportModel.setCmd(105);
        reportModel.setChannel(6);
        CustomMobclickAgent.onEvent(reportModel);
        openActivity(UserInfoActivity2.class);
    }

    /**
     * 上传视频过于频繁弹窗
     *
     * @param needCancelBtn   是否需要左边按钮
     * @param btnLeftStr      左边按钮文字
     * @param btnRightStr     右边按钮文字
     * @param needShowULevel  是否需要跳转升等级界面
     * @param dialogContent   对话框内容
     * @param dialogTitleStr  对话框标题
     */
    private void showPublishFrequentDialog(String dialogTitleStr, String dialogContent,
                                           String btnLeftStr, String btnRightStr,
                                           boolean needCancelBtn, final boolean needShowULevel) {
        // One dialog instance is reused: every call resets all texts, flags and the listener, so
        // nothing from a previous message remains. Confirm opens the level page only when
        // needShowULevel is true.
        if (publishFrequentlyDialog == null) {
            publishFrequentlyDialog = new PublishFrequentlyDialog(EditorActivity2.this);
        }
        publishFrequentlyDialog.setTitleText(dialogTitleStr);
        publishFrequentlyDialog.setShowCancel(needCancelBtn);
        publishFrequentlyDialog.setLeftText(btnLeftStr);
        publishFrequentlyDialog.setContent(dialogContent);
        publishFrequentlyDialog.setRightText(btnRightStr);
        publishFrequentlyDialog.setShowLevel(needShowULevel);
        publishFrequentlyDialog.setPublishDialogListener(new PublishFrequentlyDialog.PublishDialogListener() {
            @Override
            public void onConfirm() {
                if (needShowULevel) {
                    Bundle bundle = new Bundle();
                    bundle.putString("field_url", UrlUtils.getUrl(EditorActivity2.this, UrlUtils.UrlType.MY_LEVEL));
                    openActivity(WebActivity.class, bundle);
                }
            }
        });
        publishFrequentlyDialog.show();
    }


    /**
     * 上传视频
     */
    private void publish() {
        //发布视频
        title = aeditorTextIntroduce.getText().toString();
        //描述不能为空
        if (TextUtils.isEmpty(title)) {
            // An empty description stops publishing with a warning, and a missing login also stops
            // it.
            ToastUtils.showToast(EditorActivity2.this, "视频描述不能为空", ToastUtils.ToastType.WARNING);
        } else if (AppInfoUtil.checkLogin(EditorActivity2.this)){
            //从草稿发布需要判断是否可以发布
            if (fromDraft) {
                // Drafts need the server's upload-limit check first; new videos compose at once.
                requestUploadLimit();
            } else {
                composeVideo(true);
            }
        }
    }

    /**
     * 显示绑定微信、手机号提醒弹窗
     *
     * @param message
     * @param isBindPhone 是否是绑定手机
     */
    private void showBindPhoneDialog(String message, final boolean isBindPhone) {
        // The dialog is reused until it is cancelled, when the cancel listener clears the field so
        // the next call builds a fresh one.
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new BindPhoneTipsDialog(EditorActivity2.this);
        }
        bindPhoneDialog.setMessage(message);
        bindPhoneDialog.setBindPhoneListener(new BindPhoneTipsDialog.BindPhoneListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onBind() {
                // With isBindPhone true the bind button starts the WeChat login; otherwise it
                // opens the login screen.
                if (isBindPhone) {
                    showWeChatBindResult();
                } else {
                    openLogin();
                }
            }

            @Override
            public void onShowDetail() {
                Bundle bundle = new Bundle();
                bundle.putString("field_url", UrlUtils.getUrl(EditorActivity2.this, UrlUtils.UrlType.BIND_DETAIL));
                openActivity(WebActivity.class, bundle);
            }
        });
        bindPhoneDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                bindPhoneDialog = null;
            }
        });
        bindPhoneDialog.show();
    }

    /**
     * 显示微信绑定结果
     */
    private void showWeChatBindResult() {
        // loginByWx returns 1 or 2 for the two failures toasted here; any other value shows
        // nothing, and success arrives later as a LoginEvent with id 5.
        UserManager accountService = (UserManager) ManagerHolder.getManager(ManagerType.kMTLogin);
        if (accountService != null) {
            int flag = accountService.loginByWx(5);
            switch (flag) {
                case 1:
                    ToastUtils.showToast(EditorActivity2.this, "您尚未安装微信，请先安装", ToastUtils.ToastType.WARNING);
                    break;
                case 2:
                    ToastUtils.showToast(EditorActivity2.this, "跳转微信失败", ToastUtils.ToastType.WARNING);
                    break;
            }
        }
    }

    /**
     * 打开登陆页面
     */
    private void openLogin() {
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("key_is_setting_to_login", true);
        openActivity(LoginActivity.class, bundle1);
    }

    private void saveToAlbum() {
        // Copies exportPath to the gallery only when the toggle is selected; it runs when the
        // category overlay opens, after composition and MD5 work are done.
        if (imgSaveVideoToLocal.isSelected()) {
            MediaGalleryUtils.saveVideoToGallery(EditorActivity2.this, exportPath);
        }
    }

    public void showClassifyView() {
        // Any existing overlay is removed first, so at most one category view sits on the root
        // layout.
        saveToAlbum();
        hideClassifyView();
        classifyView = new ChooseClassifyView(this);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        classifyView.setLayoutParams(layoutParam);
        activityEditor.addView(classifyView);
    }

    public void hideClassifyView() {
        if (classifyView != null) {
            activityEditor.removeView(classifyView);
            classifyView = null;
        }
    }

    /**
     * 视频分类
     * @param classify
     */
    public void onClassifyChosen(String classify) {
        LogUtils.debug("devuser", "dealClassifyNext" + classify);
        // The chosen category is stored before upload because finishUpload writes it into the
        // record and the service call.
        category = classify;
        String networkType = AppUtils.getNetworkType(EditorActivity2.this);
        // True only when the network type string is exactly "wifi"; in that case the data-usage
        // warning is skipped.
        boolean WifiNotUpload = "wifi".equals(networkType);
        //非wifi网络时先提示流量消耗
        if (!WifiNotUpload) {
            final UploadVideoWarnDialog dialog = new UploadVideoWarnDialog(EditorActivity2.this);
            dialog.setOnContinueListener(new UploadVideoWarnDialog.OnContinueListener() {
                @Override
                public void onContinue() {
                    // Upload starts only if the user continues; dismissing the warning leaves the
                    // screen as it is.
                    startUploadFlow();
                }
            });
            dialog.show();
        } else {
            startUploadFlow();
        }
    }

    @Override
    public void onBack(View view) {
        // Same overlay-first rule as showExitDialog: back closes the category view before falling
        // through to the base behaviour.
        if (classifyView != null) {
            activityEditor.removeView(classifyView);
            classifyView = null;
        } else {
            super.onBack(view);
        }
    }

    /**
     * 连接系统视频库
     */
    private void connectMediaScanner() {
        // Connects with no client; connecting is asynchronous, so scanFile skips any file
        // requested before the connection completes.
        mediaScanner = new MediaScannerConnection(this, null);
        mediaScanner.connect();
    }

    private void disconnectMediaScanner() {
        if (mediaScanner != null) {
            mediaScanner.disconnect();
        }
    }

    /**
     * 初始化Editor
     */
    private void initEditor() {
        // Binds the editor to the SurfaceView, then creates the player, sizes the preview, and
        // attaches listeners. On prepare it sets SCALE mode and starts playback if needed;
        // completion replays the video, and errors stop it.
        editor = AliyunEditorFactory.creatAliyunEditor(videoUri);
        editor.init(aeditorSurfaceView);
        player = editor.createAliyunPlayer();
        // Without a player the screen finishes and returns before layout or listeners touch the
        // null player.
        if (player == null) {
            ToastUtil.showToast(this, "Create player failed");
            finish();
            return;
        }
        layoutPlayerView();
        player.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                player.setDisplayMode(VideoDisplayMode.SCALE);
                if (!isPlaying()) {
                    startPlayback();
                }
            }
        });
        player.setOnPlayCallbackListener(new OnPlayCallback() {
            @Override
            public void onPlayStarted() {

            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(EditorActivity2.this, R.string.play_video_error);
                stopPlayback();
            }

            @Override
            public void onSeekDone() {

            }

            @Override
            public void onPlayCompleted() {
                // Stop followed by start replays the preview each time it completes.
                stopPlayback();
                startPlayback();
            }

            @Override
            public int onTextureIDCallback(int textureID, int videoWidth, int videoHeight) {
                return 0;
            }
        });
        thumbnailFetcher = com.aliyun.qupai.editor.AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        // composeVideo reads getTotalDuration from this fetcher, so it must be configured from the
        // same project JSON as the editor.
        thumbnailFetcher.fromConfigJson(videoUri.getPath());

    }

    /**
     * Sets the preview container size and records it in videoWidth and videoHeight. Original
     * videos get a 640:360 box when recordRotate is non-zero and full screen otherwise;
     * non-original videos are rotation-corrected and then sized by calculateVideoSize.
     */
    private void layoutPlayerView() {
        if (player != null) {
            if (isOriginal) {
                if (recordRotate != 0) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);

                    params.width = screenWidth;
                    // Example: a screen width of 1080 gives 1080 * 360 / 640 = 607 after integer
                    // division, so the preview is 1080 by 607.
                    params.height = screenWidth * 360 / 640;
                    videoWidth = params.width;
                    videoHeight = params.height;
                    aeditorLlSurfaceview.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    aeditorLlSurfaceview.setLayoutParams(params);
                    videoWidth = screenWidth;
                    videoHeight = DensityUtils.getScreenHeight(EditorActivity2.this);
                }
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);


                int rotation = player.getRotation();

                // Locals shadow the fields so the swap can still read the unswapped
                // this.videoWidth. Example: 1280 by 720 at rotation 90 becomes 720 by 1280.
                int videoWidth = this.videoWidth;
                int videoHeight = this.videoHeight;

                //竖向旋转时宽高互换
                if (rotation == 90 || rotation == 270) {
                    videoWidth = videoHeight;
                    videoHeight = this.videoWidth;
                }

                // The cover size is recorded before scaling, so the cover screen gets source
                // proportions rather than screen pixels.
                coverWidth = videoWidth;
                coverHeight = videoHeight;

                int[] wh = calculateVideoSize(videoWidth, videoHeight);
                this.videoWidth = wh[0];
                this.videoHeight = wh[1];

                params.width = this.videoWidth;
                params.height = this.videoHeight;
                aeditorLlSurfaceview.setLayoutParams(params);
            }
        }
    }

    /**
     * 准备资源包
     */
    private void prepareAssets() {
        // Behind a loading dialog, the background step deletes a music folder with fewer than 10
        // entries together with its zip, and removes the whole filter folder when its chihuang
        // subfolder has fewer than 3 entries or is missing. It then asks FileCheckUtils to check
        // the resources.
        new AsyncTask() {
            @Override
            protected void onPreExecute() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(EditorActivity2.this);
                }
                loadingDialog.setText("准备中...");
                loadingDialog.show();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    //删除不完整的音乐文件，并删除音乐文件夹下的zip文件
                    String musicPath = AppConfig.ROOT_DIR + File.separator + "videoEdit" + File.separator + "music";
                    File musicFile = new File(musicPath);
                    if (musicFile != null && musicFile.exists()) {
                        if (musicFile.isDirectory()) {
                            File[] musicFiles = musicFile.listFiles();
                            // A null listing, when the folder cannot be read, is treated the same
                            // as an incomplete download.
                            if (musicFiles == null || musicFiles.length < 10) {
                                FileUtils.deleteDirectory(musicFile);
                                String musicZipPath = musicPath + ".zip";
                                File musicZipFile = new File(musicZipPath);
                                if (musicZipFile != null && musicZipFile.exists()) {
                                    musicZipFile.delete();
                                }
                            }
                        }
                    }
                    //删除不完整的滤镜文件夹
                    String filterPath = AppConfig.ROOT_DIR + File.separator + "videoEdit" + File.separator + "filter" + File.separator + "chihuang";
                    File filterFile = new File(filterPath);
                    // listFiles returns null when the folder is missing, so a missing subfolder
                    // also clears the filter directory.
                    if (filterFile == null || filterFile.listFiles() == null || filterFile.listFiles().length < 3) {
                        String filterDirPath = AppConfig.ROOT_DIR + File.separator + "videoEdit" + File.separator + "filter";
                        File filterDirFile = new File(filterDirPath);
                        if (filterDirFile != null) {
                            FileUtils.deleteDirectory(filterDirFile);
                        }
                    }
                } catch (Exception e) {
                    return null;
                } finally {
                    // Runs in finally, so the resource check happens even when the cleanup threw
                    // and the catch returned early.
                    FileCheckUtils.checkResources(EditorActivity2.this);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private boolean isPlaying() {
        // Dereferences player directly, so callers such as resumePlayback and pausePlayback need
        // initEditor to have created it.
        return player.isPlaying();
    }

    private void startPlayback() {
        if (player != null) {
            player.start();
        }
    }

    private void resumePlayback() {
        // Resume and pause act only on a state change, so repeated lifecycle calls do nothing
        // extra.
        if (!isPlaying()) {
            player.resume();
        }
    }



    private void pausePlayback() {
        if (isPlaying()) {
            player.pause();
        }
    }


    /**
     * Ignored while no player exists; the handler's MSG_SEEK case calls this with a millisecond
     * position.
     */
    public void seekTo(long millSeconds) {
        if (player != null) {
           player.seek(millSeconds);
        }
    }
    private void stopPlayback() {

        player.stop();

    }


    private void destroyEditor() {
        if (editor != null) {
            editor.onDestroy();
        }
    }
    private void showImportProgress() {
        // Any earlier progress dialog is dismissed first, so only one is on screen during
        // composition.
        dismissImportProgress();

        importProgressDialog = new ImportVideoProgressDialog(this,
                R.style.DialogImportVideo);
        importProgressDialog.show();
    }

    private void dismissImportProgress() {
        if (importProgressDialog != null && importProgressDialog.isShowing()) {
            importProgressDialog.dismiss();
        }
    }
    private void dismissExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    private void dismissPromptDialogs() {
        if (publishFrequentlyDialog != null && publishFrequentlyDialog.isShowing()) {
            // cancel is used, so each dialog's cancel handling runs as it closes.
            publishFrequentlyDialog.cancel();
        }
        if (needRealNameDialog != null && needRealNameDialog.isShowing()) {
            needRealNameDialog.cancel();
        }
        if (needRealNameIngDialog != null && needRealNameIngDialog.isShowing()) {
            needRealNameIngDialog.cancel();
        }
    }
    private void dismissAllDialogs() {
        // Called from onDestroy so no dialog outlives the activity's window.
        dismissLoadingDialog();
        dismissImportProgress();
        dismissExitDialog();
        dismissPromptDialogs();
    }
    private void updateImportProgress(int progress) {
        if (importProgressDialog != null) {
            importProgressDialog.setProgress(progress);
        }
    }

    private void scanFile(String filePath, String mime) {
        try {
            // Skips silently when the scanner is missing, not yet connected, or no path is given;
            // scan errors are swallowed so saving a draft never fails here.
            if (mediaScanner == null || !mediaScanner.isConnected() || TextUtils.isEmpty(filePath)) {
                return;
            }

            mediaScanner.scanFile(filePath, mime);
        } catch (Exception e) {
            // 忽略异常
        }
    }
    /**
     * 通过video的地址获取md5。
     */
    private void computeCutMd5() {
        long startTime = System.currentTimeMillis();
        // Hashes exportPath, the composed file. If videoMd5 is empty or still equals cutMd5, both
        // take the new hash; otherwise only cutMd5 changes. Example: videoMd5 "a" and cutMd5 "b"
        // keep "a" and give cutMd5 the new hash.
        if ((TextUtils.isEmpty(videoMd5)) || (videoMd5.equals(cutMd5))) {
            cutMd5 = Md5Utils.getFileMd5(exportPath);
            videoMd5 = cutMd5;
        } else {
            cutMd5 = Md5Utils.getFileMd5(exportPath);
        }
        long endTime = System.currentTimeMillis();
        LogUtils.debug(TAG, "getFileMd5 use time:" + (endTime - startTime));
    }


    private void fillMissingMd5() {
        // Used when no effect was applied, so the exported file is the source. A missing source
        // hash is computed from videoPath, and a missing cut hash copies it.
        if (TextUtils.isEmpty(videoMd5)) {
            videoMd5 = Md5Utils.getFileMd5(videoPath);
        }
        if (TextUtils.isEmpty(cutMd5)) {
            cutMd5 = videoMd5;
        }
    }

    private void showEditTool(int type) {
        // A quick repeat tap for the same type is ignored. Otherwise the cancel button and bottom
        // bar hide while the panel shows; onEditUIHidden brings them back.
        if (ClickUtils.isFastClick(type)) return;

        hideEditToolBar();
        llEditUI.setVisibility(View.VISIBLE);
        llEditUI.show(type);

    }

    private long getDurationMs() {
        return player.getDuration();
    }

    private long getDurationSec() {
        // Integer division truncates: 15999 ms gives 15 seconds.
        return getDurationMs() / 1000;
    }

    private String formatDate(long sec) {
        // Wraps the given value in a Date and formats it with DateUtils.formatTime; each caller in
        // this file passes getDurationSec().
        return DateUtils.formatTime(new Date(sec));
    }

    private void hideEditToolBar() {
        aeditorImgCancel.setVisibility(View.GONE);
        hideBottomBar();

    }

    private void showEditToolBar() {
        aeditorImgCancel.setVisibility(View.VISIBLE);
        showBottomBar();
    }

    private void hideBottomBar() {
        aeditorLlBottom.setVisibility(View.GONE);
    }

    private void showBottomBar() {
        aeditorLlBottom.setVisibility(View.VISIBLE);
    }
    /**
     * 读取保存的音乐音量，默认50
     */
    private int readMusicWeight() {
        int weight;
        try {
            // The weight is stored as a string. A parse failure, or a stored value that is not a
            // String, falls back to 50.
            weight = Integer.parseInt((String) PreferenceUtil.get(this, "key_music_weight", "50"));
        } catch (Exception e) {
            weight = 50;
        }
        return weight;
    }


    private void onEmptyStep() {


    }

    private void requestThumbnail(long duration, boolean withPublish) {
        try {
            // An existing cover lets the flow go straight to PrepareTask. Otherwise a loading
            // dialog shows, a timeout is queued, and CoverTask grabs a frame; whichever finishes
            // first starts PrepareTask.
            if (!TextUtils.isEmpty(coverPath) || !TextUtils.isEmpty(imgUrl)) {
                new PrepareTask(withPublish).start();
            } else {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(EditorActivity2.this);
                }

                loadingDialog.show();


                //取封面超时后直接继续
                Message message = new Message();
                message.what = MSG_THUMBNAIL_TIMEOUT;
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPublish", withPublish);
                message.setData(bundle);
                // After 15000 ms the handler continues without a cover unless coverPath is set or
                // CoverTask has finished.
                handler.sendMessageDelayed(message, THUMBNAIL_TIMEOUT_MS);

                new CoverTask(withPublish).start();
            }

        } catch (Exception e) {
            // On an exception the flow still continues to PrepareTask, unless the timeout has
            // already done so, and the error is logged and reported.
            if (!thumbnailTimedOut) {
                new PrepareTask(withPublish).start();
                LogUtils.debug(TAG,"EditorActivity2  Exception requestFetchThumbnail :" + e.toString());
                Context context = new SoftReference<>(getBaseContext()).get();
                if (context != null) {
                    MobclickAgent.reportError(context, "EditorActivity2  Exception requestFetchThumbnail :" + e.toString());
                }
            }
        }
    }

    private void composeVideo(final boolean withPublish) {

        // With neither effect applied the source file is used directly and composition is skipped.
        if (!audioMixApplied && !filterApplied) {//未添加特效，直接使用原视频
            exportPath = videoPath;
            requestThumbnail(thumbnailFetcher.getTotalDuration() / 2, withPublish);
        } else { //调用异步方法，进行视频合成
            try {
                showImportProgress();
                OnComposeCallback onComposeCallback = new OnComposeCallback() {
                    @Override
                    public void onError() {
                        LogUtils.debug(TAG, "compositeVideo onError");
                        // Passes false, so onComposeFailed deletes the output and closes the
                        // progress dialog without cancelling the exporter.
                        onComposeFailed(false);
                    }
                    @Override
                    public void onComplete() {
                        LogUtils.debug(TAG, "compositeVideo onComplete");
                        composeFinished = true;
                        dismissImportProgress();
                        // A composed file that fails FileCheckUtils.isFileValid is treated as an
                        // error rather than uploaded or saved.
                        if (FileCheckUtils.isFileValid(composeOutputPath)) {
                            exportPath = composeOutputPath;
                            requestThumbnail(thumbnailFetcher.getTotalDuration() / 2, withPublish);
                        } else {
                            onError();
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        LogUtils.debug(TAG, "compositeVideo onProgress" + progress);
                        // Progress above 100 is clamped, for example 101 becomes 100, so the 100
                        // percent timer can still arm.
                        if (progress> 100) {
                            progress = 100;
                        }
                        composeProgress = progress;
                        updateImportProgress(progress);
                        // Each call arms a timer only when progress is exactly 99 or 100 and the
                        // same timer is not already pending.
                        startTimeoutAt99();
                        startTimeoutAt100();
                    }

                    @Override
                    public void onCancel() {
                    }
                };

                // Output goes to composeOutputPath, which is fixed when the activity is created,
                // so composing again in the same screen writes to the same file.
                editor.getExporter().startCompose(composeOutputPath , onComposeCallback);
                // start timer of stucking.
                startComposeTimer();
            } catch (Exception e) {
                LogUtils.debug(TAG,"EditorActivity2  Exception compositeVideo :" + e.toString());
                Context context = new SoftReference<>(getBaseContext()).get();
                if (context != null) {
                    MobclickAgent.reportError(context, "EditorActivity2  Exception compositeVideo :" + e.toString());
                }
            }
        }
    }

    private void cancelCompose() {
        if (editor != null) {
            // Cancels through the editor's exporter; onComposeFailed calls this only when its
            // cancel flag is true.
            editor.getExporter().cancel();
        }
    }

    @Override
    public void onEffectChange(EffectInfo controlViewInfo) {
        // Builds an EffectBean from the panel's id and path. An empty path means the effect was
        // removed, which clears the matching applied flag.
        EffectBean effectBean = new EffectBean();
        effectBean.setId(controlViewInfo.id);
        effectBean.setPath(controlViewInfo.getPath());
        EffectType type = controlViewInfo.type;
        Log.d(TAG, "effect path " + controlViewInfo.getPath());

        switch (type) {
            case FILTER_EFFECT:
                filterApplied = !TextUtils.isEmpty(effectBean.getPath()); //过滤器是否开启
                editor.applyFilter(effectBean);
                break;
            case AUDIO_MIX:
                LogUtils.debug(TAG, "musicWeight:" + controlViewInfo.musicWeight);
                editor.applyMusicMixWeight(controlViewInfo.musicWeight); //设置配音权重
                // The mix weight is applied for every music change, but the track itself is
                // applied only when the change did not come from the mix bar, so slider moves
                // never reset the chosen music.
                if (!controlViewInfo.isAudioMixBar) {
                    audioMixApplied = !TextUtils.isEmpty(effectBean.getPath());
                    editor.applyMusic(effectBean);
                }
                break;
            case VOLUMN:
                editor.applyMusicMixWeight(controlViewInfo.musicWeight);
                break;
        }
    }

    @Override
    public void onEditUIHidden() {
        // Restores the cancel button and bottom bar that showEditTool hid.
        showEditToolBar();
    }
    /**
     * Each stall timer waits 60000 ms, one minute, before checking progress.
     */
    private static final int COMPOSE_STALL_MS = 60000;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMEOUT_AT_0:
                    // Still at 0 percent after a minute, so composition is treated as stuck and
                    // cancelled.
                    if (composeProgress == 0) {
                        timeoutAt0Pending = false;
                        onComposeFailed(true);
                    }
                    break;
                case MSG_TIMEOUT_AT_99:
                    // Fires only while composition has not completed and progress is still exactly
                    // 99; progress moving to 100 lets this check pass without failing.
                    if (!composeFinished && composeProgress == 99) {
                        timeoutAt99Pending = false;
                        onComposeFailed(true);
                    }
                    break;
                case MSG_TIMEOUT_AT_100:
                    if (!composeFinished && composeProgress == 100) {
                        timeoutAt100Pending = false;
                        onComposeFailed(true);
                    }
                    break;
                case  MSG_SEEK:
                    long duration = msg.getData().getLong(KEY_DURATION);
                    seekTo(duration);
                    break;
                case MSG_THUMBNAIL_TIMEOUT:
                    // Continues without a cover only if none exists yet; setting thumbnailTimedOut
                    // makes a late CoverTask skip starting PrepareTask.
                    if (TextUtils.isEmpty(coverPath) && !coverFetched) {
                        thumbnailTimedOut = true;
                        // do next.


                        boolean isPublish = msg.getData().getBoolean("isPublish");
                        new PrepareTask(isPublish).start();
                    }
                    break;
            }
        }
    };

    private void startComposeTimer() {
        // Only one 0 percent timer is queued, however many times composition is started.
        if (!timeoutAt0Pending) {
            timeoutAt0Pending = true;
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT_AT_0, COMPOSE_STALL_MS);
        }
    }

    private void startTimeoutAt99() {
        if (!timeoutAt99Pending && composeProgress == 99) {
            timeoutAt99Pending = true;
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT_AT_99, COMPOSE_STALL_MS);
        }
    }

    private void startTimeoutAt100() {
        if (!timeoutAt100Pending && composeProgress == 100) {
            timeoutAt100Pending = true;
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT_AT_100, COMPOSE_STALL_MS);
        }
    }

    /**
     * Closes the progress dialog, shows a failure toast, and deletes the partial output. Timeouts
     * and PrepareTask pass true so the exporter is cancelled too.
     */
    private void onComposeFailed(boolean cancel) {
        dismissImportProgress();
        ToastUtils.show(this, getString(R.string.compose_video_fail));
        AppInfoUtil.deleteFile(composeOutputPath);
        if (cancel) {
            cancelCompose();
        }
    }

    /**
     * Recomputes hashes in runInBackground, then onResult closes the loading dialog and opens the
     * category overlay or saves a draft, depending on the flag given at construction.
     */
    class PrepareTask extends BaseAsyncTask<Void, Integer, Boolean> {

        private boolean withPublish;

        public PrepareTask(boolean isPublish) {
            withPublish = isPublish;
        }

        @Override
        protected Boolean runInBackground(Void... voids) {

            //添加了特效时重新计算合成后视频的md5
            if (filterApplied || audioMixApplied) {
                // With an effect applied the exported file differs from the source, so its hash
                // must be recomputed.
                computeCutMd5();
            } else {
                fillMissingMd5();
            }
            return true;
        }

        @Override
        protected void onResult(Boolean o) {
            // The dialog is released here so the next step can create a fresh one.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            if (o) {
                if (withPublish) { //true 表示执行发布操作
                    showClassifyView();
                } else {           //false 表示执行保存到草稿箱点操作
                    saveDraft();
                }
            } else {
                onComposeFailed(true);
            }

        }
    }

    /**
     * Grabs a frame from videoPath at half of getDurationMs, saves it as a timestamped JPEG in
     * COVER_DIR, and points coverPath at it. It returns false without work once the timeout has
     * fired.
     */
    class CoverTask extends BaseAsyncTask<Void, Integer, Boolean> {

        boolean withPublish;

        public CoverTask(boolean isPublish) {
            withPublish = isPublish;
        }

        @Override
        protected Boolean runInBackground(Void... voids) {
            if (thumbnailTimedOut) {
                return false;
            } else {
                Bitmap mBitmap = null;
                try {
                    MediaMetadataRetriever mMetadataRetriever = new MediaMetadataRetriever();
                    mMetadataRetriever.setDataSource(videoPath);
                    // 取视频中间位置的那一帧作为默认封面
                    long mDuration = getDurationMs();
                    mBitmap = mMetadataRetriever.getFrameAtTime(mDuration / 2);
                } catch (Exception e) {
                    LogUtils.debug(TAG, "CoverTask doInBackground Exception:" + e.toString());
                } finally {
                    // Only a non-null frame updates coverPath; a failed grab leaves the cover
                    // empty and the flow continues without one.
                    if (mBitmap != null) {
                        String fileName = System.currentTimeMillis() + "videoCover";
                        ImageSaver.save(fileName, mBitmap);
                        coverPath = AppConfig.COVER_DIR + fileName + ".jpg";
                    }
                    // Set even when the grab failed, so the pending timeout message finds the work
                    // done and does nothing.
                    coverFetched = true;
                }

                return true;
            }
        }

        @Override
        protected void onResult(Boolean aBoolean) {
            // PrepareTask starts here only if the timeout has not already started it.
            if (aBoolean && !thumbnailTimedOut) {
                new PrepareTask(withPublish).start();
            }
        }
    }

    private Bitmap extractCover(String videoPath, int dstWidth, int dstHeight, int mediaType) {
        // Creates the platform thumbnail for mediaType, then crops it to dstWidth by dstHeight;
        // OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, mediaType);
        Bitmap bmp = ThumbnailUtils.extractThumbnail(thumb, dstWidth, dstHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bmp;
    }
}
