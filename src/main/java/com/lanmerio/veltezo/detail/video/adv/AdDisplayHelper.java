/*
 * Wraps one AdCacheEntry and a kind number so that showing, clicking and reading an ad go through
 * one interface whatever its source. Each public method branches on kind: 1 reads the ICliBundle
 * and ADBanner, 2 the AdContentItem, 3 the native ad object held as Object. onAdShown and
 * onAdClicked2 first pass the event to the source object for kinds 1 and 2, then send a show or
 * click report through ReportCmd181 or ReportCmd182. For kind 3 the caller uses
 * registerInteraction, which binds views to a TTFeedAd and reports the show at once. The getters
 * return "", an empty list, false or null when the entry or the matching object is absent.
 */
package com.lanmerio.veltezo.detail.video.adv;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bdtt.sdk.wmsdk.TTDrawFeedAd;
import com.bdtt.sdk.wmsdk.TTFeedAd;
import com.bdtt.sdk.wmsdk.TTImage;
import com.bdtt.sdk.wmsdk.TTNativeAd;
import com.iclicash.advlib.core.AdRequest;
import com.iclicash.advlib.core.ICliBundle;
import com.iclicash.advlib.ui.banner.ADBanner;
import com.lanmerio.veltezo.AdContentItem;
import com.lanmerio.ypbasemodule.report.ReportCmd181;
import com.lanmerio.ypbasemodule.report.ReportCmd182;

import java.util.LinkedList;
import java.util.List;

public class AdDisplayHelper {
    private AdCacheEntry entry;
    // 1 = banner with ICliBundle, 2 = AdContentItem, 3 = TT native ad object
    private int kind = 0;

    public AdCacheEntry getEntry() {
        return entry;
    }

