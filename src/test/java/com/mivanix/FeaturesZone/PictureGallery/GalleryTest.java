/*
 * Tests the picture gallery screen and its zoomable image view. The ViewPager and the Gallery
 * strip must follow each other in both directions, with the main looper idled after each change so
 * that posted updates run, and the back button finishes the activity. The zoom test checks how far
 * HamiTouchImageView lets the scale go up and down.
 */
package com.mivanix.FeaturesZone.PictureGallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import androidx.viewpager.widget.ViewPager;
import com.mivanix.CustomViewes.TouchView.HamiTouchImageView;
import com.mivanix.FeaturesZone.PictureGallery.Views.Act_Pgallery;
import com.mivanix.TestSupport;
import com.mivanix.aftab8.R;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Test
    public void gallery() {
        String imagesUrl = TestSupport.useServer(RuntimeEnvironment.getApplication()).baseUrl() + "images/";
        // pos_img picks the image to open at, index 2 of the three addresses.
        Intent intent = new Intent().putExtra("pos_img", 2)
                .putStringArrayListExtra("images", new ArrayList<>(Arrays.asList(imagesUrl + "mug1.png", imagesUrl + "mug2.png", imagesUrl + "bag.png")));
        Act_Pgallery activity = Robolectric.buildActivity(Act_Pgallery.class, intent).setup().get();
        ViewPager viewPager = activity.findViewById(R.id.actgallery_view_pager);
        Gallery gallery = activity.findViewById(R.id.actgallery_gallery);
        assertEquals(2, viewPager.getCurrentItem());
        assertEquals(2, gallery.getSelectedItemPosition());
        viewPager.setCurrentItem(0);
        // Idling runs the posted work that moves the Gallery to the pager's new page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, gallery.getSelectedItemPosition());
        gallery.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewPager.getCurrentItem());
        activity.findViewById(R.id.bar_rl_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void zoomStaysBetweenTheFittedImageAndFourTimesIt() {
        HamiTouchImageView image = new HamiTouchImageView(RuntimeEnvironment.getApplication());
        image.setImageDrawable(new BitmapDrawable(image.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        // A 100 by 50 image in a 200 by 200 view fits at scale 200 / 100 = 2.
        image.layout(0, 0, 200, 200);
        float[] values = new float[9];
        image.zoomBy(10, 100, 100);
        image.getImageMatrix().getValues(values);
        // Zooming by 10 stops at 8, four times the fitted scale of 2.
        assertEquals(8, values[Matrix.MSCALE_X], 0.01);
        image.zoomBy(0.01f, 100, 100);
        image.getImageMatrix().getValues(values);
        // Zooming by 0.01 stops at the fitted scale of 2 instead of shrinking the image below it.
        assertEquals(2, values[Matrix.MSCALE_X], 0.01);
    }
}
