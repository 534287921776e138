/*
 * Shows a paged list of blog posts, either all posts or those of one category id passed as the
 * "cat_id" extra. onCreate applies preference colors and layout direction, binds views, installs
 * listeners, builds the recycler from a stored layout setting, then requests the first page.
 * GetPost builds a URL whose offset is the current list size, and its callback appends parsed
 * posts to listPost, the same list the adapter reads, then notifies the inserted range. The scroll
 * listener asks for the next page when the last row is visible, the previous page was full and no
 * request is pending.
 */
package com.mivanix.FeaturesZone.Wordpress.Views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Wordpress.Adaptors.AdpPostListPage;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

public class ActPostsList extends SuperActivity {
    /**
     * Values matched against the integer stored under "AppListState"/"postsState"; each one
     * selects a column count, item spacing and adapter style in setupRecycler.
     */
    private static final int CELL_TYPE_1 = 2001;
    private static final int CELL_TYPE_2 = 2002;
    private static final int CELL_TYPE_3 = 2003;
    private static final int CELL_TYPE_4 = 2004;
    /**
     * Page size sent with every request, and also the threshold that tells a full page from the
     * final one.
     */
    private static final int COUNT_POST = 10;
    /**
     * The adapter is built over this same list instance, so appending here and then calling
     * notifyItemRangeInserted is how new rows appear.
     */
    private final List<ObjPost> listPost = new ArrayList<>();
    TextView imgBack;
    private Context context;
    private Pref pref;
    private ShimmerRecyclerView recyclerViewPost;
    private ImageView emptyList;
    private AdpPostListPage adpPost;
    /**
     * Size of the most recently parsed page; it stays 0 until the first successful parse and is
     * left unchanged when parsing throws.
     */
    private int sizeChecker = 0;
    /**
     * Set before a scroll-triggered request so reaching the end again does not start a second one
     * until onDone or onError runs.
     */
    private static Boolean Loading = false;
    /**
     * Category id taken from the intent; blank or "0" means all posts.
     */
    private String parent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection mDirection = new MyDirection(getBaseContext());
        // The context returned by Init, not the activity, is used for preferences, URL building,
        // fetching and the adapter.
        context = mDirection.Init();
        pref = new Pref(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Preference colors are stored as hex digits without the leading '#', so it is
            // prepended here; the default applies when the key is missing.
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_posts_list);
        getWindow().getDecorView().setLayoutDirection(mDirection.GetLayoutDirection());
        // Read from extras without a null check, so the starting intent must carry extras.
        parent = getIntent().getExtras().getString("cat_id");
        findView();
        Listener();
        setupRecycler();
        GetPost(parent);
    }

    private void Listener() {
        recyclerViewPost.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast holds for every layout set in setupRecycler because
                    // GridLayoutManager extends LinearLayoutManager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int LastPos = layoutManager.findLastVisibleItemPosition();
                    // Continues only when the final adapter position is visible; with 20 items,
                    // LastPos must reach 19.
                    if (LastPos < adpPost.getItemCount() - 1) {
                        return;
                    }
                    // Load the next page only if the last page was full
                    if (COUNT_POST - sizeChecker == 0 && !Loading) {
                        // With a last page of 10 posts the check passes; a page of 7 leaves 3, and
                        // paging stops because sizeChecker only changes after another request.
                        Loading = true;
                        GetPost(parent);
                    }
                }
            }
        });
        ////////////////////////// ACTIONBAR ///////////////////////
        imgBack.setOnClickListener(view -> onBackPressed());
    }

    private void findView() {
        //Layout
        RelativeLayout drawer =
                findViewById(R.id.actFilter_drawer_layout);
        drawer.setBackgroundColor(Color.parseColor("#" +
                pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        //Recycler View
        recyclerViewPost = findViewById(R.id.recyclerview_act_filter);
        emptyList = findViewById(R.id.empty_list);
        ////////////////////////// ACTION BAR ///////////////////////
        Toolbar toolbar = findViewById(R.id.toolbar_act_f);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#" +
                pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        toolbar.setBackgroundColor(Color.parseColor("#" +
                pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG",
                        "f5363e")));
        TextView txtTitle = findViewById(R.id.toolbar_title_act_f);
        // Falls back to the blog string when no title extra is given or it is empty.
        if (getIntent().hasExtra("title")) {
            txtTitle.setText(getIntent().getExtras().getString("title"));
        }
        if (txtTitle.getText().equals("")) {
            txtTitle.setText(getString(R.string.blog));
        }
        txtTitle.setTextColor(Color.parseColor("#" +
                pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txtTitle.setTypeface(Pref.GetFontApp(context));
        // The back control is a TextView drawn with the FontAwesome typeface, so its text is an
        // icon glyph.
        imgBack = findViewById(R.id.bar_img_back);
        imgBack.setTypeface(Pref.GetFontAwesome(ActPostsList.this));
        imgBack.setTextColor(Color.parseColor("#" +
                pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    }

    private void GetPost(String id) {
        // The shimmer placeholder appears only for the first page; later pages rely on showLoading
        // alone.
        if (listPost.size() == 0)
            recyclerViewPost.showShimmerAdapter();
        showLoading();
        String Url;
        // The offset is listPost.size(), so after two full pages the request asks for 10 posts
        // starting at 20.
        if (id.trim().equals("") || id.trim().equals("0"))
            Url = LinkMaker.getPostLINK(context, COUNT_POST, listPost.size());
        else
            Url = LinkMaker.getPostCatLINK(context, COUNT_POST, listPost.size(), id);
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String resualt) {
                if (listPost.size() == 0)
                    recyclerViewPost.hideShimmerAdapter();
                try {
                    List<ObjPost> page = Parse.getPost(ActPostsList.this, resualt);
                    // Insertion starts at the old size: with 10 rows and a page of 10, positions
                    // 10 to 19 are notified.
                    int i = listPost.size();
                    listPost.addAll(page);
                    adpPost.notifyItemRangeInserted(i, page.size());
                    sizeChecker = page.size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Loading = false;
                // Swaps the recycler for the empty image when nothing has loaded so far.
                if (listPost.size() == 0) {
                    recyclerViewPost.setVisibility(View.GONE);
                    emptyList.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewPost.setVisibility(View.VISIBLE);
                    emptyList.setVisibility(View.GONE);
                }
                hideLoading();
            }

            @Override
            public void onError(Exception e) {
                if (listPost.size() == 0)
                    recyclerViewPost.hideShimmerAdapter();
                // Clearing the flag lets a later idle scroll at the list end request the same
                // offset again, provided the previous page was full, since listPost is unchanged.
                Loading = false;
                hideLoading();
            }
        });
        fetchData.excute(Url);
    }

    private void setupRecycler() {
        App_Setting setting = new App_Setting(this);
        int state = setting.getInt("AppListState", "postsState");
        GridLayoutManager gridLayoutManager;
        // 2001 gives two columns, spacing 1 and adapter style 1; 2002 gives one column and style
        // 2; 2003 gives two columns and style 2; 2004 gives one column and style 3. The last three
        // use no spacing.
        switch (state) {
            case CELL_TYPE_1:
                gridLayoutManager = new GridLayoutManager(context, 2);
                recyclerViewPost.setLayoutManager(gridLayoutManager);
                recyclerViewPost.addItemDecoration(new SpacesItemDecoration(1, 1, 1, 1));
                adpPost = new AdpPostListPage(context, listPost, 1);
                break;
            case CELL_TYPE_2:
                gridLayoutManager = new GridLayoutManager(context, 1);
                recyclerViewPost.setLayoutManager(gridLayoutManager);
                recyclerViewPost.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                adpPost = new AdpPostListPage(context, listPost, 2);
                break;
            case CELL_TYPE_3:
                gridLayoutManager = new GridLayoutManager(context, 2);
                recyclerViewPost.setLayoutManager(gridLayoutManager);
                recyclerViewPost.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                adpPost = new AdpPostListPage(context, listPost, 2);
                break;
            case CELL_TYPE_4:
                gridLayoutManager = new GridLayoutManager(context, 1);
                recyclerViewPost.setLayoutManager(gridLayoutManager);
                recyclerViewPost.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                adpPost = new AdpPostListPage(context, listPost, 3);
                break;
        }
        // Attached after the switch, so the adapter wraps listPost before GetPost first fills it.
        recyclerViewPost.setAdapter(adpPost);
    }

}
