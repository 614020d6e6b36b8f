package com.lorbera.framework.ui.widgets.ptr;

import android.view.View;

/**
 * 下拉刷新回调，参数是本包的 PtrFrameLayout；交给 ultra-ptr 的 setPtrHandler 使用
 */
public abstract class PtrHandler implements in.srain.cube.views.ptr.PtrHandler {

    /**
     * 是否可以开始下拉刷新
     */
    public abstract boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * 开始刷新，结束时调用 frame.refreshComplete()
     */
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    @Override
    public final boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
        return checkCanDoRefresh((PtrFrameLayout) frame, content, header);
    }

    @Override
    public final void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        onRefreshBegin((PtrFrameLayout) frame);
    }
}
