/*
 * Holds the state kept for one ad slot: its request, the bound ad content (bundle, content item or
 * native ad object), the banner view, where the ad came from, whether it was exposed, and a type
 * number. AdRequestCache creates one per slot id in obtainRequest and fills it through its bind
 * and set methods, and AdDisplayHelper reads the fields that match its kind. Nothing is validated,
 * so any reference field may be null.
 */
package com.lanmerio.veltezo.detail.video.adv;

import com.iclicash.advlib.core.AdRequest;
import com.iclicash.advlib.core.ICliBundle;
import com.iclicash.advlib.ui.banner.ADBanner;
import com.lanmerio.veltezo.AdContentItem;

public class AdCacheEntry {
    private AdRequest request;
    private ICliBundle bundle;
    private AdContentItem item;
    /**
     * Held as Object; AdDisplayHelper decides how to use it through instanceof checks against the
     * native ad types.
     */
    private Object nativeAd;
    private ADBanner banner;
    private String sourcePage;
    private String sourceTag;
    private boolean exposed;
    /**
     * Starts at 1, the same value AdRequestCache.getAdType returns for an unknown slot.
     */
    private int adType = 1;

    public Object getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(Object nativeAd) {
        this.nativeAd = nativeAd;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public AdRequest getRequest() {
        return request;
    }

    public void setRequest(AdRequest request) {
        this.request = request;
    }

    public ICliBundle getBundle() {
        return bundle;
    }

    public void setBundle(ICliBundle bundle) {
        this.bundle = bundle;
    }

    public AdContentItem getItem() {
        return item;
    }

    public void setItem(AdContentItem item) {
        this.item = item;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public ADBanner getBanner() {
        return banner;
    }

    public void setBanner(ADBanner banner) {
        this.banner = banner;
    }
}
