/*
 * Shop tab that shows only a title bar, with no back button, over a root layout stretched to fill
 * its parent, and keeps the status bar in light mode.
 */
package com.solrerel.government.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.utils.StatusBarUtil;
import com.solrerel.government.R;

public class MainShopFragment extends BaseLazyFragment {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main_tab_shop;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtil.setLightMode(getActivity());
        //只初始化标题头
        initTitleBar(getResources().getString(R.string.tab_shop));
        mTitleBarView.setBackVisibility(View.GONE);
        // Forces the root to match its parent in both directions, overriding the sizes from the
        // layout file.
        LinearLayout ll_root = $(R.id.ll_root);
        ViewGroup.LayoutParams linearParams = ll_root.getLayoutParams();
        linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ll_root.setLayoutParams(linearParams);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies light mode each time the fragment is shown again after being hidden, not only
        // during setup.
        if (!hidden) {
            StatusBarUtil.setLightMode(getActivity());
        }
    }
}
