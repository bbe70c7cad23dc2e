/*
 * Binds a list of drawable resource ids to image rows in a `RecyclerView`. `onCreateViewHolder`
 * inflates `strip_item_row` when the list's layout manager scrolls horizontally, and
 * `wallpaper_item_row` otherwise. `MyViewHolder` finds `wallpaper_img` in either layout, and
 * `onBindViewHolder` sets that view's image from the id at the given position.
 */
package com.ellazo.photoframes.editor.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellazo.photoframes.editor.R;

import java.util.ArrayList;

public class WallpaperRecyclerAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Raw list whose elements are cast to `Integer` when bound, so it must hold only drawable
     * resource ids. Any other element type throws `ClassCastException` in `onBindViewHolder`.
     */
    ArrayList wallpaper_img_small;

    public WallpaperRecyclerAdapter(Context context, ArrayList wallpaper_img_small) {
        this.context = context;
        this.wallpaper_img_small = wallpaper_img_small;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view: a narrow row for the horizontal strips, a cell-filling one for the grids.
        int row = ((RecyclerView) parent).getLayoutManager().canScrollHorizontally() ? R.layout.strip_item_row : R.layout.wallpaper_item_row;
        final View view = LayoutInflater.from(parent.getContext()).inflate(row, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.image.setImageResource((Integer) wallpaper_img_small.get(position));

    }


    @Override
    public int getItemCount() {
        return wallpaper_img_small.size();
    }

    /**
     * Both row layouts must contain a view with id `wallpaper_img`; otherwise `image` is null and
     * binding fails.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.wallpaper_img);
        }
    }
}
