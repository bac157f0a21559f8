/*
 * Checks the home screen's buttons and its saved-card list. Each button is matched against the
 * screen it starts. The list must refresh from my_card.xml once the activity has been stopped and
 * shown again. A tapped row must hand its card to the card maker.
 */
package org.vv.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.vv.business.CardData;
import org.vv.vo.Card;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenTheScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // buttons and screens are parallel arrays: the button at index i must start the screen at
        // index i.
        int[] buttons = {R.id.btn_types, R.id.btn_card, R.id.btn_diary, R.id.btn_fan, R.id.btn_setting};
        Class<?>[] screens = {TypesActivity.class, MakeCardActivity.class, DiaryActivity.class, FanActivity.class, SettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            android.content.Intent intent = Screens.started(activity);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // A plain button press must not pass a card, so the card maker opens without one.
            assertFalse(intent.hasExtra("card"));
        }
    }

    @Test
    public void savedCardsAreListedWhenShownAgainAndOpenInTheCardMaker() {
        // The controller is kept so the same activity can later be driven through a stop and
        // restart.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());

        Card newest = new Card("newest", "file:///android_asset/imgs/p1.jpg", Color.WHITE, Color.BLACK, 30f);
        Card older = new Card("older", "file:///android_asset/imgs/p2.jpg", Color.WHITE, Color.BLACK, 30f);
        new CardData().save(new File(activity.getFilesDir(), "my_card.xml"), Arrays.asList(newest, older));
        // Cards saved behind the activity's back must show up after this lifecycle round.
        controller.pause().stop().restart().start().resume();

        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 holds the first card in the saved list, here newest.
        Screens.row(activity, 0).performClick();
        assertEquals(newest, Screens.started(activity).getSerializableExtra("card"));
    }
}
