package com.ellazo.photoframes.editor.Utils;

import android.view.View;

/**
 * Callbacks for a tap or a long press on an item of a RecyclerView.
 */
public interface ClickListener {

    void onClick(View view, int position);

    /**
     * position is RecyclerView.NO_POSITION (-1) when the child has no adapter position.
     */
    void onLongClick(View view, int position);
}
