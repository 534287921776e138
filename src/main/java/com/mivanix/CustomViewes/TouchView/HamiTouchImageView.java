package com.mivanix.CustomViewes.TouchView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image fitted to the view that the user zooms with two fingers, between 1x and MAX_ZOOM,
 * around the point between the fingers.
 */
public class HamiTouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;
    private Matrix mZoom;
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;

    public HamiTouchImageView(Context context) {
        super(context);
        init(context);
    }

    public HamiTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mZoom = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        updateMatrix();
    }

    /**
     * Multiplies the zoom by factor around (focusX, focusY), kept between 1x and MAX_ZOOM.
     */
    public void zoomBy(float factor, float focusX, float focusY) {
        float scale = Math.max(1f, Math.min(MAX_ZOOM, mScale * factor));
        factor = scale / mScale;
        mScale = scale;
        if (mScale == 1f) {
            mZoom.reset();
        } else {
            mZoom.postScale(factor, factor, focusX, focusY);
        }
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // While two fingers are down the pager must not take the gesture as a swipe.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called by the super constructor too, before mZoom exists.
        if (mZoom != null) {
            mZoom.reset();
            mScale = 1f;
            updateMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /**
     * Image matrix = the image fitted to the centre of the view, then the zoom; the zoomed image
     * is moved so it leaves no gap at an edge it can cover.
     */
    private void updateMatrix() {
        Drawable d = getDrawable();
        int w = getWidth();
        int h = getHeight();
        if (mZoom == null || d == null || w == 0 || h == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        m.postConcat(mZoom);
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(r);
        float dx = r.width() <= w ? (w - r.width()) / 2 - r.left : Math.max(Math.min(0, -r.left), w - r.right);
        float dy = r.height() <= h ? (h - r.height()) / 2 - r.top : Math.max(Math.min(0, -r.top), h - r.bottom);
        mZoom.postTranslate(dx, dy);
        m.postTranslate(dx, dy);
        setImageMatrix(m);
    }
}
