/*
 * Base screen class that runs a fixed setup order in onCreate and undoes it in onDestroy. On API
 * 26 with a translucent or floating theme, it resets the orientation before super.onCreate. It
 * then registers the activity with MyActivityManager, passes intent extras to getBundleExtras,
 * inflates the layout and finds the title bar, joins the default EventBus and finally calls
 * initViewsAndEvents. Bus events with codes -1, -2 and -3 close pages or show a server-down
 * dialog. A one-second guard in canStartActivity drops repeated launches of the same target.
 */
package com.lorbera.framework.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.MyActivityManager;
import com.lorbera.framework.R;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.ui.widgets.CustomToast;
import com.lorbera.framework.ui.widgets.TitleBarView;
import com.lorbera.framework.utils.BaiduAnalyse;
import com.lorbera.framework.utils.DialogUtil;
import com.lorbera.framework.utils.StatusBarUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created when the activity object is constructed, so it posts to the looper of the
     * constructing thread.
     */
    public Handler mHandler = new Handler();

    /**
     * Set by the first -3 event and never cleared in this class, so each activity instance shows
     * the server-down dialog at most once.
     */
    public boolean isShowServerDown = false;


    /**
     * Static and shared by every subclass: each onCreate overwrites it, so it holds the simple
     * name of the most recently created activity, not necessarily this one.
     */
    protected static String TAG_LOG;

    /**
     * When true, initTitleBar makes room for the status bar on API 23 and above.
     */
    protected boolean needSetStatusBar = false;

    protected Context mContext;
    protected Bundle savedInstanceState;

    /**
     * 自定义dialog
     */
    public DialogUtil mDialog;
    public CustomToast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // This runs before super.onCreate so the orientation stored in the activity info is
        // already unspecified when the platform processes creation.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            boolean result = fixOrientation();
            Log.i("BaseActivity", "onCreate fixOrientation when Oreo, result = " + result);
        }

        super.onCreate(savedInstanceState);
        // Pushed here and popped in onDestroy, keeping the manager's stack in step with live
        // activities.
        MyActivityManager.getInstance().pushActivity(this);
        this.savedInstanceState = savedInstanceState;
        mContext = this;
        TAG_LOG = getClass().getSimpleName();
        mDialog = new DialogUtil(mContext);
        mToast = new CustomToast(mContext);

        // Extras reach the subclass before any layout exists, so getBundleExtras must not touch
        // views.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            getBundleExtras(b);
        }
        // A layout id of 0 skips both setContentView and the title bar lookup, leaving
        // mTitleBarView null.
        if (getContentViewLayoutID() != 0) {
            /** 设置content view */
            setContentView(getContentViewLayoutID());

            initBaseView();
        }
        // Must be paired with the unregister in onDestroy; subclasses receive events through
        // onEventComming.
        EventBus.getDefault().register(this);

        /** 初始化状态栏 **/
        StatusBarUtil.setLightMode(this);
        // Called last, after the layout, bus registration and status bar mode are in place.
        initViewsAndEvents();
    }


    /**
     * 通过反射将Activity的屏幕方向重置为未指定
     */
    private boolean fixOrientation() {
        try {
            // Writes -1 (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) into the private
            // mActivityInfo field of Activity. Any reflection failure is printed and yields false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setRequestedOrientation(int i) {
        // On API 26 with a translucent or floating theme, requests are dropped silently and the
        // orientation stays unchanged.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            Log.i("BaseActivity", "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(i);
    }

    /**
     * 通过反射判断当前主题是否为透明或浮动窗口
     */
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            // Reads the internal Window styleable array and invokes the hidden static
            // ActivityInfo.isTranslucentOrFloating. Any reflection failure leaves the result
            // false, so both API 26 workarounds are skipped.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取上下文环境
     *
     * @return context
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 获取子View 简短方式
     *
     * @param id
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException at
        // the caller's assignment.
        return (T) super.findViewById(id);
    }

    /**
     * 获取View 简短方式 并注册 监听事件
     *
     * @param id
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id, View.OnClickListener onClickListener) {
        // The id must exist in the content view, otherwise setting the listener on the null result
        // throws NullPointerException.
        View view = super.findViewById(id);
        view.setOnClickListener(onClickListener);
        return (T) view;
    }

    /**
     * 获取view 简短方式
     *
     * @param id
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * 获取view 简短方式
     *
     * @param id
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(View view, int id, View.OnClickListener onClickListener) {
        T temp = (T) view.findViewById(id);
        temp.setOnClickListener(onClickListener);
        return temp;
    }

    public TitleBarView mTitleBarView;

    /**
     * 初始化通用的View控件
     */
    private void initBaseView() {
        // Stays null when the layout has no view with this id.
        mTitleBarView = $(R.id.titlebar);
    }

    /**
     * Replaces the stored title bar, then applies the same styling, back button and status bar
     * sizing.
     */
    protected TitleBarView initTitleBar(TitleBarView titleBarView, String title, boolean backVisible) {
        mTitleBarView = titleBarView;
        return initTitleBar(title, backVisible);
    }

    /**
     * 初始化通用头部
     */


    protected TitleBarView initTitleBar(String title, boolean backVisible) {
        // With no title bar nothing is styled and callers get null.
        if (mTitleBarView == null) {
            return null;
        }
        mTitleBarView.setBackgroundResource(R.color.title_bar_color);
        mTitleBarView.setTitleText(title);

        if (backVisible == false) {
            mTitleBarView.setBackVisibility(View.GONE);
        } else {
            mTitleBarView.setBackVisibility(View.VISIBLE);

            // The back button simply finishes this activity.
            mTitleBarView.setOnBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
        }

        // On API 23+ the height becomes title_height plus the status bar height, and the status
        // bar height becomes top padding. For example, 48px + 24px gives 72px with 24px of
        // padding. Below API 23 only title_height is used.
        if (needSetStatusBar) {
            if (Build.VERSION.SDK_INT >= 23) {
                int height = StatusBarUtil.getStatusBarHeight(mContext);
                mTitleBarView.setTitleBarHeight(getResources().getDimensionPixelSize(R.dimen.title_height) + height);
                mTitleBarView.setPadding(0, height, 0, 0);
            } else {
                mTitleBarView.setTitleBarHeight(getResources().getDimensionPixelSize(R.dimen.title_height));

            }

        }
        return mTitleBarView;
    }


    /**
     * 获取状态栏高度，状态栏透明的时候，需要相应地加上此头部
     *
     * @return int
     */
    public int getStatusBarHeight() {
        // Returns 0 below API 23, which matches the sizing rule in initTitleBar.
        if (Build.VERSION.SDK_INT >= 23) {
            int height = StatusBarUtil.getStatusBarHeight(mContext);
            return height;
        }
        return 0;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Launches rejected by canStartActivity are dropped without any callback or error.
        if (canStartActivity(intent)) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Time and target class of the last launch that was allowed; blocked attempts do not update
     * them.
     */
    long lastStartActivityTime;
    String lastStartActivityName;

    /**
     * Example: DetailActivity allowed at t=5000; a second launch at 5800 gives duration 800, so it
     * returns false; one at 6100 gives 1100 and is allowed. Intents without a component all share
     * the name "", so two such launches within one second are also blocked. A negative duration,
     * such as after a clock change, is allowed.
     */
    public boolean canStartActivity(Intent intent) {
        // 拦截重复启动Activity
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastStartActivityTime;

        String tempName;
        if (intent.getComponent() != null && intent.getComponent().getClassName() != null) {
            tempName = intent.getComponent().getClassName();
        } else {
            tempName = "";
        }

        if (duration >= 0 && duration <= 1000 && tempName.equals(lastStartActivityName)) {
            // 连续两次启动同一个activity且间隔不超过1秒，不跳转
            return false;
        }
        lastStartActivityName = tempName;
        lastStartActivityTime = currentTime;
        return true;
    }

    protected TitleBarView initTitleBar(int stringId, boolean backVisiable) {
        return initTitleBar(getString(stringId), backVisiable);
    }

    /**
     * Subclass contract, in call order: extras first, then the layout id, then view and event
     * setup.
     */
    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    // ––––––––––––––––––––––––––––––––––––EventBus BEGIN––––––––––––––––––––––––––––––––––––––––

    /**
     * Eventbus 开始
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        // Null events are ignored; everything else goes to the overridable handler.
        if (event != null) {
            onEventComming(event);
        }
    }

    /**
     * 事件回调方法，需要在子类中重新实现,监听事件
     *
     * @param event
     */
    protected void onEventComming(EventCenter event) {
        // -1 always finishes, -2 finishes unless isMainPage() is true, and -3 shows the
        // server-down dialog; other codes are ignored here. Subclasses that override this should
        // call super to keep these codes working.
        switch (event.getEventCode()) {
            case -1:
                // 关闭页面
                finish();
                break;
            case -2:
                // 主页面以外的页面都关闭
                if (!isMainPage()) {
                    finish();
                }
                break;
            case -3:
                // 服务器停机提示
                String message = (null != event.getData()) ? event.getData().toString() : null;
                showServerDownDialog(message);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The toast helper follows the activity's resume and pause.
        mToast.onResume();

        // Analytics run only when the library listener reports the online server, so
        // FrameworkLibManager must have a listener before the first resume.
        if (FrameworkLibManager.getLibListener().useOnlineServer()) {
            BaiduAnalyse.onResume(this);
        }


    }


    @Override
    protected void onPause() {
        super.onPause();

        mToast.onPause();

        if (FrameworkLibManager.getLibListener().useOnlineServer()) {
            BaiduAnalyse.onPause(this);
        }


    }

    /**
     * 是否为主页面，主页面收到事件码-2时不关闭
     *
     * @return
     */
    protected boolean isMainPage() {
        // Defaults to false, so every page closes on -2 unless a subclass overrides this.
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down what onCreate set up: the bus subscription and the toast, then HttpComponent
        // cancellation for this activity, then removal from the manager stack.
        EventBus.getDefault().unregister(this);
        mToast.cancel();
        HttpComponent.cancel(this);
        /* 从栈中移除 */
        MyActivityManager.getInstance().popActivity(this);
    }


    /**
     * On API 23+ it makes the status bar transparent with light mode; older versions get a
     * translucent bar.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtil.setTransparent(this);
            StatusBarUtil.setLightMode(this);
        } else {
            StatusBarUtil.setTranslucent(this);
        }

    }


    private void showServerDownDialog(String message) {
        if (isShowServerDown) {
            return;
        }
        isShowServerDown = true;

        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // The custom layout is installed on the window after show(), replacing the default dialog
        // content.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // 自定义布局的dialog
        window.setContentView(R.layout.dialog_server_down);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        //设置恢复时间
        TextView tvResumeTitle = (TextView) window.findViewById(R.id.tv_resume_time_title);
        TextView tvResumeContent = (TextView) window.findViewById(R.id.tv_resume_time_content);

        if (null != message) {
            tvResumeTitle.setVisibility(View.VISIBLE);
            tvResumeContent.setVisibility(View.VISIBLE);
            tvResumeContent.setText(message);
        } else {
            tvResumeTitle.setVisibility(View.GONE);
            tvResumeContent.setVisibility(View.GONE);
        }

        // Touch outside is disabled, so cancelling happens through the back key. It posts -1,
        // which finishes every activity registered on the bus, this one included.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                EventBus.getDefault().post(new EventCenter(-1));
            }
        });

    }
}
