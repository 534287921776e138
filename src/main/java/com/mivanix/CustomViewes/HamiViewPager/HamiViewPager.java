package com.mivanix.CustomViewes.HamiViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

/**
 * A ViewPager with a page transition effect and a registry of the page object of each position,
 * so an adapter can find the view of a position again in destroyItem.
 */
public class HamiViewPager extends ViewPager {

    private static final float TABLET_ANGLE = 20f;
    private final HashMap<Integer, Object> mObjs = new HashMap<>();

    public enum TransitionEffect {
        Tablet
    }

    public HamiViewPager(Context context) {
        super(context);
    }

    public HamiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        switch (effect) {
            case Tablet:
                // Pages turn around their vertical axis, more the farther they are from the centre.
                setPageTransformer(false, (page, position) -> {
                    float p = Math.max(-1f, Math.min(1f, position));
                    page.setPivotX(page.getWidth() * 0.5f);
                    page.setPivotY(page.getHeight() * 0.5f);
                    page.setRotationY(p * TABLET_ANGLE);
                });
                break;
        }
    }

    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(position, obj);
    }

    /**
     * The view registered for the position, or the OutlineContainer that wraps it.
     */
    public View findViewFromObject(int position) {
        Object obj = mObjs.get(position);
        if (!(obj instanceof View)) {
            return null;
        }
        View view = (View) obj;
        if (view.getParent() instanceof OutlineContainer) {
            return (View) view.getParent();
        }
        return view;
    }
}
