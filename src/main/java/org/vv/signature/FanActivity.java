/*
 * Each button reads the fields at click time, and an empty input or result makes its button do
 * nothing. The toolbar's navigation icon opens SettingActivity rather than closing this screen, so
 * this screen stays under it.
 */
package org.vv.signature;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

import org.vv.business.ChineseCode;

/**
 * Converts the input with ChineseCode.toSimple or toTraditional and can copy the result to the
 * clipboard.
 */
public class FanActivity extends AdActivity {
    EditText etInput, etResult;
    Button btnJian, btnFan, btnCopy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        // The menu icon opens settings without calling finish, unlike the back icon on the other
        // screens.
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            Intent intent = new Intent(FanActivity.this, SettingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });


        etInput = findViewById(R.id.et_input);
        etResult = findViewById(R.id.et_result);
        btnJian = findViewById(R.id.btn_jian);
        btnFan = findViewById(R.id.btn_fan);
        btnCopy = findViewById(R.id.btn_copy);

        btnJian.setOnClickListener(v -> {
            // An empty input returns early, so the previous result stays in etResult.
            if(TextUtils.isEmpty(etInput.getText().toString())) return;
            etResult.setText(ChineseCode.toSimple(etInput.getText().toString()));
        });
        btnFan.setOnClickListener(v -> {
            if(TextUtils.isEmpty(etInput.getText().toString())) return;
            etResult.setText(ChineseCode.toTraditional(etInput.getText().toString()));
        });
        btnCopy.setOnClickListener(v -> {
            if(TextUtils.isEmpty(etResult.getText().toString())) return;
            // If getSystemService gives null, the copy does nothing and shows no message.
            ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            if(clipboard != null) {
                // "result" is only the clip's label; the copied text is the second argument.
                ClipData clip = ClipData.newPlainText("result", etResult.getText().toString());
                clipboard.setPrimaryClip(clip);
            }
        });
    }
}
