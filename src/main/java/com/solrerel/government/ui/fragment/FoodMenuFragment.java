/*
 * Shows a school's weekly canteen menu in a vertical list, loaded once when the fragment first
 * becomes visible to the user. initViewsAndEvents binds the views and attaches an empty adapter.
 * onFirstUserVisible then reads the school from the host activity and requests the menu by school
 * id. A loading dialog covers the request. On success the list fills the adapter, or, when it is
 * empty, the menu block is hidden and a placeholder is shown; on failure the error text is shown
 * in a dialog.
 */
package com.solrerel.government.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.micro.lesson.model.SpacesItemDecoration;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiFoodMenu;
import com.solrerel.government.model.SchoolInfoMoudel;
import com.solrerel.government.model.WeekFoodMenuModel;
import com.solrerel.government.ui.activity.SchoolDetailActivity;
import com.solrerel.government.ui.adapter.FoodMenuAdapter;

import java.util.List;

public class FoodMenuFragment extends BaseLazyFragment {
    private RelativeLayout rl_pickup_empty;
    private RecyclerView ry_food_menu;
    private FoodMenuAdapter foodMenuAdapter;
    private SchoolInfoMoudel schoolInfo;
    private LinearLayout ll_menu;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_food_menu;
    }

    @Override
    protected void onFirstUserVisible() {
        // The host must be a SchoolDetailActivity, otherwise this cast throws; schoolInfo has to
        // be set here before initData reads its school id.
        schoolInfo = ((SchoolDetailActivity)getActivity()).getSchoolInfo();
        initData();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        initView();
    }


    private void initView() {
        ll_menu = $(R.id.ll_menu);
        rl_pickup_empty = $(R.id.rl_pickup_empty);
        ry_food_menu = $(R.id.ry_food_menu);
        ry_food_menu.setLayoutManager(new LinearLayoutManager(mContext));
        // Passes a 23 dp spacing, converted to pixels for the device density, to the item
        // decoration.
        ry_food_menu.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 23)));
        foodMenuAdapter = new FoodMenuAdapter(mContext);
        ry_food_menu.setAdapter(foodMenuAdapter);
    }

    private void initData() {
        mDialog.showLoadingDialog();
        ApiFoodMenu.getCanteenMenuByWeek(mContext, schoolInfo.getSchoolId(), new ApiBase.ResponseMoldel<List<WeekFoodMenuModel>>() {
            @Override
            public void onFailure(int i, String error_msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, error_msg);
            }

            @Override
            public void onSuccess(List<WeekFoodMenuModel> list) {
                mDialog.closeDialog();
                // An empty result swaps the menu container for the placeholder and leaves the
                // adapter's earlier contents untouched.
                if (ArrayUtil.isEmpty(list)) {
                    rl_pickup_empty.setVisibility(View.VISIBLE);
                    ll_menu.setVisibility(View.GONE);
                    return;
                }
                rl_pickup_empty.setVisibility(View.GONE);
                ll_menu.setVisibility(View.VISIBLE);
                foodMenuAdapter.setList(list);
            }
        });
    }
}
