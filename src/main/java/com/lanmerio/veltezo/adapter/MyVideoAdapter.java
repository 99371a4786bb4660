/*
 * Feeds a RecyclerView grid of the user's videos from three lists: one draft tile first when any
 * draft exists, then one cell per unfinished upload, then one per published video in data.
 * getItemCount adds the three parts, and bindData maps each adapter position back into the right
 * list, shifting by one for the draft tile and by the upload count for videos. The state of the
 * upload in progress is pushed in through setUploadState and only appears when the matching cell
 * is next bound. User actions leave through four listener interfaces, each checked for null before
 * use.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.model.DraftModel;
import com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecyclerAdapter;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class MyVideoAdapter extends BaseRecyclerAdapter<VideoItemModel> {

    private static final String TAG = MyVideoAdapter.class.getSimpleName();
    /**
     * One grid cell per entry, placed after the draft tile. Retry clicks write back into this same
     * list and save it, and getItemCount calls size() on it, so it must not be null.
     */
    private List<UnfinishVideoUploadModel> unfinishedList;
    /**
     * Only size() and element 0 are read, so any non-empty list gives exactly one draft tile at
     * position 0.
     */
    private List<DraftModel> draftList;
    private LayoutInflater inflater;
    /**
     * The path and status of the upload being reported; only the cell whose model file path equals
     * uploadFilePath shows uploadStatus.
     */
    private String uploadFilePath;
    /**
     * Parsed with Integer.valueOf on each bind of the matching cell, so it has to hold a number
     * string whenever uploadFilePath is non-empty.
     */
    private String uploadStatus;
    private OnUploadActionListener retryListener;
    private OnShareTargetListener shareListener;
    private OnShareDismissListener dismissListener;
    private OnVideoActionListener actionListener;
    /**
     * Read once in the constructor from preferences with an empty default; it keys where retried
     * uploads are saved.
     */
    private String userId;
    /**
     * A third of the screen width, fixed for the adapter's life; itemHeight is recomputed from it
     * on each bind, and both are appended to cover URLs.
     */
    private int itemWidth;
    private int itemHeight;

    public MyVideoAdapter(Context context, List<VideoItemModel> list, List<UnfinishVideoUploadModel> unfinishList, List<DraftModel> draftList) {
        super(context, list);
        this.unfinishedList = unfinishList;
        this.draftList = draftList;
        inflater = LayoutInflater.from(context);
        // A user change after construction is not seen by this instance.
        userId = (String) PreferenceUtil.get(context, "key_user_id", "");
        // Example: a 1080 px wide screen gives cells 360 px wide.
        itemWidth = DensityUtils.getScreenWidth(context) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; draft, upload and video cells share one layout and differ only in
        // the views bindData shows or hides.
        return new ViewHolder(inflater.inflate(R.layout.item_new_my_video, parent, false));
    }

    /**
     * Only replaces the reference; no notify call is made, so the grid changes only when the
     * caller refreshes it.
     */
    public void setUnfinishedList(List<UnfinishVideoUploadModel> unfinishedList) {
        this.unfinishedList = unfinishedList;
    }

    /**
     * Must not be null, since getItemCount and bindData call size() and isEmpty() on it; no
     * refresh is triggered here.
     */
    public void setDraftList(List<DraftModel> draftList) {
        this.draftList = draftList;
    }

    /**
     * Set by MyVideoFragment after each load, in step with the lists it hands over: whether the
     * draft tile leads the grid, how many upload cells follow it, and whether a page has arrived.
     */
    private boolean hasDraft;
    private int unfinishedCount;
    private boolean loaded;

    public void setHasDraft(boolean hasDraft) {
        this.hasDraft = hasDraft;
    }

    public void setUnfinishedCount(int unfinishedCount) {
        this.unfinishedCount = unfinishedCount;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception from bindData, such as an out-of-range position, a non-numeric
        // uploadStatus or a null status, is logged and swallowed, leaving the cell as far as it
        // got.
        try {
            bindData((ViewHolder) holder, position);
        } catch (Exception e) {
            LogUtils.log(TAG, "bindVideoData exception:" + e.toString());
        }
    }

    public VideoItemModel getVideoItem(int position) {
        // Positions are counted with uploads first: below the upload count the result is null,
        // otherwise data is indexed at position minus that count.
        if(position < 0 ){
            throw new IllegalArgumentException(String.format(Locale.getDefault(), "unknown position '%d',size is %d,", position, data.size()));
        }
        int unfinishedVideoCount = unfinishedList.size();
        VideoItemModel videoItemModel = null;
        if (unfinishedVideoCount > 0 && position < unfinishedVideoCount) {
            videoItemModel = null;
        } else {
            // Example: 2 uploads and position 4 give data.get(2); position 1 gives null. A
            // location past the end of data throws IllegalArgumentException.
            int location = position - unfinishedVideoCount;
            if(location < 0 || location >= data.size()){
                throw new IllegalArgumentException(String.format(Locale.getDefault(), "unknown position '%d',location:%d,data.size:%d", position,location,data.size()));
            }
            videoItemModel = data.get(location);
        }
        return videoItemModel;
    }

    public UnfinishVideoUploadModel getUnfinishedVideo(int position) {
        // Indexes unfinishedList directly, so the argument is an upload index such as the one
        // onRetry receives; an out-of-range index throws IndexOutOfBoundsException.
        UnfinishVideoUploadModel curItem = unfinishedList.get(position);
        return curItem;
    }

    /**
     * 绑定视频相关数据
     * 排队中的视频
     * 网络中断的视频
     * 上传中的视频
     * 审核失败视频
     * 正常的视频
     * @param holder
     * @param position
     */
    private void bindData(final ViewHolder holder, int position) {
        if(position < 0 ){
            throw new IllegalArgumentException(String.format(Locale.getDefault(), "unknown position '%d',size is %d,", position, data.size()));
        }
        int unfinishedVideoCount = unfinishedList.size();
        // Keeps cells at a 248:280 width-to-height ratio; example: 360 * 280 / 248 = 406 after
        // integer division.
        itemHeight = itemWidth * 280 / 248;
        holder.inmvRlMain.getLayoutParams().width = itemWidth;
        holder.inmvRlMain.getLayoutParams().height = itemHeight;
        // The same params object is written and then cast, so the cast assumes inmvRlMain sits in
        // a RelativeLayout; otherwise the ClassCastException is caught in onBindViewHolder.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.inmvRlMain.getLayoutParams();
        // The first three positions get a 2 dp top margin, the top row when cells are a third of
        // the screen wide; others are reset to 0 because holders are reused.
        if (position == 0 || position == 1 || position == 2) {
            relativeParams.topMargin = DensityUtils.dip2px(context, 2.0F);
        } else {
            relativeParams.topMargin = 0;
        }
        holder.inmvRlMain.setLayoutParams(relativeParams);
        // Every overlay starts hidden so a reused holder carries nothing over; each branch below
        // turns on only what it needs.
        holder.inmvTextDraft.setVisibility(View.GONE);
        hideProgress(holder);
        holder.inmvLinFailed.setVisibility(View.GONE);
        holder.inmvLinSuccess.setVisibility(View.GONE);
        holder.inmvLinCheckfailed.setVisibility(View.GONE);
        //做个兼容，如果草稿箱有数据，需要把position-1
        if (!draftList.isEmpty()) {
            // Position 0 shows the first draft's cover: a non-empty cover URL is loaded with a
            // resize query for this cell's size, otherwise the local cover path is shown if that
            // file exists.
            if (position == 0) {
                holder.inmvTextTitle.setVisibility(View.GONE);
                holder.inmvTextDraft.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(draftList.get(0).getCoverUrl())){
                    //加载网络封面
                    ImageLoader2.loadImage(context, draftList.get(0).getCoverUrl() + "?x-oss-process=image/resize,w_" + itemWidth + ",h_" + itemHeight,
                            holder.inmvImgMain);
                }else{
                    //加载本地封面
                    File file = new File(draftList.get(0).getCoverPath());
                    if(file.exists()){
                        holder.inmvImgMain.setImageURI(Uri.fromFile(file));
                    }
                }
                return;
            }else{
                // From here on the position counts uploads and videos only. Example: with a draft
                // and 2 uploads, adapter position 3 becomes 2, the first video.
                position = position - 1;
            }
        }
        // The shifted position indexes unfinishedList directly, since upload cells come right
        // after the draft tile.
        if (unfinishedVideoCount > 0 && position < unfinishedVideoCount) {
            holder.inmvTextTitle.setVisibility(View.GONE);
            final UnfinishVideoUploadModel videoUploadModel = unfinishedList.get(position);
            // The placeholder goes in first, so a missing local cover file leaves it in place
            // rather than the previous item's image.
            holder.inmvImgMain.setImageResource(R.mipmap.icon_imgload_default);
            //封面地址不为空
            if(!TextUtils.isEmpty(videoUploadModel.getCoverUrl())){
                // Covers starting with http are remote and get the resize query; anything else is
                // treated as a local file path.
                if(videoUploadModel.getCoverUrl().startsWith("http")){
                    ImageLoader2.loadImage(context, videoUploadModel.getCoverUrl() + "?x-oss-process=image/resize,w_" + itemWidth + ",h_" + itemHeight,
                            holder.inmvImgMain);
                }else{
                    File file = new File(videoUploadModel.getCoverUrl());
                    if(file.exists()){
                        holder.inmvImgMain.setImageURI(Uri.fromFile(file));
                    }
                }
            }
            // Only the cell whose file path matches the reported upload shows uploadStatus; other
            // upload cells fall through to their saved status text. getFilePath must not return
            // null here.
            if (!TextUtils.isEmpty(uploadFilePath) && videoUploadModel.getFilePath().equals(uploadFilePath)) {
                showProgress(holder);
                //上传完成
                if (Integer.valueOf(uploadStatus) == 101) {
                    hideProgress(holder);
                    holder.inmvLinSuccess.setVisibility(View.VISIBLE);
                    // Each share button forwards to shareListener if set and then hides the share
                    // bar, whichever target was chosen.
                    holder.inmvImgQq.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shareListener != null) {
                                shareListener.onQqClick();
                            }
                            holder.inmvLinSuccess.setVisibility(View.GONE);
                        }
                    });
                    holder.inmvImgWechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shareListener != null) {
                                shareListener.onWechatClick();
                            }
                            holder.inmvLinSuccess.setVisibility(View.GONE);
                        }
                    });
                    holder.inmvImgTimeline.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shareListener != null) {
                                shareListener.onTimelineClick();
                            }
                            holder.inmvLinSuccess.setVisibility(View.GONE);
                        }
                    });
                    holder.inmvImgSina.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shareListener != null) {
                                shareListener.onSinaClick();
                            }
                            holder.inmvLinSuccess.setVisibility(View.GONE);
                        }
                    });
                    hideProgress(holder);
                    //延时五秒自动将上传分享隐藏
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.inmvLinSuccess.setVisibility(View.GONE);
                            if (dismissListener != null) {
                                dismissListener.onShareDismissed();
                            }
                            uploadStatus = "102";
                        }
                    }, 5000);
                } else if (Integer.valueOf(uploadStatus) == -100) {
                    hideProgress(holder);
                    holder.inmvLinFailed.setVisibility(View.VISIBLE);
                    if (retryListener != null) {
                        // index is the draft-shifted position, which equals the entry's place in
                        // unfinishedList; onRetry and onDelete receive it.
                        final int index = position;
                        holder.inmvImgRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //重新将此上传任务的状态修改并存储，然后回调重试接口
                                videoUploadModel.setStatus("排队中");
                                // The queued status is written into the list and the whole list is
                                // saved for userId before onRetry runs.
                                unfinishedList.set(index, videoUploadModel);
                                AppInfoUtil.saveUnfinishedVideos(context, userId, unfinishedList);
                                retryListener.onRetry(index);
                                holder.inmvLinFailed.setVisibility(View.GONE);
                            }
                        });
                        holder.inmvImgDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retryListener.onDelete(index);
                                holder.inmvLinFailed.setVisibility(View.GONE);
                            }
                        });
                    }
                } else if(Integer.valueOf(uploadStatus) == 102){
                    hideProgress(holder);   //上传分享隐藏后，隐藏进度
                }else {
                    // Any other value is shown as a percentage; example: "45" is shown as 45%.
                    holder.inmvTextProgress.setText(uploadStatus + "%");
                }
            } else {
                // For uploads not currently reported, the saved status decides: the queued text
                // keeps the ring with that label, the network-interrupted text shows the same
                // retry and delete bar as -100, and other statuses leave the ring showing.
                showProgress(holder);
                if (videoUploadModel.getStatus().contains("排队中")) {
                    holder.inmvTextProgress.setText("排队中");
                } else if (videoUploadModel.getStatus().contains("网络中断")) {
                    hideProgress(holder);
                    holder.inmvLinFailed.setVisibility(View.VISIBLE);
                    if (retryListener != null) {
                        // Same index rule as the -100 branch: a position in unfinishedList, passed
                        // to onRetry and onDelete.
                        final int index = position;
                        holder.inmvImgRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //重新将此上传任务的状态修改并存储，然后回调重试接口
                                videoUploadModel.setStatus("排队中");
                                unfinishedList.set(index, videoUploadModel);
                                AppInfoUtil.saveUnfinishedVideos(context, userId, unfinishedList);
                                retryListener.onRetry(index);
                                holder.inmvLinFailed.setVisibility(View.GONE);
                            }
                        });
                        holder.inmvImgDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retryListener.onDelete(index);
                                holder.inmvLinFailed.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        } else {
            // Videos follow the uploads. Example: with a draft and 2 uploads, adapter position 5
            // shifts to 4, giving location 2; a location outside data throws.
            int location = position - unfinishedVideoCount;
            if(location < 0 || location >= data.size()){
                throw new IllegalArgumentException(String.format(Locale.getDefault(), "unknown position '%d',location:%d,data.size:%d", position,location,data.size()));
            }
            final VideoItemModel videoItemModel = data.get(location);
            holder.inmvTextTitle.setVisibility(View.VISIBLE);
            // The title view is shown only for videos; the draft and upload branches hide it.
            holder.inmvTextTitle.setText(videoItemModel.getEarnings_mark());
            holder.inmvImgMain.setImageResource(R.mipmap.icon_imgload_default);
            ImageLoader2.loadImage(context, videoItemModel.getCover_image() + "?x-oss-process=image/resize,w_" + itemWidth + ",h_" + itemHeight,
                    holder.inmvImgMain);
            //审核失败的视频
            if (videoItemModel.getStatus().equals("2")) {
                holder.inmvLinCheckfailed.setVisibility(View.VISIBLE);
                // Status "2" marks a video that failed review. index is the draft-shifted
                // position, not location in data, and both callbacks receive it; actionListener is
                // read at click time.
                final int index = position;
                holder.inmvImgViewdetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onViewDetail(videoItemModel, index);
                        }
                    }
                });
                holder.inmvImgDeleteVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onDeleteVideo(videoItemModel, index);
                        }
                    }
                });
            } else {
                holder.inmvLinCheckfailed.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The ring, the shadow and the percentage text change visibility together.
     */
    private void showProgress(ViewHolder holder) {
        holder.inmvImgCicle.setVisibility(View.VISIBLE);
        holder.inmvImgShadow.setVisibility(View.VISIBLE);
        holder.inmvTextProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgress(ViewHolder holder) {
        holder.inmvImgCicle.setVisibility(View.GONE);
        holder.inmvImgShadow.setVisibility(View.GONE);
        holder.inmvTextProgress.setVisibility(View.GONE);
    }

    /**
     * @param uploadFilePath 上传文件路径
     * @param uploadStatus 101 上传完成，-100 上传失败，102 隐藏进度，其余为上传进度百分比
     */
    public void setUploadState(String uploadFilePath, String uploadStatus) {
        // Only stores the values; nothing is redrawn until the matching cell is bound again.
        this.uploadFilePath = uploadFilePath;
        this.uploadStatus = uploadStatus;
    }

    /**
     * All four branches come to videos plus uploads, plus one if any draft exists. Example: 5
     * videos, 2 uploads and 3 drafts give 8 cells; all lists empty give 0.
     */
    @Override
    public int getItemCount() {
        int videoSize = this.data.size();
        int unfinishedCount = unfinishedList.size();
        int draftBoxCount = draftList.size();
        int count = 0;
        if (videoSize == 0 && unfinishedCount == 0) {   //都无数据
            if (draftBoxCount == 0) {
                count = 0;
            } else {
                count = 1;
            }
        } else if (videoSize == 0 && unfinishedCount != 0) {    //个人视频无数据、正在上传数据有
            if (draftBoxCount == 0) {
                count = unfinishedCount;
            } else {
                count = unfinishedCount + 1;
            }
        } else if (videoSize != 0 && unfinishedCount == 0) {    //个人视频有数据，正在上传无数据
            if (draftBoxCount == 0) {
                count = videoSize;
            } else {
                count = videoSize + 1;
            }
        } else {
            if (draftBoxCount == 0) {
                count = videoSize + unfinishedCount;
            } else {
                count = videoSize + unfinishedCount + 1;
            }
        }
        return count;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.inmv_img_main)
        ImageView inmvImgMain;
        @BindView(R.id.inmv_text_title)
        TextView inmvTextTitle;
        @BindView(R.id.inmv_text_draft)
        TextView inmvTextDraft;
        @BindView(R.id.inmv_img_shadow)
        ImageView inmvImgShadow;
        @BindView(R.id.inmv_img_cicle)
        ImageView inmvImgCicle;
        @BindView(R.id.inmv_text_progress)
        TextView inmvTextProgress;
        @BindView(R.id.inmv_img_retry)
        ImageView inmvImgRetry;
        @BindView(R.id.inmv_img_delete)
        ImageView inmvImgDelete;
        /**
         * Holds the retry and delete buttons shown for failed or interrupted uploads.
         */
        @BindView(R.id.inmv_lin_failed)
        LinearLayout inmvLinFailed;
        @BindView(R.id.inmv_img_wechat)
        ImageView inmvImgWechat;
        @BindView(R.id.inmv_img_timeline)
        ImageView inmvImgTimeline;
        @BindView(R.id.inmv_img_qq)
        ImageView inmvImgQq;
        @BindView(R.id.inmv_img_sina)
        ImageView inmvImgSina;
        /**
         * Holds the four share buttons shown after an upload finishes.
         */
        @BindView(R.id.inmv_lin_success)
        LinearLayout inmvLinSuccess;
        @BindView(R.id.inmv_img_viewdetail)
        ImageView inmvImgViewdetail;
        @BindView(R.id.inmv_img_delete_video)
        ImageView inmvImgDeleteVideo;
        /**
         * Holds the view-detail and delete buttons shown for videos with status "2".
         */
        @BindView(R.id.inmv_lin_checkfailed)
        LinearLayout inmvLinCheckfailed;
        /**
         * The sized container whose layout params bindData rewrites on every bind.
         */
        @BindView(R.id.inmv_rl_main)
        RelativeLayout inmvRlMain;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 重试和删除的接口
     */
    public interface OnUploadActionListener {
        /**
         * position is an index into unfinishedList, not an adapter position.
         */
        void onRetry(int position);
        void onDelete(int position);
    }

    /**
     * Each method runs after a tap on the matching button in the share bar, which is then hidden.
     */
    public interface OnShareTargetListener {
        void onWechatClick();
        void onTimelineClick();
        void onQqClick();
        void onSinaClick();
    }

    /**
     * Called when the five-second timer after a finished upload hides the share bar.
     */
    public interface OnShareDismissListener {
        void onShareDismissed();
    }

    /**
     * Called only for videos with status "2"; index is the draft-shifted adapter position.
     */
    public interface OnVideoActionListener {
        void onViewDetail(VideoItemModel videoItemModel, int index);
        void onDeleteVideo(VideoItemModel videoItemModel, int index);
    }

    /**
     * Checked when a cell is bound, not when a button is clicked, so it only affects cells bound
     * after it is set.
     */
    public void setRetryListener(OnUploadActionListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Read at click time, so a later change reaches cells already bound.
     */
    public void setShareListener(OnShareTargetListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Read when the five-second timer fires, not when the timer is posted.
     */
    public void setDismissListener(OnShareDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Read at click time by the view-detail and delete buttons.
     */
    public void setActionListener(OnVideoActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
