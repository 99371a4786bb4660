/*
 * Lays out a recycler list of videos preceded by up to two header rows: a banner carousel when
 * bannerItems is non-empty, then a sign-in or login row when signOrLogin is set. getItemViewType,
 * getItemCount, getVideoItem and getVideoItemAtPosition all apply the same header offset, so they
 * must stay in agreement. onCreateViewHolder inflates a holder for each type, and onBindViewHolder
 * routes it to bindBanner, bindSignItem or bindWaterFall. The fixedHeight, commentMode and
 * showAvatar flags, set through setters, steer how video cells are sized and which counts they
 * show. The itemWidth and imageHeight fields are rewritten during binding and reused for the cover
 * image request.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.tendcloud.tenddata.TCAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.model.FindBannerItemModel;
import com.lanmerio.ypcommondefinemodule.model.FindBannerListModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.veltezo.util.BannerImageLoader;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.veltezo.view.activity.LoginActivity;
import com.lanmerio.veltezo.view.activity.NewVideoDetailActivity;
import com.lanmerio.veltezo.view.activity.WebActivity;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecyclerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MyFavAdapter extends BaseRecyclerAdapter<VideoItemModel> {

    /**
     * Width in pixels of one of three columns, first set in the constructor; bindWaterFall
     * recomputes it in comment mode and also uses it in the cover image request.
     */
    private int itemWidth;
    /**
     * Rewritten on each video bind and then used both for the cell height and for the resize
     * parameters of the cover request, so its value is only meaningful right after bindWaterFall
     * sets it.
     */
    private int imageHeight;
    private int selectedPosition;
    private LayoutInflater inflater;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder; any code other than banner or sign yields a waterfall cell.
     */
    private final static int TYPE_BANNER = 0;
    private final static int TYPE_WATERFALL = 1;
    private final static int TYPE_SIGN = 2;
    private List<FindBannerItemModel> bannerItems;
    private int bannerHeight;
    private Context context;
    /**
     * When non-null, a sign-in or login row is inserted after the banner, or first if there is no
     * banner, shifting every video down by one.
     */
    private FindBannerListModel.SignOrLoginEntity signOrLogin;
    /**
     * fixedHeight, commentMode and showAvatar are read at bind time, so changing them affects only
     * rows bound afterwards.
     */
    private boolean fixedHeight = false;
    private OnAvatarClickListener avatarClickListener;
    private boolean showAvatar;
    private boolean commentMode = false;

    public MyFavAdapter(Context context, List<VideoItemModel> videoItemModels, List<FindBannerItemModel> bannerItems) {
        super(context, videoItemModels);
        // Banner height is 10/25 of the screen width, e.g. 1080 * 10 / 25 = 432 px on a 1080 px
        // screen.
        bannerHeight = DensityUtils.getScreenWidth(context)*10/25;
        this.context = context;
        this.bannerItems = bannerItems;
        inflater = LayoutInflater.from(context);
        // Splits the screen width minus 1 dp into three columns, e.g. (1080 - 3) / 3 = 359 px at
        // density 3.
        itemWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 1))  / 3;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener){
        this.avatarClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Views are inflated against the parent but not attached, which gives them layout params
        // for the height changes made later in BannerViewHolder and bindWaterFall.
        if (viewType == TYPE_BANNER) {
            holder = new BannerViewHolder(inflater.inflate(R.layout.item_sild_view,parent,false));
        } else if(viewType == TYPE_SIGN){
            holder = new SignItemViewHolder(inflater.inflate(R.layout.item_home_sign, parent, false));
        }else {
            holder = new WaterFallViewHolder(inflater.inflate(R.layout.item_water_full, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the current header state, and the casts below rely on
        // onCreateViewHolder having created a holder of the matching class for that code.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_BANNER:
                BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                bindBanner(bannerViewHolder);
                break;
            case TYPE_WATERFALL:
                WaterFallViewHolder waterFallViewHolder = (WaterFallViewHolder) holder;
                bindWaterFall(waterFallViewHolder, position);
                break;
            case TYPE_SIGN:
                SignItemViewHolder signItemViewHolder = (SignItemViewHolder) holder;
                bindSignItem(signItemViewHolder);
                break;
        }
    }

    private void bindSignItem(SignItemViewHolder holder) {
        // getItemViewType yields the sign type only when signOrLogin is set; getType must return
        // non-null here for the comparison.
        if (signOrLogin != null) {
            // The sign_in type opens the task web page; any other type is treated as the login
            // prompt.
            if (signOrLogin.getType().equals("sign_in")) { // 签到
                holder.ihsRlRoot.setBackgroundResource(R.mipmap.img_home_sign_bg);
                holder.ihsImgLeft.setBackgroundResource(R.mipmap.icon_home_sign_left);
                holder.ihsImgRight.setBackgroundResource(R.mipmap.icon_home_sign_right);
                holder.ihsRlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("field_url", UrlUtils.getUrl(context, UrlUtils.UrlType.TASK));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            } else {// 登录
                holder.ihsRlRoot.setBackgroundResource(R.mipmap.img_home_login_bg);
                holder.ihsImgLeft.setBackgroundResource(R.mipmap.icon_home_login_left);
                holder.ihsImgRight.setBackgroundResource(R.mipmap.icon_home_login_right);
                holder.ihsRlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("key_login_from", 2000);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
            // The description text is set the same way for both variants.
            holder.idsTextInfo.setText(signOrLogin.getDesc());
        }
    }

    private void bindWaterFall(WaterFallViewHolder waterFallViewHolder, final int position) {
        // Uses the clamped lookup, so a header position or an out-of-range index falls back to the
        // first video instead of throwing.
        VideoItemModel model = getVideoItemAtPosition(position);
        if (model != null) {
            // Comment mode reuses the like icon and count views to show the comment count, and it
            // hides the title.
            if(commentMode){
                waterFallViewHolder.iwfImgLike.setImageResource(R.mipmap.icon_fav_comment);
                waterFallViewHolder.iwfTextTitle.setVisibility(View.GONE);
                // A count of exactly "0" clears the text and hides the whole count row; any other
                // count is shown with 5 dp of left padding, and the padding is reset to 0
                // otherwise so recycled holders do not keep it.
                waterFallViewHolder.iwfTextLike.setText("0".equals(model.getComment_num()) ? "" : model.getComment_num());
                waterFallViewHolder.iwfLinLike.setVisibility("0".equals(model.getComment_num()) ? View.GONE : View.VISIBLE);
                if(!"0".equals(model.getComment_num()))
                    waterFallViewHolder.iwfTextLike.setPadding(DensityUtils.dip2px(context, 5), 0, 0, 0);
                else
                    waterFallViewHolder.iwfTextLike.setPadding(0, 0, 0, 0);
            }
            else {
                waterFallViewHolder.iwfImgLike.setImageResource(R.mipmap.icon_home_unlike);
                waterFallViewHolder.iwfTextTitle.setVisibility(View.VISIBLE);
                waterFallViewHolder.iwfTextTitle.setText(model.getTitle());
                waterFallViewHolder.iwfTextLike.setText(("0".equals(model.getCollect_num()) ? "" : model.getCollect_num()));
                waterFallViewHolder.iwfLinLike.setVisibility("0".equals(model.getCollect_num()) ? View.GONE : View.VISIBLE);
                if(!"0".equals(model.getCollect_num()))
                    waterFallViewHolder.iwfTextLike.setPadding(DensityUtils.dip2px(context, 5), 0, 0, 0);
                else
                    waterFallViewHolder.iwfTextLike.setPadding(0, 0, 0, 0);
            }
            if(showAvatar) {
                waterFallViewHolder.iwfLinAvatar.setVisibility(View.VISIBLE);
                // The listener reports the adapter position captured at bind time, which includes
                // header rows, not the index in dataList.
                waterFallViewHolder.iwfLinAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (avatarClickListener != null) {
                            avatarClickListener.onAvatarClick(position);
                        }
                    }
                });
                // Requires a non-null member on the model whenever avatars are shown.
                waterFallViewHolder.iwfTextNickname.setText(model.getMember().getNickname());
                // The default avatar is set first so a recycled holder does not show the previous
                // row's image while the new one loads; the query string asks the image server for
                // a 36 by 36 resize.
                waterFallViewHolder.iwfImgHead.setImageResource(R.mipmap.icon_avatar_default);
                ImageLoader2.loadImage(context, model.getMember().getAvatar() + "?x-oss-process=image/resize,w_36,h_36", waterFallViewHolder.iwfImgHead);
            }
            else{
                waterFallViewHolder.iwfLinAvatar.setVisibility(View.GONE);
            }
            waterFallViewHolder.iwfTextVideoTime.setText(model.getDuration());
            // Width is set to half the screen here, but the comment-mode branch below replaces it
            // with itemWidth.
            waterFallViewHolder.iwfImgMain.getLayoutParams().width = DensityUtils.getScreenWidth(context) / 2;
            NumberFormat form = NumberFormat.getInstance();
            form.setMaximumFractionDigits(0);
            // The default height keeps a 374:604 ratio to itemWidth, e.g. 359 * 604 / 374 = 579 px
            // with integer division.
            imageHeight = (itemWidth * 604) /374;
            // fixedHeight takes precedence over commentMode; the model's own height caps the cell
            // only when neither flag is set.
            if (fixedHeight) {
                waterFallViewHolder.iwfImgMain.getLayoutParams().height = imageHeight;
            } else if(commentMode){
                // In comment mode the column width is recomputed and the height uses a 248:280
                // ratio, e.g. 359 * 280 / 248 = 405 px.
                itemWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 1))  / 3;
                imageHeight = (itemWidth * 280) /248;
                RelativeLayout.LayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) waterFallViewHolder.iwfImgMain.getLayoutParams();
                // The 2 dp top margin goes to adapter positions 0 to 2, which count header rows;
                // all other cells get 0 so recycled holders do not keep an old margin.
                if(position == 0 || position == 1 || position == 2) {
                    marginLayoutParams.topMargin = DensityUtils.dip2px(context, 2);
                } else {
                    marginLayoutParams.topMargin = 0;
                }
                marginLayoutParams.width = itemWidth;
                marginLayoutParams.height = imageHeight;
                waterFallViewHolder.iwfImgMain.setLayoutParams(marginLayoutParams);
            } else {
                // Uses the smaller of imageHeight and the model's height, which must parse as an
                // integer; e.g. a model height of 400 against 579 gives 400.
                if (imageHeight > Integer.valueOf(model.getHeight())) {
                    waterFallViewHolder.iwfImgMain.getLayoutParams().height = Integer.valueOf(model.getHeight());
                } else {
                    waterFallViewHolder.iwfImgMain.getLayoutParams().height = imageHeight;
                }
            }
            // A placeholder is set before the async load, and the resize query uses the itemWidth
            // and imageHeight just computed for this row.
            waterFallViewHolder.iwfImgMain.setImageResource(R.mipmap.icon_imgload_default);
            ImageLoader2.loadImage(context, model.getCover_image() + "?x-oss-process=image/resize,w_" + itemWidth + ",h_" + imageHeight, waterFallViewHolder.iwfImgMain);
        }
    }

    public VideoItemModel getVideoItem(int position){
        // Maps an adapter position to dataList by subtracting the header count, e.g. position 2
        // with banner and sign rows gives index 0; unlike getVideoItemAtPosition it does no range
        // check.
        return hasBannerItems() ? hasSignOrLogin() ? dataList.get( position - 2) : dataList.get(position - 1) : hasSignOrLogin() ? dataList.get(position - 1) : dataList.get(position);
    }

    /**
     * This setter and setCommentMode trigger no refresh, so they affect only rows bound after the
     * call.
     */
    public void setFixedHeight(boolean fixedHeight){
        this.fixedHeight = fixedHeight;
    }
    public void setCommentMode(boolean commentMode){
        this.commentMode = commentMode;
    }

    private void bindBanner(BannerViewHolder holder) {
        // An empty list collapses the row to zero height instead of starting the carousel.
        if (bannerItems.isEmpty()) {
            holder.itemView.getLayoutParams().height = 0;
        } else {
            List images = new ArrayList<>();
            // Covers are collected in list order, so the index Banner passes to
            // BannerClickListener matches the index in bannerItems.
            for (int index = 0; index < bannerItems.size(); index++) {
                images.add(bannerItems.get(index).getCover_image());
            }
            // The row is sized to the full screen width and bannerHeight before the carousel
            // starts.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = DensityUtils.getScreenWidth(context);
            layoutParams.height = bannerHeight;
            holder.itemView.setLayoutParams(layoutParams);
            holder.isvBanner.setImages(images);
            holder.isvBanner.setImageLoader(new BannerImageLoader());
            // Slides advance every 3000 ms; start is called last, after the images, loader and
            // click listener are in place.
            holder.isvBanner.setDelayTime(3000);
            holder.isvBanner.setOnBannerListener(new BannerClickListener());
            holder.isvBanner.start();
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.isv_banner)
        Banner isvBanner;

        BannerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Sets the height once at creation so the row has its banner size even before
            // bindBanner runs.
            view.getLayoutParams().height = bannerHeight;
        }
    }
    class BannerClickListener implements OnBannerListener {
        @Override
        public void OnBannerClick(int position) {
            // Clicks outside the list, null items, and items lacking a type or link are ignored.
            if (position >= 0 && position < bannerItems.size()) {
                FindBannerItemModel item = bannerItems.get(position);
                if (item == null) {
                    return;
                }
                String type = item.getType();
                FindBannerItemModel.Link link = item.getLink();
                if (TextUtils.isEmpty(type) || link == null) {
                    return;
                }
                // Each valid click is logged as an analytics event carrying the banner id before
                // navigating.
                TCAgent.onEvent(context, "轮播图id：" + item.getId());
                // Type "1" opens the video detail screen with the link's file id; every other type
                // opens the link's URL, passed through formatUrl, in the web screen.
                if(type.equals("1")){//视频
                    Intent intent = new Intent(context, NewVideoDetailActivity.class);
                    intent.putExtra("key_video_file_id", link.getFile_id());
                    intent.putExtra("key_is_from_web", true);
                    context.startActivity(intent);
                } else {//网页
                    Intent intent = new Intent(context, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("field_url", UrlUtils.formatUrl(context, link.getUrl()));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        }
    }

    public static class WaterFallViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_find_item)
        RelativeLayout rlFindItem;
        @BindView(R.id.iwf_text_title)
        TextView iwfTextTitle;
        @BindView(R.id.iwf_img_avatar)
        CircleImageView iwfImgHead;
        @BindView(R.id.iwf_text_nickname)
        TextView iwfTextNickname;
        @BindView(R.id.iwf_text_like)
        TextView iwfTextLike;
        @BindView(R.id.iwf_text_video_time)
        TextView iwfTextVideoTime;
        @BindView(R.id.iwf_img_main)
        ImageView iwfImgMain;
        @BindView(R.id.iwf_img_like)
        ImageView iwfImgLike;
        @BindView(R.id.iwf_lin_like)
         LinearLayout iwfLinLike;
        @BindView(R.id.iwf_lin_avatar)
        LinearLayout iwfLinAvatar;

        WaterFallViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class SignItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ihs_img_left)
        ImageView ihsImgLeft;
        @BindView(R.id.ids_img_right)
        ImageView ihsImgRight;
        @BindView(R.id.ids_text_info)
        TextView idsTextInfo;
        @BindView(R.id.ihs_rl_root)
        RelativeLayout ihsRlRoot;

        public SignItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        boolean hasBanner = hasBannerItems();
        boolean hasSign = hasSignOrLogin();
        if (hasBanner) {
            if (position == 0) {
                type = TYPE_BANNER;
            } else if (hasSign && position == 1) {
                type = TYPE_SIGN;
            } else {
                type = TYPE_WATERFALL;
            }
        } else {
            if (hasSign && position == 0) {
                type = TYPE_SIGN;
            } else {
                type = TYPE_WATERFALL;
            }
        }
        return type;
    }

    private boolean hasBannerItems() {
        // A null list and an empty list both count as no banner, so the banner row and its offset
        // disappear together.
        return bannerItems != null && !bannerItems.isEmpty();
    }

    private boolean hasSignOrLogin() {
        return signOrLogin != null;
    }

    public VideoItemModel getVideoItemAtPosition(int position) {
        // The header offset is 0, 1 or 2; an out-of-range result is clamped to index 0, and an
        // empty dataList returns null. E.g. with banner and sign rows, position 1 gives -1, which
        // becomes 0.
        int basePosition = 0;
        if (hasBannerItems()) {
            basePosition += 1;
        }
        if (hasSignOrLogin()) {
            basePosition += 1;
        }
        int itemPosition = position - basePosition;
        if (itemPosition < 0 || itemPosition >= dataList.size()) {
            itemPosition = 0;
        }
        return dataList.size() == 0 ? null : dataList.get(itemPosition);
    }

    @Override
    public int getItemCount() {
        int headerCount = (hasBannerItems() ? 1 : 0) + (hasSignOrLogin() ? 1 : 0);
        // With no videos, only the header rows are counted.
        if (dataList == null || dataList.isEmpty()) {
            return headerCount;
        }
        // A non-empty banner list and a sign-in or login row each add one row ahead of the videos.
        return dataList.size() + headerCount;
    }

    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        // Only the banner row at position 0 is refreshed, and only when banner items exist.
        if(!bannerItems.isEmpty()){
            notifyItemChanged(0);
        }
    }

    /**
     * Neither this setter nor setSignOrLogin notifies the adapter, so rows and offsets change only
     * after the caller triggers a refresh.
     */
    public void setBannerItems(List<FindBannerItemModel> bannerItems) {
        this.bannerItems = bannerItems;
    }

    public void setSignOrLogin(FindBannerListModel.SignOrLoginEntity signOrLogin) {
        this.signOrLogin = signOrLogin;
    }

    public void setShowAvatar(boolean show){
        this.showAvatar = show;
    }

    private String [] sampleImageUrls = {"http://ww4.sinaimg.cn/large/006uZZy8jw1faic1xjab4j30ci08cjrv.jpg",
            "http://ww4.sinaimg.cn/large/006uZZy8jw1faic259ohaj30ci08c74r.jpg",
            "http://ww4.sinaimg.cn/large/006uZZy8jw1faic2b16zuj30ci08cwf4.jpg",
            "http://ww4.sinaimg.cn/large/006uZZy8jw1faic2e7vsaj30ci08cglz.jpg",
            "http://img.zcool.cn/community/01700557a7f42f0000018c1bd6eb23.jpg",
            "http://img.zcool.cn/community/01d28457d621800000018c1bb7877e.jpg"};

    /**
     * Receives the adapter position of the tapped avatar, header rows included; map it with
     * getVideoItem or getVideoItemAtPosition to reach the video.
     */
    public interface OnAvatarClickListener{
        public void onAvatarClick(int position);
    }

}
