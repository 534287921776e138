/*
 * A product variation as Gson fills it, with its prices kept as strings like ObjProduct's.
 * getStockcount turns a null stock into "" and discountAmount uses ObjProduct.discount, so both
 * follow the same rules as the parent product.
 */
package com.mivanix.FeaturesZone.Product.Objects;

/**
 * One variation of a variable product, with its own price and stock.
 */
public class ObjVProduct {
    /**
     * SelectVariable sends this id to the basket, and ObjProduct.findVProduct searches for it.
     */
    private int id;
    private String title = "";
    private String price = "";
    private String regular_price = "";
    private boolean purchasable;
    private boolean in_stock;
    private boolean manage_stock;
    private String stock_quantity = "";

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getRegularPrice() {
        return regular_price;
    }

    public Boolean getPurchaseable() {
        return purchasable;
    }

    public Boolean getinstock() {
        return in_stock;
    }

    public Boolean getManageStock() {
        return manage_stock;
    }

    public String getStockcount() {
        return stock_quantity == null ? "" : stock_quantity;
    }

    public double discountAmount() {
        return ObjProduct.discount(regular_price, price);
    }
}
