/*
 * Robolectric tests for the welcome screen's consent flow. Each test launches the activity, finds
 * the dialog fragment tagged "protocol" and clicks one of its buttons. It then drains the main
 * looper and checks the "agreeProtocol" flag in the "config" preferences and which activity, if
 * any, was started.
 */
package org.vv.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private WelcomeActivity launch() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Runs main-looper tasks posted within the first 500 ms, so the consent fragment exists
        // before the test looks it up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller.get();
    }

    private AlertDialog consent(WelcomeActivity activity) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("protocol");
        // Gives null when no fragment has the tag; the agree test's second launch relies on this
        // to show the dialog is skipped.
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    @Test
    public void agreeIsStoredAndLeadsToHomeAfterTheNoAdDelay() {
        WelcomeActivity activity = launch();
        AlertDialog dialog = consent(activity);
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs only tasks already due, so a delayed start of the next screen stays pending
        // and the null check below holds.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("agreeProtocol", false));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Advancing a further 2000 ms lets the delayed start run; the test expects MainActivity to
        // start and the welcome activity to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A later launch skips the dialog.
        assertNull(consent(launch()));
    }

    @Test
    public void refuseClosesTheAppAndStoresNothing() {
        WelcomeActivity activity = launch();
        consent(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("agreeProtocol", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
