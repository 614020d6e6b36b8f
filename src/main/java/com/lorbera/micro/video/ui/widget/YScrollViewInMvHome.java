/*
 * A ScrollView that caches its vertical offset and passes each change to an optional listener. It
 * also decides whether to take a touch gesture away from its children. The intercept rule uses the
 * cached offset together with two values set from outside, canScrollHeight and recommendedScrollY.
 * The caller must keep both current for interception to match the screen.
 */
package com.lorbera.micro.video.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lorbera.framework.utils.TLog;

public class YScrollViewInMvHome extends ScrollView {
	
	private String TAG = "YScrollView2";
	
	public YScrollViewInMvHome(Context context) {
		super(context);
	}

	public YScrollViewInMvHome(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YScrollViewInMvHome(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	} 

	/**
	 * Touch-down position, compared against each move to tell vertical drags from horizontal ones.
	 */
	private int xStart;
	private int yStart;

	/**
	 * Offset below which vertical drags are intercepted; while it stays at its default 0 the first
	 * intercept test needs a negative offset.
	 */
	private int canScrollHeight;
	public void setCanScrollHeight(int canScrollHeight){
		this.canScrollHeight = canScrollHeight;
	}

	private int scrollY;
	private int recommendedScrollY;
	public int getScrollY_(){
		return scrollY;
	}
	public void setRecommendedScrollY(int recommendedScrollY){
		this.recommendedScrollY = recommendedScrollY;
		TLog.i(TAG, "setRecommendedScrollY: " + recommendedScrollY);
	}


	private OnScrollListener listener;

	public void setOnScrollListener(OnScrollListener listener){
		this.listener = listener;
	}

	public interface OnScrollListener{
		void onScroll(int scrollY);
	}

	@Override
	protected void onScrollChanged(int lt, int t, int oldl, int oldt) {
		super.onScrollChanged(lt, t, oldl, oldt);
		TLog.i(TAG, "onScrollChanged ... scrollY : " + t);
		// Cached so getScrollY_ and onInterceptTouchEvent see the latest offset.
		this.scrollY = t;

		if(listener!=null){
			listener.onScroll(scrollY);
		}
	}



	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// super still runs so ScrollView can track the gesture, but its return value does not
		// affect the result.
		super.onInterceptTouchEvent(ev);
		boolean finalIntercept = false;
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			xStart = (int) ev.getX();
			yStart = (int)ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int xMove = (int)ev.getX();
			int yMove = (int)ev.getY();

			// Example: down at (50,100), move to (60,140) gives dX 10 and dY 40, a vertical drag;
			// with scrollY 300 and canScrollHeight 200 it is taken only if recommendedScrollY is
			// 0, since 140 > 100 is a downward pull.
			int dXAbs = Math.abs(xStart - xMove);
			int dYAbs = Math.abs(yStart - yMove);

			// Intercept vertical drags while the header can still scroll, or when pulling down with the recommended list at its top
			if (dXAbs <= dYAbs && (scrollY<canScrollHeight || (recommendedScrollY == 0 && yMove>yStart))) {
				finalIntercept = true;
			}
			TLog.i(TAG, "yStart : " + yStart);
			TLog.i(TAG, "yMove : " + yMove);
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Down and up events, and moves that fail the test, leave the gesture with the children.
		return finalIntercept;
	}
}
