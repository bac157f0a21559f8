/*
 * Drives the conversion screen through its buttons and checks the result field and the clipboard
 * after each step. Converting one way and then back must round-trip the text exactly, and the
 * toolbar navigation button must start the settings screen.
 */
package org.vv.signature;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FanActivityTest {

    @Test
    public void convertsBothWaysAndCopies() {
        FanActivity activity = Robolectric.setupActivity(FanActivity.class);
        EditText input = activity.findViewById(R.id.et_input);
        EditText result = activity.findViewById(R.id.et_result);

        // Copying before any conversion must leave the clipboard without a primary clip, which
        // Screens.clipboard reports as null.
        activity.findViewById(R.id.btn_copy).performClick();
        assertEquals(null, Screens.clipboard());

        input.setText("简体中文，头发，发展");
        activity.findViewById(R.id.btn_fan).performClick();
        // The same 发 maps by context: 头发 becomes 頭髮 while 发展 becomes 發展.
        assertEquals("簡體中文，頭髮，發展", result.getText().toString());
        activity.findViewById(R.id.btn_copy).performClick();
        assertEquals("簡體中文，頭髮，發展", Screens.clipboard());

        // Feeds the converted text back in, so btn_jian must restore the original input exactly.
        input.setText(result.getText());
        activity.findViewById(R.id.btn_jian).performClick();
        assertEquals("简体中文，头发，发展", result.getText().toString());

        // An empty input must leave the previous result in place for both buttons.
        input.setText("");
        activity.findViewById(R.id.btn_fan).performClick();
        activity.findViewById(R.id.btn_jian).performClick();
        assertEquals("简体中文，头发，发展", result.getText().toString());

        Screens.tapNavigation(activity);
        assertEquals(SettingActivity.class.getName(), Screens.startedClass(activity));
    }
}
