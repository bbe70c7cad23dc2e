/*
 * Fills a sticker grid with ten image cells taken from the imgs array of mipmap ids. getCount is
 * the array's length, and getView sets the id at the given position. getItem and getItemId return
 * no data, so a click handler has only the position to go by.
 */
package com.ellazo.photoframes.editor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellazo.photoframes.editor.R;

/**
 * Grid adapter over the flag and theme stickers. Cell i shows mipmap sticker(i + 1), which is the
 * sticker PhotoFramesEditor adds for that cell.
 */
public class PakStickerAdapter extends BaseAdapter {

    Context context;

    public PakStickerAdapter(Context context) {

        this.context = context;
    }

    /**
     * Array order is cell order: position 0 shows sticker1 and position 9 shows sticker10.
     */
    private Integer[] imgs = {
            R.mipmap.sticker1, R.mipmap.sticker2, R.mipmap.sticker3, R.mipmap.sticker4, R.mipmap.sticker5,
            R.mipmap.sticker6, R.mipmap.sticker7, R.mipmap.sticker8, R.mipmap.sticker9, R.mipmap.sticker10
    };

    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated on every call and the view argument is ignored.
        View gridViewLayout = inflater.inflate(R.layout.sticker_item, null);
        ImageView gridViewImages = (ImageView) gridViewLayout.findViewById(R.id.sticker_item_image);
        gridViewImages.setImageResource(imgs[position]);

        return gridViewLayout;
    }
}
