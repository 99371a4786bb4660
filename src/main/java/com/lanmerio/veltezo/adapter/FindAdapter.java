/*
 * Feeds the discovery list: an optional banner carousel row, then an optional sign-in or login
 * prompt row, then one card per video. Row kinds are view type 0 for the banner, 2 for the prompt
 * and 1 for a video card. getItemViewType, getItem and getItemCount all derive from the same two
 * header checks, so 0, 1 or 2 header rows precede the videos and a video's index is its position
 * minus that count. A header shows only when its flag is on and its data is present. Clicks open
 * screens through ARouter or go to the registered ItemClickListener.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.util.BannerImageLoader;
import com.lanmerio.veltezo.view.activity.LoginActivity;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecycleAdapter;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.model.FindBannerItemModel;
import com.lanmerio.ypcommondefinemodule.model.FindBannerListModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class FindAdapter extends BaseRecycleAdapter<VideoItemModel> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null, which hasBanner treats the same as an empty list.
     */
    private List<FindBannerItemModel> banners;
    /**
     * Chooses the prompt row's look: type "sign_in" gives the sign-in row and any other value
     * gives the login row. Null hides the row.
     */
    private FindBannerListModel.SignOrLoginEntity signOrLogin;

    /**
     * Pixel sizes computed once in the constructor from the screen width.
     */
    private int bannerHeight;
    private int imageWidth;
    /**
     * Rewritten on every video bind to equal imageWidth, so covers are square.
     */
    private int imageHeight;
    private ItemClickListener itemClickListener;
    /**
     * Both flags start true, so a header appears as soon as its data is set.
     */
    private boolean showBanner = true;
    private boolean showSignOrLogin = true;

    /**
     * One video card. It is static because it needs no adapter state.
     */
    public static class WaterFallViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.inwf_img_main)
        ImageView inwfImgMain;
        @BindView(R.id.inwf_text_title)
        TextView inwfTextTitle;
        @BindView(R.id.inwf_img_avatar)
        CircleImageView inwfImgAvatar;
        @BindView(R.id.inwf_text_nickname)
        TextView inwfTextNickname;
        @BindView(R.id.inwf_text_likenum)
        TextView inwfTextLikenum;
        @BindView(R.id.inwf_lin_avatar)
        LinearLayout inwfLinAvatar;
        @BindView(R.id.inwf_text_videotime)
        TextView inwfTextVideoTime;

        WaterFallViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * banner样式
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.isv_banner)
        Banner isvBanner;

        BannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The class is inner, not static, because it reads bannerHeight here. The row gets its
            // height on creation, before any bind.
            itemView.getLayoutParams().height = bannerHeight;
        }
    }


    /**
     * The sign-in or login prompt row. Its look and click target are chosen in bindSignItem.
     */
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
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the adapter position of a tapped video card as it was when the card was bound, with
     * header rows included. Pass it to getItem to reach the video.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Maps a banner tap by the item's type. Type "1" opens the video detail for the link's file
     * id, and any other non-empty type opens a web view on the link URL. An out-of-range position,
     * a null item, an empty type or a null link does nothing.
     */
    class BannerClickListener implements OnBannerListener {
        @Override
        public void OnBannerClick(int position) {
            // Checked against the current list, which setBannerItems may have replaced since the
            // carousel was started.
            if (position >= 0 && position < banners.size()) {
                FindBannerItemModel bannerItem = banners.get(position);
                if (bannerItem == null) return;
                String type = bannerItem.getType(); //跳转类型
                FindBannerItemModel.Link url = bannerItem.getLink();
                if (!TextUtils.isEmpty(type) && url != null) {
                    if (type.equals("1")) { //跳到视频详情
                        ARouter.getInstance()
                                .build("/activity/new_detail_activity")
                                .withString("key_video_file_id", url.getFile_id())
                                .withBoolean("key_is_from_web", true)
                                .navigation(context);
                    } else {    //普通webview
                        ARouter.getInstance()
                                .build("/activity/webview")
                                .withString("field_url", UrlUtils.buildUrl(context, url.getUrl()))
                                .navigation(context);
                    }
                }
            }
        }
    }

    /**
     * Passes a null context and null data to the base. context, inflater and banners stay null and
     * the sizes stay zero.
     */
    protected FindAdapter() {
        super(null, null);
    }

    /**
     * The banner row is 10/25 of the screen width; a cover is half of the screen width less 15dp
     * of gaps, e.g. (1080 - 45) / 2 = 517 on a 1080px screen at density 3.
     */
    public FindAdapter(Context context, List<VideoItemModel> videoItems, List<FindBannerItemModel> banners) {
        super(context, videoItems);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.banners = banners;
        // Multiplying before dividing keeps integer division from losing precision; a 1080 px
        // width gives 1080 * 10 / 25 = 432.
        bannerHeight = ScreenUtils.getScreenWidth(context) * 10 / 25;
        imageWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 15.0F)) / 2;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only stores the list. hasBanner, getItemCount and getItem read it at once, but the visible
     * rows change only when the RecyclerView is told the data changed.
     */
    public void setBannerItems(List<FindBannerItemModel> banners) {
        this.banners = banners;
    }

    /**
     * Stored without any change notification, like setBannerItems.
     */
    public void setSignOrLoginEntity(FindBannerListModel.SignOrLoginEntity signOrLogin) {
        this.signOrLogin = signOrLogin;
    }

    /**
     * A hidden header keeps its data: showing it again brings the same row back.
     */
    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setShowSignOrLogin(boolean showSignOrLogin) {
        this.showSignOrLogin = showSignOrLogin;
    }

    /**
     * Reports whether the banner row is counted right now, taking both its flag and its data into
     * account.
     */
    public boolean hasBannerHeader() {
        return hasBanner();
    }

    public boolean hasSignOrLoginHeader() {
        return hasSignItem();
    }

    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 builds the banner row and 2 builds the prompt row. Any other value, which
        // getItemViewType gives as 1, builds a video card.
        if (viewType == 0) {
            return new BannerViewHolder(inflater.inflate(R.layout.item_sild_view, parent, false));
        } else if (viewType == 2) {
            return new SignItemViewHolder(inflater.inflate(R.layout.item_home_sign, parent, false));
        }
        return new WaterFallViewHolder(inflater.inflate(R.layout.item_new_water_full, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position with the current header state. The casts below
        // rely on it matching the type the holder was created with.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                bindBanner((BannerViewHolder) holder);
                break;
            case 2:
                bindSignItem((SignItemViewHolder) holder);
                break;
            case 1:
                bindWaterFall((WaterFallViewHolder) holder, position);
                break;
            default:
                break;
        }
    }

    private void bindSignItem(SignItemViewHolder holder) {
        if (signOrLogin != null) {
            // getType must be non-null here. Any value other than "sign_in" falls through to the
            // login look.
            if (signOrLogin.getType().equals("sign_in")) {
                holder.ihsRlRoot.setBackgroundResource(R.mipmap.img_home_sign_bg);
                holder.ihsImgLeft.setBackgroundResource(R.mipmap.icon_home_sign_left);
                holder.ihsImgRight.setBackgroundResource(R.mipmap.icon_home_sign_right);
                holder.ihsRlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/activity/webview")
                                .withString("field_url", UrlUtils.getUrl(context, UrlUtils.UrlType.TASK))
                                .navigation(context);
                    }
                });
            } else {
                holder.ihsRlRoot.setBackgroundResource(R.mipmap.img_home_login_bg);
                holder.ihsImgLeft.setBackgroundResource(R.mipmap.icon_home_login_left);
                holder.ihsImgRight.setBackgroundResource(R.mipmap.icon_home_login_right);
                holder.ihsRlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("key_login_from", 2);
                        ARouter.getInstance()
                                .build("/activity/login")
                                .with(bundle)
                                .navigation(context);
                    }
                });
            }
            // Set for both looks from the same entity.
            holder.idsTextInfo.setText(signOrLogin.getDesc());
        }
    }

    /**
     * position is the adapter position. getItem maps it to a video by removing the header rows.
     */
    private void bindWaterFall(final WaterFallViewHolder holder, final int position) {

        VideoItemModel item = getItem(position);
        if (item != null) {
            // Both the avatar block and the nickname report the bind-time adapter position to
            // itemClickListener.
            holder.inwfLinAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });

            holder.inwfTextVideoTime.setText(item.getDuration());

            // Only the exact string "0" hides the count. A null value or "00" still shows.
            holder.inwfTextLikenum.setVisibility("0".equals(item.getCollect_num()) ? View.GONE : View.VISIBLE);
            holder.inwfTextLikenum.setText(item.getCollect_num());
            // getMember is used without a null check, so every video item must carry a member.
            holder.inwfTextNickname.setText(item.getMember().getNickname());
            holder.inwfTextNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            holder.inwfTextTitle.setText(item.getTitle());
            // Placeholder first, so a recycled card does not show the previous avatar while the
            // new one loads.
            holder.inwfImgAvatar.setImageResource(R.mipmap.icon_avatar_default);
            ImageLoader2.load(context, item.getMember().getAvatar() + "?x-oss-process=image/resize,w_36,h_36/format,webp", holder.inwfImgAvatar);

            // Width and height are set on the existing layout params before the load, so the card
            // takes its final square size even while the placeholder shows.
            holder.inwfImgMain.getLayoutParams().width = imageWidth;
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(0);
            imageHeight = imageWidth;

            holder.inwfImgMain.getLayoutParams().height = imageHeight;
            holder.inwfImgMain.setImageResource(R.mipmap.icon_imgload_default);

            // The requested size matches the view. For example, w_517,h_517 on a 1080 px screen at
            // density 3.
            ImageLoader2.load(context, item.getCover_image() + "?x-oss-process=image/resize,w_" + imageWidth +
                            ",h_" + imageHeight + "/format,webp",
                    holder.inwfImgMain);
        }
    }

    private void bindBanner(BannerViewHolder holder) {
        // An empty list collapses the row to zero height instead of showing an empty carousel.
        if (banners.isEmpty()) {
            holder.itemView.getLayoutParams().height = 0;
        } else {
            // Covers are taken in list order, so carousel index i is banners index i for
            // BannerClickListener.
            List<String> images = new ArrayList<>();
            for (int i = 0; i < banners.size(); i++) {
                images.add(banners.get(i).getResize_cover_image());
            }
            // Width is forced to the full screen and height reset to bannerHeight, undoing a zero
            // height left by an earlier empty bind.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(context);
            layoutParams.height = bannerHeight;
            holder.itemView.setLayoutParams(layoutParams);

            holder.isvBanner.setImages(images);
            holder.isvBanner.setImageLoader(new BannerImageLoader());
            // 3000 ms between slides. start() comes after all settings so they apply from the
            // first slide.
            holder.isvBanner.setDelayTime(3000);
            holder.isvBanner.setOnBannerListener(new BannerClickListener());
            holder.isvBanner.start();
        }
    }

    @Override
    public int getItemViewType(int position) {
        boolean hasBanner = hasBanner();
        boolean hasSignItem = hasSignItem();
        if (hasBanner) {
            if (position == 0) {
                return 0;
            } else if (hasSignItem && position == 1) {
                return 2;
            }
        } else {
            if (hasSignItem && position == 0) {
                return 2;
            }
        }
        return 1;
    }

    private boolean hasBanner() {
        // A null or empty list hides the banner even when showBanner is true.
        return showBanner && banners != null && !banners.isEmpty();
    }

    private boolean hasSignItem() {
        return showSignOrLogin && signOrLogin != null;
    }

    /**
     * With both headers, position 2 gives index 0, the first video. An index outside the list,
     * including a header position, falls back to video 0, and an empty list gives null.
     */
    public VideoItemModel getItem(int position) {
        int index = 0;
        if (hasBanner()) {
            index++;
        }
        if (hasSignItem()) {
            index++;
        }
        index = position - index;
        int dataPosition = index >= 0 && index < mDatas.size() ? index : 0;
        return mDatas.size() == 0 ? null : mDatas.get(dataPosition);
    }

    @Override
    public int getItemCount() {
        // Headers alone can give rows with no videos. No videos with both headers gives 2, and ten
        // videos with both headers gives 12.
        if (mDatas == null || mDatas.isEmpty()) {
            if (!hasBanner()) {
                return hasSignItem() ? 1 : 0;
            } else {
                return hasSignItem() ? 2 : 1;
            }
        } else {
            if (!hasBanner()) {
                return hasSignItem() ? mDatas.size() + 1 : mDatas.size();
            } else {
                return hasSignItem() ? mDatas.size() + 2 : mDatas.size() + 1;
            }
        }
    }
}
