/*
 * Shows a scrolling two-column grid of 100 cells, each filled with a remote photo that Glide loads
 * into the cell's image view. The adapter is built inline in onCreate: it inflates a cell layout
 * per holder, asks the holder to load the photo for its position, and clears the image when the
 * holder is recycled. Views of the activity are looked up through a lazily created cache keyed by
 * resource id.
 */
package com.seldenor.company.dummy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seldenor.company.R;

import java.util.HashMap;

public final class PhotosActivity extends AppCompatActivity {

    /**
     * The nested class has only a private constructor and no members, so this field is its only
     * instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * Created on first use by findViewCached, and null until then.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * The first call for an id runs findViewById and stores the result. A null result is also
     * stored, so the next call for that id misses the cache and looks the view up again.
     */
    public View findViewCached(int resId) {
        if (viewCache == null) viewCache = new HashMap<>();
        View view = viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);

        ((RecyclerView) findViewCached(R.id.list)).setLayoutManager(new GridLayoutManager(this, 2));
        ((RecyclerView) findViewCached(R.id.list)).setAdapter(new RecyclerView.Adapter<ItemHolder>() {
            @Override
            public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photos_activity, parent, false);
                return new ItemHolder(view);
            }

            @Override
            public void onViewRecycled(ItemHolder holder) {
                // Clearing cancels any pending load and releases the image, so a reused cell does
                // not show the photo from its previous position.
                holder.clearImage();
            }

            @Override
            public void onBindViewHolder(ItemHolder holder, int position) {
                holder.loadPhoto(position);
            }

            @Override
            public int getItemCount() {
                // A fixed count, so positions run from 0 to 99.
                return 100;
            }

        });
    }

    public final class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View view) {
            super(view);
        }

        public final void clearImage() {
            Glide.with(itemView)
                    .clear((ImageView) itemView.findViewById(R.id.img));
        }

        public final void loadPhoto(int position) {
            // The position is offset by 300 in the URL, so position 0 asks for image 300 and
            // position 99 for image 399.
            Glide.with(itemView)
                    .load(String.format("https://picsum.photos/200/200/?image=%d", position + 300))
                    .into((ImageView) itemView.findViewById(R.id.img));
        }

    }

    public static final class Companion {
        private Companion() {
        }
    }

}
