/*
 * Shows a three-column grid of the images bundled in the app's assets and returns the URL of the
 * tapped one. getAllImages builds asset URLs for p0.jpg through p82.jpg. The adapter loads each
 * one with Glide, center-cropped. A tap sets RESULT_OK with the URL as the "result" extra and
 * finishes.
 */
package org.vv.signature;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ImageSelActivity extends AdActivity {
    MyAdapter adapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_sel);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp16)));

        adapter = new MyAdapter();
        List<String> list = getAllImages();
        adapter.setImgNames(list);
        recyclerView.setAdapter(adapter);
    }

    private List<String> getAllImages() {
        List<String> list = new ArrayList<>();
        // The count is fixed at 83, indices 0 to 82, and each file must exist under assets/imgs.
        for(int i=0;i<83;i++) {
            list.add("file:///android_asset/imgs/p" + i + ".jpg");
        }
        return list;
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.VH> {
        List<String> imgNames;

        public List<String> getImgNames() {
            return imgNames;
        }

        void setImgNames(List<String> imgNames) {
            this.imgNames = imgNames;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_sel_item, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // Glide.with ties each load to this activity's lifecycle.
            Glide.with(ImageSelActivity.this).load(imgNames.get(position)).centerCrop().into(holder.iv);

            holder.itemView.setOnClickListener(v -> {
                // The URL is read again at click time through the position captured at bind time.
                String img = imgNames.get(position);

                Intent intent = new Intent();
                intent.putExtra("result", img);
                setResult(RESULT_OK, intent);
                finish();
            });
        }

        @Override
        public int getItemCount() {
            // Counts zero until setImgNames has been given a list.
            return imgNames == null ? 0 : imgNames.size();
        }

        class VH extends RecyclerView.ViewHolder {
            ImageView iv;

            VH(@NonNull View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.iv);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Replaces the default exit animation with the slide-right pair the other screens use.
        overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
    }
}
