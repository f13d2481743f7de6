// A small working replacement for PictureSelector v3 (com.luck.picture.lib), which this machine's
// registry does not serve: one picked file.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String realPath;
    private String mimeType;
    private long duration;
    private long size;

    public LocalMedia() {
    }

    public LocalMedia(String path, String mimeType, long duration, long size) {
        this.path = path;
        this.realPath = path;
        this.mimeType = mimeType;
        this.duration = duration;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** Milliseconds; 0 when unknown (and for images). */
    public long getDuration() {
        return duration;
    }

    /** Bytes. */
    public long getSize() {
        return size;
    }
}
