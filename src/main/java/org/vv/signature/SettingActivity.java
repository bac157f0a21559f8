/*
 * Shows and edits the text size kept as font_size in the config preferences. Each plus or minus
 * tap steps one from the current Commons.FONT_SIZE, clamps the result, saves it and shows it.
 * showFontSize also updates Commons.FONT_SIZE, so the next tap starts from the value just shown.
 */
package org.vv.signature;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

import org.vv.data.Commons;

/**
 * The text size that ContentActivity reads (config/font_size), changed a step at a time within
 * Commons.FONT_SIZE_MIN and FONT_SIZE_MAX, and the way to the user agreement.
 */
public class SettingActivity extends AdActivity {
    TextView tvFontSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        });

        tvFontSize = findViewById(R.id.tv_font_size);
        // On opening, the stored size is shown and becomes the shared current size; when none has
        // been saved, Commons.FONT_SIZE is used.
        showFontSize(getSharedPreferences("config", MODE_PRIVATE).getFloat("font_size", Commons.FONT_SIZE));
        findViewById(R.id.btn_plus).setOnClickListener(v -> setFontSize(Commons.FONT_SIZE + 1));
        findViewById(R.id.btn_minus).setOnClickListener(v -> setFontSize(Commons.FONT_SIZE - 1));
        findViewById(R.id.btn_protocol).setOnClickListener(v -> startActivity(new Intent(this, UserProtocolActivity.class)));
    }

    private void setFontSize(float size) {
        // A step past a limit is pulled back to it, so tapping plus at FONT_SIZE_MAX saves
        // FONT_SIZE_MAX again.
        size = Math.max(Commons.FONT_SIZE_MIN, Math.min(Commons.FONT_SIZE_MAX, size));
        getSharedPreferences("config", MODE_PRIVATE).edit().putFloat("font_size", size).apply();
        showFontSize(size);
    }

    private void showFontSize(float size) {
        Commons.FONT_SIZE = size;
        // The cast truncates, so 18.5 would show as 18, while the label itself is drawn at the
        // chosen size.
        tvFontSize.setText(String.valueOf((int) size));
        tvFontSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
