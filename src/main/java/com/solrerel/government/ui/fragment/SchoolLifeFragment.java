/*
 * Shows a short preview of school-circle posts, the first five from page 1, with a link to the
 * full SchoolCircleActivity, and handles collecting, liking, sharing, video, photos and comments
 * on those posts. onCreateView binds the views, requests the list and registers with EventBus.
 * Each successful load builds a new SchoolCircleAdapter in setSchoolLifeAdapter and wires its
 * click callbacks to the methods here. Collect, like and comment actions call the server first and
 * change the adapter's list locally only on success. The list reloads through update() and on
 * event code -117, and the EventBus registration is removed in onDestroyView.
 */
package com.solrerel.government.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.activity.SmallVideoPlayerActivity;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.kyd_schoollife_lib.api.ApiCircle;
import com.lorbera.kyd_schoollife_lib.model.CircleDetailModel;
import com.lorbera.kyd_schoollife_lib.model.CommentModal;
import com.lorbera.kyd_schoollife_lib.model.CommentSecModal;
import com.lorbera.kyd_schoollife_lib.model.FirstComment;
import com.lorbera.kyd_schoollife_lib.model.SchoolCircleModel;
import com.lorbera.kyd_schoollife_lib.ui.ActiveDetailActivity;
import com.lorbera.kyd_schoollife_lib.ui.CircleDetailActivity;
import com.lorbera.kyd_schoollife_lib.ui.SchoolCircleActivity;
import com.lorbera.kyd_schoollife_lib.ui.adapter.SchoolCircleAdapter;
import com.lorbera.recordvideo.utils.ToastUtils;
import com.lorbera.share.ShareLibManager;
import com.solrerel.government.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

public class SchoolLifeFragment extends Fragment implements ISchoolNews {
    /**
     * Every load replaces mAdapter, and all click handlers read the list from whichever adapter is
     * current.
     */
    String TAG = "school_test";    private SchoolCircleAdapter mAdapter;
    private RecyclerView mRecyclerviewLife;
    protected TextView tv_empty;
    protected LinearLayout ll_more;
    /**
     * Share link prefix that ends in "id=", so appending a post id completes the link (see
     * onShareClick).
     */
    private String shareAddress;

