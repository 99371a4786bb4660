// Stand-in for ijkplayer's IjkMediaPlayer (native ffmpeg player): plays through android.media.MediaPlayer.
// Options are kept and the "cache:" protocol prefix is dropped, since the platform player streams
// the address itself. The platform player gives no cache or decoder figures, so those read 0.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends AbstractMediaPlayer {

    private static final String CACHE_PREFIX = "cache:";

    private final Map<String, Object> options = new HashMap<>();
    private OnNativeInvokeListener nativeInvokeListener;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    /**
     * Options are only stored under "category:name", with a later value replacing an earlier one;
     * nothing here reads them, unlike ijkplayer, which hands them to its native player.
     */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    /**
     * This stub stores the listener but never calls it, unlike ijkplayer, which invokes it from
     * native code.
     */
    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        this.nativeInvokeListener = listener;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        String address = uri.toString();
        if (address.startsWith(CACHE_PREFIX)) {
            uri = Uri.parse(address.substring(CACHE_PREFIX.length()));
        }
        super.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        super.setDataSource(path.startsWith(CACHE_PREFIX) ? path.substring(CACHE_PREFIX.length()) : path);
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getAudioCachedPackets() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getVideoCachedPackets() {
        return 0;
    }

    public float getAvgFramesPerSecond() {
        return 0f;
    }

    public long getBitRate() {
        return 0;
    }

    public long getSeekLoadDuration() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0f;
    }

    public float getVideoOutputFramesPerSecond() {
        return 0f;
    }

    public int getVideoDecoder() {
        return 0;
    }
}
