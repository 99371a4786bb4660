/*
 * Speeds up configured H5 pages by keeping each page's html in the app files directory, under a
 * file named by the md5 of its content. injectJs matches a requested url against the configured
 * cache urls. It serves the local copy through loadDataWithBaseURL when the stored md5 still
 * equals the md5 of that file's content, and otherwise loads the url over the network. After every
 * matched load, and for each cache url after a manual login, requestMd5 fetches the published md5.
 * handleMd5 and onHtmlDownloaded then either record that md5 or download, verify and save fresh
 * html on a single-thread executor. Preferences map each cache url to its current md5 file name,
 * and login or logout clears both files and preferences.
 */
package com.lanmerio.veltezo.presenter;

import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.service.api.FileTransferApi;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.contract.WebViewBridge;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.CachedH5UrlChanged;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.model.CacheUrlModel;

import com.lanmerio.ypnetmodule.download.DownloadCallback;
import com.lanmerio.ypnetmodule.util.Md5Utils;

import de.greenrobot.event.EventBus;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Caches H5 pages in the files directory, named by the md5 of their content,
 * and loads them from there when the stored md5 matches the cached file.
 */
public class H5CachePresenter implements ManagedPresenter, WebViewBridge {

    /**
     * Cache url entries read from the start manager's config in isActive; stays null until then,
     * or if that manager is absent.
     */
    private List<CacheUrlModel> cacheUrlModels;
    /**
     * Url strings copied from cacheUrlModels in config order; each one is also the preference key
     * under which that page's md5 is stored, and order matters because findCacheKey returns the
     * first match.
     */
    private List<String> cacheUrls = new ArrayList<>();

    /**
     * Runs the work of handleMd5 and onHtmlDownloaded one task at a time, off the download
     * callback thread, so file reads, cache writes and preference updates never interleave.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * A manual login drops every cached page and then re-requests the md5 of every cache url, so
     * pages are refetched for the new account.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event != null) {
            // Auto logins keep the existing cache untouched.
            if (!event.isAutoLogin()) {
                clearAllCache();
                onPageStart();
            }
        }
    }

    /**
     * Logout clears files and stored md5s but starts no prefetch; the next matched load or manual
     * login refills the cache.
     */
    public void onEventMainThread(LogoutEvent event) {
        clearAllCache();
    }

    @Override
    public boolean isActive() {
        // Registration lets the login and logout handlers receive events; release undoes it.
        EventBus.getDefault().register(this);
        // Without the start manager cacheUrls stays empty, so findCacheKey returns null and every
        // url loads from the network.
        AppConfigManager appConfigManager = (AppConfigManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTStartManager);
        if (appConfigManager != null) {
            cacheUrlModels = appConfigManager.getCacheUrls();
            // initCacheUrlList appends to cacheUrls without clearing it first.
            initCacheUrlList();
        }
        return true;
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTH5Accelerate;
    }

