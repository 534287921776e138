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
    ShopServer server = useServer(app);
    BasketManager bm = new BasketManager(start(Activity.class));

    <T extends Activity> T start(Class<T> c) { return Robolectric.buildActivity(c).setup().get(); }

    ObjProduct p(int pid) {
        List<ObjProduct> got = new ArrayList<>();
        ProductFilter f = new ProductFilter();
        f.set_pids(Arrays.asList(pid));
        new FetchProduct(app, f, new FetchProduct.FetchProductCallback() {
            public void onComplete(List<ObjProduct> l) { got.addAll(l); }
            public void onError(Exception e) { fail("" + e); }
        }).fetch(1);
        waitFor(() -> got.size() > 0);
        return got.get(0);
    }

    String s(int res) { return app.getString(res); }

    String t(View v, int... ids) {
        String r = "";
        for (int i : ids) r += " " + ((TextView) v.findViewById(i)).getText();
        return r.trim();
    }

    void no(boolean added, int msg) {
        assertFalse(added);
        assertEquals(s(msg), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    String next() { return shadowOf(app).getNextStartedActivity().getComponent().getClassName(); }

    @Test
    public void basketRules() {
        ObjProduct mug = p(1), shirt = p(3);
        assertTrue(bm.addOneUnitBasket(mug, 0));
        bm.addOneUnitBasket(mug, 0);
        assertFalse(bm.addOneUnitBasket(shirt, 0));
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Red / M : 150,000", d.getItems()[0].toString());
        d.clickOnItem(0);
        assertEquals(1, bm.getBasketCount(3));
        bm.subOneUnitBasket(mug, 0);
        assertTrue(bm.forceChangeQuantity(shirt, 31, 2));
        no(bm.forceChangeQuantity(shirt, 0, 1), string.not_selected_variables);
        assertEquals(400000, bm.getSumProductPrice(), 0);
        assertEquals(80000, bm.getSumProductsDiscountPrice(), 0);
        assertTrue(bm.shippingRequired());
        bm.emptyBasket();
        assertEquals(0, bm.getOrder().items.size());
        assertFalse(bm.shippingRequired());
        assertEquals(6, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void basketScreen() {
        ObjProduct mug = p(1);
        mug.title = "Stale";
        bm.addOneUnitBasket(mug, 0);
        bm.forceChangeQuantity(p(3), 32, 1);
        ActBasket a = start(ActBasket.class);
        RecyclerView rv = a.findViewById(id.buy_basket_lstview);
        waitFor(() -> rv.getChildCount() == 2);
        int[] cell = {id.cell_buy_basket_title, id.cell_buy_basket_price, id.cell_buy_basket_count};
        assertEquals("Mug 100,000 1", t(rv.getChildAt(0), cell));
        assertEquals("T-shirt - Blue / L 160,000 1", t(rv.getChildAt(1), cell));
        View v = a.getWindow().getDecorView();
        assertEquals("260,000 20,000 280,000 " + s(string.product) + " 2", t(v, id.act_basket_sum_price,
                id.act_basket_sod_price, id.act_basket_before_off_price, id.act_basket_kala_count));
        rv.getChildAt(0).findViewById(id.cell_buy_basket_add).performClick();
        waitFor(() -> t(rv.getChildAt(0), id.cell_buy_basket_count).equals("2"));
        assertEquals("360,000", t(v, id.buy_basket_txt_sum_price));
        rv.getChildAt(1).findViewById(id.cell_buy_basket_sub).performClick();
        waitFor(() -> rv.getChildCount() == 1);
        for (int i = 0; i < 2; i++)
            rv.getChildAt(0).findViewById(id.cell_buy_basket_sub).performClick();
        waitFor(() -> v.findViewById(id.buy_basket_txt_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void checkout() {
        new Pref(app).SetValue("pref_jsonsetting", "{\"BUY_WITH_LOGIN\":true,\"minimum_purchase_amount\":\"50000\"}");
        ObjProduct pen = p(7);
        bm.forceChangeQuantity(pen, 0, 1);
        ActBasket a = start(ActBasket.class);
        TextView err = a.findViewById(id.buy_basket_txt_errors);
        waitFor(() -> err.getVisibility() == View.VISIBLE);
        assertEquals("Pen : " + s(string.min_count_to_order) + "\n" + s(string.min_basket_to_order)
                + " : 50,000", "" + err.getText());
        assertEquals(View.GONE, a.findViewById(id.act_basket_sod_price).getVisibility());
        View fin = a.findViewById(id.buy_basket_btnfinish);
        fin.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        bm.forceChangeQuantity(pen, 0, 3);
        waitFor(() -> err.getVisibility() == View.GONE);
        fin.performClick();
        assertEquals(ActCustomerLogin.class.getName(), next());
        ActCustomerLogin l = start(ActCustomerLogin.class);
        ((EditText) l.findViewById(id.customer_login_edt_username)).setText("demo");
        EditText pw = l.findViewById(id.customer_login_edt_password);
        View btn = l.findViewById(id.customer_login_btn_login);
        pw.setText("wrong");
        btn.performClick();
        waitFor(btn::isEnabled);
        no(false, string.login_refused);
        pw.setText("demo1234");
        btn.performClick();
        waitFor(l::isFinishing);
        assertTrue(new Pref(app).GetValue("pref_islogin2", false));
        fin.performClick();
        assertEquals(Act_SubmitOrderStep1.class.getName(), next());
    }

    @Test
    public void submitOrder() {
        bm.forceChangeQuantity(p(1), 0, 2);
        ObjOrder o = bm.getOrder();
        o.items.add(new ObjOrderItem(1, 4, 0, p(4)));
        bm.updateOrder(o);
        int before = server.orders().size();
        Act_SubmitOrderStep1 a = start(Act_SubmitOrderStep1.class);
        ((EditText) a.findViewById(id.submit_order_edt_state)).setText("تهران");
        ((EditText) a.findViewById(id.submit_order_edt_email)).setText("a@b.c");
        View btn = a.findViewById(id.submit_order_btn_submit);
        btn.performClick();
        waitFor(btn::isEnabled);
        no(false, string.order_submit_error);
        assertEquals(2, bm.getOrder().items.size());
        bm.subOneUnitBasket(p(4), 0);
        btn.performClick();
        waitFor(() -> bm.getOrder().items.isEmpty());
        String sent = server.orders().get(before);
        assertTrue(sent, sent.contains("[{\"product_id\":1,\"variation_id\":0,\"quantity\":2}]")
                && sent.contains("\"state\":\"THR\"")
                && sent.contains("{\"key\":\"email\",\"value\":\"a@b.c\"}"));
        assertEquals(s(string.order_submitted) + " wc_order_" + (before + 1), t(a.getWindow().getDecorView(), id.submit_order_txt_result));
    }

    @Test
    public void shippingLookups() {
        assertEquals("THR", Obj_ShipingInfo.GetIDState(app, "تهران"));
        assertEquals("اصفهان", Obj_ShipingInfo.GetNameState(app, "ESF"));
        assertEquals("", Obj_ShipingInfo.GetIDState(app, "O'Hare"));
        assertEquals(s(string.iran), Obj_ShipingInfo.GetNameCountry(app, "IR"));
    }

    @Test
    public void checkProductReadyRefusals() {
        ObjProduct mug = p(1), book = p(2);
        no(bm.addOneUnitBasket(p(4), 0), string.is_not_for_sale);
        no(bm.addOneUnitBasket(p(5), 0), string.product_quantity_not_enough);
        no(bm.forceChangeQuantity(mug, 0, 6), string.product_quantity_not_enough);
        no(bm.forceChangeQuantity(p(3), 31, 3), string.product_quantity_not_enough);
        assertTrue(bm.forceChangeQuantity(mug, 0, 3));
        no(bm.addOneUnitBasket(mug, 0), string.max_count_to_order);
        assertTrue(bm.addOneUnitBasket(book, 0));
        no(bm.addOneUnitBasket(book, 0), string.product_sold_inv_active);
        assertFalse(bm.addOneUnitBasket(p(6), 0));
        assertEquals("tel:02100000000#Intent;action=android.intent.action.DIAL;end",
                shadowOf(app).getNextStartedActivity().toUri(0));
        assertEquals(3, bm.getBasketCount(1));
        assertEquals(2, bm.getOrder().items.size());
    }
}
