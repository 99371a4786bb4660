package com.lanmerio.veltezo.main.view.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.detail.video.adv.AdDisplayHelper;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.LinkedList;
import java.util.List;

/**
 * 变现/广告View
 */
public class FeedCommercialView extends FrameLayout{
    private View adView;
    private AdDisplayHelper adv;
    public FeedCommercialView(Context context) {
        super(context);
    }

    public FeedCommercialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * adv is stored before the null check, so a null model still replaces the previous ad. Types 4
     * to 7 pick the layout, and any other type inflates nothing.
     */
    public void bindAd(AdDisplayHelper adv, VideoItemModel model){
        this.adv = adv;
        // A holder binds again on reuse: the earlier ad's layout and click go first.
        removeAllViews();
        adView = null;
        setOnClickListener(null);
        if (this.adv == null || model == null) {
            return;
        }
        int type = resolveAdType(adv, model);
        switch (type) {
            case 6:
                adView = LayoutInflater.from(getContext()).inflate(R.layout.feed_item_ad_big_pic,null);
                break;
            case 5:
                adView = LayoutInflater.from(getContext()).inflate(R.layout.feed_item_ad_three_pic,null);
                break;
            case 4:
                adView = LayoutInflater.from(getContext()).inflate(R.layout.feed_item_ad_single_pic,null);
                break;
            case 7:
                adView = LayoutInflater.from(getContext()).inflate(R.layout.feed_item_ad_video,null);
                break;
        }
        if(adView != null){
            addView(adView);
        }
        bindAdViews(type);
    }

    /**
     * Type 5 (three pictures) drops to 4 (single picture) when fewer than 3 image urls exist; a
     * null list keeps 5. Any video flag is checked last and wins. For example, type 5 with 2 urls
     * gives 4, and the same ad with hasVideo gives 7.
     */
    private int resolveAdType(AdDisplayHelper adv, VideoItemModel model) {
        int type = model.getType();
        if (model.getType() == 5
                && adv.getImageUrls() != null && adv.getImageUrls().size() < 3) {
            type = 4;
        }
        if (adv.isVideoContent()) {
            type = 7;
        }
        return type;
    }

    protected void bindAdViews(int type) {
        if (adv != null && adView != null) {
            // 标题
            View view;
            view = adView.findViewById(R.id.tv_title);
            if (view instanceof TextView) {
                ((TextView) view).setText(adv.getTitle2());
            }
            // 描述
            view = adView.findViewById(R.id.tv_desc);
            if (view instanceof TextView) {
                ((TextView) view).setText(adv.getDescription2());
            }
            // 广告logo
            view = adView.findViewById(R.id.iv_logo);
            if (view instanceof ImageView) {
                String logoUrl = adv.getLogoUrl();
                if (TextUtils.isEmpty(logoUrl)) {
                    view.setVisibility(GONE);
                } else {
                    ImageLoader2.load(getContext(), logoUrl, (ImageView) view);
                }
            }
            // Only type 5 shows three pictures. Because resolveAdType turns type 5 with fewer than
            // 3 urls into 4, list.get(i) stays in range here.
            int maxPic = 1;
            if (type == 5) {
                maxPic = 3;
            }
            // 图片
            List<String> list = adv.getImageUrls();
            // Ads with a null or empty image list return here, before any show report or click
            // listener is set up.
            if (list == null || Math.min(Math.min(maxPic, list.size()), 3) <= 0) {
                return;
            }
            int[] picIds = new int[]{R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3};
            for (int i = 0; i < maxPic; i++) {
                view = adView.findViewById(picIds[i]);
                if (!(view instanceof ImageView)) {
                    continue;
                }
                if (!TextUtils.isEmpty(list.get(i))) {
                    ImageLoader2.load(getContext(), list.get(i), (ImageView) view);
                }
            }
            // Either the ad registers adView for its own tracking, or the show is reported
            // directly. Only one of the two ever runs.
            if (adv.isFeedAd()) {
                List<View> dataList = new LinkedList<View>();
                dataList.add(adView);
                adv.registerInteraction(this, dataList, dataList, v -> onAdClicked(v), "0", 0);
            } else {
                adv.onAdShown(this, "0", 0);
            }
            // A click anywhere on this view goes through the same handler as a click on the
            // registered views.
            setOnClickListener(v -> onAdClicked(v));
        }
    }

    private void onAdClicked(View v) {
        adv.onAdClicked2(v, "0", 0);
    }

}
