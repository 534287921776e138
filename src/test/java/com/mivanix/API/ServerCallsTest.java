/*
 * Tests the request layer against the local shop server from TestSupport: paged product fetches
 * through FetchProduct, error delivery through FetchData, and how LinkMaker builds addresses from
 * the stored base URL. Each test records its callback results in the shared list and blocks in
 * TestSupport.waitFor until a marker or a count appears, so the asynchronous callbacks have run
 * before anything is asserted.
 */
package com.mivanix.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds, in arrival order, the products of a page, a "page" marker after each completed fetch,
     * or the exception an onError received.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * The "page" marker is added after the products so that waitFor can see a page arrive even
     * when it holds no products.
     */
    private FetchProduct.FetchProductCallback collect() {
        return new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> products) {
                // Fails the test if products are delivered off the main looper.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                results.addAll(products);
                results.add("page");
            }

            @Override
            public void onError(Exception e) {
                results.add(e);
            }
        };
    }

    @Test
    public void fetchesTheProductsOfAFilterByPage() {
        TestSupport.useServer(app);
        ProductFilter filter = new ProductFilter();
        filter.set_pids(Arrays.asList(3, 1));
        // The filter names product 3 before product 1, yet the assertions expect the Mug at index
        // 0 and the shirt at index 1, so results do not follow the filter's order.
        new FetchProduct(app, filter, collect()).fetch(1);
        TestSupport.waitFor(() -> results.contains("page"));
        ObjProduct mug = (ObjProduct) results.get(0), shirt = (ObjProduct) results.get(1);
        assertEquals("Mug", mug.title);
        assertEquals(20000, mug.discountAmount(), 0);
        assertTrue(mug.getImages().get(0).startsWith(LinkMaker.getBaseUrl(app)));
        // findVProduct looks up a variation by its id and gives null for an id the product does
        // not have.
        assertEquals("Red / M", shirt.findVProduct(31).getTitle());
        assertNull(shirt.findVProduct(99));

        results.clear();
        // Page 2 of the unfiltered list must come back empty, so the list holds only the marker
        // and its size is 1.
        new FetchProduct(app, new ProductFilter(), collect()).fetch(2); // all 10 products are on page 1
        TestSupport.waitFor(() -> results.contains("page"));
        assertEquals(1, results.size());
    }

    @Test
    public void aFailedRequestReachesOnError() {
        TestSupport.useServer(app);
        FetchData fetchData = new FetchData(app);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                results.add(result);
            }

            @Override
            public void onError(Exception e) {
                results.add(e);
            }
        });
        // An endpoint the server does not serve must produce exactly one callback, and it must be
        // onError rather than onDone.
        fetchData.excute(LinkMaker.getBaseUrl(app) + "api/unknown");
        TestSupport.waitFor(() -> results.size() == 1);
        assertTrue(results.get(0) instanceof Exception);
    }

    @Test
    public void theServerAddressDefaultsToTheAppsBaseUrl() {
        // With nothing stored under PREF_BASE_URL, LinkMaker falls back to Application.Base_Url.
        assertEquals(com.mivanix.AppSetting.Application.Base_Url + "api/order", LinkMaker.getSubmitOrderURL(app));
        new Pref(app).SetValue(LinkMaker.PREF_BASE_URL, "http://localhost:9/");
        // Only the address string is built here, so nothing needs to listen on that port; count
        // 10, offset 20 and category "2" become query parameters in that order.
        assertEquals("http://localhost:9/api/posts?count=10&offset=20&category=2", LinkMaker.getPostCatLINK(app, 10, 20, "2"));
    }
}
