/*
 * Checks QR code creation by decoding the shown image with ZXing, so the test proves the code is
 * readable and not just present. It also holds static helpers the card maker test reuses: shown
 * reads an ImageView's bitmap and picture fakes a file a picker or camera returns. A logo picked
 * from the album must sit in the middle of the code without breaking decoding. The camera must be
 * given a FileProvider output Uri.
 */
package org.vv.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QCodeCreateActivityTest {

    /**
     * FileProvider keeps its roots in a static cache, and each test runs with a new data
     * directory.
     */
    @Before
    public void freshFileProvider() throws Exception {
        Screens.freshFileProvider();
    }

    /**
     * Returns null when the view has no drawable; a drawable that is not a BitmapDrawable would
     * fail the cast.
     */
    static Bitmap shown(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Copies the ARGB pixels row by row, with a stride equal to the width, into a luminance source
     * and binarizes it for the QR reader. It throws when no code is found.
     */
    static String decode(Bitmap code) throws Exception {
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** A picture file filled with one colour, as a picker or camera would hand it back. */
    static Uri picture(Activity activity, String name, int color) throws Exception {
        // 100 by 100 pixels is enough for one flat colour, and PNG keeps that colour exact.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void makesACodeOfTheTextWithTheChosenLogoInTheMiddle() throws Exception {
        QCodeCreateActivity activity = Robolectric.setupActivity(QCodeCreateActivity.class);
        ImageView code = activity.findViewById(R.id.iv_code);
        EditText text = activity.findViewById(R.id.et_content);

        // Pressing create with empty text must show no image.
        activity.findViewById(R.id.btn_create).performClick();
        assertNull(shown(code));

        // Mixed Chinese text and URL characters must survive encoding and decoding unchanged.
        text.setText("签名 https://example.org/?a=1");
        activity.findViewById(R.id.btn_create).performClick();
        assertEquals("签名 https://example.org/?a=1", decode(shown(code)));

        activity.findViewById(R.id.iv_logo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_album).performClick();
        Intent pick = Screens.started(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(activity, "red.png", Color.RED)));
        Bitmap withLogo = shown(code);
        // The centre pixel must be the logo's red, and the code must still decode, since QR error
        // correction covers the hidden middle.
        assertEquals(Color.RED, withLogo.getPixel(withLogo.getWidth() / 2, withLogo.getHeight() / 2));
        assertEquals("签名 https://example.org/?a=1", decode(withLogo));

        activity.findViewById(R.id.iv_logo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_camera).performClick();
        Intent camera = Screens.started(activity);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera must write to a content Uri from the app's FileProvider authority.
        assertEquals(Constants2.FILE_CONTENT_FILEPROVIDER, output.getAuthority());
    }
}
