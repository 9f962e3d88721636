/*
 * Reads a QR code either live from the camera preview or from a gallery image. The viewfinder runs
 * the scanner, which is set up in onResume and stopped in onPause. The album link opens a picker
 * with request code 10, and the picked image path goes to ImageDecoder. Results of other requests
 * go back to the caller: RESULT_OK forwards the returned extras, and code 21 is returned as it is.
 * Both cases finish the screen.
 */
package com.tutk.kalay;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.utils.LogUtils;
import com.tutk.zxing.ImageDecoder;
import com.tutk.zxing.ViewfinderView;

// 扫描二维码
public class qr_codeActivity extends Activity {

    /**
     * Camera preview surface, handed to the viewfinder on each resume.
     */
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private TextView albumView;

    private static final String TAG = "qr_codeActivity";

    /**
     * Inflates the layout and wires the listeners; it must run before onResume uses surfaceView
     * and viewfinderView.
     */
    private void initViews() {
        setContentView(R.layout.qr_code_activity);
        this.albumView = (TextView) findViewById(R.id.tv_album);
        // setFlags replaces all paint flags, so only underline remains set.
        albumView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.albumView.setOnClickListener(
                new QrCodeClickListener(this)
        );
        this.surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        this.viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        this.viewfinderView.setOnCompletionScanListener(
                new QrResultListener(this)
        );
    }

    // 打开相册
    final void openAlbum() {
        // Before API 19 the picker uses GET_CONTENT with openable files; from 19 on it picks from
        // external images directly. Both use request code 10.
        if (Build.VERSION.SDK_INT < 19){
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 10);
        }else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 10);
        }
    }

    /** 扫描结果的相关处理 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path;
        if (requestCode == 10) {
            // A cancelled pick can return no data, and then nothing happens.
            if (data != null && data.getData() != null) {
                path = this.getImagePath(data.getData());
                if (path != null) {
                    ImageDecoder.decode(path, new QrDecodeCallback(this));
                } else {
                    Toast.makeText(this, getText(R.string.tips_no_qrcode).toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            // Results of other requests; codes other than RESULT_OK and 21 are ignored and the
            // screen stays open.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Bundle extras = data.getExtras();
                    Intent intent = new Intent();
                    intent.putExtras(extras);
                    this.setResult(Activity.RESULT_OK, intent);
                    this.finish();
                    break;
                case 21:
                    this.setResult(21, new Intent());
                    this.finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.getActionBar().hide();
        this.initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with initialize in onResume, so each resume sets the scanner up again with the
        // preview surface.
        this.viewfinderView.stopScanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.viewfinderView.initialize(this, this.surfaceView);
    }

    /**
     * Resolves a content uri to a file path through the DATA column. It returns null when the
     * query gives no cursor or the cursor is empty. It also returns null when the column is
     * missing, which getColumnIndexOrThrow reports as IllegalArgumentException.
     */
    private String getImagePath(Uri uri) {
        String path = null;
        try {
            Cursor cursor = this.managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor == null) {
                return path;
            }
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst()) {
                return path;
            }
            return cursor.getString(columnIndex);
        } catch (IllegalArgumentException e) {
            LogUtils.E(TAG, "IllegalArgumentException");
        }
        return path;
    }
}
