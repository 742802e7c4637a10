/*
 * Holds two paints and one reusable bounds rectangle; onDraw recomputes the bounds from the
 * current size and draws the rim first and the bar second, so the bar paints over it. Every setter
 * changes state and then schedules a redraw.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: the rim circle with a bar arc over it of progress degrees (0 to 360), from the top.
 * The progress calls may come from worker threads, so they redraw with postInvalidate.
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 0;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp in pixels, e.g. 20 px at density 2; both paints share it, so the inset onDraw
        // takes from rimPaint fits the bar too.
        float width = 10 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(0xFF2196F3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so without this half-width inset the outer half of the
        // ring would be clipped at the view edges.
        float inset = rimPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        canvas.drawArc(bounds, -90, progress, false, barPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void incrementProgress() {
        // Adds one degree per call with no upper bound; 360 calls from zero fill the ring.
        progress++;
        postInvalidate();
    }

    public void resetCount() {
        setProgress(0);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        postInvalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        postInvalidate();
    }
}
