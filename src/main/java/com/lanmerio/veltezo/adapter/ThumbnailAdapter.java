/*
 * Lays frames of a video along a horizontal strip, one ImageView per entry of the thumbnails list:
 * Long entries are frame times and become frame cells, and any other entry becomes an empty
 * spacer. The constructor chooses the frame source. The plain constructor extracts each frame on
 * an AsyncTask through the shared VideoFrameExtractor, while the crop-page constructor also sets
 * per-position widths and queues frames on an ImageLoader2. Each bound view is tagged with its
 * time, so a frame that arrives late for a recycled view is dropped.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmerio.veltezo.thumbnail.ImageCallback;
import com.lanmerio.veltezo.thumbnail.ImageLoader2;
import com.qdp.recordlib.video.VideoFrameExtractor;

import java.util.Collections;
import java.util.List;

/**
 * 视频缩略图条：首尾是半屏宽的空白，中间每项是某时间点（毫秒）的一帧
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

    private static final int TYPE_SPACE = 0;
    private static final int TYPE_THUMB = 1;

    private Context context;
    /**
     * This is a mixed list: a Long is a frame time and anything else is a spacer; getItemViewType
     * decides by instanceof alone.
     */
    private List<Object> thumbnails;
    private int thumbWidth;
    private int thumbHeight;
    private VideoFrameExtractor extractor;
    private List<String> videoPaths;
    // 裁剪页：首尾宽度、最后不足一段的宽度，缩略图交给thumbnailLoader排队加载
    private int headerWidth = -1;
    /**
     * Used only when headerWidth is 0 or more, which only the crop-page constructor sets.
     */
    private int footerWidth;
    private int lastPartWidth;
    private ImageLoader2 thumbnailLoader;

    public ThumbnailAdapter(Context context, List<Object> thumbnails, int thumbWidth, int thumbHeight, List<String> videoPaths) {
        this.context = context;
        this.thumbnails = thumbnails;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        // Created in both modes, so the crop-page constructor also holds an extractor that
        // release() must free.
        this.extractor = new VideoFrameExtractor(videoPaths);
        this.videoPaths = videoPaths;
    }

    public ThumbnailAdapter(Context context, List<Object> thumbnails, int headerWidth, int footerWidth, int lastPartWidth,
                            int thumbWidth, int thumbHeight, String videoPath, long segmentMs) {
        this(context, thumbnails, thumbWidth, thumbHeight, Collections.singletonList(videoPath));
        this.headerWidth = headerWidth;
        this.footerWidth = footerWidth;
        this.lastPartWidth = lastPartWidth;
        this.thumbnailLoader = new ImageLoader2();
    }

    public ImageLoader2 getThumbnailLoader() {
        return thumbnailLoader;
    }

    @Override
    public int getItemViewType(int position) {
        return thumbnails.get(position) instanceof Long ? TYPE_THUMB : TYPE_SPACE;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 首尾留出半屏，第一帧和最后一帧才能滚到屏幕中间
        int width = viewType == TYPE_THUMB ? thumbWidth : context.getResources().getDisplayMetrics().widthPixels / 2;
        // Spacers start at half the screen width, 540 px on a 1080 px screen; on the crop page,
        // onBindViewHolder replaces this with headerWidth or footerWidth.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(width, thumbHeight));
        return new ThumbnailViewHolder(imageView);
    }

    /**
     * 裁剪页的条目宽度：头部、尾部各按给定宽度，尾部前不足一段的时间点按lastPartWidth
     */
    private int itemWidth(int position) {
        // Position 0 is taken as the header spacer, and any later spacer as the footer.
        if (getItemViewType(position) != TYPE_THUMB) {
            return position == 0 ? headerWidth : footerWidth;
        }
        // Example: for [space, 0L, 1000L, 2000L, space] the count is 5, so the Long at position 3,
        // right before the footer, gets lastPartWidth when that is positive; the other frames get
        // thumbWidth.
        return lastPartWidth > 0 && position == getItemCount() - 2 ? lastPartWidth : thumbWidth;
    }

    @Override
    public void onBindViewHolder(final ThumbnailViewHolder holder, int position) {
        // Clears the recycled view first, so its old frame does not show while the new one is
        // fetched.
        holder.imageView.setImageDrawable(null);
        if (headerWidth >= 0) {
            holder.imageView.getLayoutParams().width = itemWidth(position);
        }
        if (getItemViewType(position) == TYPE_THUMB) {
            final long time = (Long) thumbnails.get(position);
            // Both callbacks compare against this tag before setting a bitmap.
            holder.imageView.setTag(time);
            if (thumbnailLoader != null) {
                thumbnailLoader.displayVideoFrame(holder.imageView, videoPaths, time, new ImageCallback() {
                    @Override
                    public void onImageReady(int position, ImageView view, Object object) {
                        // The view's own tag is checked, so a frame for a time this view no longer
                        // shows is ignored.
                        if (object instanceof Bitmap && Long.valueOf(time).equals(view.getTag())) {
                            view.setImageBitmap((Bitmap) object);
                        }
                    }

                    @Override
                    public void onLoadFailed(ImageView view) {
                    }
                }, thumbWidth, thumbHeight, position);
                // In crop mode the loader replaces the AsyncTask path entirely.
                return;
            }
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    // Locking on the adapter keeps getFrame from running while release() frees the
                    // extractor. After release the extractor is null and the task yields null,
                    // which onPostExecute ignores.
                    synchronized (ThumbnailAdapter.this) {
                        return extractor == null ? null : extractor.getFrame(time, thumbWidth, thumbHeight, false);
                    }
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    // 复用的holder已换成别的时间点时丢弃
                    if (bitmap != null && Long.valueOf(time).equals(holder.imageView.getTag())) {
                        holder.imageView.setImageBitmap(bitmap);
                    }
                }
            }.execute();
        }
    }

    @Override
    public int getItemCount() {
        return thumbnails == null ? 0 : thumbnails.size();
    }

    /**
     * Frees the extractor under the same lock the frame tasks use, then releases the loader if
     * there is one; later AsyncTask binds yield no frames.
     */
    public void release() {
        synchronized (this) {
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
        }
        if (thumbnailLoader != null) {
            thumbnailLoader.release();
        }
    }

    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }

        public ImageView getImageView() {
            return imageView;
        }
    }
}
