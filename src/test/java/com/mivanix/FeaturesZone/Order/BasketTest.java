/*
 * Exercises the basket through BasketManager and the screens that use it: adding and removing
 * units, choosing a variation, stock and order-limit refusals, totals, checkout rules with login
 * and a minimum purchase, and order submission to the local ShopServer. The field initialisers
 * start the server and a blank Activity for every test, products are fetched from the server with
 * FetchProduct, and asynchronous screen updates are awaited with waitFor. Refusals are read from
 * the latest toast, which assertRefused resets after each check.
 */
package com.mivanix.FeaturesZone.Order;

import static com.mivanix.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.*;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.*;
import com.mivanix.FeaturesZone.Order.Views.*;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.*;
import com.mivanix.FeaturesZone.UserAccount.Views.ActCustomerLogin;
import com.mivanix.aftab8.R.string;
import com.mivanix.aftab8.R.id;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class BasketTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so submitOrder can read the order bodies the server received.
     */
    ShopServer server = useServer(app);
    /**
     * BasketManager is given a blank started Activity; the chooser dialogs and toasts the tests
     * inspect come from this manager.
     */
    BasketManager basketManager = new BasketManager(start(Activity.class));

    <T extends Activity> T start(Class<T> activityClass) { return Robolectric.buildActivity(activityClass).setup().get(); }

    /**
     * Fetches one product by id through the real request path and blocks until it arrives; any
     * server error fails the test.
     */
    ObjProduct fetchProduct(int pid) {
        List<ObjProduct> got = new ArrayList<>();
        ProductFilter filter = new ProductFilter();
        filter.set_pids(Arrays.asList(pid));
        new FetchProduct(app, filter, new FetchProduct.FetchProductCallback() {
            public void onComplete(List<ObjProduct> products) { got.addAll(products); }
            public void onError(Exception error) { fail("" + error); }
        }).fetch(1);
        waitFor(() -> got.size() > 0);
        return got.get(0);
    }

    String getString(int res) { return app.getString(res); }

    /**
     * Joins the texts of the given views with single spaces, in the order of the ids, so a whole
     * row or summary can be compared as one string.
     */
    String texts(View view, int... ids) {
        String joined = "";
        for (int viewId : ids) joined += " " + ((TextView) view.findViewById(viewId)).getText();
        return joined.trim();
    }

    /**
     * Resetting the toast after the check keeps a later check from passing on a stale message.
     */
    void assertRefused(boolean added, int msg) {
        assertFalse(added);
        assertEquals(getString(msg), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    /**
     * Takes the next started activity off the shadow application's queue, so each call sees a
     * different one.
     */
    String next() { return shadowOf(app).getNextStartedActivity().getComponent().getClassName(); }

    @Test
    public void basketRules() {
        ObjProduct mug = fetchProduct(1), shirt = fetchProduct(3);
        assertTrue(basketManager.addOneUnitBasket(mug, 0));
        basketManager.addOneUnitBasket(mug, 0);
        // A product with variations added with variation 0 is refused and opens a chooser listing
        // each variation with its price.
        assertFalse(basketManager.addOneUnitBasket(shirt, 0));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Red / M : 150,000", dialog.getItems()[0].toString());
        // Picking the first entry adds one unit of variation 31, which the shirt's count then
        // shows.
        dialog.clickOnItem(0);
        assertEquals(1, basketManager.getBasketCount(3));
        basketManager.subOneUnitBasket(mug, 0);
        assertTrue(basketManager.forceChangeQuantity(shirt, 31, 2));
        assertRefused(basketManager.forceChangeQuantity(shirt, 0, 1), string.not_selected_variables);
        // One mug at 100,000 plus two Red / M shirts at 150,000 each gives 400,000.
        assertEquals(400000, basketManager.getSumProductPrice(), 0);
        // The mug's 20,000 discount leaves 60,000 for the two shirts.
        assertEquals(80000, basketManager.getSumProductsDiscountPrice(), 0);
        assertTrue(basketManager.shippingRequired());
        basketManager.emptyBasket();
        assertEquals(0, basketManager.getOrder().items.size());
        assertFalse(basketManager.shippingRequired());
        // The six successful changes (two adds, the dialog pick, one removal, the forced quantity
        // and emptying) each broadcast once; the two refused calls broadcast nothing.
        assertEquals(6, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void basketScreen() {
        ObjProduct mug = fetchProduct(1);
        // The locally renamed mug still shows as "Mug", so the basket screen does not show the
        // title held in the stored item.
        mug.title = "Stale";
        basketManager.addOneUnitBasket(mug, 0);
        basketManager.forceChangeQuantity(fetchProduct(3), 32, 1);
        ActBasket activity = start(ActBasket.class);
        RecyclerView recyclerView = activity.findViewById(id.buy_basket_lstview);
        waitFor(() -> recyclerView.getChildCount() == 2);
        int[] cell = {id.cell_buy_basket_title, id.cell_buy_basket_price, id.cell_buy_basket_count};
        assertEquals("Mug 100,000 1", texts(recyclerView.getChildAt(0), cell));
        // A variation row joins the product title and the variation title with " - ".
        assertEquals("T-shirt - Blue / L 160,000 1", texts(recyclerView.getChildAt(1), cell));
        View decorView = activity.getWindow().getDecorView();
        // 100,000 plus 160,000 gives 260,000 to pay, with 20,000 off a 280,000 pre-discount total,
        // followed by the item count label.
        assertEquals("260,000 20,000 280,000 " + getString(string.product) + " 2", texts(decorView, id.act_basket_sum_price,
                id.act_basket_sod_price, id.act_basket_before_off_price, id.act_basket_kala_count));
        // The row's add button raises the mug to 2, so the total becomes 2 × 100,000 + 160,000 =
        // 360,000.
        recyclerView.getChildAt(0).findViewById(id.cell_buy_basket_add).performClick();
        waitFor(() -> texts(recyclerView.getChildAt(0), id.cell_buy_basket_count).equals("2"));
        assertEquals("360,000", texts(decorView, id.buy_basket_txt_sum_price));
        recyclerView.getChildAt(1).findViewById(id.cell_buy_basket_sub).performClick();
        waitFor(() -> recyclerView.getChildCount() == 1);
        // Two removals take the mug from 2 to 0, emptying the basket, so the list is hidden and
        // the empty text shown.
        for (int i = 0; i < 2; i++)
            recyclerView.getChildAt(0).findViewById(id.cell_buy_basket_sub).performClick();
        waitFor(() -> decorView.findViewById(id.buy_basket_txt_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, recyclerView.getVisibility());
    }

    @Test
    public void basketScreenFromEmptyAndWithoutServer() {
        RecyclerView recyclerView = start(ActBasket.class).findViewById(id.buy_basket_lstview);
        ObjOrder order = basketManager.getOrder();
        // Writes an item straight into the order and saves it with updateOrder, which skips the
        // checks that adding one unit applies.
        order.items.add(new ObjOrderItem(1, 3, 99, fetchProduct(3)));
        basketManager.updateOrder(order);
        basketManager.addOneUnitBasket(fetchProduct(1), 0);
        // Waits for the first screen to load its rows before the server is taken away.
        waitFor(() -> recyclerView.getChildCount() > 0);
        useNoServer(app);
        TextView err = start(ActBasket.class).findViewById(id.buy_basket_txt_errors);
        waitFor(() -> err.getVisibility() == View.VISIBLE);
        // Once the server is gone, only the T-shirt item appears in the error text, marked as not
        // for sale.
        assertEquals("T-shirt : " + getString(string.is_not_for_sale) + "\n", "" + err.getText());
    }

    @Test
    public void checkout() {
        // Stored settings that require login before buying and a basket of at least 50,000.
        new Pref(app).SetValue("pref_jsonsetting", "{\"BUY_WITH_LOGIN\":true,\"minimum_purchase_amount\":\"50000\"}");
        ObjProduct pen = fetchProduct(7);
        basketManager.forceChangeQuantity(pen, 0, 1);
        ActBasket activity = start(ActBasket.class);
        TextView err = activity.findViewById(id.buy_basket_txt_errors);
        waitFor(() -> err.getVisibility() == View.VISIBLE);
        // A single pen breaks both the product's minimum count and the basket minimum, one line
        // each.
        assertEquals("Pen : " + getString(string.min_count_to_order) + "\n" + getString(string.min_basket_to_order)
                + " : 50,000", "" + err.getText());
        assertEquals(View.GONE, activity.findViewById(id.act_basket_sod_price).getVisibility());
        View fin = activity.findViewById(id.buy_basket_btnfinish);
        fin.performClick();
        // While errors are shown, the finish button starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Three pens clear both errors, so the screen re-checks after the quantity change.
        basketManager.forceChangeQuantity(pen, 0, 3);
        waitFor(() -> err.getVisibility() == View.GONE);
        fin.performClick();
        // Not yet logged in, so finishing goes to the login screen first.
        assertEquals(ActCustomerLogin.class.getName(), next());
        ActCustomerLogin loginActivity = start(ActCustomerLogin.class);
        ((EditText) loginActivity.findViewById(id.customer_login_edt_username)).setText("demo");
        EditText password = loginActivity.findViewById(id.customer_login_edt_password);
        View btn = loginActivity.findViewById(id.customer_login_btn_login);
        password.setText("wrong");
        btn.performClick();
        // The login button is re-enabled when the request ends, which marks the answer as arrived.
        waitFor(btn::isEnabled);
        assertRefused(false, string.login_refused);
        password.setText("demo1234");
        btn.performClick();
        // A good login finishes the login screen and stores the logged-in flag that the basket
        // then checks.
        waitFor(loginActivity::isFinishing);
        assertTrue(new Pref(app).GetValue("pref_islogin2", false));
        fin.performClick();
        // The same finish button now opens the first order step.
        assertEquals(Act_SubmitOrderStep1.class.getName(), next());
    }

    @Test
    public void submitOrder() {
        basketManager.forceChangeQuantity(fetchProduct(1), 0, 2);
        ObjOrder order = basketManager.getOrder();
        // Product 4, which checkProductReadyRefusals shows is refused as not for sale, is put
        // straight into the order, so the first submit is refused and both items stay.
        order.items.add(new ObjOrderItem(1, 4, 0, fetchProduct(4)));
        basketManager.updateOrder(order);
        int before = server.orders().size();
        Act_SubmitOrderStep1 activity = start(Act_SubmitOrderStep1.class);
        ((EditText) activity.findViewById(id.submit_order_edt_state)).setText("تهران");
        ((EditText) activity.findViewById(id.submit_order_edt_email)).setText("a@b.c");
        View btn = activity.findViewById(id.submit_order_btn_submit);
        btn.performClick();
        waitFor(btn::isEnabled);
        assertRefused(false, string.order_submit_error);
        assertEquals(2, basketManager.getOrder().items.size());
        // Removing product 4 lets the second submit succeed, which empties the basket.
        basketManager.subOneUnitBasket(fetchProduct(4), 0);
        btn.performClick();
        waitFor(() -> basketManager.getOrder().items.isEmpty());
        String sent = server.orders().get(before);
        // The body must hold the line items with product, variation and quantity, the state code,
        // and the email as a key and value entry.
        assertTrue(sent, sent.contains("[{\"product_id\":1,\"variation_id\":0,\"quantity\":2}]")
                && sent.contains("\"state\":\"THR\"")
                && sent.contains("{\"key\":\"email\",\"value\":\"a@b.c\"}"));
        // The result shows the server's order key, numbered one past the orders stored before.
        assertEquals(getString(string.order_submitted) + " wc_order_" + (before + 1), texts(activity.getWindow().getDecorView(), id.submit_order_txt_result));
    }

    @Test
    public void shippingLookups() {
        assertEquals("THR", Obj_ShipingInfo.GetIDState(app, "تهران"));
        assertEquals("اصفهان", Obj_ShipingInfo.GetNameState(app, "ESF"));
        // A name not in the list gives an empty string rather than null.
        assertEquals("", Obj_ShipingInfo.GetIDState(app, "O'Hare"));
        assertEquals(getString(string.iran), Obj_ShipingInfo.GetNameCountry(app, "IR"));
    }

    @Test
    public void checkProductReadyRefusals() {
        ObjProduct mug = fetchProduct(1), book = fetchProduct(2);
        // Product 4 is not for sale, product 5 lacks stock, and variation 99 does not exist on
        // product 3.
        assertRefused(basketManager.addOneUnitBasket(fetchProduct(4), 0), string.is_not_for_sale);
        assertRefused(basketManager.addOneUnitBasket(fetchProduct(5), 0), string.product_quantity_not_enough);
        assertRefused(basketManager.addOneUnitBasket(fetchProduct(3), 99), string.is_not_for_sale);
        assertRefused(basketManager.forceChangeQuantity(mug, 0, 6), string.product_quantity_not_enough);
        assertRefused(basketManager.forceChangeQuantity(fetchProduct(3), 31, 3), string.product_quantity_not_enough);
        // Six mugs exceed the stock but three are accepted; a fourth unit then breaks the
        // per-order maximum.
        assertTrue(basketManager.forceChangeQuantity(mug, 0, 3));
        assertRefused(basketManager.addOneUnitBasket(mug, 0), string.max_count_to_order);
        assertTrue(basketManager.addOneUnitBasket(book, 0));
        // The book takes one unit and refuses a second.
        assertRefused(basketManager.addOneUnitBasket(book, 0), string.product_sold_inv_active);
        // Product 6 is refused without a toast; instead the dialer opens with the shop's phone
        // number.
        assertFalse(basketManager.addOneUnitBasket(fetchProduct(6), 0));
        assertEquals("tel:02100000000#Intent;action=android.intent.action.DIAL;end",
                shadowOf(app).getNextStartedActivity().toUri(0));
        // The refusals left the basket as before: three mugs and the book, two items.
        assertEquals(3, basketManager.getBasketCount(1));
        assertEquals(2, basketManager.getOrder().items.size());
    }
}
