/*
 * A product as Gson fills it, field by field from the JSON keys of the same names. A key missing
 * from the JSON leaves the field's default: empty strings, type "simple", false, 0 and empty
 * lists. Prices stay strings and are parsed only when needed, for the discount and for display.
 * Variations can be looked up by id.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A product as the shop server sends it; the fields are named as its JSON keys (read by Gson).
 */
public class ObjProduct {
    private int id;
    public String title = "";
    private String type = "simple";
    public String price = "";
    private String regular_price = "";
    private boolean purchasable;
    private boolean in_stock;
    private boolean managing_stock;
    private String stock_quantity = "";
    private boolean sold_individually;
    private int max_basket_quantity;
    private int min_basket_quantity;
    private boolean shipping_required;
    private List<String> images = new ArrayList<>();
    private List<ObjVProduct> variations = new ArrayList<>();

    public int getProductId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getRegularPrice() {
        return regular_price;
    }

    public List<String> getImages() {
        return images;
    }

    public List<ObjVProduct> getVariations() {
        return variations;
    }

    public ObjVProduct findVProduct(int vid) {
        for (ObjVProduct vProduct : variations) {
            // Linear search that returns the first variation with this id, or null when none has
            // it.
            if (vProduct.getId() == vid)
                return vProduct;
        }
        return null;
    }

    public Boolean getPurchaseable() {
        return purchasable;
    }

    public Boolean getinstock() {
        return in_stock;
    }

    public Boolean getManaging_stock() {
        return managing_stock;
    }

    public String getStockcount() {
        // A JSON null for stock_quantity would leave the field null; callers get "" instead.
        return stock_quantity == null ? "" : stock_quantity;
    }

    public Boolean get_sold_individually() {
        return sold_individually;
    }

    public int getMaxBasketQuantity() {
        return max_basket_quantity;
    }

    public int getMinBasketQuantity() {
        return min_basket_quantity;
    }

    public Boolean getShippingRequired() {
        return shipping_required;
    }

    /**
     * What one unit saves: the regular price less the price, 0 when not on sale.
     */
    public double discountAmount() {
        return discount(regular_price, price);
    }

    /**
     * For example regular "120000" and price "95000" give 25000. A price above the regular price
     * gives 0 through max, and an empty or null string throws inside the try and also gives 0.
     */
    static double discount(String regularPrice, String price) {
        try {
            return Math.max(0, Double.parseDouble(regularPrice) - Double.parseDouble(price));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The pattern groups thousands and keeps at most two decimals: 1234567.5 becomes "1,234,567.5"
     * and 12.0 becomes "12"; separators follow the default locale.
     */
    public static String getFormatedAmount(double amount, Context context) {
        return new DecimalFormat("#,##0.##").format(amount);
    }
}
