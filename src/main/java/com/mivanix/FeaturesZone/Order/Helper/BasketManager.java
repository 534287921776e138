/*
 * Keeps the shopping basket as one ObjOrder, stored as JSON in preferences under a single key.
 * Each operation reads a fresh copy with getOrder, changes it, and writes it back with
 * updateOrder. Adds and quantity changes must first pass checkProductReady, which shows a toast or
 * opens the dialer when it refuses. Basket changes announce themselves with the
 * CHANGE_BASKET_ACTION broadcast. Refreshing products and submitting the order run asynchronously
 * and report through the shared myCallBack field.
 */
package com.mivanix.FeaturesZone.Order.Helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Order.Objects.SelectVariable;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketManager {
    /**
     * Action of the broadcast sent after add, subtract, forced quantity change and emptying, so
     * listeners can redraw basket counts.
     */
    public static final String CHANGE_BASKET_ACTION = "basket-was-changed";
    /**
     * Preference key that holds the whole serialized order; getOrder and updateOrder are its only
     * readers and writers here.
     */
    private static final String PREF_ORDER = "order-object";
    private final Context context;
    /**
     * Set by refreshBasketProducts and by both submitOrder overloads; parseSubmitOrder reports to
     * whatever value it holds when the response arrives.
     */
    CallBack myCallBack;

    public BasketManager(Context context) {
        this.context = context;
    }

/***************************************************************************************************
 * Functions to add sub , remove , updateProductItems items
 *
 * *************************************************************************************************
 */


    public Boolean addOneUnitBasket(ObjProduct objProduct, int vid) {
        // For a variable product with no variation chosen, the selection dialog opens and nothing
        // is added here.
        boolean isValid = false;

        if (objProduct.getType().equals("variable") && vid <= 0) {
            new SelectVariable(context).showSelectDialog(objProduct);
            return false;
        }

        // The found item belongs to a fresh copy of the order, so the increment below only
        // persists through updateItem, which swaps it into a newly loaded order.
        ObjOrderItem orderItem = findBasket(objProduct.getProductId(), vid);
        // The check uses the quantity after the add: an item already holding 2 units is validated
        // for 3, so stock or per-basket limits apply to the new total.
        int qty = orderItem != null ? orderItem.quantity + 1 : 1;
        isValid = checkProductReady(objProduct, vid, qty);
        if (!isValid)
            return false;
        if (orderItem == null) {
            insertNewItem(new ObjOrderItem(1, objProduct.getProductId(), vid, objProduct));
        } else {
            orderItem.quantity++;
            updateItem(orderItem);
        }
        // Sent only after a successful add or update; refused adds return earlier without
        // broadcasting.
        sendChangeBasketBroadcast(context);
        return true;
    }

    public Boolean subOneUnitBasket(ObjProduct objProduct, int vid) {
        // Returns true and broadcasts even when no matching item exists, so callers cannot tell a
        // no-op from a real decrement.
        ObjOrderItem orderItem = findBasket(objProduct.getProductId(), vid);
        if (orderItem != null) {
            orderItem.quantity--;
            // Dropping to zero removes the line instead of keeping a zero-quantity item.
            if (orderItem.quantity == 0)
                deleteItem(orderItem);
            else
                updateItem(orderItem);
        }
        sendChangeBasketBroadcast(context);
        return true;
    }

    public Boolean forceChangeQuantity(ObjProduct objProduct, int vid, int quantity) {
        boolean isValid = false;

        // Unlike addOneUnitBasket, a missing variation only shows a toast here; no selection
        // dialog opens.
        if (objProduct.getType().equals("variable") && vid <= 0) {
            ToastAlert.makeText(context, context.getString(R.string.not_selected_variables), Toast.LENGTH_LONG);
            ToastAlert.makeText2.show();
            return false;
        }
        // Validates the target quantity itself rather than an increment, so setting 5 with 3 in
        // stock is refused before anything is saved.
        isValid = checkProductReady(objProduct, vid, quantity);
        if (!isValid)
            return false;
        ObjOrderItem orderItem = findBasket(objProduct.getProductId(), vid);
        if (orderItem == null) {
            insertNewItem(new ObjOrderItem(quantity, objProduct.getProductId(), vid, objProduct));
        } else {
            orderItem.quantity = quantity;
            updateItem(orderItem);
        }
        sendChangeBasketBroadcast(context);
        return true;
    }

    /**
     * Check the product price,purchaseable,product the stock quantity and if it this product was sold individually
     * if some of the above field not set the method return false and dont let to add the product to cart.
     * If the price equals the call-to-price value, the dialer is opened instead.
     *
     * @param objProduct objecty for check
     * @param vid        vid of (for variable product)
     * @param quantity   quantity
     * @return true if the product can be added with the given quantity
     */
    private Boolean checkProductReady(ObjProduct objProduct, int vid, int quantity) {
        String price;
        Boolean purchaseable;

        Boolean inStock;
        Boolean isManagingStock;
        int stockCount;
        Boolean isSoldIndividually = false;
        int maxBasketQuantity = -1;
        // Variable products take price, purchasability and stock from the chosen variation.
        // Sold-individually always comes from the parent product. maxBasketQuantity is only read
        // for simple products, so variations keep -1 and skip the limit check.
        if (objProduct.getType().equals("variable")) {
            ObjVProduct objVProduct = objProduct.findVProduct(vid);
            if (objVProduct == null) {
                ToastAlert.makeText(context, context.getString(R.string.is_not_for_sale), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
                return false;
            }
            price = objVProduct.getPrice();
            purchaseable = objVProduct.getPurchaseable();
            inStock = objVProduct.getinstock();
            isManagingStock = objVProduct.getManageStock();
            // A blank stock string or the text "null" counts as 0 in stock, which refuses any
            // quantity when stock is managed.
            stockCount = objVProduct.getStockcount().trim().equals(null) || objVProduct.getStockcount().trim().equals("") ||
                    objVProduct.getStockcount().trim().equals("null") ? 0 : Integer.parseInt(objVProduct.getStockcount());
            isSoldIndividually = objProduct.get_sold_individually();

        } else {
            price = objProduct.getPrice();
            purchaseable = objProduct.getPurchaseable();
            inStock = objProduct.getinstock();
            isManagingStock = objProduct.getManaging_stock();
            stockCount = objProduct.getStockcount().trim().equals(null) || objProduct.getStockcount().trim().equals("") ||
                    objProduct.getStockcount().trim().equals("null") ? 0 : Integer.parseInt(objProduct.getStockcount());
            isSoldIndividually = objProduct.get_sold_individually();
            maxBasketQuantity = objProduct.getMaxBasketQuantity();

        }

        App_Setting settings = new App_Setting(context);
        String call_to_price = settings.GetValue("calltoprice_price", "");


        // A price equal to the configured call-to-price value opens the phone dialer with the
        // configured number and rejects the add. This check runs before purchasability and stock,
        // so such products never reach them.
        if (call_to_price.equals(price.trim())) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + settings.GetValue("calltoprice_tell", "")));
            context.startActivity(intent);
            return false;
        }
        if (purchaseable == false) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.is_not_for_sale), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
            return false;
        }

        // The time-window check only runs when the scheduling feature is enabled; when it fails, a
        // fixed message is shown.
        if (FeatureValidation.isValid("F-order-scheduling")) {
            Boolean isValid = new OrderTimeSchulding(context).checkTimebyProduct(objProduct);
            if (!isValid) {
                ToastAlert.makeText(context, "فروش در این زمان امکان پذیر نیست", Toast.LENGTH_LONG);
                ToastAlert.makeText2.show();
                return false;
            }
        }

        if (inStock == false) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.product_quantity_not_enough), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();

            return false;
        }
        // Compares the total requested quantity with the reported stock: stock 3 and quantity 4
        // fails, quantity 3 passes. When stock is not managed, only the in-stock flag above
        // applies.
        if (isManagingStock && stockCount < quantity) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.product_quantity_not_enough), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
            return false;
        }
        // A sold-individually product may hold at most one unit per basket line.
        if (isSoldIndividually && quantity > 1) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.product_sold_inv_active), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
            return false;
        }

        // A limit of 0 or below means no limit; with a limit of 5, quantity 6 fails.
        if (maxBasketQuantity > 0 && quantity > maxBasketQuantity) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.max_count_to_order), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
            return false;
        }
        return true;
    }

    /**
     * Appends without checking for an existing line; callers first call findBasket so each product
     * and variation pair appears once.
     */
    private void insertNewItem(ObjOrderItem orderItem) {
        ObjOrder objOrder = getOrder();
        List<ObjOrderItem> items = objOrder.items;
        items.add(orderItem);
        objOrder.items = items;
        updateOrder(objOrder);
    }

    private void updateItem(ObjOrderItem orderItem) {
        ObjOrder objOrder = getOrder();

        List<ObjOrderItem> items = objOrder.items;
        // Lines are identified by the product and variation id pair. Replacing in place keeps the
        // line's position, and nothing changes if no line matches, though the order is still
        // saved.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).product_id == orderItem.product_id && items.get(i).variation_id == orderItem.variation_id) {
                items.remove(i);
                items.add(i, orderItem);
                break;

            }
        }


        objOrder.items = items;
        updateOrder(objOrder);
    }

    private void deleteItem(ObjOrderItem orderItem) {
        ObjOrder objOrder = getOrder();
        List<ObjOrderItem> items = objOrder.items;
        // Removes only the first line matching the product and variation pair.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).product_id == orderItem.product_id && items.get(i).variation_id == orderItem.variation_id) {
                items.remove(i);
                break;

            }
        }

        objOrder.items = items;
        updateOrder(objOrder);
    }


