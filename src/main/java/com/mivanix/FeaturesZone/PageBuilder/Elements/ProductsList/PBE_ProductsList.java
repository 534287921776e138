/*
 * Builds a product-list block for a page: the constructor inflates one of two layouts by
 * LayoutType, then prepare() styles it, picks a RecyclerView layout by cell type, shows shimmer
 * placeholders and starts a product fetch. The fetch callback hides the shimmer and fills the list
 * the adapter was built with. The header, footer or "more" views open the full product list with
 * the same filter. prepare() runs inside the constructor, so the adapter exists once construction
 * returns.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.Helper.ColorFinder;
import com.mivanix.Helper.HelperClass;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that inflates its own content; which child views exist depends on the
 * LayoutType passed in.
 */
public class PBE_ProductsList extends RelativeLayout {

    private ProductFilter pFilter = null;
    private ShimmerRecyclerView rcProducts;
    private Adp_Product adp;
    private TextView txtTitle, txtMore;
    private RelativeLayout rlMain;
    private final String title;
    private final LayoutType layoutType;
    private final Adp_Product.CELL_TYPE cellType;
    private List<ObjProduct> lstProducts;
    private MyDirection dir;
    private String headerImage;
    private Activity context = null;


    /**
     * TYPE1 binds the title, "more" button, list and main container. TYPE2 binds only the list and
     * main container, so txtTitle and txtMore are assigned only for TYPE1.
     */
    public PBE_ProductsList(Activity context, LayoutType layoutType, Adp_Product.CELL_TYPE cellType, String title, String imageHeader, ProductFilter pFilter) {
        super(context);
        this.context = context;
        this.layoutType = layoutType;
        this.cellType = cellType;
        this.title = title;
        this.pFilter = pFilter;
        this.headerImage = imageHeader;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (layoutType) {
            case TYPE1:
                mInflater.inflate(R.layout.pbe_productslist_6, this, true);
                txtTitle = findViewById(R.id.pbe_productslist_6_title);
                txtMore = findViewById(R.id.pbe_productslist_6_more);
                rcProducts = findViewById(R.id.pbe_productslist_6_list);
                rlMain = findViewById(R.id.pbe_productslist_6_rl_main);
                break;
            case TYPE2:
                mInflater.inflate(R.layout.pbe_productslist_3, this, true);
                rcProducts = findViewById(R.id.pbe_productslist_3_list);
                rlMain = findViewById(R.id.pbe_productslist_3_rl_main);

                break;
        }


        prepare();
    }


