package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

/**
 * One extra detail of an order, such as the customer's note.
 */
public class ObjOrderMeta {
    public String key;
    public String value;

    public ObjOrderMeta(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