/*******************************************************************************************************
 * Other Functions
 **********************************************************************************************/

    private ObjOrderItem findBasket(int pid, int vid) {
        // Reloads and parses the stored order on every call, so the returned item is detached from
        // anything saved.
        for (ObjOrderItem item : getOrder().items) {
            if (item.product_id == pid && item.variation_id == vid)
                return item;
        }
        return null;
    }

    //reload the products in the basket from the server
    public void refreshBasketProducts(CallBack myCallBack) {
        // The field is shared, so a later refresh replaces the one that a submit in flight reports
        // to; this refresh reports to its own parameter.
        this.myCallBack = myCallBack;
        ObjOrder objOrder = getOrder();
        List<ObjOrderItem> items = objOrder.items;
        // One id per basket line, so a product with several variations is listed once per
        // variation.
        List<Integer> pids = new ArrayList<>();
        for (ObjOrderItem item : items) {
            pids.add(item.product_id);
        }
        ProductFilter filter = new ProductFilter();
        filter.set_pids(pids);
        FetchProduct fetchProduct = new FetchProduct(context, filter, new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> prodcuts) {
                updateProductItems(prodcuts);
                myCallBack.onDone("");
            }

            @Override
            public void onError(Exception ex) {
                myCallBack.onError();
            }
        });
        // Only the first page of results is requested.
        fetchProduct.fetch(1);
    }

    private void updateProductItems(List<ObjProduct> freshProducts) {
        // Each matching line gets the fresh product and is saved on its own. updateItem reloads
        // the order every time, so each write lands on the latest stored copy.
        for (ObjOrderItem orderItem : getOrder().items) {

            for (int j = 0; j < freshProducts.size(); j++) {
                if (orderItem.product_id == freshProducts.get(j).getProductId()) {
                    orderItem.setProduct(freshProducts.get(j));
                    updateItem(orderItem);
                }
            }
        }
    }

    /***************************************************************************************************
     * Functions related to the price of the sum products on basket
     *
     * *************************************************************************************************
     */

    public double getSumProductPrice() {
        double sum = 0;
        for (ObjOrderItem item : getOrder().items) {
            double price;
            // Simple products use their own price and variable products the chosen variation's
            // price, times quantity: price "12.5" with quantity 2 adds 25. An unparsable price
            // adds nothing instead of failing the sum.
            if (!item.getProduct().getType().equals("variable")) {
                try {
                    price = Double.parseDouble(item.getProduct().getPrice());
                    price = price * item.quantity;
                    sum += price;
                } catch (Exception ex) {
                }


            } else {
                ObjVProduct vProduct = item.getProduct().findVProduct(item.variation_id);
                // A variation that no longer exists on the product contributes nothing to the
                // total.
                if (vProduct == null)
                    continue;
                try {
                    price = Double.parseDouble(vProduct.getPrice());
                    price = price * item.quantity;
                    sum += price;
                } catch (Exception ex) {

                }

            }
        }
        return sum;
    }


    //return the sum of the discount amounts of the products in the basket
    public double getSumProductsDiscountPrice() {
        double discount = 0;
        for (ObjOrderItem item : getOrder().items) {
            double price;
            if (item.getProduct().getType().equals("variable")) {
                ObjVProduct vProduct = item.getProduct().findVProduct(item.variation_id);
                if (vProduct == null)
                    continue;
                // discountAmount is per unit, so it is multiplied by the line quantity just like
                // the price in getSumProductPrice.
                price = vProduct.discountAmount();
                discount +=price*item.quantity;

            } else {
                price = item.getProduct().discountAmount();
                discount +=price*item.quantity;
            }
        }
        return discount;
    }

    /**
     * @return order of basket
     */
    public ObjOrder getOrder() {
        // A missing or empty stored value gives a new empty order. Each call returns a new object,
        // so changes to it are lost unless passed to updateOrder.
        Pref sharedPref = new Pref(context);
        String json = sharedPref.GetValue(BasketManager.PREF_ORDER, "");
        if (json.equals("")) {
            return new ObjOrder();
        } else {
            return ObjOrder.initFromJson(json);
        }
    }

    public void updateOrder(ObjOrder objOrder) {
        // Overwrites the whole stored basket with the given order.
        String json = objOrder.toJson();
        Pref sharedPref = new Pref(this.context);
        sharedPref.SetValue(BasketManager.PREF_ORDER, json);
    }


    private static void sendChangeBasketBroadcast(Context context) {
        context.sendBroadcast(new Intent(CHANGE_BASKET_ACTION));
    }

    //empty the basket order
    public void emptyBasket() {
        // Saving a new empty order replaces all stored lines at once.
        ObjOrder objOrder = new ObjOrder();
        this.updateOrder(objOrder);
        sendChangeBasketBroadcast(context);
    }

