/*
 * Shows the user's collected class-circle dynamics as a paged RecyclerView with pull-to-refresh
 * and load-more. initViewsAndEvents wires up the views, the SchoolCircleAdapter and a
 * PullRefreshAndLoadMoreHelper, and onFirstUserVisible asks the helper for page 1. The helper then
 * calls loadData for each page, which unwraps every DynamicModel into its CircleDetailModel before
 * handing the page back. Item callbacks open detail, video or photo screens, share, or call
 * ApiCircle to toggle collect or like and to add comments. On success they edit the adapter's list
 * item in place and call dataSetChange instead of reloading, so a position must still point at the
 * same item when the async response arrives.
 */
package com.solrerel.government.ui.fragment;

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
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.activity.SmallVideoPlayerActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.SwipeItemLayout;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.framework.utils.TLog;
import com.lorbera.kyd_schoollife_lib.api.ApiCircle;
import com.lorbera.kyd_schoollife_lib.model.CircleDetailModel;
import com.lorbera.kyd_schoollife_lib.model.CollectCircleModel;
import com.lorbera.kyd_schoollife_lib.model.CommentModal;
import com.lorbera.kyd_schoollife_lib.model.CommentSecModal;
import com.lorbera.kyd_schoollife_lib.model.DynamicModel;
import com.lorbera.kyd_schoollife_lib.model.FirstComment;
import com.lorbera.kyd_schoollife_lib.ui.ActiveDetailActivity;
import com.lorbera.kyd_schoollife_lib.ui.CircleDetailActivity;
import com.lorbera.kyd_schoollife_lib.ui.adapter.SchoolCircleAdapter;
import com.lorbera.share.ShareLibManager;
import com.solrerel.government.R;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

