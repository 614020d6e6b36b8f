/*
 * Draws a line chart on a canvas: y-axis labels and grid rows come from a list of floats, x-axis
 * labels and grid columns from a list of strings, and each data series becomes one polyline with
 * optional dots and value labels. Optional horizontal reference lines can be drawn across the
 * plot. Colours and sizes start from built-in defaults, XML attributes override them, and the
 * paints are then built from the result. onLayout turns label sizes into the pixel origin, and
 * onDraw then paints background, axes, reference lines and series in that order. The horizontal
 * offset xInit is shared by every draw step, and a fling animation can move it between minXInit
 * and maxXInit.
 */
package com.solrerel.government.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.solrerel.government.R;
import com.solrerel.government.model.LineChartDataModel;
import com.solrerel.government.model.LineChartScopeModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LineChartView extends View {
    String TAG = "LineChartView";

    private int bgcolor;//背景色
    private int linecolor; //线的颜色
    private int xylinecolor;//xy轴线的颜色
    private int xylinewidth;//xy轴线宽度
    private int xytextcolor;//xy轴文本的颜色
    private int grid_line_color;//网格背后的颜色
    private int xytextsize;//xy轴文本的大小
    private int float_text_size;//浮动文本的大小
    private int interval_x;//X轴点之间的距离
    private boolean isScroll;//是否允许滚动
    private int width;//定义视图宽度单位为px
    private int height;//定义视图高度单位为px

    /**
     * Pixel position of the axes' crossing point; canvas y grows downward, so larger data values
     * get smaller y coordinates.
     */
    private int xOri;//初始坐标原点x
    private int yOri;//初始坐标原点y
    /**
     * X coordinate of the first data point; drawing adds interval_x per index to it, and the fling
     * animation shifts it to scroll the chart.
     */
    private float xInit;//x 轴第一个点坐标
    /**
     * Leftmost value xInit may take, which brings the last point to 10% of the plot width from the
     * right edge.
     */
    private float minXInit;//x 轴x坐标的最小值
    private float maxXInit;//x 轴x坐标的最大值


    private VelocityTracker velocityTracker;
    private float startX;

    private Paint xyPaint;
    private Paint xyTextPaint;
    private Paint linePaint;//broken line paint
    private Paint gridLinePaint;
    private List<String> xValue = new ArrayList<>();//x轴坐标
    private List<Float> yValue = new ArrayList<>();//y轴坐标
    /**
     * Series to draw; each one's data map is looked up by the x label strings in xValue.
     */
    private List<LineChartDataModel> dataList = new ArrayList<>();
    /**
     * is float format to int
     */
    private boolean yScaleFormatToInt;
    /**
     * Horizontal reference lines; onDraw draws them only when the list holds more than one entry.
     */
    private List<LineChartScopeModel> yScopeList;
    /**
     * text color for values above the largest y scope value
     */
    private int lineColorBeyondYScope;
    /**
     * yContBeyondMax max value
     */
    private float yScopeMaxValue = 0;


    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults are set before init so that any attribute missing from XML keeps them, and
     * initPaint runs last so the paints use the final values.
     */
    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bgcolor = 0x00000000;
        linecolor = 0xff02bbb7;
        xylinecolor = 0xff444444;
        xylinewidth = dpToPx(1);
        xytextcolor = 0xff7e7e7e;
        grid_line_color = 0xffcccccc;
        xytextsize = spToPx(12);
        float_text_size = spToPx(14);
        interval_x = dpToPx(50);
        // Copied before XML is read, so the default colour for values above the scope is the
        // built-in line colour, not one set in XML.
        lineColorBeyondYScope = linecolor;
        isScroll = false;
        init(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        xyPaint = new Paint();
        xyPaint.setAntiAlias(true);//去掉锯齿
        xyPaint.setStrokeWidth(xylinewidth);
        xyPaint.setStrokeCap(Paint.Cap.ROUND);//线头为圆点
        xyPaint.setColor(xylinecolor);

        xyTextPaint = new Paint();
        xyTextPaint.setAntiAlias(true);//去掉锯齿
        xyTextPaint.setTextSize(xytextsize);
        xyTextPaint.setStrokeCap(Paint.Cap.ROUND);//线头为圆点
        xyTextPaint.setColor(xytextcolor);
        xyTextPaint.setStyle(Paint.Style.STROKE);

        gridLinePaint = new Paint();
        gridLinePaint.setAntiAlias(true);//去掉锯齿
        gridLinePaint.setStrokeCap(Paint.Cap.ROUND);//线头为圆点
        gridLinePaint.setColor(grid_line_color);
        gridLinePaint.setStyle(Paint.Style.STROKE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);//去掉锯齿
        linePaint.setStrokeWidth(xylinewidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);//线头为圆点
        linePaint.setColor(linecolor);
        linePaint.setStyle(Paint.Style.STROKE);

    }

    /**
     * Reads only the attributes actually present; the case numbers are positions in the chartView
     * styleable array, so they must follow that array's declaration order.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.chartView, defStyle, 0);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case 2:
                    grid_line_color = typedArray.getColor(index, grid_line_color);
                    break;
                case 0:
                    bgcolor = typedArray.getColor(index, bgcolor);
                    break;
                case 5:
                    linecolor = typedArray.getColor(index, linecolor);
                    break;
                case 3:
                    // getDimension returns pixels; the fallback converts the current pixel value
                    // with the PX unit, which leaves it unchanged.
                    interval_x = (int) typedArray.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this.interval_x, getResources().getDisplayMetrics()));
                    break;
                case 4:
                    isScroll = typedArray.getBoolean(index, isScroll);
                    break;
                case 9:
                    xytextsize = (int) typedArray.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this.xytextsize, getResources().getDisplayMetrics()));
                    break;
                case 8:
                    xytextcolor = typedArray.getColor(index, xytextcolor);
                    break;
                case 7:
                    xylinewidth = (int) typedArray.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this.xylinewidth, getResources().getDisplayMetrics()));
                    break;
                case 6:
                    xylinecolor = typedArray.getColor(index, xylinecolor);
                    break;
                case 1:
                    float_text_size = (int) typedArray.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this.float_text_size, getResources().getDisplayMetrics()));
                    break;
            }
        }
        // The TypedArray must be recycled after reading and must not be used after this.
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Margins are recomputed only when the bounds change, so data set after layout moves the
        // axes only on a later layout that changes the size.
        if (changed) {
            width = getWidth();
            height = getHeight();
            //计算坐标轴原点坐标
            float maxYKeyWidth = getTextBounds("000", xyTextPaint).width(); //设置最大宽度，即预留最大值
            for (int i = 0; i < yValue.size(); i++) {
                Rect rect = getTextBounds("" + yValue.get(i), xyTextPaint);
                if (rect.width() > maxYKeyWidth) {
                    maxYKeyWidth = rect.width();
                }
            }
            int textMarginLeftRight = dpToPx(2);
            int textMarginBottom = dpToPx(3);

            // The y axis sits right of the widest y label, with 2dp margins on both sides of the
            // text plus the axis stroke width.
            xOri = (int) (maxYKeyWidth + textMarginLeftRight + textMarginLeftRight + xylinewidth);
            // Holds the bounds of the widest x label, never narrower than "000".
            xValueRect = getTextBounds("000", xyTextPaint);
            float maxXKeyHeight = xValueRect.height();
            for (int i = 0; i < xValue.size(); i++) {
                Rect rect = getTextBounds(xValue.get(i) + "", xyTextPaint);
                if (rect.height() > maxXKeyHeight) {  //xy轴文本同样大小，取最 高
                    maxXKeyHeight = rect.height();
                }
                if (rect.width() > xValueRect.width()) {
                    xValueRect = rect;
                }
            }
            // The x axis sits above the tallest x label, leaving 2dp above the text, 3dp below it
            // and room for the stroke.
            yOri = (int) (height - textMarginLeftRight - maxXKeyHeight - textMarginBottom - xylinewidth);

            // 计算Xmin，Xmax
            xInit = interval_x + xOri;
            // Example: width 1000, xOri 100, interval 150 and 8 labels give 1000 - 90 - 1050 =
            // -140, so the last point ends 90px inside the right edge.
            minXInit = width - ((width - xOri) * 0.1f) - interval_x * (xValue.size() - 1);
            maxXInit = xInit;
        }
    }

    private Rect xValueRect;

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgcolor);
        drawXY(canvas);
        // A single scope entry is not drawn as a line here, though setValue still uses it for
        // label colouring.
        if (yScopeList != null && yScopeList.size() > 1) {
            drawYScopeLine(canvas);
        }

        for (LineChartDataModel lineChartDataModel : dataList) {
            drawBrokenLineAndPoint(canvas, lineChartDataModel);
        }
    }

    /**
     * draw broken line ang point
     *
     * @param canvas
     * @param lineChartDataModel
     */
    private void drawBrokenLineAndPoint(Canvas canvas, LineChartDataModel lineChartDataModel) {
        if (xValue.size() <= 0) {
            // 如果x数据集为空则不画折线
            return;
        }
        // The series is drawn into an offscreen layer so that the CLEAR below erases only this
        // series, not the axes and labels already on the canvas.
        int sc = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        drawBrokenLine(canvas, lineChartDataModel);
        boolean isShowCircle = lineChartDataModel.isShowCircle();
        boolean isShowText = lineChartDataModel.isShowText();
        if (isShowCircle || isShowText) {
            drawBrokenPoint(canvas, lineChartDataModel, isShowCircle, isShowText);
        }
        // 利用滤色特性把x轴以左的连线区域过滤掉
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(bgcolor);
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Erases whatever part of the series has been scrolled left of the y axis.
        canvas.drawRect(new RectF(0, 0, xOri, height), linePaint);
        linePaint.setXfermode(null);
        // Composites the layer back onto the canvas and drops it.
        canvas.restoreToCount(sc);
    }

    private void drawBrokenPoint(Canvas canvas, LineChartDataModel lineChartDataModel, boolean isShowCircle, boolean isShowText) {
        Map<String, Float> data = lineChartDataModel.getData();
        float circleRadius = dpToPx(2); // circle's radius
        float floatMarginBottom = dpToPx(7);

        // Every x label must have an entry in the series map, because a missing key fails when the
        // Float is unboxed.
        for (int i = 0; i < xValue.size(); i++) {
            float pointX = xInit + interval_x * i;
            float b = yOri * 0.9f;
            float pointYValue = data.get(xValue.get(i)) - yValue.get(0);
            float c = yValue.get(yValue.size() - 1) - yValue.get(0);

            // log
            Log.i(TAG, "drawBrokenPoint-------------------------------" + i);
            Log.i(TAG, "a : " + b);
            Log.i(TAG, "b : " + pointYValue);
            Log.i(TAG, "c : " + c);

            // Maps the value linearly so yValue's first entry sits on the axis and its last at 10%
            // of yOri from the top; example: yOri 500, scale 0..100, value 25 gives 500 - 450 * 25
            // / 100 = 387.5.
            float pointY = yOri - b * pointYValue / c;
            if (isShowCircle) {
                drawCircle(canvas, lineChartDataModel, circleRadius, pointX, pointY);
            }
            if (isShowText) {
                drawFloatText(canvas, pointX, pointY - floatMarginBottom, data.get(xValue.get(i)));
            }

        }
    }

    /**
     * draw dotted circle
     *
     * @param canvas             画布
     * @param lineChartDataModel 数据
     * @param circleRadius       dotted radius
     * @param pointX             x
     * @param pointY             y
     */
    private void drawCircle(Canvas canvas, LineChartDataModel lineChartDataModel, float circleRadius, float pointX, float pointY) {
        // A white filled disk is drawn first so the coloured ring below has a white centre over
        // the line.
        linePaint.setStyle(Paint.Style.FILL); //实心，这句很关键
        linePaint.setColor(0xffffffff);
        canvas.drawCircle(pointX, pointY, circleRadius, linePaint);

        linePaint.setStyle(Paint.Style.STROKE); //空心
        Integer lineColor = lineChartDataModel.getLineColor();
        // A series colour overwrites the shared linecolor field, so a later series with no colour
        // of its own is drawn in this one's colour.
        if (lineColor != null) {
            linecolor = lineColor;
        }
        linePaint.setColor(linecolor);

        canvas.drawCircle(pointX, pointY, circleRadius, linePaint);
    }

    /**
     * dra float text box
     *
     * @param canvas
     * @param x
     * @param y
     * @param text
     */
    private void drawFloatTextBox(Canvas canvas, float x, float y, float text) {
        // Builds a callout whose pointer tip is at (x, y); the box above is 2 * boxSize wide and
        // boxSize tall, drawn with linePaint's current style and colour.
        int margin = dpToPx(6);
        int boxSize = dpToPx(18);

        Path mPath = new Path();
        mPath.moveTo(x, y);
        mPath.lineTo(x - margin, y - margin);
        mPath.lineTo(x - boxSize, y - margin);
        mPath.lineTo(x - boxSize, y - margin - boxSize);
        mPath.lineTo(x + boxSize, y - margin - boxSize);
        mPath.lineTo(x + boxSize, y - margin);
        mPath.lineTo(x + margin, y - margin);
        mPath.lineTo(x, y);
        canvas.drawPath(mPath, linePaint); // draw box with pointer
        // draw the value inside the box
        linePaint.setColor(0xffffffff);
        linePaint.setTextSize(spToPx(14));
        Rect bound = getTextBounds(text + "", linePaint);
        // Centres the text horizontally on x and vertically inside the box.
        canvas.drawText(text + "", x - bound.width() / 2, (y - margin) - (boxSize - bound.height()) / 2, linePaint);
    }

    /**
     * draw float text
     *
     * @param canvas
     * @param x
     * @param y
     * @param text
     */
    private void drawFloatText(Canvas canvas, float x, float y, float text) {
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setTextSize(float_text_size);
        Log.i(TAG, "float_text_size : " + float_text_size);
        // The value is printed with Float's default text, so 25 shows as "25.0".
        Rect bound = getTextBounds(text + "", linePaint);
        int previousColor = linePaint.getColor();
        // Example: scope lines at 60 and 80 make yScopeMaxValue 80, so a value of 92.5 is drawn in
        // the beyond-scope colour; a maximum of 0 or less disables this.
        if (yScopeMaxValue > 0 && text > yScopeMaxValue) {
            linePaint.setColor(lineColorBeyondYScope);
        }
        canvas.drawText(text + "", x - bound.width() / 2, y - dpToPx(4), linePaint);
        // Restores the series colour so the next dot ring or line is not drawn in the beyond-scope
        // colour.
        linePaint.setColor(previousColor);
    }

    /**
     * draw broken line
     *
     * @param canvas
     */
    private void drawBrokenLine(Canvas canvas, LineChartDataModel lineChartDataModel) {
        Map<String, Float> data = lineChartDataModel.getData();
        linePaint.setStyle(Paint.Style.STROKE);
        Integer lineColor = lineChartDataModel.getLineColor();
        if (lineColor != null) {
            linecolor = lineColor;
        }
        linePaint.setColor(linecolor);
        Path path = new Path();
        float firstPointX = xInit + interval_x * 0;
        float b = yOri * 0.9f;
        // yValue must be ascending with its first and last entries as the scale bounds; the same
        // mapping as drawBrokenPoint keeps dots on the line.
        float pointYValue = data.get(xValue.get(0)) - yValue.get(0);
        float c = yValue.get(yValue.size() - 1) - yValue.get(0);
        float firstPointY = yOri - b * pointYValue / c;
        path.moveTo(firstPointX, firstPointY);
        for (int i = 1; i < xValue.size(); i++) {

            float pointX = xInit + interval_x * i;
            float a = yOri * 0.9f;
            float pointYValue1 = data.get(xValue.get(i)) - yValue.get(0);
            float c1 = yValue.get(yValue.size() - 1) - yValue.get(0);
            float pointY = yOri - a * pointYValue1 / c1;
            path.lineTo(pointX, pointY);
        }
        //connect line
        canvas.drawPath(path, linePaint);
    }


    private void drawXY(Canvas canvas) {
        // y axis
        xyPaint.setColor(xylinecolor); //坐标轴颜色
        int arrowMarginLeftRight = dpToPx(4);
        // The vertical axis is centred on its stroke just left of xOri so that it does not cover
        // the first grid column.
        canvas.drawLine(xOri - xylinewidth / 2, 0, (xOri - xylinewidth / 2), yOri, xyPaint); //y轴的直线
        xyPaint.setStyle(Paint.Style.FILL);
        Path mPath = new Path(); // draw y arrow
        // Filled arrowhead at the top of the y axis: 3dp to each side and 10dp tall.
        mPath.moveTo(xOri - xylinewidth / 2 - dpToPx(3), dpToPx(10));
        mPath.lineTo(xOri - xylinewidth / 2, 0);
        mPath.lineTo(xOri - xylinewidth / 2 + dpToPx(3), dpToPx(10));
        canvas.drawPath(mPath, xyPaint); //y轴的箭头

        /** x轴和y轴刻度*/
        // y轴刻度 Scale
        int yScaleHight = (int) (yOri * 0.9f / (yValue.size() - 1));
        for (int i = 0; i < yValue.size(); i++) {
            canvas.drawLine(xOri, yOri - yScaleHight * i + xylinewidth / 2, width, yOri - yScaleHight * i + xylinewidth / 2, gridLinePaint); //grid_line
            xyTextPaint.setColor(xytextcolor);
            String yText = yScaleFormatToInt ? new DecimalFormat("##0").format(yValue.get(i)) : yValue.get(i) + "";
            Rect rect = getTextBounds(yText, xyTextPaint);// 不要用RectF

            // Right-aligns each label 4dp left of the axis and centres it vertically on its grid
            // row.
            canvas.drawText(yText, 0, yText.length(), xOri - xylinewidth - arrowMarginLeftRight - rect.width(), yOri - yScaleHight * i + rect.height() / 2, xyTextPaint);
        }

        // x轴的直线
        canvas.drawLine(xOri, yOri + xylinewidth / 2, width, yOri + xylinewidth / 2, xyPaint);

        // xyPaint stays filled afterwards; drawLine ignores the fill style, so the next frame's
        // axis lines are unaffected.
        xyPaint.setStyle(Paint.Style.FILL);
        Path mPathRight = new Path(); // draw x arrow
        float arrowHeight = dpToPx(10);
        float arrowWidth = dpToPx(3);

        // The arrow goes 10% of the plot width past the last point, but never left of the view's
        // right edge, so with few points it rests at the edge and with many it scrolls with the
        // data.
        float arrowRightXValue = xInit + interval_x * (xValue.size() - 1) + (width - xOri) * 0.1f;
        arrowRightXValue = arrowRightXValue > width ? arrowRightXValue : width;
        mPathRight.moveTo(arrowRightXValue - arrowHeight, (yOri + xylinewidth / 2) - arrowWidth);
        mPathRight.lineTo(arrowRightXValue, (yOri + xylinewidth / 2));
        mPathRight.lineTo(arrowRightXValue - arrowHeight, (yOri + xylinewidth / 2) + arrowWidth);
        canvas.drawPath(mPathRight, xyPaint);//x轴的箭头

        for (int i = 0; i < xValue.size(); i++) { // draw x axis key value
            float markX2 = xInit + interval_x * i;
            // Labels and grid columns for points scrolled left of the y axis are skipped.
            if (markX2 < xOri) {
                continue;
            }
            xyTextPaint.setColor(xytextcolor);
            canvas.drawLine(markX2, yOri, markX2, 0, gridLinePaint); //grid line
            String txt = xValue.get(i);
            Rect rect = getTextBounds(txt, xyTextPaint);
            canvas.drawText(txt, 0, txt.length(), markX2 - rect.width() / 2, yOri + xylinewidth + arrowMarginLeftRight + rect.height(), xyTextPaint);
        }
    }

    private void drawYScopeLine(Canvas canvas) {
        float b = yOri * 0.9f;
        float c = yValue.get(yValue.size() - 1) - yValue.get(0);
        // Pixels per data unit, the same scale that drawBrokenLine uses, so reference lines agree
        // with plotted values.
        float a = b / c; //y axis every 1 value distance

        for (LineChartScopeModel lineChartScopeModel : yScopeList) {
            float rectangleUp = yOri - ((lineChartScopeModel.getyLineValue() - yValue.get(0)) * a) + xylinewidth / 2;
            Integer lineColor = lineChartScopeModel.getLineColor();
            // A scope with no colour reuses whatever colour xyPaint last had, possibly the
            // previous scope's; drawXY resets it at the start of each frame.
            if (lineColor != null) {
                xyPaint.setColor(lineColor);
            }
            canvas.drawLine(xOri, rectangleUp, width, rectangleUp, xyPaint);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void clickAction(MotionEvent event) {
    }

    /**
     * 惯性滚动动画是否正在进行
     */
    private boolean isScrolling = false;

    /**
     * the finger up and then scroll again
     */
    private void scrollAfterActionUp() {
        // Does nothing unless scrolling was enabled through XML.
        if (!isScroll) {
            return;
        }

        final float velocity = getVelocity();
        final float distance;
        // Velocity is in pixels per second; below 10000 the fling distance is that fraction of the
        // full scroll range, and anything faster scrolls the whole range.
        if (Math.abs(velocity) < 10000) {
            distance = (maxXInit - minXInit) * Math.abs(velocity) / 10000;
        } else {
            distance = (maxXInit - minXInit);
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, distance);
        // Duration is the share of the range covered, in seconds; example: range 1240 and velocity
        // -5000 give distance 620 and 500ms.
        valueAnimator.setDuration((long) (distance / (maxXInit - minXInit) * 1000));
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                // A negative velocity moves content left, lowering xInit, and a positive one
                // raises it; both clamp at the range ends, and at a bound the frame only redraws.
                if ((velocity < 0) && xInit > minXInit) {
                    if ((xInit - v) <= minXInit) {
                        xInit = minXInit;
                    } else {
                        xInit -= v;
                    }
                } else if ((velocity > 0) && xInit < maxXInit) {
                    if ((xInit + v) >= maxXInit) {
                        xInit = maxXInit;
                    } else {
                        xInit += v;
                    }
                }
                invalidate();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // isScrolling stays true from start until the animation ends or is cancelled.
                isScrolling = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isScrolling = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isScrolling = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }


    private float getVelocity() {
        if (velocityTracker != null) {
            // Units of 1000 make the result pixels per second; with no tracker the velocity is 0,
            // so the fling covers no distance.
            velocityTracker.computeCurrentVelocity(1000);
            return velocityTracker.getXVelocity();
        }
        return 0;
    }

    private void obtainVelocityTracker(MotionEvent event) {
        // Movement is tracked only when scrolling is allowed; the tracker is created lazily on
        // first use.
        if (!isScroll) {
            return;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }


    private void recycleVelocityTracker() {
        // Returns the tracker to the system pool and clears the field so the next obtain gets a
        // fresh one.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    /**
     * Unlike setyValue this does not redraw; the new labels appear on the next invalidate.
     */
    public void setxValue(List<String> xValue) {
        this.xValue = xValue;
    }

    public void setyValue(List<Float> yValue) {
        this.yValue = yValue;
        invalidate();
    }

    public void setValue(List<String> xValue, List<Float> yValue, List<LineChartDataModel> dataList) {
        this.dataList = dataList;
        this.xValue = xValue;
        this.yValue = yValue;
        invalidate();
    }

    public void setValue(List<String> xValue, List<Float> yValue, List<LineChartDataModel> dataList, boolean isFloatFormatToInt) {
        this.yScaleFormatToInt = isFloatFormatToInt;
        setValue(xValue, yValue, dataList);
    }

    public void setValue(List<String> xValue, List<Float> yValue, List<LineChartDataModel> dataList,
                         List<LineChartScopeModel> yScopeList, int lineColorBeyondYScope, boolean isFloatFormatToInt) {
        this.yScopeList = yScopeList;
        this.lineColorBeyondYScope = lineColorBeyondYScope;
        // yScopeMaxValue starts from whatever earlier calls left, so it only grows and negative
        // lines never raise it above its starting 0.
        if (yScopeList != null && yScopeList.size() > 0) {
            // yContBeyondMax
            for (LineChartScopeModel lineChartScopeModel : yScopeList) {
                Float yLineValue = lineChartScopeModel.getyLineValue();
                yScopeMaxValue = yScopeMaxValue > yLineValue ? yScopeMaxValue : yLineValue;
            }
        }

        this.yScaleFormatToInt = isFloatFormatToInt;
        // Assigned before the shared setValue so the first redraw already uses the chosen y label
        // format.
        setValue(xValue, yValue, dataList);
    }

    public List<String> getxValue() {
        return xValue;
    }

    public List<Float> getyValue() {
        return yValue;
    }


    /**
     * 获取文本大小
     *
     * @param text  文本
     * @param paint paint
     * @return Rect实例
     */
    private Rect getTextBounds(String text, Paint paint) {
        Rect rect = new Rect();
        // Bounds are the tight pixel box of the glyphs as drawn with this paint's text size, which
        // is why label placement uses Rect rather than measured advance width.
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    /**
     * Dp转换为px
     */
    private int dpToPx(int dpValue) {
        float density = getContext().getResources().getDisplayMetrics().density;
        float f = density * dpValue;
        // Rounds half away from zero; example: density 2.75 and 3dp give 8.25 + 0.5 = 8.75,
        // truncated to 8.
        int i = dpValue >= 0 ? 1 : -1;
        return (int) (f + i * 0.5f);
    }

    /**
     * Sp转换为px
     */
    private int spToPx(int spValue) {
        // scaledDensity includes the user's font scale, so text sizes follow the system font
        // setting while dpToPx sizes do not.
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        float f = density * spValue;
        int i = spValue >= 0 ? 1 : -1;
        return (int) (f + i * 0.5f);
    }
}
