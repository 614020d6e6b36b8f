/*
 * Renders school-circle posts (CircleDetailModel) as item_circle rows: avatar, name, time, comment
 * and like counts, like and collect icons, text, media and a nested comment thread. Media takes
 * one of three forms. A single file is shown as a wide or tall cover with a play icon. A single
 * image is placed by its orientation, which Glide learns by decoding the bitmap. Several images
 * fill a nested grid built from PhotoAdapter and SpaceItem, and tapping one opens
 * PhotoPagerActivity. Comment rows are rebuilt on every bind. Other actions go to
 * OnItemClickListener with the row's adapter position, or with the first-level comment's data for
 * comments.
 */
package com.lorbera.kyd_schoollife_lib.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.ui.widgets.roundimage.RoundedImageView;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.kyd_schoollife_lib.R;
import com.lorbera.kyd_schoollife_lib.model.CircleDetailModel;
import com.lorbera.kyd_schoollife_lib.model.CommentModal;
import com.lorbera.kyd_schoollife_lib.utils.DisplayUtil;

import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * 校圈adapter
 */
public class SchoolCircleAdapter extends BaseAdapter<CircleDetailModel, SchoolCircleAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Receives every row action; the holder and comment click handlers call it without a null
     * check, so it must be set before rows can be tapped.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public SchoolCircleAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_circle, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Marks the holder as not recyclable so it is not handed to another post. This bind gives
        // the holder inflated comment views, grid decorations and a delayed Glide callback, all
        // tied to this post.
        holder.setIsRecyclable(false);

        // The post is read from the list kept by the base adapter; position must be inside that
        // list.
        final CircleDetailModel circleModel = this.getList().get(position);
        ImageLoaderHelper.displayImage(circleModel.getTeacherImage(), holder.iv_user_head, 0);
        holder.tv_cir_name.setText(circleModel.getTeacherName());
        holder.tv_cir_mes.setText(circleModel.getCreatedOn());

        if (!ArrayUtil.isEmpty(circleModel.getCommentFirstList())) {
            // Counts first-level comments only, not replies: two comments carrying three replies
            // show "2". When the list is null or empty the text keeps whatever the layout gave it.
            holder.tv_pinglun_num.setText(String.format("%d", circleModel.getCommentFirstList().size()));
        }

        // Zero likes shows an empty label rather than "0".
        holder.tv_like_num.setText(circleModel.getLikeCount() == 0 ? "" : String.valueOf(circleModel.getLikeCount()));

        // A null or empty ifCollected hides the collect icon entirely. "1" picks the c_collection2
        // drawable, and any other value picks c_collection.
        if (TextUtils.isEmpty(circleModel.getIfCollected())) {
            holder.iv_collect.setVisibility(View.GONE);
        } else {
            if (circleModel.getIfCollected().equals("1")) {
                holder.iv_collect.setImageResource(R.drawable.c_collection2);
            } else {
                holder.iv_collect.setImageResource(R.drawable.c_collection);
            }
            holder.iv_collect.setVisibility(View.VISIBLE);
        }

        // Only the exact value "1" counts as liked and selects c_like2.
        if (circleModel.getIfLike().equals("1")) {
            holder.iv_like.setImageResource(R.drawable.c_like2);
        } else {
            holder.iv_like.setImageResource(R.drawable.c_like);
        }

        //文字内容
        if (TextUtils.isEmpty(circleModel.getText())) {
            holder.ll_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setText(circleModel.getText());
            holder.ll_content.setVisibility(View.VISIBLE);
        }
        //查看全文
        if ("1".equals(circleModel.getType())) {
            holder.ll_see_detail.setVisibility(View.GONE);
        } else {
            holder.ll_see_detail.setVisibility(View.VISIBLE);
        }

        //单文件  多文件
        if (circleModel.getFile() != null && !circleModel.getFile().getFile_path().isEmpty()) {
            if (circleModel.getFile().getFile_width() > circleModel.getFile().getFile_height()) {
                ImageLoaderHelper.displayImage(circleModel.getFile().getFile_name(), holder.iv_one_pic, 0);
                holder.fl_one_pic.setVisibility(View.VISIBLE);
                holder.iv_one_play.setVisibility(View.VISIBLE);//是视频图标显示
                // The cover is disabled so its big-photo listener does not fire; taps on the video
                // go through the play icon to onVideoClick.
                holder.iv_one_pic.setEnabled(false);
                holder.fl_one_pic2.setVisibility(View.GONE);
            } else {
                ImageLoaderHelper.displayImage(circleModel.getFile().getFile_name(), holder.iv_one_pic2, 0);
                holder.fl_one_pic.setVisibility(View.GONE);
                holder.iv_one_pic2.setEnabled(false);
                holder.iv_one_play2.setVisibility(View.VISIBLE);//是视频图标显示
                holder.fl_one_pic2.setVisibility(View.VISIBLE);
            }
        } else if (circleModel.getImageList() != null && circleModel.getImageList().size() > 0) {
            // With exactly one image, the wide or tall frame is chosen only after the bitmap has
            // loaded.
            if (circleModel.getImageList().size() == 1) {
                //单张图片或竖向长图
                final String imageUrl = circleModel.getImageList().get(0);
                // Glide decodes the image only to compare its width and height; the picture is
                // then shown through ImageLoaderHelper in the chosen frame. Until this callback
                // runs, both single-picture frames keep their current visibility.
                Glide.with(mContext).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Strictly taller than wide goes to the tall frame, and square or wider
                        // goes to the wide frame. Either way the play icon is hidden because this
                        // is a photo.
                        if (resource.getWidth() < resource.getHeight()) {
                            holder.fl_one_pic2.setVisibility(View.VISIBLE);
                            holder.iv_one_play2.setVisibility(View.GONE);//是视频图标隐藏
                            holder.fl_one_pic.setVisibility(View.GONE);
                            ImageLoaderHelper.displayImage(imageUrl, holder.iv_one_pic2, 0);
                        } else {
                            holder.fl_one_pic2.setVisibility(View.GONE);
                            holder.iv_one_play.setVisibility(View.GONE);//是视频图标隐藏
                            holder.fl_one_pic.setVisibility(View.VISIBLE);
                            ImageLoaderHelper.displayImage(imageUrl, holder.iv_one_pic, 0);
                        }
                    }
                });
                // The grid is hidden right away rather than in the callback, so it never shows for
                // a single image.
                holder.ll_pic.setVisibility(View.GONE);
            } else {
                //多张图片
                holder.recyclerview.setNestedScrollingEnabled(false);
                PhotoAdapter adapter = new PhotoAdapter(mContext);//九宫格
                adapter.setList(circleModel.getImageList());
                int count = circleModel.getImageList().size();
                int spanCount;//单行个数
                // Four images use 2 columns to form a 2×2 block, and any other count uses 3. For
                // example, 5 images give rows of 3 and 2, and 9 images give three rows of 3.
                if (count == 4) {
                    spanCount = 2;
                } else {
                    spanCount = 3;
                }

                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
                // 8 dp is converted to pixels for the gap SpaceItem puts to the left of and below
                // every cell.
                holder.recyclerview.addItemDecoration(new SpaceItem(DisplayUtil.dip2px(mContext, 8), circleModel.getImageList().size()));
                holder.recyclerview.setLayoutManager(gridLayoutManager);
                holder.recyclerview.setAdapter(adapter);

                holder.fl_one_pic.setVisibility(View.GONE);
                holder.fl_one_pic2.setVisibility(View.GONE);
                holder.ll_pic.setVisibility(View.VISIBLE);

                adapter.setmOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Opens the full-screen pager at the tapped image with all of the post's
                        // images and the delete option off. position here is the index inside the
                        // grid, not the post's row.
                        Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                        intent.putExtra("current_item", position);
                        intent.putStringArrayListExtra("photos", circleModel.getImageList());
                        intent.putExtra("show_delete", false);
                        mContext.startActivity(intent);
                    }
                });
            }
        } else {
            // A post with no file and no images hides all three media containers.
            holder.fl_one_pic.setVisibility(View.GONE);
            holder.fl_one_pic2.setVisibility(View.GONE);
            holder.ll_pic.setVisibility(View.GONE);
        }

        //评论
        if (circleModel.getCommentFirstList() != null && circleModel.getCommentFirstList().size() > 0) {
            // Clears comment views from an earlier bind of this holder before rebuilding, so
            // comments are not added twice.
            holder.ll_comment.removeAllViews();
            for (int i = 0; i < circleModel.getCommentFirstList().size(); i++) {
                // A final copy of the loop index, so the click listeners below can capture it.
                final int tempPosition = i;
                // Inflated with no parent, so the layout's own root layout parameters are not
                // applied; ll_comment gives the row default parameters when it is added.
                LinearLayout pinglunLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
                TextView tv_content = (TextView) pinglunLayout.findViewById(R.id.tv_content_txt);
                // Builds "Name: text" with the name part coloured by an HTML font tag, which
                // Html.fromHtml turns into styled text.
                tv_content.setText(Html.fromHtml("<font color='#DE6630'>" + circleModel.getCommentFirstList().get(i).getFirstName() + ": </font>" +
                        circleModel.getCommentFirstList().get(i).getText()));
                //二级评论
                if (circleModel.getCommentFirstList().get(i).getCommentSecondList() != null && circleModel.getCommentFirstList().get(i).getCommentSecondList().size() > 0) {
                    for (int j = 0; j < circleModel.getCommentFirstList().get(i).getCommentSecondList().size(); j++) {
                        View pinglunSecLayout = LayoutInflater.from(mContext).inflate(R.layout.item_sec_comment, null);
                        TextView tv_sec_content = (TextView) pinglunSecLayout.findViewById(R.id.tv_content_txt);
                        // Each reply reads "from 回复 to: text", with both names coloured.
                        tv_sec_content.setText(Html.fromHtml("<font color='#DE6630'>" + circleModel.getCommentFirstList().get(i).getCommentSecondList().get(j).getFromName() + "</font> 回复 <font color='#DE6630'>"
                                + circleModel.getCommentFirstList().get(i).getCommentSecondList().get(j).getToName() + ": </font>" + circleModel.getCommentFirstList().get(i).getCommentSecondList().get(j).getText()));
                        pinglunLayout.addView(pinglunSecLayout);

                        // Tapping a reply reports the parent first-level comment's id, user id and
                        // index, the same as tapping the parent. A new reply is therefore always
                        // addressed to the first-level comment.
                        pinglunSecLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mOnItemClickListener.onAddSecCommentClick(circleModel.getCommentFirstList(), circleModel.getCommentFirstList().get(tempPosition).getId(),
                                        circleModel.getCommentFirstList().get(tempPosition).getUserId(), tempPosition);
                            }
                        });
                    }
                }

                // The whole first-level list is passed along with the index so the receiver can
                // find and update that comment.
                pinglunLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onAddSecCommentClick(circleModel.getCommentFirstList(), circleModel.getCommentFirstList().get(tempPosition).getId(),
                                circleModel.getCommentFirstList().get(tempPosition).getUserId(), tempPosition);
                    }
                });

                holder.ll_comment.addView(pinglunLayout);
            }
            // The comment header and list show only when there is at least one first-level
            // comment.
            holder.tv_pinglun.setVisibility(View.VISIBLE);
            holder.ll_comment.setVisibility(View.VISIBLE);
        } else {
            holder.tv_pinglun.setVisibility(View.GONE);
            holder.ll_comment.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up every child view of item_circle once and wires the per-row click listeners. Each
     * listener reads getAdapterPosition at tap time and forwards it to mOnItemClickListener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView iv_user_head;
        TextView tv_cir_name;
        TextView tv_cir_mes;
        TextView tv_pinglun_num;
        TextView tv_like_num;
        ImageView iv_collect;
        ImageView iv_like;
        ImageView iv_pinglun;
        ImageView iv_share;

        LinearLayout ll_see_detail;//查看全文
        TextView tv_see_detail;

        LinearLayout ll_content;
        TextView tv_content;

        LinearLayout ll_comment;
        TextView tv_pinglun;

        ImageView iv_one_pic;//单张图片
        LinearLayout ll_pic;
        RecyclerView recyclerview;

        FrameLayout fl_one_pic;
        FrameLayout fl_one_pic2;
        ImageView iv_one_pic2;

        ImageView iv_one_play;
        ImageView iv_one_play2;

        public MyViewHolder(View view) {
            super(view);

            iv_user_head = (RoundedImageView) view.findViewById(R.id.iv_user_head);
            tv_cir_name = (TextView) view.findViewById(R.id.tv_cir_name);
            tv_cir_mes = (TextView) view.findViewById(R.id.tv_cir_mes);
            tv_pinglun_num = (TextView) view.findViewById(R.id.tv_pinglun_num);
            tv_like_num = (TextView) view.findViewById(R.id.tv_like_num);
            iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
            iv_like = (ImageView) view.findViewById(R.id.iv_like);
            iv_pinglun = (ImageView) view.findViewById(R.id.iv_pinglun);
            iv_share = (ImageView) view.findViewById(R.id.iv_share);

            ll_see_detail = (LinearLayout) view.findViewById(R.id.ll_see_detail);
            tv_see_detail = (TextView) view.findViewById(R.id.tv_see_detail);

            ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            tv_content = (TextView) view.findViewById(R.id.tv_content);

            ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
            tv_pinglun = (TextView) view.findViewById(R.id.tv_pinglun);

            iv_one_pic = (ImageView) view.findViewById(R.id.iv_one_pic);
            ll_pic = (LinearLayout) view.findViewById(R.id.ll_pic);
            recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);

            fl_one_pic = (FrameLayout) view.findViewById(R.id.fl_one_pic);
            fl_one_pic2 = (FrameLayout) view.findViewById(R.id.fl_one_pic2);
            iv_one_pic2 = (ImageView) view.findViewById(R.id.iv_one_pic2);

            iv_one_play = (ImageView) view.findViewById(R.id.iv_one_play);
            iv_one_play2 = (ImageView) view.findViewById(R.id.iv_one_play2);

            //收藏
            iv_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onCollectClick(getAdapterPosition());
                }
            });
            //点赞
            iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onLikeClick(getAdapterPosition());
                }
            });
            //评论
            iv_pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onPingLunClick(getAdapterPosition());
                }
            });
            //分享
            iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onShareClick(getAdapterPosition());
                }
            });

            //查看视频
            iv_one_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onVideoClick(getAdapterPosition());
                }
            });

            //查看视频
            iv_one_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onVideoClick(getAdapterPosition());
                }
            });

            //查看视频
            iv_one_play2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The play icon on the tall frame reports the same onVideoClick as the one on
                    // the wide frame; the receiver tells videos apart by position only.
                    mOnItemClickListener.onVideoClick(getAdapterPosition());
                }
            });

            //查看大图
            iv_one_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This fires only while the picture is enabled; onBindViewHolder disables it
                    // when the post carries a video file.
                    mOnItemClickListener.onSeeBigPhotoClick(getAdapterPosition());
                }
            });

            //查看大图
            iv_one_pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onSeeBigPhotoClick(getAdapterPosition());
                }
            });

            //查看全文
            tv_see_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the text link inside ll_see_detail is clickable, and it is reachable
                    // only when the post type is not "1".
                    mOnItemClickListener.onSeeDetailClick(getAdapterPosition());
                }
            });

        }
    }

    /**
     * 九宫格图片间距
     */
    public class SpaceItem extends RecyclerView.ItemDecoration {
        private int space;
        private int size;

        public SpaceItem(int space, int size) {
            this.space = space;
            this.size = size;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // RecyclerView passes in a zeroed rect, so top and right stay zero. The first row gets
            // no top gap, and cells are separated only by their left and bottom offsets.
            outRect.left = outRect.bottom = space;
        }
    }

    /**
     * 点击
     */
    public interface OnItemClickListener {
        void onCollectClick(int position);

        void onLikeClick(int position);

        void onPingLunClick(int position);

        void onShareClick(int position);

        void onSeeDetailClick(int position);

        void onSeeBigPhotoClick(int position);

        void onVideoClick(int position);

        /**
         * Here position is the index into the given first-level comment list, and id and userId
         * belong to that first-level comment, even when a reply was tapped.
         */
        void onAddSecCommentClick(List<CommentModal> list, String id, String userId, int position);
    }
}
