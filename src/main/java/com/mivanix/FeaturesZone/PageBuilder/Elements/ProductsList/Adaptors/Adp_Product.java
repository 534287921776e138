/*
 * Binds a list of ObjProduct to cell_product views in a RecyclerView. Cell width is set once per
 * view from the CELL_TYPE. Binding loads the first image with Glide, formats the prices, shows a
 * struck-out regular price only when discountAmount is above 0, and shows one countdown shared by
 * all cells. The basket count is read from BasketManager on each bind and again after each add
 * tap. The list is kept by reference, so a caller who changes it must call one of the notify
 * methods.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.Helper.HelperClass;
import com.mivanix.aftab8.R;

import java.util.List;
import java.util.Locale;

/**
 * One cell per product: image, title, price (and the regular price when on sale), the count held
 * in the basket, the time left of a sale and an add button. Keeps the list instance it is given.
 */
public class Adp_Product extends RecyclerView.Adapter<Adp_Product.ViewHolder> {

    /**
     * An Activity, used for inflating, Glide, string resources and BasketManager.
     */
    private final Activity context;
    private final CELL_TYPE cellType;
    /**
     * Not copied; getItemCount and binding read it directly.
     */
    private final List<ObjProduct> lst;
    private final Typeface font;
    /**
     * One value for all cells; 0 or below hides the countdown.
     */
    private long remainTime = 0;

    public Adp_Product(Activity context, CELL_TYPE cellType, List<ObjProduct> lst) {
        this.context = context;
        this.cellType = cellType;
        this.lst = lst;
        this.font = Pref.GetFontApp(context);
    }

    /**
     * Time left of a sale in ms; every cell shows it while it is above 0.
     */
    public void setRemainCounterTime(long time) {
        remainTime = time;
        // Rebinds every cell so all show the new time; called once per tick, it rebinds the whole
        // list each time.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the view layout params from the parent without
        // attaching it; the switch below writes into those params.
        View v = LayoutInflater.from(context).inflate(R.layout.cell_product, parent, false);
        // Vertical lists and grids fill their column; horizontal strips get a fixed cell width.
        switch (cellType) {
            case TYPE1:
            case TYPE5:
            case TYPE7:
            case TYPE8:
                v.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            default:
                // TYPE2, TYPE3, TYPE4, TYPE6 and TYPE9 all get this fixed width.
                v.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.cell_product_width);
                break;
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ObjProduct product = lst.get(position);

        List<String> images = product.getImages();
        // Only the first image is shown. With none, clear cancels any load still pending and
        // empties the recycled view, so it does not keep an earlier product's picture.
        if (images != null && images.size() > 0) {
            Glide.with(context).load(HelperClass.Encode_Url(images.get(0))).into(holder.img);
        } else {
            Glide.with(context).clear(holder.img);
        }

        holder.txtTitle.setText(product.title);
        holder.txtPrice.setText(formatPrice(product.getPrice()));
        // discountAmount is 0 when either price is unreadable or the price is not below the
        // regular price, so the struck-out price is hidden then.
        if (product.discountAmount() > 0) {
            holder.txtRegularPrice.setText(formatPrice(product.getRegularPrice()));
            holder.txtRegularPrice.setVisibility(View.VISIBLE);
        } else {
            holder.txtRegularPrice.setVisibility(View.GONE);
        }

        if (remainTime > 0) {
            // For example 3723500 ms gives sec 3723, hours 3723/3600 = 1, minutes (3723/60)%60 =
            // 62%60 = 2, seconds 3723%60 = 3, shown as "01:02:03". Hours do not wrap, so 90000 s
            // shows "25:00:00"; Locale.US keeps ASCII digits on any device locale.
            long sec = remainTime / 1000;
            String time = String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, (sec / 60) % 60, sec % 60);
            holder.txtRemain.setText(context.getString(R.string.product_time_left, time));
            holder.txtRemain.setVisibility(View.VISIBLE);
        } else {
            holder.txtRemain.setVisibility(View.GONE);
        }

        showCount(holder, product);
        // The listener is set anew on each bind so it uses this position's product. It passes 0 as
        // the variation id, and after adding only this cell's count is refreshed.
        holder.btnAdd.setOnClickListener(v -> {
            new BasketManager(context).addOneUnitBasket(product, 0);
            showCount(holder, product);
        });
    }

    private void showCount(ViewHolder holder, ObjProduct product) {
        // Read fresh from BasketManager by product id on every call.
        int count = new BasketManager(context).getBasketCount(product.getProductId());
        if (count > 0) {
            holder.txtCount.setText(context.getString(R.string.product_in_basket, count));
            holder.txtCount.setVisibility(View.VISIBLE);
        } else {
            holder.txtCount.setVisibility(View.GONE);
        }
    }

    // An empty or unreadable price (call for price) shows nothing.
    private String formatPrice(String price) {
        try {
            return ObjProduct.getFormatedAmount(Double.parseDouble(price.trim()), context);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    /**
     * Not static, because it reads the adapter's font field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView txtTitle, txtPrice, txtRegularPrice, txtRemain, txtCount;
        Button btnAdd;

        ViewHolder(View v) {
            super(v);
            img = v.findViewById(R.id.cell_product_img);
            txtTitle = v.findViewById(R.id.cell_product_title);
            txtPrice = v.findViewById(R.id.cell_product_price);
            txtRegularPrice = v.findViewById(R.id.cell_product_regular_price);
            txtRemain = v.findViewById(R.id.cell_product_remain);
            txtCount = v.findViewById(R.id.cell_product_count);
            btnAdd = v.findViewById(R.id.cell_product_add);
            txtTitle.setTypeface(font, Typeface.BOLD);
            txtPrice.setTypeface(font);
            txtRegularPrice.setTypeface(font);
            // OR keeps the view's other paint flags while adding the strike-through.
            txtRegularPrice.setPaintFlags(txtRegularPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtRemain.setTypeface(font);
            txtCount.setTypeface(font);
            btnAdd.setTypeface(font);
        }
    }

    /**
     * Only onCreateViewHolder reads this: TYPE1, TYPE5, TYPE7 and TYPE8 fill the width, every
     * other value gets the fixed width.
     */
    public enum CELL_TYPE {
        TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9
    }
}
