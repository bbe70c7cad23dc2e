/*
 * Robolectric test of MainActivity's home pager. It taps the page in view, checks which section
 * activity starts, then moves one page forward, four times in all. The fourth step reaches Photo
 * Frames again, which shows that the pager wraps from Wallpapers back to the first page.
 */
package com.ellazo.photoframes.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ellazo.photoframes.editor.activity.CropFramesCategory;
import com.ellazo.photoframes.editor.activity.MainActivity;
import com.ellazo.photoframes.editor.activity.PhotoFramesList;
import com.ellazo.photoframes.editor.activity.WallpapersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home pager's pages open Photo Frames, Poses and Wallpapers, and paging cycles round. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetUtility();
    }

    /**
     * Finds the shown page as the child whose left edge equals the pager's scroll offset. It fails
     * when no child lines up, as during a scroll.
     */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page at the current position");
    }

    @Test
    public void pagesOpenTheirSectionsAndCycleRound() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        ViewPager pager = home.findViewById(R.id.hicvp);
        Class<?>[] sections = {PhotoFramesList.class, CropFramesCategory.class, WallpapersActivity.class,
                PhotoFramesList.class};

        for (int i = 0; i < sections.length; i++) {
            if (i > 0) {
                // false skips the scroll animation, so the new page is already in place once the
                // looper idles.
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                TestSupport.idle();
            }
            currentPage(pager).performClick();
            assertEquals(sections[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
