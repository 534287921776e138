/*
 * Builds the button's look in code from the colours passed to setFontColors, one rounded shape per
 * state, with no XML drawables. The activated flag is the error switch: a caller sets it to show
 * the error colour, and reset clears it.
 */
package com.mivanix.CustomViewes;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button drawn in the colours given to setFontColors: normal and pressed backgrounds, filled
 * (Paint.Style.FILL) or outlined (STROKE). The activated state stands for an error and shows the
 * error colour; reset() returns to the normal state.
 */
public class SubmitButton extends AppCompatButton {
    public SubmitButton(Context context) {
        super(context);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFontColors(Typeface font, int textColor, int backgroundColor, int pressedColor, int errorColor, Paint.Style style) {
        setTypeface(font);
        setTextColor(textColor);
        StateListDrawable states = new StateListDrawable();
        // A StateListDrawable uses the first entry that matches, so activated comes first and the
        // error colour wins even while pressed; the empty state set matches anything and has to
        // come last.
        states.addState(new int[]{android.R.attr.state_activated}, shape(errorColor, style));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor, style));
        states.addState(new int[]{}, shape(backgroundColor, style));
        setBackground(states);
        // Every new colour set starts out of the error state.
        reset();
    }

    public void reset() {
        setActivated(false);
    }

    private GradientDrawable shape(int color, Paint.Style style) {
        GradientDrawable drawable = new GradientDrawable();
        // Corners are 4 dp; STROKE gives a 2 dp outline, rounded to whole pixels (density 2.75
        // gives 5.5, so 6 px), with no fill, while any other style fills the shape with the
        // colour.
        drawable.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        if (style == Paint.Style.STROKE) {
            drawable.setStroke(Math.round(2 * getResources().getDisplayMetrics().density), color);
        } else {
            drawable.setColor(color);
        }
        return drawable;
    }
}
