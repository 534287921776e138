/*
 * Binds each basket item to a row: title, unit price, quantity, the first image, and + / -
 * buttons. A variable product shows the chosen variation's title and price. The buttons only
 * change the stored basket; the list is not updated here. lst is public, so a caller can swap in
 * new items and then notify the adapter.
 */
package com.mivanix.FeaturesZone.Order.Adaptors;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.mivanix.Helper.HelperClass;
import com.mivanix.aftab8.R;

import java.util.List;

/**
 * Basket lines: image, title, unit price, quantity, and + / - buttons. The buttons change the
 * stored basket only; the screen redraws from BasketManager's broadcast.
 */
public class Adp_BuyBasket extends RecyclerView.Adapter<Adp_BuyBasket.Holder> {
    /**
     * The adapter shows whatever list this field points to; the caller must notify the adapter
     * after changing or replacing it.
     */
    public List<ObjOrderItem> lst;
    private final Activity activity;
    private final int layout;
    private final Typeface font;

    public Adp_BuyBasket(Activity activity, int layout, List<ObjOrderItem> lst) {
        this.activity = activity;
        this.layout = layout;
        this.lst = lst;
        // The font is loaded once per adapter and set on every row's views in the Holder.
        font = Pref.GetFontApp(activity);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ObjOrderItem item = lst.get(position);
        ObjProduct product = item.getProduct();
        String title = product.title;
        String price = product.getPrice();
        // A variable product shows the chosen variation's title and price.
        if (product.getType().equals("variable")) {
            ObjVProduct variation = product.findVProduct(item.variation_id);
            // When no variation matches the stored variation_id, the row keeps the product's own
            // title and price.
            if (variation != null) {
                title += " - " + variation.getTitle();
                price = variation.getPrice();
            }
        }
        holder.txtTitle.setText(title);
        try {
            // A price that parses as a number is formatted as an amount; any other text, such as
            // an empty string, is shown as it is.
            holder.txtPrice.setText(ObjProduct.getFormatedAmount(Double.parseDouble(price), activity));
        } catch (Exception e) {
            holder.txtPrice.setText(price);
        }
        holder.txtCount.setText(String.valueOf(item.quantity));
        List<String> images = product.getImages();
        if (images != null && images.size() > 0) {
            // The first image address is passed through HelperClass.Encode_Url before Glide loads
            // it.
            Glide.with(activity).load(HelperClass.Encode_Url(images.get(0))).into(holder.img);
        } else {
            // Clearing matters because rows are reused: without it a product with no images would
            // show the previous row's picture.
            Glide.with(activity).clear(holder.img);
        }
        // The listeners are set again on every bind, so a reused row acts on its current product
        // and variation, not on the one it showed before.
        holder.btnAdd.setOnClickListener(v -> new BasketManager(activity).addOneUnitBasket(product, item.variation_id));
        holder.btnSub.setOnClickListener(v -> new BasketManager(activity).subOneUnitBasket(product, item.variation_id));
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView txtTitle, txtPrice, txtCount, btnAdd, btnSub;

        Holder(View view) {
            super(view);
            img = view.findViewById(R.id.cell_buy_basket_img);
            txtTitle = view.findViewById(R.id.cell_buy_basket_title);
            txtPrice = view.findViewById(R.id.cell_buy_basket_price);
            txtCount = view.findViewById(R.id.cell_buy_basket_count);
            btnAdd = view.findViewById(R.id.cell_buy_basket_add);
            btnSub = view.findViewById(R.id.cell_buy_basket_sub);
            // Only the title is bold; the price and quantity use the same font in its normal
            // style.
            txtTitle.setTypeface(font, Typeface.BOLD);
            txtPrice.setTypeface(font);
            txtCount.setTypeface(font);
        }
    }
}
