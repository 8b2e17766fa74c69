/*
 * Custom View that draws a horizontal progress bar with a percent label. setValue stores the
 * percent and invalidates the view so that onDraw repaints it; stroke width and text size are set
 * in dp and sp from the display metrics.
 */
package com.torvato.sdk.m.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress line: the grey track, the blue done part and the percent text at its right end.
 */
public class LoadingLineWithText extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The percent to show; it is not clamped, so the label prints any value while the bar stays
     * within 0 to 100.
     */
    private int value = 0;

    public LoadingLineWithText(Context context) {
        this(context, null);
    }

    public LoadingLineWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#D0D4DA"));
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#1E88E5"));
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setValue(int percent) {
        this.value = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = textPaint.getTextSize() / 2;
        // Half the stroke width is added so the rounded cap does not run past the left padding.
        float lineStart = getPaddingLeft() + trackPaint.getStrokeWidth() / 2;
        // Room for the widest label, "100%", plus a gap is always kept, so the bar's length does
        // not change as the label grows.
        float lineEnd = getWidth() - getPaddingRight() - textPaint.measureText("100%") - gap;
        float y = getHeight() / 2f;
        canvas.drawLine(lineStart, y, lineEnd, y, trackPaint);
        if (value > 0) {
            // For example, lineStart 10, lineEnd 210 and value 40 give 10 + 200 * 0.4 = 90; any
            // value over 100 fills the whole line.
            float done = lineStart + (lineEnd - lineStart) * Math.min(value, 100) / 100f;
            canvas.drawLine(lineStart, y, done, y, progressPaint);
        }
        // Shifting by half of ascent plus descent centres the text vertically on the line.
        float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(value + "%", lineEnd + gap, baseline, textPaint);
    }
}
