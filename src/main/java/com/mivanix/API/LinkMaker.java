/*
 * Builds the server's request addresses from the stored base URL and packs an order into form
 * parameters. Every address begins with getBaseUrl, so the stored value or Application.Base_Url
 * must end with '/', because paths such as "api/order" are appended directly.
 * getShippingMethodsParms returns a list of name/value pairs, the shape FetchData.excute sends as
 * a POST form.
 */
package com.mivanix.API;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.mivanix.AppSetting.Application;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The addresses and parameters of the shop server's requests. The server's address is the pref
 * "pref_base_url", Application.Base_Url when unset.
 */
public class LinkMaker {
    public static final String PREF_BASE_URL = "pref_base_url";

    public static String getBaseUrl(Context context) {
        return new Pref(context).GetValue(PREF_BASE_URL, Application.Base_Url);
    }

    public static String getProductsLINK(Context context, ProductFilter filter, int page) {
        // With page 2 and no filter the result is base + "api/products?page=2".
        Uri.Builder builder = Uri.parse(getBaseUrl(context) + "api/products").buildUpon()
                .appendQueryParameter("page", String.valueOf(page));
        // Product ids are added only when the filter has at least one; they are joined by commas,
        // and the builder encodes the value.
        if (filter != null && filter.get_pids() != null && filter.get_pids().size() > 0)
            builder.appendQueryParameter("include", android.text.TextUtils.join(",", filter.get_pids()));
        return builder.build().toString();
    }

    public static String getPostLINK(Context context, int count, int offset) {
        // count and offset are inserted as plain integers and need no encoding.
        return getBaseUrl(context) + "api/posts?count=" + count + "&offset=" + offset;
    }

    public static String getPostCatLINK(Context context, int count, int offset, String catId) {
        // Only the category id needs encoding, since it comes in as free text.
        return getPostLINK(context, count, offset) + "&category=" + Uri.encode(catId);
    }

    public static String getSubmitOrderURL(Context context) {
        return getBaseUrl(context) + "api/order";
    }

    public static String getCustomerLoginURL(Context context) {
        return getBaseUrl(context) + "api/login";
    }

    /**
     * The order's lines, shipping address and meta data, as the server's order form takes them.
     */
    public static ArrayList<NameValuePair> getShippingMethodsParms(Context context, ObjOrder order) throws JSONException {
        JSONArray lines = new JSONArray();
        // Each line becomes an object {product_id, variation_id, quantity}; an order with no items
        // gives "[]".
        for (ObjOrderItem item : order.items) {
            lines.put(new JSONObject().put("product_id", item.product_id)
                    .put("variation_id", item.variation_id).put("quantity", item.quantity));
        }
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("line_items", lines.toString()));
        // Gson serializes shipping and meta_data by their fields, so renaming those fields changes
        // the JSON the server receives.
        params.add(new BasicNameValuePair("shipping", new Gson().toJson(order.shipping)));
        params.add(new BasicNameValuePair("meta_data", new Gson().toJson(order.meta_data)));
        return params;
    }
}
