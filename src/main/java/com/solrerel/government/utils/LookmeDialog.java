/*
 * Builds the pay and package dialogs for camera viewing from the order, charge rule and VIP
 * package list given to the constructor. showCurrentWatch and showLastWatch share one flow: fill
 * the time and price, show or hide a vertically paging package strip, and wire the buttons to the
 * stored listeners. The strip loops over a padded copy of the list while mHandler advances it by
 * re-posting AUTO_SCROLL, so each close path removes that message. showFreeOver lists the packages
 * in a RecyclerView instead.
 */
package com.solrerel.government.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.util.DensityUtil;
import com.solrerel.government.R;
import com.solrerel.government.model.CameraVipTypeModel;
import com.solrerel.government.model.LookmeChargeRule;
import com.solrerel.government.model.LookmeOrderModel;
import com.solrerel.government.ui.adapter.LookmeChagesFreeOverAdapter;
import com.solrerel.government.ui.adapter.LookmeViewPagerAdapter;
import com.solrerel.government.ui.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class LookmeDialog {

    private Context mContext;

    private VerticalViewPager mVerticalViewPager;
    private OnPayClickListener payClickListener;
    private OnBuyDiscountPackageClickListener buyDiscountPackageClickListener;
    private OnBuyDiscountPackageClickListener2 buyDiscountPackageClickListener2;
    private LookmeOrderModel orderModel;
    private LookmeChargeRule chargeRule;
    private List<CameraVipTypeModel> listVipType;

    /**
     * Delay in milliseconds between auto-advances. It is read each time a message is posted, so a
     * change applies from the next step.
     */
    int DELAYED_TIME = 3000;
    public static final int AUTO_SCROLL = 1;
    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs this object. Each AUTO_SCROLL message moves the pager one page and posts the next
     * one, so the loop runs until removeMessages(AUTO_SCROLL) is called.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AUTO_SCROLL) {
                // If the pager field is null, the message is dropped and the loop ends without
                // re-posting.
                if (mVerticalViewPager == null) return;
                int currentItem = mVerticalViewPager.getCurrentItem();
                // Stepping onto a padded copy is undone by the page listener in setViewPager,
                // which jumps back to the matching real page.
                mVerticalViewPager.setCurrentItem(++currentItem, true);
                mHandler.sendEmptyMessageDelayed(AUTO_SCROLL, DELAYED_TIME);
            }
        }
    };

    /**
     * Only stores its arguments; no view is built until a show method runs.
     */
    public LookmeDialog(Context context, LookmeOrderModel orderModel, LookmeChargeRule chargeRule,
                        List<CameraVipTypeModel> listVipType) {
        mContext = context;
        this.orderModel = orderModel;
        this.chargeRule = chargeRule;
        this.listVipType = listVipType;
    }

    /**
     * Listener fields are read at click time, so a setter called after showing still takes effect.
     * With a null listener, the button only closes the dialog.
     */
    public void setOnPayClickListener(OnPayClickListener listener) {
        this.payClickListener = listener;
    }

    public void setOnBuyDiscountPackageClickListener(OnBuyDiscountPackageClickListener listener) {
        buyDiscountPackageClickListener = listener;
    }

    public void setOnBuyDiscountPackageClickListener2(OnBuyDiscountPackageClickListener2 listener) {
        buyDiscountPackageClickListener2 = listener;
    }

    public void showCurrentWatch() {
        // show() runs first because AlertDialog installs its own content when shown; setting the
        // window content afterwards replaces it with the custom layout.
        AlertDialog mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.show();
        // Outside taps no longer close the dialog, but the back key still cancels it and so
        // reaches the listener below.
        mDialog.setCanceledOnTouchOutside(false);

        // Stops auto-scroll for cancels that don't come from the buttons, such as the back key.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mHandler.removeMessages(AUTO_SCROLL);
            }
        });

        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_lookme_pay_hint_2);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The width is 280dp converted to pixels, and the height follows the content.
        window.setLayout(DensityUtil.dip2px(mContext, 280), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvPayHint = (TextView) window.findViewById(R.id.tv_dialog_pay_hint);
        TextView tvMoneyToPay = (TextView) window.findViewById(R.id.tv_dialog_money_to_pay);
        Button btnToPay = (Button) window.findViewById(R.id.btn_dialog_to_pay);
        Button btnBuyDiscountPackage = (Button) window.findViewById(R.id.btn_dialog_buy_discount_package);
        ImageView ivClose = (ImageView) window.findViewById(R.id.iv_dialog_close);

        LinearLayout llCharges = (LinearLayout) window.findViewById(R.id.ll_lookme_charges);
        mVerticalViewPager = (VerticalViewPager) window.findViewById(R.id.vertical_viewpager);

        // Requires a non-null orderModel. The price is turned into text by concatenating it with
        // an empty string.
        tvPayHint.setText("本次观看视频监控耗时" + orderModel.getViewTime() + "分钟");
        tvMoneyToPay.setText("" + orderModel.getPrice());

        // Without packages to offer, the strip and the buy button are both hidden, leaving only
        // pay and close.
        if (showDiscountPackage()) {
            llCharges.setVisibility(View.VISIBLE);
            setViewPager();
        } else {
            llCharges.setVisibility(View.GONE);
            btnBuyDiscountPackage.setVisibility(View.GONE);
        }


        btnToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first also fires the cancel listener, and removing AUTO_SCROLL here
                // repeats that step. The pay listener then receives the order passed to the
                // constructor.
                mDialog.cancel();
                mHandler.removeMessages(AUTO_SCROLL);
                if (payClickListener != null) {
                    payClickListener.onClick(orderModel);
                }
            }
        });

        btnBuyDiscountPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                mHandler.removeMessages(AUTO_SCROLL);
                if (buyDiscountPackageClickListener != null) {
                    buyDiscountPackageClickListener.onClick();
                }
            }
        });

        // Tapping the package strip acts exactly like the buy-package button.
        llCharges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                mHandler.removeMessages(AUTO_SCROLL);
                if (buyDiscountPackageClickListener != null) {
                    buyDiscountPackageClickListener.onClick();
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                mHandler.removeMessages(AUTO_SCROLL);
            }
        });
    }

    /**
     * A primary account never sees packages. Otherwise packages are offered whenever the list has
     * at least one entry, so a null charge rule with two packages gives true.
     */
    private boolean showDiscountPackage() {
        if (chargeRule != null && chargeRule.isPrimaryAccount()) return false;

        if (listVipType == null || listVipType.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Follows the same flow as showCurrentWatch, with another layout, a 300dp width and text about
     * the last viewing.
     */
    public void showLastWatch() {
        AlertDialog mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mHandler.removeMessages(AUTO_SCROLL);
            }
        });

        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_lookme_pay_hint);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(DensityUtil.dip2px(mContext, 300), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvWatchTime = (TextView) window.findViewById(R.id.tv_dialog_watch_time);
        TextView tvMoneyToPay = (TextView) window.findViewById(R.id.tv_dialog_money_to_pay);
        Button btnToPay = (Button) window.findViewById(R.id.btn_dialog_to_pay);
        Button btnBuyDiscountPackage = (Button) window.findViewById(R.id.btn_dialog_buy_discount_package);
        ImageView ivClose = (ImageView) window.findViewById(R.id.iv_dialog_close);

        LinearLayout llCharges = (LinearLayout) window.findViewById(R.id.ll_lookme_charges);
        mVerticalViewPager = (VerticalViewPager) window.findViewById(R.id.vertical_viewpager);

        tvWatchTime.setText("上次观看：" + orderModel.getViewTime() + "分钟");
        tvMoneyToPay.setText("" + orderModel.getPrice());

        if (showDiscountPackage()) {
            llCharges.setVisibility(View.VISIBLE);
            setViewPager();
        } else {
            llCharges.setVisibility(View.GONE);
            btnBuyDiscountPackage.setVisibility(View.GONE);
        }


        btnToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                mHandler.removeMessages(AUTO_SCROLL);
                if (payClickListener != null) {
                    payClickListener.onClick(orderModel);
                }
            }
        });

        btnBuyDiscountPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                mHandler.removeMessages(AUTO_SCROLL);
                if (buyDiscountPackageClickListener != null) {
                    buyDiscountPackageClickListener.onClick();
                }
            }
        });

        llCharges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                mHandler.removeMessages(AUTO_SCROLL);
                if (buyDiscountPackageClickListener != null) {
                    buyDiscountPackageClickListener.onClick();
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeMessages(AUTO_SCROLL);
                mDialog.cancel();
            }
        });
    }

    /**
     * Works on a copy so the padding never changes listVipType, which showFreeOver still lists as
     * given.
     */
    private void setViewPager() {
        List<CameraVipTypeModel> vipTypeList = new ArrayList<>();
        vipTypeList.addAll(listVipType);
        // 首尾各补一页，实现循环滚动
        if (vipTypeList.size() > 1) {
            // With [A, B, C], appending the first entry gives [A, B, C, A]. Inserting the element
            // at size - 2, here C, then gives [C, A, B, C, A], so the real pages sit at indices 1
            // to 3.
            vipTypeList.add(vipTypeList.get(0));
            vipTypeList.add(0, vipTypeList.get(vipTypeList.size() - 2));
        }

        // One view is built per padded entry, so the adapter holds the end copies too.
        List<View> viewList = LookmeHelper.getViewPagerItems(mContext, vipTypeList, R.layout.item_lookme_top_pager_index_2);
        LookmeViewPagerAdapter adapter = new LookmeViewPagerAdapter(viewList);
        mVerticalViewPager.setAdapter(adapter);

        mVerticalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Once scrolling settles on a copy, the pager jumps without animation to the
                // matching real page. Index 0 (C) goes to 3 and index 4 (A) goes to 1, so the loop
                // looks continuous.
                if (positionOffset == 0) {
                    if (position == 0) {
                        mVerticalViewPager.setCurrentItem(vipTypeList.size() - 2, false);
                    } else if (position == vipTypeList.size() - 1){
                        mVerticalViewPager.setCurrentItem(1, false);
                    }

                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only a list with two or more packages starts at the first real page and begins
        // auto-scroll. The removeMessages call keeps a single pending step even if this runs
        // again.
        if (vipTypeList.size() > 1) {
            mVerticalViewPager.setCurrentItem(1, false);
            mHandler.removeMessages(AUTO_SCROLL);
            mHandler.sendEmptyMessageDelayed(AUTO_SCROLL, DELAYED_TIME);
        }
    }


    /**
     * Lists every package in a RecyclerView under the charge rule's text. There is no pager here,
     * so no auto-scroll needs stopping.
     */
    public void showFreeOver() {
        AlertDialog mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);

        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_lookme_free_over);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(DensityUtil.dip2px(mContext, 320), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvHint = (TextView) window.findViewById(R.id.tv_hint);
        // Requires a non-null chargeRule and listVipType, unlike showDiscountPackage, which
        // accepts a null rule.
        tvHint.setText(chargeRule.getAndroid_over_content());

        RecyclerView recyclerView = (RecyclerView) window.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        int maxHeight = DensityUtil.dip2px(mContext, 369);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // Five or more packages fix the list's height at 369dp so it scrolls; four or fewer let it
        // wrap its content.
        params.height = listVipType.size() > 4 ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerView.setLayoutParams(params);

        final LookmeChagesFreeOverAdapter adapter = new LookmeChagesFreeOverAdapter(mContext, listVipType);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new LookmeChagesFreeOverAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position passed on indexes listVipType directly, since this list is not
                // padded.
                mDialog.cancel();
                if (buyDiscountPackageClickListener2 != null) {
                    buyDiscountPackageClickListener2.onClick(position);
                }
            }
        });

        TextView tvBuy = (TextView) window.findViewById(R.id.tv_buy);
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                if (buyDiscountPackageClickListener2 != null) {
                    // The buy text always reports position 0, the first package.
                    buyDiscountPackageClickListener2.onClick(0);
                }
            }
        });

        ImageView ivClose = (ImageView) window.findViewById(R.id.iv_dialog_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
    }

    /**
     * Receives the same order object that was passed to the constructor.
     */
    public interface OnPayClickListener {
        void onClick(LookmeOrderModel orderModel);
    }

    public interface OnBuyDiscountPackageClickListener {
        void onClick();
    }

    /**
     * position is an index into listVipType.
     */
    public interface OnBuyDiscountPackageClickListener2 {
        void onClick(int position);
    }
}
