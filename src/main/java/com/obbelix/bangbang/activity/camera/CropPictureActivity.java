package com.obbelix.bangbang.activity.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseActivity;
import com.obbelix.bangbang.camera.CropView;
import com.obbelix.bangbang.common.CacheDirs;
import com.obbelix.util.BitmapUtils;
import com.obbelix.util.ToastUtil;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * 裁剪相册里的一张图：pic_url 是图片路径或 content:// 地址。确定后把框内的部分存成上传图片，
 * 以 RESULT_OK 返回，crop_completed_img_path 是它的路径。
 */
public class CropPictureActivity extends BaseActivity implements View.OnClickListener {
    CropView cropView;
    /** The copy of the picture in the camera temp file. */
    String imagePath;
    Bitmap cropBitmap;
    /** True once CropImageLoadTask has put the picture in the crop view. */
    boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_picture);
        cropView = (CropView) findViewById(R.id.crop_layer);
        findViewById(R.id.skin_edit_opt_submit).setOnClickListener(this);
        findViewById(R.id.edit_opt_back).setOnClickListener(this);
        findViewById(R.id.edit_opt_rotate).setOnClickListener(this);
        // The crop rect depends on the view's size, so loading waits for the first layout.
        cropView.post(new Runnable() {
            @Override
            public void run() {
                new CropImageLoadTask(CropPictureActivity.this)
                        .executeCompat(new String[]{getIntent().getStringExtra("pic_url")});
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_opt_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.edit_opt_rotate:
                if (loaded) {
                    cropView.rotateCounterClockwise();
                }
                break;
            case R.id.skin_edit_opt_submit:
                if (loaded) {
                    saveCrop();
                }
                break;
        }
    }

    private void saveCrop() {
        Bitmap result = cropView.getResultBitmap();
        if (result == null) {
            ToastUtil.showToast(getApplicationContext(), R.string.error_wipe_too_small);
            return;
        }
        String savePath = CacheDirs.getUploadImagePath(getApplicationContext());
        BitmapUtils.rotateAndSave(0, savePath, result, 90);
        Intent data = new Intent();
        data.putExtra("crop_completed_img_path", savePath);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imagePath != null) {
            FileUtils.deleteQuietly(new File(imagePath));
        }
        cropBitmap = null;
    }
}
