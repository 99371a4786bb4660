/*
 * Shows a non-cancelable promotional image that starts a login flow through WechatLoginHelper when
 * tapped, with a separate close button. The constructor inflates and binds the layout, sizes the
 * image from the screen width and starts loading it. An empty URL, or a load that reports failure
 * through the ImageLoadListener callbacks, falls back to a bundled image. Each show, image tap and
 * close sends a ReportCmd233 carrying reportType and the code 3, 2 or 1.
 */
package com.lanmerio.veltezo.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseDialog;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.WechatLoginHelper;
import com.lanmerio.ypbasemodule.report.ReportCmd233;
import com.lanmerio.ypcommondefinemodule.enums.ENYPDialogType;

public class HopeLoginDialog extends BaseDialog implements View.OnClickListener, ImageLoader2.ImageLoadListener{
    @BindView(R.id.img_hope_login)
    ImageView imgHopeLogin;

    private String imageUrl;

    /**
     * Sent as a string in every report, so set it before show if the show report should carry it.
     */
    private int reportType = 0;

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    @Override
    public void show() {
        super.show();
        new ReportCmd233("" + reportType,"3").reportImmediatelly();
    }

    public HopeLoginDialog(Context context, String imageUrl) {
        this(context, R.style.AlphaDialog, imageUrl);
    }

    public HopeLoginDialog(Context context, int themeResId, String imageUrl) {
        super(context, themeResId);
        this.imageUrl = imageUrl;
        initContentView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initState();
        loadImage();
    }

    private void loadImage() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgHopeLogin.getLayoutParams();
        // Width is three quarters of the screen and height is five quarters of that width. On a
        // 1080-pixel screen this gives 810 by 1012, because integer division drops the fraction.
        layoutParams.width = DensityUtils.getScreenWidth(getContext()) * 3 / 4;
        layoutParams.height = layoutParams.width * 5 / 4;
        imgHopeLogin.setLayoutParams(layoutParams);
        // The image's click handler is set here rather than by the binding, which wires only the
        // close button.
        imgHopeLogin.setOnClickListener(this);
        if (!TextUtils.isEmpty(imageUrl)) {
            // The computed size is appended as OSS image-processing parameters asking for a
            // resized WebP, e.g. w_810,h_1012.
            ImageLoader2.display(getContext(), imageUrl + "?x-oss-process=image/resize,w_" + layoutParams.width + ",h_" + layoutParams.height + "/format,webp", imgHopeLogin, this, null, false);
        } else {
            showPlaceholderImage();
        }
    }

    private void showPlaceholderImage() {
        if (getContext() != null) {
            imgHopeLogin.setImageResource(R.mipmap.img_hope_login);
        }
    }

    private void initState() {

    }

    private void initContentView() {
        setContentView(R.layout.dialog_hope_login);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.img_hope_login_close)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_hope_login:
                // Reports code 2 after handing off to the login helper; the dialog stays open.
                WechatLoginHelper.handleWechatResult(getContext(), 4);
                new ReportCmd233("" + reportType,"2").reportImmediatelly();
                break;
            case R.id.img_hope_login_close:
                // Closing dismisses first, then reports code 1.
                dismiss();
                new ReportCmd233("" + reportType,"1").reportImmediatelly();
                break;
            default:
                break;
        }
    }

    @Override
    public ENYPDialogType getDialogType() {
        return ENYPDialogType.KDTHOPELOGINDIALOG;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onLoadStart(String imageUrl, ImageView view) {

    }

    /**
     * A failed load shows the bundled placeholder, the same result as an empty URL.
     */
    @Override
    public void onLoadFailed(String imageUrl, ImageView view) {
        showPlaceholderImage();
    }
}
