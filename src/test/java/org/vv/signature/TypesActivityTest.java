/*
 * Checks the category screen. Grid positions start the favourites, QR code and content screens,
 * and the toolbar buttons start settings and the app list. A network bar shows only when offline,
 * and back opens an exit dialog. Each check reads the next started intent, so every action is
 * followed by its own assertion before the next one.
 */
package org.vv.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TypesActivityTest {

    @Test
    public void gridOpensFavouritesQrCodeAndCategories() {
        TypesActivity activity = Robolectric.setupActivity(TypesActivity.class);
        GridView grid = activity.findViewById(R.id.gv_catelog);
        // Robolectric reports an active network by default, so the bar starts hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_network).getVisibility());

        grid.performItemClick(null, 0, 0);
        // Runs the main looper in case the grid click posts the start instead of doing it at once.
        Screens.idle();
        assertEquals(FavoriteActivity.class.getName(), Screens.startedClass(activity));
        grid.performItemClick(null, 1, 1);
        Screens.idle();
        assertEquals(QCodeCreateActivity.class.getName(), Screens.startedClass(activity));
        // Position 3 must open the content screen with the category id mood.
        grid.performItemClick(null, 3, 3);
        Screens.idle();
        android.content.Intent intent = Screens.started(activity);
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mood", intent.getStringExtra("id"));

        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(), Screens.startedClass(activity));
        activity.findViewById(R.id.btn_more).performClick();
        assertEquals(MyAppActivity.class.getName(), Screens.startedClass(activity));
    }

    @Test
    public void offlineShowsTheNetworkBar() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network before the activity is created, so its startup check sees the
        // device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        TypesActivity activity = Robolectric.setupActivity(TypesActivity.class);
        View bar = activity.findViewById(R.id.ll_network);
        assertEquals(View.VISIBLE, bar.getVisibility());

        activity.findViewById(R.id.btn_network).performClick();
        // The network button must open the wireless settings.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, Screens.started(activity).getAction());
        activity.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void backAsksBeforeExitAndSupportOpensTheMarket() {
        TypesActivity activity = Robolectric.setupActivity(TypesActivity.class);
        // Calls onKeyDown directly, as a back key press would reach the activity, so the exit
        // dialog appears.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button must open the market page instead of leaving.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.idle();
        assertEquals("market://details?id=org.vv.QQSignature", Screens.started(activity).getDataString());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The positive button confirms the exit and must finish the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(activity.isFinishing());
    }
}
