/*
 * Edits a single diary entry, writes it into diary.xml and hands it back to DiaryActivity as the
 * result. Started with a "diary" extra, it edits that entry (edit = true). Without one, it creates
 * an entry whose id is the current time in milliseconds (edit = false). The TextWatcher sets
 * changed on any text change and save() clears it, so back, the toolbar and onPause save only
 * while changed is set. save() rereads the whole list from the file, updates or prepends the entry
 * and writes the list back.
 */
package org.vv.signature;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.vv.business.DiaryData;
import org.vv.vo.Diary;

public class DiaryContentActivity extends AdActivity {
    private static final String TAG = DiaryContentActivity.class.getSimpleName();

    EditText et;
    Diary diary;
    boolean changed = false;
    /**
     * Chooses in save() between updating the file entry with the same id and adding a new one. It
     * is also returned to DiaryActivity as the "edit" extra.
     */
    boolean edit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_content);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            // Only a changed entry is saved and returned. Otherwise the activity finishes with the
            // result an earlier onPause save set, or none, and DiaryActivity ignores it.
            if(changed) {
                save();

                Intent intent = new Intent();
                intent.putExtra("edit", edit);
                intent.putExtra("diary", diary);
                Log.d(TAG, diary.getContent());
                setResult(RESULT_OK, intent);
            }
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });

        et = findViewById(R.id.et);
        if(getIntent().hasExtra("diary")) {
            diary = (Diary)getIntent().getSerializableExtra("diary");
            et.setText(diary.getContent());
            edit = true;
        } else {
            diary = new Diary();
            // This string id is what save() matches against the file when an existing entry is
            // edited later.
            diary.setId("" + System.currentTimeMillis());
            edit = false;
        }

        // The watcher is added after setText fills in an existing entry, so loading the text does
        // not mark the entry as changed.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changed = true;
            }
        });
    }

    @Override
    protected void onPause() {
        // Back and the toolbar call save() first, which clears changed, so this does not write
        // twice. A new entry has no content until its first save(), so it is not saved here.
        // The saved entry is set as the result, as back would, since save() clears changed.
        if(changed && !TextUtils.isEmpty(diary.getContent())) {
            save();
            setResult(RESULT_OK, new Intent().putExtra("edit", edit).putExtra("diary", diary));
        }
        super.onPause();
    }

    private void save() {
        DiaryData diaryData = new DiaryData();

        File file = new File(getFilesDir(), "diary.xml");
        // The list is read fresh on each save, so the other entries in the file are written back
        // as stored.
        List<Diary> list = diaryData.read(file);
        if(edit) {
            Log.d(TAG, "edit diary");
            // If no file entry has this id, nothing is updated, diary keeps its old content and
            // the list is written back unchanged.
            for(Diary one : list) {
                if(one.getId().equals(diary.getId())) {
                    // A single "d" leaves days below ten unpadded, while "MM" always gives two
                    // digits.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/d", Locale.getDefault());
                    one.setContent(et.getText().toString());
                    one.setTime(sdf.format(new Date()));

                    // diary is replaced with the updated object from the file, so the result
                    // carries the new content and time.
                    diary = one;
                    break;
                }
            }
        } else {
            Log.d(TAG, "new diary");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/d", Locale.getDefault());

            diary.setContent(et.getText().toString());
            diary.setTime(sdf.format(new Date()));
            // Putting the entry first matches DiaryActivity's adapter.add, which also inserts at
            // index 0.
            list.add(0, diary);
        }
        diaryData.save(file, list);

        // Cleared last, so a later onPause or back writes nothing until the text changes again.
        changed = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Runs the same save-and-return sequence as the toolbar's navigation listener.
            if(changed) {
                save();

                Intent intent = new Intent();
                intent.putExtra("edit", edit);
                intent.putExtra("diary", diary);
                setResult(RESULT_OK, intent);
            }
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
