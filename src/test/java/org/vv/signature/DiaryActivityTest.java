/*
 * Robolectric tests of the diary list with its editor. edit plays the editor for the intent the
 * list last started: it builds DiaryContentActivity from that intent, types text, presses back and
 * feeds the editor's result into the list. The tests compare the list's rows with the entries
 * DiaryData reads from diary.xml.
 */
package org.vv.signature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.vv.business.DiaryData;
import org.vv.vo.Diary;

@RunWith(RobolectricTestRunner.class)
public class DiaryActivityTest {

    /** Opens the editor that the diary list started, types the text and leaves by back. */
    private Intent edit(DiaryActivity diary, String text) {
        Intent started = Screens.started(diary);
        DiaryContentActivity editor = Robolectric.buildActivity(DiaryContentActivity.class, started).setup().get();
        ((EditText) editor.findViewById(R.id.et)).setText(text);
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Robolectric does not pass the finished editor's result back on its own, so it is
        // delivered to the list by hand.
        shadowOf(diary).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Returning the started intent lets a caller read the diary entry it carried.
        return started;
    }

    private List<Diary> stored(Activity activity) {
        return new DiaryData().read(new File(activity.getFilesDir(), "diary.xml"));
    }

    @Test
    public void addEditAndDelete() {
        DiaryActivity activity = Robolectric.setupActivity(DiaryActivity.class);
        activity.findViewById(R.id.fa_add).performClick();
        // The newline, angle brackets, ampersand and quotes check that the text survives the XML
        // round trip.
        edit(activity, "first day\n<a & b> \"quoted\"");
        activity.findViewById(R.id.fa_add).performClick();
        edit(activity, "second day");
        assertEquals(2, activity.adapter.getItemCount());
        // The newest entry is shown in row 0.
        assertEquals("second day", ((TextView) Screens.row(activity, 0).findViewById(R.id.tv_content)).getText().toString());

        Screens.row(activity, 1).performClick();
        // Row 1 holds the older entry; editing it must keep its id and its place as the second
        // stored record.
        Diary first = (Diary) edit(activity, "edited\n<a & b>").getSerializableExtra("diary");
        assertEquals("edited\n<a & b>", ((TextView) Screens.row(activity, 1).findViewById(R.id.tv_content)).getText().toString());
        List<Diary> stored = stored(activity);
        assertEquals(2, stored.size());
        assertEquals(first.getId(), stored.get(1).getId());
        assertEquals("edited\n<a & b>", stored.get(1).getContent());

        // A long click deletes the row's entry from both the list and the file.
        Screens.row(activity, 0).performLongClick();
        assertEquals(1, activity.adapter.getItemCount());
        stored = stored(activity);
        assertEquals(1, stored.size());
        assertEquals("edited\n<a & b>", stored.get(0).getContent());
    }

    @Test
    public void anEditSavedOnPauseStillReachesTheListAndAnUnchangedOneReturnsNothing() {
        DiaryActivity activity = Robolectric.setupActivity(DiaryActivity.class);
        activity.findViewById(R.id.fa_add).performClick();
        edit(activity, "kept");

        Screens.row(activity, 0).performClick();
        Intent started = Screens.started(activity);
        ActivityController<DiaryContentActivity> editor = Robolectric.buildActivity(DiaryContentActivity.class, started).setup();
        ((EditText) editor.get().findViewById(R.id.et)).setText("changed while away");
        // Pausing the editor on its own writes the text to diary.xml, before any result is sent.
        editor.pause();
        assertEquals("changed while away", stored(activity).get(0).getContent());

        editor.resume();
        // Leaving by the navigation arrow after the pause still returns the change to the list.
        Screens.tapNavigation(editor.get());
        shadowOf(activity).receiveResult(started, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
        assertEquals("changed while away", ((TextView) Screens.row(activity, 0).findViewById(R.id.tv_content)).getText().toString());

        Screens.row(activity, 0).performClick();
        DiaryContentActivity unchanged = Robolectric.buildActivity(DiaryContentActivity.class, Screens.started(activity)).setup().get();
        Screens.tapNavigation(unchanged);
        // Leaving without a change sets RESULT_CANCELED, so the list receives nothing to apply.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
    }
}
