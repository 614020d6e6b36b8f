/*
 * Shows a paged feed of circle posts in a RecyclerView, with pull-to-refresh and load-more, and
 * lets the user open a post, share it, play its video, view its photos, like, collect and comment
 * on it. The paging helper asks for a page through its listener, loadData fetches it with
 * ApiCircle.getCircleList, and the result goes back to the helper. Like, collect and comment
 * actions call ApiCircle first. On success they change the matching item in the adapter's list in
 * place and call dataSetChange, without reloading the feed. Comment text is entered in a bottom
 * sheet that sends either a first-level or a second-level comment, and leaving the screen posts an
 * EventBus event.
 */
package com.lorbera.kyd_schoollife_lib.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.activity.SmallVideoPlayerActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.SwipeItemLayout;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.framework.utils.TLog;
import com.lorbera.kyd_schoollife_lib.R;
import com.lorbera.kyd_schoollife_lib.api.ApiCircle;
import com.lorbera.kyd_schoollife_lib.model.CircleDetailModel;
import com.lorbera.kyd_schoollife_lib.model.CommentModal;
import com.lorbera.kyd_schoollife_lib.model.CommentSecModal;
import com.lorbera.kyd_schoollife_lib.model.FirstComment;
import com.lorbera.kyd_schoollife_lib.model.SchoolCircleModel;
import com.lorbera.kyd_schoollife_lib.ui.adapter.SchoolCircleAdapter;
import com.lorbera.share.ShareLibManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * 班级圈界面
 */
public class SchoolCircleActivity extends BaseActivity {

    private SchoolCircleAdapter mAdapter;
    /**
     * Paging helper that links the RecyclerView, the adapter, the pull-to-refresh frame and the
     * multi-state view; it is created and wired in initViewsAndEvents.
     */
    private PullRefreshAndLoadMoreHelper<SchoolCircleAdapter> mPLHelper;
    /**
     * Share link prefix that ends in "&id="; each share appends a post id, so it must be built
     * before any share click can happen.
     */
    private String            shareAddress;
    /**
     * Number of items asked for per page, and also the value the helper is given to judge paging;
     * with a total of 25, pages of 10 need three requests.
     */
    private int PAGE_SIZE = 10;
    public static void startActivity(Context ctx){
        ctx.startActivity(new Intent(ctx,SchoolCircleActivity.class));
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_school_circle;
    }

