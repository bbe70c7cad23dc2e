/*
 * Fills a sticker picker grid from a fixed list of drawable resource ids and shows each one as a
 * small thumbnail. The grid asks for `getCount()` cells, and `getView` builds each cell by
 * inflating `sticker_item` and decoding the drawable at `imgs[position]`. Decoding goes through
 * `decodeSampledBitmapFromResource`, which reads the image size first and then picks a sample size
 * with `calculateInSampleSize`. This keeps every thumbnail near 50x50 pixels instead of loading
 * the full-size bitmap.
 */
package com.ellazo.photoframes.editor.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellazo.photoframes.editor.R;

public class StickerAdapter extends BaseAdapter {

    /**
     * Context used in `getView` to get the inflater service and the `Resources` that the drawables
     * are decoded from.
     */
    Context context;

    public StickerAdapter(Context context) {

        this.context = context;
    }

    /**
     * Grid positions map straight onto this array, so its order is the order shown and its length
     * is the cell count. To add a sticker, append its drawable id here; no other change is needed.
     */
    private Integer[] imgs = {

            R.drawable.st_1t, R.drawable.st_2t, R.drawable.st_3t,
            R.drawable.st_4t, R.drawable.st_5t, R.drawable.st_6t,
            R.drawable.st_7t, R.drawable.st_8t, R.drawable.st_9t,
            R.drawable.st_10t, R.drawable.st_11t, R.drawable.st_12t,
            R.drawable.st_13t, R.drawable.st_14t, R.drawable.st_15t,
            R.drawable.st_16t, R.drawable.st_17t, R.drawable.st_18t, R.drawable.st_19t,

            R.drawable.em_1t, R.drawable.em_2t, R.drawable.em_3t, R.drawable.em_4t, R.drawable.em_5t, R.drawable.em_6t, R.drawable.em_7t, R.drawable.em_8t, R.drawable.em_9t, R.drawable.em_10t,
            R.drawable.em_11t, R.drawable.em_12t, R.drawable.em_13t, R.drawable.em_14t, R.drawable.em_15t, R.drawable.em_16t, R.drawable.em_17t, R.drawable.em_18t, R.drawable.em_19t, R.drawable.em_20t,
            R.drawable.em_21t, R.drawable.em_22t, R.drawable.em_23t, R.drawable.em_24t, R.drawable.em_25t,

            R.drawable.emj_1t, R.drawable.emj_2t, R.drawable.emj_3t, R.drawable.emj_4t, R.drawable.emj_5t, R.drawable.emj_6t, R.drawable.emj_7t, R.drawable.emj_8t, R.drawable.emj_9t, R.drawable.emj_10t,
            R.drawable.emj_11t, R.drawable.emj_12t, R.drawable.emj_13t, R.drawable.emj_14t, R.drawable.emj_15t, R.drawable.emj_16t, R.drawable.emj_17t, R.drawable.emj_18t, R.drawable.emj_19t, R.drawable.emj_20t,
            R.drawable.emj_21t, R.drawable.emj_22, R.drawable.emj_23, R.drawable.emj_24t, R.drawable.emj_25t,

            R.drawable.emoji_1t, R.drawable.emoji_2t, R.drawable.emoji_3t, R.drawable.emoji_4t, R.drawable.emoji_5t, R.drawable.emoji_6t, R.drawable.emoji_7t, R.drawable.emoji_8t, R.drawable.emoji_9t, R.drawable.emoji_10t,
            R.drawable.emoji_11t, R.drawable.emoji_12t, R.drawable.emoji_13t, R.drawable.emoji_14t, R.drawable.emoji_15t, R.drawable.emoji_16t, R.drawable.emoji_17t, R.drawable.emoji_18t, R.drawable.emoji_19t, R.drawable.emoji_20t,
            R.drawable.emoji_21t, R.drawable.emoji_22t, R.drawable.emoji_23t, R.drawable.emoji_24t, R.drawable.emoji_25t,

            R.drawable.emoticon_1t, R.drawable.emoticon_2t, R.drawable.emoticon_3t, R.drawable.emoticon_4t, R.drawable.emoticon_5t, R.drawable.emoticon_6t, R.drawable.emoticon_7t, R.drawable.emoticon_8t, R.drawable.emoticon_9t, R.drawable.emoticon_10t,
            R.drawable.emoticon_11t, R.drawable.emoticon_12t, R.drawable.emoticon_13t, R.drawable.emoticon_14t, R.drawable.emoticon_15t, R.drawable.emoticon_16t, R.drawable.emoticon_17t, R.drawable.emoticon_18t, R.drawable.emoticon_19t, R.drawable.emoticon_20t,
            R.drawable.emoticon_21t, R.drawable.emoticon_22t, R.drawable.emoticon_23t, R.drawable.emoticon_24t, R.drawable.emoticon_25t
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

    /**
     * Inflates a new cell on each call with a null parent and does not reuse the passed-in `view`.
     * The image is decoded with a 50x50 target, so it comes out roughly at thumbnail size rather
     * than at full resolution.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridViewLayout = inflater.inflate(R.layout.sticker_item, null);
        ImageView gridViewImages = (ImageView) gridViewLayout.findViewById(R.id.sticker_item_image);

        Bitmap bitmap = decodeSampledBitmapFromResource(context.getResources(), imgs[position], 50, 50);

        gridViewImages.setImageBitmap(bitmap);

        return gridViewLayout;
    }

    /**
     * Reads the image size that the bounds pass stored in `options` and returns a whole-number
     * shrink factor. If the image already fits within the target in both dimensions, it returns 1.
     * Otherwise it rounds each side's ratio and takes the smaller one, so neither side drops far
     * below the target. For example, a 200x150 image with a 50x50 target gives `widthRatio`
     * round(4.0)=4 and `heightRatio` round(3.0)=3, and the result is 3. A 60x60 image gives
     * round(1.2)=1, so it is not shrunk.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Decodes in two passes over the same `Options` object. The first pass, with
     * `inJustDecodeBounds` set, only fills in `outWidth` and `outHeight` and allocates no pixels.
     * Those sizes drive `calculateInSampleSize`. `BitmapFactory` rounds a sample size that is not
     * a power of two down to one, so a factor of 3 decodes as 2.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // This flag must be cleared before the second decode. While it stays true,
        // `decodeResource` returns only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }


}
