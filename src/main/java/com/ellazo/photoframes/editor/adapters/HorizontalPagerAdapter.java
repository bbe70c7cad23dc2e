/*
 * Builds the home pager's three pages from parallel arrays and starts the matching section when a
 * page is tapped. images, titles and screens are indexed by the same page position, so an entry
 * added to one array must go in at the same index in the other two. instantiateItem returns the
 * page view itself as the page's key, which isViewFromObject matches by identity and destroyItem
 * removes from the container.
 */
package com.ellazo.photoframes.editor.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellazo.photoframes.editor.R;
import com.ellazo.photoframes.editor.activity.CropFramesCategory;
import com.ellazo.photoframes.editor.activity.PhotoFramesList;
import com.ellazo.photoframes.editor.activity.WallpapersActivity;

/**
 * Pages of the home screen's cycling pager, one per section: Photo Frames, Poses and Wallpapers.
 * A tap on a page opens its section.
 */
public class HorizontalPagerAdapter extends PagerAdapter {

    Context context;
    // Passed by MainActivity; no behaviour depends on it.
    boolean isTwoWay;

    /**
     * Index i of images, titles and screens together make page i; getCount takes its length from
     * titles alone.
     */
    private int[] images = {R.mipmap.home_frames, R.mipmap.home_poses, R.mipmap.home_wallpapers};
    private String[] titles = {"Photo Frames", "Poses", "Wallpapers"};
    private Class[] screens = {PhotoFramesList.class, CropFramesCategory.class, WallpapersActivity.class};

    public HorizontalPagerAdapter(Context context, boolean isTwoWay) {
        this.context = context;
        this.isTwoWay = isTwoWay;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container explicitly further
        // down, after its click listener is set.
        View view = LayoutInflater.from(context).inflate(R.layout.pager_item, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.pager_image);
        TextView title = (TextView) view.findViewById(R.id.pager_title);
        image.setImageResource(images[position]);
        title.setText(titles[position]);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when the page was built picks the screen, so a tap on page
                // 1, for example, starts CropFramesCategory.
                context.startActivity(new Intent(context, screens[position]));
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned, so the cast always holds for pages
        // from this adapter.
        container.removeView((View) object);
    }
}
