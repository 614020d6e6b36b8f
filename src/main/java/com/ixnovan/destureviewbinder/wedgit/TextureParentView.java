/*
 * A FrameLayout that steers whether its own parent may intercept touches, while always passing
 * every event on to its children. On a touch-down it blocks parent interception. During a move it
 * lifts that block when two fingers are down, or when one finger is down and its single child is
 * scaled on either axis.
 */
package com.ixnovan.destureviewbinder.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TextureParentView extends FrameLayout {

    String TAG="CustomView";

    public TextureParentView(Context context) {
        super(context);
    }

    public TextureParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // 当children 使用smooth View放大的情况下 事件直接给了父布局, 导致无法实现放大拖拽查看细节 所以在这里自己使用一个ParentView进行兼容处理.

        View view=null;

        // The scale check applies only with exactly one child; with none or several, view stays
        // null and one-finger moves keep the parent blocked.
        if(getChildCount()==1){
            view=getChildAt(0);
        }

        int count=ev.getPointerCount();

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                if(count==1 && view!=null && surfaceScaleChanged(view)){
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if(count==2){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_UP:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Exact float comparison, so a scale of 1.5 or even 1.0001 on either axis counts as changed.
     */
    private boolean surfaceScaleChanged(View view){
        float x=view.getScaleX();
        float y= view.getScaleY();
        if(x!=1f || y!=1f){
            return true;
        }else{
            return false;
        }
    }

}
