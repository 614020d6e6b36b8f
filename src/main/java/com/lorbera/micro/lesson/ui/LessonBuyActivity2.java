/*
 * Hosts a purchase screen that shows one or two purchase-mode fragments in a single container,
 * chosen from the buy-type list passed in the launching intent. Selecting a tab calls commite,
 * which stores the index in currentTabIndex, shows that fragment and hides the others. The buy
 * button hands off to the selected fragment's placeOrder once the protocol checkbox is ticked. The
 * public methods, none called from inside this class, set the price label and the protocol text
 * and start payment; an OK payment result closes this screen with RESULT_OK.
 */
package com.lorbera.micro.lesson.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.LessonBuyTypeModel;
import com.lorbera.micro.lesson.ui.fragment.BaseLessonBuyFragment;
import com.lorbera.micro.lesson.ui.fragment.LessonBuyBySubjectFragment;
import com.lorbera.micro.lesson.ui.fragment.LessonBuyByTimeFragment;
import com.lorbera.paylib.activity.PayModeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 课程购买二
 */

public class LessonBuyActivity2 extends BaseActivity {

    /**
     * Indices into both fragments and the tab strip; getFragmentTag maps each to a fixed tag so
     * restored fragments can be found again.
     */
    private static final int TAB_INDEX_TIME = 0;
    private static final int TAB_INDEX_SUBJECT = 1;
    /**
     * Request code passed to PayModeActivity; onActivityResult treats a result as a purchase only
     * when it returns with this code.
     */
    private static final int REQUEST_CODE_VIP_BUY = 100;

    private TabLayout mTabLayout;
    private Button btn_buy;
    private TextView tv_price;
    private CheckBox cb_protocol;//协议选择按钮
    private TextView tv_protocol;//协议说明
    private FrameLayout fl_fragment_container;

    /**
     * Index into fragments of the fragment currently shown; the buy button reads it, so it must
     * stay below fragments.size().
     */
    private int currentTabIndex = 0;
    /**
     * Holds whatever setProtocolTxt last stored; it is null until then and is forwarded as-is to
     * the protocol screen.
     */
    private String protocolTxt;//协议说明

