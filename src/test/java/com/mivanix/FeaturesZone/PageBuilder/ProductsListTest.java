/*
 * Tests the product strip page element, the product list screen the launcher opens, and address
 * encoding for images, all against the local server. Strips and lists start with another adapter
 * and switch to Adp_Product when products arrive, so tests wait for that switch. Clicks that open
 * the full list are checked by comparing the product ids of the filter passed along.
 */
package com.mivanix.FeaturesZone.PageBuilder;

import static com.mivanix.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.View.MeasureSpec.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.PBE_ProductsList;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.Product.Views.ActProductList;
import com.mivanix.Helper.HelperClass;
import static com.mivanix.aftab8.R.id.*;
import java.net.*;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ProductsListTest {
    android.app.Application app = RuntimeEnvironment.getApplication();
    String base = useServer(app).baseUrl();

    /**
     * Without a measure and layout pass the RecyclerView binds no rows and the holder lookup
     * returns null; 480 by 800 gives it a screen-sized area.
     */
    public static TextView cell(RecyclerView recyclerView, int pos, int id) {
        View rootView = recyclerView.getRootView();
        rootView.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        rootView.layout(0, 0, 480, 800);
        return recyclerView.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    static ProductFilter filter(Integer... ids) {
        ProductFilter filter = new ProductFilter();
        filter.set_pids(Arrays.asList(ids));
        return filter;
    }

    Intent next(Class<?> activityClass) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    void opensList(View view, ProductFilter filter) {
        view.performClick();
        // The filter travels as a serializable extra and arrives as another object, so only its
        // product ids are compared.
        assertEquals(filter.get_pids(), ((ProductFilter) next(ActProductList.class).getSerializableExtra("filter")).get_pids());
    }

    RecyclerView list(Intent intent) {
        RecyclerView recyclerView = Robolectric.buildActivity(ActProductList.class, intent).setup().get().findViewById(pbe_productslist_6_list);
        waitFor(() -> recyclerView.getAdapter() instanceof Adp_Product);
        return recyclerView;
    }

    @Test
    public void strip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProductFilter filter = filter(1, 7);
        PBE_ProductsList strip = new PBE_ProductsList(activity, PBE_ProductsList.LayoutType.TYPE1, Adp_Product.CELL_TYPE.TYPE1, "Top", null, filter);
        activity.setContentView(strip);
        RecyclerView recyclerView = strip.findViewById(pbe_productslist_6_list);
        // Before the products arrive the list holds six items of another adapter; the filtered
        // list then holds two.
        assertEquals(6, recyclerView.getAdapter().getItemCount());
        waitFor(() -> recyclerView.getAdapter() instanceof Adp_Product);
        assertEquals(2, recyclerView.getAdapter().getItemCount());
        assertEquals("120,000", cell(recyclerView, 0, cell_product_regular_price).getText());
        // The regular price is shown for the first product and not for the second.
        assertFalse(cell(recyclerView, 1, cell_product_regular_price).isShown());
        strip.setRemainExpTime(3723000);
        // 3,723,000 ms is 1 h, 2 min and 3 s, shown as 01:02:03.
        assertEquals("01:02:03 left", cell(recyclerView, 0, cell_product_remain).getText());
        assertEquals("Top", ((TextView) strip.findViewById(pbe_productslist_6_title)).getText());
        opensList(strip.findViewById(pbe_productslist_6_more), filter);

        // A strip with a banner image gets a plain colour background once the image has been read,
        // so the test waits for it.
        PBE_ProductsList bannerStrip = new PBE_ProductsList(activity, PBE_ProductsList.LayoutType.TYPE2, Adp_Product.CELL_TYPE.TYPE6, "", base + "images/banner.png", filter);
        waitFor(() -> bannerStrip.getBackground() instanceof ColorDrawable);
        opensList(bannerStrip.findViewById(pbe_productslist_3_cv_footer), filter);

        // With the server gone the strip still ends with Adp_Product instead of keeping the
        // placeholder items.
        useNoServer(app);
        RecyclerView offline = new PBE_ProductsList(activity, PBE_ProductsList.LayoutType.TYPE1, Adp_Product.CELL_TYPE.TYPE1, "", null, filter).findViewById(pbe_productslist_6_list);
        waitFor(() -> offline.getAdapter() instanceof Adp_Product);
    }

    @Test
    public void launcher() {
        // The manifest's launcher activity is the product list itself.
        assertEquals(ActProductList.class.getName(), app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        // No intent means no filter, and all ten products are listed.
        RecyclerView recyclerView = list(null);
        View rootView = recyclerView.getRootView();
        TextView count = rootView.findViewById(act_product_list_basket_count);
        assertEquals(10, recyclerView.getAdapter().getItemCount());
        cell(recyclerView, 0, cell_product_add).performClick();
        // Adding from a cell updates the basket count on the screen's bar and the cell's own
        // count.
        waitFor(() -> count.getText().toString().equals("1"));
        assertEquals("1 in basket", cell(recyclerView, 0, cell_product_count).getText());
        rootView.findViewById(act_product_list_basket).performClick();
        next(ActBasket.class);

        // A filter passed in the intent narrows the list to its two products.
        assertEquals(2, list(new Intent(app, ActProductList.class).putExtra("filter", filter(3, 5))).getAdapter().getItemCount());
    }

    @Test
    public void nonAsciiImageLoads() throws Exception {
        // Encode_Url percent-encodes the non-ASCII file name; the server's 200 shows that it
        // decodes the name back to the stored file.
        String url = HelperClass.Encode_Url(base + "images/\u06a9\u062a\u0627\u0628.png");
        assertTrue(url.matches("\\p{ASCII}+"));
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
