/*
 * Builds the main list as a mixed RecyclerView in which each model's item type picks one of three
 * rows: a top row, a title row or a video card. The top row holds a vertical carousel of package
 * descriptions that scrolls on its own. It is set up only on its first bind. That bind pads the
 * description list with copies at both ends, hands the pages to a LookmeViewPagerAdapter, and
 * starts a Handler loop that moves the pager one page every DELAYED_TIME ms. A page-change
 * listener jumps from the copies to the matching real pages, so the carousel wraps round. The loop
 * runs until removeHandlerMessages is called. Clicks on the charges area of the top row and on
 * video cards go to one optional listener along with the adapter position.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.framework.utils.TLog;
import com.solrerel.government.R;
import com.solrerel.government.model.CameraVipTypeModel2;
import com.solrerel.government.model.LookmeVideoModel;
import com.solrerel.government.ui.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 看我-列表
 */
public class LookmeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Message code for one carousel step. It is the only message the handler acts on.
     */
    public static final int AUTO_SCROLL = 1;


    private String TAG = "LookmeListAdapter";

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<LookmeVideoModel> videos;

    private final int itemHeight;
    private LookmeListAdapter.OnItemClickListener onItemClickListener = null;

    /**
     * Pager of the top row. It stays null until the top row is first bound, and after that its
     * presence makes later top-row binds return early.
     */
    private VerticalViewPager mVerticalViewPager;

    /**
     * Carousel step period in milliseconds.
     */
    int DELAYED_TIME = 3000;

    /**
     * A Handler built with no arguments is tied to the Looper of the thread that constructs the
     * adapter. Each AUTO_SCROLL step moves the pager forward by one with animation and then posts
     * the next step, so the loop keeps itself going.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AUTO_SCROLL:
                    int currentItem = mVerticalViewPager.getCurrentItem();
                    mVerticalViewPager.setCurrentItem(++currentItem, true);
                    mHandler.sendEmptyMessageDelayed(AUTO_SCROLL, DELAYED_TIME);
                    break;
            }
        }
    };

    /**
     * Stops the carousel by dropping the pending step. Each step schedules the next one, so
     * nothing else in this adapter ends the loop.
     */
    public void removeHandlerMessages() {
        if (mHandler != null) {
            mHandler.removeMessages(AUTO_SCROLL);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(LookmeListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public LookmeListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        // Image height for video cards: the screen width minus 30 dp, divided by 1.77, which is
        // close to 16:9. For example, 1080 px wide with 30 dp as 90 px gives 990 / 1.77, which is
        // 559 px.
        itemHeight = (int) ((DensityUtil.getDisplayWidth(mContext) - DensityUtil.dip2px(mContext, 30)) / 1.77);
    }

    public void setList(List<LookmeVideoModel> list) {
        this.videos = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // The type comes from each model's item type. Any value other than 0, 1 or 2 makes this
        // method return null.
        switch (viewType) {
            case 0: // 顶部
                view = mLayoutInflater.inflate(R.layout.item_lookme_top, parent, false);
                return new TopViewHolder(view);
            case 1: // 标题
                view = mLayoutInflater.inflate(R.layout.item_lookme_title, parent, false);
                return new TitleViewHolder(view);
            case 2: // 视频
                view = mLayoutInflater.inflate(R.layout.item_lookme_video, parent, false);
                return new ItemViewHolder(view);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row, including the top and title rows, is backed by a model at the same index.
        final LookmeVideoModel item = videos.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                TLog.i(TAG, "onBindViewHolder -- TYPE_TOP");
                // This guard means the carousel is set up only once per adapter. When the top row
                // is rebound after scrolling, the running pager is kept and the list is not padded
                // a second time.
                if (mVerticalViewPager != null) {
                    return;
                }

                TopViewHolder topViewHolder = (TopViewHolder) holder;
                final List<CameraVipTypeModel2> vipDescList = item.get_vipDescList();
                // With n > 1 entries, the model's own list is changed in place to hold n + 2
                // entries. First a copy of the first entry is appended, then a copy of the last
                // real entry is put at the front. For [A, B, C] this gives [A, B, C, A] and then
                // [C, A, B, C, A].
                if (vipDescList.size() > 1) {
                    vipDescList.add(vipDescList.get(0));
                    vipDescList.add(0, vipDescList.get(vipDescList.size() - 2));
                }

                List<View> viewPagerItems = getViewPagerItems(mContext, vipDescList, R.layout.item_lookme_top_pager_index);
                // The pager is recorded before its setup finishes, and from here on the guard
                // above skips this branch.
                mVerticalViewPager = topViewHolder.vertical_viewpager;

                LookmeViewPagerAdapter viewAdapter = new LookmeViewPagerAdapter(viewPagerItems);
                mVerticalViewPager.setAdapter(viewAdapter);


                mVerticalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // 停在首尾的复制页时，无动画跳到对应的真实页，实现循环
                        if (positionOffset == 0.0f) {
                            if (position == 0) {
                                mVerticalViewPager.setCurrentItem(vipDescList.size() - 2, false);
                            } else if (position == vipDescList.size() - 1) {
                                mVerticalViewPager.setCurrentItem(1, false);
                            }
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {


                    }
                });
                // The pager starts on index 1, the first real page. Any pending step is removed
                // first so that only one loop is ever posted. With a single entry, nothing is
                // duplicated and the carousel does not scroll on its own.
                if (vipDescList.size() > 1) {
                    mVerticalViewPager.setCurrentItem(1, false);
                    // 开始轮播
                    mHandler.removeMessages(AUTO_SCROLL);
                    mHandler.sendEmptyMessageDelayed(AUTO_SCROLL, DELAYED_TIME);
                }
                break;

            case 1:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.tv_item_video_title.setText(item.get_titleName());
                break;

            case 2:
                ItemViewHolder videoViewHolder = (ItemViewHolder) holder;
                videoViewHolder.tv_item_video_camara_name.setText(item.getName());
                String liveCover = item.getLiveCover();
                if (TextUtils.isEmpty(liveCover)) {
                    videoViewHolder.iv_item_video_thumbnail.setImageResource(R.drawable.default_video_bg_large);
                } else {
                    ImageLoaderHelper.displayImage(liveCover, videoViewHolder.iv_item_video_thumbnail, R.drawable.default_video_bg_large);
                }
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Each call reads the model at that index, so videos must be set before RecyclerView asks
        // for item types.
        return videos.get(position).get_itemType();
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    class TopViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_lookme_charges;
        VerticalViewPager vertical_viewpager;

        public TopViewHolder(View itemView) {
            super(itemView);

            ll_lookme_charges = (LinearLayout) itemView.findViewById(R.id.ll_lookme_charges);
            vertical_viewpager = (VerticalViewPager) itemView.findViewById(R.id.vertical_viewpager);

            ll_lookme_charges.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // Reports the top row's own position; the listener tells rows apart by
                        // position. getAdapterPosition can return NO_POSITION (-1) while updates
                        // are pending.
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_video_title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tv_item_video_title = (TextView) itemView.findViewById(R.id.tv_item_video_title);
        }

    }

     class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_video_camara_name;
        ImageView iv_item_video_thumbnail;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_item_video_camara_name = (TextView) itemView.findViewById(R.id.tv_item_video_camara_name);
            iv_item_video_thumbnail = (ImageView) itemView.findViewById(R.id.iv_item_video_thumbnail);
            // Only the height is set, and only once when the holder is created, since itemHeight
            // is final. The width follows the layout.
            ViewGroup.LayoutParams layoutParams = iv_item_video_thumbnail.getLayoutParams();
            layoutParams.height = itemHeight;

            iv_item_video_thumbnail.setLayoutParams(layoutParams);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Inflates one page per entry, including the padded copies, so page indices match the
     * vipDescList indices used by the wrap-around jumps. Because the parent is null, the root
     * layout_ attributes of the page layout are not applied at inflation.
     */
    public static List<View> getViewPagerItems(Context context, List<CameraVipTypeModel2> menus, int layout) {
        List<View> views = new ArrayList<View>();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        for (CameraVipTypeModel2 menu : menus) {
            View item = layoutInflater.inflate(layout, null);

            TextView tv_name = (TextView) item.findViewById(R.id.tv_name);
            tv_name.setText(menu.getName());
            //优惠文案
            TextView tv_concession = (TextView) item.findViewById(R.id.tv_concession);
            // The concession text is hidden when it is empty or null, and shown again otherwise,
            // because each inflated page is new.
            if (TextUtils.isEmpty(menu.getConcessionCopy())) {
                tv_concession.setVisibility(View.GONE);
            } else {
                tv_concession.setVisibility(View.VISIBLE);
                tv_concession.setText(menu.getConcessionCopy());
            }
            views.add(item);
        }

        return views;
    }

}
