/*
 * Reveals its text one character at a time, like typing, by colouring the printed prefix with the
 * text colour and the rest transparent. startPrint either schedules the animation through a
 * Handler or shows everything at once, and finishPrint jumps to the end. Both report completion
 * through the runnable set with setFinishPrintRunnable. The spans are applied in onDraw while
 * printing is true.
 */
package com.jalsario.premium.coloring.book.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PrintTextView extends AppCompatTextView {

    private Spannable spannable;
    /**
     * Number of characters shown; onDraw makes [0, printedCount) visible and the remainder
     * transparent.
     */
    private int printedCount = 0;
    private ForegroundColorSpan fillSpan;
    private ForegroundColorSpan hiddenSpan;
    private Handler handler;
    private Runnable printRunnable;

    private boolean printing;
    private Runnable finishRunnable;

    public PrintTextView(Context context) {
        super(context);
    }

    public PrintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void startTyping() {
        printing = true;
        handler.post(printRunnable);
    }

    public void finishPrint() {
        if (handler != null && printRunnable != null) {
            // Clears every pending callback on the handler, including a typing start still waiting
            // out its 300 ms delay.
            handler.removeCallbacksAndMessages(null);
        }
        printing = false;
        spannable = new SpannableString(getText());
        fillSpan = new ForegroundColorSpan(getTextColors().getDefaultColor());
        hiddenSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        printedCount = getText().length();
        // Replaces the spanned text with a plain string so no transparent span is left once
        // printing stops.
        setText(getText().toString());
        invalidate();

        if (finishRunnable != null) {
            finishRunnable.run();
        }
    }

    public void startPrint(boolean animated) {
        // Empty text skips the animation and posts the finish callback instead of running it
        // inline.
        if (getText().length() == 0) {
            post(finishRunnable);
            return;
        }
        printedCount = 0;
        spannable = null;
        if (animated) {
            handler = new Handler();

            printRunnable = new Runnable() {
                @Override
                public void run() {
                    // At 30 ms per character, a 20-character text takes about 600 ms after the 300
                    // ms start delay; invalidate only schedules a draw, so that draw sees the
                    // incremented count.
                    if (printedCount < getText().length()) {
                        invalidate();

                        printedCount++;
                        handler.postDelayed(this, 30);
                    } else {
                        printing = false;
                        if (finishRunnable != null) {
                            finishRunnable.run();
                        }
                    }
                }
            };

            // Until startTyping runs, printing is false and spannable is null, so onDraw draws
            // nothing and the text stays hidden for these 300 ms.
            handler.postDelayed(this::startTyping, 300);
        } else {
            // Without animation, printing stays false, so onDraw simply draws the current text;
            // the non-null spannable is what lets it through.
            spannable = new SpannableString(getText());
            fillSpan = new ForegroundColorSpan(getTextColors().getDefaultColor());
            hiddenSpan = new ForegroundColorSpan(Color.TRANSPARENT);
            printedCount = getText().length();
            invalidate();

            if (finishRunnable != null) {
                finishRunnable.run();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        if (printing) {
            if (spannable == null) {
                spannable = new SpannableString(getText());
                fillSpan = new ForegroundColorSpan(getTextColors().getDefaultColor());
                hiddenSpan = new ForegroundColorSpan(Color.TRANSPARENT);
            }

            if (printedCount <= spannable.length()) {
                spannable.setSpan(fillSpan, 0, printedCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(hiddenSpan, printedCount, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // setText hands the coloured spans to the layout before super.onDraw draws them.
            setText(spannable);
        } else if (spannable == null) {
            return;
        }
        super.onDraw(canvas);
    }

    public void setFinishPrintRunnable(Runnable runnable) {
        finishRunnable = runnable;
    }
}
