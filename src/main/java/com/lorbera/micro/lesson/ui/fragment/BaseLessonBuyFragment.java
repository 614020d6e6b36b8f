package com.lorbera.micro.lesson.ui.fragment;

import com.lorbera.framework.ui.BaseLazyFragment;

/**
 * 课程购买基类
 */

public abstract class BaseLessonBuyFragment extends BaseLazyFragment {

    /**
     * 提交订单
     */
    public abstract void placeOrder();

}