    private List<LessonBuyTypeModel> listBuyType;
    /**
     * Position i holds the fragment for tab i; it is filled once in bindViews and afterwards only
     * replaced by restored instances.
     */
    private List<BaseLessonBuyFragment> fragments = new ArrayList<>();


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Expects a parcelable list under "list_buy_type"; if it is absent, listBuyType stays null
        // and bindViews shows the data-error dialog.
        listBuyType = extras.getParcelableArrayList("list_buy_type");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lesson_buy_2;
    }

    @Override
    protected void initViewsAndEvents() {
        mTabLayout = $(R.id.tablayout);
        btn_buy = $(R.id.btn_buy);
        tv_price = $(R.id.tv_price);
        cb_protocol = $(R.id.cb_protocol);
        tv_protocol = $(R.id.tv_protocol);
        fl_fragment_container = $(R.id.fl_fragment_container);
        // initEvent runs first so the tab listener is already registered when bindViews adds the
        // tabs.
        initEvent();
        bindViews();

    }

    private void initEvent() {
        $(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switches the visible fragment first, then restyles the tab's custom view;
                // getCustomView is non-null only for tabs built in setTabs.
                commite(tab.getPosition());
                View customView = tab.getCustomView();
                TextView tv_tab_name = customView.findViewById(R.id.tv_tab);
                setTabLayoutTextStyle(tv_tab_name, true);
                View view_icon = customView.findViewById(R.id.view_icon);
                view_icon.setBackground(getResources().getDrawable(R.drawable.bg_lesson_type_1));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView tv_tab_name = customView.findViewById(R.id.tv_tab);
                setTabLayoutTextStyle(tv_tab_name, false);
                View view_icon = customView.findViewById(R.id.view_icon);
                view_icon.setBackground(getResources().getDrawable(R.drawable.bg_lesson_type_0));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ordering is gated on the protocol checkbox; when it is unchecked, a toast asks
                // the user to read and agree to the protocol and nothing else happens.
                if (cb_protocol.isChecked()) {
                    fragments.get(currentTabIndex).placeOrder();
                } else {
                    mToast.showMessage("请阅读并同意" + getResources().getString(R.string.lesson_buy_protocol));
                }
            }
        });

        tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LessonBuyProtocolActivity.class);
                intent.putExtra("protocol_txt", protocolTxt);
                startActivity(intent);
            }
        });
    }

    private void bindViews() {
        // A null or empty list leaves fragments empty and ends in the error dialog.
        if (listBuyType != null && listBuyType.size() != 0) {
            // One buy type needs no tabs; with two or more, only the first two names become tabs
            // and any further entries are ignored.
            if (listBuyType.size() == 1) {
                mTabLayout.setVisibility(View.GONE);
            } else {
                mTabLayout.setVisibility(View.VISIBLE);
                List<String> list = new ArrayList<>();
                list.add(listBuyType.get(0).getName());
                list.add(listBuyType.get(1).getName());
                setTabs(list);
            }
            if (listBuyType.size() == 1) {
                // A single type picks its fragment by id: "1" gives the time fragment, any other
                // id gives the subject fragment. With two or more types, index 0 is always time
                // and index 1 is always subject, whatever their ids.
                if ("1".equals(listBuyType.get(0).getId())) {
                    fragments.add(new LessonBuyByTimeFragment());
                } else {
                    fragments.add(new LessonBuyBySubjectFragment());
                }
            } else {
                fragments.add(new LessonBuyByTimeFragment());
                fragments.add(new LessonBuyBySubjectFragment());
            }

            // Reuse fragments the fragment manager restored on recreation instead of adding new ones.
            for (int i = 0; i < fragments.size(); i++) {
                // The tags come from getFragmentTag by index, matching the ones used when adding,
                // so a fragment the manager kept across recreation replaces the fresh instance at
                // that index.
                Fragment restored = getSupportFragmentManager().findFragmentByTag(getFragmentTag(i));
                if (restored instanceof BaseLessonBuyFragment) {
                    fragments.set(i, (BaseLessonBuyFragment) restored);
                }
            }
            // A restored first fragment is already in the container, so it is only re-shown while
            // the others are hidden; otherwise it is added under its tag.
            if (fragments.get(0).isAdded()) {
                commite(0);
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fl_fragment_container, fragments.get(0), getFragmentTag(0));
                transaction.commit();
            }
        } else {
            mDialog.showMsgDialog(null, R.string.common_data_error);
        }
    }

    /**
     * Returns null for any index other than 0 or 1; bindViews builds at most two fragments.
     */
    private String getFragmentTag(int type) {
        String tag = null;
        switch (type) {
            case TAB_INDEX_TIME:
                tag = "tag_fragment_time";
                break;
            case TAB_INDEX_SUBJECT:
                tag = "tag_fragment_subject";
                break;
        }
        return tag;
    }

    private void setTabs(List<String> tabs) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Clears existing tabs so that repeated calls don't duplicate them. The first tab starts
        // with the selected style and icon, matching fragment 0, which bindViews shows.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            View view = layoutInflater.inflate(R.layout.tab_item_lesson_buy, null);
            tab.setCustomView(view);
            TextView textView = view.findViewById(R.id.tv_tab);
            textView.setText(tabs.get(i));

            View view_icon = view.findViewById(R.id.view_icon);
            if (i == 0) {
                setTabLayoutTextStyle(textView, true);
                view_icon.setBackground(getResources().getDrawable(R.drawable.bg_lesson_type_1));
            } else {
                setTabLayoutTextStyle(textView, false);
                view_icon.setBackground(getResources().getDrawable(R.drawable.bg_lesson_type_0));
            }
            mTabLayout.addTab(tab);
        }
    }

    private void setTabLayoutTextStyle(TextView tv, boolean select) {
        if (select) {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setTextColor(getResources().getColor(R.color.text_default_color));
            // setTextSize(float) takes scaled pixels, so a selected tab is 18sp and an unselected
            // one 17sp.
            tv.setTextSize(18);
        } else {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv.setTextColor(getResources().getColor(R.color.lesson_type_normal));
            tv.setTextSize(17);
        }
    }

    /**
     * 方法描述：确认支付
     */
    public void toPayActivity(String orderNo, Double priceFact, String body) {
        // A null price only shows a toast that the price is empty and starts no payment.
        if (priceFact == null) {
            mToast.showMessage("价格为空");
        } else {
            PayModeActivity.actionStart(this, REQUEST_CODE_VIP_BUY, "微课购买", body, orderNo, priceFact, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE_VIP_BUY counts as a purchase; a cancelled payment
        // leaves this screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_VIP_BUY) {
                buySuccess();
            }
        }
    }

    public void buySuccess() {
        mToast.showMessage("购买成功");
        // Reports RESULT_OK to whatever started this screen for a result, then closes it.
        setResult(RESULT_OK);
        finish();
    }

    //加载切换
    private void commite(int index) {
        currentTabIndex = index;
        // Handles all fragments in one transaction. The fragment at index is added with its tag on
        // first use, or shown if already added, and every other added fragment is hidden, so each
        // one is created once and keeps its state. For example, switching from 0 to 1 for the
        // first time adds fragment 1 and hides fragment 0.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (currentTabIndex == i) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.fl_fragment_container, fragment, getFragmentTag(index));
                } else {
                    transaction.show(fragment);
                }
            } else {
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved,
        // though the change may then be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }


    public void updatePrice(String price) {
        // The given string is shown unformatted after a yuan sign.
        tv_price.setText("￥" + price);
    }

    public void setProtocolTxt(String protocolTxt) {
        this.protocolTxt = protocolTxt;
    }
}
