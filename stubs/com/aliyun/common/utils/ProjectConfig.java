// Part of the Aliyun short-video SDK stand-in (com.aliyun): the project file that the recorder and
// the import write and the editor and thumbnail fetcher read. A JSON object:
// {"width","height","frameRate","clips":[{"path","start","end"}]} with times in milliseconds
// (end 0: to the end of the clip).
package com.aliyun.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ProjectConfig {

    public static class Clip {
        public final String path;
        public final long start;
        public final long end;

        public Clip(String path, long start, long end) {
            this.path = path;
            this.start = start;
            this.end = end;
        }

        /**
         * Milliseconds this clip adds to the project.
         */
        public long length() {
            long stop = end > 0 ? end : VideoFiles.durationMs(path);
            return Math.max(0, stop - start);
        }
    }

    public int width;
    public int height;
    public int frameRate;
    public final List<Clip> clips = new ArrayList<>();

    public long totalDuration() {
        long total = 0;
        for (Clip clip : clips) {
            total += clip.length();
        }
        return total;
    }

    public void write(File file) throws IOException {
        try {
            JSONObject json = new JSONObject();
            json.put("width", width).put("height", height).put("frameRate", frameRate);
            JSONArray array = new JSONArray();
            for (Clip clip : clips) {
                array.put(new JSONObject().put("path", clip.path).put("start", clip.start).put("end", clip.end));
            }
            json.put("clips", array);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static ProjectConfig read(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
        }
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            ProjectConfig config = new ProjectConfig();
            config.width = json.optInt("width");
            config.height = json.optInt("height");
            config.frameRate = json.optInt("frameRate");
            JSONArray array = json.getJSONArray("clips");
            for (int i = 0; i < array.length(); i++) {
                JSONObject clip = array.getJSONObject(i);
                config.clips.add(new Clip(clip.getString("path"), clip.optLong("start"), clip.optLong("end")));
            }
            return config;
        } catch (JSONException e) {
            throw new IOException("bad project file " + path, e);
        }
    }
}
