// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.Locale;

/**
 * Draws the first data set of its LineData scaled to the view, with the axes, legend and value
 * texts; with touch enabled a drag pans it, a pinch zooms it and a tap highlights the nearest point.
 */
public class LineChart extends View {

    private static final int AXIS_COLOR = 0xFF666666;

    private final Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint();
    private final Path mPath = new Path();
    private final float mDensity;
    private final ScaleGestureDetector mScaleDetector;
    private LineData mData;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private boolean mDrawGridBackground = true;
    private float mZoom = 1f;
    private float mPanX;
    private float mDownX;
    private float mLastX;
    private float[] mPointsX = new float[0];
    private int mHighlight = -1;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mZoom = Math.max(1f, mZoom * detector.getScaleFactor());
                invalidate();
                return true;
            }
        });
    }

    public Description getDescription() {
        return mDescription;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** true zooms both directions, false the x direction only. */
    public void setPinchZoom(boolean enabled) {
        // This stub then zooms only along x, unlike MPAndroidChart, where false lets the x and y
        // axes be zoomed separately.
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = -1;
    }

    public LineData getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (mScaleEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragEnabled && event.getPointerCount() == 1) {
                    mPanX += x - mLastX;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(x - mDownX) < 10 * mDensity) {
                    for (int i = 0; i < mPointsX.length; i++) {
                        if (mHighlight < 0 || Math.abs(mPointsX[i] - x) < Math.abs(mPointsX[mHighlight] - x)) {
                            mHighlight = i;
                        }
                    }
                    invalidate();
                }
                break;
        }
        mLastX = x;
        return true;
    }

    private Paint paint(int color, Paint.Style style, float strokeWidth) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(style);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setTextSize(10 * mDensity);
        return mPaint;
    }

    private static String format(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.format(Locale.US, "%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas MPAndroidChart draws its no-data text.
        if (mData == null || mData.getDataSetByIndex(0).getEntryCount() == 0) {
            return;
        }
        // Only the first data set is drawn here, whereas MPAndroidChart draws every set in its
        // LineData.
        LineDataSet set = mData.getDataSetByIndex(0);
        int n = set.getEntryCount();
        float d = mDensity, pad = 12 * d, labelWidth = 36 * d, radius = set.circleRadius * d;
        float left = mAxisLeft.enabled && mAxisLeft.drawLabels ? labelWidth : pad;
        float right = getWidth() - (mAxisRight.enabled && mAxisRight.drawLabels ? labelWidth : pad);
        float top = pad + set.valueTextSize * d;
        float bottom = getHeight() - pad - (mXAxis.enabled && mXAxis.drawLabels ? 12 * d : 0) - 14 * d;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Entry e : set.entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
        if (maxX == minX) {
            minX -= 1;
            maxX += 1;
        }
        if (maxY == minY) {
            minY -= 1;
            maxY += 1;
        }
        float spaceY = (maxY - minY) / 10;
        minY -= spaceY;
        maxY += spaceY;
        float cx = (left + right) / 2, cy = (top + bottom) / 2, zoomY = mPinchZoom ? mZoom : 1f;
        float[] xs = new float[n], ys = new float[n];
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            xs[i] = cx + (left + (e.getX() - minX) / (maxX - minX) * (right - left) - cx) * mZoom + mPanX;
            ys[i] = cy + (bottom - (e.getY() - minY) / (maxY - minY) * (bottom - top) - cy) * zoomY;
        }
        mPointsX = xs;

        if (mDrawGridBackground) {
            canvas.drawRect(left, top, right, bottom, paint(0xFFF0F0F0, Paint.Style.FILL, 0));
        }
        YAxis[] axes = {mAxisLeft, mAxisRight};
        for (int a = 0; a < 2; a++) {
            YAxis axis = axes[a];
            float x = a == 0 ? left : right;
            if (!axis.enabled) {
                continue;
            }
            if (axis.drawAxisLine) {
                canvas.drawLine(x, top, x, bottom, paint(AXIS_COLOR, Paint.Style.STROKE, d));
            }
            for (int k = 0; k <= 4; k++) {
                float y = cy + (bottom - k / 4f * (bottom - top) - cy) * zoomY;
                if (axis.drawGridLines) {
                    canvas.drawLine(left, y, right, y, paint(0xFFCCCCCC, Paint.Style.STROKE, d));
                }
                if (axis.drawLabels) {
                    paint(AXIS_COLOR, Paint.Style.FILL, 0).setTextAlign(a == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.drawText(format(minY + (maxY - minY) * k / 4), a == 0 ? x - 4 * d : x + 4 * d, y + 4 * d, mPaint);
                }
            }
        }
        if (mXAxis.enabled) {
            if (mXAxis.drawAxisLine) {
                canvas.drawLine(left, bottom, right, bottom, paint(AXIS_COLOR, Paint.Style.STROKE, d));
            }
            for (int i = 0; i < n; i++) {
                if (mXAxis.drawGridLines) {
                    canvas.drawLine(xs[i], top, xs[i], bottom, paint(0xFFCCCCCC, Paint.Style.STROKE, d));
                }
                if (mXAxis.drawLabels) {
                    paint(AXIS_COLOR, Paint.Style.FILL, 0).setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(format(set.getEntryForIndex(i).getX()), xs[i], bottom + 12 * d, mPaint);
                }
            }
        }

        canvas.save();
        canvas.clipRect(left - radius - d, 0, right + radius + d, getHeight());
        mPath.reset();
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                mPath.moveTo(xs[i], ys[i]);
            } else {
                mPath.lineTo(xs[i], ys[i]);
            }
        }
        if (set.drawFilled && set.fillDrawable != null) {
            Path fill = new Path(mPath);
            fill.lineTo(xs[n - 1], bottom);
            fill.lineTo(xs[0], bottom);
            fill.close();
            canvas.save();
            canvas.clipPath(fill);
            set.fillDrawable.setBounds(0, 0, getWidth(), getHeight());
            set.fillDrawable.draw(canvas);
            canvas.restore();
        }
        paint(set.color, Paint.Style.STROKE, set.lineWidth * d).setPathEffect(set.dash);
        canvas.drawPath(mPath, mPaint);
        if (mHighlight >= 0 && mHighlight < n) {
            paint(0xFFFFBB73, Paint.Style.STROKE, d).setPathEffect(set.highlightDash);
            canvas.drawLine(xs[mHighlight], top, xs[mHighlight], bottom, mPaint);
            canvas.drawLine(left, ys[mHighlight], right, ys[mHighlight], mPaint);
        }
        for (int i = 0; i < n; i++) {
            canvas.drawCircle(xs[i], ys[i], radius, paint(set.circleColor, Paint.Style.FILL, 0));
            if (set.drawCircleHole) {
                canvas.drawCircle(xs[i], ys[i], radius / 2, paint(0xFFFFFFFF, Paint.Style.FILL, 0));
            }
            paint(0xFF000000, Paint.Style.FILL, 0).setTextSize(set.valueTextSize * d);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(format(set.getEntryForIndex(i).getY()), xs[i], ys[i] - radius - 3 * d, mPaint);
        }
        canvas.restore();

        float legendY = getHeight() - pad;
        canvas.drawRect(left, legendY - 8 * d, left + 8 * d, legendY, paint(set.color, Paint.Style.FILL, 0));
        canvas.drawText(set.label, left + 12 * d, legendY, paint(AXIS_COLOR, Paint.Style.FILL, 0));
    }
}
