/*
 * Lists the user's saved video drafts, kept as a JSON array in preferences, and reopens a chosen
 * draft in the video editor. The list is reread from preferences on every resume and whenever a
 * publish progress event of the matching type arrives. Deleting a draft writes the whole remaining
 * list back. Opening a draft is refused while a publish job is ready, on a click within a second
 * of the previous one, on a bad index and when the draft's file is gone. A one-time hint slides
 * over the list, and its preference is turned off once the animation starts.
 */
package com.lanmerio.veltezo.view.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.struct.common.AliyunDisplayMode;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.DraftAdapter;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.push.ActivityStackManager;
import com.lanmerio.ypbasemodule.helper.FileUtils;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.contract.StatusProvider;
import com.lanmerio.ypcommondefinemodule.enums.HandlerType;
import com.lanmerio.ypcommondefinemodule.event.PublishVideoProgressEvent;
import com.lanmerio.ypcommondefinemodule.model.DraftModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DraftActivity extends BaseActivity implements DraftAdapter.OnDraftActionListener {
    @BindView(R.id.adraft_recycle_view)
    AdvancedRecyclerView adraftRecycleView;
    @BindView(R.id.adraft_text_top)
    TextView adraftTextTop;
    private DraftAdapter adapter;
    /**
     * Backing list of the adapter, cleared and refilled in place.
     */
    private List<DraftModel> drafts;
    private boolean fromEditor;
    private DraftModel selectedDraft;
    /**
     * Last parsed preference contents. It keeps its previous value when the stored string is
     * empty.
     */
    private List<DraftModel> savedDrafts;
    /**
     * Time of the last draft click in milliseconds, updated on every click whether accepted or
     * not.
     */
    private long lastClickTime;
    /**
     * Read in initData with a default of true. Once the hint animation starts, the stored value
     * becomes false, so later visits skip the hint.
     */
    private boolean showTips;


    @Override
    public int getLayoutId() {
        return R.layout.activity_draft;
    }

    @Override
    public void initData() {
        drafts = new ArrayList<>();
        savedDrafts = new ArrayList<>();
        showTips = (boolean) PreferenceUtil.get(DraftActivity.this, "key_show_draft_tips", true);
        if (getIntent() != null && getIntent().hasExtra("key_is_from_editor")) {
            fromEditor = getIntent().getBooleanExtra("key_is_from_editor", false);
        }

        // The isRegistered check avoids registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initPage() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        adraftRecycleView.setLayoutManager(linearLayoutManager);
        adraftRecycleView.setSwipeEnable(false);
        adapter = new DraftAdapter(this, drafts);
        adraftRecycleView.setAdapter(adapter);
        adapter.setOnDraftActionListener(this);
    }

    @Override
    public void initEvents() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up any change to the stored list made since the last
        // load.
        loadDrafts();
    }

    private void loadDrafts() {
        String savedDataStr = (String) PreferenceUtil.get(DraftActivity.this, "key_user_draft_list", "");
        if (!TextUtils.isEmpty(savedDataStr)) {
            // A null parse result is treated below like an empty list.
            savedDrafts = JsonUtils.parseList(savedDataStr, DraftModel.class);
        }
        drafts.clear();
        if (savedDrafts != null && !savedDrafts.isEmpty()) {
            drafts.addAll(savedDrafts);
        }
        // A network type of "0" shows the error state instead of the empty state. showNoMore is
        // then applied in every case.
        if ("0".equals(NetworkUtils.getNetworkType(DraftActivity.this))) {
            adraftRecycleView.showError();
        } else if (drafts.isEmpty()) {
            adraftRecycleView.showEmpty();
        }
        adraftRecycleView.showNoMore();
        adraftRecycleView.notifyDataSetChanged();

        //需要提示且有草稿时显示提示动画
        if (!(showTips && !drafts.isEmpty())) {
            return;
        }

        // Shows the hint text after 1 s and starts its slide at 3 s. The null checks guard against
        // the view field being null when a delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adraftTextTop != null) {
                    adraftTextTop.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showTipAnimation();
            }
        }, 3000);
    }

    private void showTipAnimation() {
        // Slides the hint up by 40 dp, converted to pixels, over 1 s, then hides it at the end.
        Animation animation = new TranslateAnimation(0, 0, 0, ScreenUtils.dip2px(this, -40.0F));
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The preference is turned off at the start, so the hint is not shown again even
                // if the animation is cut short.
                PreferenceUtil.put(DraftActivity.this, "key_show_draft_tips", false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adraftTextTop.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setRepeatCount(0);
        if (adraftTextTop != null) {
            adraftTextTop.startAnimation(animation);
        }
    }

    @Override
    public void onDelete(DraftAdapter.ViewHolder holder, int position) {
        if (isInvalidIndex(position, drafts)) {
            return;
        }
        // Removes by list index but notifies by the holder's current adapter position. It then
        // rewrites the stored JSON with the remaining drafts.
        drafts.remove(position);
        adraftRecycleView.notifyItemRemoved(holder.getAdapterPosition());
        if (drafts.isEmpty()) {
            adraftRecycleView.showEmpty();
        }
        PreferenceUtil.put(DraftActivity.this, "key_user_draft_list", JsonUtils.toJson(drafts));
    }

    @Override
    public void onItemClick(DraftAdapter.ViewHolder holder, int position) {
        //如果正在上传的时候，不重新编辑草稿
        StatusProvider publishService = (StatusProvider) ActivityStackManager.getInstance()
                .getHandler(HandlerType.kHLTPublishVideoProgress);
        // While the publish handler is ready, every draft click is refused. Status 1 shows the
        // saving message, and any other status shows the uploading one.
        if (publishService != null && publishService.isReady()) {
            //正在上传的时候
            if (publishService.getStatus() == 0) {
                ToastUtils.show("有作品正在上传，请耐心等待");
            } else if (publishService.getStatus() == 1) {
                ToastUtils.show("有作品正在保存，请耐心等待");
            } else {
                ToastUtils.show("有作品正在上传，请耐心等待");
            }
            return;
        }
        //防止快速连续点击
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        // lastClickTime updates even on rejected clicks. With clicks at 0, 600 and 1400 ms, only
        // the first passes, because each later one comes under 1000 ms after the one before. The
        // very first click compares against 0 and passes.
        lastClickTime = currentTime;
        if (timeInterval < 1000 || isInvalidIndex(position, drafts)) {
            return;
        }
        selectedDraft = drafts.get(position);
        //再次编辑的时候，判断文件是否存在
        boolean fileExists = FileUtils.isFileExists(selectedDraft.getFilePath());
        // A draft whose video file is gone stays in the list; only a toast is shown.
        if (!fileExists) {
            ToastUtils.show(getString(R.string.draft_file_exits_error));
            return;
        }

        // The editor opens a project file: the draft's video is imported as one.
        AliyunIImport draftImport = AliyunImportCreator.getImportInstance(DraftActivity.this);
        draftImport.addVideo(selectedDraft.getFilePath(), 0L, 0L, 0L, AliyunDisplayMode.DEFAULT);
        // The editor receives the generated project path plus the draft's stored fields.
        // key_is_from_draft marks the launch as coming from a draft.
        ARouter.getInstance().build("/activity/editor_activity_s")
                .withString("project_json_path", draftImport.generateProjectConfigure())
                .withInt("key_record_rotate", selectedDraft.getRecordRotate())
                .withString("key_video_path", selectedDraft.getFilePath())
                .withString("key_video_cover_path", selectedDraft.getCoverPath())
                .withString("key_img_url", selectedDraft.getCoverUrl())
                .withSerializable("key_categories_model", selectedDraft.getCategoriesModel())
                .withString("key_video_title", selectedDraft.getTitle())
                .withBoolean("key_is_from_draft", true)
                .withBoolean("key_is_original", selectedDraft.isOriginal())
                .withInt("key_video_width", selectedDraft.getWidth())
                .withInt("key_video_height", selectedDraft.getHeight())
                .withString("key_video_cut_md5", selectedDraft.getVideoCutMd5())
                .withString("key_video_md5", selectedDraft.getVideoMd5())
                .withString("key_activity_id_for_publish", selectedDraft.getActivityId())
                .withLong("key_video_duration", selectedDraft.getDuration())
                .navigation(DraftActivity.this);
    }

    @Override
    public void onBack(View v) {
        // fromEditor comes from key_is_from_editor and defaults to false, in which case going back
        // only finishes.
        if (fromEditor) {
            navigateBack();
        } else {
            finish();
        }
    }


    /**
     * 从编辑页进入时，编辑页已关闭：回到首页
     */
    private void navigateBack() {
        ARouter.getInstance().build("/activity/main").navigation(this);
        finish();
    }

    /**
     * 发布视频的进度通知
     */
    public void onEventMainThread(PublishVideoProgressEvent event) {
        // Ignores events once the screen is finishing. Only process type 100 with message type 0
        // triggers a reload, and any exception from that reload is printed and dropped.
        if (isFinishing()) {
            return;
        }
        if (event.getProcessType() != 100) {
            return;
        }
        if (event.getMsgType() == 0) {
            try {
                loadDrafts();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 用户按 返回键
     */
    @Override
    public void onBackPressed() {
        // The default back handling runs first and onBack after it, so with fromEditor set the
        // main screen is still opened.
        super.onBackPressed();
        onBack(null);
    }
}
