/*
 * Supplies the effects dialog's grid with one text cell for each entry of the fixed names array.
 * getCount is that array's length, and getView sets the name at the given position. getItem and
 * getItemId carry no data, so a click handler can go only by the position.
 */
package com.ellazo.photoframes.editor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellazo.photoframes.editor.R;

/**
 * Grid adapter naming the 19 image effects. Position i is effect number i + 1 of EffectsActivity,
 * so the order here must follow its effect numbers.
 */
public class EffectsAdapter extends BaseAdapter {

    Context context;

    private String[] names = {
            "Average Blur", "Block", "Gaussian Blur", "Gotham", "Gray",
            "HDR", "Invert", "Light", "Lomo", "Motion Blur",
            "Neon", "Oil", "Old", "Pixelate", "Relief",
            "Sharpen", "Sketch", "Soft Glow", "TV"
    };

    public EffectsAdapter(Context context) {

        this.context = context;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // Every item is null and every id is 0, so nothing can be looked up through the adapter
        // except the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated on every call and the recycled view argument is ignored; with a
        // null parent the layout's root params are dropped.
        View gridViewLayout = inflater.inflate(R.layout.effect_item, null);
        TextView effectName = (TextView) gridViewLayout.findViewById(R.id.effect_name);
        effectName.setText(names[position]);

        return gridViewLayout;
    }
}
