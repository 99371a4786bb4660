/*
 * Feed row that shows an advertisement. Binding an item that carries an ad model asks
 * VideoAdManager for a banner and for ad material, and tags both requests with the adapter
 * position, the ad id and the ad model's toString() value. Results arrive later as EventBus events
 * on the main thread. An event whose hash string equals that value either fills the commercial
 * view with material or removes the item from the adapter. bind registers the holder with the bus
 * and release unregisters it, so events reach the row only between those two calls.
 */
package com.lanmerio.veltezo.main.view.feed.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.iclicash.advlib.ui.banner.ADBanner;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.detail.video.adv.VideoAdManager;
import com.lanmerio.veltezo.event.OnGetAdvMaterialEvent;
import com.lanmerio.veltezo.event.OnGetNoAdMaterialEvent;
import com.lanmerio.veltezo.main.view.feed.FeedCommercialView;
import com.lanmerio.veltezo.main.view.feed.FeedListAdapter;
import com.lanmerio.veltezo.view.activity.StartActivity;
import com.lanmerio.ypcommondefinemodule.model.HomeAdvModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import de.greenrobot.event.EventBus;

public class AdHolder extends FeedBaseViewHolder {
    private FeedCommercialView adView;
    HomeAdvModel adModel;

    public AdHolder(Context context, FeedListAdapter adapter) {
        super(LayoutInflater.from(context).inflate(getLayoutId(), null), adapter);
        adView = (FeedCommercialView) itemView.findViewById(R.id.feed_ad_view);
    }

    public static int getLayoutId() {
        return R.layout.feed_item_ad;
    }

    @Override
    public void bind(VideoItemModel model) {
        super.bind(model);
        // The isRegistered check keeps repeated binds of a recycled holder from registering it
        // twice, which would deliver each event twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        videoItem = model;
        // When the item has no ad model, nothing is requested and both handlers ignore every
        // event, because adModel stays null.
        adModel = videoItem.getHome_adv_model();
        if (adModel != null) {
            ADBanner bannerAdview = (ADBanner) itemView.findViewById(R.id.ad_banner);
            // The ad model's toString() value is the key that each result event's hash string is
            // later compared with, and the banner request and the material request pass the same
            // key.
            VideoAdManager.getInstance().requestBannerAd(bannerAdview, getAdapterPosition(), adModel.getAd_id(), adModel.toString(), (Activity) StartActivity.currentActivity);

            VideoAdManager.getInstance().requestMaterial(getAdapterPosition(), adModel.getAd_id(), adModel.toString(), (Activity) StartActivity.currentActivity);
        }
    }

    @Override
    public void release() {
        super.release();
        if (adView != null) {
            adView.removeAllViews();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected boolean isClickEnabled() {
        // Returning false stops the base constructor from installing the row click listener, so
        // tapping the ad row never reaches onItemClick.
        return false;
    }

    public void onEventMainThread(OnGetAdvMaterialEvent event) {
        if (adModel != null && TextUtils.equals(adModel.toString(), event.getHashStr())) {
            // The released check drops material that arrives after release, when the row may
            // already be showing another item.
            if (!released) adView.bindAd(event.getAdvMaterialInfo(), videoItem);
        }
    }

    public void onEventMainThread(OnGetNoAdMaterialEvent event) {
        if (adModel != null && TextUtils.equals(adModel.toString(), event.getHashStr())) {
            if (!released) {
                // The adapter is held weakly and may already have been collected; in that case the
                // row is left in place.
                FeedListAdapter adapter = adapterRef != null ? adapterRef.get() : null;
                if (adapter != null) {
                    // When no material is returned for this ad, its item is taken out of the
                    // adapter's data.
                    adapter.removeModel(videoItem);
                }
            }
        }
    }
}
