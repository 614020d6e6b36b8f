/*
 * Makes the pager move its pages vertically. The constructor installs a transformer that cancels
 * each page's horizontal slide, moves the page vertically instead and fades it. Touches are
 * refused, so only setCurrentItem calls change the page.
 */
package com.solrerel.government.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {
    private float mX;
    private float mY;

    public VerticalViewPager(final Context context) {
        this(context, null);
    }

    public VerticalViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new DefaultTransformer());
    }

    /**
     * Alpha falls linearly from 1 on the centred page to 0 one page away, so a position of 0.25 or
     * -0.25 gives an alpha of 0.75.
     */
    public class DefaultTransformer implements PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            float alpha = 0 ;
            if( 0 <= position && position <= 1 ){
                alpha = 1 - position ;
            }else if( -1 < position && position < 0 ){
                alpha = position + 1 ;
            }
            view.setAlpha( alpha );

            // ViewPager shifts a page sideways by position times its width, and this cancels that
            // shift. The next line then applies the same fraction vertically.
            view.setTranslationX(view.getWidth() * -position);
            float yPosition = position * view.getHeight();
            view.setTranslationY(yPosition);

        }
    }

    /**
     * Maps the touch point's vertical fraction to horizontal and its horizontal fraction to
     * vertical, changing the passed event in place. On a 100x200 view, (10, 150) becomes (75, 20).
     */
    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);

        return event;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Never allow swiping to switch between pages
        return false;
    }
}
