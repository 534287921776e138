/*
 * Starts the app's activities from the activity it holds. The filter travels as the "filter"
 * extra, so ProductFilter must be a type that putExtra accepts, such as Serializable or
 * Parcelable.
 */
package com.mivanix.AppSetting;

import android.app.Activity;
import android.content.Intent;

import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.Product.Views.ActProductList;
import com.mivanix.FeaturesZone.UserAccount.Views.ActCustomerLogin;

/**
 * Opens the app's screens.
 */
public class ActionManager {
    private final Activity activity;

    public ActionManager(Activity activity) {
        this.activity = activity;
    }

    public void goCustomerLogin() {
        activity.startActivity(new Intent(activity, ActCustomerLogin.class));
    }

    public void goProductList(ProductFilter filter) {
        Intent intent = new Intent(activity, ActProductList.class);
        intent.putExtra("filter", filter);
        activity.startActivity(intent);
    }
}
