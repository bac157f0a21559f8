/*
 * Lists the saved favorite texts read from favorite.xml through CacheService. Each row is a map
 * whose "activity_content" value is shown. A tap returns that text to the caller as RESULT_OK with
 * the "activity_content" extra and closes the screen. A long press opens a dialog to share, copy
 * or delete. Delete removes the item from the in-memory list, writes the whole list back to the
 * file and rebinds every row. Each time the screen is created it picks one of nine backgrounds at
 * random and attaches a GDTBanner.
 */
package org.vv.signature;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.vv.business.CacheService;
import org.vv.business.GDTBanner;

public class FavoriteActivity extends AdActivity {
    RecyclerView recyclerView;
    MyAdapter adapter;
    /**
     * Shared by the adapter and the dialog's handlers. The positions they receive index straight
     * into this list.
     */
    List<Map<String, String>> list;

    private int[] bgs = new int[] {
            R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,R.drawable.bg4, R.drawable.bg5, R.drawable.bg6,
            R.drawable.bg7, R.drawable.bg8, R.drawable.bg9
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });

        // 随机背景
        Random r = new Random();
        // nextInt(bgs.length) returns 0 to length-1, so a drawable added to bgs is picked with no
        // other change.
        int index = r.nextInt(bgs.length);
        getWindow().setBackgroundDrawableResource(bgs[index]);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp16)));

        File file = new File(getFilesDir(), "favorite.xml");
        // The rows and handlers read the same "activity_content" key named in this array.
        list = CacheService.read(file, new String[]{"activity_content"});

        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

        new GDTBanner(this);
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.VH> {

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_item, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // The text is looked up through the bind-time position, and the click handlers below
            // look it up again when they run.
            holder.tvContent.setText(list.get(position).get("activity_content"));

            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("activity_content", list.get(position).get("activity_content"));
                setResult(RESULT_OK, intent);
                finish();
            });

            holder.itemView.setOnLongClickListener(v -> {
                showControlsAlert(position);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            // There is no null guard, so the list from CacheService.read must be non-null before
            // the adapter is attached.
            return list.size();
        }


        class VH extends RecyclerView.ViewHolder {
            TextView tvContent;

            VH(@NonNull View itemView) {
                super(itemView);
                tvContent = itemView.findViewById(R.id.tv_content);
            }
        }
    }

    private void showControlsAlert(int position) {
        // The dialog is shown before its window content is set, and its buttons are then looked up
        // in that window.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.favorite_controls_dialog);

        Button btnShare = window.findViewById(R.id.btn_share);
        Button btnDel = window.findViewById(R.id.btn_remove);
        Button btnCopy = window.findViewById(R.id.btn_copy);

        btnShare.setOnClickListener(v -> {
            String text = list.get(position).get("activity_content");
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.tip2));
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // The chooser is started with FLAG_ACTIVITY_NEW_TASK, so the share target opens in its
            // own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, getString(R.string.tip3)));

            dialog.dismiss();
        });

        btnDel.setOnClickListener(v -> {

            list.remove(position);

            File file = new File(getFilesDir(), "favorite.xml");
            // The whole remaining list is written back, replacing the file's contents with what is
            // shown.
            CacheService.write(list, file);

            // Rebinds every row, so the positions captured by their handlers match the shortened
            // list.
            adapter.notifyDataSetChanged();

            dialog.dismiss();
        });

        btnCopy.setOnClickListener(v -> {
            String content = list.get(position).get("activity_content");
            ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            if(clipboard != null) {
                ClipData clip = ClipData.newPlainText("txt", content);
                clipboard.setPrimaryClip(clip);
            }
            // The toast is shown even when no clipboard was available.
            Toast.makeText(FavoriteActivity.this, getString(R.string.tip0), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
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
}
