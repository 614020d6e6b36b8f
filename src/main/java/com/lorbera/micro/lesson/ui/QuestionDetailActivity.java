/*
 * Shows one discussion question, identified by the "dynamicId" extra, as a RecyclerView. The list
 * header holds the question text, photos, voice note, follow/invite/answer actions and the
 * teacher's review with its top-three ranking, and the adapter rows hold first-level comments with
 * their nested replies. initViewsAndEvents binds the header through setHeaderView before calling
 * getData, so setData can fill header views once ApiLesson returns the QuestionDetailModel, which
 * is kept in mData. Replies are written in PublishQuestionActivity and come back through
 * onActivityResult, which appends them to mData's lists locally, while deletions reload everything
 * through getData. Answer-count changes and closing the question are posted on EventBus as a
 * ChangeItem for other subscribers.
 */
package com.lorbera.micro.lesson.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.CustomRatingBar;
import com.lorbera.framework.ui.widgets.SwipeItemLayout;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.framework.utils.MediaPlayerHelper;
import com.lorbera.framework.utils.StringUtils;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.Callback;
import com.lorbera.micro.lesson.model.ChangeItem;
import com.lorbera.micro.lesson.model.DynamicRemarkOnVO;
import com.lorbera.micro.lesson.model.QuestionDetailModel;
import com.lorbera.micro.lesson.model.QuestionFirstModal;
import com.lorbera.micro.lesson.model.QuestionSecondModal;
import com.lorbera.micro.lesson.model.RankStudentVO;
import com.lorbera.micro.lesson.ui.adapter.QuestionAdapter;
import com.lorbera.micro.lesson.ui.adapter.QuestionPhotoAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * Acts as the click listener for both the title bar and the header views. Most handlers and
 * isClose read mData, which is assigned only in getData's success callback.
 */
