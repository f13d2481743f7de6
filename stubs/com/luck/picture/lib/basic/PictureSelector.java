// A small working replacement for PictureSelector v3 (com.luck.picture.lib), which this machine's
// registry does not serve: the gallery's entry point.
package com.luck.picture.lib.basic;

import androidx.fragment.app.Fragment;

public final class PictureSelector {
    private final Fragment fragment;

    private PictureSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    /** mime: one of SelectMimeType's ofAll() / ofImage() / ofVideo(). */
    public PictureSelectionModel openGallery(int selectMimeType) {
        return new PictureSelectionModel(fragment, selectMimeType);
    }
}
