package com.mivanix.FeaturesZone.Order.Objects;

import android.app.AlertDialog;
import android.content.Context;

import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;

import java.util.List;

/**
 * Lets the user pick one variation of a variable product; the pick is added to the basket.
 */
public class SelectVariable {
    private final Context context;

    public SelectVariable(Context context) {
        this.context = context;
    }

    public void showSelectDialog(final ObjProduct product) {
        final List<ObjVProduct> lstVariations = product.getVariations();
        String[] items = new String[lstVariations.size()];
        for (int i = 0; i < lstVariations.size(); i++) {
            ObjVProduct variation = lstVariations.get(i);
            items[i] = variation.getTitle() + " : " + formatPrice(variation.getPrice());
        }
        new AlertDialog.Builder(context)
                .setTitle(product.title)
                .setItems(items, (dialog, which) ->
                        new BasketManager(context).addOneUnitBasket(product, lstVariations.get(which).getId()))
                .show();
    }

    // A price that is not a number (e.g. "" for call-to-price) is shown as it is.
    private String formatPrice(String price) {
        try {
            return ObjProduct.getFormatedAmount(Double.parseDouble(price), context);
        } catch (Exception e) {
            return price;
        }
    }
}
