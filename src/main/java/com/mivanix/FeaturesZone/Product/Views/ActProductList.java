/*
 * Reads a ProductFilter from the intent, builds a PBE_ProductsList with the TYPE1 layout and cells
 * and the app name as title, and places it in the container. A basket button opens ActBasket, and
 * next to it a count shows how many entries the basket's order holds. The count is set once at
 * start and again on each BasketManager.CHANGE_BASKET_ACTION broadcast. The receiver is registered
 * in onCreate and unregistered in onDestroy, so the pair must stay in step.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.PBE_ProductsList;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.aftab8.R;

/**
 * The launcher and the target of ActionManager.goProductList: the products of the ProductFilter in
 * the "filter" extra (all products without it), and a basket button with the basket's count.
 */
public class ActProductList extends AppCompatActivity {

    private TextView txtBasketCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        setContentView(R.layout.act_product_list);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());

        // Without the extra this is null, and an empty filter then asks for all products.
        ProductFilter filter = (ProductFilter) getIntent().getSerializableExtra("filter");
        if (filter == null)
            filter = new ProductFilter();

        PBE_ProductsList productsList = new PBE_ProductsList(this, PBE_ProductsList.LayoutType.TYPE1,
                Adp_Product.CELL_TYPE.TYPE1, getString(R.string.app_name), null, filter);
        productsList.setMoreButtonVisibility(View.GONE);
        FrameLayout container = findViewById(R.id.act_product_list_container);
        container.addView(productsList);

        txtBasketCount = findViewById(R.id.act_product_list_basket_count);
        findViewById(R.id.act_product_list_basket).setOnClickListener(v -> startActivity(new Intent(this, ActBasket.class)));

        // Same registration as ActBasket; the manifest targets SDK 33, so no export flag is needed.
        registerReceiver(brcRefreshBasket, new IntentFilter(BasketManager.CHANGE_BASKET_ACTION));
        // Needed once here, because the receiver only reacts to changes made after it is
        // registered.
        refreshBasketCount();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(brcRefreshBasket);
        super.onDestroy();
    }

    private void refreshBasketCount() {
        // Counts the entries in the order's items list.
        txtBasketCount.setText(String.valueOf(new BasketManager(this).getOrder().items.size()));
    }

    /**
     * Created in a field initializer, so it exists before onCreate registers it.
     */
    BroadcastReceiver brcRefreshBasket = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshBasketCount();
        }
    };
}
