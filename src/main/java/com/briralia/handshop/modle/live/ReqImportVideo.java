/*
 * Builds the request for importing videos into a live: a list of ImportInfo entries, each with a
 * cover image, a video address and a duration, plus an import type and the live id. Every setter
 * returns its object, so a request or an entry can be built in one chained expression.
 */
package com.briralia.handshop.modle.live;

import java.io.Serializable;
import java.util.List;

/** Videos to import into the live [liveId]: each with its cover, its address and its length. */
public class ReqImportVideo {
    /**
     * Null until setImportInfos is called; the getter returns the very list that was set.
     */
    private List<ImportInfo> importInfos;
    private int importType;
    private long liveId;

    public List<ImportInfo> getImportInfos() {
        return importInfos;
    }

    public ReqImportVideo setImportInfos(List<ImportInfo> importInfos) {
        this.importInfos = importInfos;
        return this;
    }

    public int getImportType() {
        return importType;
    }

    public ReqImportVideo setImportType(int importType) {
        this.importType = importType;
        return this;
    }

    public long getLiveId() {
        return liveId;
    }

    public ReqImportVideo setLiveId(long liveId) {
        this.liveId = liveId;
        return this;
    }

    /**
     * Unlike the outer request, each entry is Serializable, so an entry can be passed on its own
     * wherever Serializable is required.
     */
    public static class ImportInfo implements Serializable {
        private String img;
        private String videoUrl;
        private long duration;

        public String getImg() {
            return img;
        }

        public ImportInfo setImg(String img) {
            this.img = img;
            return this;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public ImportInfo setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public long getDuration() {
            return duration;
        }

        public ImportInfo setDuration(long duration) {
            this.duration = duration;
            return this;
        }
    }
}