/********************************************************************************************************
 * Functions/code to submit Basket
 *********************************************************************************************************/


    //submits the order returned by getOrder()

    public void submitOrder(CallBack myCallBack) {
        this.myCallBack = myCallBack;

        String url = LinkMaker.getSubmitOrderURL(context);
        // Stays null if building the request parameters throws JSONException; in that case onError
        // is called synchronously and nothing is sent.
        ArrayList<NameValuePair> parms = null;
        try {
            parms = LinkMaker.getShippingMethodsParms(context, getOrder());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchData fd = new FetchData(context);

        fd.setCallBack(new FetchData.onComplete() {
            public void onError(Exception ex) {

                BasketManager.this.myCallBack.onError();
            }


            public void onDone(String result) {
                // Success or failure is decided by parseSubmitOrder from the response body, not by
                // the transport.
                parseSubmitOrder(result);

            }
        });
        if (parms != null) {
            fd.excute(url, parms);
        } else {
            myCallBack.onError();
        }
    }

    /**
     * Same flow as the overload above, but sends the given order instead of the stored basket.
     */
    public void submitOrder(CallBack myCallBack,ObjOrder order) {
        this.myCallBack = myCallBack;

        String url = LinkMaker.getSubmitOrderURL(context);
        ArrayList<NameValuePair> parms = null;
        try {
            parms = LinkMaker.getShippingMethodsParms(context, order);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchData fd = new FetchData(context);

        fd.setCallBack(new FetchData.onComplete() {
            public void onError(Exception ex) {

                BasketManager.this.myCallBack.onError();
            }


            public void onDone(String result) {
                parseSubmitOrder(result);

            }
        });
        if (parms != null) {
            fd.excute(url, parms);
        } else {
            myCallBack.onError();
        }
    }


    private void parseSubmitOrder(String result) {

        try {
            // Only an "error" value of 1 leads to onDone, which receives the response's
            // "order_key". Any other value, or a body that is not valid JSON or lacks these
            // fields, leads to onError.
            JSONObject jobj = new JSONObject(result);
            int error = jobj.getInt("error");
            if (error == 1) {
                myCallBack.onDone(jobj.getString("order_key"));
            } else {
                myCallBack.onError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myCallBack.onError();
        }
    }

    /**
     * onDone receives the order key after a submit and an empty string after a basket refresh.
     */
    public interface CallBack {
        void onError();

        void onDone(String response);


    }

    /**
     * Sums over every variation of the product: lines with quantities 2 and 3 give 5.
     */
    public int getBasketCount(int productId) {
        int count = 0;
        for (ObjOrderItem item : getOrder().items) {
            if (item.product_id == productId)
                count += item.quantity;
        }
        return count;
    }


    public Boolean shippingRequired() {
        // True as soon as any line's product requires shipping; an empty basket gives false.
        for (ObjOrderItem item : getOrder().items) {
            if (item.getProduct().getShippingRequired())
                return true;
        }
        return false;
    }
}