public class UserCollectedClassCircleFragment extends BaseLazyFragment {
    /**
     * Sent as the request size and passed again to loadingSuccessByTotalCount, so both calls agree
     * on how many items a page holds.
     */
    final int PAGE_SIZE = 10;
    private RecyclerView mRecyclerview;
    private PullRefreshAndLoadMoreHelper<SchoolCircleAdapter> mPLHelper;
    private SchoolCircleAdapter mAdapter;
    /**
     * Set once in initViewsAndEvents and null before that. It ends in "&id=", so appending a
     * dynamic id gives the full share link.
     */
    private String shareAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_user_colected_class_circle;
    }

    @Override
    protected void initViewsAndEvents() {
        // Share link prefix; the dynamic id is appended when sharing
        shareAddress = FrameworkLibManager.getLibListener().getWxServerAddr() + "/classDynamicsShare/index.html" + "?serverType=" + FrameworkLibManager.getLibListener().getServerType() + "&id=";

        MultiStateView multiStateView = $(R.id.multiStateView);
        PtrFrameLayout ptrFrame = $(R.id.ptrFrame);
        mRecyclerview = $(R.id.recyclerview);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        // Adds 10dp below every item and above the first; see SpacesItemDecoration.
        mRecyclerview.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 10)));
        mRecyclerview.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));
        // Registers the list with the pull frame through the framework call as named; its effect
        // lives in PtrFrameLayout.
        ptrFrame.addUseLazyPapingTouchSlopView(mRecyclerview);

        mAdapter = new SchoolCircleAdapter(mContext);

        mAdapter.setOnItemClickListener(new SchoolCircleAdapter.OnItemClickListener() {

            @Override
            public void onSeeDetailClick(int position) {
                // Type "4" opens CircleDetailActivity. Any other type, including null, opens
                // ActiveDetailActivity, because "4".equals(null) is false. Both receive the
                // dynamic id as the "id" extra.
                if ("4".equals(mAdapter.getList().get(position).getType())) {
                    Intent intent = new Intent(getContext(), CircleDetailActivity.class);
                    intent.putExtra("id", mAdapter.getList().get(position).getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), ActiveDetailActivity.class);
                    intent.putExtra("id", mAdapter.getList().get(position).getId());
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
                // A null list with an empty toId sends the dialog down the first-level comment
                // path.
                showFullScreenDialog(null, mAdapter.getList().get(position).getId(), "", position);
            }

            @Override
            public void onShareClick(int position) {
                // Uses the first image as the share thumbnail when the list is non-null and
                // non-empty, otherwise a fixed icon URL. The share call receives the dynamic's
                // text as content, that URL, and shareAddress with this dynamic's id appended.
                String url = (mAdapter.getList().get(position).getImageList() != null && mAdapter.getList().get(position).getImageList().size() > 0) ? mAdapter.getList().get(position).getImageList().get(0) : "https://platform.example/share/static/icon_pt.png";
                String title = mAdapter.getList().get(position).getTeacherName() + "的动态";
                String content = mAdapter.getList().get(position).getText();
                ShareLibManager.OneKeyShare(getActivity(), content, "", url, shareAddress + mAdapter.getList().get(position).getId());
            }

            @Override
            public void onVideoClick(int position) {
                // Expects getFile() to be non-null for items that raise a video click.
                String url = mAdapter.getList().get(position).getFile().getFile_path();
                String title = mAdapter.getList().get(position).getFile().getFile_name();
                SmallVideoPlayerActivity.startActivity(getContext(), url, title);
            }

            @Override
            public void onSeeBigPhotoClick(int position) {
                // The pager always opens at the first photo, and show_delete is false, so photos
                // cannot be removed from it.
                int selected = 0;
                Intent intent = new Intent(getContext(), PhotoPagerActivity.class);
                intent.putExtra("current_item", selected);
                intent.putStringArrayListExtra("photos", mAdapter.getList().get(position).getImageList());
                intent.putExtra("show_delete", false);
                startActivity(intent);
            }

            @Override
            public void onAddSecCommentClick(List<CommentModal> commentFirstList, String dynamicId, String toId, int position) {
                showFullScreenDialog(commentFirstList, dynamicId, toId, position);
            }
        });
        // The helper calls loadListData with the page it wants. checkCanDoRefresh returning true
        // lets a pull always start a refresh.
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, mRecyclerview, mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int page) {
                loadData(page);
            }

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });
        // Attaches pull-to-refresh, then the multi-state view for the first load and its failure,
        // then the load-more footer.
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
    }

    @Override
    protected void onFirstUserVisible() {
        // Page 1 loads only on the first visible moment. Later visibility changes do nothing
        // because onUserVisible and onUserInvisible are empty.
        mPLHelper.loadingStart(1);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Builds a new bottom sheet on each call. The send button starts disabled and gray and is
     * enabled on the first text change. Any edit, even deleting back to empty, enables it, so the
     * click handler checks the text again.
     */
    public void showFullScreenDialog(List<CommentModal> commentFirstList, String dynamicId, String toId, int position) {
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext, R.style.BottomSheetEdit);
        View commentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_comment, null);
        dialog.setContentView(commentView);
        final EditText editContent = (EditText) commentView.findViewById(R.id.et_input);
        editContent.setHint("评论");
        final Button bt_send = (Button) commentView.findViewById(R.id.bt_send);
        bt_send.setEnabled(false);
        bt_send.setBackground(getResources().getDrawable(R.drawable.corner_btn_normal_gray));
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is blank after trimming shows a toast and leaves the dialog open.
                // Otherwise the dialog closes before the request, and the untrimmed text is sent.
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // No target and no existing comments: first-level comment, otherwise a reply
                    if (TextUtils.isEmpty(toId) && ArrayUtil.isEmpty(commentFirstList)) {
                        addCommentFirst(dynamicId, editContent.getText().toString(), position);
                    } else {
                        addCommentSecond(commentFirstList, toId, dynamicId, editContent.getText().toString(), position);
                    }
                }
            }
        });
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bt_send.setEnabled(true);
                bt_send.setBackground(getResources().getDrawable(R.drawable.corner_btn_normal));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    /**
     * On success, builds a CommentModal from the server's name and ids plus the local text. It
     * appends this to the first-level list of the item at position and refreshes the adapter. That
     * list must be non-null. On failure the server message is shown and nothing changes.
     */
    private void addCommentFirst(String dynamicId, final String inputText, final int position) {
        ApiCircle.addCommentFirst(mContext, dynamicId, inputText, new ApiBase.ResponseMoldel<FirstComment>() {
            @Override
            public void onSuccess(FirstComment data) {
                CommentModal commentModal = new CommentModal();
                commentModal.setFirstName(data.getUserName());
                commentModal.setText(inputText);
                commentModal.setId(data.getCommentId());
                commentModal.setUserId(data.getFirstUserId());
                mAdapter.getList().get(position).getCommentFirstList().add(commentModal);
                mAdapter.dataSetChange();
            }

            @Override
            public void onFailure(int code, String message) {
                mToast.showMessage(message);
            }
        });
    }

    /**
     * On success, builds a reply whose sender is the returned user name. Its target name is read
     * from commentFirstList at the same position value that was passed in, and it is appended to
     * that comment's second-level list.
     */
    private void addCommentSecond(final List<CommentModal> commentFirstList, String toId, String dynamicId, final String inputText, final int position) {
        ApiCircle.addCommentSecond(mContext, toId, dynamicId, inputText, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String userName) {
                CommentSecModal secModal = new CommentSecModal();
                secModal.setFromName(userName);
                secModal.setText(inputText);
                secModal.setToName(commentFirstList.get(position).getFirstName());
                // Creates the second-level list on first use, so the add below does not hit a null
                // list.
                if (commentFirstList.get(position).getCommentSecondList() == null) {
                    ArrayList<CommentSecModal> secModals = new ArrayList<>();
                    commentFirstList.get(position).setCommentSecondList(secModals);
                }
                commentFirstList.get(position).getCommentSecondList().add(secModal);
                mAdapter.dataSetChange();
            }

            @Override
            public void onFailure(int code, String message) {
                mToast.showMessage(message);
            }
        });
    }

    /**
     * The server call toggles the collection. On success the local state is flipped to match: "0"
     * becomes "1" with count plus one, and any other value becomes "0" with count minus one. For
     * example, count 3 and "0" becomes "1" and 4. getIfCollected must be non-null because equals
     * is called on it.
     */
    private void doCollect(final int position) {
        ApiCircle.addDynamicCollection(mContext, mAdapter.getList().get(position).getId(), new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object data) {
                int collectedCount = mAdapter.getList().get(position).getCollectedCount();
                if (mAdapter.getList().get(position).getIfCollected().equals("0")) {
                    mAdapter.getList().get(position).setIfCollected("1");
                    collectedCount = collectedCount + 1;
                    mToast.showMessage("收藏成功");
                } else {
                    mAdapter.getList().get(position).setIfCollected("0");
                    collectedCount = collectedCount - 1;
                    mToast.showMessage("取消了收藏");
                }
                mAdapter.getList().get(position).setCollectedCount(collectedCount);
                mAdapter.dataSetChange();
            }

            @Override
            public void onFailure(int code, String message) {
                mToast.showMessage(message);
            }
        });
    }

    /**
     * Mirrors doCollect for likes. "0" becomes "1" with likeCount plus one; anything else becomes
     * "0" with minus one. For example, 5 liked ("1") becomes 4 and "0". getIfLike must be
     * non-null.
     */
    private void doLike(final int position) {
        ApiCircle.addDynamicLike(mContext, mAdapter.getList().get(position).getId(), new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object data) {
                int likeCount = mAdapter.getList().get(position).getLikeCount();
                if (mAdapter.getList().get(position).getIfLike().equals("0")) {
                    mAdapter.getList().get(position).setIfLike("1");
                    likeCount = likeCount + 1;
                    mToast.showMessage("点赞成功");
                } else {
                    mAdapter.getList().get(position).setIfLike("0");
                    likeCount = likeCount - 1;
                    mToast.showMessage("取消了点赞");
                }
                mAdapter.getList().get(position).setLikeCount(likeCount);
                mAdapter.dataSetChange();
            }

            @Override
            public void onFailure(int code, String message) {
                mToast.showMessage(message);
            }
        });
    }

    private void loadData(final int page) {
        // page is the number the helper asked for, starting at 1 from onFirstUserVisible.
        TLog.i(TAG_LOG, "loadData ... page :" + page);
        ApiCircle.getAppPageCollectionList(mContext, page, PAGE_SIZE, new ApiBase.ResponseMoldel<CollectCircleModel>() {
            @Override
            public void onSuccess(CollectCircleModel data) {
                List<DynamicModel> datas = data.getDatas();
                List<CircleDetailModel> circleDetailModels = new ArrayList<>();
                // Each collection entry wraps the dynamic the adapter shows, so the page is turned
                // into the list of inner CircleDetailModel objects, in the same order.
                // data.getDatas() must be non-null for the loop.
                for (DynamicModel dynamicModel : datas) {
                    circleDetailModels.add(dynamicModel.getDynamic());
                }
                // Hands the page, the server's total and PAGE_SIZE to the helper, which updates
                // the adapter and the load-more state from them.
                mPLHelper.loadingSuccessByTotalCount(circleDetailModels, data.getTotal(), PAGE_SIZE);
            }

            @Override
            public void onFailure(int code, String exception) {
                // The helper shows the failure state and message. Existing items are left to the
                // helper.
                mPLHelper.loadingFail(exception);
            }
        });
    }


    /**
     * Spacing for the list. Every item gets space below it, and only the item at layout position 0
     * also gets space above it.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
            // With space = 10dp, the first item gets 10 above and 10 below, and each later item
            // gets only 10 below. Every gap is therefore 10dp and the list starts 10dp from the
            // top.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }
}
