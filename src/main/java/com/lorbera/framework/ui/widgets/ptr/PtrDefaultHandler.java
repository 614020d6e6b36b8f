package com.lorbera.framework.ui.widgets.ptr;

/**
 * ultra-ptr 的默认下拉判断（checkContentCanBePulledDown：内容已滚到顶部才可下拉）
 */
public abstract class PtrDefaultHandler extends in.srain.cube.views.ptr.PtrDefaultHandler {
}
