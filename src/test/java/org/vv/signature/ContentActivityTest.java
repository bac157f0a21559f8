/*
 * Robolectric tests of the category screen. open starts ContentActivity for a category id and
 * waits until a line appears. The first test checks that the line comes from the category's data
 * file, then follows copy, favourite, make-card and next. The second checks that the Taiwan locale
 * turns lines into traditional characters.
 */
package org.vv.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.vv.business.CacheService;
import org.vv.business.ChineseCode;
import org.vv.vo.Card;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

    /**
     * Reads the category's data file from the classpath, one element per line, as the set of lines
     * the screen may show.
     */
    static List<String> lines(String id) {
        return new BufferedReader(new InputStreamReader(ContentActivityTest.class.getClassLoader()
                .getResourceAsStream("org/vv/data/" + id + ".dat"), StandardCharsets.UTF_8)).lines().collect(Collectors.toList());
    }

    /** Opens a category and waits for its line, loaded in the background. */
    static TextView open(String id) throws InterruptedException {
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        TextView content = activity.findViewById(R.id.tv_content);
        // Polls at most 500 times, 10 ms apart, which is about five seconds. Screens.idle runs
        // pending main-thread work between sleeps so the background result can arrive.
        for (int i = 0; i < 500 && content.getText().length() == 0; i++) {
            Thread.sleep(10);
            Screens.idle();
        }
        return content;
    }

    @Test
    public void showsALineThatCanBeCopiedFavouredAndMadeIntoACard() throws Exception {
        TextView content = open("love");
        ContentActivity activity = (ContentActivity) content.getContext();
        String line = content.getText().toString();
        assertTrue(lines("love").contains(line));

        activity.findViewById(R.id.btn_copy).performClick();
        assertEquals(line, Screens.clipboard());

        activity.findViewById(R.id.btn_favorite).performClick();
        // Two taps store two records, so each favourite tap appends; the second record, at index
        // 1, must hold the line.
        activity.findViewById(R.id.btn_favorite).performClick();
        List<Map<String, String>> favourites = CacheService.read(new File(activity.getFilesDir(), "favorite.xml"),
                new String[] {"activity_content"});
        assertEquals(2, favourites.size());
        assertEquals(line, favourites.get(1).get("activity_content"));

        activity.findViewById(R.id.btn_make).performClick();
        // The card handed to the card maker carries the line and no picture yet.
        Card card = (Card) Screens.started(activity).getSerializableExtra("card");
        assertEquals(line, card.getContent());
        assertNull(card.getImgUri());

        activity.findViewById(R.id.btn_next).performClick();
        // The next line may repeat the first one; the check only requires it to come from the same
        // file.
        assertTrue(lines("love").contains(content.getText().toString()));
    }

    @Test
    public void inTaiwanLinesAreTraditional() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is restored in finally, so later tests see the original country.
        Locale.setDefault(Locale.TAIWAN);
        try {
            String line = open("mood").getText().toString();
            assertTrue(lines("mood").stream().map(ChineseCode::toTraditional).anyMatch(line::equals));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
