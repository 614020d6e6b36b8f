/*
 * Shows a list of NewsModel items in a RecyclerView using three row layouts: a single-picture row,
 * a three-picture row and a video row. Each row labels both the read count and the like count. The
 * item list and context come from the BaseAdapter superclass through getList and mContext.
 * getItemViewType picks a layout from each item's cover type, which onCreateViewHolder inflates
 * and onBindViewHolder fills. Counts are shortened by getNumStr and images load through
 * ImageLoaderHelper. All three holders forward row taps to the one shared OnItemClickListener with
 * the layout position.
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

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.news.R;
import com.lorbera.news.model.NewsModel;

/**
 *
 * 新闻分类
 */
public class NewsListAdapter extends BaseAdapter<NewsModel, RecyclerView.ViewHolder>{
    private String TAG = "NewsListAdapter";
    /**
     * Pixel width shared by the three picture slots of the multi-picture row, fixed at
     * construction.
     */
    private int imageViewWidth;
    private LayoutInflater mLayoutInflater;

    /**
     * Codes returned by getItemViewType. In onCreateViewHolder, any code other than normal or
     * pictures gets the video layout.
     */
    public final int ITEM_TYPE_NORMAL = 1;//普通
    public final int ITEM_TYPE_PICS = 2;//多图
    public final int ITEM_TYPE_VIDEO = 3;//视频

    /**
     * Shared by all holders' click handlers; taps do nothing while it is null.
     */
    private OnItemClickListener mOnItemClickListener=null;

