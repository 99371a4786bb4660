/*
 * Feeds a RecyclerView list of videos in which rows for unfinished uploads come first and rows for
 * uploaded videos follow. bindItem maps each adapter position either into unfinishedList or, after
 * subtracting that list's size, into the base adapter's items, then fills title, cover, duration,
 * a status line and click handlers. The status of the single upload in progress comes from the
 * path and progress string passed to setUploadingFile, while other unfinished rows are judged by
 * their own status text. Clicks go to the optional VideoActionListener, which is read only when a
 * click happens.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecycleAdapter;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.io.File;
import java.util.List;

public class MyVideoAdapter2 extends BaseRecycleAdapter<VideoItemModel> {

    private static final String TAG = MyVideoAdapter2.class.getSimpleName();
    private static String STATE_UPLOADING =  "视频上传中";
    private static String STATE_UPLOAD_FAILED = "上传失败,点击重新上传";
    private static String STATE_NONE =  "";
    private static String STATE_REVIEWING = "视频审核中";
    private static String STATE_REVIEW_FAILED = "审核未通过,点击查看原因";
    private Context context;
    /**
     * Shown ahead of items; its size offsets every uploaded-video position, so it must be non-null
     * whenever the list is counted or bound.
     */
    private List<UnfinishVideoUploadModel> unfinishedList;
    private int coverHeight;
    private int coverWidth;
    private int colorOrange;
    private int colorGray;
    private int colorRed;

    /**
     * Marks which unfinished row is the live upload by matching each row's file path;
     * uploadProgress holds that upload's progress as a decimal string parsed at bind time.
     */
    private String uploadingFilePath;
    private String uploadProgress;
    private VideoActionListener listener;

    public MyVideoAdapter2(Context context, List<VideoItemModel> datas, List<UnfinishVideoUploadModel> unfinishedList) {
        super(context, datas);
        this.context = context;
        this.unfinishedList = unfinishedList;

        // Both sizes go into the image-processing query appended to remote cover URLs.
        this.coverHeight = ScreenUtils.dp2px(context, 75.0F);
        // Four tenths of the screen width minus a 40dp margin; for a 1080px screen where dp2px(40)
        // gives 120, this is (1080 - 120) * 4 / 10 = 384 px, with integer division dropping any
        // fraction.
        this.coverWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 40.0F)) * 4 / 10;

        // Resolved once here: gray for neutral states, orange for review in progress, red for
        // failures.
        this.colorGray = this.context.getResources().getColor((R.color.gray_8));
        this.colorOrange = this.context.getResources().getColor(R.color.color_ffa330);
        this.colorRed = this.context.getResources().getColor(R.color.color_fd5453);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent , int viewType) {
        // Both kinds of row share this layout, so a recycled holder can carry state set by the
        // other kind, which bindItem resets in part.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_video2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder , int position) {
        bindItem((ViewHolder) holder, position);
    }

    private void bindItem(ViewHolder holder, int position) {
        // A negative position binds nothing and leaves the recycled views as they were.
        if (position < 0) {
            LogUtils.d(TAG, "position <0 and is:" + position);
        } else {
            final int unFinishSize = unfinishedList.size();
            // Positions below the unfinished count are upload rows; with 2 unfinished and 5
            // uploaded videos, positions 0 and 1 take this branch and position 3 maps to items
            // index 1.
            if (unFinishSize > 0 && position < unFinishSize) {
                LogUtils.d(TAG, "unFinishSize > 0 && position < unFinishSize"+ position);
                // Upload rows show no date and the whole row takes no clicks; this undoes what an
                // uploaded-video row sets on a recycled holder.
                holder.tvTime.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
                //未上传成的视频
                final UnfinishVideoUploadModel unfinishVideoUploadModel = unfinishedList.get(position);
                holder.tvDuration.setText(unfinishVideoUploadModel.getVideoTime());
                if (!TextUtils.isEmpty(unfinishVideoUploadModel.getCoverUrl())) {
                    String coverUri = unfinishVideoUploadModel.getCoverUrl();
                    // Remote covers are fetched with a resize-and-WebP query sized to the cover;
                    // any other value is treated as a local file path and shown only if that file
                    // exists.
                    if (coverUri.startsWith("http")) {
                        ImageLoader2.loadImage(baseContext, coverUri + "?x-oss-process=image/resize,w_" + coverWidth + ",h_" + coverHeight + "/format,webp", holder.imgCover);
                    } else {
                        File localCachedCover = new File(coverUri);
                        if (localCachedCover != null && localCachedCover.exists()) {
                            holder.imgCover.setImageURI(Uri.fromFile(localCachedCover));
                        }
                    }
                }
                String status = "";
                int statusColor = colorGray;

                holder.tvTitle.setText(unfinishVideoUploadModel.getTitle());

                // Only the row whose file path equals the current uploading path uses
                // uploadProgress; every other unfinished row is classified by substrings of its
                // status text, and unmatched text falls back to the uploading look.
                if (!TextUtils.isEmpty(uploadingFilePath) && unfinishVideoUploadModel.getFilePath().equals(uploadingFilePath)) {
                    //正在上传中的视频
                    LogUtils.d(TAG, "正在上传中的视频filePath:" + uploadingFilePath);
                    // A progress of 101, or any value other than -100, shows the gray uploading
                    // text with inert handlers; -100 switches the row to red failure text with
                    // handlers that forward to the listener.
                    if (Integer.valueOf(uploadProgress).intValue() == 101) {
                        LogUtils.d(TAG, "progress == 101");
                        status = STATE_UPLOADING;
                        statusColor = colorGray;

                        // Empty handlers replace whatever a recycled holder had attached, so taps
                        // do nothing while the row shows as uploading.
                        holder.imgMore.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        holder.tvState.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                    } else if (Integer.valueOf(uploadProgress).intValue() == -100) {
                        //上传失败
                        LogUtils.d(TAG, "progress == -100");
                        status = STATE_UPLOAD_FAILED;
                        statusColor = colorRed;

                        // The more icon and the status text forward the unfinished model and its
                        // bind-time position through the UnfinishVideoUploadModel overloads.
                        holder.imgMore.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onMoreClick(unfinishVideoUploadModel, position);
                                }
                            }
                        });

                        holder.tvState.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null){
                                    listener.onItemClick(unfinishVideoUploadModel, position);
                                }
                            }
                        });

                    } else {
                        //上传中
                        LogUtils.d(TAG, "progress:" + uploadProgress);
                        status = STATE_UPLOADING;
                        statusColor = colorGray;
                        holder.imgMore.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        holder.tvState.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                } else if (unfinishVideoUploadModel.getStatus().contains("排队中")) {
                    LogUtils.d(TAG, "排队中" );
                    //排队中
                    status = STATE_UPLOADING;
                    statusColor = colorGray;
                    holder.imgMore.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    holder.tvState.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else if (unfinishVideoUploadModel.getStatus().contains("网络中断")){
                    // Same red failure text and forwarding handlers as a progress of -100, but for
                    // a row that is not the live upload.
                    LogUtils.d(TAG, "网络中断" );
                    status = STATE_UPLOAD_FAILED;
                    statusColor = colorRed;

                    holder.imgMore.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onMoreClick(unfinishVideoUploadModel, position);
                            }
                        }
                    });

                    holder.tvState.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null){
                                listener.onItemClick(unfinishVideoUploadModel, position);
                            }
                        }
                    });
                }else {
                    // Unrecognised status text is shown as uploading, and the raw status is logged
                    // below.
                    LogUtils.d(TAG, "else ing" );
                    status = STATE_UPLOADING;
                    statusColor = colorGray;
                    holder.imgMore.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    holder.tvState.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    LogUtils.d(TAG, "unfinishVideoUploadModel.getStatus():" + unfinishVideoUploadModel.getStatus());
                }

                // Applied after the branches so each upload row gets exactly one text and color;
                // the defaults are empty text in gray.
                holder.tvState.setText(status);
                holder.tvState.setTextColor(statusColor);
            } else {
                //正常展示已经上传的视频
                int location = position - unFinishSize;
                // An out-of-range location only logs, leaving the holder's views unchanged.
                if (location >= 0 && location < items.size()) {
                    final VideoItemModel model = items.get(location);
                    holder.tvTitle.setText(model.getTitle());
                    // Uses the same resize-and-WebP query as remote upload covers.
                    ImageLoader2.loadImage(baseContext, model.getCover_image() + "?x-oss-process=image/resize,w_" + coverWidth + ",h_" + coverHeight + "/format,webp", holder.imgCover);
                    holder.tvDuration.setText(model.getDuration());

                    String status = "";
                    int color = colorGray;
                    // Time stays hidden for the review-in-progress and review-failed states, and
                    // shows for the view-count states and any unlisted code.
                    int timeVisibility = View.GONE;

                    // Status codes are compared as strings: 0, 1, 3 and 9 give orange review text;
                    // 4 and 10 give counts; 2 and 8 give red review-failure text; any other code
                    // leaves the state text empty.
                    if ("0".equals(model.getStatus()) || "1".equals(model.getStatus())
                            || "3".equals(model.getStatus()) || "9".equals(model.getStatus())) {
                        //视频审核中
                        status = STATE_REVIEWING;
                        color = colorOrange;
                    } else if ("4".equals(model.getStatus())
                            || "10".equals(model.getStatus())) {
                        //展示观看数和评论数

                        status = TextUtils.isEmpty(model.getFormat_watch_num()) ? "0次观看" : model.getFormat_watch_num() + "次观看";
                        // Counts are joined by two spaces, each falling back to a zero text when
                        // empty; a watch number "35" with no comment number yields 35 plus the
                        // watch suffix, two spaces, then the zero-comments text.
                        status += "  " + (TextUtils.isEmpty(model.getFormatted_comment_num()) ? "0条评论"
                                : model.getFormatted_comment_num());
                        color = colorGray;
                        timeVisibility = View.VISIBLE;
                    } else if ("2".equals(model.getStatus()) || "8".equals(model.getStatus())) {
                        //审核失败
                        status = STATE_REVIEW_FAILED;
                        color = colorRed;
                    } else {
                        timeVisibility = View.VISIBLE;
                    }

                    holder.tvState.setText(status);
                    holder.tvState.setTextColor(color);

                    holder.tvTime.setText(model.getFormatted_date());
                    holder.tvTime.setVisibility(timeVisibility);
                    // All three handlers read listener at click time, so a listener set after
                    // binding still gets clicks; both the row and its status text report
                    // onItemClick.
                    holder.imgMore.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onMoreClick(model, position);
                            }
                        }
                    });
                    holder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onItemClick(model, position);
                            }
                        }
                    });
                    holder.tvState.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null){
                                listener.onItemClick(model, position);
                            }
                        }
                    });

                } else {
                    LogUtils.d(TAG, "location is " + location + "data.size is :" + items.size());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Upload rows plus uploaded videos; this must agree with the position split in bindItem.
        return items.size() + unfinishedList.size();
    }

    /**
     * Replaces the list reference without refreshing rows; new contents show once rows are
     * rebound.
     */
    public void setUnfinishedList(List<UnfinishVideoUploadModel> unfinishedList) {
        this.unfinishedList = unfinishedList;
    }

    /**
     * Takes effect at the next bind of the matching row; progress must parse as an integer
     * whenever filePath is non-empty and matches a row.
     */
    public void setUploadingFile(String filePath, String progress) {
        this.uploadingFilePath = filePath;
        this.uploadProgress = progress;
    }

    public void setVideoActionListener(VideoActionListener listener) {
        this.listener = listener;
    }

    /**
     * Overloads are chosen by model type, so the receiver can tell upload rows from uploaded
     * videos; the position passed is the adapter position captured at bind time.
     */
    public interface VideoActionListener {
        void onMoreClick(VideoItemModel videoItemModel, int position);
        void onMoreClick(UnfinishVideoUploadModel uploadModel, int position);
        void onItemClick(UnfinishVideoUploadModel uploadModel, int position);
        void onItemClick(VideoItemModel videoItemModel, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_mv2_cover)
        ImageView imgCover;
        @BindView(R.id.img_mv2_more)
        ImageView imgMore;
        @BindView(R.id.tv_mv2_duration)
        TextView tvDuration;
        @BindView(R.id.tv_mv2_title)
        TextView tvTitle;
        @BindView(R.id.tv_mv2_state)
        TextView tvState;
        @BindView(R.id.tv_mv2_time)
        TextView tvTime;

        /**
         * ButterKnife.bind fills the annotated fields from itemView by id, so they are set before
         * any bind uses them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
