/*
 * Checks the app list: its one entry opens a market page with ACTION_VIEW. When no installed
 * activity can take that intent, the tap must start nothing and the test must go on without an
 * exception.
 */
package org.vv.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAppActivityTest {

    @Test
    public void aTapOpensTheMarketPageAndNoMarketIsIgnored() {
        MyAppActivity activity = Robolectric.setupActivity(MyAppActivity.class);
        ListView apps = activity.findViewById(R.id.lv_app);
        assertEquals(1, apps.getCount());

        apps.performItemClick(null, 0, 0);
        Intent intent = Screens.started(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=org.vv.QQSignature", intent.getDataString());

        // Makes Robolectric resolve started intents and throw ActivityNotFoundException when none
        // matches, as on a device with no market app.
        shadowOf(activity.getApplication()).checkActivities(true);
        apps.performItemClick(null, 0, 0);
        assertNull(Screens.started(activity));
    }
}
