/*
 * Shows the diary entries read from diary.xml in the app's files directory as a one-column list,
 * and keeps that list in step with DiaryContentActivity. The add button starts the editor with no
 * entry. A tap starts it with the tapped entry and first records that row in currentPosition. When
 * the editor returns RESULT_OK, onActivityResult reads the "edit" flag to either replace the entry
 * at currentPosition or insert the returned entry at the top. A long press deletes the entry both
 * from the file, through DiaryData.remove, and from the adapter's list.
 */
package org.vv.signature;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.vv.business.DiaryData;
import org.vv.vo.Diary;

public class DiaryActivity extends AdActivity {
    private static final String TAG = DiaryActivity.class.getSimpleName();
    /**
     * Shared by the add and edit launches. onActivityResult tells them apart by the "edit" extra,
     * not by the request code.
     */
    private static final int REQUEST_EDIT = 10;

    RecyclerView recyclerView;
    DiaryData diaryData;
    MyAdapter adapter;
    /**
     * Adapter position of the last tapped entry. It is set before the editor starts and read when
     * its result comes back.
     */
    int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);

        diaryData = new DiaryData();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });

        findViewById(R.id.fa_add).setOnClickListener(v -> {
            startActivityForResult(new Intent(DiaryActivity.this, DiaryContentActivity.class), REQUEST_EDIT);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        });

        recyclerView = findViewById(R.id.recyclerView);
        // One span makes every item full-width, so GridSpacingItemDecoration gives each row the
        // whole spacing on both sides.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp16)));

        loadData();
    }

    private void loadData() {
        File file = new File(getFilesDir(), "diary.xml");
        // setList keeps this same list object, so the adapter's add, change and remove edit the
        // list read here in place.
        List<Diary> list = diaryData.read(file);

        adapter = new MyAdapter();
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == REQUEST_EDIT) {
            Log.d(TAG, "REQUEST_EDIT");
            Diary diary = (Diary)data.getSerializableExtra("diary");
            // The default is true: a result without the "edit" extra is treated as an edit of the
            // entry at currentPosition.
            if(data.getBooleanExtra("edit", true)) {
                adapter.change(currentPosition, diary);
            } else {
                adapter.add(diary);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Its list starts as an empty ArrayList, but loadData replaces it through setList with the
     * list read from the file.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.VH> {
        List<Diary> list = new ArrayList<>();

        public List<Diary> getList() {
            return list;
        }

        public void setList(List<Diary> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diary_item, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            Diary diary = list.get(position);
            holder.tvTime.setText(diary.getTime());
            holder.tvContent.setText(diary.getContent());

            holder.itemView.setOnClickListener(v -> {
                currentPosition = position;
                Intent intent = new Intent(DiaryActivity.this, DiaryContentActivity.class);
                intent.putExtra("diary", diary);
                startActivityForResult(intent, REQUEST_EDIT);
                overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            });

            holder.itemView.setOnLongClickListener(v -> {
                File file = new File(getFilesDir(), "diary.xml");
                // The entry is removed from the file first, then from the in-memory list, so the
                // next read of diary.xml matches what is shown.
                diaryData.remove(file, diary);
                remove(position);

                return true;
            });
        }

        void remove(int position) {
            list.remove(position);
            notifyItemRemoved(position);
            // Rebinds the rows from position onward, so the positions their click and long-press
            // handlers captured in onBindViewHolder match their new places.
            notifyItemRangeChanged(position, list.size());
        }

        void add(Diary diary) {
            // Index 0 matches DiaryContentActivity.save, which also puts new entries first in the
            // file's list.
            list.add(0, diary);
            notifyItemInserted(0);
            // Every row shifts down by one, so all of them are rebound to refresh their captured
            // positions.
            notifyItemRangeChanged(0, list.size());
        }

        void change(int position, Diary diary) {
            list.set(position, diary);
            Log.d(TAG, diary.getContent());
            // Only this row is rebound, since no other row's position changes.
            notifyItemChanged(position);
        }

        @Override
        public int getItemCount() {
            // Counts zero when setList was given null.
            return list == null ? 0 : list.size();
        }


        public class VH extends RecyclerView.ViewHolder {
            TextView tvContent;
            TextView tvTime;
            public VH(@NonNull View itemView) {
                super(itemView);
                tvContent = itemView.findViewById(R.id.tv_content);
                tvTime = itemView.findViewById(R.id.tv_time);
            }
        }
    }
}