    // Loads the cached html when it is valid, otherwise the url itself
    @Override
    public void injectJs(final WebView webView, String url, JsCallback jsCallback) {
        // jsCallback gets onMessage only for urls outside the cache list and onFinish only when
        // the cached copy is shown; the empty-md5 and invalid-file paths call neither.
        AppLogger.debug("H5AcceleratePresenter", "webLoadUrl, url is:" + url);
        String urlKey = findCacheKey(url);
        if (TextUtils.isEmpty(urlKey)) {
            AppLogger.debug("H5AcceleratePresenter", "\u4e0d\u51c6\u8bb8\u7684url\uff0c\u4f7f\u7528\u5e38\u89c4\u8bf7\u6c42");
            jsCallback.onMessage(url);
            webView.loadUrl(url);
        } else {
            // The stored md5 doubles as the cache file name; empty means nothing has been cached
            // yet or clearAllCache reset it.
            String md5 = (String) PrefsHelper.loadPref(YPApp.getAppContext2(), urlKey, "");
            AppLogger.debug("H5AcceleratePresenter", "webLoadUrl, urlKey is: " + urlKey + ", md5: " + md5);
            if (TextUtils.isEmpty(md5)) {
                webView.loadUrl(url);
            } else {
                String cachePath = ManagerHolder.getRegistry().getAppContext().getFilesDir() + File.separator + md5;
                AppLogger.debug("H5AcceleratePresenter", "\u52a0\u8f7d\u672c\u5730html\u6587\u4ef6, cache url is:" + cachePath);
                File cacheHtml = new File(cachePath);
                // An md5 value that resolves outside the files directory, such as one containing
                // "../", leaves content null, so the network url is loaded.
                String content = isInCacheDir(cacheHtml) ? readFileAsString(cacheHtml) : null;
                // The file name is the expected md5, so a copy that changed or was cut short on
                // disk fails this comparison and the page falls back to the network.
                if (cacheHtml == null || TextUtils.isEmpty(content) || !Md5Utils.md5(content).equals(cacheHtml.getName())) {
                    webView.loadUrl(url);
                } else {
                    StringBuilder builder = new StringBuilder(url);
                    int pos = builder.indexOf("?");
                    if (pos > 0) {
                        builder.insert(pos + 1, "fromcache=1&");
                    } else {
                        builder.append("?fromcache=1");
                    }
                    String cacheUrl = builder.toString();
                    jsCallback.onFinish();
                    // The marked url is used as both base url and history url, so relative links
                    // in the cached html resolve against the real page location.
                    webView.loadDataWithBaseURL(cacheUrl, content, "text/html", "utf-8", cacheUrl);
                }
            }
        }

        // Every matched load, whichever branch it took, re-checks the md5 in the background keyed
        // by the configured cache url, not the full requested url, so a later load can pick up
        // newer html.
        if (!TextUtils.isEmpty(urlKey))
            prefetchCachedUrl(webView, url, urlKey);
    }

    @Override
    public void onPageStart() {
        AppLogger.debug("H5AcceleratePresenter", "downloadAccelerateHtmls");
        // Requests the md5 of every configured cache url.
        for (int i = 0; i < cacheUrls.size(); i++) {
            prefetchUrl(cacheUrls.get(i));
        }
    }