    /**
     * kind is not checked; a value outside 1 to 3 makes every method skip its work, send no report
     * and return "", an empty list, false or null.
     */
    public AdDisplayHelper(AdCacheEntry entry, int kind) {
        this.entry = entry;
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    /**
     * Kind 1 replays the click on the banner view and kind 2 tells the item and then its request;
     * kind 3 gets only the report, its clicks reaching the listener given to registerInteraction.
     * The report is sent even when the banner or item is null.
     */
    public void onAdClicked2(View view, String sourcePage, int adShowType) {
        if (kind == 1) {
            if (entry != null) {
                ADBanner banner = entry.getBanner();
                if (banner != null) {
                    banner.performClick();
                }
            }
        } else if (kind == 2) {
            if (entry != null) {
                AdContentItem item = entry.getItem();
                if (item != null) {
                    notifyClicked(item, view);
                }
            }
        }
        reportClick(sourcePage, adShowType);
    }

    /**
     * Kind 1 refreshes the banner with the bound bundle and needs both to be set; kind 2 tells the
     * item and then its request. The show report goes out whenever kind is 1 to 3 and the entry
     * exists, even if nothing was refreshed.
     */
    public void onAdShown(View view, String sourcePage, int adShowType) {
        if (kind == 1) {
            if (entry != null) {
                ADBanner banner = entry.getBanner();
                ICliBundle iCliBundle = entry.getBundle();
                if (banner != null && iCliBundle != null) {
                    banner.UpdateView(iCliBundle);
                }
            }
        } else if (kind == 2) {
            if (entry != null) {
                AdContentItem item = entry.getItem();
                if (item != null) {
                    notifyShown(item, view);
                }
            }
        }
        reportShow(sourcePage, adShowType);
    }

    /**
     * Acts only for kind 3 with a TTFeedAd; any other case returns without binding or reporting.
     * The view group's context is cast to Activity, so it must be one or the cast throws
     * ClassCastException.
     */
    public void registerInteraction(ViewGroup viewGroup, List<View> clickViews, List<View> creativeViews, final View.OnClickListener onClickListener, String sourcePage, int adShowType) {
        if (kind == 3) {
            if (entry != null) {
                Object obj = entry.getNativeAd();
                if (obj != null && obj instanceof TTFeedAd) {
                    TTFeedAd ttFeedAd = (TTFeedAd) obj;
                    ttFeedAd.setActivityForDownloadApp((Activity) viewGroup.getContext());
                    // Both click callbacks pass the clicked view to onClickListener, which may be
                    // null; the show callback is empty.
                    ttFeedAd.registerViewForInteraction(viewGroup, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdShow(TTNativeAd ad) {

                        }

                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                            if (onClickListener != null) {
                                onClickListener.onClick(view);
                            }
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            if (onClickListener != null) {
                                onClickListener.onClick(view);
                            }
                        }
                    });
                    // The show is reported right after registration, not when the SDK calls
                    // onAdShow; for kind 3 onAdShown only sends ReportCmd181.
                    onAdShown(viewGroup, sourcePage, adShowType);
                }
            }
        }
    }

    /**
     * Tells the item first and then the entry's request, each only when present.
     */
    private void notifyShown(AdContentItem item, View v) {
        if (item != null) {
            item.onShown(v);
        }
        if (entry != null) {
            AdRequest request = entry.getRequest();
            if (request != null) {
                request.onShowedReport();
            }
        }
    }

    /**
     * Same order as notifyShown, for clicks.
     */
    private void notifyClicked(AdContentItem item, View v) {
        if (item != null) {
            item.onClicked(v);
        }
        if (entry != null) {
            AdRequest request = entry.getRequest();
            if (request != null) {
                request.onClickedReport();
            }
        }
    }


    /**
     * Every report value is sent as a String: for adShowType 2 and kind 1 the first and third
     * values are "2" and "1". Both the caller's sourcePage and the entry's own source page are
     * sent, and the last value is the bundle's DataContent as text, or "" with no bundle.
     */
    private void reportShow(String sourcePage, int adShowType) {
        if ((kind == 1 || kind == 2 || kind == 3) && entry != null) {
            ICliBundle iCliBundle = entry.getBundle();
            String title = getTitle2();
            new ReportCmd181("" + adShowType, sourcePage, "" + kind, title, entry.getSourcePage(), entry.getSourceTag(), "" + (iCliBundle != null ? iCliBundle.DataContent : "")).reportImmediatelly();
        }
    }

    /**
     * Same values as reportShow, sent as ReportCmd182.
     */
    private void reportClick(String sourcePage, int adShowType) {
        if ((kind == 1 || kind == 2 || kind == 3) && entry != null) {
            ICliBundle iCliBundle = entry.getBundle();
            String title = getTitle2();
            new ReportCmd182("" + adShowType, sourcePage, "" + kind, title, entry.getSourcePage(), entry.getSourceTag(), "" + (iCliBundle != null ? iCliBundle.DataContent : "")).reportImmediatelly();
        }
    }

    /**
     * Kind 1 takes the title chosen by pickBundleTitle, kind 2 the item title, kind 3 the native
     * ad's title; a missing object leaves "".
     */
    public String getTitle2() {
        String title = "";
        if (kind == 1 || kind == 2 || kind == 3) {
            if (entry != null) {
                if (kind == 1) {
                    title = pickBundleTitle(entry.getBundle());
                } else if (kind == 2) {
                    if (entry.getItem() != null) {
                        title = entry.getItem().getTitle();
                    }
                } else if (kind == 3) {
                    if (entry.getNativeAd() != null) {
                        Object obj = entry.getNativeAd();
                        // TTDrawFeedAd is tested before TTFeedAd, so an object of both types takes
                        // the draw branch.
                        if (obj instanceof TTDrawFeedAd) {
                            title = ((TTDrawFeedAd) obj).getTitle();
                        } else if (obj instanceof TTFeedAd) {
                            title = ((TTFeedAd) obj).getTitle();
                        }
                    }
                }
            }
        }
        return title;
    }

    /**
     * Kind 1 reads only img_extra_desc, with no fallback to another bundle field as the title has;
     * a native ad of neither type gives "".
     */
    public String getDescription2() {
        String desc = "";
        if (kind == 1 || kind == 2 || kind == 3) {
            if (entry != null) {
                if (kind == 1) {
                    ICliBundle bundle = entry.getBundle();
                    if (bundle != null) {
                        desc = bundle.img_extra_desc;
                    }
                } else if (kind == 2) {
                    AdContentItem item = entry.getItem();
                    if (item != null) {
                        desc = item.getDescription();
                    }
                } else {
                    Object obj = entry.getNativeAd();
                    if (obj == null) {
                        return desc;
                    }
                    if (obj instanceof TTDrawFeedAd) {
                        desc = ((TTDrawFeedAd) obj).getDescription();
                        return desc;
                    }
                    if (obj instanceof TTFeedAd) {
                        desc = ((TTFeedAd) obj).getDescription();
                        return desc;
                    }
                }
            }
        }
        return desc;
    }

    /**
     * Kinds 1 and 3 and unknown kinds return a new LinkedList; kind 2 returns whatever
     * VideoAdManager.extractImageUrls gives for the item.
     */
    public List<String> getImageUrls() {
        List<String> imgUrls = new LinkedList<>();
        if (kind == 1) {
            if (entry != null) {
                if (entry.getBundle() != null) {
                    String[] bmpurlarrs = entry.getBundle().bmpurlarr;
                    if (bmpurlarrs != null && bmpurlarrs.length > 0) {
                        // URLs are copied in array order with no filtering, so null entries pass
                        // through.
                        for (String bmpurlarr : bmpurlarrs) {
                            imgUrls.add(bmpurlarr);
                        }
                    }
                }
            }
        } else if (kind == 2) {
            if (entry != null) {
                AdContentItem item = entry.getItem();
                if (item != null) {
                    imgUrls = VideoAdManager.extractImageUrls(item);
                }
            }
        } else if (kind == 3) {
            if (entry != null) {
                Object obj = entry.getNativeAd();
                if (obj != null) {
                    if (obj instanceof TTFeedAd) {
                        TTFeedAd ttFeedAd = (TTFeedAd) obj;
                        // Only feed ads give images here; null or invalid TTImage entries are
                        // skipped.
                        if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
                            for (TTImage image : ttFeedAd.getImageList()) {
                                if (image != null && image.isValid()) {
                                    imgUrls.add(image.getImageUrl());
                                }
                            }
                        }
                    }
                }
            }
        }
        return imgUrls;
    }

    /**
     * Only a kind 3 native ad carries a logo (its icon); every other case gives "".
     */
    public String getLogoUrl() {
        // instanceof is false for a null native ad, so no separate null check is needed.
        if (kind == 3 && entry != null && entry.getNativeAd() instanceof TTNativeAd) {
            TTImage icon = ((TTNativeAd) entry.getNativeAd()).getIcon();
            if (icon != null && icon.isValid()) {
                return icon.getImageUrl();
            }
        }
        return "";
    }

    /**
     * Prefers the extra image title, falls back to the plain title.
     */
    private String pickBundleTitle(ICliBundle bundle) {
        String title = "";
        if (bundle != null) {
            // TextUtils.isEmpty treats null and "" alike, so a bundle with both titles blank gives
            // "".
            if(!TextUtils.isEmpty(bundle.img_extra_title)) {
                title = bundle.img_extra_title;
            }else if(!TextUtils.isEmpty(bundle.title)){
                title = bundle.title;
            }
        }
        return title;
    }

    /**
     * Gives the native ad as a TTFeedAd only for kind 3; any other kind, a null entry or another
     * object type gives null.
     */
    public TTFeedAd getFeedAd(){
        if (kind != 3) return null;
        if (entry == null) return null;
        Object nativeAd = entry.getNativeAd();

        return nativeAd instanceof TTFeedAd ? (TTFeedAd)nativeAd : null;
    }

    public boolean isDrawAd() {
        if (kind == 3 && entry != null && entry.getNativeAd() != null) {
            return entry.getNativeAd() instanceof TTDrawFeedAd;
        }
        return false;
    }


    public boolean isFeedAd() {
        if (kind == 3 && entry != null && entry.getNativeAd() != null) {
            return entry.getNativeAd() instanceof TTFeedAd;
        }
        return false;
    }

    public boolean isLargeImageAd() {
        if (isFeedAd()) {
            // The cast cannot fail: isFeedAd has already confirmed kind 3 and a TTFeedAd in the
            // entry.
            TTFeedAd ttFeedAd = (TTFeedAd) entry.getNativeAd();
            return ttFeedAd.getImageMode() == 5;
        }
        return false;
    }

    /**
     * True only for kind 1 when the bundle's DataContent equals 4; the same field is sent as text
     * in the reports.
     */
    public boolean isVideoContent() {
        if (kind == 1 && entry != null) {
            ICliBundle bundle = entry.getBundle();
            if (bundle != null && bundle.DataContent == 4) {
                return true;
            }
        }
        return false;
    }

}
