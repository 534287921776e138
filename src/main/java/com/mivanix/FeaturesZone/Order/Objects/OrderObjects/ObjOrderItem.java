/*
 * Represents one basket line that is stored and restored as JSON through Gson. The constructor
 * copies price and title from the product, and the static helpers convert single items and lists
 * to and from JSON text.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import com.google.gson.Gson;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjOrderItem{
    public int quantity;
    public int product_id;
    public int variation_id;
    private double price;
    private String name;
    private ObjProduct product;

    /**
     * Product.price must parse as a double; otherwise Double.parseDouble throws and no item is
     * built.
     */
    public ObjOrderItem(int Quantity, int Product_id,int Variation_id, ObjProduct Product ) {
        quantity = Quantity;
        product_id=Product_id;
        variation_id=Variation_id;
        product=Product;
        price= Double.parseDouble(Product.price);
        name=Product.title;
    }

    public ObjProduct getProduct() {
        return product;
    }

    public void setProduct(ObjProduct product) {
        this.product = product;
    }
    /**
     * Gson writes all non-static, non-transient fields, private ones included, so the nested
     * product is serialized along with the item.
     */
    public String toJson(){
        return new Gson().toJson(this);
    }

    public static ObjOrderItem initFromJson(String Json){
        return new Gson().fromJson(Json,ObjOrderItem.class);
    }
    public static List<ObjOrderItem> initFromJsonArray(String Json){
        List<ObjOrderItem> lst=new ArrayList<>();
        lst.addAll(Arrays.asList(new Gson().fromJson(Json,ObjOrderItem[].class)));
        return lst;
    }
    public static String listToJson(List<ObjOrderItem> lst){
        return new Gson().toJson(lst.toArray());
    }
}
