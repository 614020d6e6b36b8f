/*
 * Displays a list of NewsModel items in a RecyclerView using three row layouts: a single-picture
 * row, a three-picture row and a video row. setList copies the caller's items into the
 * adapter-owned listNews. getItemViewType maps each item's cover type to one of the three view
 * types, which onCreateViewHolder uses to inflate a layout and onBindViewHolder uses to fill it.
 * Read counts pass through getNumStr, and images load through ImageLoaderHelper with a
 * placeholder. Every holder sends row taps to the one shared OnItemClickListener, passing the
 * row's layout position.
 */
package com.lorbera.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.news.R;
import com.lorbera.news.model.NewsModel;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *新闻列表适配器
 */
public class HomeNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private String TAG = "HomeNewsAdapter";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Pixel width of each of the three picture slots in the multi-picture row. It is computed once
     * in the constructor and applied in ItemPicsViewHolder.
     */
    private int imageViewWidth;
    /**
     * Adapter-owned copy of the items. It stays null until the first setList call, and
     * getItemCount, getItemViewType and onBindViewHolder all read it, so setList must run before
     * the RecyclerView asks for items.
     */
    private List<NewsModel> listNews;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder, where any
     * other code falls to the video layout.
     */
    public final int ITEM_TYPE_NORMAL = 1;//普通
    public final int ITEM_TYPE_PICS = 2;//多图
    public final int ITEM_TYPE_VIDEO = 3;//视频
    /**
     * Single listener shared by every holder's click handler; while it is null, taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * The slot width is the display width minus 48dp of margins, split three ways. On a 1080px
     * wide screen where 48dp is 144px, each slot is (1080 - 144) / 3 = 312px, and integer division
     * drops any remainder.
     */
    public HomeNewsAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(this.mContext);
        //三张图片的宽度
        imageViewWidth = (DensityUtil.getDisplayWidth(mContext)-DensityUtil.dip2px(mContext,3*16))/3;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Replaces the contents of listNews instead of keeping the caller's list, so later changes to
     * the passed list do not reach the adapter. A null or empty argument leaves an empty list. The
     * method calls no notify method, so the caller must notify the RecyclerView afterwards.
     */
    public void setList(List<NewsModel> list) {
        if (listNews == null) {
            listNews = new ArrayList<>();
        }
        listNews.clear();
        if (list != null && list.size() > 0) {
            listNews.addAll(list);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter what gets
     * bound. It is null before the first setList call.
     */
    public List<NewsModel> getList() {
        return listNews;
    }

    /**
     * Inflates the row layout for the view type from getItemViewType. attachToRoot is false
     * because the RecyclerView adds the view itself, and any type other than normal or pictures
     * gets the video layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_NORMAL:
                View view_normal = mLayoutInflater.inflate(R.layout.item_news_normal, parent, false);
                return new ItemNormalViewHolder(view_normal);
            case ITEM_TYPE_PICS:
                View view_pics = mLayoutInflater.inflate(R.layout.item_news_pics, parent, false);
                return new ItemPicsViewHolder(view_pics);
            default:
                View view_video = mLayoutInflater.inflate(R.layout.item_news_video, parent, false);
                return new ItemVideoViewHolder(view_video);
        }
    }

    /**
     * Fills a recycled holder for the item at this position. Each branch's cast holds because the
     * same getItemViewType result chose the holder class in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsModel model = listNews.get(position);
        String[] imageArray = model.getImageArray();
        switch (getItemViewType(position)) {
            case ITEM_TYPE_NORMAL:
                ItemNormalViewHolder normalHolder = (ItemNormalViewHolder) holder;
                normalHolder.tv_title.setText(model.getTitle());
                normalHolder.tv_view_num.setText(getNumStr(model.getReadCount()));

                // Cover type 4 has no view type of its own. getItemViewType sends it here through
                // its default branch, and this branch draws it as a normal row with a play icon
                // over the picture container.
                if (model.getCoverType() == 4) {//视频
                    normalHolder.rl_pic_container.setVisibility(View.VISIBLE);
                    normalHolder.iv_video_play.setVisibility(View.VISIBLE);
                    if (imageArray != null && imageArray.length > 0) {//有图片
                        ImageLoaderHelper.displayImage(imageArray[0], normalHolder.iv_pic, R.color.repository_image_bg);
                    } else {//无图片
                        ImageLoaderHelper.displayImage(null, normalHolder.iv_pic, R.color.repository_image_bg);
                    }
                    normalHolder.tv_title.setMinLines(2);
                } else {//普通新闻
                    // The play icon, the container visibility and the title's minimum lines are
                    // set on every path, because a recycled holder still carries the values of the
                    // row it showed before.
                    normalHolder.iv_video_play.setVisibility(View.GONE);
                    if (imageArray != null && imageArray.length != 0) {
                        normalHolder.rl_pic_container.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.displayImage(imageArray[0], normalHolder.iv_pic, R.color.repository_image_bg);
                        normalHolder.tv_title.setMinLines(2);
                    } else {
                        normalHolder.rl_pic_container.setVisibility(View.GONE);
                        normalHolder.tv_title.setMinLines(1);
                    }
                }
                break;
            case ITEM_TYPE_PICS:
                ItemPicsViewHolder picsHolder = (ItemPicsViewHolder) holder;
                picsHolder.tv_title.setText(model.getTitle());
                picsHolder.tv_view_num.setText(getNumStr(model.getReadCount()));

                // A null image array counts as zero images.
                int imagesNum = imageArray == null ? 0 : imageArray.length;
                switch (imagesNum) {
                    case 0:
                        break;
                    case 1:
                        // Unused slots are made INVISIBLE rather than GONE, so they keep their
                        // width and the shown pictures keep their place and size.
                        picsHolder.iv_more_pic_1.setVisibility(View.VISIBLE);
                        picsHolder.iv_more_pic_2.setVisibility(View.INVISIBLE);
                        picsHolder.rl_more_pic_3.setVisibility(View.INVISIBLE);
                        ImageLoaderHelper.displayImage(imageArray[0], picsHolder.iv_more_pic_1, R.color.repository_image_bg);
                        break;
                    case 2:
                        picsHolder.iv_more_pic_1.setVisibility(View.VISIBLE);
                        picsHolder.iv_more_pic_2.setVisibility(View.VISIBLE);
                        picsHolder.rl_more_pic_3.setVisibility(View.INVISIBLE);
                        ImageLoaderHelper.displayImage(imageArray[0], picsHolder.iv_more_pic_1, R.color.repository_image_bg);
                        ImageLoaderHelper.displayImage(imageArray[1], picsHolder.iv_more_pic_2, R.color.repository_image_bg);
                        break;
                    default:
                        picsHolder.iv_more_pic_1.setVisibility(View.VISIBLE);
                        picsHolder.iv_more_pic_2.setVisibility(View.VISIBLE);
                        picsHolder.rl_more_pic_3.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.displayImage(imageArray[0], picsHolder.iv_more_pic_1, R.color.repository_image_bg);
                        ImageLoaderHelper.displayImage(imageArray[1], picsHolder.iv_more_pic_2, R.color.repository_image_bg);
                        ImageLoaderHelper.displayImage(imageArray[2], picsHolder.iv_more_pic_3, R.color.repository_image_bg);
                        // The hint counts the images beyond the three shown: with 5 images it
                        // reads "2 +", and with exactly 3 it is hidden.
                        if (imagesNum == 3) {
                            picsHolder.tv_more_pic_hint.setVisibility(View.GONE);
                        } else {
                            picsHolder.tv_more_pic_hint.setVisibility(View.VISIBLE);
                            picsHolder.tv_more_pic_hint.setText((imagesNum - 3) + " +");
                        }
                        break;
                }
                break;
            case ITEM_TYPE_VIDEO:
                ItemVideoViewHolder videoHolder = (ItemVideoViewHolder) holder;
                videoHolder.tv_title.setText(model.getTitle());
                videoHolder.tv_view_num.setText(getNumStr(model.getReadCount()));
                // Only the first image becomes the video thumbnail, and this row uses a drawable
                // instead of a color as the placeholder.
                if(imageArray!=null&& imageArray.length>0){
                    ImageLoaderHelper.displayImage(imageArray[0], videoHolder.iv_video_thumbnail,R.drawable.default_big_rect_image);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Reads listNews directly, so setList must have run at least once.
        return listNews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Cover types 1, 2 and 3 map to normal, pictures and video. Every other value, including
        // 4, is drawn as a normal row.
        switch (listNews.get(position).getCoverType()) {
            case 1:
                return ITEM_TYPE_NORMAL;
            case 2:
                return ITEM_TYPE_PICS;
            case 3:
                return ITEM_TYPE_VIDEO;
            default:
                return ITEM_TYPE_NORMAL;
        }
    }

    /**
     * Callback for row taps. The position is the holder's layout position at the moment of the
     * tap.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the views of the single-picture row, looked up once here so that binding does not
     * search the view tree again.
     */
    class ItemNormalViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_pic_container;
        TextView tv_title;
        TextView tv_view_num;
        ImageView iv_pic;
        ImageView iv_video_play;

        public ItemNormalViewHolder(View itemView) {
            super(itemView);
            rl_pic_container = (RelativeLayout) itemView.findViewById(R.id.rl_pic_container);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_view_num = (TextView) itemView.findViewById(R.id.tv_view_num);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            iv_video_play = (ImageView) itemView.findViewById(R.id.iv_video_play);

            // getLayoutPosition is read at tap time rather than stored here, so the reported
            // position stays right after the holder is rebound to another item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Holds the views of the three-picture row. The third slot is sized through its RelativeLayout
     * container rather than through the image itself.
     */
    class ItemPicsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_view_num;
        ImageView iv_more_pic_1;
        ImageView iv_more_pic_2;
        ImageView iv_more_pic_3;
        RelativeLayout rl_more_pic_3;
        TextView tv_more_pic_hint;

        public ItemPicsViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_view_num = (TextView) itemView.findViewById(R.id.tv_view_num);
            iv_more_pic_1 = (ImageView) itemView.findViewById(R.id.iv_more_pic_1);
            iv_more_pic_2 = (ImageView) itemView.findViewById(R.id.iv_more_pic_2);
            iv_more_pic_3 = (ImageView) itemView.findViewById(R.id.iv_more_pic_3);
            rl_more_pic_3 = (RelativeLayout) itemView.findViewById(R.id.rl_more_pic_3);
            tv_more_pic_hint = (TextView) itemView.findViewById(R.id.tv_more_pic_hint);

            // Widths are set once per holder rather than on each bind, since every row of this
            // type uses the same slot width.
            ViewGroup.LayoutParams params1 = iv_more_pic_1.getLayoutParams();
            params1.width = imageViewWidth;
            iv_more_pic_1.setLayoutParams(params1);

            ViewGroup.LayoutParams params2 = iv_more_pic_2.getLayoutParams();
            params2.width = imageViewWidth;
            iv_more_pic_2.setLayoutParams(params2);

            ViewGroup.LayoutParams params3 = rl_more_pic_3.getLayoutParams();
            params3.width = imageViewWidth;
            rl_more_pic_3.setLayoutParams(params3);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Holds the views of the video row.
     */
    class ItemVideoViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_view_num;
        ImageView iv_video_thumbnail;


        public ItemVideoViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_view_num = (TextView) itemView.findViewById(R.id.tv_view_num);
            iv_video_thumbnail = (ImageView) itemView.findViewById(R.id.iv_video_thumbnail);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Formats a count for display. Null gives "0", and values below 10000, negatives included, are
     * shown as they are. Larger values are divided by 10000 with integer division and suffixed
     * with 万, so 25000 gives "2万" and 19999 gives "1万".
     */
    public static String getNumStr(Integer num) {
        if (num == null) {
            return "0";
        } else if (num < 10000) {
            return String.valueOf(num);
        } else {
            return num / 10000 + "万";
        }
    }

}
