// A small working replacement for PictureSelector v3 (com.luck.picture.lib), which this machine's
// registry does not serve.
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
