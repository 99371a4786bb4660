/*
 * Hosts a CustomWebView for a url passed in intent extras, adds native chrome around it (title
 * bar, close, share and right-side text button), and connects page actions with native screens.
 * Injected fields supply url and titles. initData decides whether the native bar is hidden, and
 * initView applies that choice and registers for EventBus. loadData then reads the share parameter
 * and loads the page, and onNewIntent repeats loadData with the new extras. Native results reach
 * the page as javascript: urls loaded into the web view: chooser picks, uploaded image urls,
 * tokens, share success and autofilled phone numbers.
 */
package com.lanmerio.veltezo.view.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.smtt.sdk.ValueCallback;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.manager.ImageUploader;
import com.lanmerio.veltezo.webjump.UrlHandler;
import com.lanmerio.veltezo.webjump.UrlHandlerFactory;
import com.lanmerio.veltezo.widgets.CustomWebView;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ImageFileUtils;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.config.StoragePaths;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.event.AutoWritePhoneNumberEvent;
import com.lanmerio.ypcommondefinemodule.event.CalendarPermissionEvent;
import com.lanmerio.ypcommondefinemodule.event.ContactPermissionEvent;
import com.lanmerio.ypcommondefinemodule.event.LoadingMusicEvent;
import com.lanmerio.ypnetmodule.params.HeaderManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebActivity extends BaseActivity {
    private static final String TAG = WebActivity.class.getSimpleName();

    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.fl_loading_view)
    FrameLayout flLoadingView;
    @BindView(R.id.iv_go_back_content)
    ImageView ivGoBackContent;
    @BindView(R.id.aweb_img_share)
    ImageView awebImgShare;
    @BindView(R.id.aweb_view_custom_webview)
    CustomWebView customWebView;
    @BindView(R.id.aweb_text_close)
    TextView awebTextClose;
    @BindView(R.id.aweb_text_clear)
    TextView mTextClear;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.view_title)
    RelativeLayout rlViewTitle;

    public String title;
    public String rightTitle;
    public boolean showRightTitle;
    public String url;
    public boolean fromMyMoney; // 是否从我的钱包过来的
    /**
     * The url's activity query parameter, filled by loadData; when empty, the share button stays
     * hidden, and otherwise it is sent as the share key.
     */
    private String shareActivity = "";
    /**
     * The pending file-chooser callback set through setUploadCallback; it is answered once in
     * onActivityResult and then cleared.
     */
    private ValueCallback uploadCallback;
    /**
     * When between 1 and 99, it rescales the next gallery pick and is then reset to 0, so it
     * applies to one pick only.
     */
    private int imageQuality;
    /**
     * Computed once in initData from the initial url and read by initView; onNewIntent does not
     * recompute it.
     */
    private boolean noNativeNav = false;

    public WebActivity() {
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(url)) {
            // Spaces are stripped before matching, so "no_native_nav = 1" also hides the native
            // bar; any url containing the substring matches.
            noNativeNav = url.replace(" ", "").contains("no_native_nav=1");
        }
    }

    @Override
    public ScreenMode getScreenMode() {
        return ScreenMode.kSMNormal;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        if (!TextUtils.isEmpty(title)) {
            mTextTitle.setText(title);
        }
        // Required for the onEventMainThread handlers below; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        if (noNativeNav) {
            rlViewTitle.setVisibility(View.GONE);
            ivGoBackContent.setVisibility(View.VISIBLE);
        } else {
            rlViewTitle.setVisibility(View.VISIBLE);
            ivGoBackContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            setIntent(intent);
            Bundle extras = intent.getExtras();
            // Only keys that are present replace url and title, so the old values remain
            // otherwise; rightTitle and showRightTitle keep their earlier values before loadData
            // reruns.
            if (extras != null) {
                if (extras.containsKey("field_url")) {
                    url = extras.getString("field_url");
                }
                if (extras.containsKey("field_title")) {
                    title = extras.getString("field_title");
                }
                loadData();
            }
        }
    }

    @Override
    public void initListener() {
        customWebView.setOnLoadUrlListener(new CustomWebView.LoadUrlListener() {
            @Override
            public void onLoadUrl(String url) {
                try {
                    // The explicit title always wins; the page's own title is shown only when it
                    // is non-empty and NumberFormatUtils.isValidText accepts it.
                    if (null != customWebView && null != mTextTitle) {
                        if (!TextUtils.isEmpty(title)) {
                            mTextTitle.setText(title);
                        } else {
                            String webViewTitle = customWebView.getWebViewTitle();
                            if (!TextUtils.isEmpty(webViewTitle) && NumberFormatUtils.isValidText(webViewTitle)) {
                                mTextTitle.setText(webViewTitle);
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Title errors are only logged, so they never stop the load callback chain.
                    AppLogger.debug(TAG, "onLoadUrl exception:" + exception.toString());
                }
            }

            @Override
            public void onPageFinished(String url) {

            }

            @Override
            public void onLoadTimeout(String url) {
            }
        });
        // A null return marks the url as consumed here; otherwise the url is returned unchanged.
        customWebView.setInterceptUrlService(url -> {
            // Any url containing cash_index opens a new web page for the shop url with a 提现记录
            // right button instead of loading in place.
            if (url.contains("cash_index")) {
                ARouter.getInstance().build("/activity/webview")
                        .withString("field_url", UrlUtils.getUrl(this, UrlUtils.UrlType.CONVERT_SHOP))
                        .withString("field_right_title", "提现记录")
                        .withBoolean("key_is_shown_right", true)
                        .navigation(this);

                return null;
            }
            // 页面里的桥接链接（goto?/tools?/ts?/yq?/call?）交给 webjump 处理
            UrlHandler urlHandler = UrlHandlerFactory.create(customWebView, url);
            if (urlHandler != null && urlHandler.handle(url)) {
                return null;
            }
            return url;
        });
    }


    @Override
    public void loadData() {
        // With no url there is nothing to show, so the activity closes; this also happens when
        // onNewIntent delivers an empty field_url.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        List<HeaderManager.QueryParam> queryParams = ActivityUtils.getQueryParams(url);
        // Each activity entry overwrites the previous one, so the last one in the list wins.
        for (HeaderManager.QueryParam queryParam : queryParams) {
            String key = queryParam.getKey();
            String value = queryParam.getValue();
            if ("activity".equals(key)) {
                shareActivity = value;
            }
        }
        awebImgShare.setVisibility(TextUtils.isEmpty(shareActivity) ? View.GONE : View.VISIBLE);
        mTextClear.setVisibility(showRightTitle ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(rightTitle)) {
            mTextClear.setText(rightTitle);
        }
        customWebView.loadUrl(url);
        // Runs even when title is empty, which clears the label initView set; onLoadUrl later
        // fills in the page title in that case.
        mTextTitle.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The web file-chooser result; with no pending callback it is ignored.
        if (requestCode == 1632) {
            if (uploadCallback == null) return;
            // A cancelled or data-less result becomes null; on API 21+ handleFileChooserResult
            // builds its own array, so this value only serves the older path.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            if (Build.VERSION.SDK_INT >= 21) {
                handleFileChooserResult(resultCode, intent);
            } else {
                if (result != null) {
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                }
            }
        } else if (requestCode == 10002) {
            if (intent != null && intent.getData() != null) {
                String imagePath = DensityUtils.getPathFromUri(intent.getData(), this);
                if (imagePath == null) return;
                File file = new File(imagePath);
                if (!file.exists()) return;
                // Size in whole KB. A file above 150 KB, or any pick while a 1–99 quality is
                // pending, is rescaled before upload.
                long fileSize = file.length() / 1024;
                boolean compress = imageQuality > 0 && imageQuality < 100;
                if (fileSize > 150 || compress) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    if (null == bitmap) return;
                    // Keeps the pixel count proportional to the 150 KB target: a 600 KB file gives
                    // sqrt(4) = 2, which halves width and height and leaves a quarter of the
                    // pixels.
                    double zoom = Math.sqrt(fileSize / 150.0);
                    if (compress) {
                        // A pending quality replaces the size-based factor, e.g. quality 25 gives
                        // sqrt(100 / 25) = 2.
                        zoom = Math.sqrt(100 / imageQuality);
                        imageQuality = 0;
                    }
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.floor(bitmap.getWidth() / zoom), (int) Math.floor(bitmap.getHeight() / zoom), true);
                    String filename = System.currentTimeMillis() + ".jpg";

                    // The scaled copy goes to a timestamped .jpg in StoragePaths.tempDir, and that
                    // file, not the original, is uploaded.
                    file = ImageFileUtils.saveBitmap(scaledBitmap, StoragePaths.tempDir, filename, 100);
                    bitmap.recycle();
                }

                uploadImageFile(Uri.fromFile(file));
            }
        } else if (resultCode == RESULT_OK && !(requestCode == 101 && intent != null
                && intent.getBooleanExtra("key_is_share_success", false))) {
            customWebView.reload();
        } else if (resultCode == 1633) {
            if (intent != null) {
                Bundle extras = intent.getExtras();
                String token = extras.getString("key_user_token", "");
                if (!TextUtils.isEmpty(token)) {
                    String verify = String.format(Locale.getDefault(), "javascript:jsCalled('%s')",
                            token);
                    customWebView.loadUrl(verify);
                }
            }

        } else if (requestCode == 101) {
            // Reached for 101 only when the result is not OK or reports share success; only the
            // success flag triggers shareReturn().
            if (intent == null) {
                return;
            }
            Bundle bundle = intent.getExtras();
            boolean isShareSuccess = bundle.getBoolean("key_is_share_success", false);
            if (isShareSuccess) {
                // 分享成功回调
                String shareReturnUrl = "javascript:shareReturn()";
                customWebView.loadUrl(shareReturnUrl);
            }
        }
        // Branches that returned early above skip this call: no pending chooser callback, an
        // unresolved or missing image, or a 101 result with no data.
        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * 调用接口上传文件
     */
    private void uploadImageFile(Uri imageUri) {
        // A new uploader is made per image; only a non-empty url from its callback goes back to
        // the page through sendUploadedImage, so an empty result sends nothing.
        ImageUploader uploader = new ImageUploader(this);
        uploader.setCallback(new ImageUploader.UploadCallback() {
            @Override
            public void onResult(String imageUrl) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    sendUploadedImage(imageUrl);
                }
            }
        });
        uploader.upload(imageUri);
    }


    @TargetApi(21)
    private void handleFileChooserResult(int resultCode, Intent intent) {
        // Stays null when the pick was cancelled; the callback is still answered with null and
        // then cleared.
        Uri[] results = null;
        if (resultCode == RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();

            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    results[i] = clipData.getItemAt(i).getUri();
                }
            }

            // When a data string is present it replaces any clip list built above, so the result
            // holds that one Uri.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }

        uploadCallback.onReceiveValue(results);
        uploadCallback = null;
    }

    @Override
    public void onBackPressed() {
        // true means the web view stepped back in its own history; the close text is then shown,
        // and onCloseClick finishes the activity directly.
        if (customWebView.goBack()) {
            awebTextClose.setVisibility(View.VISIBLE);
        } else {
            try {
                // If the default back handling throws, the trace is printed and the activity
                // finishes anyway.
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    public void onBack(View view) {
        // Same rule for the title bar's back button.
        if (customWebView.goBack()) {
            awebTextClose.setVisibility(View.VISIBLE);
        } else {
            super.onBack(view);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners are cleared so the web view keeps no callbacks into this activity after
        // destroy.
        if (customWebView != null) {
            customWebView.setOnLoadUrlListener(null);
            customWebView.setArtUrlListener(null);
            customWebView.setOnTitleListener(null);
            customWebView.clearPendingMessages();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * 分享前收起加载框
     */
    public void onProgressCancel() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Must be set before the chooser result with request 1632 arrives; otherwise onActivityResult
     * ignores that result.
     */
    public void setUploadCallback(ValueCallback callback) {
        uploadCallback = callback;
    }

    private void sendUploadedImage(String imageUrl) {
        // Delivers the uploaded image url to the page's __echos__.uploaderImage function by
        // loading a javascript: url.
        String js = String.format(Locale.getDefault(), "javascript:__echos__.uploaderImage('%s');", imageUrl);
        customWebView.loadUrl(js);
    }

    @OnClick(R.id.aweb_text_clear)
    public void onClearClick() {
        // fromMyMoney takes precedence. Otherwise rightTitle picks the target page by substring,
        // checked in this order, and a label that matches none calls the page's clientClear()
        // instead.
        if (fromMyMoney) {
            ARouter.getInstance().build("/activity/webview")
                    .withString("field_url", UrlUtils.getUrl(this, UrlUtils.UrlType.CONVERT_SHOP))
                    .withBoolean("key_is_shown_right", false)
                    .navigation(this);
        } else if (rightTitle.contains("常见问题")) {
            ARouter.getInstance().build("/activity/webview")
                    .withString("field_url", UrlUtils.getUrl(this, UrlUtils.UrlType.QUESTIONS))
                    .withBoolean("key_is_shown_right", false)
                    .navigation(this);
        } else if (rightTitle.contains("提现记录")) {
            ARouter.getInstance().build("/activity/webview")
                    .withString("field_url", UrlUtils.getUrl(this, UrlUtils.UrlType.CONVERT_LOG))
                    .withBoolean("key_is_shown_right", false)
                    .navigation(this);
        } else if (rightTitle.contains("新手教程")) {
            ARouter.getInstance().build("/activity/webview")
                    .withString("field_url", UrlUtils.getUrl(this, UrlUtils.UrlType.GUIDEBOOK))
                    .withBoolean("key_is_shown_right", false)
                    .navigation(this);
        } else if (rightTitle.contains("兑换提现")) { //兑换提现
            // Only this target gets its own right button, labelled 提现记录, so clicking it on the
            // next page matches the CONVERT_LOG branch above.
            ARouter.getInstance().build("/activity/webview")
                    .withString("field_url", UrlUtils.getUrl(this, UrlUtils.UrlType.CONVERT_SHOP))
                    .withBoolean("key_is_shown_right", true)
                    .withString("field_right_title", "提现记录")
                    .navigation(this);
        } else {
            customWebView.loadUrl("javascript:clientClear()");
        }


    }

    @OnClick(R.id.aweb_text_close)
    public void onCloseClick() {
        finish();
    }

    @OnClick(R.id.iv_go_back_content)
    public void onGobackBtnContentClick() {
        onBackPressed();
    }

    @OnClick(R.id.btn_close)
    public void onBtnCloseClick() {
        // Only hides the loading overlay; the page keeps loading.
        if (null != flLoadingView) {
            flLoadingView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.aweb_img_share)
    public void onViewClicked() {
        // shareActivity is non-empty here, because loadData shows the share button only in that
        // case.
        ARouter.getInstance().build("/activity/shareweb")
                .withString("key_share_activity", shareActivity)
                .navigation(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 检查存储权限，缺少时发起申请
     *
     * @return true 已有全部权限，false 已发起申请
     */
    public boolean checkStoragePermission() {
        // Below API 23 this returns true, and a failing check also leaves it true.
        boolean canContinue = true;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                canContinue = dismissDialogs();
            }
        } catch (Exception e) {
        }

        return canContinue;
    }

    @TargetApi(23)
    private boolean dismissDialogs() {
        // Collects only the missing storage permissions and requests them with code 17. It returns
        // false once a request has started, so the caller has to retry after the grant.
        List<String> requestNames = new ArrayList<>();
        for (String REQUEST_NAME : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, REQUEST_NAME) != PackageManager.PERMISSION_GRANTED) {
                requestNames.add(REQUEST_NAME);
            }
        }

        boolean canContinue = true;
        if (requestNames.size() > 0) {
            canContinue = false;
            String[] names = new String[requestNames.size()];
            requestNames.toArray(names);
            ActivityCompat.requestPermissions(this, names, 17);
        }

        return canContinue;
    }

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 17: { // 存储权限回调
                // A denial shows the need_storage_permission text; a grant does nothing here, so
                // the action must be started again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ToastUtils.show(getString(R.string.need_storage_permission));
                }
                break;
            }
            case 1314: { // 日历权限回调
                // Any single denial posts false and returns; an empty result array counts as
                // granted and posts true.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        EventBus.getDefault().post(new CalendarPermissionEvent(false));
                        return;
                    }
                }
                EventBus.getDefault().post(new CalendarPermissionEvent(true));
                break;
            }
            case 10086: {
                // The same all-or-nothing rule for this request, posted as a
                // ContactPermissionEvent with true as the second argument.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        EventBus.getDefault().post(new ContactPermissionEvent(false, true));
                        return;
                    }
                }
                EventBus.getDefault().post(new ContactPermissionEvent(true, true));
                break;
            }
        }
    }

    public void onEventMainThread(LoadingMusicEvent event) {
        AppLogger.debug(TAG, "onEventMainThread LoadingMusicEvent, event type:" + event.getType());
        if (null != flLoadingView) {
            // Type 0 shows the loading overlay; any other type hides it.
            flLoadingView.setVisibility(event.getType() == 0 ? View.VISIBLE : View.GONE);
        }
    }


    public void onEventMainThread(AutoWritePhoneNumberEvent event) {
        // Only the activity held by ManagerHolder reacts, so when several WebActivity instances
        // are registered, just that one runs the callback.
        if (this == ManagerHolder.getActivity()) {
            String callback = event.getCallback();
            // The event's callback name is placed before the format call and the params fill '%s':
            // callback fill with params 123 gives javascript:fill('123').
            String jsStr = String.format(Locale.getDefault(), "javascript:" + callback + "('%s')", event.getParams());
            customWebView.loadUrl(jsStr);
        }
    }

    @Override
    protected int getPageId() {
        return 37;
    }

}
