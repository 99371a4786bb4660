/*
 * Sends analytics events to the report API and keeps failed ones in a local store for a later
 * batch upload. Each event's JSON is merged onto a fresh object of device and user fields built by
 * buildCommonParams, wrapped as a JSON array string and posted by postReport; reportEvent and
 * reportJson also pass the raw JSON to the analytics agent first. When a post fails with a
 * Retrofit HttpException, the event is re-enriched and written through the PlaybackManager of the
 * database manager, and cachedCount goes up. Reaching maxCacheSize, or calling flushCache, asks
 * the store for its rows with a new ReportUploader as callback; onRangeResult then posts them and,
 * on success, calls seekTo with the range end. Each method that sends or caches first returns
 * early when isEnabled() is false, and the static fields are shared by all of these paths.
 */
package com.lanmerio.ypbasemodule.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.inno.innosdk.pb.InnoMain;
import com.umeng.analytics.MobclickAgent;
import com.lanmerio.ypbasemodule.report.IYPBaseReportModel;
import com.lanmerio.ypbasemodule.report.ReportImpl;
import com.lanmerio.ypbasemodule.service.api.ReportApi;
import com.lanmerio.ypcommondefinemodule.config.BuildConfigValues;
import com.lanmerio.ypcommondefinemodule.contract.PlaybackManager;
import com.lanmerio.ypcommondefinemodule.contract.SubManagerProvider;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.util.ServerClock;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypnetmodule.callback.ReportCallback;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ReportUploader implements PlaybackManager.PlaybackCallback {

    /**
     * Counts events written to the store since the last flushCache; when it reaches maxCacheSize
     * (30) a flush is started, and flushCache resets it to 0 before the upload result is known.
     */
    private static int cachedCount = 0;
    /**
     * Starts as true so the first flushCache runs even when nothing has been cached in this
     * process. flushCache sets it to false, and a failed batch upload sets it back to true so the
     * next flushCache retries with no new events.
     */
    private static boolean batchPending = true;
    private static int maxCacheSize = 30;

    private static String tag = ReportUploader.class.getSimpleName();

    /**
     * Starts from the build config; loadSettings may replace it with the stored preference.
     */
    private static boolean enabled = BuildConfigValues.reportData;
    private static boolean encoded = true;


    public static void loadSettings() {
        // The default here is false, so after loadSettings reporting is off unless true was saved
        // under this key, even when the build config had it on.
        Boolean val = (Boolean) PrefsHelper.loadPref(ManagerHolder.getRegistry().getAppContext(), "key_data_report_enabled", false);
        if (val != null) {
            setEnabled(val);
        }

        Boolean value = (Boolean) PrefsHelper.loadPref(ManagerHolder.getRegistry().getAppContext(), "key_data_report_encoded", true);
        if (value != null) {
            setEncoded(value);
        }
    }

    /**
     * Converts by a Gson round trip: o is serialized and the JSON is read back as cls, so fields
     * with matching JSON names carry over and the rest keep their defaults. Any exception gives
     * null.
     */
    public static ReportImpl parseReport(ReportModel o, Class<? extends ReportImpl> cls) {
        ReportImpl report = null;
        try {
            Gson gson = new Gson();
            String json = gson.toJson(o);
            report = gson.fromJson(json, cls);
        } catch (Exception e) {
        }
        return report;
    }

    /**
     * Joins the enriched JSON of each report with commas and posts the result as one array. Null
     * reports and empty packJson results are skipped. Malformed JSON throws in the JSONObject
     * constructor, which jumps to the outer catch, and then nothing is posted.
     */
    public static void reportBatch(final List<IYPBaseReportModel> reports) {
        if (!isEnabled()) return;
        if (reports == null || reports.size() <= 0) return;
        try {
            String cmds = "";
            for (int i = 0; i < reports.size(); i++) {
                IYPBaseReportModel report = reports.get(i);
                if (report == null) {
                    continue;
                }
                String json = report.packJson();
                if (json == null || TextUtils.isEmpty(json)) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject == null) {
                    continue;
                }
                JSONObject newjsonObject = appendCommonParams(jsonObject);
                // stop collecting and send what has been gathered so far
                if (newjsonObject == null) {
                    break;
                }
                if (cmds.length() > 0) {
                    cmds = cmds.concat(",");
                }
                cmds = cmds.concat(newjsonObject.toString());
            }
            if (cmds.length() > 0) {
                // Two objects give "[{...},{...}]". An empty string makes postReport skip the
                // request, so neither callback runs.
                cmds = String.format("[%s]", cmds);

            } else {
                cmds = "";
            }
            postReport(ManagerHolder.getRegistry().getAppContext(), cmds, new ReportCallback() {
                @Override
                public void onSuccess(Object obj) {

                }

                @Override
                public void onFailure(int errorCode, String errorMsg, Throwable error) {
                    // Only HTTP error responses lead to caching; any other failure type drops the
                    // events. The whole input list is passed on, and cacheReport filters out null
                    // and empty entries itself.
                    if (error instanceof retrofit2.HttpException) {
                        if (reports != null) {
                            int count = reports.size();
                            for (int i = 0; i < count; i++) {
                                AppLogger.debug(tag, "report failed, add to cache.");
                                cacheReport(reports.get(i));
                            }
                        }
                    }
                }

            });
        } catch (Exception e) {
        }
    }

    public static void reportEvent(final IYPBaseReportModel report) {
        if (!isEnabled()) return;
        if (report == null) {
            return;
        }
        String json = null;
        try {
            json = report.packJson();
            if (json == null || TextUtils.isEmpty(json)) return;
            // The raw JSON is passed to the agent as the event id before enrichment, so it goes
            // out even if the server post below is skipped.
            MobclickAgent.onEvent(ManagerHolder.getRegistry().getAppContext(), json);
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject == null) return;
            JSONObject newjsonObject = appendCommonParams(jsonObject);
            if (newjsonObject == null) return;
            String cmds = String.format("[%s]", newjsonObject.toString());
            postReport(ManagerHolder.getRegistry().getAppContext(), cmds, new ReportCallback() {
                @Override
                public void onSuccess(Object obj) {

                }

                @Override
                public void onFailure(int errorCode, String errorMsg, Throwable error) {
                    if (error instanceof retrofit2.HttpException) {
                        AppLogger.debug(tag, "report failed, add to cache.");
                        // cacheReport runs packJson and appendCommonParams again, so the cached
                        // copy carries fresh common fields (a new log_id and timestamp), not the
                        // ones in the failed post.
                        cacheReport(report);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void reportJson(final String json) {
        if (!isEnabled()) return;
        if (json == null) {
            return;
        }
        try {
            if (json == null || TextUtils.isEmpty(json)) return;
            MobclickAgent.onEvent(ManagerHolder.getRegistry().getAppContext(), json);
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject == null) return;
            JSONObject newjsonObject = appendCommonParams(jsonObject);
            if (newjsonObject == null) return;
            String cmds = String.format("[%s]", newjsonObject.toString());
            postReport(ManagerHolder.getRegistry().getAppContext(), cmds, new ReportCallback() {
                @Override
                public void onSuccess(Object obj) {
                    AppLogger.debug(tag, "report success");
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, Throwable error) {
                    if (error instanceof retrofit2.HttpException) {
                        AppLogger.debug(tag, "report failed, add to cache.");
                        // cacheJson reads the "cmd" field of this JSON, so a string without it is
                        // logged as an error and not stored.
                        cacheJson(json);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Stores the enriched event through logPlayback, keyed by server time in milliseconds and the
     * report's command id.
     */
    public static void cacheReport(IYPBaseReportModel report) {
        try {
            if (!isEnabled()) return;
            if (report == null) {
                return;
            }
            String json = report.packJson();
            if (json == null || TextUtils.isEmpty(json)) return;
            JSONObject originalObj = new JSONObject(json);
            if (originalObj == null) return;
            JSONObject newObj = appendCommonParams(originalObj);
            if (newObj == null) return;
            SubManagerProvider provider = (SubManagerProvider) ManagerHolder.getRegistry().getManager(ManagerType.kMTDataBaseMgr);
            if (provider == null) {
                return;
            }
            PlaybackManager playbackManager = provider.getPlaybackManager();
            if (playbackManager == null) {
                return;
            }
            long nowTime = ServerClock.getInstance().getServerTimeMillis();
            cachedCount++;
            playbackManager.logPlayback(nowTime, report.getCmdId(), newObj.toString());
            // The 30th cached event starts flushCache, which sends the stored rows as one batch
            // and resets the count.
            if (cachedCount >= maxCacheSize) {
                flushCache();
            }
        } catch (Exception e) {
            AppLogger.debug(tag, "addReportToBatchReport error=" + e.getMessage());
        }
    }

    public static void cacheJson(String json) {
        try {
            if (!isEnabled()) return;
            if (json == null || json == null || TextUtils.isEmpty(json)) return;
            JSONObject originalObj = new JSONObject(json);
            if (originalObj == null) return;
            JSONObject newObj = appendCommonParams(originalObj);
            if (newObj == null) return;
            SubManagerProvider provider = (SubManagerProvider) ManagerHolder.getRegistry().getManager(ManagerType.kMTDataBaseMgr);
            if (provider == null) {
                return;
            }
            PlaybackManager playbackManager = provider.getPlaybackManager();
            if (playbackManager == null) {
                return;
            }
            long nowTime = ServerClock.getInstance().getServerTimeMillis();
            cachedCount++;
            // getString throws when "cmd" is missing; the catch below logs the error and the entry
            // is not written.
            playbackManager.logPlayback(nowTime, newObj.getString("cmd"), newObj.toString());
            if (cachedCount >= maxCacheSize) {
                flushCache();
            }
        } catch (Exception e) {
            AppLogger.debug(tag, "addReportToBatchReport error=" + e.getMessage());
        }
    }

    public static void flushCache() {
        if (!isEnabled()) return;
        // Does nothing when no event has been cached since the last flush and no batch upload has
        // failed.
        if (!batchPending && cachedCount <= 0) {
            return;
        }
        SubManagerProvider provider = (SubManagerProvider) ManagerHolder.getRegistry().getManager(ManagerType.kMTDataBaseMgr);
        if (provider == null) {
            return;
        }
        PlaybackManager playbackManager = provider.getPlaybackManager();
        if (playbackManager == null) {
            return;
        }
        long nowTime = ServerClock.getInstance().getServerTimeMillis();
        // The device clock is passed as the first bound and server time as the second. The rows
        // come back through onRangeResult on the new instance.
        playbackManager.requestRange(System.currentTimeMillis(), nowTime, new ReportUploader());
        // Both flags are reset before the upload result is known; onFailure in onRangeResult sets
        // batchPending back to true.
        batchPending = false;
        cachedCount = 0;
    }

    private static void postReport(Context context, String cmds, ReportCallback cb) {
        try {
            // A null or empty payload sends no request, so the callback never runs. An exception
            // thrown while starting the upload is logged, and the callback is not called either.
            if (cmds != null && !TextUtils.isEmpty(cmds))
                ReportApi.uploadReport(true, BuildConfigValues.debug, cmds, cb);
        } catch (final Exception e) {
            e.printStackTrace();
            AppLogger.error(tag, "report events http failed");
        }
    }


    /**
     * Copies every key of the event onto a fresh common-field object, so event fields overwrite
     * common fields with the same name: an event carrying its own "timestamp" keeps its value.
     * Returns null when the input or buildCommonParams gives null. If a put throws partway
     * through, the object filled so far is returned.
     */
    private static JSONObject appendCommonParams(JSONObject json) {
        JSONObject newObj = null;
        try {
            if (json == null) return newObj;
            newObj = buildCommonParams();
            Iterator<String> iterator = json.keys();
            if (newObj == null) return newObj;
            while (iterator.hasNext()) {
                String name = iterator.next();
                newObj.put(name, json.get(name));
            }
        } catch (Exception e) {

        }
        return newObj;
    }


    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the value just set.
     */
    public static boolean setEnabled(boolean enable) {
        enabled = enable;
        return enabled;
    }

    public static boolean setEncoded(boolean encode) {
        encoded = encode;
        return encoded;
    }

    private static JSONObject buildCommonParams() {
        JSONObject postParams = null;

        final ContextWrapper context = ManagerHolder.getRegistry().getAppContext();

        String cookieId = AppUtils.getMemberId(ManagerHolder.getRegistry().getAppContext());
        double[] locations = AppUtils.getLocation(context);

        try {
            postParams = new JSONObject();
            String deviceid = AppUtils.getDeviceId(context);
            String mobileUUID = AppUtils.getMobileUuid(context);
            // Built anew on each call. At 12345678 ms, log_id is "12345678" and timestamp is
            // "12345", whole seconds as a string.
            postParams.put("log_id", System.currentTimeMillis() + "");
            postParams.put("client_ip", AppUtils.getClientIp());
            postParams.put("timestamp", System.currentTimeMillis() / 1000 + "");
            postParams.put("network", AppUtils.getNetworkType(context));
            postParams.put("device", deviceid);
            postParams.put("member_id", cookieId);
            postParams.put("client_version", AppUtils.getClientVersion());
            postParams.put("version", "1.0");
            postParams.put("user_agent", AppUtils.getUserAgent());
            // The OS version is URL-encoded as UTF-8 before it is stored.
            postParams.put("osversion", URLEncoder.encode(AppUtils.getOsVersion(), "UTF-8"));
            postParams.put("refer", "");
            postParams.put("app_package", AppUtils.getAppPackage(context));
            postParams.put("orig_dtu", AppUtils.getDtu(context));
            // If getLocation returns fewer than two values, indexing throws inside the try, and
            // the object is returned without lat and the fields after it.
            postParams.put("lat", String.valueOf(locations[0]));
            postParams.put("lng", String.valueOf(locations[1]));
            postParams.put("abflag",AppUtils.getAbFlag());
            // uuid is added only when there is no device id.
            if (TextUtils.isEmpty(deviceid)) {
                postParams.put("uuid", mobileUUID);
            }

            postParams.put("lf", InnoMain.loadInfo(context));
            postParams.put("tk", AppUtils.getTk(context));
            //cookie
            if (!TextUtils.isEmpty(cookieId)) {
                postParams.put("cookie_id", cookieId);
            } else if (!TextUtils.isEmpty(AppUtils.getMobileUuid(context))) {
                postParams.put("cookie_id", AppUtils.getMobileUuid(context));
            } else if (!TextUtils.isEmpty(AppUtils.getDeviceId(context))) {
                postParams.put("cookie_id", AppUtils.getDeviceId(context));
            }
            postParams.put("innover", AppUtils.getInnoVersion());
            postParams.put("innosecver", AppUtils.getInnoSecVersion());
        } catch (Exception e) {

        }
        return postParams;
    }


    /**
     * Posts the stored rows as they are, with no enrichment, because each row was enriched when it
     * was cached.
     */
    @Override
    public void onRangeResult(long startTime, long endTime, String json) {
        postReport(ManagerHolder.getRegistry().getAppContext(), json, new ReportCallback() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    AppLogger.debug(tag, "report batch succeed");
                    SubManagerProvider provider = (SubManagerProvider) ManagerHolder.getRegistry().getManager(ManagerType.kMTDataBaseMgr);
                    if (provider == null) {
                        return;
                    }
                    PlaybackManager playbackManager = provider.getPlaybackManager();
                    if (playbackManager == null) {
                        return;
                    }
                    // Called only after a successful upload, with the end of this range. An
                    // exception here goes to the analytics agent's error report.
                    playbackManager.seekTo(endTime);
                } catch (Exception e) {
                    MobclickAgent.reportError(ManagerHolder.getRegistry().getAppContext(), e);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Throwable error) {
                batchPending = true;
                AppLogger.debug(tag, "report batch failed");
            }
        });
    }
}
