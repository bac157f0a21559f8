/*
 * Lets the user build a card: an 800x1000 bitmap with a picture in the top square and wrapped text
 * in the strip below it, which can then be saved to an in-app list, exported as a PNG or shared.
 * onCreate takes a Card from the intent or builds a default one, then calls genImageInit before
 * any drawing, because that method creates the bitmap, canvas and paints that the drawing methods
 * reuse. Dialogs for picture, words, colours and sharing either change the Card and redraw at
 * once, or start another activity whose result onActivityResult applies. genImageByCard repaints
 * the whole bitmap and then the text through genImageByContent, while font and colour changes
 * repaint only the text strip. The ImageView shows the same bitmap object throughout.
 */
package org.vv.signature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;

import org.vv.business.CardData;
import org.vv.business.PaintUtils;
import org.vv.business.PhotoUtils;
import org.vv.vo.Card;

/**
 * Holds one Card being edited and one bitmap rendered from it; each edit handler here changes the
 * Card first and then redraws from it.
 */
public class MakeCardActivity extends AdActivity {

    private static final String TAG = MakeCardActivity.class.getSimpleName();

    /**
     * Each code selects a branch of onActivityResult, which also handles UCrop.REQUEST_CROP, so
     * each value must differ from that constant within the same switch.
     */
    private static final int REQUEST_CODE_SEL_IMGS = 20;
    private static final int REQUEST_CODE_SEL_FROM_FAVORITE = 30;
    private static final int REQUEST_CODE_FOR_CREATE_FILE = 40;
    private static final int REQUEST_CODE_CAMERA = 256;
    private static final int REQUEST_CODE_ALBUM = 258;
    /**
     * Card geometry: the bitmap is 800x1000, the picture fills the top 800x800 square and the text
     * fills the 200px strip below it. Field initialisers run in order, so bitmapWidth copies width
     * and textRectHeight is 1000 - 800 = 200.
     */
    int width = 800;
    int bitmapWidth = width;
    int bitmapHeight = 800;
    int height = 1000;
    int textRectHeight = height - bitmapHeight;
    /**
     * The single image that canvas draws into, iv displays, and export and share write out; only
     * genImageInit creates a new one.
     */
    private Bitmap bitmap;
    ImageView iv, ivFontBig, ivFontSmall;
    Button btnTheme, btnShare, btnImage, btnWords;
    Card card;
    private CardData cardData;
    private Canvas canvas;
    TextPaint textPaint;
    Paint whitePaint, emptyFramePaint;
    /**
     * Fixed cache file that the camera writes into; cameraImageUri points the camera app at it.
     */
    File cameraImageFile;
    private Uri cameraImageUri;
    File cropImageFile;
    private Uri cropImageUri;
    /**
     * Selects which Card colour the listener in showThemeColorDialog updates; any value other than
     * COLOR_BG sets the font colour.
     */
    private static final int COLOR_BG = 0;
    private static final int COLOR_TEXT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_card);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });
        cardData = new CardData();
        iv = findViewById(R.id.iv);
        btnTheme = findViewById(R.id.btn_theme);
        btnShare = findViewById(R.id.btn_share);

        btnImage = findViewById(R.id.btn_image);
        btnWords = findViewById(R.id.btn_words);
        ivFontBig = findViewById(R.id.iv_font_big);
        ivFontSmall = findViewById(R.id.iv_font_small);

        // Grows the font by one pixel, capped at 60: at 60 the step gives 61, which is cut back to
        // 60. The log shows the size before the cap.
        ivFontBig.setOnClickListener(view -> {
            card.setFontSize(card.getFontSize() + 1);
            Log.d(TAG, "" + card.getFontSize());
            if (card.getFontSize() > 60) {
                card.setFontSize(60);
            }
            genImageByContent(card);
        });

        // Shrinks the font by one pixel with a floor of 18. The floor is applied after the step,
        // so a size already below 18 is raised to 18 rather than lowered.
        ivFontSmall.setOnClickListener(view -> {
            card.setFontSize(card.getFontSize() - 1);
            Log.d(TAG, "" + card.getFontSize());
            if (card.getFontSize() < 18) {
                card.setFontSize(18);
            }
            genImageByContent(card);
        });

        iv.setOnClickListener(view -> {
            showImageDialog();
        });

        btnImage.setOnClickListener(view -> showImageDialog());
        btnWords.setOnClickListener(view -> showWordsDialog());
        btnTheme.setOnClickListener(view -> showThemeDialog());
        btnShare.setOnClickListener(view -> showShareDialog());

        // Sets the fixed cache paths for the camera and crop flows before either can start.
        initTmpImageFile();

        // card must be assigned before genImageInit, which reads its font colour and size for
        // textPaint. genImageInit must run before genImageByCardFromAssets, which draws on the
        // canvas it creates.
        if (getIntent().hasExtra("card")) {
            card = (Card) getIntent().getSerializableExtra("card");
            genImageInit();
            genImageByCardFromAssets(card);
        } else {
            // Default card: prompt text, no picture (a null URI draws the empty frame), white
            // background, and a font size taken from a dimension resource in pixels.
            card = new Card("点击'签名'按钮添加内容", null, Color.WHITE, ContextCompat.getColor(this, R.color.primary_text), getResources().getDimensionPixelSize(R.dimen.sp14));
            genImageInit();
            genImageByCardFromAssets(card);
        }
    }

    private void showShareDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.sel_share)
                .setItems(R.array.select_share, (dialogInterface, which) -> {
                    // Positions map to entries of R.array.select_share: 0 stores the card in the
                    // in-app list, 1 asks the system for a target document, and 2 hands the
                    // current bitmap to ShareUtils.
                    switch (which) {
                        case 0://save
                            save();
                            break;
                        case 1://export
                            // ACTION_CREATE_DOCUMENT only picks a destination; the PNG is written
                            // later, when the chosen URI returns under
                            // REQUEST_CODE_FOR_CREATE_FILE.
                            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_TITLE, "export.png");
                            startActivityForResult(intent, REQUEST_CODE_FOR_CREATE_FILE);
                            break;
                        case 2:
                            ShareUtils shareUtils = new ShareUtils();
                            Uri uri = shareUtils.saveImage(this, bitmap);
                            shareUtils.share(this, uri);
                            break;
                    }
                    dialogInterface.dismiss();
                }).create().show();
    }

    private void save() {
        // Nothing is stored while the card has no picture or no text, and no message is shown in
        // that case.
        if (TextUtils.isEmpty(card.getImgUri()) || TextUtils.isEmpty(card.getContent())) {
            return;
        }
        // A cropped photo sits in a cache file that the next crop overwrites, so the card keeps a
        // copy of its own.
        Uri kept = Uri.fromFile(new File(getFilesDir(), System.currentTimeMillis() + ".jpg"));
        // The copy is made only when the card still points at the current crop cache file; an
        // asset URI or an already kept file is stored as it is. If the copy fails, the card keeps
        // the cache URI.
        if (cropImageUri != null && card.getImgUri().equals(cropImageUri.toString()) && copyFile(cropImageUri, kept)) {
            card.setImgUri(kept.toString());
        }
        File file = new File(getFilesDir(), "my_card.xml");
        // The list is read afresh each time, and the card is inserted at the front, so the newest
        // card comes first. contains relies on Card's equals; when it matches, nothing is written
        // and no Snackbar appears.
        List<Card> cards = cardData.read(file);
        if (!cards.contains(card)) {
            cards.add(0, card);
            cardData.save(file, cards);
            Snackbar.make(btnImage, "保存成功，首页刷新后可查看", 1500).show();
        }
    }

    private void showThemeDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_theme_title)
                .setItems(R.array.select_theme, (dialogInterface, which) -> {
                    // 0 edits the text colour and 1 the background; the current colour seeds the
                    // picker.
                    switch (which) {
                        case 0:
                            showThemeColorDialog(card.getFontColor(), COLOR_TEXT);
                            break;
                        case 1:
                            showThemeColorDialog(card.getBgColor(), COLOR_BG);
                            break;
                    }
                    dialogInterface.dismiss();
                }).create().show();
    }

    private void showThemeColorDialog(int color, int colorType) {
        ColorDialog dialog = ColorDialog.newInstance(color);
        // The picked colour changes the Card, then only the text strip is redrawn. The area behind
        // the picture is repainted only when genImageByCard runs again.
        dialog.setListener(color1 -> {
            if (colorType == COLOR_BG) {
                card.setBgColor(color1);
            } else {
                card.setFontColor(color1);
            }
            genImageByContent(card);
        });
        dialog.show(getSupportFragmentManager(), "colorDialog");
    }

    private void showWordsDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_words_title)
                .setItems(R.array.select_words, (dialogInterface, which) -> {
                    // 0 opens FavoriteActivity, whose chosen text comes back under
                    // REQUEST_CODE_SEL_FROM_FAVORITE; 1 edits the current text directly.
                    switch (which) {
                        case 0:
                            Intent intent = new Intent(this, FavoriteActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SEL_FROM_FAVORITE);
                            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
                            break;
                        case 1:
                            showEditDialog(card.getContent());
                            break;
                    }
                    dialogInterface.dismiss();
                }).create().show();
    }

    private void showEditDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.edit_title);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_edit, null, false);
        EditText et = v.findViewById(R.id.et);
        // Pre-fills only non-empty text, so the user edits from the card's current wording.
        if (!TextUtils.isEmpty(content)) {
            et.setText(content);
        }
        builder.setView(v);
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
            // Confirming replaces the content and redraws only the text strip; cancelling leaves
            // the card unchanged.
            card.setContent(et.getText().toString());
            genImageByContent(card);
        });
        builder.setNegativeButton(R.string.dlg_cancel, (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        builder.create().show();
    }

    /**
     * Creates the files only once. The fixed cache names mean each new photo or crop overwrites
     * the previous one; save() copies a cropped photo that a card keeps.
     */
    private void initTmpImageFile() {
        if (cameraImageFile == null) {
            cameraImageFile = new File(getCacheDir(), "photo.jpg");
        }
        if (cropImageFile == null) {
            cropImageFile = new File(getCacheDir(), "crop_photo.jpg");
        }
    }

    private void takePhotoFromCamera() {
        initTmpImageFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(this, Constants2.FILE_CONTENT_FILEPROVIDER, cameraImageFile);
        } else {
            cameraImageUri = Uri.fromFile(cameraImageFile);
        }
        // Passes cameraImageUri and REQUEST_CODE_CAMERA to PhotoUtils; the camera branch of
        // onActivityResult then crops from that same URI.
        PhotoUtils.takePicture(this, cameraImageUri, REQUEST_CODE_CAMERA);
    }

    private void takePhotoFromAlbum() {
        initTmpImageFile();
        // The picked image's URI comes back under REQUEST_CODE_ALBUM. initTmpImageFile has already
        // set cropImageFile as the crop target.
        PhotoUtils.openPic(this, REQUEST_CODE_ALBUM);
    }

    private void showImageDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_image_title)
                .setItems(R.array.select_image, (dialogInterface, which) -> {
                    // 0 picks a bundled picture in ImageSelActivity, 1 the gallery and 2 the
                    // camera.
                    switch (which) {
                        case 0:
                            Intent intent = new Intent(this, ImageSelActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SEL_IMGS);
                            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
                            //sel from assets
                            break;
                        case 1:
                            takePhotoFromAlbum();
                            break;
                        case 2:
                            takePhotoFromCamera();
                            break;
                    }
                    dialogInterface.dismiss();
                }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the card keeps its previous picture or text.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SEL_IMGS:
                // The "result" extra is stored as the card's image URI and decoded through
                // genImageByCardFromAssets.
                String filePath = Objects.requireNonNull(data.getExtras()).getString("result");
                card.setImgUri(filePath);
                genImageByCardFromAssets(card);
                Log.i(TAG, filePath);
                break;
            case REQUEST_CODE_SEL_FROM_FAVORITE:
                String content = Objects.requireNonNull(data.getExtras()).getString("activity_content");
                // The favourite text is applied and drawn at once, and the edit dialog opens over
                // it already filled in. Cancelling that dialog keeps the favourite text.
                showEditDialog(content);
                card.setContent(content);
                genImageByContent(card);
                break;
            case REQUEST_CODE_CAMERA:
                // Crops the camera photo to a square no larger than 800x800, matching the picture
                // area; UCrop's result comes back as UCrop.REQUEST_CROP.
                cropImageUri = Uri.fromFile(cropImageFile);
                UCrop.of(cameraImageUri, cropImageUri)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(bitmapWidth, bitmapHeight)
                        .start(MakeCardActivity.this);
                break;
            case REQUEST_CODE_ALBUM:
                if (data == null) return;
                Uri originalUri = data.getData();
                // The gallery image is first copied into a local cache file, which becomes UCrop's
                // source. If the copy fails, the crop is skipped and the card is unchanged.
                Uri tmpUri = Uri.fromFile(new File(getCacheDir(), "tmp.jpg"));
                if (!copyFile(originalUri, tmpUri)) break;
                cropImageUri = Uri.fromFile(cropImageFile);
                UCrop.of(tmpUri, cropImageUri)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(bitmapWidth, bitmapHeight)
                        .start(MakeCardActivity.this);
                break;
            case UCrop.REQUEST_CROP:
                // Decodes the crop output; if decoding fails, the card keeps its old picture. On
                // success the card points at the cache crop file, which save() later copies.
                Bitmap cropped = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                if (cropped != null) {
                    card.setImgUri(cropImageUri.toString());
                    genImageByCard(cropped);
                }
                break;
            case REQUEST_CODE_FOR_CREATE_FILE:
                if (data == null) break;
                Uri uri = data.getData();
                // Writes the current bitmap as a PNG into the document the user chose; the quality
                // argument has no effect for PNG. try-with-resources closes the stream even on
                // failure, and an error only prints and shows a Snackbar.
                try (OutputStream outputStream = getContentResolver().openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                    Snackbar.make(btnImage, "导出失败", 1500).show();
                }
                break;
        }
    }

    private boolean copyFile(Uri from, Uri to) {
        try (InputStream is = getContentResolver().openInputStream(from);
             OutputStream os = getContentResolver().openOutputStream(to)) {
            byte[] buffer = new byte[8 * 1024];
            int len;
            if (is != null && os != null) {
                // Copies in 8 KB chunks until read returns no more bytes. If either stream could
                // not be opened, nothing is copied, the target is left as it was and false returned.
                while ((len = is.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void copyAssetsFile(String src, File targetFile) {
        // Copies an asset into a file until read returns -1. An IOException is only printed, which
        // can leave a partial or empty target file.
        try (BufferedInputStream inStream = new BufferedInputStream(getAssets().open(src));
             OutputStream outStream = new BufferedOutputStream(new FileOutputStream(targetFile))) {
            byte[] buf = new byte[8 * 1024];
            int len;
            while ((len = inStream.read(buf)) != -1) {
                outStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void genImageInit() {
        // RGB_565 has no alpha channel, so every pixel is opaque and the exported PNG has no
        // transparency.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        canvas = new Canvas(bitmap);
        textPaint = PaintUtils.createTextPaint(card.getFontColor(), Paint.Align.LEFT, card.getFontSize());
        whitePaint = PaintUtils.createFillPaint(Color.WHITE);
        int emptyFramePaintStroke = getResources().getDimensionPixelOffset(R.dimen.dp1);
        // Dark grey stroke one dp wide, used for the divider line when the card has no picture.
        emptyFramePaint = PaintUtils.createStrokePaint(0xFF444444, emptyFramePaintStroke);
    }

    private void genImageByCardFromAssets(Card card) {
        Bitmap bmp = null;
        // Three cases by URI: none draws the empty frame, a URI outside the android_asset prefix
        // is decoded as a file or content URI, and an asset URI is reloaded from assets.
        if (card.getImgUri() == null) {
            genImageByCard(null);
        } else if (!card.getImgUri().startsWith("file:///android_asset/")) {
            // A cropped photo is a file of its own, not one of the bundled pictures.
            genImageByCard(PhotoUtils.getBitmapFromUri(Uri.parse(card.getImgUri()), this));
        } else {
            String imgName = "imgs" + card.getImgUri().substring(card.getImgUri().lastIndexOf("/"));
            Log.d(TAG, imgName);
            try (InputStream open = getAssets().open(imgName)) {
                bmp = BitmapFactory.decodeStream(open);
            } catch (IOException e) {
                e.printStackTrace();
            }
            genImageByCard(bmp);
        }
    }

    private void genImageByContent(Card card) {
        textPaint.setColor(card.getFontColor());
        textPaint.setTextSize(card.getFontSize());
        // The text strip spans x 0..800 and y 800..1000. Filling it with the background first
        // erases the previous text before the new layout is drawn.
        Rect rect = new Rect(0, bitmapHeight, bitmapWidth, height);
        Paint bgPaint = PaintUtils.createFillPaint(card.getBgColor());
        canvas.drawRect(rect, bgPaint);
        int marginLeft = getResources().getDimensionPixelOffset(R.dimen.dp16);
        int marginRight = getResources().getDimensionPixelOffset(R.dimen.dp16);
        int marginTop = getResources().getDimensionPixelOffset(R.dimen.dp8);
        StaticLayout staticLayout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // StaticLayout wraps the text to the width left after both 16dp margins. From API 23
            // on it uses the Builder; before that it uses the older constructor with a line
            // spacing of 1 and no extra spacing.
            staticLayout = StaticLayout.Builder.obtain(card.getContent(), 0, card.getContent().length(), textPaint, width - marginLeft - marginRight).setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        } else {
            staticLayout = new StaticLayout(card.getContent(), textPaint, width - marginLeft - marginRight, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        }
        canvas.save();
        // Moves the origin to the strip's top left plus the margins, so the layout draws from its
        // own (0, 0). save and restore undo the move, and lines that run past the 1000px bottom
        // edge are cut off.
        canvas.translate(marginLeft, bitmapHeight + marginTop);
        staticLayout.draw(canvas);
        canvas.restore();
        // The ImageView shows this same bitmap, so it must redraw to show the change.
        iv.invalidate();
    }

    private void genImageByCard(Bitmap bmp) {
        // Clears the whole bitmap, picture area included, to the card's background colour before
        // drawing.
        canvas.drawColor(card.getBgColor());
        if (bmp == null) {
            //draw icon
            canvas.drawLine(0, bitmapHeight, bitmapWidth, bitmapHeight, emptyFramePaint);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_sel_img);
            // A 300px icon centred in the 800x800 picture area: 250 + 300 / 2 = 400.
            drawable.setBounds(250, 250, 550, 550);
            drawable.draw(canvas);
        } else {
            Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            if (bmp.getWidth() == bmp.getHeight()) {
                //all bitmap
                Rect dst = new Rect(0, 0, bitmapWidth, bitmapHeight);
                canvas.drawBitmap(bmp, src, dst, null);
            } else if (bmp.getWidth() > bmp.getHeight()) {
                // Wide image, e.g. 1600x800: scale = 2.0, imageWidth = 1600, transX = (1600 - 800)
                // / 2 = 400. Shifting left by 400 shows the middle 800px, and the rest falls
                // outside the 800px-wide bitmap.
                float scale = bmp.getWidth() * 1.0f / bmp.getHeight();
                int imageWidth = (int) (scale * bitmapWidth);
                Rect dst = new Rect(0, 0, imageWidth, bitmapHeight);
                int transX = (imageWidth - bitmapHeight) / 2;
                canvas.save();
                canvas.translate(-transX, 0);
                canvas.drawBitmap(bmp, src, dst, null);
                canvas.restore();
            } else {
                // Tall image, e.g. 800x1200: scale = 1.5, imageHeight = 1200, transY = 200. The
                // scaled image reaches y = 1000 and spills into the text strip.
                float scale = bmp.getHeight() * 1.0f / bmp.getWidth();
                int imageHeight = (int) (scale * bitmapHeight);
                Rect dst = new Rect(0, 0, bitmapWidth, imageHeight);
                int transY = (imageHeight - bitmapWidth) / 2;
                canvas.save();
                canvas.translate(0, -transY);
                canvas.drawBitmap(bmp, src, dst, null);
                canvas.restore();
                // Covers the part of the tall image that spilled below y = 800; genImageByContent
                // then paints that strip in the card's background colour.
                canvas.drawRect(new Rect(0, bitmapHeight, width, height), whitePaint);
            }
        }
        genImageByContent(card);
        // Hands the bitmap to the ImageView; later text-only redraws change this same object and
        // just invalidate the view.
        iv.setImageBitmap(bitmap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same slide-out animation as the toolbar arrow, and returning true
        // skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
