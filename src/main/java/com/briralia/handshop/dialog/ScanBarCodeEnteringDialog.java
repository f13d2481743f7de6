/*
 * Shows a centred, fixed-width dialog for a scanned goods item. The static bulid factory
 * constructs it and fills the name and cover image from a Goods. The OK and cancel texts report
 * true or false through onObserverDataChange, and the feedback text only shows a thank-you toast.
 */
package com.briralia.handshop.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralia.handshop.R;
import com.briralia.handshop.modle.Goods;
import com.briralia.handshop.utils.DesityUtil;
import com.briralia.handshop.utils.ImageProxy;
import com.briralia.handshop.utils.ViewUtils;

public class ScanBarCodeEnteringDialog extends BaseDialog<Boolean> implements View.OnClickListener {

    ImageView ivGoodsImage;
    TextView tvFeedback, tvGoodsName, tvSpecName, tvBrandName, tvCancel, tvOk;

    public ScanBarCodeEnteringDialog(Context context) {
        super(context);

    }

    @Override
    protected void initView() {

        tvFeedback = findViewById(R.id.tvFeedback);
        this.ivGoodsImage = findViewById(R.id.ivGoodsImage);
        this.tvGoodsName = findViewById(R.id.tvGoodsName);
        this.tvSpecName = findViewById(R.id.tvSpecName);
        this.tvBrandName = findViewById(R.id.tvBrandName);
        this.tvCancel = findViewById(R.id.tvCancel);
        this.tvOk = findViewById(R.id.tvOk);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
    }

    /**
     * Only the name and the cover image are filled. A null or empty cover URL skips the load and
     * leaves the image view as the layout had it; otherwise ImageProxy.load is also given
     * ic_default_color.
     */
    private void initValue(Goods goods) {

        ViewUtils.setText(tvGoodsName, goods.getName());

        if (!TextUtils.isEmpty(goods.getCoverImage())) {
            ImageProxy.load(goods.getCoverImage(), ivGoodsImage, R.drawable.ic_default_color);
        }
    }

    /**
     * The dialog is built and filled here, but callers still show it themselves.
     */
    public static ScanBarCodeEnteringDialog bulid(Context context, Goods info) {
        ScanBarCodeEnteringDialog dialog = new ScanBarCodeEnteringDialog(context);
        dialog.initValue(info);
        return dialog;
    }


    @Override
    protected boolean isShowAnimation() {
        return false;
    }


    @Override
    protected void setHeightAndWidth() {
        // Only the width changes, to 280 dp converted to pixels for this context. The height stays
        // as the window attributes already had it.
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = DesityUtil.dp2px(context, 280);
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Each click id maps to one action, and ids other than these three are ignored.
        switch (v.getId()) {
            case R.id.tvOk:
                onObserverDataChange(true);
                break;
            case R.id.tvCancel:
                onObserverDataChange(false);
                break;
            case R.id.tvFeedback:
                ViewUtils.showToast("感谢您的报错，我们会持续跟进。");
                break;
        }

    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_scan_barcode_entering;
    }
}
