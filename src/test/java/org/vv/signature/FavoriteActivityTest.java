/*
 * Checks the favourites screen against a favorite.xml file written beforehand through
 * CacheService, so the list content comes from the file and not from the UI. A tap must finish
 * with the row's text as the result. A long press opens a dialog whose copy, share and remove
 * buttons act on that row, and remove must update both the adapter and the file.
 */
package org.vv.signature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.vv.business.CacheService;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    /**
     * Column key passed to CacheService.read; it matches the key each favourite row is written
     * under.
     */
    private static final String[] KEYS = {"activity_content"};

    /**
     * Writes one single-entry map per line under activity_content, in argument order, so position
     * 0 is the first argument. It must run before the activity is set up so the rows are there
     * when it loads.
     */
    private File favourites(String... lines) {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "favorite.xml");
        List<Map<String, String>> list = new ArrayList<>();
        for (String line : lines) {
            list.add(Collections.singletonMap("activity_content", line));
        }
        CacheService.write(list, file);
        return file;
    }

    @Test
    public void aTapReturnsTheText() {
        favourites("first", "second");
        FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);
        Screens.row(activity, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("second", shadowOf(activity).getResultIntent().getStringExtra("activity_content"));
    }

    @Test
    public void longPressCopiesSharesAndRemoves() {
        File file = favourites("first", "second");
        FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);

        Screens.row(activity, 1).performLongClick();
        // Each long press builds a new dialog, so the latest one is looked up every time.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_copy).performClick();
        assertEquals("second", Screens.clipboard());

        Screens.row(activity, 1).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_share).performClick();
        // The share button starts a chooser; the text travels in the send intent wrapped under
        // EXTRA_INTENT.
        Intent send = Screens.started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("second", send.getStringExtra(Intent.EXTRA_TEXT));

        // Removing row 0 must leave only "second", both on screen and in the rewritten file.
        Screens.row(activity, 0).performLongClick();
        Window window = ShadowAlertDialog.getLatestAlertDialog().getWindow();
        window.findViewById(R.id.btn_remove).performClick();
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(Collections.singletonList(Collections.singletonMap("activity_content", "second")),
                CacheService.read(file, KEYS));
    }
}
