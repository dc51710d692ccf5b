/*
 * Draws text with a coloured outline by painting stroked copies of the text around a circle of
 * radius outlineWidth before the normal fill pass. Outline colour and width come from
 * StyleableIds.OutlineTextView attributes. Without them, or when the outline colour equals the
 * text colour, it draws as a plain text view.
 */
package com.jalsario.premium.coloring.book.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources.StyleableIds;

public class OutlineTextView extends AppCompatTextView {
    private int outlineColor;
    private int fillColor;
    private float outlineWidth;

    private boolean drawingOutline;

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.OutlineTextView);
            // The outline colour defaults to the text colour captured into fillColor here, which
            // leaves the outline off unless the attribute is set.
            outlineColor = a.getColor(0, fillColor = getCurrentTextColor());
            outlineWidth = a.getDimension(1, 0);
            // Extra padding equal to the outline width keeps the shifted copies inside the view
            // bounds.
            int paddingPx = (int) outlineWidth;
            setPadding(getPaddingStart() + paddingPx, getPaddingTop() + paddingPx,
                    getPaddingEnd() + paddingPx, getPaddingBottom() + paddingPx);
            a.recycle();
        }
    }

    @Override
    public void invalidate() {
        // setTextColor inside onDraw calls invalidate; dropping those calls while the outline is
        // drawn keeps onDraw from scheduling endless redraws.
        if (drawingOutline) {
            return;
        }
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (outlineWidth <= 0 || outlineColor == fillColor) {
            super.onDraw(canvas);
            return;
        }

        drawingOutline = true;
        Paint p = getPaint();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(outlineWidth);
        setTextColor(outlineColor);
        canvas.save();
        // Draw the stroked text shifted around a circle to build the outline.
        for (int i = 0; i < 360; i += 15) {
            double angle = Math.toRadians(i);
            canvas.translate((float) (outlineWidth * Math.cos(angle)), (float) (outlineWidth * Math.sin(angle)));
            super.onDraw(canvas);
            canvas.translate((float) (-outlineWidth * Math.cos(angle)), (float) (-outlineWidth * Math.sin(angle)));
        }
        canvas.restore();

        p.setStyle(Paint.Style.FILL);
        // Restoring fillColor and FILL after the outline leaves the paint in its normal state for
        // the fill pass and for later frames.
        setTextColor(fillColor);
        super.onDraw(canvas);

        drawingOutline = false;
    }

    public void setOutlineColor(int color) {
        outlineColor = color;
        invalidate();
    }
}
