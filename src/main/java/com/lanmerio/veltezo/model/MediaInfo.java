/*
 * Serializable, so it can travel in a Bundle as one value.
 */
package com.lanmerio.veltezo.model;

import java.io.Serializable;

/**
 * A video picked from the media library for cutting: its file and its length in ms.
 */
public class MediaInfo implements Serializable {

    public String filePath;
    public long duration;
}
