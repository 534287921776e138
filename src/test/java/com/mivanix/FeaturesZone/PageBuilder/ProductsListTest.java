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

    public static TextView cell(RecyclerView rc, int pos, int id) {
        View v = rc.getRootView();
        v.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        v.layout(0, 0, 480, 800);
        return rc.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    static ProductFilter filter(Integer... ids) {
        ProductFilter f = new ProductFilter();
        f.set_pids(Arrays.asList(ids));
        return f;
    }

    Intent next(Class<?> c) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    void opensList(View v, ProductFilter f) {
        v.performClick();
        assertEquals(f.get_pids(), ((ProductFilter) next(ActProductList.class).getSerializableExtra("filter")).get_pids());
    }

    RecyclerView list(Intent i) {
        RecyclerView rc = Robolectric.buildActivity(ActProductList.class, i).setup().get().findViewById(pbe_productslist_6_list);
        waitFor(() -> rc.getAdapter() instanceof Adp_Product);
        return rc;
    }

    @Test
    public void strip() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ProductFilter f = filter(1, 7);
        PBE_ProductsList s = new PBE_ProductsList(a, PBE_ProductsList.LayoutType.TYPE1, Adp_Product.CELL_TYPE.TYPE1, "Top", null, f);
        a.setContentView(s);
        RecyclerView rc = s.findViewById(pbe_productslist_6_list);
        assertEquals(6, rc.getAdapter().getItemCount());
        waitFor(() -> rc.getAdapter() instanceof Adp_Product);
        assertEquals(2, rc.getAdapter().getItemCount());
        assertEquals("120,000", cell(rc, 0, cell_product_regular_price).getText());
        assertFalse(cell(rc, 1, cell_product_regular_price).isShown());
        s.setRemainExpTime(3723000);
        assertEquals("01:02:03 left", cell(rc, 0, cell_product_remain).getText());
        assertEquals("Top", ((TextView) s.findViewById(pbe_productslist_6_title)).getText());
        opensList(s.findViewById(pbe_productslist_6_more), f);

        PBE_ProductsList s2 = new PBE_ProductsList(a, PBE_ProductsList.LayoutType.TYPE2, Adp_Product.CELL_TYPE.TYPE6, "", base + "images/banner.png", f);
        waitFor(() -> s2.getBackground() instanceof ColorDrawable);
        opensList(s2.findViewById(pbe_productslist_3_cv_footer), f);
    }

    @Test
    public void launcher() {
        assertEquals(ActProductList.class.getName(), app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        RecyclerView rc = list(null);
        View a = rc.getRootView();
        TextView count = a.findViewById(act_product_list_basket_count);
        assertEquals(10, rc.getAdapter().getItemCount());
        cell(rc, 0, cell_product_add).performClick();
        waitFor(() -> count.getText().toString().equals("1"));
        assertEquals("1 in basket", cell(rc, 0, cell_product_count).getText());
        a.findViewById(act_product_list_basket).performClick();
        next(ActBasket.class);

        assertEquals(2, list(new Intent(app, ActProductList.class).putExtra("filter", filter(3, 5))).getAdapter().getItemCount());
    }

    @Test
    public void nonAsciiImageLoads() throws Exception {
        String url = HelperClass.Encode_Url(base + "images/\u06a9\u062a\u0627\u0628.png");
        assertTrue(url.matches("\\p{ASCII}+"));
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
