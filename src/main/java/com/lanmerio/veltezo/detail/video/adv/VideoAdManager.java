/*
 * Requests ad material for a numbered list position from several ad sources, trying the slot ids
 * packed in an origin id one after another until one yields usable material. requestMaterial
 * splits the origin id into slot ids. requestAdMaterial answers from AdRequestCache when it can;
 * otherwise it parses the slot id and dispatches to the CPC, "baidu" or "jrtt" loader. On success
 * a loader caches the material and posts OnGetAdvMaterialEvent; failures go to handleAdFailure,
 * which advances to the next slot id or posts OnGetNoAdMaterialEvent when none remain. A per-key
 * ad type kept in the cache gates new requests, and the cache is built lazily from a static
 * Activity, so an Activity must reach init or ensureAdFactory before any request runs.
 */
package com.lanmerio.veltezo.detail.video.adv;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTDrawFeedAd;
import com.bdtt.sdk.wmsdk.TTFeedAd;
import com.bdtt.sdk.wmsdk.TTSplashAd;
import com.iclicash.advlib.__bootstrap__.LoadRemote;
import com.iclicash.advlib.core.AdRequest;
import com.iclicash.advlib.core.ICliBundle;
import com.iclicash.advlib.core.ICliFactory;
import com.iclicash.advlib.core.ICliUtils;
import com.iclicash.advlib.ui.banner.ADBanner;
import com.lanmerio.veltezo.AdContentItem;
import com.lanmerio.veltezo.AdLoadConfig;
import com.lanmerio.veltezo.NativeAdLoader;
import com.lanmerio.veltezo.detail.video.adv.sdk.AdManagerProvider;
import com.lanmerio.veltezo.event.OnGetAdvMaterialEvent;
import com.lanmerio.veltezo.event.OnGetNoAdMaterialEvent;
import com.lanmerio.ypbasemodule.report.ReportCmd186;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class VideoAdManager {
    private final static String TAG = VideoAdManager.class.getSimpleName();

    /**
     * getInstance uses double-checked locking, which needs this field to be volatile so other
     * threads see a fully built instance.
     */
    private volatile static VideoAdManager instance;
    /**
     * Static, so the Activity set by init is shared by every caller; ensureAdFactory, the TT
     * loader and the native loader all read it.
     */
    private volatile static Activity activity;
    /**
     * Null until ensureAdFactory has an Activity; the private request methods are reached only
     * after requestMaterial has passed that check, so they use it without null checks.
     */
    private AdRequestCache adCache;
    /**
     * Titles containing any of these as a substring are rejected by hasBlockedTitle.
     */
    private final String[] blockedKeywords = {"好看视频", "西瓜视频", "火山小视频", "抖音"};
    /**
     * Shared by both random pickers to choose one acceptable ad from a returned list.
     */
    final Random random = new Random();
    /**
     * Created on the first TT request and reused afterwards.
     */
    private TTAdNative ttAdNative = null;
    /**
     * Runs TimeoutTask on the main thread; a TT listener that answers first removes the pending
     * task from it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Latest CPC request params per position key, read by the listener bound to that key.
     */
    private final Map<String, AdRequestParams> cpcParams = new HashMap<>();

    /**
     * Lazily creates the single instance; the outer check avoids locking once it exists.
     */
    public static VideoAdManager getInstance() {
        if (instance == null) {
            synchronized (VideoAdManager.class) {
                if (instance == null) {
                    instance = new VideoAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null Activity is ignored and any earlier one stays in place; otherwise the static Activity
     * is replaced and LoadRemote.LoadRemote is called with it.
     */
    public static void init(Activity activity) {
        if (activity != null) {
            VideoAdManager.activity = activity;
            LoadRemote.LoadRemote(activity);
        }
    }

    /**
     * Only empties the cache; adCache itself stays, so later requests reuse it without building a
     * new factory.
     */
    public void release() {
        if (adCache != null) {
            adCache.clearCache();
        }
    }


    /**
     * Returns the cached AdRequest for this position key, tied to the given banner, or null when
     * no cache can be built because no Activity is known. The key is built the same way
     * requestMaterial builds it, so equal arguments address the same cache entry.
     */
    public AdRequest requestBannerAd(ADBanner adbanner, int position, String originId, String viewId, Activity activity) {

        if (!ensureAdFactory(activity)) {
            return null;
        }
        final String positionKey = buildPositionKey(position, originId, viewId);
        return adCache.obtainRequest(positionKey, adbanner);
    }

    /**
     * Returns true and posts OnGetAdvMaterialEvent when the entry already holds material, using
     * helper kind 1 for a bundle, 2 for an item and 3 for a native ad, in that priority. Null
     * params, a missing entry or an entry with none of the three return false.
     */
    private boolean loadFromCache(AdRequestParams requestParams) {
        boolean foundMaterial = false;
        if (requestParams != null) {
            AdCacheEntry cacheItem = adCache.getEntry(requestParams.positionKey);

            if (cacheItem != null && (cacheItem.getBundle() != null || cacheItem.getItem() != null || cacheItem.getNativeAd() != null)) {
                foundMaterial = true;
                if (cacheItem.getBundle() != null) {
                    EventBus.getDefault().post(new OnGetAdvMaterialEvent(requestParams.position, requestParams.originId, requestParams.viewId, new AdDisplayHelper(cacheItem, 1)));
                } else if (cacheItem.getItem() != null) {
                    EventBus.getDefault().post(new OnGetAdvMaterialEvent(requestParams.position, requestParams.originId, requestParams.viewId, new AdDisplayHelper(cacheItem, 2)));
                } else if (cacheItem.getNativeAd() != null) {
                    EventBus.getDefault().post(new OnGetAdvMaterialEvent(requestParams.position, requestParams.originId, requestParams.viewId, new AdDisplayHelper(cacheItem, 3)));
                }
            }
        }
        return foundMaterial;
    }


    /**
     * Loads CPC material through the cache's AdRequest for the key. The listener is bound only
     * once per key, guarded by the exposed flag, so later calls for that key, such as a fallback
     * slot id, reach it only through cpcParams, which is updated here first. Nothing happens when
     * the slot id does not parse.
     */
    private void fetchCpcMaterial(final AdRequestParams requestParams) {
        if (requestParams != null) {
            SlotIdParser slotIdParser = new SlotIdParser();
            if (slotIdParser.parse(requestParams.slotId)) {
                AdRequest banner = adCache.obtainRequest(requestParams.positionKey);
                // Must come before InvokeADV so that an already bound listener reads these params,
                // including the current slotId.
                cpcParams.put(requestParams.positionKey, requestParams);
                if (banner != null && !adCache.isExposed(requestParams.positionKey)) {
                    final String positionKey = requestParams.positionKey;
                    banner.bindAdContentListener(new ICliUtils.AdContentListener() {
                        @Override
                        public void onContentDelivered(ICliBundle remote) {
                            // Looks params up by key at delivery time instead of using the
                            // captured argument, so it sees the latest call for this key.
                            AdRequestParams requestParams = cpcParams.get(positionKey);
                            // Read before the cache is updated: type 3 means material was already
                            // delivered for this key, and it is passed as loaded so a later error
                            // is neither reported nor ends in the no-material event.
                            boolean preExsit = adCache.getAdType(requestParams.positionKey) == 3;
                            if (remote != null && remote.lastError == null) {
                                if (remote.DataType == 1 && !hasBlockedTitle(remote)) {
                                    AppLogger.debug(TAG, " position:" + requestParams.position + ", onContentDelivered CPC Material");
                                    // Accepted material is cached as a bundle, marked type 3,
                                    // posted with helper kind 1 and reported with result "0".
                                    AdCacheEntry saveItem = adCache.bindBundle(requestParams.positionKey, requestParams.slotId, remote);
                                    adCache.setAdType(requestParams.positionKey, 3);
                                    EventBus.getDefault().post(new OnGetAdvMaterialEvent(requestParams.position, requestParams.originId, requestParams.viewId, new AdDisplayHelper(saveItem, 1)));
                                    reportAdEvent("1", "", requestParams.slotId, "0");
                                } else {

                                    // 不是自渲染、包含敏感关键字也要下一个素材
                                    AppLogger.debug(TAG, " position:" + requestParams.position + ", Other Material, not support");

                                    // loaded is false here, so this failure is reported and can
                                    // end in the no-material event.
                                    handleAdFailure(requestParams, false, "1", "1");
                                }
                            } else {
                                // 请求失败了，继续下一个
                                AppLogger.debug(TAG, "position:" + requestParams.position + ", onContentDelivered no material");
                                String msg = "";
                                if (remote != null && remote.lastError != null) {
                                    msg = remote.lastError;
                                }
                                // The result string is "2 " plus the SDK error, or "2 " alone when
                                // remote is null.
                                handleAdFailure(requestParams, preExsit, "1", "2 " + msg);
                            }
                        }
                    });
                    // Marks the listener as bound so later calls for this key skip rebinding.
                    adCache.setExposed(requestParams.positionKey, true);
                }
                if (banner != null) {
                    // Asks for one ad with the parsed code id, whether the listener was bound on
                    // this call or an earlier one.
                    banner.InvokeADV(slotIdParser.codeId, 1, 1920, 1080);
                }
            }
        }
    }

    /**
     * 请求销售素材,
     *
     * @param stageChange   切换广告平台，要强制重置加载标记
     */
    private void requestAdMaterial(final AdRequestParams requestParams, boolean stageChange) {
        // Null params and empty slot ids are ignored.
        if (requestParams != null && TextUtils.isEmpty(requestParams.slotId) == false) {
            AppLogger.debug(TAG, "position:" + requestParams.position + ", requestForAdMaterial slotId:" + requestParams.slotId);
            // Material already in the cache short-circuits the request, so no loader runs.
            if (loadFromCache(requestParams)) {
                AppLogger.debug(TAG, "position:" + requestParams.position + ", requestForAdMaterial slotId:" + requestParams.slotId + " getLocal success");
                return;
            }

            // Type 1 lets a new request start. The type is set to 2 before dispatch, loaders set 3
            // on success, and handleAdFailure resets it to 1 after the last slot id fails. Any
            // other type blocks the request unless stageChange is true, which handleAdFailure
            // passes when moving to the next slot id.
            int adType = adCache.getAdType(requestParams.positionKey);
            if (stageChange || adType == 1) {

                SlotIdParser slotIdParser = new SlotIdParser();
                // An unparsable slot id skips to the first fallback id, removing every copy of it,
                // and retries with stageChange false; with no fallbacks left the request ends
                // without an event.
                if (!slotIdParser.parse(requestParams.slotId)) {
                    // slotId 格式有误，下一个
                    if (requestParams.fallbackSlotIds != null && !requestParams.fallbackSlotIds.isEmpty()) {
                        String slotId = requestParams.fallbackSlotIds.get(0);
                        removeMatching(requestParams.fallbackSlotIds, slotId);
                        requestParams.slotId = slotId;
                        requestAdMaterial(requestParams, false);
                    }
                } else {
                    // Set before dispatch so another request for the same key is held back by the
                    // check above while this one runs.
                    adCache.setAdType(requestParams.positionKey, 2);
                    // A slot id without an "@" prefix has a null platform and so takes the CPC
                    // path; a platform other than the three listed starts no request.
                    if (TextUtils.equals(slotIdParser.platform, "cpc") || TextUtils.isEmpty(slotIdParser.platform)) {
                        // CPC 渠道
                        fetchCpcMaterial(requestParams);
                    } else if (TextUtils.equals(slotIdParser.platform, "baidu")) {
                        // 百度渠道
                        requestParams.appId = "YOUR_BAIDU_APP_ID";
                        fetchBdAd(requestParams);
                    } else if (TextUtils.equals(slotIdParser.platform, "jrtt")) {
                        // 今日头条渠道
                        requestParams.appId = "YOUR_TOUTIAO_APP_ID";
                        fetchToutiaoAd(requestParams);
                    }
                }
            } else {
                AppLogger.debug(TAG, "position:" + requestParams.position + ", requestForAdMaterial 该位置正在请求广告");
            }
        }
    }


    /**
     * originId 含有###分隔符（多个adslotId公用一个广告位，优先级顺序取值），其他不含###
     */
    public void requestMaterial(int position, String originId, String viewId, Activity activity) {

        AppLogger.debug(TAG, "position:" + position + ", requestForAdMaterial originId:" + originId);
        // Stops when no cache can be built or originId is empty.
        if (ensureAdFactory(activity) == false || TextUtils.isEmpty(originId)) {
            return;
        }


        // Example: "a@feed-1 ### b@draw-2###a@feed-1" splits into three ids and stripSpaces
        // removes the spaces. "a@feed-1" becomes the first slot id, and removeMatching drops both
        // copies of it, leaving ["b@draw-2"] as fallbacks.
        String[] ids = originId.split("###");
        List<String> slotIds = new LinkedList<>();
        for (int i = 0; i < ids.length; i++) {
            String id = stripSpaces(ids[i]);
            if (!TextUtils.isEmpty(id)) {
                slotIds.add(id);
            }
        }
        if (slotIds.isEmpty()) {
            return;
        }
        // The key uses the whole unsplit originId, so every slot id in the chain shares one cache
        // entry and one ad type.
        final String positionKey = buildPositionKey(position, originId, viewId);
        String slotId = slotIds.get(0);
        removeMatching(slotIds, slotId);

        // position 和 originId 固定不变的
        AdRequestParams requestParams = new AdRequestParams(
                position,
                positionKey,
                originId,
                viewId,
                slotIds);
        // requestForAdMaterial时会跟着变化的
        requestParams.slotId = slotId;
        // stageChange is false, so without cached material this first request proceeds only when
        // the key's ad type is 1.
        requestAdMaterial(requestParams, false);
    }


    /**
     * Removes every element equal to slotId, not just the first, so a duplicated id is not tried
     * again from this list.
     */
    private void removeMatching(List<String> slotIds, String slotId) {
        for (Iterator<String> iterator = slotIds.iterator(); iterator.hasNext(); ) {
            String id = iterator.next();
            if (TextUtils.equals(id, slotId)) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes only the space character; tabs and other whitespace stay. Example: " x @ y " becomes
     * "x@y".
     */
    private String stripSpaces(String slotId) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < slotId.length(); i++) {
            if (slotId.charAt(i) != ' ') {
                sb.append(slotId.charAt(i));
            }
        }
        return sb.toString();
    }


    /**
     * 敏感词过滤
     *
     * @return true表示不合格
     */
    private boolean hasBlockedTitle(Object material) {
        // Null material counts as rejected.
        if (material == null) {
            return true;
        } else {
            // Bundles use img_extra_title and fall back to title when that is empty; objects of
            // any other type keep an empty title and pass.
            String title = "";
            if (material instanceof AdContentItem) {
                title = ((AdContentItem) material).getTitle();
            } else if (material instanceof ICliBundle) {
                ICliBundle ad_tmp = (ICliBundle) material;
                title = ad_tmp.img_extra_title;
                if (TextUtils.isEmpty(title)) {
                    title = ad_tmp.title;
                }
            } else if (material instanceof TTFeedAd) {
                title = ((TTFeedAd) material).getTitle();
            } else if (material instanceof TTDrawFeedAd) {
                title = ((TTDrawFeedAd) material).getTitle();
            }
            // An empty title is never blocked.
            return !TextUtils.isEmpty(title) && containsBlockedKeyword(title);
        }
    }

    /**
     * Plain substring match, so a keyword inside a longer title also blocks it; an empty desc
     * returns false.
     */
    private boolean containsBlockedKeyword(String desc) {
        boolean find = false;
        for (int i = 0; i < blockedKeywords.length; i++) {
            if (!TextUtils.isEmpty(desc)) {
                if (desc.contains(blockedKeywords[i])) {
                    find = true;
                    break;
                }
            }
        }
        return find;
    }


    /**
     * adType codes here are "1" for the CPC path, "2" for the native loader and "3" for the TT
     * loader. Result "0" marks delivered material, "1" a response with no usable material, and "2
     * " plus a message an error.
     */
    private void reportAdEvent(String adType, String appId, String slotId, String result) {
        new ReportCmd186(adType, appId, slotId, result).reportImmediatelly();
    }


    /**
     * Example: position 3, originId "a###b" and viewId "v" give "pos3,originIda###b,viewIdv".
     */
    private String buildPositionKey(int getPosition, String originId, String getViewId) {
        return "pos" + getPosition + ",originId" + originId + ",viewId" + getViewId;
    }

    /**
     * Builds the cache at most once. The argument is used only when no static Activity exists yet;
     * returns false while none is known, and callers then skip the request.
     */
    public boolean ensureAdFactory(Activity activity) {
        if (adCache == null) {
            if (VideoAdManager.activity == null) {
                init(activity);
            }
            if (VideoAdManager.activity != null) {
                ICliFactory adFactory = new ICliFactory(VideoAdManager.activity);
                adCache = new AdRequestCache(adFactory);
            }
        }
        return adCache != null;
    }


    /**
     * Requests TT material for the current slot id, choosing feed, draw or splash loading from the
     * parsed ad type. Each load arms a 3000 ms TimeoutTask on the main handler, and each listener
     * callback checks isTimedOut and removes the task before acting. An unparsable id or an
     * unknown type fails at once through onError2 with loaded false.
     */
    private void fetchToutiaoAd(final AdRequestParams requestParams) {
        if (requestParams != null) {
            Log.i(TAG, "position:" + requestParams.position + ", fetchToutiaoAd, slotId:" + requestParams.slotId);
            final AdLoadCallback callback = new AdLoadCallback(requestParams);
            SlotIdParser slotIdParser = new SlotIdParser();
            if (!slotIdParser.parse(requestParams.slotId)) {
                callback.onError2(0, "", false);
            } else {
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(slotIdParser.codeId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setAdCount(1)
                        .build();

                if (ttAdNative == null) {
                    // Created from the static Activity, with the permission request issued at the
                    // same time.
                    ttAdNative = AdManagerProvider.getAdManager(ManagerHolder.getContext()).createAdNative(activity);
                    AdManagerProvider.getAdManager(activity).requestPermissionIfNecessary(activity);
                }

                final TimeoutTask task = new TimeoutTask(callback);

                if (TextUtils.equals(slotIdParser.adType, "feed")) {
                    ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                        // False for the first answer and true afterwards, so a second delivery
                        // from the same listener is passed on as loaded and its errors are ignored
                        // by onError2.
                        boolean loaded = false;

                        @Override
                        public void onError(int i, String s) {
                            if (!task.isTimedOut()) {
                                mainHandler.removeCallbacks(task);
                                callback.onError2(i, s, loaded);
                            }
                        }

                        @Override
                        public void onFeedAdLoad(List<TTFeedAd> list) {
                            if (!task.isTimedOut()) {
                                mainHandler.removeCallbacks(task);
                                callback.onFeedAdLoad2(list, loaded);
                                // 表示，触发过新的广告加载
                                loaded = true;
                            }
                        }
                    });
                    // If this fires before any listener answers, the listener's later callbacks
                    // find isTimedOut true and are dropped.
                    mainHandler.postDelayed(task, 3000);
                } else if (TextUtils.equals(slotIdParser.adType, "draw")) {
                    ttAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
                        boolean loaded = false;

                        @Override
                        public void onError(int i, String s) {
                            if (!task.isTimedOut()) {
                                mainHandler.removeCallbacks(task);
                                callback.onError2(i, s, loaded);
                            }
                        }

                        @Override
                        public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                            if (!task.isTimedOut()) {
                                mainHandler.removeCallbacks(task);
                                callback.onFeedAdLoad2(list, loaded);
                                // 表示，触发过新的广告加载
                                loaded = true;
                            }
                        }
                    });
                    mainHandler.postDelayed(task, 3000);
                } else if (TextUtils.equals(slotIdParser.adType, "splash")) {
                    // The splash listener also has onTimeout, handled like an error with message
                    // "timeout"; 2000 is passed to loadSplashAd in addition to the 3000 ms
                    // TimeoutTask.
                    ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                        boolean loaded = false;

                        @Override
                        public void onError(int i, String s) {
                            if (!task.isTimedOut()) {
                                mainHandler.removeCallbacks(task);
                                callback.onError2(i, s, loaded);
                            }
                        }

                        @Override
                        public void onTimeout() {
                            if (!task.isTimedOut()) {
                                mainHandler.removeCallbacks(task);
                                callback.onError2(0, "timeout", loaded);
                            }
                        }

                        @Override
                        public void onSplashAdLoad(TTSplashAd ad) {
                            if (!task.isTimedOut()) {
                                mainHandler.removeCallbacks(task);
                                callback.onSplashAdLoad2(ad, loaded);
                                loaded = true;
                            }
                        }
                    }, 2000);
                    mainHandler.postDelayed(task, 3000);
                } else {
                    // Ad types other than feed, draw and splash go through the same failure path
                    // as a load error.
                    callback.onError2(0, "", false);
                }
            }
        }
    }

    /**
     * 处理百度广告请求
     */
    private void fetchBdAd(final AdRequestParams requestParams) {
        if (requestParams == null) {
            return;
        }
        AppLogger.debug(TAG, "position:" + requestParams.position + ", fetchBdAd");
        SlotIdParser slotIdParser = new SlotIdParser();
        // Only slot ids that parse with ad type "feed" start a load.
        if (slotIdParser.parse(requestParams.slotId) && TextUtils.equals(slotIdParser.adType, "feed")) {
            new NativeAdLoader(activity, requestParams.appId, slotIdParser.codeId, new NativeAdLoader.NativeAdListener() {

                // Becomes true after the first onNativeLoad, so later loads and failures from this
                // listener count as already delivered: they are not reported and do not post the
                // no-material event.
                boolean loaded = false;

                @Override
                public void onNativeLoad(List<AdContentItem> adItems) {
                    boolean foundMatch = false;
                    AppLogger.debug(TAG, "position:" + requestParams.position + ", onNativeLoad size:" + (adItems.isEmpty() ? 0 : adItems.size()));
                    if (adItems != null && adItems.size() > 0) {
                        AdContentItem adContentItem = pickContentItem(adItems);
                        if (adContentItem != null) {
                            AppLogger.debug(TAG, "position:" + requestParams.position + ", onNativeLoad haveMaterial");
                            foundMatch = true;
                            // The chosen item is cached through bindAdItem, marked type 3, posted
                            // with helper kind 2 and reported with result "0".
                            AdCacheEntry saveItem = adCache.bindAdItem(requestParams.positionKey, requestParams.appId, requestParams.slotId, adContentItem);
                            adCache.setAdType(requestParams.positionKey, 3);
                            EventBus.getDefault().post(new OnGetAdvMaterialEvent(requestParams.position, requestParams.originId, requestParams.viewId, new AdDisplayHelper(saveItem, 2)));
                            reportAdEvent("2", requestParams.appId, requestParams.slotId, "0");
                        }
                    }
                    if (!foundMatch) {
                        AppLogger.debug(TAG, "position:" + requestParams.position + ", onNativeLoad noMaterial");
                        // On the first delivery loaded is false, so an unusable result is reported
                        // with "1" and moves on to the next slot id.
                        handleAdFailure(requestParams, loaded, "2", "1");
                    }
                    loaded = true;
                }

                @Override
                public void onNativeFail(String detail) {
                    AppLogger.debug(TAG, "position:" + requestParams.position + ", onNativeFail detail:" + detail);
                    handleAdFailure(requestParams, loaded, "2", "2 " + detail);
                }

                // Keeps non-null items that have an allowed title and at least one entry from
                // extractImageUrls, then picks one at random; returns null when none qualify.
                private AdContentItem pickContentItem(List<AdContentItem> adItems) {
                    AdContentItem adContentItem = null;
                    if (adItems != null && adItems.size() > 0) {
                        List<AdContentItem> adList = new LinkedList<>();
                        for (int i = 0; i < adItems.size(); i++) {
                            final AdContentItem item = adItems.get(i);
                            if (item != null && !hasBlockedTitle(item)) {
                                List<String> celImages = extractImageUrls(item);
                                if (celImages != null && celImages.size() > 0) {
                                    adList.add(item);
                                }
                            }
                        }

                        if (adList.size() > 0) {
                            adContentItem = adList.get(random.nextInt(adList.size()));
                        }
                    }
                    return adContentItem;
                }
            }).load(new AdLoadConfig.Builder().setType(1).build());
        }
    }


    /**
     * Shared failure step for the CPC, native and TT loaders. It reports only when loaded is
     * false, then moves to the first fallback id, removes all copies of it and calls
     * requestAdMaterial with stageChange true so the type-2 mark does not block it. With no
     * fallback left and loaded false it posts OnGetNoAdMaterialEvent and resets the type to 1 so a
     * later requestMaterial can start again; with loaded true it does neither.
     */
    private void handleAdFailure(final AdRequestParams requestParams, boolean loaded, String adType, String adResult) {
        if (requestParams != null) {
            if (!loaded) {
                reportAdEvent(adType, requestParams.appId, requestParams.slotId, adResult);
            }

            // The first fallback must be non-empty; an empty head ends the chain here even if
            // later entries exist.
            if (requestParams.fallbackSlotIds != null
                    && !requestParams.fallbackSlotIds.isEmpty()
                    && !TextUtils.isEmpty(requestParams.fallbackSlotIds.get(0))) {
                String slotId = requestParams.fallbackSlotIds.get(0);
                removeMatching(requestParams.fallbackSlotIds, slotId);
                // Example: with fallbacks ["b", "c"], a first failure switches to "b" leaving
                // ["c"], a second switches to "c" leaving [], and a third posts the no-material
                // event.
                requestParams.slotId = slotId;
                // 切换代码位
                requestAdMaterial(requestParams, true);
            } else if (!loaded) {
                // 全部加载完毕，没有素材,需要通知复位
                EventBus.getDefault().post(new OnGetNoAdMaterialEvent(requestParams.position, requestParams.originId, requestParams.viewId));
                adCache.setAdType(requestParams.positionKey, 1);
            }
        }
    }


    /**
     * Ends a TT load as failed if no listener answers within the delay it is posted with. run
     * marks the task timed out before calling onError2 with loaded false, so listener callbacks,
     * which check isTimedOut, stop acting on it. The synchronized accessors give the handler and
     * the listener callbacks one shared view of the flag.
     */
    static class TimeoutTask implements Runnable {
        public boolean timedOut = false;
        AdLoadCallback callback;

        public TimeoutTask(AdLoadCallback callback) {
            this.callback = callback;
        }

        public synchronized boolean isTimedOut() {
            return timedOut;
        }

        public synchronized void setTimedOut(boolean timedOut) {
            this.timedOut = timedOut;
        }


        @Override
        public void run() {
            setTimedOut(true);
            if (callback != null) {
                callback.onError2(0, "", false);
                if (callback.request != null) {
                    AppLogger.debug(TAG, "position:" + callback.request.position + ", TTOnTimeout");
                }
            }
        }
    }

    /**
     * Turns TT listener results for one request into cache updates, events and reports; as an
     * inner class it uses adCache, random, reportAdEvent and handleAdFailure. The loaded argument
     * tells whether the same listener has already delivered, which suppresses reports and the
     * no-material event.
     */
    class AdLoadCallback {
        AdRequestParams request;

        public AdLoadCallback(AdRequestParams request) {
            this.request = request;
        }

        /**
         * Drops null ads and ads with blocked titles, then returns one at random; returns null
         * when none remain or request is null.
         */
        private Object pickRandomMaterial(List<?> feedAdList) {
            Object slot = null;
            if (request != null && feedAdList != null && feedAdList.size() > 0) {
                List<Object> list = new LinkedList<>();
                for (int i = 0; i < feedAdList.size(); i++) {
                    final Object item = feedAdList.get(i);
                    if (item != null && !hasBlockedTitle(item)) {
                        list.add(item);
                    }
                }

                if (list.size() > 0) {
                    slot = list.get(random.nextInt(list.size()));
                }
            }
            return slot;
        }

        /**
         * Does nothing once loaded is true; otherwise hands the failure to handleAdFailure, which
         * reports it as "2 " plus the message.
         */
        public void onError2(int i, String s, boolean loaded) {
            if (request != null) {
                AppLogger.debug(TAG, "position:" + request.position + ", TTAdListener onError code:" + i + ", message:" + s);
                if (!loaded) {
                    handleAdFailure(request, loaded, "3", "2 " + s);
                }
            }
        }

        /**
         * Caches the chosen ad through bindNativeAd, marks type 3 and posts helper kind 3; an
         * empty list, or one holding only rejected ads, goes to handleAdFailure with result "1".
         */
        public void onFeedAdLoad2(List<?> list, boolean loaded) {
            if (request != null) {
                boolean foundMatch = false;
                if (list != null && list.size() > 0) {
                    Object slot = pickRandomMaterial(list);
                    if (slot != null) {
                        AppLogger.debug(TAG, "position:" + request.position + ", TTAdListener onFeedAdLoad haveMaterial");
                        foundMatch = true;
                        AdCacheEntry saveItem = adCache.bindNativeAd(request.positionKey, request.appId, request.slotId, slot);
                        adCache.setAdType(request.positionKey, 3);
                        EventBus.getDefault().post(new OnGetAdvMaterialEvent(request.position, request.originId, request.viewId, new AdDisplayHelper(saveItem, 3)));
                        reportAdEvent("3", request.appId, request.slotId, "0");
                    }
                }
                if (!foundMatch) {
                    AppLogger.debug(TAG, "position:" + request.position + ", TTAdListener onFeedAdLoad noMaterial");
                    handleAdFailure(request, loaded, "3", "1");
                }
            }
        }

        /**
         * Splash ads skip the title filter: any non-null ad is accepted and cached as a native ad.
         */
        public void onSplashAdLoad2(TTSplashAd splashAd, boolean loaded) {
            if (request != null) {
                boolean foundMatch = false;
                if (splashAd != null) {
                    AppLogger.debug(TAG, "position:" + request.position + ", TTAdListener onFeedAdLoad haveMaterial");
                    foundMatch = true;
                    AdCacheEntry saveItem = adCache.bindNativeAd(request.positionKey, request.appId, request.slotId, splashAd);
                    adCache.setAdType(request.positionKey, 3);
                    EventBus.getDefault().post(new OnGetAdvMaterialEvent(request.position, request.originId, request.viewId, new AdDisplayHelper(saveItem, 3)));
                    reportAdEvent("3", request.appId, request.slotId, "0");
                }
                if (!foundMatch) {
                    AppLogger.debug(TAG, "position:" + request.position + ", TTAdListener onFeedAdLoad noMaterial");
                    handleAdFailure(request, loaded, "3", "1");
                }
            }
        }
    }


    /**
     * One object per requestMaterial call, mutated as the retry chain advances: slotId,
     * fallbackSlotIds and appId change as slot ids are tried, and cpcParams keeps a reference to
     * it for the CPC listener.
     */
    static class AdRequestParams {
        public int position;
        public String positionKey;
        public String originId;
        public String viewId;
        public List<String> fallbackSlotIds;
        public String slotId;
        public String appId;

        public AdRequestParams(int position, String positionKey, String originId, String viewId, List<String> fallbackSlotIds) {
            this.position = position;
            this.positionKey = positionKey;
            this.originId = originId;
            this.viewId = viewId;
            this.fallbackSlotIds = fallbackSlotIds;
        }
    }


    /**
     * Returns the image URL list when it has entries; otherwise it returns the description, or
     * failing that the subtitle, as a single entry. A null item gives an empty list, and
     * pickContentItem drops any item whose list is empty.
     */
    public static List<String> extractImageUrls(AdContentItem item) {
        List<String> images = new LinkedList<>();
        if (item != null) {
            if (item.getImageUrls() != null && !item.getImageUrls().isEmpty()) {
                images.addAll(item.getImageUrls());
            } else {
                String desc = item.getDescription();
                if (!TextUtils.isEmpty(desc)) {
                    images.add(desc);
                } else {
                    desc = item.getSubTitle();
                    if (!TextUtils.isEmpty(desc)) {
                        images.add(desc);
                    }
                }
            }
        }
        return images;
    }


    /**
     * 解析slotId
     */
    public static class SlotIdParser {
        public String platform;
        public String adType;
        public String codeId;
        /**
         * Holds the unmodified input of the last parse call.
         */
        String rawSlotId;

        /**
         * Splits on the first "@" for the platform, then on the first "-" for the ad type, and
         * keeps the rest as codeId; only an empty codeId makes it return false. Example:
         * "jrtt@feed-123" gives "jrtt", "feed", "123"; "456" sets only codeId; "cpc@" gives an
         * empty codeId and false. Fields that are not reached keep earlier values, and each caller
         * here creates a fresh parser.
         */
        public boolean parse(String slotId) {
            boolean flag = false;
            rawSlotId = slotId;
            if (!TextUtils.isEmpty(slotId)) {
                if (slotId.contains("@")) {
                    int pos = slotId.indexOf("@");
                    platform = slotId.substring(0, pos);
                    slotId = slotId.substring(pos + 1);
                }

                if (slotId.contains("-")) {
                    int pos = slotId.indexOf("-");
                    adType = slotId.substring(0, pos);
                    slotId = slotId.substring(pos + 1);
                }

                codeId = slotId;
                if (!TextUtils.isEmpty(codeId)) {
                    flag = true;
                }
            }
            return flag;
        }
    }
}
