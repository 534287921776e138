// Small working replacement for the ShimmerRecyclerView library (not served here): a RecyclerView
// that shows plain grey placeholder rows in place of its adapter while the data loads.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {
    private Adapter actualAdapter;
    private boolean shimmerShown;
    private int demoChildCount = 10;

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    /**
     * The library's constructor reads its XML attributes, such as the demo child count and the
     * demo layout; this stub ignores them all, so the placeholder count stays 10 unless
     * setDemoChildCount is called, and every row is the fixed grey view.
     */
    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDemoChildCount(int count) {
        demoChildCount = count;
        if (shimmerShown)
            showShimmerAdapter();
    }

    /**
     * The adapter given while the placeholders show is kept, and shown by hideShimmerAdapter.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        actualAdapter = adapter;
        if (!shimmerShown)
            super.setAdapter(adapter);
    }

    public void showShimmerAdapter() {
        shimmerShown = true;
        super.setAdapter(new DemoAdapter(demoChildCount));
    }

    public void hideShimmerAdapter() {
        shimmerShown = false;
        super.setAdapter(actualAdapter);
    }

    private static class DemoAdapter extends Adapter<ViewHolder> {
        private final int count;

        DemoAdapter(int count) {
            this.count = count;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            int height = (int) (96 * parent.getResources().getDisplayMetrics().density);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
            row.setBackgroundColor(Color.LTGRAY);
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
