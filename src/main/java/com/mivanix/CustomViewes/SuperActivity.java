/*
 * Lets any activity that extends it put a loading spinner over its screen.
 */
package com.mivanix.CustomViewes;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that can show a progress indicator over its content.
 */
public class SuperActivity extends AppCompatActivity {
    private ProgressBar progressBar;

    public void showLoading() {
        if (progressBar == null) {
            // The spinner is created on the first call only and added last to the content frame,
            // so it is drawn on top of the layout, centred; later calls only make it visible
            // again.
            progressBar = new ProgressBar(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            ((ViewGroup) findViewById(android.R.id.content)).addView(progressBar, params);
        }
        progressBar.setVisibility(ProgressBar.VISIBLE);
    }

    public void hideLoading() {
        // Before the first showLoading there is no spinner, so nothing happens.
        if (progressBar != null)
            progressBar.setVisibility(ProgressBar.GONE);
    }
}
