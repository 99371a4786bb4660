/*
 * Turns a camera or gallery result into a cropped image. Request 10001 (camera) and request 10002
 * (gallery) both lead to startCrop, which routes to /activity/cooper with request 10000, and that
 * result's Uri is handed to onPhotoReady. The camera path reads the photo from photoFile, so a
 * subclass must point photoFile at the capture target before launching the camera.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ImageFileUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;

import java.io.File;

public abstract class PhotoPickActivity extends BaseActivity {

    protected File photoFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10002) {
            // 从相册选图后进入剪裁
            handleGalleryResult(data);
        } else if (requestCode == 10001) {
            // 拍照完毕后进入剪裁
            handleCameraResult();
        } else if (requestCode == 10000 && data != null) {
            // 剪裁完毕
            onPhotoReady((Uri) data.getParcelableExtra("uri"));
        }
    }

    protected abstract void onPhotoReady(Uri path);

    private void handleCameraResult() {
        if (!DensityUtils.hasSdCard()) {
            ToastUtils.show("未找到SD卡，无法存储照片", 0);
        } else if (photoFile == null || !photoFile.exists()) {
            ToastUtils.show("照片不见了诶！", ToastUtils.ToastType.WARNING);
        } else {
            // 路径需要转换时换成转换后的文件
            if (ImageFileUtils.checkPath(photoFile.getAbsolutePath()) != 0) {
                String changePath = ImageFileUtils.convertPath(photoFile.getAbsolutePath());
                photoFile = new File(changePath);
            }
            Uri uri = Uri.fromFile(this.photoFile);
            startCrop(uri);
        }
    }

    private void handleGalleryResult(Intent data) {
        if (data != null && data.getData() != null) {
            String imagePath = DensityUtils.getPathFromUri(data.getData(), this);
            // A Uri that can't be resolved to a path ends here with no crop and no message.
            if (imagePath != null) {
                File imageFile = new File(imagePath);
                Uri photoUri = Uri.fromFile(imageFile);
                startCrop(photoUri);
            }
        }
    }

    private void startCrop(Uri photoUri) {
        ARouter.getInstance().build("/activity/cooper").withParcelable("output", photoUri).navigation(this, 10000);
    }
}