    @Override
    protected void initViewsAndEvents() {
        // The server address and server type come from the framework listener, so for post id 42
        // the shared link ends with "...index.html?serverType=<type>&id=42".
        shareAddress = FrameworkLibManager.getLibListener().getWxServerAddr()
                + "/classDynamicsShare/index.html?serverType="
                + FrameworkLibManager.getLibListener().getServerType()
                + "&id=";
        initTitleBar("话题广场", true);
        mTitleBarView.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        MultiStateView multiStateView = $(R.id.multiStateView);
        PtrFrameLayout mPtrFrameLayout = $(R.id.ptrFrame);
        RecyclerView mRecyclerView = $(R.id.recyclerview_notice);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds 10dp of spacing converted to pixels for this screen's density; see
        // SpacesItemDecoration for how the gap is placed.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 10)));//分割线
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));

        mPtrFrameLayout.addUseLazyPapingTouchSlopView(mRecyclerView);
        mAdapter = new SchoolCircleAdapter(mContext);

        //点击
        mAdapter.setOnItemClickListener(new SchoolCircleAdapter.OnItemClickListener() {
            @Override
            public void onSeeDetailClick(int position) {
                // Type "4" opens CircleDetailActivity and any other type, including null, opens
                // ActiveDetailActivity; the constant sits on the left of equals so a null type
                // does not throw.
                if ("4".equals(mAdapter.getList().get(position).getType())){
                    Intent intent = new Intent(SchoolCircleActivity.this,CircleDetailActivity.class);
                    intent.putExtra("id",mAdapter.getList().get(position).getId());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(SchoolCircleActivity.this,ActiveDetailActivity.class);
                    intent.putExtra("id",mAdapter.getList().get(position).getId());
                    startActivity(intent);
                }
            }

            @Override
            public void onCollectClick(int position) {
                doCollect(position);
            }

            @Override
            public void onLikeClick(int position) {
                doLike(position);
            }

            @Override
            public void onPingLunClick(int position) {
                //添加一级 评论
                showFullScreenDialog(null,mAdapter.getList().get(position).getId(),"",position);
            }

            @Override
            public void onShareClick(int position) {
                String thumImage;
                // Uses the post's first image as the share thumbnail, and falls back to a fixed
                // icon when the image list is null or empty.
                if (mAdapter.getList().get(position).getImageList()!=null&&mAdapter.getList().get(position).getImageList().size()>0){
                    thumImage = mAdapter.getList().get(position).getImageList().get(0);
                }else{
                    thumImage = "https://platform.example/share/static/icon_pt.png";
                }
                String shareTitle = mAdapter.getList().get(position).getTeacherName() + "的动态";
                String description = mAdapter.getList().get(position).getText();
                // The title is "<teacher>的动态" and the post text is the share content.
                ShareLibManager.OneKeyShare(SchoolCircleActivity.this, shareTitle, description, thumImage,
                        shareAddress + mAdapter.getList().get(position).getId());
            }

            @Override
            public void onVideoClick(int position) {
                // Reads the video's path and name from the post's file object and hands both to
                // the framework's small video player.
                String file_path = mAdapter.getList().get(position).getFile().getFile_path();
                String file_name = mAdapter.getList().get(position).getFile().getFile_name();
                SmallVideoPlayerActivity.startActivity(SchoolCircleActivity.this,file_path, file_name);
            }

            @Override
            public void onSeeBigPhotoClick(int position) {
                //打开大图
                Intent intent = new Intent(SchoolCircleActivity.this, PhotoPagerActivity.class);
                // Always opens the pager at the first photo, whichever thumbnail was tapped, and
                // turns off delete so the pager is view-only.
                intent.putExtra("current_item", 0);
                intent.putStringArrayListExtra("photos", mAdapter.getList().get(position).getImageList());
                intent.putExtra("show_delete", false);
                startActivity(intent);
            }

            @Override
            public void onAddSecCommentClick(List<CommentModal> commentFirstList, String dynamicId, String toId,int position) {
                //回复二级评论
                showFullScreenDialog(commentFirstList,dynamicId,toId,position);
            }
        });
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, mRecyclerView, mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int page) {
                // The helper calls this with the page number it wants, so it drives which page
                // loadData requests.
                loadData(page);
                TLog.i(TAG_LOG, "initViewsAndEvents -- loadListData ...");
            }

            @Override
            public boolean checkCanDoRefresh() {
                // Returning true allows pull-to-refresh in every state of the list.
                return true;
            }
        });

        // These calls hook the refresh frame, the state view and the load-more footer to the
        // helper before loadingStart(1), so the first request starts only once everything is
        // attached.
        mPLHelper.addPullToRefrensh(mPtrFrameLayout);
        // Registers the empty_circle_view layout for state 2 of the multi-state view before the
        // helper takes the view over.
        multiStateView.setViewForState(R.layout.empty_circle_view, 2);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        // 加载更多
        mPLHelper.addLoadMoreView();
        //启动第一页加载
        mPLHelper.loadingStart(1);

    }

    private void doCollect(int position) {
        // The server call toggles the collection; the local flag and count change only after it
        // succeeds, so a failed request leaves the item as it was.
        ApiCircle.addDynamicCollection(mContext, mAdapter.getList().get(position).getId(), new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object o) {
                int collected = mAdapter.getList().get(position).getCollectedCount();
                // Flips the local flag between "0" and "1" and changes the count by one, so a post
                // with 5 collections and flag "0" becomes flag "1" with 6.
                if (mAdapter.getList().get(position).getIfCollected().equals("0")) {
                    mAdapter.getList().get(position).setIfCollected("1");
                    collected = collected + 1;
                    mToast.showMessage("收藏成功");
                } else {
                    mAdapter.getList().get(position).setIfCollected("0");
                    collected = collected - 1;
                    mToast.showMessage("取消了收藏");
                }

                mAdapter.getList().get(position).setCollectedCount(collected);
                // Redraws the list from the item just changed, so no reload is needed.
                mAdapter.dataSetChange();
            }

            @Override
            public void onFailure(int i, String s) {
                mToast.showMessage(s);
            }
        });
    }

    private void doLike(int position) {
        // Works like doCollect: the server toggles the like, and the local state is flipped only
        // on success.
        ApiCircle.addDynamicLike(mContext, mAdapter.getList().get(position).getId(), new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object o) {
                int liked = mAdapter.getList().get(position).getLikeCount();
                // A post with 3 likes and flag "1" becomes flag "0" with 2 likes.
                if (mAdapter.getList().get(position).getIfLike().equals("0")) {
                    mAdapter.getList().get(position).setIfLike("1");
                    liked = liked + 1;
                    mToast.showMessage("点赞成功");
                } else {
                    mAdapter.getList().get(position).setIfLike("0");
                    liked = liked - 1;
                    mToast.showMessage("取消了点赞");
                }

                mAdapter.getList().get(position).setLikeCount(liked);
                mAdapter.dataSetChange();
            }

            @Override
            public void onFailure(int i, String s) {
                mToast.showMessage(s);
            }
        });
    }


    private void loadData(final int page) {
        TLog.i(TAG_LOG, "loadData ... page :" + page);

        ApiCircle.getCircleList(mContext, page, PAGE_SIZE, new ApiBase.ResponseMoldel<SchoolCircleModel>() {
            @Override
            public void onSuccess(SchoolCircleModel schoolCircleModel) {
                List<CircleDetailModel> circleDetailModel = schoolCircleModel.getDatas();
                // Gives the page's items, the server's total count and the page size to the
                // helper, which uses them to show the loaded page.
                mPLHelper.loadingSuccessByTotalCount(circleDetailModel, schoolCircleModel.getTotal(), PAGE_SIZE);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                // Hands the error text to the helper, which handles the failed load in its own
                // views.
                mPLHelper.loadingFail(errMessage);
            }

        });
    }
    /**
     * Builds a new bottom sheet on each call; commentFirstList and toId choose the comment level,
     * dynamicId is the post, and position is kept for the success callback.
     */
    public void  showFullScreenDialog(final List<CommentModal> commentFirstList,final String dynamicId,final String toId, final int position) {
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext, R.style.BottomSheetEdit);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_comment, null);
        dialog.setContentView(view);

        final EditText editContent = view.findViewById(R.id.et_input);
        editContent.setHint("评论");
        final Button bt_send = view.findViewById(R.id.bt_send);
        // Send starts disabled and grey until the first text change.
        bt_send.setEnabled(false);
        bt_send.setBackground(getResources().getDrawable(R.drawable.corner_btn_normal_gray));
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again here because any text change enables the button, so text that is
                // deleted or is only whitespace can still reach this point.
                if(TextUtils.isEmpty(editContent.getText().toString().trim())){//为空
                    Toast.makeText(SchoolCircleActivity.this,"请输入内容",Toast.LENGTH_SHORT).show();
                }else{//不为空
                    // Closes the sheet before the request starts, so a failed request is reported
                    // only by a toast and the typed text is not kept.
                    dialog.dismiss();
                    // First-level is chosen only when toId is empty and the list is null or empty;
                    // any other mix sends a second-level reply.
                    if (TextUtils.isEmpty(toId)&&ArrayUtil.isEmpty(commentFirstList)){//添加一级评论
                        addCommentFirst(dynamicId, editContent.getText().toString(),position);
                    }else{//添加二级评论
                        addCommentSecond(commentFirstList, toId, dynamicId, editContent.getText().toString(),position);
                    }
                }
            }
        });
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enables send on every change, including one that leaves the field empty; the
                // click handler guards that case.
                bt_send.setEnabled(true);
                bt_send.setBackground(getResources().getDrawable(R.drawable.corner_btn_normal));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialog.show();
    }

    //NOTE 添加一级评论
    private void addCommentFirst(String dynamicId, final String text, final int position) {
        ApiCircle.addCommentFirst(mContext, dynamicId, text, new ApiBase.ResponseMoldel<FirstComment>() {
            @Override
            public void onSuccess(FirstComment firstComment) {
                // Builds the new comment from the ids and name in the server response plus the
                // text that was sent, then appends it to the post's first-level list so it shows
                // without a reload.
                CommentModal commentModal = new CommentModal();
                commentModal.setFirstName(firstComment.getUserName());
                commentModal.setText(text);
                commentModal.setId(firstComment.getCommentId());
                commentModal.setUserId(firstComment.getFirstUserId());
                mAdapter.getList().get(position).getCommentFirstList().add(commentModal);
                mAdapter.dataSetChange();
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                mToast.showMessage(errMessage);
            }
        });
    }

    //NOTE 添加二级评论
    private void addCommentSecond( final List<CommentModal> commentFirstList, String toId, String dynamicId, final String text,final int position) {
        ApiCircle.addCommentSecond(mContext, toId, dynamicId, text, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String name) {
                CommentSecModal commentSecModal = new CommentSecModal();
                commentSecModal.setFromName(name);
                commentSecModal.setText(text);
                commentSecModal.setToName(commentFirstList.get(position).getFirstName());
                // The second-level list may not exist yet, so an empty one is created before the
                // first reply is added.
                if (commentFirstList.get(position).getCommentSecondList()==null){
                    ArrayList<CommentSecModal> commentSecondList = new ArrayList<>();
                    commentFirstList.get(position).setCommentSecondList(commentSecondList);
                }
                // Adds the reply locally with the sender name returned by the server, then
                // redraws.
                commentFirstList.get(position).getCommentSecondList().add(commentSecModal);
                mAdapter.dataSetChange();
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                mToast.showMessage(errMessage);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the event only after the normal back handling, so any subscriber to EventCenter
        // code -117 learns that this screen was left.
        EventBus.getDefault().post(new EventCenter(-117));
    }



    /**
     * Adds a fixed gap around the list items: every item gets a bottom gap and only the first one
     * gets a top gap, so gaps are never doubled.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space = 0;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With a space of 10px and three items, the result is 10px above the first item, 10px
            // between items and 10px below the last.
            outRect.bottom = space;
            // Add top margin only for the first item
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }
}
