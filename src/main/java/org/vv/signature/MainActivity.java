/*
 * Home screen: five buttons each start one screen, and a one-column list shows the saved cards.
 * onCreate sets up the list with an adapter over the cards field. That field stays null until
 * onResume reads my_card.xml and tells the adapter to redraw. Tapping a card sends it to
 * MakeCardActivity as a serializable extra.
 */
package org.vv.signature;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.vv.business.CardData;
import org.vv.vo.Card;

/**
 * Home: opens the app's screens, and lists the cards saved by the card maker, newest first. The list
 * is read again each time the screen shows, so a card saved meanwhile appears.
 */
public class MainActivity extends AdActivity {
    RecyclerView recyclerView;
    List<Card> cards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.app_name);

        open(R.id.btn_types, TypesActivity.class);
        open(R.id.btn_card, MakeCardActivity.class);
        open(R.id.btn_diary, DiaryActivity.class);
        open(R.id.btn_fan, FanActivity.class);
        open(R.id.btn_setting, SettingActivity.class);

        recyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 lays the cards out as a single full-width column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp16)));
        recyclerView.setAdapter(new MyAdapter());
    }

    /**
     * Binds a button to starting the given screen with the left-move enter and exit animations.
     */
    private void open(int buttonId, Class<?> screen) {
        findViewById(buttonId).setOnClickListener(v -> {
            startActivity(new Intent(this, screen));
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The card maker saves the newest card at index 0.
        cards = new CardData().read(new File(getFilesDir(), "my_card.xml"));
        // The whole list is replaced on each resume, so a full refresh is needed rather than
        // per-item updates.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.VH> {

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            Card card = cards.get(position);
            holder.tvContent.setText(card.getContent());
            // Glide loads the stored uri string into the row and crops the picture to fill the
            // image view.
            Glide.with(MainActivity.this).load(card.getImgUri()).centerCrop().into(holder.iv);
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(MainActivity.this, MakeCardActivity.class);
                // Because Card is Serializable, the whole card can travel in the intent under
                // "card", for the card maker to open.
                intent.putExtra("card", card);
                startActivity(intent);
                overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            });
        }

        @Override
        public int getItemCount() {
            // Before the first onResume, cards is still null, so the list shows no rows instead of
            // failing.
            return cards == null ? 0 : cards.size();
        }

        /**
         * Holds the row's picture and text views, found once per inflated row and reused as rows
         * scroll.
         */
        class VH extends RecyclerView.ViewHolder {
            ImageView iv;
            TextView tvContent;

            VH(@NonNull View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.iv);
                tvContent = itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
