package com.mivanix.FeaturesZone.Product.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What products to fetch: the given product ids, or all products when none is given.
 */
public class ProductFilter implements Serializable {
    private List<Integer> pids = new ArrayList<>();

    public List<Integer> get_pids() {
        return pids;
    }

    public void set_pids(List<Integer> pids) {
        this.pids = new ArrayList<>(pids);
    }
}
