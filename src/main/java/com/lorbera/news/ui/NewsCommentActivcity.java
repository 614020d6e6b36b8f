/*
 * Shows a paged, pull-to-refresh list of comments for one news item, and lets the user post, reply
 * to, like and delete comments at three levels. These are the top-level items, their first-level
 * replies and those replies' second-level replies. Paging runs through mPLHelper, which calls
 * loadData with a page number. Most write actions call an ApiNews method and, on success, edit the
 * adapter's in-memory lists in place and call dataSetChange instead of reloading. totalCount
 * starts from the server total, is adjusted by top-level posts and deletes, and is handed back to
 * the caller through setResult when leaving.
 */
package com.lorbera.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.news.R;
import com.lorbera.news.api.ApiNews;
import com.lorbera.news.model.CommonFirstModal;
import com.lorbera.news.model.CommonSecondModal;
import com.lorbera.news.model.InsertModel;
import com.lorbera.news.model.NewsCommentModel;
import com.lorbera.news.model.NewsCommentTotalModel;
import com.lorbera.news.ui.adapter.CommonAdapter;
import com.lorbera.user.utils.MessageHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentActivcity extends BaseActivity {

    private TextView tv_input;
    /**
     * Owns paging and the loading, empty and fail states. It asks for pages through loadListData,
     * which forwards to loadData.
     */
    private PullRefreshAndLoadMoreHelper<CommonAdapter> mPLHelper;
    /**
     * Sent to the server as the page size, and given to the helper so it can work out from the
     * total whether more pages remain.
     */
    final int PAGE_SIZE = 20;
    private RecyclerView mRecyclerview;

    /**
     * Action codes passed to showFullScreenDialog and praise. They pick the target list: a
     * first-level reply list, a second-level reply list, or the adapter's top-level list for
     * COMMOM_TYPE.
     */
    final int FIRST_TYPE = 1;
    final int SECOND_TYPE = 2;
    final int COMMOM_TYPE = 3;
    private CommonAdapter mAdapter;
    private String mNewsId;//新闻id
    private String messageId;
    private int messageType;
    /**
     * Passed to every comments query; getBundleExtras turns a missing or empty value into "".
     */
    private String mCommentId;
    private boolean fromPush;
    /**
     * Unsent draft text. It is rewritten after every edit in the dialog, put back when the dialog
     * is reopened, and cleared once a send is dispatched.
     */
    private String inputText;
    /**
     * Comment count returned to the caller. Only top-level posts and deletes change it, and each
     * successful loadData overwrites it with the server total.
     */
    private int totalCount;


    /**
     * Called only after a top-level delete succeeds; deleting nested replies leaves the count
     * unchanged.
     */
    public void deleteCommentCount() {
        totalCount -= 1;
    }

    public void addCommentCount() {
        totalCount += 1;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        fromPush = extras.getBoolean("fromPush");
        messageId = extras.getString("messageId");
        messageType = extras.getInt("messageType");
        mNewsId = extras.getString("newsId");
        mCommentId = extras.getString("commentId");
        // Normalised so ApiNews.comments always receives a non-null string.
        if (TextUtils.isEmpty(mCommentId)){
            mCommentId = "";
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_news_comment;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(R.string.news_comment, true);
        mTitleBarView.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the title-bar back arrow through onBackPressed makes it set the
                // totalCount result as well.
                onBackPressed();
            }
        });
        tv_input = $(R.id.tv_input);
        tv_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For COMMOM_TYPE the list and both positions are ignored; only the typed text
                // reaches comment().
                showFullScreenDialog(COMMOM_TYPE, null, 1, 0);
            }
        });
        mRecyclerview = $(R.id.recyclerview);
        MultiStateView mSV = $(R.id.multiStateView);
        mSV.setViewForState(R.layout.empty_news_comment_view, 2);
        PtrFrameLayout ptrFrame = $(R.id.ptrFrame);
        mAdapter = new CommonAdapter(this);
        // Must run after mAdapter is created, so the click callbacks are wired before any rows are
        // bound.
        initAdapter();
        mPLHelper = new PullRefreshAndLoadMoreHelper<CommonAdapter>(this, mRecyclerview, mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int page) {
                loadData(page);
            }

            @Override
            public boolean checkCanDoRefresh() {
                // Pull-to-refresh is allowed at any time, whatever the scroll position.
                return true;
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(mSV);
        // Starts the first page load; the helper shows mSV's loading or fail view around it.
        mPLHelper.loadingStart(1);
        if (fromPush) {
            // Only when opened from a push message: that message is marked read, then the library
            // listener's getMainPage is called.
            MessageHelper.setMessageReaded(messageId, messageType);
            FrameworkLibManager.getLibListener().getMainPage();
        }
    }


    private void initAdapter() {
        mAdapter.setmOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void deleteComment(final int position) {
                // Top-level deletes ask for confirmation first. Nested deletes below go straight
                // to the server.
                mDialog.showConfirmDialog("提示", "确认要删除评论吗", new Runnable() {
                    @Override
                    public void run() {
                        deleteCommon(position);
                    }
                });

            }

            @Override
            public void addCommentFirst(int position) {
                showFullScreenDialog(FIRST_TYPE, null, position, 0);
            }

            @Override
            public void addCommentSecond(ArrayList<CommonFirstModal> datas, int position, int secendPosition) {
                showFullScreenDialog(SECOND_TYPE, datas, position, secendPosition);
            }

            @Override
            public void addDynamicLike(int position) {
                praise(COMMOM_TYPE, null, null, position);
            }

            @Override
            public void addDynamicFristLike(ArrayList<CommonFirstModal> datas, int position) {
                praise(FIRST_TYPE, datas, null, position);
            }

            @Override
            public void addDynamicSecondLike(ArrayList<CommonSecondModal> datas, int position) {
                praise(SECOND_TYPE, null, datas, position);
            }

            @Override
            public void deleteCommentFrist(ArrayList<CommonFirstModal> datas, int position) {
                deleteFirstCommon(datas, position);
            }

            @Override
            public void deleteCommentSecond(ArrayList<CommonSecondModal> datas, int position) {
                deleteSecondCommon(datas, position);
            }

            @Override
            public void scrollToPosition(int position) {
                mRecyclerview.scrollToPosition(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取新闻评论列表
     *
     * @param i
     */
    private void loadData(final int i) {
        // Requests page i of the news item's comments, with mCommentId passed along. On success
        // the server total replaces totalCount, so local adjustments only last until the next page
        // or refresh arrives.
        ApiNews.comments(mContext, mNewsId, mCommentId, i, PAGE_SIZE, new ApiBase.ResponseMoldel<NewsCommentTotalModel>() {
            @Override
            public void onSuccess(NewsCommentTotalModel result) {
                totalCount = result.getTotal();
                mPLHelper.loadingSuccessByTotalCount(result.getDatas(), result.getTotal(), PAGE_SIZE);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A failure with errorCode -2 is dropped silently; any other code is passed to the
                // helper with its message.
                if (errorCode != -2) {
                    mPLHelper.loadingFail(errorMessage);
                }
            }
        });

    }

    //评论
    private void comment(String content) {
        // Posts a new top-level comment on the news item, showing a loading dialog until the call
        // returns.
        mDialog.showLoadingDialog();
        ApiNews.commentInsert(mContext, mNewsId, content, new ApiBase.ResponseMoldel<InsertModel>() {
            @Override
            public void onSuccess(InsertModel result) {
                mDialog.closeDialog();
                mToast.showMessage("发送成功");
                if (ArrayUtil.isEmpty(mAdapter.getList())) {
                    // With no rows yet the list is reset and reloaded from page 1, not given a
                    // local row. The helper then leaves its empty state with the server's data.
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                } else {
                    // Builds the new row from the server response. It gets a display label instead
                    // of a real date, and is flagged as the user's own so it offers delete.
                    NewsCommentModel modal = new NewsCommentModel();
                    modal.setContent(result.getContent());
                    modal.setImageUrl(result.getImageUrl());
                    modal.setUserName(result.getUserName());
                    modal.setCreateDate("刚刚");
                    modal.setIfMe(1);
                    modal.setId(result.getId());
                    // An empty reply list lets addFirstComment append to this row later without a
                    // null check.
                    modal.setFirstList(new ArrayList<CommonFirstModal>());
                    // Inserting at index 0 shifts every existing row down by one. Positions
                    // captured earlier by pending callbacks then point one row lower.
                    mAdapter.getList().add(0, modal);//最新评论在第一位
                    mAdapter.dataSetChange();
                    mRecyclerview.scrollToPosition(0);
                }
                // Runs in both branches. In the reload branch, a successful reload overwrites it
                // with the server total.
                addCommentCount();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mDialog.closeDialog();
                mToast.showMessage(errorMessage);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is always RESULT_OK and always carries the current totalCount, even when
        // nothing changed.
        intent.putExtra("totalCount", totalCount);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 回复弹出框
     *
     * @param type
     * @param commentFirstList
     * @param firstPosition
     * @param secPosition
     */
    public void showFullScreenDialog(final int type, final List<CommonFirstModal> commentFirstList, final int firstPosition, final int secPosition) {
        // firstPosition indexes the adapter list for FIRST_TYPE and commentFirstList for
        // SECOND_TYPE. A negative secPosition means the reply targets the first-level entry itself
        // rather than one of its second-level replies.
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.BottomSheetEdit);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_comment, null);
        final EditText editContent = view.findViewById(R.id.et_input);
        final Button bt_send = view.findViewById(R.id.bt_send);

        dialog.setContentView(view);
        // A saved draft is restored with the cursor at its end and sending enabled. Without one,
        // the send button starts disabled and gray.
        if (TextUtils.isEmpty(inputText)) {
            editContent.setHint("说点什么吧");
            bt_send.setEnabled(false);
            bt_send.setBackground(getResources().getDrawable(R.drawable.corner_btn_normal_gray));
        } else {
            editContent.setText(inputText);
            editContent.setSelection(inputText.length());
            bt_send.setEnabled(true);
            bt_send.setBackground(getResources().getDrawable(R.drawable.corner_btn_normal));
        }
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected here, but the untrimmed text is what gets
                // sent.
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    if (type == FIRST_TYPE) {
                        addFirstComment(firstPosition, editContent.getText().toString());
                    } else if (type == SECOND_TYPE) {
                        addSecondComment(commentFirstList, editContent.getText().toString(), firstPosition, secPosition);
                    } else if (type == COMMOM_TYPE) {
                        comment(editContent.getText().toString());
                    }
                    // The draft is cleared as soon as the request is dispatched, so a failed send
                    // loses the text. Closing the dialog without sending keeps it.
                    inputText = "";
                    dialog.dismiss();
                }
            }
        });
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit enables the button, even one that empties the field; the trim check on
                // click catches that case.
                bt_send.setEnabled(true);
                bt_send.setBackground(getResources().getDrawable(R.drawable.corner_btn_normal));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                inputText = editable.toString();
            }
        });
        dialog.show();
    }

    //添加一级评论
    private void addFirstComment(final int position, String content) {
        // Replies to the top-level comment at position, using its id as the parent. On success the
        // reply is appended to that row's firstList; totalCount is not changed.
        mDialog.showLoadingDialog();
        ApiNews.commentInsert(mContext, mNewsId, mAdapter.getList().get(position).getId(), content, new ApiBase.ResponseMoldel<InsertModel>() {
            @Override
            public void onSuccess(InsertModel result) {
                mDialog.closeDialog();
                mToast.showMessage("发送成功");
                CommonFirstModal modal = new CommonFirstModal();
                modal.setUserName(result.getUserName());
                modal.setContent(result.getContent());
                modal.setId(result.getId());
                modal.setIfMe(1);
                mAdapter.getList().get(position).getFirstList().add(modal);
                mAdapter.dataSetChange();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mDialog.closeDialog();
                mToast.showMessage(errorMessage);
            }
        });
    }

    //删除评论
    private void deleteCommon(final int position) {
        // The row is read now, but removal on success uses the original index. If the top-level
        // count was 7 it becomes 6.
        NewsCommentModel itemModel = mAdapter.getList().get(position);
        ApiNews.commentDelete(mContext, itemModel.getId(), new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object result) {
                mAdapter.getList().remove(position);
                mAdapter.dataSetChange();
                mToast.showMessage("删除成功");
                deleteCommentCount();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mToast.showMessage(errorMessage);
            }
        });
    }

    /**
     * Lets only one like request run at a time. Taps while one is in flight are ignored, and both
     * callbacks clear the flag.
     */
    private boolean isPraiseLoading;

    /**
     * 点赞或取消点赞
     *
     * @param type               1,一级点赞 2，二级 3评论点赞
     * @param commentFirstList   一级评论集合
     * @param commentSecondList  二级评论集合
     * @param position 位置
     */
    private void praise(final int type, final ArrayList<CommonFirstModal> commentFirstList, final ArrayList<CommonSecondModal> commentSecondList, final int position) {
        if (isPraiseLoading) return;
        isPraiseLoading = true;
        // The target id comes from whichever list the type selects; an unknown type leaves it "".
        String commentId = "";
        if (COMMOM_TYPE == type) { //评论点赞
            commentId = mAdapter.getList().get(position).getId();
        } else if (FIRST_TYPE == type) {
            commentId = commentFirstList.get(position).getId();
        } else if (SECOND_TYPE == type) {
            commentId = commentSecondList.get(position).getId();
        }
        // The same call serves both like and unlike. Local state is toggled from the current liked
        // value rather than from the response.
        ApiNews.commentLike(mContext, commentId, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (COMMOM_TYPE == type) {//评论点赞
                    int praiseCount = mAdapter.getList().get(position).getLikeCount();
                    // Only the value 0 counts as not liked; any other value is treated as liked
                    // and is toggled back to 0. For example, liked 0 with 5 likes becomes liked 1
                    // with 6, and the next tap gives 0 and 5.
                    if (mAdapter.getList().get(position).getLiked().equals(0)) {//未点赞
                        mAdapter.getList().get(position).setLiked(1);
                        praiseCount++;
                        mToast.showMessage("点赞成功");
                    } else {
                        mAdapter.getList().get(position).setLiked(0);
                        praiseCount--;
                        mToast.showMessage("取消了点赞");
                    }
                    mAdapter.getList().get(position).setLikeCount(praiseCount);
                } else if (FIRST_TYPE == type) { //一级点赞
                    int praiseCount = commentFirstList.get(position).getLikeCount();
                    if (commentFirstList.get(position).getLiked().equals(0)) {//未点赞
                        commentFirstList.get(position).setLiked(1);
                        praiseCount++;
                        mToast.showMessage("点赞成功");
                    } else {
                        commentFirstList.get(position).setLiked(0);
                        praiseCount--;
                        mToast.showMessage("取消了点赞");
                    }
                    commentFirstList.get(position).setLikeCount(praiseCount);
                } else if (SECOND_TYPE == type) { //二级点赞
                    int praiseCount = commentSecondList.get(position).getLikeCount();
                    if (commentSecondList.get(position).getLiked().equals(0)) {//未点赞
                        commentSecondList.get(position).setLiked(1);
                        praiseCount++;
                        mToast.showMessage("点赞成功");
                    } else {
                        commentSecondList.get(position).setLiked(0);
                        praiseCount--;
                        mToast.showMessage("取消了点赞");
                    }
                    commentSecondList.get(position).setLikeCount(praiseCount);
                }
                // All three nesting levels are drawn by the one adapter, so a single refresh
                // covers any of the lists.
                mAdapter.dataSetChange();
                isPraiseLoading = false;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mToast.showMessage(errorMessage);
                isPraiseLoading = false;
            }
        });
    }

    //添加二级评论
    private void addSecondComment(final List<CommonFirstModal> commentFirstList, String content, final int firstPosition, final int secPosition) {
        // If secPosition >= 0, the parent id and addressee come from that second-level entry.
        // Otherwise both come from the first-level entry at firstPosition; for example,
        // secPosition -1 replies to commentFirstList[firstPosition].
        String id = "";
        String toName = "";
        if (secPosition >= 0) {
            id = commentFirstList.get(firstPosition).getSecondList().get(secPosition).getId();
            toName = commentFirstList.get(firstPosition).getSecondList().get(secPosition).getUserName();
        } else {
            id = commentFirstList.get(firstPosition).getId();
            toName = commentFirstList.get(firstPosition).getUserName();
        }

        mDialog.showLoadingDialog();
        ApiNews.commentInsert(mContext, mNewsId, id, content, toName, new ApiBase.ResponseMoldel<InsertModel>() {
            @Override
            public void onSuccess(InsertModel result) {
                mDialog.closeDialog();
                mToast.showMessage("发送成功");
                // The list is only created when replying to a first-level entry whose list is
                // empty. When secPosition >= 0, the list already holds the entry replied to.
                if (secPosition < 0) {
                    if (ArrayUtil.isEmpty(commentFirstList.get(firstPosition).getSecondList())) {
                        ArrayList<CommonSecondModal> modals = new ArrayList<>();
                        commentFirstList.get(firstPosition).setSecondList(modals);
                    }
                }
                CommonSecondModal modal = new CommonSecondModal();
                modal.setContent(result.getContent());
                modal.setId(result.getId());
                modal.setUserName(result.getUserName());
                // The addressee shown is the one the server returns, not the local toName sent.
                modal.setToName(result.getToName());
                modal.setIfMe(1);
                commentFirstList.get(firstPosition).getSecondList().add(modal);
                mAdapter.dataSetChange();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mDialog.closeDialog();
                mToast.showMessage(errorMessage);
            }
        });
    }

    //删除一级评论
    private void deleteFirstCommon(final ArrayList<CommonFirstModal> datas, final int position) {
        // Removes the entry from the list the adapter passed in, so the change shows after
        // dataSetChange. There is no confirmation and no totalCount update.
        ApiNews.commentDelete(mContext, datas.get(position).getId(), new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object result) {
                datas.remove(position);
                mAdapter.dataSetChange();
                mToast.showMessage("删除成功");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mToast.showMessage(errorMessage);
            }
        });
    }

    //删除二级评论
    private void deleteSecondCommon(final ArrayList<CommonSecondModal> datas, final int position) {
        // Works like deleteFirstCommon, but on a second-level reply list: no confirmation, and
        // totalCount is unchanged.
        ApiNews.commentDelete(mContext, datas.get(position).getId(), new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object result) {
                datas.remove(position);
                mAdapter.dataSetChange();
                mToast.showMessage("删除成功");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mToast.showMessage(errorMessage);
            }
        });
    }
}
