/*
 * Fetches one page of products that a filter selects. The URL is built by LinkMaker from the
 * filter and page and sent through FetchData. The response is parsed as a JSON array of ObjProduct
 * into a growable list. Both a failed request and a body that does not parse reach the caller's
 * onError; a parsed list reaches onComplete.
 */
package com.mivanix.FeaturesZone.Product.Helper;

import android.content.Context;

import com.google.gson.Gson;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fetches one page of the products that a filter selects.
 */
public class FetchProduct {
    private final Context context;
    private final ProductFilter filter;
    private final FetchProductCallback callback;

    public FetchProduct(Context context, ProductFilter filter, FetchProductCallback callback) {
        this.context = context;
        this.filter = filter;
        this.callback = callback;
    }

    /**
     * Each call starts a new request; calling again with the next page number fetches further
     * results.
     */
    public void fetch(int page) {
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                List<ObjProduct> products;
                try {
                    // Wrapping Arrays.asList in an ArrayList lets the caller add or remove items.
                    // An empty body makes Gson return null, Arrays.asList then throws, and the
                    // caller gets onError.
                    products = new ArrayList<>(Arrays.asList(new Gson().fromJson(result, ObjProduct[].class)));
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                // Called outside the try, so an exception thrown by the caller's onComplete is not
                // reported as a parse error.
                callback.onComplete(products);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
        fetchData.excute(LinkMaker.getProductsLINK(context, filter, page));
    }

    public interface FetchProductCallback {
        void onComplete(List<ObjProduct> products);

        void onError(Exception e);
    }
}