    /**
     * webView and url only take part in the guard; the request itself goes to urlKey.
     */
    private void prefetchCachedUrl(final WebView webView, final String url, String urlKey) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        requestMd5(urlKey);
    }


    /**
     * The configured cache url is itself the preference key, so it is passed through unchanged.
     */
    private void prefetchUrl(final String url) {
        requestMd5(url);
    }


    /**
     * Urls are added as they are, null or empty ones included; findCacheKey and clearAllCache skip
     * those later.
     */
    private void initCacheUrlList() {
        if (cacheUrlModels != null && !cacheUrlModels.isEmpty()) {
            for (int i = 0; i < cacheUrlModels.size(); i++) {
                String url = cacheUrlModels.get(i).getUrl();
                AppLogger.debug("H5AcceleratePresenter", "initCacheUrlList, cache url:" + url);
                cacheUrls.add(url);
            }
        }
    }

    /**
     * Returns the first cached url contained in the given url, or null.
     *
     * @param url
     * @return
     */
    public String findCacheKey(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (String cacheUrl : cacheUrls) {
                if (!TextUtils.isEmpty(cacheUrl)) {
                    if (url.contains(cacheUrl)) {
                        return cacheUrl;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks whether a cached file with the given md5 name exists.
     *
     * @param cacheMd5
     * @return
     */
    private boolean isCacheFileExist(String cacheMd5) {
        // An empty md5 yields false, which sends handleMd5 down the download path.
        boolean isExist = false;
        if (!TextUtils.isEmpty(cacheMd5)) {
            String absolutePath = ManagerHolder.getRegistry().getAppContext().getFilesDir().getAbsolutePath() + File.separator + cacheMd5;
            File file = new File(absolutePath);
            isExist = isInCacheDir(file) && file.exists();
            AppLogger.debug("H5AcceleratePresenter", "checkCacheFileExist absPath is:" + absolutePath + ", file is exist:" + isExist);
        }
        return isExist;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing, and the file must sit
     * directly in the files directory, not in a subfolder; any IOException counts as outside.
     */
    private boolean isInCacheDir(File file) {
        try {
            File dir = ManagerHolder.getRegistry().getAppContext().getFilesDir().getCanonicalFile();
            File parent = file.getCanonicalFile().getParentFile();
            return dir.equals(parent);
        } catch (IOException e) {
            return false;
        }
    }

    // Reads a local file as a utf-8 string
    private String readFileAsString(File fileName) {
        String data = null;
        if (fileName != null) {
            // The buffer is sized from the file length at call time; a missing file has length 0,
            // so the method returns "" rather than null.
            byte[] rawBytes = new byte[Long.valueOf(fileName.length()).intValue()];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(fileName);
                fis.read(rawBytes);
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            try {
                // Read errors above are only printed; decoding still runs on the buffer.
                data = new String(rawBytes, "utf-8");
            } catch (UnsupportedEncodingException e) {
                System.err.println("The OS does not support " + "utf-8");
                ThrowableExtension.printStackTrace(e);
            }
        }
        return data;
    }


    /**
     * dirPath and fileMd5 are joined with no separator, so dirPath must end with one;
     * onHtmlDownloaded passes the files directory plus File.separator. Any empty argument only
     * logs.
     */
    public void saveCacheFile(String content, String dirPath, String fileMd5) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileMd5)) {
            AppLogger.debug("H5AcceleratePresenter", "saveCacheFile failed, invalid input");
        } else {
            if (makeRootDirectory(dirPath)) {
                String filePath = dirPath + fileMd5;
                try {
                    File file = new File(filePath);
                    // An existing file with this name is deleted and recreated, so its content is
                    // replaced rather than appended to.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    AppLogger.debug("H5AcceleratePresenter", "saveCacheFile, file path is:" + file.getAbsolutePath());
                    // Mode "rwd" writes content synchronously to storage; getBytes uses the
                    // platform default charset (UTF-8 on Android), matching the utf-8 decode in
                    // readFileAsString that the md5 check relies on.
                    RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
                    randomAccessFile.write(content.getBytes());
                    randomAccessFile.close();
                } catch (Exception e) {// Catch exception if any
                    // A failed write is only logged; onHtmlDownloaded still records the md5, and
                    // injectJs then finds no matching file and loads from the network.
                    AppLogger.error("H5AcceleratePresenter", "Error on write File:" + e);
                }
            } else {
                AppLogger.debug("H5AcceleratePresenter", "makeRootDirectory failed, file path is:" + dirPath);
            }
        }
    }

    /**
     * Creates only the last directory level when it is missing; returns false for an empty path or
     * an exception.
     */
    private boolean makeRootDirectory(String filePath) {
        boolean ret = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = null;
            try {
                file = new File(filePath);
                if (!file.exists()) {
                    file.mkdir();
                }
                ret = true;
            } catch (Exception e) {
                AppLogger.warn("error:", "" + e);
            }
        }

        return ret;
    }

    /**
     * Requests the md5 published next to the given url.
     *
     * @param url
     */
    public void requestMd5(String url) {
        String requestMd5Url;
        // Keeps the unmodified url to serve as the preference key in handleMd5.
        String urlkeyMd5 = url;
        requestMd5Url = url + ".md5?t=" + System.currentTimeMillis();
        AppLogger.debug("H5AcceleratePresenter", "\u8bf7\u6c42\u7f13\u5b58\u6a21\u677f\u7684md5, requestMd5Url: " + requestMd5Url);

        String filePath = FileTransferApi.createDownloadPath();
        // Only success is handled; on error nothing changes and the current cached copy stays in
        // use.
        FileTransferApi.downloadFileAlternate(requestMd5Url, new DownloadCallback<File>(filePath) {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int stateCode, long totalSize) {
            }

            @Override
            public void onSuccess(File fileResult) {
                handleMd5(urlkeyMd5, fileResult);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Stores the md5 when its file is already cached, otherwise downloads the html again.
     *
     * @param urlKey
     * @param fileResult
     */
    private void handleMd5(final String urlKey, final File fileResult) {

        // Work moves onto the shared single-thread executor so this check and any pending
        // onHtmlDownloaded run in order.
        executor.execute(() -> {
            // The downloaded text is used verbatim as the cache file name.
            String tempMd5File = readFileAsString(fileResult);
            boolean isCacheFileExist = isCacheFileExist(tempMd5File);
            if (isCacheFileExist) {
                AppLogger.debug("H5AcceleratePresenter", "md5:" + tempMd5File + "\u5df2\u7ecf\u5b58\u5728");
                // The html for this md5 is already on disk, so only the key is pointed at it and
                // no download happens.
                PrefsHelper.savePref(YPApp.getAppContext2(), urlKey, tempMd5File);
            } else {
                AppLogger.debug("H5AcceleratePresenter", "md5\u4e0d\u5b58\u5728\uff0c\u8bf7\u6c42\u65b0\u7684html\u7f13\u5b58\u5185\u5bb9");
                // deleteCacheFile must run before the new md5 is stored, because it finds the old
                // file through the preference; until onHtmlDownloaded succeeds, injectJs finds no
                // file and loads from the network.
                deleteCacheFile(urlKey);
                downloadHtml(urlKey, tempMd5File);
            }
            // Posted from the executor thread before any download finishes; the flag is true when
            // new html was requested.
            EventBus.getDefault().post(new CachedH5UrlChanged(urlKey, !isCacheFileExist));
        });

    }

    // Downloads the html template
    private void downloadHtml(final String urlKey, final String fileMd5) {
        // The html is downloaded from the cache url itself.
        final String downloadHtmlUrl = urlKey;
        String localFilePath = FileTransferApi.createDownloadPath();

        FileTransferApi.downloadFile(downloadHtmlUrl, new DownloadCallback<File>(localFilePath) {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int stateCode, long totalSize) {
            }

            @Override
            public void onSuccess(File fileResult) {
                onHtmlDownloaded(fileResult, urlKey, fileMd5);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Saves downloaded html only when its content md5 equals the published one, keeping the
     * invariant that a cache file's name is the md5 of its content.
     */
    private void onHtmlDownloaded(final File fileResult, final String urlKey, final String fileMd5) {
        executor.execute(() -> {
            String content = readFileAsString(fileResult);
            AppLogger.debug("H5AcceleratePresenter", "md5:" + fileMd5 + ", file content md5:" + Md5Utils.md5(content));
            // On mismatch or empty content nothing is saved, and the key still names the md5 whose
            // file handleMd5 already deleted.
            if (TextUtils.isEmpty(content) || !fileMd5.equals(Md5Utils.md5(content))) {
                AppLogger.debug("H5AcceleratePresenter", "\u8bf7\u6c42\u8fd4\u56de\u7684\u5185\u5bb9\u4e3a\u7a7a\uff0c\u6b64\u6b21\u4e0d\u66f4\u65b0");
            } else {
                String filePath = ManagerHolder.getRegistry().getAppContext().getFilesDir().getAbsolutePath() + File.separator;
                saveCacheFile(content, filePath, fileMd5);
                // The preference is written after the file, so the key names the new copy.
                PrefsHelper.savePref(YPApp.getAppContext2(), urlKey, fileMd5);
                AppLogger.debug("H5AcceleratePresenter", "\u66f4\u65b0urlKey \u548c md5:" + urlKey + ", " + fileMd5);
            }
        });

    }

    /**
     * For each non-empty key the file is deleted before the preference is blanked, because
     * deleteCacheFile reads the preference to find the file name.
     */
    private void clearAllCache() {
        for (int i = 0; i < cacheUrls.size(); i++) {
            String urlKey = cacheUrls.get(i);
            if (!TextUtils.isEmpty(urlKey)) {
                deleteCacheFile(urlKey);
                PrefsHelper.savePref(YPApp.getAppContext2(), urlKey, "");
            }
        }
    }

    private void deleteCacheFile(String urlKey) {
        // With an empty md5 the File resolves to the files directory itself, whose parent is not
        // that directory, so isInCacheDir returns false and nothing is deleted.
        String md5File = (String) PrefsHelper.loadPref(YPApp.getAppContext2(), urlKey, "");
        File file = new File(ManagerHolder.getRegistry().getAppContext().getFilesDir()
                + File.separator, md5File);
        if (isInCacheDir(file)) {
            file.delete();
        }
    }

}
