/*
 * Presents a share sheet for a ShareModel passed in the "key_share" extra. Two horizontal lists
 * are built: media channels from a string array, and business actions (DZ, FAV, REPORT, DELETE,
 * SAVE) filtered by flags on the model. A media click at positions 0–4 first asks ShareApi for a
 * share URL, and the registered callback onUrlReady then runs performShare. Position 5 shares at
 * once. performShare records shareChannel and successTag so that a later ShareEvent or QQ
 * completion can report success. Business actions run through base-class calls whose results
 * arrive in onFollowResult/onLikeResult, which store videoStatus so the caller receives it when
 * the sheet closes.
 */
package com.lanmerio.veltezo.view.activity.share.newShare;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.ShareAdatper2;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.main.api.VideoMusicApi;
import com.lanmerio.veltezo.share.ShareApi;
import com.lanmerio.veltezo.util.LoadingManager;
import com.lanmerio.veltezo.util.ShareManager;
import com.lanmerio.veltezo.util.VideoUtils;
import com.lanmerio.veltezo.view.dialog.SecondaryConfirmationDialog;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.veltezo.ypcommonui.utils.ViewUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd101;
import com.lanmerio.ypbasemodule.report.ReportCmd267;
import com.lanmerio.ypbasemodule.service.api.ReportApi;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ReportUploader;
import com.lanmerio.ypbasemodule.helper.SharePlatform;
import com.lanmerio.ypbasemodule.helper.StatusBarUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.event.DeleteVideoEvent;
import com.lanmerio.ypcommondefinemodule.event.ShareEvent;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.model.GetShareHintModel;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypcommondefinemodule.model.ShareItemModel2;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.ShareSourceModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity2 extends BaseShareActivity2 implements View.OnClickListener, ShareApi.ShareCallback {
    private static final String TAG = ShareActivity2.class.getSimpleName();

    //上报日志才用到的tag
    private String successTag = "";
    private ShareModel shareModel;
    /**
     * Stays null until fetchShareHint gets a non-empty list. While it is null, the WX channels
     * fall back to a plain share call.
     */
    List<ShareSourceModel> shareSources;
    private IWXAPI wxApi;
    private IWeiboShareAPI weiboApi;
    private Tencent tencent;
    private AbstractShareActivity.ShareUiListener tencentListener;
    /**
     * Channel code (2, 3, 5 or 1) saved by performShare so the success report later uses the
     * channel that was actually chosen.
     */
    private int shareChannel;
    /**
     * Read from "key_share_from". The Bundle returns 0 when it is absent. It is sent as the
     * channel in share reports and in ReportCmd267.
     */
    private int shareFrom;

    private List<ShareItemModel2> mediaItems;
    private List<ShareItemModel2> businessItems;
    private ShareAdatper2 mediaAdapter;
    private ShareAdatper2 businessAdapter;

    /**
     * Created on first use and reused, so repeated delete taps show the same dialog.
     */
    private SecondaryConfirmationDialog confirmDialog;


    /**
     * The base call runs first so the delayed fade-in is posted. A missing extra or a null model
     * closes the sheet right away. Otherwise the model must be stored before setupLists, because
     * both list builders read it. The hint fetch runs asynchronously and only affects later WX
     * shares.
     */
    @Override
    public void initListeners() {
        super.initListeners();

        if (!getIntent().hasExtra("key_share")) {
            onProgressCancel();
        } else {
            if (getIntent().getExtras() == null || getIntent().getExtras().getSerializable("key_share") == null) {
                onProgressCancel();
            } else {
                shareModel = (ShareModel) getIntent().getExtras().getSerializable("key_share");
                shareFrom = getIntent().getExtras().getInt("key_share_from");
                fetchShareHint();

                setupLists();
                // Registers this activity for onUrlReady and onError3; onDestroy cancels ShareApi
                // again.
                ShareApi.getInstance().setCallback(this);
            }

        }
    }

    @Override
    protected void onDestroy() {
        ShareApi.getInstance().cancel();
        super.initRouter();
        super.onDestroy();
    }

    private void fetchShareHint() {
        ShareApi.requestShareHint(new ResponseCallback<GetShareHintModel>() {
            @Override
            public void onSuccess(GetShareHintModel model) {
                // The result is dropped if the activity is gone. An empty or null list leaves
                // shareSources as it was, and failures are ignored.
                if (ActivityUtils.isActivityAlive(ShareActivity2.this)) {
                    List<ShareSourceModel> sources = model.getShare_source();
                    if (sources != null && !sources.isEmpty()) {
                        shareSources = sources;
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {

            }
        });
    }


    @Override
    protected void onFollowResult(boolean succeed, int videoId, int type) {
        if (succeed && videoId == 0) {
            likeIcon.setSelected(type == 68);
            likeText.setText((type == 68) ? "取消点赞" : "赞");
            // When the item is now selected, this subtracts -1, which adds one; otherwise it
            // subtracts one. For example, count 10 becomes 11 when selected and 9 when deselected.
            shareModel.getVideo_staus().setDzNum(shareModel.getVideo_staus().getDzNum() - (likeIcon.isSelected() ? -1 : 1));
            shareModel.getVideo_staus().setDz(likeIcon.isSelected());

            // Storing the status makes onProgressCancel return it to the caller.
            videoStatus = shareModel.getVideo_staus();

        }
        onProgressCancel();
    }

    @Override
    protected void onLikeResult(boolean succeed, int videoId, int type) {
        if (succeed && videoId == 0) {
            favIcon.setSelected(type == 12);
            favText.setText((type == 12) ? "取消收藏" : "收藏");
            shareModel.getVideo_staus().setFav(favIcon.isSelected());

            videoStatus = shareModel.getVideo_staus();
        }
        onProgressCancel();
    }


    /**
     * EventBus calls this on the main thread because of its method name. A successful event
     * reports the saved tag and channel as a success. Any other event, including null, calls
     * startShare. The sheet closes in both cases.
     */
    public void onEventMainThread(ShareEvent event) {
        // 获取分享结果状态
        if (event != null && event.isSuccess()) {
            // 结果返回正确
            reportShareTag(successTag);
            reportShareEvent(shareChannel, true);
        } else {
            // 结果返回错误
            startShare();
        }

        onProgressCancel();
    }


    /**
     * Each RecyclerView gets its own LinearLayoutManager because one layout manager can't be
     * attached to two lists.
     */
    private void setupLists() {
        mediaItems = createMediaItems();
        businessItems = createBusinessItems();

        // 水平方向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        LinearLayoutManager bLinearLayoutManager = new LinearLayoutManager(this);
        bLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        //media
        mediaAdapter = new ShareAdatper2(this, mediaItems, true);
        recyMedia.setLayoutManager(linearLayoutManager);
        recyMedia.setAdapter(mediaAdapter);
        mediaAdapter.notifyDataSetChanged();


        //business
        businessAdapter = new ShareAdatper2(this, businessItems, false);
        recyBusiness.setLayoutManager(bLinearLayoutManager);
        recyBusiness.setAdapter(businessAdapter);
        businessAdapter.notifyDataSetChanged();

        // The business row and its divider are hidden for a share-only model or when no action
        // flags are set.
        if (shareModel.isJustShare() || businessItems == null || businessItems.isEmpty()) {
            recyBusiness.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        } else {
            recyBusiness.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        }


        // listeners
        mediaAdapter.setOnItemClickListener(new ShareAdatper2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ImageView imageView, TextView txtName) {
                // Media clicks go through reportShareClick, which decides whether a share URL must
                // be fetched before performShare runs.
                reportShareClick(position);
            }
        });

        businessAdapter.setOnItemClickListener(new ShareAdatper2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ImageView imageView, TextView txtName) {
                onBusinessItemClick(position, imageView, txtName);
            }
        });

    }


    /**
     * Entry i of the string array is paired with icon i, so the array must not hold more than the
     * six icons. The order must match the positions used in reportShareClick and performShare.
     */
    private List<ShareItemModel2> createMediaItems() {
        String[] items = getResources().getStringArray(R.array.share2_media);
        int[] mediaIcons = {
                R.drawable.bg_share_wx, R.drawable.bg_share_wx_line, R.drawable.bg_share_sina,
                R.drawable.bg_share_qq,
                R.drawable.bg_share_copy_link,
                R.drawable.bg_share_sys,
        };

        List<ShareItemModel2> result = new ArrayList<>();
        for (int index = 0; index < items.length; index++) {
            result.add(new ShareItemModel2(index, items[index], mediaIcons[index], false));
        }

        return result;
    }

    /**
     * These three arrays are parallel: index i of shareTypes selects the label and icon at the
     * same index.
     */
    private final String[] shareLabels = {"赞", "收藏", "举报", "删除", "保存视频"};
    private final int[] shareIcons = {
            R.drawable.bg_share_dz, R.drawable.bg_share_sc,
            R.drawable.bg_share_report,
            R.drawable.bg_share_report,
            R.drawable.bg_share_save
    };
    private final ShareItemModel2.ShareItemType[] shareTypes = {
            ShareItemModel2.ShareItemType.DZ,
            ShareItemModel2.ShareItemType.FAV,
            ShareItemModel2.ShareItemType.REPORT,
            ShareItemModel2.ShareItemType.DELETE,
            ShareItemModel2.ShareItemType.SAVE};

    /**
     * Linear search over shareTypes; it returns "" for a type that is not listed.
     */
    private String getLabel(ShareItemModel2.ShareItemType type) {
        String string = "";
        for (int index = 0; index < shareTypes.length; index++) {
            if (shareTypes[index] == type) {
                string = shareLabels[index];
                break;
            }
        }
        return string;
    }

    /**
     * Linear search like getLabel; it returns -1 for a type that is not listed.
     */
    private int getIcon(ShareItemModel2.ShareItemType type) {
        int id = -1;
        for (int index = 0; index < shareTypes.length; index++) {
            if (shareTypes[index] == type) {
                id = shareIcons[index];
                break;
            }
        }
        return id;
    }

    /**
     * DZ and FAV take their selected state from the video status, and when selected they show the
     * cancel label instead of the default one. The remaining types always start unselected. Any
     * other type yields null.
     */
    private ShareItemModel2 createItem(ShareItemModel2.ShareItemType type, int index) {
        ShareItemModel2 item = null;
        switch (type) {
            case DZ:
                item = new ShareItemModel2(index,
                        shareModel.getVideo_staus().isDz() ? "取消点赞" : getLabel(type), getIcon(type),
                        shareModel.getVideo_staus().isDz(), ShareItemModel2.ShareItemType.DZ);
                break;
            case FAV:
                item = new ShareItemModel2(index,
                        shareModel.getVideo_staus().isFav() ? "取消收藏" : getLabel(type), getIcon(type),
                        shareModel.getVideo_staus().isFav(), ShareItemModel2.ShareItemType.FAV);
                break;
            case REPORT:
                item = new ShareItemModel2(index, getLabel(type), getIcon(type), false, ShareItemModel2.ShareItemType.REPORT);
                break;
            case DELETE:
                item = new ShareItemModel2(index, getLabel(type), getIcon(type), false, ShareItemModel2.ShareItemType.DELETE);
                break;
            case SAVE:
                item = new ShareItemModel2(index, getLabel(type), getIcon(type), false, ShareItemModel2.ShareItemType.SAVE);
                break;
            default:
                break;
        }

        return item;
    }


    /**
     * bIndex counts only the items that were added, so indexes stay contiguous. For example, with
     * DZ hidden and FAV and REPORT shown, FAV gets 0 and REPORT gets 1. The order is fixed no
     * matter which flags are set.
     */
    private List<ShareItemModel2> createBusinessItems() {
        List<ShareItemModel2> result = new ArrayList<>();
        int bIndex = 0;
        if (shareModel.isShowDz()) {
            result.add(createItem(ShareItemModel2.ShareItemType.DZ, bIndex));
            bIndex++;
        }

        if (shareModel.isShowFav()) {
            result.add(createItem(ShareItemModel2.ShareItemType.FAV, bIndex));
            bIndex++;
        }

        if (shareModel.isShowReport()) {
            result.add(createItem(ShareItemModel2.ShareItemType.REPORT, bIndex));
            bIndex++;
        }
        if (shareModel.isShowDelete()) {
            result.add(createItem(ShareItemModel2.ShareItemType.DELETE, bIndex));
            bIndex++;
        }

        if(shareModel.isShowSaveVideo()){
            result.add(createItem(ShareItemModel2.ShareItemType.SAVE, bIndex));
        }
        return result;
    }

    /**
     * Maps a media position to a URL request key: 0→"1", 1→"2", 2→"5", 3→"3", 4→"1". Any other
     * position keeps "0", shares at once, and skips the request.
     */
    private void reportShareClick(int position) {
        String reportKey = "0";

        switch (position) {
            case 0:
                reportKey = "1";
                break;
            case 1:
                reportKey = "2";
                break;
            case 2:
                reportKey = "5";
                break;
            case 3:
                reportKey = "3";
                break;
            case 4:
                reportKey = "1";
                break;
            default:
                performShare(position);
                break;
        }

        if (!"0".equals(reportKey) && shareModel != null) {
            // The position is passed along so that onUrlReady, the registered callback, can call
            // performShare for the same channel.
            ShareApi.getInstance().requestShareUrl(shareModel.getFile_id(), reportKey, position);
        }
    }


    /**
     * Each channel reports the attempt as not successful, saves shareChannel and successTag for
     * the later success report, and hides the top area. The sheet closes at the end unless a
     * repeated click, cleared bindings, or a Weibo check that is not ready returned earlier.
     */
    private void performShare(int position) {
        if (shareModel == null) {
            AppLogger.debug(TAG, " shareVideoModel == null");
        } else {
            // viewShareTop becomes null once the view bindings are cleared, so a late URL callback
            // does nothing after teardown.
            if (ClickUtils.isRepeatedClick(position) || viewShareTop == null) {
                return;
            }

            switch (position) {
                case 0:
                    prepareShare();
                    reportShareEvent(2, false);
                    shareChannel = 2;
                    reportShareTag("wx_share");

                    // A fresh ShareManager and WX API instance are created for every share.
                    ShareManager shareManager = new ShareManager(this, createWxApi(this));
                    // Overwrites title, description and cover with the "other" config before
                    // sharing.
                    setupOtherConfig();
                    // Each hint entry whose source is "wechat" triggers a share: use_sdk 0 means
                    // shareWithCover, any other value means share. When the list exists but has no
                    // such entry, no share call is made.
                    if (shareSources != null) {
                        for (ShareSourceModel shareSource : shareSources) {
                            if ("wechat".equals(shareSource.getSource())) {
                                if (shareSource.getUse_sdk() == 0) {
                                    shareManager.shareWithCover(SharePlatform.WX_FRIEND, shareModel);
                                } else {
                                    shareManager.share(SharePlatform.WX_FRIEND, shareModel);
                                }
                            }
                        }
                    } else {
                        shareManager.share(SharePlatform.WX_FRIEND, shareModel);
                    }


                    viewShareTop.setVisibility(View.GONE);
                    successTag = "wx_share_friend_success";
                    break;

                case 1:
                    prepareShare();
                    reportShareEvent(3, false);
                    shareChannel = 3;
                    reportShareTag("wx_share");

                    shareManager = new ShareManager(this, createWxApi(this));
                    setupOtherConfig();
                    // This works like the friend case, but matches source "wechat_friend" and
                    // targets WX_CIRCLE.
                    if (shareSources != null) {
                        for (ShareSourceModel shareSource : shareSources) {
                            if ("wechat_friend".equals(shareSource.getSource())) {
                                if (shareSource.getUse_sdk() == 0) {
                                    shareManager.shareWithCover(SharePlatform.WX_CIRCLE, shareModel);
                                } else {
                                    shareManager.share(SharePlatform.WX_CIRCLE, shareModel);
                                }
                            }
                        }
                    } else {
                        shareManager.share(SharePlatform.WX_CIRCLE, shareModel);
                    }

                    viewShareTop.setVisibility(View.GONE);
                    successTag = "wx_share_success";
                    break;

                case 2:
                    // Made for the check, as MyVideoFragment does; ShareForWeiboActivity shares.
                    weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
                    // When the check fails, the method returns and the sheet stays open.
                    if (ActivityUtils.isWeiboReady(this, weiboApi)) {
                        prepareShare();
                        reportShareEvent(5, false);
                        shareChannel = 5;
                        reportShareTag("wb_share");


                        // 微博的配置是单独配置的
                        setupWeiboConfig();
                        // The route gets the model and the type "url"; the share itself runs in
                        // that activity.
                        ARouter.getInstance().build("/activity/share_for_weibo")
                                .withString("key_share_h5_type", "url")
                                .withSerializable("key_share", shareModel)
                                .navigation(this);

                        viewShareTop.setVisibility(View.GONE);
                        successTag = "wb_share_success";
                    } else {
                        return;
                    }
                    break;

                case 3:
                    prepareShare();
                    reportShareEvent(1, false);
                    shareChannel = 1;
                    reportShareTag("qq_share");

                    shareManager = new ShareManager(this, createTencent(this));

                    // The listener is kept in a field so onActivityResult can forward the QQ
                    // result to it.
                    tencentListener = new ShareUiListener();
                    shareManager.setShareCallback(tencentListener);
                    setupOtherConfig();
                    shareManager.share(SharePlatform.QQ_FRIEND, shareModel);

                    viewShareTop.setVisibility(View.GONE);
                    successTag = "qq_share_friend_success";
                    break;

                case 4:
                    // Copies the share text to the clipboard. No share event is reported for this
                    // position.
                    dismissDialogs();
                    break;

                case 5:
                    // 调起系统的分享
                    prepareShare();
                    openSystemShare();
                    break;

                default:
                    break;
            }

            // Reached after every channel that did not return early, so the sheet closes even when
            // the share happens in another app.
            onProgressCancel();
        }
    }


    /**
     * These fields hold the views of the tapped DZ/FAV item so that the async result in
     * onFollowResult/onLikeResult can update them.
     */
    private TextView likeText;
    private ImageView likeIcon;

    private TextView favText;
    private ImageView favIcon;

    /**
     * The type comes from the adapter position. When checkLogin fails for DZ, FAV, REPORT or
     * DELETE, the sheet closes. DZ and FAV request the opposite of their current selected state.
     */
    private void onBusinessItemClick(int position, ImageView imageView, TextView txtName) {
        ShareItemModel2.ShareItemType type = businessAdapter.getItemType(position);
        switch (type) {
            case DZ:
                if (!ActivityUtils.checkLogin(this, 5)) {
                    prepareShare();
                    onProgressCancel();
                } else {
                    // do with like
                    likeIcon = imageView;
                    likeText = txtName;
                    updateFollowState(!likeIcon.isSelected(), shareModel.getId());
                }
                break;

            case FAV:
                if (!ActivityUtils.checkLogin(this, 5)) {
                    prepareShare();
                    onProgressCancel();
                } else {
                    // do with fav
                    favIcon = imageView;
                    favText = txtName;
                    updateLikeState(!favIcon.isSelected(), shareModel.getFile_id());
                }
                break;

            case REPORT:
                prepareShare();
                if (!ActivityUtils.checkLogin(this, 5)) {
                    onProgressCancel();
                } else {
                    // The inform URL is passed through UrlUtils.buildUrl before it is opened in
                    // the webview route.
                    ARouter.getInstance()
                            .build("/activity/webview")
                            .withString("field_url", UrlUtils.buildUrl(this, shareModel.getInform_url()))
                            .navigation(this);
                    onProgressCancel();
                }

                break;

            case DELETE:
                if (!ActivityUtils.checkLogin(this, 5)) {
                    onProgressCancel();
                } else {
                    // Deletion starts only after confirmation. The sheet stays open until the
                    // delete call answers.
                    showConfirmDialog(getString(R.string.delete_video_tips), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteVideo(shareModel.getFile_id());
                        }
                    });
                }
                break;

            case SAVE:
                // isFastClick guards against double taps. showGain reports "2" at the start, then
                // "1" or "0" when the save finishes, and the sheet closes on both outcomes.
                if (!ClickUtils.isFastClick()) {
                    showGain("2");
                    ViewUtils.toggle(shareBottom, true);
                    VideoUtils.saveVideo(shareModel, this, success -> {
                        showGain(success ? "1" : "0");
                        if (success) {
                            onProgressCancel();
                        } else {
                            ToastUtils.show("下载出错");
                            onProgressCancel();
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    /**
     * Reports ReportCmd267 with the video id (empty when there is no model), shareFrom as text,
     * and the given status string.
     */
    public void showGain(String success) {
        String videoId = shareModel != null ? shareModel.getId() : "";
        new ReportCmd267(videoId, "" + shareFrom, success).reportImmediatelly();
    }

    /**
     * Changes shareModel only when a wb config exists. The model is shared, so later shares in the
     * same sheet see these values.
     */
    private void setupWeiboConfig() {
        if (shareModel.getShare_config() != null && shareModel.getShare_config().getWb() != null) {
            shareModel.setTitle(shareModel.getShare_config().getWb().getShare_title());
            shareModel.setDesc(shareModel.getShare_config().getWb().getShare_desc());
            shareModel.setCoverImageUrl(shareModel.getShare_config().getWb().getCover());
        }
    }

    private void setupOtherConfig() {
        if (shareModel.getShare_config() != null && shareModel.getShare_config().getOther() != null) {
            shareModel.setTitle(shareModel.getShare_config().getOther().getShare_title());
            shareModel.setDesc(shareModel.getShare_config().getOther().getShare_desc());
            shareModel.setCoverImageUrl(shareModel.getShare_config().getOther().getCover());
        }
    }


    private void prepareShare() {

    }

    /**
     * 上报分享event
     */
    private void reportShareEvent(int from, boolean isSuccess) {
        ReportModel reportModel = new ReportModel();
        reportModel.setPv_id(ActivityUtils.getPvId(this));
        reportModel.setCmd(101);
        reportModel.setVideo_id(shareModel.getId());
        reportModel.setChannel(shareFrom);
        reportModel.setFrom(from);
        reportModel.setCategoryId(shareModel.getCategory_id());

        if (isSuccess) {
            reportModel.setIs_success("1");
        }

        ReportUploader.reportEvent(ReportUploader.parseReport(reportModel, ReportCmd101.class));
    }

    /**
     * An empty tag sends nothing. Both callbacks ignore the result.
     */
    private void reportShareTag(String tagName) {
        if (!TextUtils.isEmpty(tagName)) {
            ReportApi.report(tagName, "", shareModel.getFile_id(), new ResponseCallback() {
                @Override
                public void onSuccess(Object bean) {

                }

                @Override
                public void onFailure(int errCode, String errorMsg) {

                }
            });
        }
    }


    /**
     * Copies "title\nurl" to the clipboard, or only the URL when the title is null. When the share
     * URL is empty, the copied text is empty too. For example, title "A" and URL "u" give "A\nu".
     */
    public void dismissDialogs() {
        String shareURL = "";
        if (!TextUtils.isEmpty(shareModel.getShareUrl())) {
            shareURL = shareModel.getShareUrl();
            if (shareModel.getTitle() != null) {
                shareURL = shareModel.getTitle() + "\n" + shareURL;
            }
        }

        DensityUtils.copyToClipboard(this, shareURL);
        ToastUtils.show(YPApp.getAppContext2().getString(R.string.have_copied));
    }


    /**
     * Only the title is taken from the "other" config. The text is then built the same way as the
     * copied link and handed to the system chooser.
     */
    private void openSystemShare() {
        String shareURL = "";
        if (!(shareModel.getShare_config() == null || shareModel.getShare_config().getOther() == null)) {
            String title = shareModel.getShare_config().getOther().getShare_title();
            shareModel.setTitle(title);
        }

        if (!TextUtils.isEmpty(shareModel.getShareUrl())) {
            shareURL = shareModel.getShareUrl();
            if (shareModel.getTitle() != null) {
                shareURL = shareModel.getTitle() + "\n" + shareURL;
            }
        }

        ActivityUtils.systemShare(this, getString(R.string.share_to), "", shareURL, null);
    }


    /**
     * The dialog is reused, but its title and confirm listener are replaced on each call. The
     * listener is invoked with a null view.
     */
    private void showConfirmDialog(String title, View.OnClickListener conformListener) {
        if (confirmDialog == null) {
            confirmDialog = new SecondaryConfirmationDialog(this);
        }

        confirmDialog.setDialogTitle(title);
        confirmDialog.setConfirmListener(new SecondaryConfirmationDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (conformListener != null) {
                    conformListener.onClick(null);
                }
            }
        });
        confirmDialog.show();
    }

    private void deleteVideo(String fileId) {
        // The loading indicator stays up until the delete call answers. Both outcomes dismiss it,
        // post a DeleteVideoEvent with the success flag, and close the sheet.
        LoadingManager.getInstance().show(this);
        VideoMusicApi.deleteVideo(fileId, new ResponseCallback() {
            @Override
            public void onSuccess(Object s) {
                LoadingManager.getInstance().dismiss();
                onDeleteSuccess();
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {
                LoadingManager.getInstance().dismiss();
                onDeleteFailed();
            }
        });
    }


    private void onDeleteSuccess() {
        ToastUtils.show(YPApp.getAppContext2().getString(R.string.delete_succeed));
        EventBus.getDefault().post(new DeleteVideoEvent(shareModel.getFile_id(), true));
        onProgressCancel();
    }

    private void onDeleteFailed() {
        ToastUtils.show(YPApp.getAppContext2().getString(R.string.delete_failed));

        EventBus.getDefault().post(new DeleteVideoEvent(shareModel.getFile_id(), false));
        onProgressCancel();
    }

    // 创建QQ分享实例
    private Tencent createTencent(Context context) {
        // The instance is stored in the tencent field and also returned.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        return tencent;
    }

    // 创建并注册微信API
    private IWXAPI createWxApi(Context context) {
        // The first id from getWxAppIds is used both to create the API and to register it.
        wxApi = WXAPIFactory.createWXAPI(context
                , ActivityUtils.getWxAppIds(context)[0], true);
        wxApi.registerApp(ActivityUtils.getWxAppIds(context)[0]);
        return wxApi;
    }

    @Override
    protected void onShareComplete() {
        AppLogger.debug(TAG, "tecentOnComplete");
        reportShareTag(successTag);
        reportShareEvent(shareChannel, true);

    }

    @Override
    protected void onShareError() {
        AppLogger.debug(TAG, "tecentOnComplete");
    }

    @Override
    protected void onShareCancelled() {
        AppLogger.debug(TAG, "tecentOnComplete");
    }

    @Override
    @OnClick({R.id.txt_share2_cancel, R.id.view_share2_top})
    public void onClick(View view) {
        // Both the cancel text and the top area close the sheet.
        switch (view.getId()) {
            case R.id.txt_share2_cancel:
            case R.id.view_share2_top:
                onProgressCancel();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listener is set only after a QQ share, so results from other requests are not
        // forwarded to Tencent.
        if (tencentListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
        }
    }

    @Override
    public void onUrlReady(int position, String url) {
        // An empty URL keeps the model's existing share URL. The share runs only while the
        // activity is alive.
        if (shareModel != null) {
            if (!TextUtils.isEmpty(url)) {
                shareModel.setShareUrl(url);
            }

            if (ActivityUtils.isActivityAlive(this)) {
                performShare(position);
            }
        }
    }

    @Override
    public void onError3(int errCode) {
        // Shows a network error toast and leaves the sheet open.
        ToastUtils.show(YPApp.getAppContext2().getString(R.string.no_video_network_error));
    }

    @Override
    protected void initRouter() {
        StatusBarUtils.setStatusBar(ShareActivity2.this, null);
    }

    @Override
    public int getLayoutId() {
        return 49;
    }
}
