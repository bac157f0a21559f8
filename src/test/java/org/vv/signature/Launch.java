/*
 * Renders the first launch the way a device would compose it. The activity's decor view and the
 * consent dialog's window are separate views. The decor view is therefore drawn first into a
 * bitmap of its own size. Then, if the fragment tagged protocol holds a dialog, that dialog is
 * drawn centred over a dimmed layer.
 */
package org.vv.signature;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches WelcomeActivity as the launcher would, lets its 500 ms pass and writes what
 * the screen shows, the consent dialog over the welcome screen, to target/screen.png.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // Advances the paused main looper by 500 ms so messages the welcome screen posted with
        // that delay run before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        DialogFragment consent = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("protocol");
        Dialog dialog = consent == null ? null : consent.getDialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // Alpha 0x99 is 153 of 255, about 60 percent black over the whole screen, dimming it
            // behind the dialog.
            canvas.drawARGB(0x99, 0, 0, 0);
            // Centres the dialog: with a 720 px wide screen and a 600 px wide dialog, the shift is
            // (720 - 600) / 2 = 60 px.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // A relative path, so the file lands under the working directory the test runs from.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }
}