public class QuestionDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Question id read from the launching Intent. It is sent with the load, follow, invite and
     * answer requests and is put into every ChangeItem event.
     */
    private String mDynamicId;
    private QuestionAdapter mAdapter;
    private RecyclerView mRecyclerview;
    /**
     * Written in addCommentSecond just before the reply screen opens, and read back in
     * onActivityResult for REQUEST_CODE_COMMON_SECOND to pick the comment whose nested list
     * receives the returned reply.
     */
    private int mFirstPosition; //点击回复的第一回复级position
    private ImageView iv_back;
    private TextView title_text;
    private ImageView iv_menu;
    private TextView tv_theme;
    private TextView tv_question_content;
    private TextView tv_question_num;
    private TextView tv_status;
    private TextView tv_student_name;
    private TextView tv_time;
    private TextView tv_expand_detail;
    private RecyclerView ry_top_photos;
    private LinearLayout ll_top_yuyin;
    private ImageView iv_top_yuyin;
    private TextView tv_top_yuyin_times;
    private TextView tv_guanzhu;
    private ImageView iv_guanzhu;
    private LinearLayout ll_invite;
    private LinearLayout ll_answer;
    private LinearLayout ll_question_detail;
    private LinearLayout ll_center_menu;
    private LinearLayout ll_dianping;
    private ImageView iv_teacher_head;
    private CustomRatingBar teacher_rating_bar;
    private TextView tv_avggrade;
    private TextView tv_pingfen;
    private TextView tv_teacher_content;
    private RecyclerView ry_teacher_photos;
    private LinearLayout ll_yuyin;
    private ImageView iv_yuyin;
    private TextView tv_yuyin_times;
    private View line_view;
    private LinearLayout ll_ranking;
    private TextView tv_dianping_name;
    private ImageView iv_jin;
    private TextView tv_jin;
    private ImageView iv_yin;
    private TextView tv_yin;
    private ImageView iv_tong;
    private TextView tv_tong;

    /**
     * Last loaded model. It is mutated in place (attention flag, grade flag, answer count, comment
     * lists) so the screen stays in step with user actions without a reload.
     */
    private QuestionDetailModel mData;
    /**
     * Baseline answer count, captured on every setData. onBackPressed compares it with mData's
     * current count, so only changes made after the most recent load are reported.
     */
    private String mAnswerNum;
    /**
     * Shared player singleton, fetched in the constructor and released in onPause.
     */
    private MediaPlayerHelper mediaPlayerHelper;

    /**
     * Starts false, meaning collapsed, and is flipped after each tv_expand_detail click has
     * updated the views.
     */
    private boolean isExpand;
    /**
     * Replaced in initViewsAndEvents by 100dp converted to pixels through DensityUtil.
     */
    private int scroolHeight = 300;
    /**
     * Rating that addRemarkOnGrade submits. The dialog's rating bar updates it, and a successful
     * submit puts it back to 5.0.
     */
    private float mGrade = 5.0f; //评分默认5分
    /**
     * Both request codes tell the two reply flows apart in onActivityResult: FIRST carries back a
     * new first-level answer, SECOND carries back a nested reply.
     */
    public static final int REQUEST_CODE_COMMON_FIRST = 101; // 回复第一级
    public static final int REQUEST_CODE_COMMON_SECOND = 102; // 回复二级


    public QuestionDetailActivity() {
        // The helper is taken when the object is constructed, so it exists before any view or
        // click handler can use it.
        mediaPlayerHelper = MediaPlayerHelper.getInstance();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getString gives null when the key is absent, and the null id then goes into every
        // request.
        mDynamicId = extras.getString("dynamicId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_question_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // Title-bar views live in the activity layout, not in the list header, so they are bound
        // separately here.
        initTopView();
        mRecyclerview = $(R.id.ry_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));
        scroolHeight = DensityUtil.dip2px(mContext, 100f);
        mAdapter = new QuestionAdapter(mContext);
        mRecyclerview.setAdapter(mAdapter);
        // Must run after mAdapter is created because it calls mAdapter.setHeaderView. It must also
        // run before getData so setData finds the header views bound.
        setHeaderView(mRecyclerview);

        // Callbacks raised by the adapter rows: reply, play a voice note, and delete a first- or
        // second-level comment.
        mAdapter.setmOnItemClickListener(new QuestionAdapter.OnItemClickListener() {

            @Override
            public void addCommentSecond(int position, int second) { //评论二级
                // Rows exist only after setData has filled the adapter, so mData is already set
                // when isClose reads it here.
                if (isClose()) {//已经关闭提示不能再回复
                    mToast.showMessage("问题已被发布者关闭，不能回复喽!");
                    return;
                }
                mFirstPosition = position; //记录一级位置
                String toId;
                String toName;
                // A negative second means the reply targets the first-level comment's author.
                // Otherwise it targets the sender of nested reply number second. For example,
                // position 2 with second -1 addresses comment 2's userId and firstName, while
                // second 0 addresses the fromId and fromName of that comment's first nested reply.
                if (second < 0) { //回复一级
                    toId = mAdapter.getList().get(position).getUserId();
                    toName = mAdapter.getList().get(position).getFirstName();
                } else {
                    toId = mAdapter.getList().get(position).getCommentSecondList().get(second).getFromId();
                    toName = mAdapter.getList().get(position).getCommentSecondList().get(second).getFromName();
                }
                // The reply is always attached to the first-level comment, whichever person it
                // addresses.
                String commentId = mAdapter.getList().get(position).getId();
                Intent intent = new Intent(mContext, PublishQuestionActivity.class);
                // Type 3 opens the nested-reply mode. Even a reply to a first-level author comes
                // back under REQUEST_CODE_COMMON_SECOND, because it is stored as a nested reply of
                // that comment.
                intent.putExtra("type", 3);
                intent.putExtra("commentId", commentId);
                intent.putExtra("toId", toId);
                intent.putExtra("toName", toName);
                startActivityForResult(intent, REQUEST_CODE_COMMON_SECOND);
                // Called right after starting the activity so the custom enter animation replaces
                // the default transition.
                overridePendingTransition(R.anim.activity_anim_in, android.R.anim.fade_out);
            }

            @Override
            public void onPlayAudio(ImageView iv, ArrayList<QuestionSecondModal> commentSecondList, int position) {
                String voice;
                // A null or empty nested list means position indexes the first-level list.
                // Otherwise position is an index inside the given nested list.
                if (ArrayUtil.isEmpty(commentSecondList)) {
                    voice = mAdapter.getList().get(position).getVoice();
                } else {
                    voice = commentSecondList.get(position).getVoice();
                }
                playAudio(iv, voice);
            }

            @Override
            public void onDeleteFirstComment(int position) { //删除一级评论
                // A stale index past the end of the list returns without any dialog.
                if (position >= mAdapter.getList().size()) return;
                final QuestionFirstModal modal = mAdapter.getList().get(position);

                // The Runnable runs only when the user confirms the dialog.
                mDialog.showConfirmDialog(null, "确定删除此评论吗?", new Runnable() {
                    @Override
                    public void run() {
                        mDialog.showLoadingDialog();
                        ApiLesson.deletedCommentFirst(mContext, modal.getId(), new ApiBase.ResponseMoldel<Object>() {
                            @Override
                            public void onFailure(int code, String msg) {
                                mDialog.closeDialog();
                                mToast.showMessage(msg);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                mDialog.closeDialog();
                                mToast.showMessage("删除成功");
                                // The whole detail is reloaded instead of removing the row
                                // locally. The reload also resets mAnswerNum through setData, and
                                // a failed reload finishes the screen.
                                getData();
                            }
                        });
                    }
                });
            }

            @Override
            public void onDeleteSecondComment(int position, int second) {
                if (position >= mAdapter.getList().size()) return;
                final QuestionFirstModal firstModal = mAdapter.getList().get(position);
                // Same guard for the nested index, applied after the first-level index has been
                // checked.
                if (second >= firstModal.getCommentSecondList().size()) return;
                final QuestionSecondModal secondModal = firstModal.getCommentSecondList().get(second);
                mDialog.showConfirmDialog(null, "确定删除此评论吗?", new Runnable() {
                    @Override
                    public void run() {
                        mDialog.showLoadingDialog();
                        ApiLesson.deletedCommentSecond(mContext, secondModal.getId(), new ApiBase.ResponseMoldel<Object>() {
                            @Override
                            public void onFailure(int code, String msg) {
                                mDialog.closeDialog();
                                mToast.showMessage(msg);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                mDialog.closeDialog();
                                mToast.showMessage("删除成功");
                                // Reloads exactly as the first-level delete does.
                                getData();
                            }
                        });

                    }
                });

            }
        });
        // The first load runs only after the header and row listeners are in place.
        getData();
    }

    // 显示菜单的弹窗
    public void showPopwindowMore(View view) {
        // The menu icon that opens this popup is visible only for the asker's own open question,
        // as setData decides.
        View popupView = View.inflate(mContext, R.layout.popup_question_detail_more_menu, null);
        // The focusable popup, together with a non-null background and setOutsideTouchable, lets a
        // tap outside dismiss it.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view, 0, 0);
        TextView tv_put_away = (TextView) popupView.findViewById(R.id.tv_close_question);
        tv_put_away.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The popup is dismissed first, so it is gone before the close request starts.
                closeQuestion();
            }
        });

    }

    private void initTopView() {
        iv_back = $(R.id.iv_back);
        title_text = $(R.id.title_text);
        iv_menu = $(R.id.iv_menu);
        iv_back.setOnClickListener(this);
        iv_menu.setOnClickListener(this);
    }


    /**
     * Shows a loading dialog until the request ends. On failure the activity finishes, which also
     * applies to reloads after a delete. A null success result leaves mData and the views
     * unchanged.
     */
    private void getData() {
        mDialog.showLoadingDialog();
        ApiLesson.getDynamicMicroInfo(mContext, mDynamicId, new ApiBase.ResponseMoldel<QuestionDetailModel>() {
            @Override
            public void onFailure(int code, String msg) {
                mToast.showMessage(msg);
                mDialog.closeDialog();
                QuestionDetailActivity.this.finish();
            }

            @Override
            public void onSuccess(QuestionDetailModel questionDetailModel) {
                mDialog.closeDialog();
                // A null model is ignored, so any earlier mData stays in place.
                if (questionDetailModel != null) {
                    mData = questionDetailModel;
                    setData(questionDetailModel);
                }
            }
        });
    }

    /**
     * Re-renders every part of the header and replaces the comment list. It runs after each
     * successful load. Flags arrive as strings compared with "1" and "0".
     */
    private void setData(QuestionDetailModel questionDetailModel) {
        mAnswerNum = questionDetailModel.getAnswerPeopleNumber();

        title_text.setText("");
        // The menu (close question) is shown only when ifMyQuestion is "1" and if_close is "0".
        if (questionDetailModel.getIfMyQuestion().equals("1") && questionDetailModel.getIf_close().equals("0")) {
            iv_menu.setVisibility(View.VISIBLE);
        } else {
            iv_menu.setVisibility(View.GONE);
        }

        // The follow/invite/answer row is hidden for a closed question, so no new answers can be
        // started.
        if (isClose()) {
            ll_center_menu.setVisibility(View.GONE);
        } else {
            ll_center_menu.setVisibility(View.VISIBLE);
        }
        //*******************问题**********************
        tv_theme.setText(questionDetailModel.getTitle()); //主题
        tv_question_content.setText(questionDetailModel.getText()); //问题描述
        // The count string is inserted as is, for example "3" becomes "3人回答".
        tv_question_num.setText(String.format("%s人回答", questionDetailModel.getAnswerPeopleNumber())); //回答人数
        if (questionDetailModel.getIf_close().equals("1")) {
            tv_status.setText("讨论已关闭");
            tv_status.setTextColor(mContext.getResources().getColor(R.color.lesson_question_grey));
        } else {
            tv_status.setText("讨论中");
            tv_status.setTextColor(mContext.getResources().getColor(R.color.lesson_question_green));
        }

        if (questionDetailModel.getIfAttention().equals("1")) {
            tv_guanzhu.setText("已关注");
            iv_guanzhu.setImageResource(R.drawable.ic_yiguanzhu);
        } else {
            tv_guanzhu.setText("关注问题");
            iv_guanzhu.setImageResource(R.drawable.ic_guanzhu);
        }
        tv_student_name.setText(questionDetailModel.getStudentName()); // 学生姓名
        tv_time.setText(questionDetailModel.getCreatedOn()); //创建时间

        // The image field is converted into a list by StringUtils. An empty or null result hides
        // the photo grid.
        final ArrayList<String> topImagesList = StringUtils.stringToArrayList(questionDetailModel.getImages());
        if (ArrayUtil.isEmpty(topImagesList)) {
            ry_top_photos.setVisibility(View.GONE);
        } else {
            ry_top_photos.setVisibility(View.VISIBLE);
            QuestionPhotoAdapter photoAdapter = new QuestionPhotoAdapter(mContext);
            photoAdapter.setList(topImagesList);
            photoAdapter.setClickListener(new QuestionPhotoAdapter.OnItemClickListener() {
                @Override
                public void onSeeBigPhotoClick(int position) {
                    // Opens the pager at the tapped photo, passing the whole list, with deletion
                    // turned off so it is view-only.
                    Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                    intent.putExtra("current_item", position);
                    intent.putStringArrayListExtra("photos", topImagesList);
                    intent.putExtra("show_delete", false);
                    startActivity(intent);
                }
            });
            // Photos are laid out in a three-column grid.
            GridLayoutManager gridLayoutManagerT = new GridLayoutManager(mContext, 3);
            ry_top_photos.setLayoutManager(gridLayoutManagerT);
            ry_top_photos.setAdapter(photoAdapter);
        }

        if (TextUtils.isEmpty(questionDetailModel.getVoice())) {
            ll_top_yuyin.setVisibility(View.GONE);
        } else {
            ll_top_yuyin.setVisibility(View.VISIBLE);
            // Appends the closing quote mark, for example "12" is shown as 12”.
            tv_top_yuyin_times.setText(questionDetailModel.getVoiceTime() + "”");
        }

        // The expand toggle is hidden only when the description lays out in fewer than two lines
        // and there are no photos and no voice note. For example, a one-line text with no images
        // and no voice hides it, while adding one photo shows it.
        if (tv_question_content.getLayout().getLineCount() < 2 && ArrayUtil.isEmpty(topImagesList) && TextUtils.isEmpty(questionDetailModel.getVoice())) {
            tv_expand_detail.setVisibility(View.GONE);
        } else {
            tv_expand_detail.setVisibility(View.VISIBLE);
        }

        //***********************点评******************
        DynamicRemarkOnVO dynamicRemarkOnVO = questionDetailModel.getDynamicRemarkOnVO(); //点评
        // The review block is always shown. Only its contents depend on whether a review exists.
        ll_dianping.setVisibility(View.VISIBLE);
        if (dynamicRemarkOnVO != null) { //老师已经点评
            // Sub-views are made visible first. The photo and voice checks below then hide
            // whichever parts are empty.
            tv_teacher_content.setVisibility(View.VISIBLE);
            ry_teacher_photos.setVisibility(View.VISIBLE);
            ll_yuyin.setVisibility(View.VISIBLE);
            tv_pingfen.setVisibility(View.VISIBLE);

            ImageLoaderHelper.displayImage(dynamicRemarkOnVO.getTeacherImage(), iv_teacher_head, R.drawable.default_user_head); //头像
            // avgGrade is expected to be a decimal string such as "4.5". It drives both the star
            // bar and the number shown next to it.
            teacher_rating_bar.setStar(Float.parseFloat(dynamicRemarkOnVO.getAvgGrade())); //评分
            tv_avggrade.setText(dynamicRemarkOnVO.getAvgGrade()); //评分数字展示
            tv_teacher_content.setText(dynamicRemarkOnVO.getRemarkOn()); //内容

            final ArrayList<String> imagesList = StringUtils.stringToArrayList(dynamicRemarkOnVO.getImages());
            if (ArrayUtil.isEmpty(imagesList)) {
                ry_teacher_photos.setVisibility(View.GONE);
            } else {
                ry_teacher_photos.setVisibility(View.VISIBLE);
                QuestionPhotoAdapter photoAdapter = new QuestionPhotoAdapter(mContext);
                photoAdapter.setList(imagesList);
                photoAdapter.setClickListener(new QuestionPhotoAdapter.OnItemClickListener() {
                    @Override
                    public void onSeeBigPhotoClick(int position) {
                        Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                        intent.putExtra("current_item", position);
                        intent.putStringArrayListExtra("photos", imagesList);
                        intent.putExtra("show_delete", false);
                        startActivity(intent);
                    }
                });
                GridLayoutManager gridLayoutManagerP = new GridLayoutManager(mContext, 3);
                ry_teacher_photos.setLayoutManager(gridLayoutManagerP);
                ry_teacher_photos.setAdapter(photoAdapter);
            }

            if (TextUtils.isEmpty(dynamicRemarkOnVO.getVoice())) {
                ll_yuyin.setVisibility(View.GONE);
            } else {
                ll_yuyin.setVisibility(View.VISIBLE);
                tv_yuyin_times.setText(dynamicRemarkOnVO.getVoiceTime() + "”");
            }

            //展示排名
            if (dynamicRemarkOnVO.getRankStudent() != null && dynamicRemarkOnVO.getRankStudent().size() > 0) {
                ll_ranking.setVisibility(View.VISIBLE);
                List<RankStudentVO> rankStudentVOList = dynamicRemarkOnVO.getRankStudent();
                for (RankStudentVO vo : rankStudentVOList) {
                    TextView tv = null;
                    ImageView iv = null;
                    if (vo.getRank() == 1) {
                        iv = iv_jin;
                        tv = tv_jin;
                        mAdapter.no1Id = vo.getStudentId();
                    } else if (vo.getRank() == 2) {
                        iv = iv_yin;
                        tv = tv_yin;
                        mAdapter.no2Id = vo.getStudentId();
                    } else if (vo.getRank() == 3) {
                        iv = iv_tong;
                        tv = tv_tong;
                        mAdapter.no3Id = vo.getStudentId();
                    }
                    if (tv != null) {
                        tv.setText(vo.getStudentName());
                    }
                    if (iv != null) {
                        ImageLoader.getInstance().displayImage(vo.getStudentImage(), iv,
                                new DisplayImageOptions.Builder()
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .showImageForEmptyUri(R.drawable.ic_ranking_avatar_default)//设置图片Uri为空或是错误的时候显示的图片
                                        .showImageOnFail(R.drawable.ic_ranking_avatar_default)
                                        .showImageOnLoading(R.drawable.ic_ranking_avatar_default)
                                        .build());
                    }
                }
                // Refreshes the rows so they pick up the new no1Id to no3Id values.
                mAdapter.dataSetChange();//老师打分排名触发adapter更新数据
            } else {
                ll_ranking.setVisibility(View.GONE);
            }

        } else { //老师暂未点评
            // With no review, the grade button is hidden as well, so showPingFenDialog cannot be
            // reached. The stars and average show zero.
            tv_teacher_content.setVisibility(View.GONE);
            ry_teacher_photos.setVisibility(View.GONE);
            ll_yuyin.setVisibility(View.GONE);
            ll_ranking.setVisibility(View.GONE);
            tv_pingfen.setVisibility(View.GONE);
            tv_dianping_name.setText("暂未点评");
            iv_teacher_head.setImageResource(R.drawable.default_user_head);
            teacher_rating_bar.setStar(0);
            tv_avggrade.setText("0");

        }
        //***********************评论******************
        if (ArrayUtil.isEmpty(questionDetailModel.getCommentFirstList())) {
            line_view.setVisibility(View.GONE);
        } else {
            line_view.setVisibility(View.VISIBLE);
        }
        mAdapter.setList(questionDetailModel.getCommentFirstList()); // 评论列表
    }

    /**
     * Dispatches by view id for the title-bar icons and all header controls registered in
     * setHeaderView.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_menu) {
            showPopwindowMore(v);
        } else if (v.getId() == R.id.tv_expand_detail) { //收起展开问题描述
            // Collapsing limits the description to two lines and hides the extra detail block.
            // Expanding removes the line limit.
            if (isExpand) {
                tv_question_content.setMaxLines(2);
                ll_question_detail.setVisibility(View.GONE);
                tv_expand_detail.setText("展开问题描述");
                tv_expand_detail.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_zhankai1), null);
            } else {
                tv_question_content.setMaxLines(Integer.MAX_VALUE);
                ll_question_detail.setVisibility(View.VISIBLE);
                tv_expand_detail.setText("收起问题描述");
                tv_expand_detail.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_shouqi1), null);
            }
            // The header's height changes, so the list is scrolled back to the top to keep the
            // header in view.
            mRecyclerview.scrollToPosition(0);
            isExpand = !isExpand;
        } else if (v.getId() == R.id.tv_guanzhu) { //关注问题(自己的问题不可以取消关注)
            // The asker cannot change attention on their own question. Anyone else toggles it
            // through doAttention.
            if (mData.getIfMyQuestion().equals("1")) {//自己的问题
                mToast.showMessage("自己的问题不能取消关注哦~");
            } else {
                doAttention();
            }

        } else if (v.getId() == R.id.ll_invite) {//邀请回复 只有自己发布的问题才能邀请别人回复
            // Only the asker may invite others. The invite screen receives the same question id.
            if (mData.getIfMyQuestion().equals("1")) {//自己的问题
                Intent intent = new Intent(mContext, InviteActicty.class);
                intent.putExtra("dynamicId", mDynamicId);
                startActivity(intent);

            } else {//邀请别人回复只能自己发布的问题
                mToast.showMessage("只有自己提出的问题才能邀请别人回答哦!");
            }

        } else if (v.getId() == R.id.ll_answer) {//回复问题
            Intent intent = new Intent(mContext, PublishQuestionActivity.class);
            // Type 2 opens the first-level answer mode, and its result returns under
            // REQUEST_CODE_COMMON_FIRST.
            intent.putExtra("type", 2);
            intent.putExtra("dynamicId", mDynamicId);
            startActivityForResult(intent, REQUEST_CODE_COMMON_FIRST);
            overridePendingTransition(R.anim.activity_anim_in, android.R.anim.fade_out);
        } else if (v.getId() == R.id.tv_pingfen) { //评分
            // isGrade "1" blocks a second rating. It is also set locally after a successful
            // submit, so a repeat tap is blocked without a reload.
            if (mData.getIsGrade().equals("1")) {
                mToast.showMessage("您已经评价过了哦!");
            } else {
                showPingFenDialog();
            }
        } else if (v.getId() == R.id.ll_yuyin) { //老师语音点击
            // ll_yuyin is visible only when a review with a voice note exists, so the review
            // object is present on this path.
            DynamicRemarkOnVO dynamicRemarkOnVO = mData.getDynamicRemarkOnVO();
            playAudio(iv_yuyin, dynamicRemarkOnVO.getVoice());
        } else if (v.getId() == R.id.ll_top_yuyin) { //top语音
            playAudio(iv_top_yuyin, mData.getVoice());
        }
    }

    private void showPingFenDialog() {
        // show() comes before setContentView, so the dialog's window already exists when its
        // content is replaced. The dialog cannot be cancelled, so only the two buttons close it.
        final android.app.AlertDialog mFollowDialog = new android.app.AlertDialog.Builder(mContext).create();
        mFollowDialog.show();
        mFollowDialog.setCanceledOnTouchOutside(false);
        mFollowDialog.setCancelable(false);
        final Window window = mFollowDialog.getWindow();
        window.setContentView(R.layout.dialog_pingfen); //!设置window布局
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(DensityUtil.dip2px(mContext, 300), ViewGroup.LayoutParams.WRAP_CONTENT); //!注意一定要在setcontentview之后调用，否则无效
        CustomRatingBar custom_rating_bar = (CustomRatingBar) window.findViewById(R.id.custom_rating_bar);
        custom_rating_bar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // Holds the last value the bar reported. If the bar is never touched, the current
                // mGrade is what gets sent.
                mGrade = ratingCount;
            }
        });
        TextView tv_pingfen_cancel = (TextView) window.findViewById(R.id.tv_pingfen_cancel);
        TextView tv_pingfen_confirm = (TextView) window.findViewById(R.id.tv_pingfen_confirm);
        tv_pingfen_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFollowDialog.dismiss();
            }
        });

        tv_pingfen_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, and a grade is submitted only if a review exists to
                // attach it to.
                mFollowDialog.dismiss();
                DynamicRemarkOnVO dynamicRemarkOnVO = mData.getDynamicRemarkOnVO();
                if (dynamicRemarkOnVO != null) {
                    addRemarkOnGrade(dynamicRemarkOnVO.getId(), new Callback<String>() {

                        @Override
                        public void callback(String avggrade) {
                            // Shows the new average returned by the server, restores the default
                            // grade and marks the question as graded locally.
                            teacher_rating_bar.setStar(Float.parseFloat(avggrade));
                            tv_avggrade.setText(avggrade);
                            mGrade = 5.0f;
                            mData.setIsGrade("1");
                            mToast.showMessage("评分成功");
                        }
                    });
                }
            }
        });
    }

    //老师回复评分
    private void addRemarkOnGrade(String remarkId, final Callback<String> callback) {
        // Submits the current mGrade. The callback fires only for a non-empty response other than
        // the text "null". On failure only a toast is shown.
        ApiLesson.addRemarkOnGrade(mContext, remarkId, mGrade, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onFailure(int code, String msg) {
                mToast.showMessage(msg);
            }

            @Override
            public void onSuccess(String avggrade) {
                if (!TextUtils.isEmpty(avggrade) && !avggrade.equals("null")) {
                    callback.callback(avggrade);
                }
            }
        });

    }

    //播放语音及动画
    private void playAudio(final ImageView iv, String url) {
        // Each call resets the icon to the animation drawable, so the cast on the next line
        // requires audio_play_anim to be an animation drawable.
        iv.setImageResource(R.drawable.audio_play_anim);
        final AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
        mediaPlayerHelper.playSound(url, new MediaPlayerHelper.MediaPlayerListener() {
            @Override
            public void onStart() {
                animationDrawable.start();
            }

            @Override
            public void onEnd(boolean isError) {
                // Whether playback ends normally or with an error, the animation returns to its
                // first frame and stops.
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        });
    }

    //关注/取关 问题
    private void doAttention() {
        String status;
        // The requested status is the opposite of the current flag: "1" sends "0" (unfollow),
        // anything else sends "1".
        if (mData.getIfAttention().equals("1")) {
            status = "0";
        } else {
            status = "1";
        }
        ApiLesson.addAttention(mContext, mDynamicId, status, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onFailure(int code, String msg) {
                mToast.showMessage(msg);
            }

            @Override
            public void onSuccess(Object data) {
                // The label is chosen from the old flag before the flag is flipped below.
                // Reversing the two blocks would show the wrong state.
                if (mData.getIfAttention().equals("1")) {
                    tv_guanzhu.setText("关注问题");
                    iv_guanzhu.setImageResource(R.drawable.ic_guanzhu);
                    mToast.showMessage("您取消了关注");
                } else {
                    tv_guanzhu.setText("已关注");
                    iv_guanzhu.setImageResource(R.drawable.ic_yiguanzhu);
                    mToast.showMessage("关注成功");
                }
                if (mData.getIfAttention().equals("1")) {
                    mData.setIfAttention("0");
                } else {
                    mData.setIfAttention("1");
                }
            }
        });
    }

    //关闭问题
    private void closeQuestion() {
        // On success it posts a ChangeItem with close set to true and finishes the activity
        // directly, so onBackPressed does not run and no second event is posted.
        ApiLesson.closeDynamic(mContext, mData.getId(), new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onFailure(int code, String msg) {
                mToast.showMessage(msg);
            }

            @Override
            public void onSuccess(Object data) {
                mToast.showMessage("您的问题已关闭");
                ChangeItem changeItem = new ChangeItem();
                changeItem.setDynamicId(mDynamicId);
                changeItem.setAnswerNum(mData.getAnswerPeopleNumber());
                changeItem.setClose(true);
                // Uses the same event code as onBackPressed. Only the close flag tells the two
                // events apart.
                EventBus.getDefault().post(new EventCenter<>(-122, changeItem));
                QuestionDetailActivity.this.finish();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen releases the shared player, which ends any voice note still playing.
        mediaPlayerHelper.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_COMMON_FIRST://一级回复
                if (resultCode == RESULT_OK) {
                    QuestionFirstModal questionFirstModal = (QuestionFirstModal) data.getSerializableExtra("data");
                    if (questionFirstModal != null) {
                        // The new answer is appended locally instead of reloading. The count is
                        // then bumped, for example "4" is parsed, becomes 5, and is stored as "5"
                        // and shown as "5人回答". The count must be a numeric string.
                        mData.getCommentFirstList().add(questionFirstModal);
                        mAdapter.dataSetChange();
                        int num = Integer.parseInt(mData.getAnswerPeopleNumber());
                        num = num + 1;
                        mData.setAnswerPeopleNumber(String.format("%d", num));
                        tv_question_num.setText(String.format("%s人回答", num)); //回答人数
                        // The scroll to the last item runs 300 ms later, after the refresh
                        // requested just above.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerview.scrollToPosition(mAdapter.getItemCount() - 1);
                            }
                        }, 300);
                    }
                }
                break;
            case REQUEST_CODE_COMMON_SECOND: //二级回复
                if (resultCode == RESULT_OK) {
                    QuestionSecondModal questionSecondModal = (QuestionSecondModal) data.getSerializableExtra("data");
                    if (questionSecondModal != null) {
                        // mFirstPosition picks the comment whose nested list receives the reply.
                        // The index is used without a bounds check here.
                        mAdapter.getList().get(mFirstPosition).getCommentSecondList().add(questionSecondModal);
                        mAdapter.dataSetChange();
                    }
                }
                break;
        }
    }

    /**
     * "1" means closed. It reads mData, so it must not run before the first successful load.
     */
    private boolean isClose() {  //问题是否关闭
        return mData.getIf_close().equals("1");
    }

    /**
     * Inflates the header with the RecyclerView as parent but without attaching it, so its layout
     * params resolve while the adapter decides where it goes. It wires the header's clickable
     * views to onClick and then hands the header to the adapter.
     */
    private void setHeaderView(RecyclerView view) {
        View header = LayoutInflater.from(mContext).inflate(R.layout.header_question_detail, view, false);
        tv_theme = (TextView) header.findViewById(R.id.tv_theme); //主题
        tv_question_content = (TextView) header.findViewById(R.id.tv_question_content);//问题描述
        tv_question_num = (TextView) header.findViewById(R.id.tv_question_num); //回答人数
        tv_status = (TextView) header.findViewById(R.id.tv_status); //讨论状态
        tv_student_name = (TextView) header.findViewById(R.id.tv_student_name); //学生姓名
        tv_time = (TextView) header.findViewById(R.id.tv_time); //时间
        tv_expand_detail = (TextView) header.findViewById(R.id.tv_expand_detail); //展开问题描述
        ry_top_photos = (RecyclerView) header.findViewById(R.id.ry_top_photos); //问题图片
        ll_top_yuyin = (LinearLayout) header.findViewById(R.id.ll_top_yuyin); //语音布局
        iv_top_yuyin = (ImageView) header.findViewById(R.id.iv_top_yuyin); //语音图片图片
        tv_top_yuyin_times = (TextView) header.findViewById(R.id.tv_top_yuyin_times); //语音长度
        tv_guanzhu = (TextView) header.findViewById(R.id.tv_guanzhu); //关注 0未关注 1已经关注
        iv_guanzhu = (ImageView) header.findViewById(R.id.iv_guanzhu); //关注图标
        ll_invite = (LinearLayout) header.findViewById(R.id.ll_invite); //邀请回复图标
        ll_answer = (LinearLayout) header.findViewById(R.id.ll_answer); //回答问题
        ll_question_detail = (LinearLayout) header.findViewById(R.id.ll_question_detail);//问题详情
        ll_center_menu = (LinearLayout) header.findViewById(R.id.ll_center_menu);//关注 邀请回复等操作
        ll_dianping = (LinearLayout) header.findViewById(R.id.ll_dianping);//点评布局
        iv_teacher_head = (ImageView) header.findViewById(R.id.iv_teacher_head); //老师头像
        teacher_rating_bar = (CustomRatingBar) header.findViewById(R.id.rating_bar); //老师评分
        teacher_rating_bar.setClickable(false); //设置成静止状态
        tv_avggrade = (TextView) header.findViewById(R.id.tv_avggrade); //评分
        tv_pingfen = (TextView) header.findViewById(R.id.tv_pingfen); //评分 0 未评分 1已经评分
        tv_teacher_content = (TextView) header.findViewById(R.id.tv_teacher_content); //老师点评
        ry_teacher_photos = (RecyclerView) header.findViewById(R.id.ry_teacher_photos); //老师点评的图片
        ll_yuyin = (LinearLayout) header.findViewById(R.id.ll_yuyin);//老师点评的语音布局
        iv_yuyin = (ImageView) header.findViewById(R.id.iv_yuyin);//老师点评的语音图片
        tv_yuyin_times = (TextView) header.findViewById(R.id.tv_yuyin_times);//老师点评的语音长度
        line_view = (View) header.findViewById(R.id.view);//无评论时隐藏的分隔区域
        ll_ranking = (LinearLayout) header.findViewById(R.id.ll_ranking); //排名区域 布局
        tv_dianping_name = (TextView) header.findViewById(R.id.tv_dianping_name); //点评名称
        iv_jin = (ImageView) header.findViewById(R.id.iv_jin); //金、银、铜
        tv_jin = (TextView) header.findViewById(R.id.tv_jin);
        iv_yin = (ImageView) header.findViewById(R.id.iv_yin);
        tv_yin = (TextView) header.findViewById(R.id.tv_yin);
        iv_tong = (ImageView) header.findViewById(R.id.iv_tong);
        tv_tong = (TextView) header.findViewById(R.id.tv_tong);

        tv_expand_detail.setOnClickListener(this);
        tv_guanzhu.setOnClickListener(this);
        ll_invite.setOnClickListener(this);
        ll_answer.setOnClickListener(this);
        tv_pingfen.setOnClickListener(this);
        ll_yuyin.setOnClickListener(this);
        ll_top_yuyin.setOnClickListener(this);
        mAdapter.setHeaderView(header);
    }

    @Override
    public void onBackPressed() {
        // super runs first. The event is posted only when the answer count differs from the
        // baseline of the last load: for example, a baseline of "3" and one new answer gives "4",
        // which posts a ChangeItem with that count and close set to false.
        super.onBackPressed();
        if (!TextUtils.equals(mAnswerNum, mData.getAnswerPeopleNumber())) {
            ChangeItem changeItem = new ChangeItem();
            changeItem.setDynamicId(mDynamicId);
            changeItem.setAnswerNum(mData.getAnswerPeopleNumber());
            changeItem.setClose(false);
            EventBus.getDefault().post(new EventCenter<>(-122, changeItem));
        }
    }
}
