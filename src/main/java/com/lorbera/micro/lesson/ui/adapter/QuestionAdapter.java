/*
 * Renders a question's discussion: an optional header view at view position 0, then one row per
 * first-level reply with avatar, rank badge, name, job title, text, time, reply count, photo grid,
 * voice badge and its nested second-level replies. Data index is view position minus one
 * throughout, both in onBindViewHolder and in the holder's click handlers. The second-level
 * replies are inflated by hand into a LinearLayout on every bind, each with its own
 * QuestionPhotoAdapter, and photo taps open PhotoPagerActivity directly. Comment, delete and voice
 * actions go out through OnItemClickListener, which must be set before any tap. The no1Id, no2Id
 * and no3Id fields are set by the caller to choose which users get the gold, silver or bronze
 * badge.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.framework.utils.StringUtils;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.QuestionFirstModal;
import com.lorbera.micro.lesson.model.QuestionSecondModal;
import com.lorbera.user.UserPreferences;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

public class QuestionAdapter extends BaseAdapter<QuestionFirstModal, QuestionAdapter.ItemViewHolder> {

    /**
     * The header and normal rows are told apart only through these two view-type values returned
     * by getItemViewType.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 2;
    private View mHeaderView;
    private OnItemClickListener mOnItemClickListener = null;
    private Context mContext;
    /**
     * User ids compared with each row's getUserId during bind to pick the rank badge; they are
     * plain public fields, so a change shows only when rows are next bound.
     */
    public String no1Id;
    public String no2Id;
    public String no3Id;

    public QuestionAdapter(Context context) {
        super(context);
        this.mContext = context;
    }


    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Announces an insert at position 0, so every data row then sits one view position lower.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public interface OnItemClickListener {
        /**
         * A secondCommentPosition of -1 means a reply to the first-level item itself, as sent from
         * the holder's text and reply-count taps.
         */
        void addCommentSecond(int position, int secondCommentPosition); // 添加 回复条目

        void onDeleteSecondComment(int position, int secondCommentPosition);//删除 回复条目

        void onDeleteFirstComment(int position);//删除条目

        /**
         * The commentSecondList argument is null when the first-level voice is tapped and the
         * reply list when a second-level voice is tapped.
         */
        void onPlayAudio(ImageView audioImage, ArrayList<QuestionSecondModal> commentSecondList, int position);//播放语音
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header view is wrapped directly, and the holder constructor returns early for it, so
        // all its view fields stay null.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ItemViewHolder(mHeaderView);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_first_question, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Example: four first-level replies plus a header gives five view positions.
        if (mHeaderView != null) {
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int viewPosition) {
        // Header rows are skipped here, which keeps the null fields of the header holder from
        // being touched.
        if (getItemViewType(viewPosition) == TYPE_NORMAL) {
            // Example: view position 3 maps to data index 2; the header is taken to occupy
            // position 0.
            final int position = viewPosition - 1;
            // A non-recyclable holder is not put back in the pool, so the reply views and nested
            // adapters added below are never carried over to another position.
            holder.setIsRecyclable(false);
            final QuestionFirstModal questionFirstModal = getList().get(position);
            final ArrayList<QuestionSecondModal> commonSecList = questionFirstModal.getCommentSecondList();
            //头像
            ImageLoaderHelper.displayImage(questionFirstModal.getFirstNameImage(), holder.iv_user_head, R.drawable.default_user_head);

            // The checks run in order, so an id that matches more than one rank field gets the
            // highest badge; if no id matches, the badge is hidden.
            if (no1Id != null && no1Id.equals(questionFirstModal.getUserId())) {
                holder.iv_user_ranking.setVisibility(View.VISIBLE);
                holder.iv_user_ranking.setImageResource(R.drawable.ic_ranking_jin);
            } else if (no2Id != null && no2Id.equals(questionFirstModal.getUserId())) {
                holder.iv_user_ranking.setVisibility(View.VISIBLE);
                holder.iv_user_ranking.setImageResource(R.drawable.ic_ranking_yin);
            } else if (no3Id != null && no3Id.equals(questionFirstModal.getUserId())) {
                holder.iv_user_ranking.setVisibility(View.VISIBLE);
                holder.iv_user_ranking.setImageResource(R.drawable.ic_ranking_tong);
            } else {
                holder.iv_user_ranking.setVisibility(View.GONE);
            }
            // Reset first; the delete button shows only on the current user's own reply.
            holder.btn_del.setVisibility(View.GONE);
            if (UserPreferences.getUserInfo().getUserId().equals(questionFirstModal.getUserId())) {
                holder.btn_del.setVisibility(View.VISIBLE);
            }
            //名字
            holder.tv_name.setText(questionFirstModal.getFirstName());

            // 职位
            holder.tv_position.setText(questionFirstModal.getPosition());

            //回复的内容
            holder.tv_content.setText(questionFirstModal.getText());

            //时间
            holder.tv_time.setText(questionFirstModal.getCreatedOn());

            //回复几次的逻辑
            String numString;
            // getCommentSecondList must not be null here, because size() is called before the
            // isEmpty check further down. Example: 0 gives "回复" and 3 gives "3回复".
            int size = commonSecList.size();
            if (size == 0) {
                numString = "回复";
            } else {
                numString = String.format("%d回复", size);
            }
            holder.tv_question_num.setText(numString);

            //有图片
            final ArrayList<String> imagesList = StringUtils.stringToArrayList(questionFirstModal.getImages());
            // A null or empty image list hides the photo grid; otherwise a new adapter and a new
            // 3-column GridLayoutManager are attached on each bind.
            if (ArrayUtil.isEmpty(imagesList)) {
                holder.ry_question_photos.setVisibility(View.GONE);
            } else {
                holder.ry_question_photos.setVisibility(View.VISIBLE);
                final QuestionPhotoAdapter photoAdapter = new QuestionPhotoAdapter(mContext);
                photoAdapter.setList(imagesList);
                photoAdapter.setClickListener(new QuestionPhotoAdapter.OnItemClickListener() {
                    @Override
                    public void onSeeBigPhotoClick(int position) {
                        //查看大图，传递点击图片的位置和所有的图片
                        Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                        intent.putExtra("current_item", position);
                        intent.putStringArrayListExtra("photos", imagesList);
                        intent.putExtra("show_delete", false);
                        mContext.startActivity(intent);
                    }
                });
                GridLayoutManager gridlayoutManager = new GridLayoutManager(mContext, 3);
                holder.ry_question_photos.setLayoutManager(gridlayoutManager);
                holder.ry_question_photos.setAdapter(photoAdapter);
            }


            //题主音频
            if (TextUtils.isEmpty(questionFirstModal.getVoice())) {
                holder.ll_question_yuyin.setVisibility(View.GONE);
            } else {
                holder.ll_question_yuyin.setVisibility(View.VISIBLE);
                holder.tv_yuyin_times.setText(questionFirstModal.getVoiceTime() + "”");
            }

            // 回复
            if (!ArrayUtil.isEmpty(commonSecList)) {
                holder.ll_answer_view.setVisibility(View.VISIBLE);
                // Cleared first so that binding the same holder again does not add the replies
                // twice.
                holder.ll_answer_view.removeAllViews();
                for (int i = 0; i < commonSecList.size(); i++) {
                    // Inflated with no parent, so addView at the end gives the view the
                    // LinearLayout's default layout params.
                    LinearLayout itemView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_second_answer, null);
                    TextView tv_sec_name = (TextView) itemView.findViewById(R.id.tv_sec_name);
                    TextView tv_sec_position = (TextView) itemView.findViewById(R.id.tv_sec_position);
                    TextView tv_sec_content = (TextView) itemView.findViewById(R.id.tv_sec_content);
                    ImageView iv_del = (ImageView) itemView.findViewById(R.id.iv_del);
                    RecyclerView ry_photos = (RecyclerView) itemView.findViewById(R.id.ry_photos);
                    LinearLayout ll_yuyin = (LinearLayout) itemView.findViewById(R.id.ll_yuyin);
                    final ImageView iv_yuyin = (ImageView) itemView.findViewById(R.id.iv_yuyin);
                    TextView tv_yuyin_times = (TextView) itemView.findViewById(R.id.tv_yuyin_times);

                    // Teachers' names get a separate colour; everyone else uses the normal text
                    // colour.
                    if (commonSecList.get(i).isTeacher()) {
                        tv_sec_name.setTextColor(mContext.getResources().getColor(R.color.teacher_name));
                    } else {
                        tv_sec_name.setTextColor(mContext.getResources().getColor(R.color.text_65));
                    }
                    tv_sec_name.setText(commonSecList.get(i).getFromName());
                    tv_sec_position.setText(commonSecList.get(i).getPosition());
                    // The content is parsed as HTML: "@" plus the addressee's name in a blue font
                    // tag, then the reply text, so any markup in either string is interpreted too.
                    tv_sec_content.setText(Html.fromHtml("<font color='#149EFF'>@" + commonSecList.get(i).getToName() + "  </font>" + commonSecList.get(i).getText()));

                    //回复图片
                    final ArrayList<String> secImagesList = StringUtils.stringToArrayList(commonSecList.get(i).getImages());
                    // Each reply gets its own photo grid, built in the same way as the first-level
                    // grid above.
                    if (ArrayUtil.isEmpty(secImagesList)) {
                        ry_photos.setVisibility(View.GONE);
                    } else {
                        ry_photos.setVisibility(View.VISIBLE);
                        final QuestionPhotoAdapter photoAdapter = new QuestionPhotoAdapter(mContext);
                        photoAdapter.setList(secImagesList);
                        photoAdapter.setClickListener(new QuestionPhotoAdapter.OnItemClickListener() {
                            @Override
                            public void onSeeBigPhotoClick(int position) {
                                //查看大图，传递点击图片的位置和所有的图片
                                Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                                intent.putExtra("current_item", position);
                                intent.putStringArrayListExtra("photos", secImagesList);
                                intent.putExtra("show_delete", false);
                                mContext.startActivity(intent);
                            }
                        });
                        GridLayoutManager gridlayoutManager = new GridLayoutManager(mContext, 3);
                        ry_photos.setLayoutManager(gridlayoutManager);
                        ry_photos.setAdapter(photoAdapter);
                    }

                    //回复的语音
                    if (TextUtils.isEmpty(commonSecList.get(i).getVoice())) {
                        ll_yuyin.setVisibility(View.GONE);
                    } else {
                        ll_yuyin.setVisibility(View.VISIBLE);
                        tv_yuyin_times.setText(commonSecList.get(i).getVoiceTime() + "”");
                    }

                    // 回复题目
                    final int finalI = i;
                    // Tapping a reply's text sends the row's data index and this reply's index so
                    // that a reply can be addressed to it.
                    tv_sec_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnItemClickListener.addCommentSecond(position, finalI);
                        }
                    });

                    //回复音频播放
                    ll_yuyin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes this reply's own voice icon, the full reply list and the
                            // reply's index, so the listener can tell which voice to play.
                            mOnItemClickListener.onPlayAudio(iv_yuyin, commonSecList, finalI);
                        }
                    });

                    // Like the first-level row, delete shows only on the current user's own reply.
                    iv_del.setVisibility(View.GONE);
                    if (UserPreferences.getUserInfo().getUserId().equals(commonSecList.get(i).getFromId())) {
                        iv_del.setVisibility(View.VISIBLE);
                    }
                    final int finalI1 = i;
                    // The row's data index and reply index are taken at bind time; because holders
                    // are not recycled, they stay matched to this row.
                    iv_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onDeleteSecondComment(position, finalI1);
                        }
                    });

                    holder.ll_answer_view.addView(itemView);
                }
            } else {
                holder.ll_answer_view.setVisibility(View.GONE);
            }
        }

    }

    /**
     * With no header every position is a normal row; with a header only position 0 is the header.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_user_ranking, iv_user_head, iv_yuyin;
        TextView tv_name, tv_position, tv_content, tv_time, tv_question_num, tv_yuyin_times;
        RecyclerView ry_question_photos;
        LinearLayout ll_question_yuyin, ll_answer_view;
        Button btn_del;

        public ItemViewHolder(View view) {
            super(view);
            // The header holder keeps every view field null and gets no click handlers.
            if (view == mHeaderView) {
                return;
            }
            iv_user_ranking = (ImageView) view.findViewById(R.id.iv_user_ranking);
            iv_user_head = (ImageView) view.findViewById(R.id.iv_user_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_position = (TextView) view.findViewById(R.id.tv_position);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_question_num = (TextView) view.findViewById(R.id.tv_question_num);

            ry_question_photos = (RecyclerView) view.findViewById(R.id.ry_question_photos);
            ll_question_yuyin = (LinearLayout) view.findViewById(R.id.ll_question_yuyin);
            iv_yuyin = (ImageView) view.findViewById(R.id.iv_yuyin);
            tv_yuyin_times = (TextView) view.findViewById(R.id.tv_yuyin_times);

            ll_answer_view = (LinearLayout) view.findViewById(R.id.ll_answer_view);
            btn_del = (Button) view.findViewById(R.id.btn_del);
            tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition minus one turns the view position into the data index, and
                    // -1 marks a reply to the first-level item.
                    mOnItemClickListener.addCommentSecond(getLayoutPosition() - 1, -1);
                }
            });
            tv_question_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.addCommentSecond(getLayoutPosition() - 1, -1);
                }
            });
            ll_question_yuyin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null list tells the listener that the first-level voice was tapped, not a
                    // reply's voice.
                    mOnItemClickListener.onPlayAudio(iv_yuyin, null, getLayoutPosition() - 1);
                }
            });
            btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onDeleteFirstComment(getLayoutPosition() - 1);
                }
            });
        }
    }


}
