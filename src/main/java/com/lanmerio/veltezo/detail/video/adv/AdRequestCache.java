/*
 * Keeps one AdCacheEntry per slot id in a HashMap and is where entries are created. obtainRequest
 * must run first for a slot: it builds the entry around a request from the ICliFactory, or reuses
 * the stored request, and attaches the optional banner. The bind and set methods only update an
 * entry that already exists and otherwise do nothing or return null, while getAdType and isExposed
 * fall back to 1 and false. Every method holds the map's lock for its whole body.
 */
package com.lanmerio.veltezo.detail.video.adv;

import com.iclicash.advlib.core.AdRequest;
import com.iclicash.advlib.core.ICliBundle;
import com.iclicash.advlib.core.ICliFactory;
import com.iclicash.advlib.ui.banner.ADBanner;
import com.lanmerio.veltezo.AdContentItem;

import java.util.HashMap;
import java.util.Map;

public class AdRequestCache {
    /**
     * Also serves as the lock object for every method.
     */
    private final Map<String, AdCacheEntry> cache = new HashMap<>();
    private ICliFactory factory;

    public AdRequestCache(ICliFactory factory) {
        this.factory = factory;
    }

    /**
     * When the slot's entry already holds a request, that same request is returned and a non-null
     * banner is pointed at it and replaces the entry's banner; otherwise a fresh request from the
     * factory goes into a new entry. Example: two calls for slot "a" return the same request, the
     * second only rebinding the banner.
     */
    public AdRequest obtainRequest(String slotId, ADBanner banner) {
        AdRequest request = null;
        synchronized (cache) {
            if (cache.containsKey(slotId)) {
                AdCacheEntry entry = cache.get(slotId);
                if (entry != null && entry.getRequest() != null) {
                    request = entry.getRequest();
                    if (banner != null) {
                        banner.setAdRequest(request);
                        entry.setBanner(banner);
                    }
                }
            }

            if (request == null) {
                request = factory.getADRequest();
                AdCacheEntry entry = new AdCacheEntry();
                entry.setRequest(request);
                if (banner != null) {
                    banner.setAdRequest(request);
                    entry.setBanner(banner);
                }
                // This replaces any existing entry whose request was null, dropping whatever had
                // been bound to it.
                cache.put(slotId, entry);
            }
        }
        return request;
    }

    public AdRequest obtainRequest(String slotId) {
        return obtainRequest(slotId, null);
    }

    public AdCacheEntry getEntry(String slotId) {
        synchronized (cache) {
            // A missing slot and a slot mapped to null both give null.
            return cache.containsKey(slotId) ? cache.get(slotId) : null;
        }
    }

    /**
     * Sets the bundle and tag but leaves the entry's source page unchanged, unlike bindNativeAd
     * and bindAdItem; returns null if obtainRequest has not created the slot.
     */
    public AdCacheEntry bindBundle(String slotId, String sourceTag, ICliBundle bundle) {
        synchronized (cache) {
            AdCacheEntry entry = null;
            if (cache.containsKey(slotId)) {
                entry = cache.get(slotId);
                if (entry != null) {
                    entry.setBundle(bundle);
                    entry.setSourceTag(sourceTag);
                }
            }
            return entry;
        }
    }

    public void setAdType(String slotId, int type) {
        synchronized (cache) {
            if (cache.containsKey(slotId)) {
                AdCacheEntry entry = cache.get(slotId);
                if (entry != null) {
                    entry.setAdType(type);
                }
            }
        }
    }
    public int getAdType(String slotId) {
        synchronized (cache) {
            if (cache.containsKey(slotId)) {
                AdCacheEntry entry = cache.get(slotId);
                if (entry != null) {
                    return entry.getAdType();
                }
            }
            // Default for a missing slot, matching the initial value in AdCacheEntry.
            return 1;
        }
    }

    public void setExposed(String slotId, boolean exposed) {
        synchronized (cache) {
            if (cache.containsKey(slotId)) {
                AdCacheEntry entry = cache.get(slotId);
                if (entry != null) {
                    entry.setExposed(exposed);
                }
            }
        }
    }

    public boolean isExposed(String slotId) {
        synchronized (cache) {
            if (cache.containsKey(slotId)) {
                AdCacheEntry entry = cache.get(slotId);
                if (entry != null) {
                    return entry.isExposed();
                }
            }
            return false;
        }
    }

    /**
     * Returns the updated entry, or null when the slot was never created or has been cleared.
     */
    public AdCacheEntry bindNativeAd(String slotId, String sourcePage, String sourceTag, Object nativeAd) {
        synchronized (cache) {
            AdCacheEntry entry = null;
            if (cache.containsKey(slotId)) {
                entry = cache.get(slotId);
                if (entry != null) {
                    entry.setNativeAd(nativeAd);
                    entry.setSourcePage(sourcePage);
                    entry.setSourceTag(sourceTag);
                }
            }
            return entry;
        }
    }

    public AdCacheEntry bindAdItem(String slotId, String sourcePage, String sourceTag, AdContentItem adContentItem) {
        synchronized (cache) {
            AdCacheEntry entry = null;
            if (cache.containsKey(slotId)) {
                entry = cache.get(slotId);
                if (entry != null) {
                    entry.setItem(adContentItem);
                    entry.setSourcePage(sourcePage);
                    entry.setSourceTag(sourceTag);
                }
            }
            return entry;
        }
    }

    /**
     * Afterwards every bind method returns null and the setters do nothing until obtainRequest
     * runs again for the slot.
     */
    public void clearCache() {
        synchronized (cache) {
            if (!cache.isEmpty()) {
                cache.clear();
            }
        }
    }
}
