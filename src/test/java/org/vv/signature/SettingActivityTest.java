/*
 * Checks the settings screen's text size steps and its agreement screen. The size is read back
 * both from the config shared preferences and from the static Commons.FONT_SIZE. The content
 * screen opened afterwards must then draw its text at that size, since the two screens share that
 * state.
 */
package org.vv.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.vv.data.Commons;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Returns -1 when font_size has never been stored, so a missing write cannot pass as a real
     * size.
     */
    private float stored(SettingActivity activity) {
        return activity.getSharedPreferences("config", 0).getFloat("font_size", -1);
    }

    @Test
    public void textSizeStepsWithinTheBoundsAndContentShowsIt() throws Exception {
        // Set before the activity starts so the screen shows a known starting value.
        Commons.FONT_SIZE = 24;
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("24", ((TextView) activity.findViewById(R.id.tv_font_size)).getText().toString());
        activity.findViewById(R.id.btn_plus).performClick();
        assertEquals(25f, stored(activity), 0f);
        // Twenty more presses overshoot the upper bound, so the stored value must stop at
        // FONT_SIZE_MAX; thirty presses down likewise stop at FONT_SIZE_MIN.
        for (int i = 0; i < 20; i++) {
            activity.findViewById(R.id.btn_plus).performClick();
        }
        assertEquals(Commons.FONT_SIZE_MAX, stored(activity), 0f);
        for (int i = 0; i < 30; i++) {
            activity.findViewById(R.id.btn_minus).performClick();
        }
        assertEquals(Commons.FONT_SIZE_MIN, stored(activity), 0f);
        assertEquals(Commons.FONT_SIZE_MIN, Commons.FONT_SIZE, 0f);
        activity.findViewById(R.id.btn_plus).performClick();

        TextView content = ContentActivityTest.open("friend");
        float density = content.getResources().getDisplayMetrics().scaledDensity;
        // TextView reports its size in pixels, that is the stored size in sp times scaledDensity;
        // for example, 19 sp at a scaledDensity of 2 gives 38 px.
        assertEquals((Commons.FONT_SIZE_MIN + 1) * density, content.getTextSize(), 0.01f);
    }

    @Test
    public void agreementScreenSwitchesBetweenItsTwoTexts() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.findViewById(R.id.btn_protocol).performClick();
        Intent intent = Screens.started(activity);
        UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class, intent).setup().get();
        TextView text = protocol.findViewById(R.id.tv_about);
        Button button = protocol.findViewById(R.id.button);
        assertTrue(text.getText().toString().startsWith("用户协议"));
        // Each press switches between the agreement text and the privacy statement, so two presses
        // return to the start.
        button.performClick();
        assertTrue(text.getText().toString().startsWith("用户隐私声明"));
        button.performClick();
        assertTrue(text.getText().toString().startsWith("用户协议"));
    }
}
