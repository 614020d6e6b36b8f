/*
 * Maps Fragment lifecycle and visible-hint calls onto three hooks. onFirstUserVisible runs once,
 * the first time the fragment is both prepared and visible; after that, onUserVisible and
 * onUserInvisible follow hint changes and resume and pause. isPrepared becomes true only in
 * onActivityCreated, so hints that arrive before it are dropped, and onActivityCreated re-checks
 * the hint. Subclasses supply a layout id for onCreateView and set up views in initViewsAndEvents,
 * where $ and mTitleBarView are already set. The fragment is registered with EventBus from
 * onCreate until onDestroy.
 */
package com.lorbera.framework.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbera.framework.R;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.widgets.CustomToast;
import com.lorbera.framework.ui.widgets.TitleBarView;
import com.lorbera.framework.utils.DialogUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Fragment 基类，与 BaseActivity 对应：懒加载（第一次对用户可见时 onFirstUserVisible，之后 onUserVisible /
 * onUserInvisible），通用标题栏，EventBus 事件
 */
public abstract class BaseLazyFragment extends Fragment {

    /**
     * Static, so it holds the simple class name of whichever fragment ran onCreate last, and all
     * fragments share it.
     */
    protected static String TAG_LOG;

    protected Context mContext;
    public DialogUtil mDialog;
    public CustomToast mToast;
    public TitleBarView mTitleBarView;
    public Handler mHandler = new Handler();

    private View mContentView;
    private boolean isPrepared = false;
    private boolean isFirstVisible = true;
    private boolean isFirstResume = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG_LOG = getClass().getSimpleName();
        // Built from the context stored in onAttach, which runs before onCreate.
        mDialog = new DialogUtil(mContext);
        mToast = new CustomToast(mContext);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 falls back to Fragment's default onCreateView.
        if (getContentViewLayoutID() != 0) {
            mContentView = inflater.inflate(getContentViewLayoutID(), container, false);
            return mContentView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reassigned here so $ also works when the view came from the superclass instead of the
        // inflated layout.
        mContentView = view;
        // Null when the layout has no titlebar id; initTitleBar checks for that.
        mTitleBarView = $(R.id.titlebar);
        initViewsAndEvents();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // A fragment outside a ViewPager keeps the default visible hint and is visible now.
        if (getUserVisibleHint()) {
            firstUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            if (isFirstVisible) {
                firstUserVisible();
            } else {
                onUserVisible();
            }
        } else {
            onUserInvisible();
        }
    }

    private void firstUserVisible() {
        // This guard makes the first-visible hook run at most once, whether onActivityCreated or
        // setUserVisibleHint reaches it first.
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mToast.onResume();
        // The first resume comes after onActivityCreated has already handled visibility, so it is
        // skipped to avoid a duplicate onUserVisible.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        // Only a fragment whose hint is visible and which is not hidden reports visibility on
        // later resumes; onPause applies the same test.
        if (getUserVisibleHint() && !isHidden()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mToast.onPause();
        if (getUserVisibleHint() && !isHidden()) {
            onUserInvisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the fragment receives no events after this
        // point.
        EventBus.getDefault().unregister(this);
        mToast.cancel();
    }

    /**
     * 获取子View 简短方式
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // Works only once onCreateView or onViewCreated has set mContentView; before that the
        // field is null.
        return (T) mContentView.findViewById(id);
    }

    /**
     * 获取View 简短方式 并注册 监听事件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id, View.OnClickListener onClickListener) {
        View view = mContentView.findViewById(id);
        // A missing id gives a null view, and this call then throws.
        view.setOnClickListener(onClickListener);
        return (T) view;
    }

    /**
     * 初始化通用头部（无返回键）；布局中没有 titlebar 时返回 null
     */
    protected TitleBarView initTitleBar(String title) {
        if (mTitleBarView == null) {
            return null;
        }
        mTitleBarView.setBackgroundResource(R.color.title_bar_color);
        mTitleBarView.setTitleText(title);
        mTitleBarView.setBackVisibility(View.GONE);
        return mTitleBarView;
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    /**
     * 第一次对用户可见（懒加载数据）
     */
    protected abstract void onFirstUserVisible();

    /**
     * 之后每次对用户可见
     */
    protected abstract void onUserVisible();

    /**
     * 对用户不可见
     */
    protected abstract void onUserInvisible();

    @Subscribe
    public void onEventMainThread(EventCenter event) {
        if (event != null) {
            onEventComming(event);
        }
    }

    /**
     * 事件回调方法，需要在子类中重新实现，监听事件
     */
    protected void onEventComming(EventCenter eventCenter) {
    }
}
