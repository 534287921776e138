/*
 * Shows blog posts in a RecyclerView, one cell per post with its title and image. The style given
 * at construction picks one layout for every cell, and each layout must contain cell_post_img and
 * cell_post_title. The font is set once when a holder is created, and binding fills in the title
 * and loads the image with Glide. The list is kept by reference, so a caller who changes it must
 * notify the adapter.
 */
package com.mivanix.FeaturesZone.Wordpress.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.mivanix.Helper.HelperClass;
import com.mivanix.aftab8.R;

import java.util.List;

/**
 * Blog posts, a cell per post with its image and title. The style (1, 2 or 3) picks the cell's
 * look: image above title, image beside title, or title over a wide image.
 */
public class AdpPostListPage extends RecyclerView.Adapter<AdpPostListPage.ViewHolder> {

    private final Context context;
    private final List<ObjPost> lst;
    private final int style;
    private final Typeface fontApp;

    public AdpPostListPage(Context context, List<ObjPost> lst, int style) {
        this.context = context;
        this.lst = lst;
        this.style = style;
        fontApp = Pref.GetFontApp(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any style other than 2 or 3, such as 0 or 4, uses the first layout; viewType is ignored
        // because all cells share one style.
        int layout;
        switch (style) {
            case 2:
                layout = R.layout.cell_post_2;
                break;
            case 3:
                layout = R.layout.cell_post_3;
                break;
            default:
                layout = R.layout.cell_post_1;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Set when the holder is created, not on bind, because the font is the same for every
        // post.
        holder.title.setTypeface(fontApp);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ObjPost post = lst.get(position);
        holder.title.setText(post.getTitle());
        // Loading into a recycled ImageView replaces the earlier Glide request for that view, so
        // an old image does not arrive late.
        Glide.with(context).load(HelperClass.Encode_Url(post.getImage())).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    /**
     * Static, since it needs nothing from the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.cell_post_img);
            title = itemView.findViewById(R.id.cell_post_title);
        }
    }
}