    /**
     * Field initializers for callback and onClickShowAll run before the constructor body, so both
     * are already set when this method uses them.
     */
    private void prepare() {
        dir = new MyDirection(context);
        dir.Init();

        Pref pref = new Pref(context);
        Typeface font = Pref.GetFontApp(context);

        // For TYPE2 the block is tinted with a color that ColorFinder derives from the header
        // image URL, and the header image is loaded into its view.
        if (layoutType == LayoutType.TYPE2) {
            TextView txtAll = findViewById(R.id.pbe_productslist_3_footer_txt_all);
            txtAll.setTypeface(Pref.GetFontApp(context));

            TextView txtAllIcon = findViewById(R.id.pbe_productslist_3_footer_txt_all_icon);
            txtAllIcon.setTypeface(Pref.GetFontAwesome(context));

            ImageView imgHeader = findViewById(R.id.pbe_productslist_3_header_img);
            Glide.with(context).load(HelperClass.Encode_Url(headerImage)).into(imgHeader);
            new ColorFinder(context).findDominantColorFromURL(HelperClass.Encode_Url(headerImage), ColorFinder.DominantColorMode.ZERO_ZERO_PIX, this::setBackgroundColor);

            RelativeLayout rlHeader = findViewById(R.id.pbe_productslist_3_rl_header);
            // The header and footer share onClickShowAll, which opens the full list with the same
            // pFilter as this block.
            rlHeader.setOnClickListener(onClickShowAll);

            CardView cvFooter = findViewById(R.id.pbe_productslist_3_cv_footer);
            cvFooter.setOnClickListener(onClickShowAll);
        }

        if (layoutType == LayoutType.TYPE1) {
            // The title's layout and text direction follow the app direction, which MyDirection
            // resolves after Init().
            if (dir.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                txtTitle.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                txtTitle.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {
                txtTitle.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                txtTitle.setTextDirection(View.TEXT_DIRECTION_LTR);
            }

            txtTitle.setTypeface(font, Typeface.BOLD);
            // Preference colors are stored without '#'. For example "333333" becomes "#333333";
            // Color.parseColor throws IllegalArgumentException on a value that is not 6 or 8 hex
            // digits.
            txtTitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_LIST_TITLE_TEXT", "333333")));

            txtMore.setTypeface(font, Typeface.BOLD);
            txtMore.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_MOREBUTTON_TEXT", "ffffff")));
            txtMore.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_MOREBUTTON_BG", "f5363e")));

            txtTitle.setText(title);
            txtMore.setOnClickListener(onClickShowAll);
        }
        // Placeholders show before the layout manager and adapter are set.
        rcProducts.showShimmerAdapter();

        rlMain.setLayoutDirection(dir.GetLayoutDirection());
        rlMain.setTextDirection(dir.GetTextDirection());

        // The adapter is built from this empty list, and the fetch callback later appends into it.
        lstProducts = new ArrayList<>();
        adp = new Adp_Product(context, cellType, lstProducts);

        // Cell type sets the arrangement and placeholder count. TYPE1 is a 2-column grid with 6
        // placeholders. TYPE2, 3, 4 and 9 are a horizontal row with 2. TYPE5 is a 3-column
        // vertical grid and TYPE6 a 3-row horizontal grid, each with 4. TYPE7 and 8 are a vertical
        // list with 2.
        switch (cellType) {
            case TYPE1:
                rcProducts.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                rcProducts.setLayoutManager(new GridLayoutManager(context, 2));
                rcProducts.setDemoChildCount(6);
                break;
            case TYPE2:
            case TYPE9:
            case TYPE3:
            case TYPE4:
                rcProducts.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                LinearLayoutManager hLayoutManager = new LinearLayoutManager(context);
                hLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rcProducts.setLayoutManager(hLayoutManager);
                rcProducts.setDemoChildCount(2);
                break;
            case TYPE5:
                rcProducts.setLayoutManager(new GridLayoutManager(context, 3));
                rcProducts.setDemoChildCount(4);
                break;
            case TYPE6:
                rcProducts.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.HORIZONTAL, false));
                rcProducts.setDemoChildCount(4);
                break;
            case TYPE7:
            case TYPE8:
                rcProducts.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                LinearLayoutManager vLayoutManager = new LinearLayoutManager(context);
                vLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rcProducts.setLayoutManager(vLayoutManager);
                rcProducts.setDemoChildCount(2);
                break;

        }

        rcProducts.setAdapter(adp);
        rcProducts.showShimmerAdapter();


        // The fetch starts only after the adapter is attached, so the callback always has a list
        // and adapter to fill.
        new FetchProduct(context, pFilter, callback).fetch(1);
    }


    /**
     * On success, results are appended and the adapter is told that all its data changed. On
     * error, the placeholders are removed and the list stays empty.
     */
    private final FetchProduct.FetchProductCallback callback = new FetchProduct.FetchProductCallback() {
        @Override
        public void onComplete(List<ObjProduct> lst) {
            rcProducts.hideShimmerAdapter();
            lstProducts.addAll(lst);
            adp.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            rcProducts.hideShimmerAdapter();
            Log.i("mr2app-debug", String.valueOf(e));
        }
    };

    /**
     * Forwards a countdown time to the adapter; the adapter is created in prepare(), so this is
     * callable once construction returns.
     */
    public void setRemainExpTime(long time) {
        adp.setRemainCounterTime(time);
    }


    public void setMoreButtonVisibility(int visibility){
        txtMore.setVisibility(visibility);
    }

    /**
     * context and pFilter are read when a click happens, not when the listener is created.
     */
    View.OnClickListener onClickShowAll = v -> new ActionManager(context).goProductList(pFilter);


    public enum LayoutType {
        TYPE1, TYPE2
    }
}
