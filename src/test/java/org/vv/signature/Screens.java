package org.vv.signature;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** What the tests do as a user would: run the main looper, tap, and read what a screen started. */
final class Screens {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the screen started, or null. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String startedClass(Activity activity) {
        return started(activity).getComponent().getClassName();
    }

    static void tapNavigation(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    static View row(Activity activity, int position) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        idle();
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    /** FileProvider keeps the roots it found in a static cache, and every test has a new data dir. */
    static void freshFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
