// Part of the Aliyun short-video SDK stand-in (com.aliyun.recorder): the recorded clips in order.
package com.aliyun.recorder;

import com.aliyun.recorder.supply.AliyunIClipManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ClipManager implements AliyunIClipManager {

    private final List<String> paths = new ArrayList<>();
    private final List<Integer> durations = new ArrayList<>();
    private int minDuration;
    private int maxDuration;

    void addPart(String path, int duration) {
        paths.add(path);
        durations.add(duration);
    }

    List<String> getPaths() {
        return new ArrayList<>(paths);
    }

    void clear() {
        paths.clear();
        durations.clear();
    }

    @Override
    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    @Override
    public int getMinDuration() {
        return minDuration;
    }

    @Override
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    @Override
    public int getMaxDuration() {
        return maxDuration;
    }

    @Override
    public int getDuration() {
        int total = 0;
        for (int d : durations) {
            total += d;
        }
        return total;
    }

    @Override
    public int getPartCount() {
        return paths.size();
    }

    @Override
    public void deletePart() {
        if (paths.isEmpty()) {
            return;
        }
        int last = paths.size() - 1;
        new File(paths.remove(last)).delete();
        durations.remove(last);
    }
}
