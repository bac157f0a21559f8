/*
 * Works the card maker end to end. It sets a background from assets, the album or the camera, and
 * words from favourites or by typing. It then chooses a colour, steps the font size, and saves,
 * exports and shares the card. Each step goes through the same list dialogs a user sees, via
 * choose and type, and is checked on the card model, the drawn bitmap or my_card.xml. Pixel checks
 * use near, since drawing and decoding shift colours slightly.
 */
package org.vv.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.vv.business.CardData;
import org.vv.business.PhotoUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeCardActivityTest {

    /**
     * FileProvider caches its roots statically while each test gets a new data directory, so the
     * cache is cleared before every test.
     */
    @Before
    public void freshFileProvider() throws Exception {
        Screens.freshFileProvider();
    }

    /**
     * Opens the list dialog behind button and clicks the entry at index item. It then runs the
     * main looper so anything the click posted has happened before the caller checks.
     */
    private static void choose(int button, MakeCardActivity activity, int item) {
        activity.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        Screens.idle();
    }

    /**
     * Item 1 of the words dialog opens an edit dialog; its text is set and confirmed with the
     * positive button.
     */
    private static void type(MakeCardActivity activity, String words) {
        choose(R.id.btn_words, activity, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText(words);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    private static Bitmap card(MakeCardActivity activity) {
        return QCodeCreateActivityTest.shown(activity.findViewById(R.id.iv));
    }

    private static boolean near(int expected, int actual) {
        // Compares red, green and blue separately and ignores alpha. For example, 0xFFD81E06 and
        // 0xFFCF1A0A differ by 9, 4 and 4, so they count as near, while a gap of 12 in any one
        // channel does not.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    private static int cardsSaved(Activity activity) {
        // Counts the cards stored in my_card.xml in the files directory.
        return new CardData().read(new File(activity.getFilesDir(), "my_card.xml")).size();
    }

    @Test
    public void makesSavesExportsAndSharesACard() throws Exception {
        MakeCardActivity activity = Robolectric.setupActivity(MakeCardActivity.class);
        // Saving the fresh card, with no picture and no words, must store nothing.
        choose(R.id.btn_share, activity, 0);
        assertEquals(0, cardsSaved(activity));

        choose(R.id.btn_image, activity, 0);
        Intent pick = Screens.started(activity);
        // Runs the picker screen the card maker started, taps its row at position 3 and feeds the
        // picker's result back as if it had returned.
        ImageSelActivity images = Robolectric.buildActivity(ImageSelActivity.class, pick).setup().get();
        Screens.row(images, 3).performClick();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(images).getResultIntent());
        assertEquals("file:///android_asset/imgs/p3.jpg", activity.card.getImgUri());
        try (InputStream in = activity.getAssets().open("imgs/p3.jpg")) {
            // A pixel from the asset itself must roughly match the middle of the drawn card,
            // showing that the picture really was drawn.
            assertTrue(near(BitmapFactory.decodeStream(in).getPixel(80, 80), card(activity).getPixel(400, 400)));
        }

        // Item 0 of the words dialog starts the favourites screen; its result extra becomes the
        // card text.
        choose(R.id.btn_words, activity, 0);
        Intent favourites = Screens.started(activity);
        assertEquals(FavoriteActivity.class.getName(), favourites.getComponent().getClassName());
        shadowOf(activity).receiveResult(favourites, Activity.RESULT_OK, new Intent().putExtra("activity_content", "liked"));
        assertEquals("liked", activity.card.getContent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();
        // Snapshot of the card taken before the text changes.
        Bitmap before = card(activity).copy(Bitmap.Config.RGB_565, false);
        type(activity, "typed words");
        assertEquals("typed words", activity.card.getContent());
        assertFalse(before.sameAs(card(activity)));

        choose(R.id.btn_theme, activity, 0);
        ColorDialog colors = (ColorDialog) activity.getSupportFragmentManager().findFragmentByTag("colorDialog");
        long now = SystemClock.uptimeMillis();
        // A touch at (5, 5) on the colour view selects the colour asserted below as #d81e06 once
        // OK is pressed.
        colors.colorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        colors.btnOK.performClick();
        assertEquals(Color.parseColor("#d81e06"), activity.card.getFontColor());
        Bitmap drawn = card(activity);
        boolean redText = false;
        // Scans x from 0 to 799 and y from 800 to 999, the lower strip of the 800 by 1000 card,
        // and stops at the first pixel near the chosen red.
        for (int x = 0; x < 800 && !redText; x++) {
            for (int y = 800; y < 1000 && !redText; y++) {
                redText = near(0xFFD81E06, drawn.getPixel(x, y));
            }
        }
        assertTrue(redText);

        // Fifty steps each way are more than the range needs, so the size must stop at 60 going up
        // and at 18 going down.
        for (int i = 0; i < 50; i++) {
            activity.findViewById(R.id.iv_font_big).performClick();
        }
        assertEquals(60f, activity.card.getFontSize(), 0f);
        for (int i = 0; i < 50; i++) {
            activity.findViewById(R.id.iv_font_small).performClick();
        }
        assertEquals(18f, activity.card.getFontSize(), 0f);

        // Saving the same unchanged card twice must leave a single stored entry.
        choose(R.id.btn_share, activity, 0);
        choose(R.id.btn_share, activity, 0);
        assertEquals(1, cardsSaved(activity));

        // Item 1 exports through a document-create request. The test answers with a file in the
        // cache directory and reads it back as an 800 by 1000 PNG.
        choose(R.id.btn_share, activity, 1);
        Intent export = Screens.started(activity);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, export.getAction());
        File png = new File(activity.getCacheDir(), "export.png");
        shadowOf(activity).receiveResult(export, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Bitmap exported = BitmapFactory.decodeFile(png.getPath());
        assertEquals(800, exported.getWidth());
        assertEquals(1000, exported.getHeight());

        // Item 2 shares through a chooser. The wrapped send intent must carry a content Uri from
        // the app's FileProvider authority, and the picture behind it must be readable.
        choose(R.id.btn_share, activity, 2);
        Intent send = Screens.started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Constants2.FILE_CONTENT_FILEPROVIDER, shared.getAuthority());
        assertNotNull(PhotoUtils.getBitmapFromUri(shared, activity));
    }

    @Test
    public void albumAndCameraPicturesAreCroppedThenDrawn() throws Exception {
        MakeCardActivity activity = Robolectric.setupActivity(MakeCardActivity.class);
        // Item 1 picks from the album. Once the album answers, tmp.jpg in the cache must be
        // non-empty and the crop screen must be started with UCrop.REQUEST_CROP.
        choose(R.id.btn_image, activity, 1);
        Intent album = Screens.started(activity);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri picked = QCodeCreateActivityTest.picture(activity, "picked.png", Color.GREEN);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertTrue(new File(activity.getCacheDir(), "tmp.jpg").length() > 0);

        choose(R.id.btn_image, activity, 2);
        Intent camera = Screens.started(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result with no data intent must still lead on to cropping.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);

        // Writes a blue picture at crop_photo.jpg before the crop result arrives; the assertion
        // below shows this is the file the activity takes as the crop output.
        File cropped = new File(QCodeCreateActivityTest.picture(activity, "crop_photo.jpg", Color.BLUE).getPath());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Uri.fromFile(cropped).toString(), activity.card.getImgUri());
        assertTrue(near(Color.BLUE, card(activity).getPixel(400, 400)));

        type(activity, "photo");
        choose(R.id.btn_share, activity, 0);
        // Overwrites crop_photo.jpg with red after saving. The card rebuilt from the saved record
        // must still draw blue, so the saved card must not depend on that file's later content.
        QCodeCreateActivityTest.picture(activity, "crop_photo.jpg", Color.RED);
        Intent saved = new Intent().putExtra("card", new CardData().read(new File(activity.getFilesDir(), "my_card.xml")).get(0));
        assertTrue(near(Color.BLUE, card(Robolectric.buildActivity(MakeCardActivity.class, saved).setup().get()).getPixel(400, 400)));
    }

    @Test
    public void untouchedColourIsKeptAndOnlyWholeNewCardsAreSaved() {
        MakeCardActivity activity = Robolectric.setupActivity(MakeCardActivity.class);
        // Pressing OK without touching the colour view must keep the existing text colour.
        int text = activity.card.getFontColor();
        choose(R.id.btn_theme, activity, 0);
        ((ColorDialog) activity.getSupportFragmentManager().findFragmentByTag("colorDialog")).btnOK.performClick();
        assertEquals(text, activity.card.getFontColor());

        // A card with a picture but empty words must not be saved.
        activity.card.setImgUri("file:///android_asset/imgs/p5.jpg");
        type(activity, "");
        choose(R.id.btn_share, activity, 0);
        assertEquals(0, cardsSaved(activity));

        type(activity, "words");
        choose(R.id.btn_share, activity, 0);
        ImageView shown = activity.findViewById(R.id.iv);
        // Clears the invalidation flag so the check below sees only the redraw caused by the font
        // size change.
        shadowOf(shown).clearWasInvalidated();
        activity.findViewById(R.id.iv_font_big).performClick();
        assertTrue(shadowOf(shown).wasInvalidated());
        choose(R.id.btn_share, activity, 0);
        // The font size change makes the second save a different card, so two entries are stored.
        assertEquals(2, cardsSaved(activity));
    }
}
