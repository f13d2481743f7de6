// A small working replacement for PictureSelector v3 (com.luck.picture.lib), which this machine's
// registry does not serve. There is no gallery to show here: forResult picks, in name order, the
// files of the folder named by the system property "handshop.media.dir" (images *.jpg, *.jpeg,
// *.png, *.webp; videos *.mp4, *.mov) that pass the settings made here (kind, size and duration
// filters, the select filter, the max counts), and hands them back on the main thread; an empty
// pick (or no folder) is a cancel. A video's duration comes from MediaMetadataRetriever, 0 when it
// can't be read; a video whose duration is unknown passes the duration filters.
package com.luck.picture.lib.basic;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.interfaces.OnSelectFilterListener;
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class PictureSelectionModel {
    public static final String MEDIA_DIR_PROPERTY = "handshop.media.dir";

    private final Fragment fragment;
    private final PictureSelectionConfig config = new PictureSelectionConfig();

    PictureSelectionModel(Fragment fragment, int chooseMode) {
        this.fragment = fragment;
        config.chooseMode = chooseMode;
    }

    /**
     * The engine is only stored and never called, since no grid is shown here, whereas
     * PictureSelector loads its thumbnails and previews through it.
     */
    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        config.imageEngine = engine;
        return this;
    }

    /**
     * Stored only: no screen is drawn here, so unlike in PictureSelector the style changes
     * nothing.
     */
    public PictureSelectionModel setSelectorUIStyle(PictureSelectorStyle style) {
        config.selectorStyle = style;
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel setMaxVideoSelectNum(int maxVideoSelectNum) {
        config.maxVideoSelectNum = maxVideoSelectNum;
        return this;
    }

    /**
     * Stored only: there is no camera here, so unlike in PictureSelector nothing is recorded or
     * cut to this length.
     */
    public PictureSelectionModel setRecordVideoMaxSecond(int seconds) {
        config.recordVideoMaxSecond = seconds;
        return this;
    }

    public PictureSelectionModel setFilterVideoMaxSecond(int seconds) {
        config.filterVideoMaxSecond = seconds;
        return this;
    }

    public PictureSelectionModel setFilterVideoMinSecond(int seconds) {
        config.filterVideoMinSecond = seconds;
        return this;
    }

    /** KB. */
    public PictureSelectionModel setFilterMaxFileSize(long kb) {
        config.filterMaxFileSize = kb;
        return this;
    }

    /** True lets one pick hold images and videos together. */
    public PictureSelectionModel isWithSelectVideoImage(boolean withVideoImage) {
        config.isWithVideoImage = withVideoImage;
        return this;
    }

    public PictureSelectionModel setSelectFilterListener(OnSelectFilterListener listener) {
        config.onSelectFilterListener = listener;
        return this;
    }

    public PictureSelectionModel setSelectLimitTipsListener(OnSelectLimitTipsListener listener) {
        config.onSelectLimitTipsListener = listener;
        return this;
    }

    /**
     * The folder scan and each video's metadata read run on the calling thread before this
     * returns, and only the callback is posted, unlike PictureSelector, whose result comes after
     * the user confirms in its gallery screen.
     */
    public void forResult(OnResultCallbackListener<LocalMedia> call) {
        ArrayList<LocalMedia> picked = pick(fragment.getContext());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (picked.isEmpty()) call.onCancel();
            else call.onResult(picked);
        });
    }

    private ArrayList<LocalMedia> pick(Context context) {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        String dir = System.getProperty(MEDIA_DIR_PROPERTY);
        File[] files = dir == null || dir.isEmpty() ? null : new File(dir).listFiles();
        if (files == null) return picked;
        Arrays.sort(files);
        int maxVideos = config.maxVideoSelectNum > 0 ? config.maxVideoSelectNum : config.maxSelectNum;
        int videos = 0;
        boolean videoLimitTold = false;
        Boolean firstIsVideo = null;
        for (File file : files) {
            String mime = mimeType(file);
            if (mime == null || !file.isFile()) continue;
            boolean video = mime.startsWith("video/");
            if (config.chooseMode == SelectMimeType.TYPE_IMAGE && video) continue;
            if (config.chooseMode == SelectMimeType.TYPE_VIDEO && !video) continue;
            if (!config.isWithVideoImage && firstIsVideo != null && firstIsVideo != video) continue;
            if (config.filterMaxFileSize > 0 && file.length() > config.filterMaxFileSize * 1024) continue;
            long duration = video ? duration(file) : 0;
            if (duration > 0 && config.filterVideoMinSecond > 0 && duration < config.filterVideoMinSecond * 1000L) continue;
            if (duration > 0 && config.filterVideoMaxSecond > 0 && duration > config.filterVideoMaxSecond * 1000L) continue;
            LocalMedia media = new LocalMedia(file.getAbsolutePath(), mime, duration, file.length());
            if (picked.size() >= config.maxSelectNum) {
                tellLimit(context, media, OnSelectLimitTipsListener.LIMIT_MAX_SELECT);
                break;
            }
            if (video && videos >= maxVideos) {
                if (!videoLimitTold) tellLimit(context, media, OnSelectLimitTipsListener.LIMIT_MAX_VIDEO_SELECT);
                videoLimitTold = true;
                continue;
            }
            if (config.onSelectFilterListener != null && config.onSelectFilterListener.onSelectFilter(media, false)) continue;
            picked.add(media);
            if (video) videos++;
            if (firstIsVideo == null) firstIsVideo = video;
        }
        return picked;
    }

    private void tellLimit(Context context, LocalMedia media, int limitType) {
        if (config.onSelectLimitTipsListener != null)
            config.onSelectLimitTipsListener.onSelectLimitTips(context, media, config, limitType);
    }

    private static String mimeType(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".webp")) return "image/webp";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".mov")) return "video/quicktime";
        return null;
    }

    /** Milliseconds; 0 when unknown. */
    private static long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }
}
