// A small working replacement for PictureSelector v3 (com.luck.picture.lib), which this machine's
// registry does not serve: how the gallery loads its images.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadGridImage(Context context, String url, ImageView imageView);
}
