/*
 * Draws a circular progress ring: a full background circle, plus an arc that starts at the top and
 * sweeps clockwise by currentProgress/totalProgress of 360 degrees. Colours and stroke width come
 * from XML attributes when the view is inflated, and they are copied into two Paints once at
 * construction. setProgress stores the value and requests a redraw.
 */
package com.solrerel.government.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorbera.framework.utils.TLog;
import com.solrerel.government.R;

public class CircleProgressView  extends View {

    private String TAG = "CircleProgressView";

    private Paint bgPaint, progressPaint;
    /**
     * These defaults apply to the one-argument constructor and to any attributes left unset.
     */
    private int bgColor = 0xffE5E5E5, progressColor = 0xffff0000;
    /**
     * Since the total is 100, progress reads as a percentage. For example, 25 gives a 90 degree
     * sweep.
     */
    private float totalProgress = 100f;
    private float currentProgress = 0f;
    private float strokeWidth = 6f;

    public CircleProgressView(Context context) {
        super(context);
        initVariable();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initVariable, because the paints copy the fields only
        // once, when they are created.
        initAttrs(context, attrs);
        initVariable();
    }

    /**
     * 获得自定义的样式属性
     * @param context
     * @param attrs
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CircleProgressView, 0, 0);
        // The stroke width is read from the radius attribute.
        strokeWidth = typedArray.getDimension(R.styleable.CircleProgressView_radius, 6f);
        bgColor = typedArray.getColor(R.styleable.CircleProgressView_bg_color,0xffE5E5E5);
        progressColor = typedArray.getColor(R.styleable.CircleProgressView_progress_color,0xffff0000);
    }

    private void initVariable() {

        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All geometry uses the width alone and ignores the height, so the view is drawn as a
        // square of side getWidth().
        int cr = getWidth();
        TLog.i(TAG,"onDraw ... "+cr);
        // cr / 2 is integer division, so an odd width of 201 puts the centre at 100.
        float cir = cr / 2;

        //画圆，圆心为view的中心y坐标、圆心为view的中心x坐标、半径
        canvas.drawCircle(cir, cir, (cr - strokeWidth) / 2, bgPaint);

        float left = strokeWidth/2;
        float top = strokeWidth/2;
        float right =  cr - left;
        float bottom = cr - top;
        // The oval is inset by the same half-stroke, so the arc lies on the background circle: (3,
        // 3, 197, 197) for the example above.
        RectF oval = new RectF(left, top, right, bottom);
        // Canvas angles start at 3 o'clock and run clockwise, so 270 places the start at 12
        // o'clock.
        canvas.drawArc(oval, 270, currentProgress / totalProgress * 360, false, progressPaint);
    }

    public void setProgress(float progress) {
        this.currentProgress = progress;
        // postInvalidate lets the progress be set from a non-UI thread.
        postInvalidate();
    }



}
