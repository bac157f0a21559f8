/*
 * Turns the typed text into a 600-pixel square QR bitmap. Tapping the logo opens a dialog to pick
 * an album photo or take a camera photo. onActivityResult decodes the returned picture, keeps it
 * as the logo and redraws the code at once. createCode rebuilds the whole bitmap from the text and
 * the current logo each time.
 */
package org.vv.signature;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import org.vv.business.PhotoUtils;

/**
 * Makes a QR code of the typed text. A logo chosen from the album or the camera is drawn at the
 * centre of the code; the highest error correction keeps the code readable under it.
 */
public class QCodeCreateActivity extends AdActivity {
    private static final int REQUEST_CODE_ALBUM = 10;
    private static final int REQUEST_CODE_CAMERA = 11;
    private static final int SIZE = 600;

    EditText etContent;
    ImageView ivCode, ivLogo;
    Bitmap logo;
    /**
     * The camera result carries no picture uri of its own here, so the uri handed to the camera is
     * kept to read the photo back.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qcode_create);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });

        etContent = findViewById(R.id.et_content);
        ivCode = findViewById(R.id.iv_code);
        ivLogo = findViewById(R.id.iv_logo);
        findViewById(R.id.btn_create).setOnClickListener(v -> createCode());
        ivLogo.setOnClickListener(v -> new LogoSelDialog(this, R.style.LogoSelDialog, new LogoSelDialog.IListener() {
            @Override
            public void albumClick() {
                PhotoUtils.openPic(QCodeCreateActivity.this, REQUEST_CODE_ALBUM);
            }

            @Override
            public void cameraClick() {
                // Each camera photo goes to the same logo.jpg in the cache dir, exposed through
                // the FileProvider authority so that the camera app may write it.
                cameraUri = FileProvider.getUriForFile(QCodeCreateActivity.this, Constants2.FILE_CONTENT_FILEPROVIDER,
                        new File(getCacheDir(), "logo.jpg"));
                PhotoUtils.takePicture(QCodeCreateActivity.this, cameraUri, REQUEST_CODE_CAMERA);
            }
        }).show());
    }

    /** Empty text makes no code. */
    private void createCode() {
        String text = etContent.getText().toString();
        if (TextUtils.isEmpty(text)) {
            // Clears any earlier code, so an emptied field shows nothing.
            ivCode.setImageBitmap(null);
            return;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H can restore about 30% of the symbol, which the modules covered by the logo
        // depend on.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Pixels are row-major, so the module at x=5, y=2 lands at index 2*600+5 =
                    // 1205.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap code = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            code.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
            if (logo != null) {
                // The logo takes a fifth of the code's width.
                int half = SIZE / 10;
                // With half = 60, the rect runs from 240 to 360 on both axes, a 120-pixel square
                // centred at 300. The null source rect stretches the whole logo into that square,
                // whatever its aspect ratio.
                new Canvas(code).drawBitmap(logo, null, new Rect(SIZE / 2 - half, SIZE / 2 - half, SIZE / 2 + half, SIZE / 2 + half), null);
            }
            ivCode.setImageBitmap(code);
        } catch (WriterException e) {
            // On an encoding failure, such as text beyond the code's capacity, the previous image
            // stays.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or photo keeps the current logo.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The camera writes to cameraUri, while an album pick returns its picture's uri in the
        // intent's data.
        Uri uri = requestCode == REQUEST_CODE_CAMERA ? cameraUri : data == null ? null : data.getData();
        Bitmap bitmap = uri == null ? null : PhotoUtils.getBitmapFromUri(uri, this);
        // A picture that cannot be decoded leaves the previous logo and code unchanged.
        if (bitmap != null) {
            logo = bitmap;
            ivLogo.setImageBitmap(logo);
            createCode();
        }
    }
}
