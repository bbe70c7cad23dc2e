package com.ellazo.photoframes.editor.adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * RecyclerView adapter over a raw list of more-editor number thumbnail drawable ids, shown as images the same way
 * as WallpaperRecyclerAdapter.
 */
public class MoreNumberAdapter extends WallpaperRecyclerAdapter {

    /**
     * The raw ArrayList is passed on as it is, and its element type is not checked here.
     */
    public MoreNumberAdapter(Context context, ArrayList list) {
        super(context, list);
    }
}
