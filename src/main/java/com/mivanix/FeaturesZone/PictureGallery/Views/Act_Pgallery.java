/*
 * Shows a full-screen picture gallery from an "images" URL list passed in the launching Intent,
 * starting at the optional "pos_img" index. A ViewPager of zoomable pages and a Gallery thumbnail
 * strip both report selection changes to updateUI, which sets both widgets to the same index so
 * they stay in step. findView must run before setupViewPager, because it is findView's call to
 * setupViewPagerEffect that assigns viewPager. The inner adapter registers each page with the
 * custom pager so it can find and remove that page later.
 */
package com.mivanix.FeaturesZone.PictureGallery.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.HamiViewPager.HamiViewPager;
import com.mivanix.CustomViewes.HamiViewPager.OutlineContainer;
import com.mivanix.CustomViewes.TouchView.HamiTouchImageView;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PictureGallery.Adaptors.AdpGallery;
import com.mivanix.Helper.HelperClass;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own selection listener for both the Gallery and the ViewPager.
 */
public class Act_Pgallery extends FragmentActivity implements AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Intent extra key holding the starting image index.
     */
    public static final String Ext_Pos_Img = "pos_img";
    private Gallery gallery;
    private HamiViewPager viewPager;
    private LinearLayout Rl_Back;
    private ArrayList<String> images = new ArrayList<String>();
    private String mTitle = "";
    private int pos = 0;
    private Handler handler;
    private Context context;
    private Pref pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init() returns a context configured for the app's language direction; it is used only to
        // read preferences before context is replaced by this activity.
        MyDirection mDirection = new MyDirection(getBaseContext());
        context = mDirection.Init();
        pref = new Pref(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status bar color comes from preferences as hex without '#', falling back to
            // "f53600".
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_pgallery);
        getWindow().getDecorView().setLayoutDirection(mDirection.GetLayoutDirection());
        try {
            // A missing extra or missing Bundle is caught here, leaving pos at 0.
            pos = getIntent().getExtras().getInt(Ext_Pos_Img);
        } catch (Exception ignore) {
        }

        context = this;
        images = getIntent().getStringArrayListExtra("images");
        mTitle = getIntent().getExtras().getString("title");
        findView();
        setupViewPager();
        setupGallery();
        listener();
        // The handler must exist before updateUI, which posts to it.
        handler = new Handler();
        updateUI(pos);

    }


    private void listener() {
        Rl_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupGallery() {
        gallery.setAdapter(new AdpGallery(context, images));
        gallery.setOnItemSelectedListener(this);
    }

    private void setupViewPager() {

        viewPager.setAdapter(new pagerAdapter(images));
        viewPager.setOnPageChangeListener(this);
    }


    /**
     * Assigns viewPager from the layout, sets its page transition effect and a page gap of 30
     * pixels.
     */
    private void setupViewPagerEffect(HamiViewPager.TransitionEffect effect) {
        viewPager = findViewById(R.id.actgallery_view_pager);
        viewPager.setTransitionEffect(effect);
        viewPager.setPageMargin(30);
    }

    private void findView() {

        // The same preference text color is applied to the bar title, back icon and logo icon. The
        // bar icons use the icon font.
        Typeface fontApp = Pref.GetFontApp(getBaseContext());
        Typeface fontAwesome = Pref.GetFontAwesome(this);
        setupViewPagerEffect(HamiViewPager.TransitionEffect.Tablet);
        gallery = findViewById(R.id.actgallery_gallery);
        TextView txt = findViewById(R.id.bar_txt_gallery);
        txt.setTypeface(fontApp);
        TextView txtback = findViewById(R.id.bar_img_back);
        txtback.setTypeface(fontAwesome);
        TextView txtlogo = findViewById(R.id.bar_img_gallery);
        txtlogo.setTypeface(fontAwesome);


        txtback.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txtlogo.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));


        Rl_Back = findViewById(R.id.bar_rl_back);
        RelativeLayout rlBack = findViewById(R.id.actgallery_background);
        rlBack.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_PRODUCTGALLERY_BG", "eeeeee")));

        RelativeLayout rlTop = findViewById(R.id.bar);
        rlTop.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        updateUI(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateUI(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The update is posted to the handler rather than run at once. Both widgets are set to the
     * index, so a change coming from either side is mirrored on the other.
     */
    private void updateUI(final int position) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                gallery.setSelection(position);
                viewPager.setCurrentItem(position);
            }
        });


    }

    /**
     * Pages hold a zoomable image view filled from one URL of the list.
     */
    private class pagerAdapter extends PagerAdapter {

        final List<String> image;
        final LayoutInflater inflater;
        /**
         * Hold only the most recently created page and image view; each page is tracked by the
         * pager through setObjectForPosition.
         */
        View item;
        HamiTouchImageView imageView;

        pagerAdapter(List<String> image) {
            this.image = image;
            inflater = (LayoutInflater) Act_Pgallery.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            item = inflater.inflate(R.layout.fragment_main_zoom, null);
            imageView = item.findViewById(R.id.imageView_zoomable);
            // The URL is passed through HelperClass.Encode_Url before Glide loads it.
            Glide.with(Act_Pgallery.this.context).load(HelperClass.Encode_Url(image.get(position))).into(imageView);
            container.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Registering the page by position is what lets destroyItem find it through
            // findViewFromObject.
            viewPager.setObjectForPosition(item, position);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is looked up by position, not taken from the object argument.
            View view = viewPager.findViewFromObject(position);
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return image.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // The custom pager can hold a page inside an OutlineContainer, so the page to compare
            // is the container's first child rather than the view itself.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == object;
            } else {
                return view == object;
            }
        }
    }
}
