/*
 * Shows the shopping basket held by BasketManager, with its item list, totals, discount and
 * validation messages, and starts checkout. onCreate sets up direction, preferences and settings
 * and registers a receiver for basket-change broadcasts. It then runs FindView, Listener and
 * Prepare in that order, because Prepare's redraw writes to views that FindView binds. Every
 * redraw goes through refreshBasket, which reloads items, updates totals and the shared sumPrice
 * field, then runs the error checks that read sumPrice. The checkout button refuses to proceed
 * while the error text is visible, so those checks gate the order flow.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.CircularTextView;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Adaptors.Adp_BuyBasket;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Helper.OrderTimeSchulding;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

public class ActBasket extends AppCompatActivity {

    private TextView txt_empty, txtErrors,
            txt_sod_price, txt_sod_price_title,
            txt_sum_price, txt_before_off_price,
            txt_empty_ic, txt_count_kala,txt_foter_sum_price;
    private CircularTextView txt_countbuy;
    private LinearLayout img_back, rl_Total;
    private ShimmerRecyclerView LstView;
    private RelativeLayout rl_foter;
    private SubmitButton btn_buyfinish;
    private MyDirection dir;
    private Activity context;
    Adp_BuyBasket adp;
    private Pref pref;
    private App_Setting app_setting;
    /**
     * Total from the last redraw. checkOrderErrors compares it with the minimum purchase amount,
     * so it must be set before that check runs.
     */
    double sumPrice;
    /**
     * Starts empty so the adapter has a list before the first redraw; refreshBasket replaces it
     * with the manager's items and hands that list to the adapter.
     */
    private List<ObjOrderItem> lstFaktors= new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(this);
        Context ctx = dir.Init();
        pref=new Pref(ctx);
        context = this;
        // Settings parsed from the JSON cached in preferences; the checkout click reads them to
        // decide whether login is required.
        app_setting=new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        setContentView(R.layout.act_basket);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Preference colours are stored as hex without the leading '#', so it is added here
            // and throughout FindView; Color.parseColor throws IllegalArgumentException if the
            // stored text is not a valid colour.
            window.setStatusBarColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));

        }
        // Any CHANGE_BASKET_ACTION broadcast triggers refreshBasket; onDestroy unregisters this
        // same receiver.
        this.context.registerReceiver(this.brcRefreshBasket, new IntentFilter(BasketManager.CHANGE_BASKET_ACTION));
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        FindView();
        Listener();
        Prepare();
    }

    /**
     * An empty basket is drawn immediately. Otherwise product data is refreshed first, and the
     * basket is drawn when that finishes; on error the stored data is drawn.
     */
    private void Prepare() {
        // The adapter must exist before refreshBasket runs, since refreshBasket assigns adp.lst
        // and notifies the adapter.
        adp = new Adp_BuyBasket(context, R.layout.cell_buy_basket, lstFaktors);
        LstView.setAdapter(adp);
        BasketManager basketManager=new BasketManager(this);
        if(basketManager.getOrder().items.size()==0){
            refreshBasket();
        }else {
            basketManager.refreshBasketProducts(new BasketManager.CallBack() {
                @Override
                public void onDone(String result) {
                    LstView.setAdapter(adp);
                    refreshBasket();

                }

                @Override
                public void onError() {
                    refreshBasket();
                }
            });
        }

    }

    private void Listener() {
        img_back.setOnClickListener(v -> onBackPressed());
        btn_buyfinish.setOnClickListener(view -> {
            // Resets the button state first, so it returns to normal whether or not checkout
            // proceeds.
            btn_buyfinish.reset();
            // A visible error text means checkOrderErrors found a problem, so checkout is blocked
            // until the basket is corrected.
            if (txtErrors.getVisibility() == View.VISIBLE) {
                return;
            }

            // When BUY_WITH_LOGIN is on (falling back to its default when unset), only a logged-in
            // user reaches step one; others are sent to the customer login screen.
            if (app_setting.GetValue("BUY_WITH_LOGIN",App_Setting.BUY_WITH_LOGIN_DEFULT)){
                if(pref.GetValue("pref_islogin2" ,false)){
                    Intent intent = new Intent(context, Act_SubmitOrderStep1.class);
                    startActivity(intent);
                }else {
                    new ActionManager(this).goCustomerLogin();

                }


            }else {
                Intent intent = new Intent(context, Act_SubmitOrderStep1.class);
                startActivity(intent);
            }

        });


    }

    @Override
    public void onBackPressed() {
        // When opened inside a tab host with call-from-tabhost set to true, back is handled by the
        // parent activity instead of closing this one.
        if (getIntent().hasExtra("call-from-tabhost") && getIntent().getBooleanExtra("call-from-tabhost", false)) {
            getParent().onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

    private void FindView() {
        Typeface font = Pref.GetFontApp(context);
        Typeface font_ic = Pref.GetFontAwesome(this);
        txt_sod_price = findViewById(R.id.act_basket_sod_price);
        txt_sod_price.setTextDirection(dir.GetTextDirection());
        txt_sod_price.setTypeface(font);
        txtErrors = findViewById(R.id.buy_basket_txt_errors);
        txtErrors.setTextDirection(dir.GetTextDirection());
        txtErrors.setTypeface(font, Typeface.BOLD_ITALIC);
        txt_sod_price_title = findViewById(R.id.act_basket_sod_price_title);
        txt_sod_price_title.setTextDirection(dir.GetTextDirection());
        txt_sod_price_title.setTypeface(font);
        txt_countbuy = findViewById(R.id.bar_txt_countbuy);
        txt_countbuy.setTypeface(font);
        txt_countbuy.setStrokeWidth(2);
        img_back = findViewById(R.id.bar_rl_back);
        if (getParent() != null) {
            img_back.setVisibility(View.GONE);
        } else {
            img_back.setVisibility(View.VISIBLE);
        }
        txt_empty = findViewById(R.id.buy_basket_txt_empty);
        txt_empty.setTypeface(font);
        txt_empty_ic = findViewById(R.id.buy_basket_txt_empty_ic);
        txt_empty_ic.setTypeface(font_ic);
        TextView txt_buy = findViewById(R.id.bar_txt_buy);
        txt_buy.setTypeface(font);
        btn_buyfinish = findViewById(R.id.buy_basket_btnfinish);
        btn_buyfinish.setFontColors(font, Color.parseColor("#"+pref.GetValue("COLOR_COMPLETEORDER_TEXT", "ffffff")), Color.parseColor("#"+pref.GetValue("COLOR_COMPLETEORDER_BG", "1aac1a")), Color.parseColor("#"+pref.GetValue("COLOR_COMPLETEORDER_BG", "1aac1a")), Color.RED, Paint.Style.FILL);
        TextView txt_title = findViewById(R.id.act_basket_summery_title);
        txt_title.setTypeface(font, Typeface.BOLD);
        txt_count_kala = findViewById(R.id.act_basket_kala_count);
        txt_count_kala.setTypeface(font);
        LstView = findViewById(R.id.buy_basket_lstview);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        LstView.setLayoutManager(llm);
        txt_sum_price = findViewById(R.id.act_basket_sum_price);
        txt_sum_price.setTypeface(font);
        TextView txt_sum_price_title = findViewById(R.id.act_basket_sum_price_title);
        txt_sum_price_title.setTypeface(font);
        txt_before_off_price = findViewById(R.id.act_basket_before_off_price);
        txt_before_off_price.setTypeface(font);
        TextView txt_before_off_price_title = findViewById(R.id.act_basket_before_off_price_title);
        txt_before_off_price_title.setTypeface(font);
        TextView img_back1 = findViewById(R.id.bar_img_back);
        img_back1.setTypeface(font_ic);
        TextView img_buy1 = findViewById(R.id.bar_img_buy);
        img_buy1.setTypeface(font_ic);
        rl_Total = findViewById(R.id.bar2);
        rl_Total.setBackgroundColor(Color.parseColor("#"+pref.GetValue("COLOR_BASKET_TOTAL_BG", "ffffff")));

        txt_foter_sum_price = findViewById(R.id.buy_basket_txt_sum_price);txt_foter_sum_price.setTypeface(font);
        txt_foter_sum_price.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        TextView buy_basket_txt_sum_price_title = findViewById(R.id.buy_basket_txt_sum_price_title);buy_basket_txt_sum_price_title.setTypeface(font);
        buy_basket_txt_sum_price_title.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));

        rl_foter = findViewById(R.id.buy_basket_rl_foter);
        rl_foter.setBackgroundColor(Color.parseColor("#"+pref.GetValue("COLOR_BASKET_LIST_BG", "ffffff")));

        ///colors
        RelativeLayout rl_actionbar = findViewById(R.id.bar);
        rl_actionbar.setBackgroundColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_countbuy.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_countbuy.setSolidColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        txt_countbuy.setStrokeColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        txt_before_off_price_title.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        txt_before_off_price.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        txt_sum_price_title.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        txt_sum_price.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        txt_sod_price_title.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        txt_sod_price.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        RelativeLayout rl_MainBasket = findViewById(R.id.main_basket);
        rl_MainBasket.setBackgroundColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        img_back1.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_buy.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        img_buy1.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));


    }

    /**
     * Rebuilds the screen from the stored order. For an empty basket the badge shows 0, the empty
     * message is shown, and the list, totals and footer are hidden. Otherwise the reverse applies,
     * and the badge shows the item count.
     */
    private void refreshBasket() {
        BasketManager basketManager=new BasketManager(this);
        lstFaktors=basketManager.getOrder().items;
        if (lstFaktors.size() == 0) {
            txt_countbuy.setText("0");
            txt_empty.setVisibility(View.VISIBLE);
            txt_empty_ic.setVisibility(View.VISIBLE);
            rl_Total.setVisibility(View.GONE);
            LstView.setVisibility(View.GONE);
            rl_foter.setVisibility(View.GONE);
        } else {
            rl_foter.setVisibility(View.VISIBLE);
            LstView.setVisibility(View.VISIBLE);
            txt_empty.setVisibility(View.GONE);
            txt_empty_ic.setVisibility(View.GONE);
            rl_Total.setVisibility(View.VISIBLE);
            txt_countbuy.setText(String.format("%d", lstFaktors.size()));
        }
         // sumPrice is the discounted total, so adding the discount gives the price before
         // discount. For example, a sum of 90 000 and a discount of 10 000 show 100 000 as the
         // before-discount price and 10 000 as the discount.
         sumPrice = basketManager.getSumProductPrice();
        double sodPrice = basketManager.getSumProductsDiscountPrice();
        txt_sum_price.setText(ObjProduct.getFormatedAmount(sumPrice, context));
        txt_foter_sum_price.setText(ObjProduct.getFormatedAmount(sumPrice, context));
        txt_before_off_price.setText(ObjProduct.getFormatedAmount(sumPrice + sodPrice, context));
        // The discount row appears only for a positive discount; with a zero discount it is
        // hidden, and the before-discount price equals the total.
        if (sodPrice > 0) {
            txt_sod_price.setText(ObjProduct.getFormatedAmount(sodPrice, context));
            txt_sod_price.setVisibility(View.VISIBLE);
            txt_sod_price_title.setVisibility(View.VISIBLE);
        } else {
            txt_sod_price.setVisibility(View.GONE);
            txt_sod_price_title.setVisibility(View.GONE);
        }
        txt_count_kala.setText(String.format("%s %d", getString(R.string.product), lstFaktors.size()));

        // The adapter gets the same list instance held in lstFaktors and then redraws.
        adp.lst = lstFaktors;
        adp.notifyDataSetChanged();
        // Errors are checked only for a non-empty basket; with an empty basket txtErrors keeps
        // whatever text and visibility the last check left.
        if (lstFaktors.size() > 0) {
            checkOrderErrors();
        }
    }

    /**
     * Joins the per-product messages of every item and adds the minimum-purchase message if the
     * total falls short. txtErrors is shown only when the result is non-empty, and the checkout
     * click reads that visibility.
     */
    private void checkOrderErrors() {
        String err="";
        BasketManager basketManager=new BasketManager(this);

        List<ObjOrderItem> lstFactors = basketManager.getOrder().items;
        for (ObjOrderItem faktor : lstFactors) {
            String Error = checkProductError(faktor);
            if (!Error.equals("")) {
                err += Error;
            }
        }


        App_Setting app_setting = new App_Setting(this);
        // -1 means no minimum. An empty or non-numeric setting makes parseDouble throw, the
        // exception is swallowed, and the check below is skipped.
        double minAmount = -1;
        try {
            minAmount = Double.parseDouble(app_setting.GetValue("minimum_purchase_amount", ""));
        } catch (Exception ignored) {
        }

        if (minAmount != -1) {
            // For example, a minimum of 50 000 and a sumPrice of 40 000 append the minimum-basket
            // message with 50 000 formatted as an amount.
            if (sumPrice < minAmount) {
                err += getString(R.string.min_basket_to_order) + " : " + ObjProduct.getFormatedAmount(minAmount, this);
            }
        }
        // Each product message ends in a newline, so they stack one per line ahead of the minimum
        // message.
        txtErrors.setText(err);
        if(err.equals("")){
            txtErrors.setVisibility(View.GONE);
        }else {

            txtErrors.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns every problem with one basket line as newline-terminated messages, or an empty
     * string when the line can be ordered. Stock data come from the chosen variation for variable
     * products and from the product itself otherwise.
     */
    private String checkProductError(ObjOrderItem faktor) {
        String res = "";
        ObjProduct product = faktor.getProduct();
        int varid = faktor.variation_id;
        boolean Purchaseable;
        boolean Instock;
        String Stockcount;
        int stockcount;
        boolean Managing_stock;
        // -1 disables the quantity limits. Only non-variable products read real limits below, so
        // variable products skip the max and min checks.
        int maxOrder = -1;
        int minOrder = -1;
        if (product.getType().equals("variable")) {
            ObjVProduct objVProduct = product.findVProduct(varid);
            // A variation id not found on the product ends the check with a single not-for-sale
            // message, and no other checks run.
            if (objVProduct == null)
                return product.title + " : " + getString(R.string.is_not_for_sale) + "\n";
            Purchaseable = objVProduct.getPurchaseable();
            Instock = objVProduct.getinstock() ;
            Managing_stock = objVProduct.getManageStock();
            Stockcount = objVProduct.getStockcount();
            // A blank or "null" stock count counts as 0; any other text that is not an integer
            // makes Integer.parseInt throw.
            if (!Stockcount.trim().equals(null) && !Stockcount.trim().equals("") && !Stockcount.trim().equals("null")) {
                stockcount = Integer.parseInt(Stockcount);
            } else {
                stockcount = 0;
            }

        } else {
            Purchaseable = product.getPurchaseable();
            Instock = product.getinstock();
            Managing_stock = product.getManaging_stock();
            Stockcount = product.getStockcount();
            if (!Stockcount.trim().equals(null) && !Stockcount.trim().equals("") && !Stockcount.trim().equals("null")) {
                stockcount = Integer.parseInt(Stockcount);
            } else {
                stockcount = 0;
            }

            maxOrder = product.getMaxBasketQuantity();
            minOrder = product.getMinBasketQuantity();
        }



        if (!Purchaseable) {
            res += product.title + " : " + getString(R.string.is_not_for_sale) + "\n";
        }

        // The time-window check runs only when the order-scheduling feature is enabled.
        if (FeatureValidation.isValid("F-order-scheduling")) {
            if (!new OrderTimeSchulding(context).checkTimebyProduct(product)){

                res += product.title + " : " + getString(R.string.not_product_time_order) + "\n";

            }
        }

        // Being out of stock and having too little managed stock add the same message, so a line
        // that fails both checks gets it twice.
        if (!Instock) {
            res += product.title + " : " + getString(R.string.product_quantity_not_enough) + "\n";
        }
        if (Managing_stock) {
                // For a stock-managed item, a stockcount of 3 and a quantity of 5 report not
                // enough quantity; stock that is not managed is never compared.
                if (stockcount < faktor.quantity) {
                    res += product.title + " : " + getString(R.string.product_quantity_not_enough) + "\n";
                }
        }
        // A limit of 0 or less means no limit. For example, a max of 4 and a quantity of 5 add the
        // max-count message.
        if (maxOrder > 0) {
            if (faktor.quantity > maxOrder) {
                res += product.title + " : " + getString(R.string.max_count_to_order) + "\n";
            }
        }
        if (minOrder > 0) {
            if (faktor.quantity < minOrder) {
                res += product.title + " : " + getString(R.string.min_count_to_order) + "\n";
            }
        }

        return res;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; each instance registers once, so it unregisters
        // once.
        unregisterReceiver(brcRefreshBasket);
        super.onDestroy();
    }

    /**
     * Redraws the basket whenever a CHANGE_BASKET_ACTION broadcast arrives between onCreate and
     * onDestroy.
     */
    BroadcastReceiver brcRefreshBasket = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshBasket();
        }
    };
}
