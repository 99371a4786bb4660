// Stand-in for the VR player SDK's playback statistics (baiduvr): collects the figures the movie
// view sets and writes them to the log on report(); the SDK's upload is not rebuilt.
package baiduvr;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class RenderConfig {

    private static final String TAG = "RenderConfig";

    private final Map<String, Object> stats = new LinkedHashMap<>();
    private int seekCount;
    private int bufferingCount;
    private int pauseCount;

    private synchronized void put(String key, Object value) {
        stats.put(key, value);
    }

    public void setActivity(Activity activity) {
        put("activity", activity == null ? null : activity.getClass().getSimpleName());
    }

    public void setOpenTime(long time) { put("openTime", time); }

    public void setLoadCost(long cost) { put("loadCost", cost); }

    public void setVideoDuration(int duration) { put("videoDuration", duration); }

    public void setVideoWidth(int width) { put("videoWidth", width); }

    public void setVideoHeight(int height) { put("videoHeight", height); }

    public void setSeekCost(long cost) { put("seekCost", cost); }

    public void setSeekLoadCost(long cost) { put("seekLoadCost", cost); }

    public void setBufferCost(long cost) { put("bufferCost", cost); }

    public void setDecodeError(int error) { put("decodeError", error); }

    public void setDecoder(int decoder) { put("decoder", decoder); }

    public void setErrorCode(int code) { put("errorCode", code); }

    public void setErrorDetail(int detail) { put("errorDetail", detail); }

    public void setReload(boolean reload) { put("reload", reload); }

    public void setDurationOfUse(long duration) { put("durationOfUse", duration); }

    public void setWatchedRatio(float ratio) { put("watchedRatio", ratio); }

    public void setExitReason(int reason) { put("exitReason", reason); }

    public void setAvgFps(float fps) { put("avgFps", fps); }

    public void setVideoName(String name) { put("videoName", name); }

    public void setVideoUrl(String url) { put("videoUrl", url); }

    public void setPlayerType(int type) { put("playerType", type); }

    public void setViewType(int type) { put("viewType", type); }

    public void setInteractiveMode(int mode) { put("interactiveMode", mode); }

    public void setDisplayMode(int mode) { put("displayMode", mode); }

    public void setProjectionMode(int mode) { put("projectionMode", mode); }

    public void setSourceType(int type) { put("sourceType", type); }

    public void setPlayingTime(long time) { put("playingTime", time); }

    public void setRequestUrl(String url) { put("requestUrl", url); }

    public void setHttpCode(int code) { put("httpCode", code); }

    public void setHttpError(int error) { put("httpError", error); }

    public void setTcpError(int error) { put("tcpError", error); }

    public void setIpFamily(int family) { put("ipFamily", family); }

    public void setServerIp(String ip) { put("serverIp", ip); }

    public void setServerPort(int port) { put("serverPort", port); }

    public synchronized void onSeekStart() {
        stats.put("seekCount", ++seekCount);
    }

    public synchronized void onBufferingEnd() {
        stats.put("bufferingCount", ++bufferingCount);
    }

    public synchronized void onPause() {
        stats.put("pauseCount", ++pauseCount);
    }

    public void updateRealtimeStats(long tcpSpeed, long bitRate, float outputFps, float decodeFps,
                                    float renderFps, float renderLoopTime) {
        put("tcpSpeed", tcpSpeed);
        put("bitRate", bitRate);
        put("outputFps", outputFps);
        put("decodeFps", decodeFps);
        put("renderFps", renderFps);
        put("renderLoopTime", renderLoopTime);
    }

    /**
     * Writes one play's figures and starts the counters again for the next play.
     */
    public synchronized void report() {
        VrLog.log(1, TAG, stats.toString());
        stats.clear();
        seekCount = 0;
        bufferingCount = 0;
        pauseCount = 0;
    }
}
