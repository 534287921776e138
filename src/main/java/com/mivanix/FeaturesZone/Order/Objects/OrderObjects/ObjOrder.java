/*
 * Holds the basket as one object and turns it to and from JSON with Gson, whose keys are the field
 * names items, shipping and meta_data.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import com.google.gson.Gson;
import com.mivanix.FeaturesZone.UserAccount.Objects.UserObjects.ObjUserShippingAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * The basket: its lines, and the shipping address and notes given at checkout.
 */
public class ObjOrder {
    /**
     * Every field starts filled, so a new order has empty lists and an empty address rather than
     * nulls.
     */
    public List<ObjOrderItem> items = new ArrayList<>();
    public ObjUserShippingAddress shipping = new ObjUserShippingAddress();
    public List<ObjOrderMeta> meta_data = new ArrayList<>();

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static ObjOrder initFromJson(String json) {
        return new Gson().fromJson(json, ObjOrder.class);
    }
}