    @Override
    public void onCreate(Bundle useCase) {
        super.onCreate(useCase);
        // Built once when the fragment is created, from the library listener's server address and
        // server type.
        shareAddress = FrameworkLibManager.getLibListener().getWxServerAddr()+"/classDynamicsShare/index.html" + "?serverType=" + FrameworkLibManager.getLibListener().getServerType() + "&id=";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle useCase) {
        View mView = inflater.inflate(R.layout.fragment_shool_life, container, false);

        tv_empty = (TextView) mView.findViewById(R.id.tv_empty);
        ll_more = (LinearLayout) mView.findViewById(R.id.ll_more);
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SchoolCircleActivity.class));
            }
        });
        mRecyclerviewLife = (RecyclerView) mView.findViewById(R.id.recyclerview_school_life);
        // Stops the RecyclerView from taking part in nested scrolling with its parent.
        mRecyclerviewLife.setNestedScrollingEnabled(false);
        mRecyclerviewLife.setLayoutManager(new LinearLayoutManager(getContext()));
        // Uses this class's own SpacesItemDecoration: 10dp of top spacing on every row except the
        // first.
        mRecyclerviewLife.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(getContext(), 10)));
        // The request is asynchronous, so the views above must already be bound when the callback
        // touches them.
        getCircleList();
        // Registering here requires the matching unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return mView;
    }

    private void getCircleList() {
        ApiCircle.getCircleList(getContext(), 1, 5, new ApiBase.ResponseMoldel<SchoolCircleModel>() {
            @Override
            public void onSuccess(SchoolCircleModel moudel) {
                List<CircleDetailModel> datas = moudel.getDatas();
                setSchoolLifeAdapter(datas);
                // The adapter is installed even for an empty list. In that case the empty text
                // shows and the "more" link is hidden.
                if (ArrayUtil.isEmpty(datas)) {
                    tv_empty.setVisibility(View.VISIBLE);
                    ll_more.setVisibility(View.GONE);
                } else {
                    ll_more.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure only the empty text is shown. ll_more and any adapter from an earlier
                // load stay as they were.
                tv_empty.setVisibility(View.VISIBLE);
            }
        });
    }

        private void setSchoolLifeAdapter(List<CircleDetailModel> list) {
            mAdapter = new SchoolCircleAdapter(getContext());
            mAdapter.setOnItemClickListener(new SchoolCircleAdapter.OnItemClickListener() {
                @Override
                public void onSeeDetailClick(int position) {

                    // Type "4" opens CircleDetailActivity and any other type opens
                    // ActiveDetailActivity. Comparing from the literal sends a null type to the
                    // else branch.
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
                    // A null list and an empty toId make showFullScreenDialog send a first-level
                    // comment.
                    showFullScreenDialog(null, mAdapter.getList().get(position).getId(), "", position);
                }

                @Override
                public void onShareClick(int position) {
                    String iconPath = "";
                    // Uses the post's first image as the share icon when it has images, and a
                    // fixed default icon otherwise.
                    if (mAdapter.getList().get(position).getImageList() != null && mAdapter.getList().get(position).getImageList().size() > 0) {
                        iconPath = mAdapter.getList().get(position).getImageList().get(0);
                    } else {
                        iconPath = "https://share-host.example/share/static/icon_pt.png";
                    }
                    String showTitle = mAdapter.getList().get(position).getTeacherName()+ "的动态";
                    String content = mAdapter.getList().get(position).getText();

                    // The link is shareAddress plus the post id, so each post gets its own share
                    // page.
                    ShareLibManager.OneKeyShare(getActivity(),showTitle,content,iconPath,shareAddress + mAdapter.getList().get(position).getId());
                }

                @Override
                public void onVideoClick(int position) {
                    //放视频
                    String file_path = mAdapter.getList().get(position).getFile().getFile_path();
                    String file_name = mAdapter.getList().get(position).getFile().getFile_name();
                    // Plays the post's attached file using its stored path and name.
                    SmallVideoPlayerActivity.startActivity(getContext(), file_path, file_name);
                }

                @Override
                public void onSeeBigPhotoClick(int position) {
                    Intent intent = new Intent(getContext(), PhotoPagerActivity.class);
                    // The photo viewer always opens at the first image.
                    int currentItem = 0;// 图片标号
                    intent.putExtra("current_item", currentItem);
                    intent.putStringArrayListExtra("photos", mAdapter.getList().get(position).getImageList());
                    // The viewer is read-only, with deletion turned off.
                    intent.putExtra("show_delete", false);
                    startActivity(intent);
                }

                @Override
                public void onAddSecCommentClick(List<CommentModal> commentFirstList, String dynamicId, String toId, int position) {
                    // A reply to an existing comment uses the same dialog, but the non-empty toId
                    // or list sends it to addCommentSecond.
                    showFullScreenDialog(commentFirstList, dynamicId, toId, position);
                }
            });
            // The list is set before the adapter is attached, so the first layout already has the
            // data.
            mAdapter.setList(list);
            mRecyclerviewLife.setAdapter(mAdapter);
        }

        private void doCollect(final int position) {
            // The same request is sent whether or not the post is already collected. On success
            // the local flag flips between "0" and "1" and the count moves by one. For example,
            // flag "0" with count 3 becomes "1" with 4, and flag "1" with 4 goes back to "0" with
            // 3.
            ApiCircle.addDynamicCollection(getContext(), mAdapter.getList().get(position).getId(), new ApiBase.ResponseMoldel<Object>() {
                @Override
                public void onSuccess(Object moudel) {
                    // position was captured when the click happened and is used again when the
                    // response arrives to index the current list.
                    int collectedCount = mAdapter.getList().get(position).getCollectedCount();
                    if (mAdapter.getList().get(position).getIfCollected().equals("0")) {
                        mAdapter.getList().get(position).setIfCollected("1");
                        collectedCount = collectedCount + 1;
                        ToastUtils.s(getContext(), "收藏成功");
                    } else {
                        mAdapter.getList().get(position).setIfCollected("0");
                        collectedCount = collectedCount - 1;
                        ToastUtils.s(getContext(), "取消了收藏");
                    }
                    mAdapter.getList().get(position).setCollectedCount(collectedCount);
                    // Redraws the list so the new flag and count appear without reloading from the
                    // server.
                    mAdapter.dataSetChange();
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastUtils.s(getContext(), message);
                }
            });
        }

        private void doLike(final int position) {
            // Works like doCollect: the server call comes first, then on success the like flag and
            // count are changed locally. For example, flag "0" with 7 likes becomes "1" with 8.
            ApiCircle.addDynamicLike(getContext(), mAdapter.getList().get(position).getId(), new ApiBase.ResponseMoldel<Object>() {
                @Override
                public void onSuccess(Object moudel) {
                    int likeCount = mAdapter.getList().get(position).getLikeCount();
                    if (mAdapter.getList().get(position).getIfLike().equals("0")) {

                        mAdapter.getList().get(position).setIfLike("1");
                        likeCount = likeCount + 1;

                        ToastUtils.s(getContext(), "点赞成功");


                    } else {
                        mAdapter.getList().get(position).setIfLike("0");
                        likeCount = likeCount - 1;
                        ToastUtils.s(getContext(), "取消了点赞");
                    }
                    mAdapter.getList().get(position).setLikeCount(likeCount);
                    mAdapter.dataSetChange();
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastUtils.s(getContext(), message);
                }
            });
        }

        /**
         * Opens a bottom-sheet comment box. The send button starts disabled and gray and turns on
         * with the first edit. On send, an empty toId together with an empty or null
         * commentFirstList posts a first-level comment on dynamicId, and any other combination
         * posts a reply to toId.
         */
        public void showFullScreenDialog(final List<CommentModal> commentFirstList, final String dynamicId, final String toId, final int position) {

        final BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.BottomSheetEdit);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_comment, null);
        dialog.setContentView(contentView);
        final EditText editContent = ((EditText) contentView.findViewById(R.id.et_input));
        editContent.setHint("评论");
        final Button bt_send = (Button) contentView.findViewById(R.id.bt_send);
        bt_send.setEnabled(false);
        bt_send.setBackground(getResources().getDrawable(R.drawable.corner_btn_normal_gray));
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Trimmed input that is blank shows a toast and keeps the dialog open. Text with
            // content is sent untrimmed.
            if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog closes before the request, so a failure only shows a toast and the typed
            // text is gone.
            dialog.dismiss();

            if (TextUtils.isEmpty(toId) && ArrayUtil.isEmpty(commentFirstList)) {
                addCommentFirst(dynamicId, editContent.getText().toString(), position);
            } else {

                addCommentSecond(commentFirstList, toId, dynamicId, editContent.getText().toString(), position);
            }
        }
        });
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit enables the button, even one that clears the field. The blank check in
                // onClick covers that case.
                bt_send.setEnabled(true);
                bt_send.setBackground(getResources().getDrawable(R.drawable.corner_btn_normal));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        dialog.show();
    }

        /**
         * On success builds a CommentModal from the server's user name, comment id and user id
         * plus the locally typed text. It then appends that comment to the post's first-level list
         * and redraws, without reloading.
         */
        private void addCommentFirst(String dynamicId, final String inputText, final int position) {

        ApiCircle.addCommentFirst(getContext(), dynamicId, inputText, new ApiBase.ResponseMoldel<FirstComment>() {
            @Override
            public void onSuccess(final FirstComment firstCommit) {
                CommentModal commentModal = new CommentModal();
                commentModal.setFirstName(firstCommit.getUserName());
                commentModal.setText(inputText);
                commentModal.setId(firstCommit.getCommentId());
                commentModal.setUserId(firstCommit.getFirstUserId());
                mAdapter.getList().get(position).getCommentFirstList().add(commentModal);
                mAdapter.dataSetChange();

            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.s(getContext(), message);
            }
        });
    }

        /**
         * The server returns a name string, which becomes the reply's sender. The recipient name
         * is read from commentFirstList at index position. The second-level list is created when
         * it is null, then the reply is appended and the list redrawn.
         */
        private void addCommentSecond(final List<CommentModal> commentFirstList, String toId, String dynamicId, final String inputText, final int position) {
        ApiCircle.addCommentSecond(getContext(), toId, dynamicId, inputText, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String name) {

                CommentSecModal commentSecModal = new CommentSecModal();
                commentSecModal.setFromName(name);
                commentSecModal.setText(inputText);
                commentSecModal.setToName(commentFirstList.get(position).getFirstName());
                if (commentFirstList.get(position).getCommentSecondList() == null) {

                    List<CommentSecModal> commentSecModalList = new ArrayList<>();
                    commentFirstList.get(position).setCommentSecondList(commentSecModalList);
            }
            commentFirstList.get(position).getCommentSecondList().add(commentSecModal);
            mAdapter.dataSetChange();
        }

        @Override
        public void onFailure(int code, String message) {
            ToastUtils.s(getContext(), message);
        }
    });
}

        /**
         * Adds space above each child by layout position. For example, with space 20px, row 0 gets
         * a top offset of 0 and rows 1, 2 and so on get 20px each.
         */
        class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;

            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = 0;
            }
        }
    }

        @Override
        public void update() {
        // Reloading rebuilds the adapter from scratch through setSchoolLifeAdapter.
        getCircleList();
    }

        @Override
        public void onDestroyView() {
        // Unregisters before the view is torn down so no events reach the fragment while it has no
        // view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


        @Subscribe
        public void onEventMainThread(EventCenter eventCenter) {
        // Only event code -117 triggers a reload. Other codes and null events are ignored.
        if (eventCenter != null) {
            switch (eventCenter.getEventCode()) {
                case -117:
                    getCircleList();
                    break;
                default:
                    break;
            }
        }
    }
}