    /**
     * Sets mContext, a field this class does not declare. Each slot's width is the display width
     * minus 38dp, split three ways. On a 1080px screen where 38dp is 114px, each slot is (1080 -
     * 114) / 3 = 322px, truncated by integer division.
     */
    public NewsListAdapter(Context context){
        super(context);
        mContext=context;
        mLayoutInflater=LayoutInflater.from(context);
        //三张图片的宽度
        imageViewWidth=(DensityUtil.getDisplayWidth(context)-DensityUtil.dip2px(context,38))/3;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener=listener;
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the inflated row itself. The view
     * type passed in comes from getItemViewType for the same position.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch(viewType){
            case ITEM_TYPE_NORMAL:
                View view_normal= mLayoutInflater.inflate(R.layout.item_news_normal,parent,false);
                return new ItemNormalViewHolder(view_normal);
            case ITEM_TYPE_PICS:
                View view_pics= mLayoutInflater.inflate(R.layout.item_news_pics,parent,false);
                return new ItemPicsViewHolder(view_pics);
            default:
                View view_video= mLayoutInflater.inflate(R.layout.item_news_video,parent,false);
                return new ItemVideoViewHolder(view_video);
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Items come from getList, which is inherited from BaseAdapter, and the position indexes
        // into it, so it must be below that list's size.
        NewsModel model= getList().get(position);
        String[] imageArray=model.getImageArray();
        switch(getItemViewType(position)){
            case ITEM_TYPE_NORMAL:
                ItemNormalViewHolder normalHolder=(ItemNormalViewHolder)holder;
                normalHolder.tv_title.setText(model.getTitle());
                // Each count gets a label prefix and passes through getNumStr, so a null read or
                // like count shows as 0.
                normalHolder.tv_view_num.setText("浏览："+getNumStr(model.getReadCount()));
                normalHolder.tv_praise_num.setText("点赞："+getNumStr(model.getLikeCount()));

                // Cover type 4 reaches this branch only because getItemViewType's default maps it
                // to the normal type. It is drawn with the play icon over the picture.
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
                    // Visibility and minimum title lines are set on every path, so a holder
                    // recycled from a row with or without a picture is fully reset.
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
                ItemPicsViewHolder picsHolder=(ItemPicsViewHolder) holder;
                picsHolder.tv_title.setText(model.getTitle());
                picsHolder.tv_view_num.setText("浏览："+getNumStr(model.getReadCount()));
                picsHolder.tv_praise_num.setText("点赞："+getNumStr(model.getLikeCount()));

                // A null image array counts as zero images.
                int imagesNum=imageArray==null?0:imageArray.length;
                switch(imagesNum){
                    case 0:
                        break;
                    case 1:
                        // INVISIBLE keeps the empty slots' space, so the first picture stays the
                        // same size as in a full row.
                        picsHolder.iv_more_pic_1.setVisibility(View.VISIBLE);
                        picsHolder.iv_more_pic_2.setVisibility(View.INVISIBLE);
                        picsHolder.rl_more_pic_3.setVisibility(View.INVISIBLE);
                        ImageLoaderHelper.displayImage(imageArray[0],picsHolder.iv_more_pic_1,R.color.repository_image_bg);
                        break;
                    case 2:
                        picsHolder.iv_more_pic_1.setVisibility(View.VISIBLE);
                        picsHolder.iv_more_pic_2.setVisibility(View.VISIBLE);
                        picsHolder.rl_more_pic_3.setVisibility(View.INVISIBLE);
                        ImageLoaderHelper.displayImage(imageArray[0],picsHolder.iv_more_pic_1,R.color.repository_image_bg);
                        ImageLoaderHelper.displayImage(imageArray[1],picsHolder.iv_more_pic_2,R.color.repository_image_bg);
                        break;
                    default:
                        picsHolder.iv_more_pic_1.setVisibility(View.VISIBLE);
                        picsHolder.iv_more_pic_2.setVisibility(View.VISIBLE);
                        picsHolder.rl_more_pic_3.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.displayImage(imageArray[0],picsHolder.iv_more_pic_1,R.color.repository_image_bg);
                        ImageLoaderHelper.displayImage(imageArray[1],picsHolder.iv_more_pic_2,R.color.repository_image_bg);
                        ImageLoaderHelper.displayImage(imageArray[2],picsHolder.iv_more_pic_3,R.color.repository_image_bg);
                        // With more than three images, the hint shows how many are left out, for
                        // example "4 +" for 7 images. With exactly 3 it is hidden.
                        if(imagesNum==3){
                            picsHolder.tv_more_pic_hint.setVisibility(View.GONE);
                        }else{
                            picsHolder.tv_more_pic_hint.setVisibility(View.VISIBLE);
                            picsHolder.tv_more_pic_hint.setText((imagesNum-3)+" +");
                        }
                        break;
                }

                break;
            case ITEM_TYPE_VIDEO:
                ItemVideoViewHolder videoHolder=(ItemVideoViewHolder)holder;
                videoHolder.tv_title.setText(model.getTitle());
                videoHolder.tv_view_num.setText("浏览："+getNumStr(model.getReadCount()));
                videoHolder.tv_praise_num.setText("点赞："+getNumStr(model.getLikeCount()));
                // The first image is the thumbnail, and the placeholder here is a drawable rather
                // than the background color used by the other rows.
                if(imageArray!=null && imageArray.length>0){
                    ImageLoaderHelper.displayImage(imageArray[0], videoHolder.iv_video_thumbnail, R.drawable.default_big_rect_image);
                }
                break;
        }

    }

    /**
     * Unknown cover types, including 4, fall back to the normal row rather than failing.
     */
    @Override
    public int getItemViewType(int position) {
        //type: 1-普通，2-多图 3-视频
        switch (getList().get(position).getCoverType()){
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
     * Callback for row taps, given the holder's layout position when the tap happens.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the views of the single-picture row, including the like count view, found once at
     * creation.
     */
    class ItemNormalViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_pic_container;
        TextView tv_title;
        TextView tv_view_num;
        TextView tv_praise_num;
        ImageView iv_pic;
        ImageView iv_video_play;

        public ItemNormalViewHolder(View itemView) {
            super(itemView);
            rl_pic_container=(RelativeLayout)itemView.findViewById(R.id.rl_pic_container);
            tv_title=(TextView)itemView.findViewById(R.id.tv_title);
            tv_view_num=(TextView)itemView.findViewById(R.id.tv_view_num);
            tv_praise_num=(TextView)itemView.findViewById(R.id.tv_praise_num);
            iv_pic=(ImageView)itemView.findViewById(R.id.iv_pic);
            iv_video_play=(ImageView)itemView.findViewById(R.id.iv_video_play);

            // The position is read when the tap happens, not when the holder is built, so it still
            // matches after the holder is reused for another item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null!=mOnItemClickListener ){
                        mOnItemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Holds the views of the three-picture row. The third slot's width is set on its
     * RelativeLayout container rl_more_pic_3.
     */
    class ItemPicsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_view_num;
        TextView tv_praise_num;
        ImageView iv_more_pic_1;
        ImageView iv_more_pic_2;
        ImageView iv_more_pic_3;
        RelativeLayout rl_more_pic_3;
        TextView tv_more_pic_hint;

        public ItemPicsViewHolder(View itemView) {
            super(itemView);
            tv_title=(TextView)itemView.findViewById(R.id.tv_title);
            tv_view_num=(TextView)itemView.findViewById(R.id.tv_view_num);
            tv_praise_num=(TextView)itemView.findViewById(R.id.tv_praise_num);
            iv_more_pic_1=(ImageView)itemView.findViewById(R.id.iv_more_pic_1);
            iv_more_pic_2=(ImageView)itemView.findViewById(R.id.iv_more_pic_2);
            iv_more_pic_3=(ImageView)itemView.findViewById(R.id.iv_more_pic_3);
            rl_more_pic_3=(RelativeLayout)itemView.findViewById(R.id.rl_more_pic_3);
            tv_more_pic_hint=(TextView)itemView.findViewById(R.id.tv_more_pic_hint);

            // Each slot width is applied once when the holder is created, since it depends only on
            // the screen and not on the item.
            ViewGroup.LayoutParams params1=iv_more_pic_1.getLayoutParams();
            params1.width=imageViewWidth;
            iv_more_pic_1.setLayoutParams(params1);

            ViewGroup.LayoutParams params2=iv_more_pic_2.getLayoutParams();
            params2.width=imageViewWidth;
            iv_more_pic_2.setLayoutParams(params2);

            ViewGroup.LayoutParams params3=rl_more_pic_3.getLayoutParams();
            params3.width=imageViewWidth;
            rl_more_pic_3.setLayoutParams(params3);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null!=mOnItemClickListener ){
                        mOnItemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Holds the views of the video row, with title, counts and thumbnail.
     */
    class ItemVideoViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_view_num;
        TextView tv_praise_num;
        ImageView iv_video_thumbnail;


        public ItemVideoViewHolder(View itemView) {
            super(itemView);
            tv_title=(TextView)itemView.findViewById(R.id.tv_title);
            tv_view_num=(TextView)itemView.findViewById(R.id.tv_view_num);
            tv_praise_num=(TextView)itemView.findViewById(R.id.tv_praise_num);
            iv_video_thumbnail=(ImageView)itemView.findViewById(R.id.iv_video_thumbnail);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null!=mOnItemClickListener ){
                        mOnItemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Shortens a count for display. Null becomes "0", values under 10000 are printed as they are,
     * and larger values are divided by 10000 with truncation and followed by 万, so 10000 gives
     * "1万" and 123456 gives "12万".
     */
    public static String getNumStr(Integer num){
        if(num==null){
            return "0";
        }else if(num<10000){
            return String.valueOf(num);
        }else{
            return num/10000+"万";
        }
    }

}
