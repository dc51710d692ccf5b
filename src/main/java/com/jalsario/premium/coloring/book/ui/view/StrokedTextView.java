/*
 * Draws text twice per frame, first as a stroke in strokeColor and then filled, optionally with a
 * horizontal gradient, to give outlined lettering. Stroke colour, stroke width and gradient
 * colours come from StyleableIds.StrokedTextView attributes. The width is converted from scaled
 * units to pixels when it is set.
 */
package com.jalsario.premium.coloring.book.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources.StyleableIds;

public class StrokedTextView extends AppCompatTextView {

    private int strokeColor;
    private float strokeWidth;
    private boolean drawingStroke;
    private int gradientStart;
    private int gradientEnd;

    public StrokedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.StrokedTextView);
            strokeColor = a.getColor(4, getCurrentTextColor());
            // The width is read as a plain float and then scaled by setStrokeWidth below, so the
            // attribute holds a scaled value, not pixels.
            strokeWidth = a.getFloat(5, 0);
            gradientStart = a.getColor(0, 0);
            gradientEnd = a.getColor(1, 0);
            a.recycle();
        } else {
            strokeColor = getCurrentTextColor();
            strokeWidth = 0;
        }

        setStrokeWidth(strokeWidth);
    }

    private int toPixels(Context context, float dip) {
        Resources r = context.getResources();
        // Rounds to the nearest pixel; for example, 1.5 at a scaled density of 3 gives 4.5, plus
        // 0.5 truncated to 5.
        float px = dip * r.getDisplayMetrics().scaledDensity;
        return (int) (px + 0.5f);
    }

    @Override
    public void invalidate() {
        // setTextColor during onDraw would call invalidate and queue another frame; the flag drops
        // those calls while both passes run.
        if (drawingStroke) {
            return;
        }
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0f) {
            drawingStroke = true;
            Paint p = getPaint();
            int gradientOld = getCurrentTextColor();
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);

            // A colour value of 0 counts as unset, so a gradient needs both ends non-zero. The
            // shader spans the view width from left to right and is cleared after the fill pass.
            if ((gradientStart != 0) && (gradientEnd != 0)) {
                LinearGradient shader = new LinearGradient(0, 0, getWidth(), 0, gradientStart, gradientEnd, Shader.TileMode.CLAMP);
                getPaint().setShader(shader);
            }
            setTextColor(gradientOld);
            p.setStyle(Paint.Style.FILL);
            super.onDraw(canvas);
            getPaint().setShader(null);

            drawingStroke = false;
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Takes effect on the next draw; nothing is invalidated here.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = toPixels(getContext(), strokeWidth);
    }
}
