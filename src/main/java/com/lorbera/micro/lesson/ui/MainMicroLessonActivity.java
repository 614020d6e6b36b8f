/*
 * Hosts three pages (pre-built fragments in a ViewPager kept in step with a TabLayout) and feeds
 * them filters loaded through ApiLesson. initViewsAndEvents builds every view first, then starts
 * the asynchronous term, subject and task requests, then picks the starting tab. Each request
 * callback stores its list in a field and posts an EventBus EventCenter with a numeric code and an
 * id string. Popups and the term dialog later read those same fields and post the user's choice
 * with the same codes. finish stores the selected tab index in UserPreferences, and the next
 * launch reads it back.
 */
package com.lorbera.micro.lesson.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.CanScrollViewPager;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.AssignTaskMoudel;
import com.lorbera.micro.lesson.model.LessonSubjectModel;
import com.lorbera.micro.lesson.model.TaskResultMoudel;
import com.lorbera.micro.lesson.model.TremListModel;
import com.lorbera.micro.lesson.ui.adapter.MicSubjectAdapter;
import com.lorbera.micro.lesson.ui.adapter.MySubjectAdapter;
import com.lorbera.micro.lesson.ui.adapter.SubjectAdapter;
import com.lorbera.micro.lesson.ui.fragment.MicroLessonListFragment;
import com.lorbera.micro.lesson.ui.fragment.PreivewLessonFragment;
import com.lorbera.micro.lesson.ui.fragment.TabMyChildFragment;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.ui.activity.ScanToLoginActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainMicroLessonActivity extends BaseActivity {

    /**
     * Read from the launch extras. When non-null, the activity opens on tab 1, and the subject
     * callback for that tab posts this id instead of "0". It is cleared once the user picks a
     * subject in the tab-1 popup.
     */
    private String defaultSubjectId=null;
    private int    stageState;

    private CanScrollViewPager mViewPager;
    private TabLayout tab_title;
    /**
     * Index i is tab i's title and must line up with fragmentArray[i]. onTabSelected compares the
     * selected title with the first entry to decide whether im_more_task is shown.
     */
    private String[] optionValue = new String[]{"预习任务","课堂再现","我的学习"};
    private MyViewPagerAdapter mAdapter;
    private PreivewLessonFragment preivewLessonFragment;
    private MicroLessonListFragment microLessonListFragmenta;
    private TabMyChildFragment myFragment;
    private AlertDialog           dialog;
    /**
     * Term list. initData sets it to an empty list, and initLesson replaces it with the server
     * list. TremAdapter reads this field directly, so the dialog always shows whatever list is
     * stored here.
     */
    private ArrayList<TremListModel> result;
    /**
     * Set to 1 by initLesson when it finds a term flagged with getIfSeleted()==1; otherwise it
     * triggers the fallback to the first term.
     */
    private int isSeleted=0;
    private TextView tv_my_lesson;

    /**
     * One subject list per tab. Each stays null until its request succeeds, and each then gets a
     * synthetic entry with sid "0" inserted at index 0.
     */
    private ArrayList<LessonSubjectModel> subList,micSubList,mySubList;

    /**
     * Shared by all three tab arrows. It is true while a subject popup is open, and the popup's
     * dismiss listener resets it.
     */
    private boolean isShow;

    private Fragment[] fragmentArray;
    private SubjectAdapter subjectAdapter;
    private MicSubjectAdapter micSubjectAdapter;
    private MySubjectAdapter mySubjectAdapter;
    private ImageView iv_more,im_more_task;
    private View view_bg;

    /**
     * Latches to true when any fetched task is flagged new; nothing here sets it back to false.
     */
    private boolean hasNewTask  = false;

    @Override
    protected void getBundleExtras(Bundle extras) {
        this.defaultSubjectId = extras.getString("defaultSubjectId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main_micro_lesson_layout;
    }

    @Override
    protected void initViewsAndEvents() {
        // initView must run before initData, because the request callbacks touch tab_title,
        // tv_my_lesson and the tab custom views. Selecting a tab afterwards drives the pager
        // through onTabSelected.
        initView();
        initData();
        if(defaultSubjectId!=null){
            tab_title.getTabAt(1).select();
        }else{
            // The stored page is the tab index that finish saved on the previous exit.
            tab_title.getTabAt(UserPreferences.getHistoryPage()).select();
        }
    }

    private void initData() {
        // Starting with an empty list means the term click handler never sees null. showDownPop
        // then returns without showing anything until more than one term arrives.
        result    = new ArrayList<TremListModel>();
        initLesson();
        initSubject();
        initTask();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initTask() {
        // Fetches assigned tasks and scans them for the first one with getIfNew()==1. If one is
        // found, it reveals the view_new marker on tab 0's custom view. The loop breaks at the
        // first hit, so a list like [0,1,0] stops at index 1.
        ApiLesson.getAssignTaskList(mContext, "0", 0, 1, 1, 30, new ApiBase.ResponseMoldel<TaskResultMoudel>() {
            @Override
            public void onSuccess(TaskResultMoudel data) {
                List<AssignTaskMoudel> datas = data.getDatas();
                for (int i=0; i<datas.size();i++){
                   if(datas.get(i).getIfNew()==1){
                       hasNewTask = true;
                       break;
                   }
                }
                // Tab 0 and its custom view exist because initView, and so initTab, ran before
                // this request was started.
                View tabView = tab_title.getTabAt(0).getCustomView();
                View view_new = tabView.findViewById(R.id.view_new);
                if(hasNewTask){
                    view_new.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

        });
    }

    private void initView() {
        tv_my_lesson = $(R.id.tv_my_lesson);
        iv_more      = $(R.id.iv_more);
        im_more_task = $(R.id.im_more_task);

        im_more_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopwindowMore(v);
            }
        });

        view_bg      = $(R.id.view_bg);
        // Raises the dimming overlay above its siblings so it covers them when the subject popup
        // makes it visible.
        view_bg.bringToFront();


        $(R.id.ll_select_term).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(result!=null){
                    showDownPop();
                }else{
                    mToast.showMessage("暂无学期可选择");
                }
            }
        });

        tab_title = $(R.id.tab_title);
        tab_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view comes from initTab. Styling happens before the pager moves, and
                // the title check then toggles the task menu button for the first tab only.
                TextView tv_tab_title = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
                setTabLayoutTextStyle(tv_tab_title, true);
                mViewPager.setCurrentItem(tab.getPosition());
                if(tv_tab_title.getText().toString().equals("预习任务")){
                    im_more_task.setVisibility(View.VISIBLE);
                }else{
                    im_more_task.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_tab_title = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
                setTabLayoutTextStyle(tv_tab_title, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        preivewLessonFragment = new PreivewLessonFragment();
        microLessonListFragmenta = new MicroLessonListFragment();
        myFragment = new TabMyChildFragment();

        // Array order defines page order. It must match optionValue and tab positions 0 to 2,
        // since tabs, pager and popups all address pages by index.
        fragmentArray = new Fragment[]{preivewLessonFragment,microLessonListFragmenta,myFragment};

        mAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        mViewPager = $(R.id.viewpager);
        // A null transformer keeps the default page slide.
        mViewPager.setPageTransformer(false, null);
        mViewPager.setAdapter(mAdapter);
        // A limit of 2 with three pages keeps every fragment's view alive, whichever page is
        // current.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager-to-tab sync mirrors onTabSelected's tab-to-pager sync. Selecting a tab
                // that is already selected goes to the empty onTabReselected, so the two listeners
                // do not loop.
                tab_title.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs are added only after the listener and mViewPager exist. The first added tab is
        // auto-selected by TabLayout, and onTabSelected calls mViewPager.setCurrentItem.
        initTab();

        $(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        $(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,SearchActivity.class));
            }
        });

        $(R.id.iv_scan_for_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,ScanToLoginActivity.class));
            }
        });

        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-argument overload opens the order/statistics menu anchored at iv_more.
                showPopwindowMore();
            }
        });


    }

    /**
     * Starts three independent requests, one per tab's subject list. Each success casts the result
     * to ArrayList, prepends an entry with sid "0" whose click id is 0, then posts its tab's code
     * (500, 400 or 900) so that tab's page loads with that default filter.
     */
    private void initSubject() {
        ApiLesson.getTaskSubject(mContext, new ApiBase.ResponseMoldel<List<LessonSubjectModel>>() {
            @Override
            public void onSuccess(List<LessonSubjectModel> data) {
                subList = (ArrayList<LessonSubjectModel>) data;
                LessonSubjectModel model = new LessonSubjectModel();
                model.setName("全部");
                model.setSid("0");
                // The click id holds the index of the selected entry. Setting 0 marks the
                // prepended entry, at index 0, as the initial selection.
                model.setTaskClickId(0);
                subList.add(0,model);
                EventBus.getDefault().post(new EventCenter<String>(500, "0"));
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

        ApiLesson.getSubject(mContext, stageState, new ApiBase.ResponseMoldel<List<LessonSubjectModel>>() {
            @Override
            public void onSuccess(List<LessonSubjectModel> data) {
                micSubList = (ArrayList<LessonSubjectModel>) data;
                LessonSubjectModel model = new LessonSubjectModel();
                model.setName("全部");
                model.setSid("0");
                model.setMicroClickId(0);
                micSubList.add(0,model);
                // When the activity was opened for a specific subject, that id is posted instead
                // of the "0" of the prepended entry.
                if(defaultSubjectId!=null){
                    EventBus.getDefault().post(new EventCenter<>(400, defaultSubjectId));
                }else{
                    EventBus.getDefault().post(new EventCenter<>(400, "0"));
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

        // Same request as the one above, but stored in a separate list. Tab 2's selection state
        // (setMicroClickId) therefore does not disturb tab 1's.
        ApiLesson.getSubject(mContext, stageState, new ApiBase.ResponseMoldel<List<LessonSubjectModel>>() {
            @Override
            public void onSuccess(List<LessonSubjectModel> data) {
                mySubList = (ArrayList<LessonSubjectModel>) data;
                LessonSubjectModel model = new LessonSubjectModel();
                model.setName("全部");
                model.setSid("0");
                model.setMicroClickId(0);
                mySubList.add(0,model);
                EventBus.getDefault().post(new EventCenter<String>(900, "0"));
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void showDownPop() {
        // With 0 or 1 terms there is nothing to choose, so no dialog is built. For example, size 1
        // returns here.
        if(result.size()<=1){ //学期多于1进入选择界面
            return;
        }
        if(result!=null && result.size() > 0){
            View view_trem = LayoutInflater.from(mContext).inflate(R.layout.dia_trem,null);
            RecyclerView ry_trem = (RecyclerView) view_trem.findViewById(R.id.ry_trem);
            ry_trem.setLayoutManager(new LinearLayoutManager(mContext));
            TremAdapter adapter = new TremAdapter();
            ry_trem.setAdapter(adapter);
            ry_trem.addOnItemTouchListener(new RecyclerView.OnItemTouchListener(){

                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }

            });

            // Kept in a field so that TremHolder's click handler can dismiss this dialog after a
            // term is picked.
            dialog = new AlertDialog.Builder(mContext).setView(view_trem).create();
            dialog.show();
            // The window exists only after show. Clearing its background leaves only the inflated
            // layout's own background visible.
            dialog.getWindow().setBackgroundDrawable(null);
            dialog.setCanceledOnTouchOutside(true);
        }
    }


    /**
     * Task-range menu anchored under im_more_task. Each item posts code 600 (2 for tv_history, 1
     * for tv_now) and closes the popup.
     */
    public void showPopwindowMore(View view) {
        View contentView = View.inflate(mContext, R.layout.popup_more_task, null);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height. The final true
        // makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView, -2, -2, true);
        ColorDrawable backgroundColor = new ColorDrawable(Color.TRANSPARENT);
        // A non-null background, together with setOutsideTouchable, lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(backgroundColor);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view,0, 0);
        TextView tv_history = (TextView) contentView.findViewById(R.id.tv_history);
        TextView tv_now   = (TextView) contentView.findViewById(R.id.tv_now);
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCenter<Integer>(600, 2));
                popupWindow.dismiss();
            }
        });

        tv_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCenter<Integer>(600, 1));
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Loads terms and chooses which one to announce with code 300. It takes the first term flagged
     * getIfSeleted()==1, or else the first term. For example, flags [0,1,1] pick the second term,
     * and [0,0] fall back to index 0. With an empty list only the label changes and no event is
     * posted. Both the success and failure callbacks close mDialog.
     */
    private void initLesson() {
        ApiLesson.getTremList(mContext, new ApiBase.ResponseMoldel<ArrayList<TremListModel>>() {
            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null,msg);
            }

            @Override
            public void onSuccess(ArrayList<TremListModel> data) {
                mDialog.closeDialog();
                MainMicroLessonActivity.this.result = data;
                if(result.size()>0){
                    for (TremListModel model: result) {
                        if(model.getIfSeleted()==1){
                            isSeleted = 1;
                            tv_my_lesson.setText(model.getName());
                            // ""+id turns the term id into the String payload the event carries.
                            EventBus.getDefault().post(new EventCenter<String>(300, ""+model.getId()));
                            break;
                        }else{
                            isSeleted = 0;
                        }

                    }
                    // Also runs when the loop ended on a non-flagged term, because the else branch
                    // reset isSeleted to 0 for each one.
                    if(isSeleted!=1){ //无默认选中学期，设置为学期列表第一个
                        tv_my_lesson.setText(result.get(0).getName());
                        EventBus.getDefault().post(new EventCenter<String>(300, ""+result.get(0).getId()));
                    }
                }else{
                    //无学期
                    tv_my_lesson.setText("暂无学期");
                }

            }
        });
    }


    /**
     * Selected tabs get bold text in tab_type_selected; others get normal text in tab_type_normal.
     */
    private void setTabLayoutTextStyle(TextView tab, boolean isSelect) {
        if (isSelect) {
            tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tab.setTextColor(getResources().getColor(R.color.tab_type_selected));
        } else {
            tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tab.setTextColor(getResources().getColor(R.color.tab_type_normal));
        }
    }


    private void initTab() {
        // Builds exactly three tabs, matching optionValue and fragmentArray. Each custom view
        // carries a title, a hidden new-item marker and an arrow that opens that tab's subject
        // popup.
        for (int i = 0; i < 3; i++) {
            final TabLayout.Tab tab = tab_title.newTab();
            View tabView = LayoutInflater.from(mContext).inflate(R.layout.tab_title, null);
            TextView tv_tab_title = (TextView) tabView.findViewById(R.id.tv_tab_title);
            View view_new = tabView.findViewById(R.id.view_new);
            final ImageView im_show = (ImageView) tabView.findViewById(R.id.im_show);
            tv_tab_title.setText(optionValue[i]);
            im_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When isShow is already true, a click only resets the flag and the arrow
                    // icon. Otherwise it opens the popup and switches the arrow to its open icon.
                    if (isShow) {
                       isShow = false;
                        im_show.setImageResource(R.drawable.titlebar_list);
                    } else {
                        // The final tab is captured so the popup can read its position and load
                        // that tab's subject list.
                        showPopwindowMore(im_show,tab);
                        isShow = true;
                        im_show.setImageResource(R.drawable.titlebar_list_hint);
                    }
                }
            });
            tab.setCustomView(tabView);
            tab_title.addTab(tab);
        }
    }

    /**
     * Subject picker for one tab. It shows the dim overlay, opens a full-width popup under the tab
     * strip, and switches pager and tab to the clicked tab. It then fills a 3-column grid with
     * that tab's list, and a pick posts that tab's code with the chosen sid. The dismiss listener
     * undoes the overlay, the flag and the arrow icon on every close path.
     */
    public void showPopwindowMore(final ImageView im_show, final TabLayout.Tab tab){
        view_bg.setVisibility(View.VISIBLE);
        View contentView = View.inflate(mContext, R.layout.pop_lesson_title, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, -2, true);
        // #66000000 is black with alpha 0x66, which is 102/255, about 40% opacity.
        ColorDrawable backgroundColor = new ColorDrawable(Color.parseColor("#66000000"));
        popupWindow.setBackgroundDrawable(backgroundColor);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(tab_title,0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view_bg.setVisibility(View.GONE);
                isShow = false;
                im_show.setImageResource(R.drawable.titlebar_list);
            }
        });

        RecyclerView ry_subject = (RecyclerView) contentView.findViewById(R.id.ry_subject);
        ry_subject.setLayoutManager(new GridLayoutManager(mContext,3));
        if(tab.getPosition() ==0 ){
            mViewPager.setCurrentItem(0);
            tab_title.getTabAt(0).select();
            subjectAdapter = new SubjectAdapter(mContext);
            subjectAdapter.setSubjectList(subList);
            ry_subject.setAdapter(subjectAdapter);
            subjectAdapter.setOnSubClick(new SubjectAdapter.onSubClick() {
                @Override
                public void onSubjectClickListener(int position) {
                    // Resets every entry's click id to -1 and writes the chosen position into the
                    // picked one, so only that entry keeps a non-negative id. For example, picking
                    // 2 from five entries leaves [-1,-1,2,-1,-1]. The prepended entry posts sid
                    // "0".
                    for (int i=0;i<subList.size();i++){
                        subList.get(i).setTaskClickId(-1);
                        if(i==position){
                            subList.get(position).setTaskClickId(position);
                            EventBus.getDefault().post(new EventCenter<String>(500, subList.get(position).getSid()));
                        }
                    }
                    popupWindow.dismiss();
                }
            });

        }else if(tab.getPosition() ==1){
            mViewPager.setCurrentItem(1);
            tab_title.getTabAt(1).select();
            micSubjectAdapter = new MicSubjectAdapter(mContext);
            micSubjectAdapter.setSubjectList(micSubList);
            ry_subject.setAdapter(micSubjectAdapter);
            micSubjectAdapter.setOnSubClick(new MicSubjectAdapter.onSubClick() {
                @Override
                public void onSubjectClickListener(int position) {
                    for (int i=0;i<micSubList.size();i++){
                        micSubList.get(i).setMicroClickId(-1);
                        if(i==position){
                            micSubList.get(position).setMicroClickId(position);
                            EventBus.getDefault().post(new EventCenter<>(400, micSubList.get(position).getSid()));
                            // Once the user picks a subject, the id from the launching intent no
                            // longer applies.
                            defaultSubjectId = null;
                        }
                    }
                    popupWindow.dismiss();
                }
            });
        }else if(tab.getPosition() ==2){
            mViewPager.setCurrentItem(2);
            tab_title.getTabAt(2).select();
            mySubjectAdapter = new MySubjectAdapter(mContext);
            mySubjectAdapter.setSubjectList(mySubList);
            ry_subject.setAdapter(mySubjectAdapter);
            mySubjectAdapter.setOnSubClick(new MySubjectAdapter.onSubClick() {
                @Override
                public void onSubjectClickListener(int position) {
                    for (int i=0;i<mySubList.size();i++){
                        mySubList.get(i).setMicroClickId(-1);
                        if(i==position){
                            mySubList.get(position).setMicroClickId(position);
                            EventBus.getDefault().post(new EventCenter<>(900, mySubList.get(position).getSid()));
                        }
                    }
                    popupWindow.dismiss();
                }
            });
        }

    }

    public void showPopwindowMore(){
        // Dims the activity window to 0.9 alpha while the menu is open. The dismiss listener
        // restores 1.0, which also clears FLAG_DIM_BEHIND.
        setBackgroundAlpha(MainMicroLessonActivity.this,0.9f);
        final View contentView = View.inflate(mContext, R.layout.popup_lesson_more_menu, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, -2, -2, true);
        ColorDrawable backgroundColor = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(backgroundColor);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(MainMicroLessonActivity.this,1.0f);
            }
        });
        // The dismiss listener is attached before showing, so the alpha is restored on every close
        // path.
        popupWindow.showAsDropDown(iv_more,0, 0);
        TextView tv_my_order = (TextView) contentView.findViewById(R.id.tv_my_order);
        TextView tv_my_status = (TextView) contentView.findViewById(R.id.tv_my_status);
        tv_my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             startActivity(new Intent(mContext,MyOrderActivity.class));
                popupWindow.dismiss();
            }
        });

        tv_my_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the statistics page through the framework's lib listener, which starts a
                // native web view named "micro-statistics".
                FrameworkLibManager.getLibListener().startNativeWeb(mContext, "micro-statistics", null);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public static void setBackgroundAlpha(Activity context ,float bgAlpha) {
        // The attributes are changed on lp and only take effect once written back with
        // setAttributes at the end.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // This is an exact float comparison. Only 1.0 clears the dim flag, and any other value
        // such as 0.9 sets it.
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }


    /**
     * Lists term names from the result field by position. A tap relabels tv_my_lesson, posts code
     * 300 with the term id and closes the stored dialog.
     */
    class TremAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_trem, parent, false);
            TremHolder tremHolder = new TremHolder(view);
            return tremHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TremHolder tremHolder = (TremHolder) holder;
            tremHolder.tv_trem.setText(result.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return result.size();
        }

        class TremHolder extends RecyclerView.ViewHolder{
            TextView tv_trem;
            public TremHolder(View view){
                super(view);
                tv_trem = (TextView) view.findViewById(R.id.tv_trem);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition maps the tapped row back to its index in result.
                        TremListModel model = result.get(getLayoutPosition());
                        tv_my_lesson.setText(model.getName());
                        EventBus.getDefault().post(new EventCenter<String>(300, ""+model.getId()));
                        dialog.dismiss();
                    }
                });
            }

        }
    }


    /**
     * Serves the pre-built fragments by index. FragmentPagerAdapter calls getItem only when the
     * fragment manager has no fragment for that position yet.
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentArray[position];
        }

        @Override
        public int getCount() {
            return fragmentArray.length;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only to the tab-1 fragment.
        microLessonListFragmenta.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 事件处理回调方法
     * @param event
     */
    @Override
    protected void onEventComming(EventCenter event) {
        super.onEventComming(event);
        switch (event.getEventCode()) {
            // Code 700 moves both pager and tab strip to the first page.
            case 700:  //切换到第一个tab
                mViewPager.setCurrentItem(0);
                tab_title.getTabAt(0).select();
                break;
        }
    }

    @Override
    public void finish() {
        // Saves the index of the selected tab for initViewsAndEvents to restore on the next
        // launch. This runs on every finish, including the back button in the title bar.
        for (int i=0;i<tab_title.getTabCount();i++){
            if(tab_title.getTabAt(i).isSelected()){
                UserPreferences.setHistoryPage(i);
            }
        }
        super.finish();
    }
}
