/*
 * Lists the names from R.array.app_names. Tapping a row opens the market page for the package at
 * the same index in R.array.app_packages. The back arrow closes the screen with the right-move
 * animations.
 */
package org.vv.signature;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

/** Lists the apps of R.array.app_names; a tap opens the market page of the matching package. */
public class MyAppActivity extends AdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_app);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });

        // The two arrays are matched only by index, so app_packages must list one package per
        // name, in the same order; a shorter array makes the tap fail with an index error.
        String[] packages = getResources().getStringArray(R.array.app_packages);
        ListView lvApp = findViewById(R.id.lv_app);
        lvApp.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.app_names)));
        lvApp.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packages[position]));
            // Without a market app the tap does nothing.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        });
    }
}
