/*
 * Shows a list of comments in a RecyclerView, each row holding the author, likes, time, a reply
 * count and a nested block of first-level replies with their second-level replies. CommonAdapter
 * builds the reply block by hand in onBindViewHolder, inflating one row per reply and wiring its
 * click handlers. Every user action is passed to a single OnItemClickListener, which must be set
 * through setmOnItemClickListener before any click, because each handler calls it without a null
 * check. Expanding or collapsing a comment flips a flag on its NewsCommentModel, then asks the
 * base adapter to refresh so the block is rebuilt from that flag.
 */
package com.lorbera.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.news.R;
import com.lorbera.news.model.CommonFirstModal;
import com.lorbera.news.model.CommonSecondModal;
import com.lorbera.news.model.NewsCommentModel;

import java.util.ArrayList;

/**
 * The comment list itself belongs to BaseAdapter and is read through getList(). Each row is fully
 * rebuilt from its NewsCommentModel on every bind.
 */
public class CommonAdapter extends BaseAdapter<NewsCommentModel, CommonAdapter.ItemViewHolder> {
	private Context mContext;
	/**
	 * Stays null until setmOnItemClickListener is called. All click handlers in this class call it
	 * directly.
	 */
	private OnItemClickListener mOnItemClickListener = null;
	public CommonAdapter(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false lets the row pick up the RecyclerView's
		// layout params without being added to it twice.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_question, parent, false);
		return new ItemViewHolder(view);
	}
	
	
	
	@Override
	public void onBindViewHolder(ItemViewHolder holder, final int position) {
		// Marks this holder as not reusable, so RecyclerView will not hand it to another position.
		holder.setIsRecyclable(false);
		// Only the last row hides its divider. With 3 comments, position 2 gets GONE and positions
		// 0 and 1 get VISIBLE.
		if (getList().size()>0 && position == getList().size()-1) {
			holder.view_line.setVisibility(View.GONE);
		}else {
			holder.view_line.setVisibility(View.VISIBLE);
		}
		final NewsCommentModel model = getList().get(position);
		final ArrayList<CommonFirstModal>commonFirstList=model.getFirstList();
		ImageLoaderHelper.displayImage(model.getImageUrl(), holder.iv_user_head,R.drawable.default_user_head);
		holder.tv_name.setText(model.getUserName());
		holder.tv_like_num.setText(String.format("%d", model.getLikeCount()));
		
		// The highlight colour is applied only in the liked branch; the not-liked branch changes
		// only the icon.
		if(model.isLike()){
			holder.iv_like.setImageResource(R.drawable.ic_zan_sel);
			holder.tv_like_num.setTextColor(mContext.getResources().getColor(R.color.news_dianzan));
		}else{
			holder.iv_like.setImageResource(R.drawable.ic_zan_nor);
		}
		holder.tv_content.setText(model.getContent());
		holder.tv_time.setText(model.getCreateDate());
		// Only the comment's own author sees the delete icon, signalled by getIfMe() returning 1.
		if(model.getIfMe() == 1){//是不是自己
			holder.iv_delete.setVisibility(View.VISIBLE);
		}else{
			holder.iv_delete.setVisibility(View.GONE);
		}
		holder.iv_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports the position captured at bind time, not getAdapterPosition() as the
				// holder's own listeners do.
				mOnItemClickListener.deleteComment(position);
			}
		});
		// Counts every reply at both levels. Two first-level replies, one with 3 second-level
		// replies and one with none, give 3 + 2 = 5.
		int count=0;
		if(!ArrayUtil.isEmpty(commonFirstList)){
			for (int i = 0; i < commonFirstList.size(); i++) {
				if(!ArrayUtil.isEmpty(commonFirstList.get(i).getSecondList()))
					count+=commonFirstList.get(i).getSecondList().size();
			}
			count+=commonFirstList.size();
		}
		
		
			// With no replies the label shows the bare text; otherwise the total is prefixed to
			// it.
			String numOfQuestion = count == 0 ? "回复" : String.format("%d回复", count);
			holder.tv_question_num.setText(numOfQuestion);
		    // The container is cleared before rows are added, so a rebind does not stack duplicate
		    // rows.
		    if(!ArrayUtil.isEmpty(commonFirstList)){
			holder.ll_answer_view.setVisibility(View.VISIBLE);
			holder.ll_answer_view.removeAllViews();
			// More than one reply in total gets an expand or collapse button. Exactly one reply
			// means a single first-level reply with no second-level replies, which is handled in
			// the final else branch.
			if(count>1){
				LinearLayout answerButton = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_answer_button,null);
				final TextView tv_zhankai = (TextView) answerButton.findViewById(R.id.tv_zhankai);
				final ImageView iv_zhankai = (ImageView) answerButton.findViewById(R.id.iv_zhankai);
				// In the expanded state every first-level reply is inflated, each followed by all
				// of its second-level replies.
				if (model.isExpanded()) {//点击展开
					for (int i = 0; i < commonFirstList.size(); i++) {
						final LinearLayout answer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_first_answer,null);
						TextView tv_first_name=(TextView) answer.findViewById(R.id.tv_first_name);
						TextView tv_first_like_num=(TextView) answer.findViewById(R.id.tv_first_like_num);
						ImageView iv_first_like=(ImageView) answer.findViewById(R.id.iv_first_like);
						TextView tv_first_content=(TextView) answer.findViewById(R.id.tv_first_content);
						LinearLayout ll_second_answer=(LinearLayout) answer.findViewById(R.id.ll_second_answer);
						
						tv_first_name.setText(commonFirstList.get(i).getUserName());
						tv_first_like_num.setText(String.format("%d", commonFirstList.get(i).getLikeCount()));
						if(commonFirstList.get(i).isLike()){
							iv_first_like.setImageResource(R.drawable.ic_zan_sel);
							tv_first_like_num.setTextColor(mContext.getResources().getColor(R.color.news_dianzan));
						}else{
							iv_first_like.setImageResource(R.drawable.ic_zan_nor);
						}
						tv_first_content.setText(commonFirstList.get(i).getContent());
						// Copies the loop index into a final local so the anonymous listeners
						// below can capture it.
						final int k = i;
						//点赞一级评论
						iv_first_like.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mOnItemClickListener.addDynamicFristLike(commonFirstList, k);
							}
						});
						//评论一级评论
						tv_first_content.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Tapping your own reply opens the delete or reply popup. Tapping
								// anyone else's starts a reply to it. A second index of -1 marks
								// the target as the first-level reply itself.
								if(commonFirstList.get(k).getIfMe().equals(1)){
									showPopwindowMore("first",v,commonFirstList,k,-1);
								}else{
									mOnItemClickListener.addCommentSecond(commonFirstList, k,-1);
								}
							}
						});
					// A first-level reply with a null or empty second list hides its nested
					// container.
					if(ArrayUtil.isEmpty(commonFirstList.get(i).getSecondList())){
						ll_second_answer.setVisibility(View.GONE);
					}else{
						ll_second_answer.setVisibility(View.VISIBLE);
						ll_second_answer.removeAllViews();
						for (int j = 0; j < commonFirstList.get(i).getSecondList().size(); j++) {
							LinearLayout answer1 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_answer,null);
							TextView tv_sec_name=(TextView) answer1.findViewById(R.id.tv_sec_name);
							TextView tv_sec_like_num=(TextView) answer1.findViewById(R.id.tv_sec_like_num);
							ImageView iv_sec_like=(ImageView) answer1.findViewById(R.id.iv_sec_like);
							TextView tv_sec_content=(TextView) answer1.findViewById(R.id.tv_sec_content);
							tv_sec_name.setText(commonFirstList.get(i).getSecondList().get(j).getUserName());
							tv_sec_like_num.setText(String.format("%d", commonFirstList.get(i).getSecondList().get(j).getLikeCount()));
							if(commonFirstList.get(i).getSecondList().get(j).isLike()){
								iv_sec_like.setImageResource(R.drawable.ic_zan_sel);
								tv_sec_like_num.setTextColor(mContext.getResources().getColor(R.color.news_dianzan));
							}else{
								iv_sec_like.setImageResource(R.drawable.ic_zan_nor);
							}
							// Shows the addressee as a coloured "@name" in front of the reply
							// text, rendered through Html.fromHtml.
							tv_sec_content.setText(Html.fromHtml("<font color='#149EFF'>@"+commonFirstList.get(i).getSecondList().get(j).getToName() + "</font>  "+commonFirstList.get(i).getSecondList().get(j).getContent()));
							// m and n freeze the outer and inner indices for the listeners. m
							// always equals k here.
							final int m = i;
							final int n = j;
							//点赞回复评论
							iv_sec_like.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									mOnItemClickListener.addDynamicSecondLike(commonFirstList.get(m).getSecondList(), n);
								}
							});
							
							//对回复评论评论
							tv_sec_content.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Uses k as the first-level index and n as the second-level
									// index, so the popup or reply targets this exact nested
									// reply.
									if(commonFirstList.get(k).getSecondList().get(n).getIfMe().equals(1)){
										showPopwindowMore("second",v,commonFirstList,k,n);
									}else{
										mOnItemClickListener.addCommentSecond(commonFirstList, k,n);
									}
								}
							});	
							ll_second_answer.addView(answer1);
						}
					}
						holder.ll_answer_view.addView(answer);
					}

				} else {

					// In the collapsed state only the first first-level reply, at index 0, is
					// shown, without its second-level replies.
					LinearLayout answer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_first_answer,
							null);
					TextView tv_first_name=(TextView) answer.findViewById(R.id.tv_first_name);
					TextView tv_first_like_num=(TextView) answer.findViewById(R.id.tv_first_like_num);
					ImageView iv_first_like=(ImageView) answer.findViewById(R.id.iv_first_like);
					TextView tv_first_content=(TextView) answer.findViewById(R.id.tv_first_content);
					
					tv_first_name.setText(commonFirstList.get(0).getUserName());
					tv_first_like_num.setText(String.format("%d", commonFirstList.get(0).getLikeCount()));
					if(commonFirstList.get(0).isLike()){
						iv_first_like.setImageResource(R.drawable.ic_zan_sel);
						tv_first_like_num.setTextColor(mContext.getResources().getColor(R.color.news_dianzan));
					}else{
						iv_first_like.setImageResource(R.drawable.ic_zan_nor);
					}
					tv_first_content.setText(commonFirstList.get(0).getContent());
					
					//点赞回复
					iv_first_like.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mOnItemClickListener.addDynamicFristLike(commonFirstList, 0);
						}
					});
					
					//对回复评论评论
					tv_first_content.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(commonFirstList.get(0).getIfMe().equals(1)){
								showPopwindowMore("first",v,commonFirstList,0,-1);
							}else{
								mOnItemClickListener.addCommentSecond(commonFirstList, 0,-1);
							}
						}
					});	
					holder.ll_answer_view.addView(answer);
				}
				if (model.isExpanded()) {
					tv_zhankai.setText("收起");
					iv_zhankai.setImageResource(R.drawable.ic_shouqi);
				} else {
					// The collapsed button shows how many replies are hidden. With count 5, one
					// reply is visible and the label reports 4.
					tv_zhankai.setText(String.format("展开%d条回复", count - 1));
					iv_zhankai.setImageResource(R.drawable.ic_zhankai);
				}

				answerButton.setOnClickListener(new OnClickListener() {


					@Override
					public void onClick(View v) {
							// The expanded state lives on the model, so it survives rebinding.
							// dataSetChange() triggers the refresh that rebuilds this row from the
							// new flag.
							model.setExpanded(!model.isExpanded());
							dataSetChange();
							// After collapsing, the listener is asked to scroll back to this row,
							// using the position captured at bind time.
							if(!model.isExpanded()){
								mOnItemClickListener.scrollToPosition(position);
							}
					}
				});
				// The toggle button is added after the reply rows, so it sits at the bottom of the
				// block.
				holder.ll_answer_view.addView(answerButton);
			}else{//只有一条回复
				// Reached only when count is 1, so index 0 is the only reply and it has no
				// second-level replies.
				LinearLayout answer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_first_answer,
						null);
				TextView tv_first_name=(TextView) answer.findViewById(R.id.tv_first_name);
				TextView tv_first_like_num=(TextView) answer.findViewById(R.id.tv_first_like_num);
				ImageView iv_first_like=(ImageView) answer.findViewById(R.id.iv_first_like);
				TextView tv_first_content=(TextView) answer.findViewById(R.id.tv_first_content);
				
				tv_first_name.setText(commonFirstList.get(0).getUserName());
				tv_first_like_num.setText(String.format("%d", commonFirstList.get(0).getLikeCount()));
				if(commonFirstList.get(0).isLike()){
					iv_first_like.setImageResource(R.drawable.ic_zan_sel);
					tv_first_like_num.setTextColor(mContext.getResources().getColor(R.color.news_dianzan));
				}else{
					iv_first_like.setImageResource(R.drawable.ic_zan_nor);
				}
				tv_first_content.setText(commonFirstList.get(0).getContent());
				
				//点赞回复
				iv_first_like.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickListener.addDynamicFristLike(commonFirstList, 0);
					}
				});
				
				//对回复评论评论
				tv_first_content.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(commonFirstList.get(0).getIfMe().equals(1)){
							showPopwindowMore("first",v,commonFirstList,0,-1);
						}else{
							mOnItemClickListener.addCommentSecond(commonFirstList, 0,-1);
						}
					}
				});	
				holder.ll_answer_view.addView(answer);
			}
		}else{
			// Comments with no replies show no reply block at all.
			holder.ll_answer_view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Opens a delete or reply menu for one of the user's own replies. The type "first" targets a
	 * first-level reply at finalI, and finalJ is -1. Any other type targets the second-level reply
	 * finalJ inside finalI.
	 */
	private void showPopwindowMore(final String type,View view,
			final ArrayList<CommonFirstModal> commonFirstList, final int finalI, final int finalJ) {
		// 加载popupWindow的布局文件
		View contentView = View.inflate(mContext, R.layout.popup_more_menu, null);

		// The last argument makes the popup focusable, so it takes input while it is open.
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		popupWindow.setOutsideTouchable(true);

		int[] location = new int[2];
		// 获取anchor的位置
		view.getLocationOnScreen(location);

		// 在指定anchor的偏移位置显示popupwindow
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]-popupWindow.getHeight());

		TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
		TextView tv_reply= (TextView) contentView.findViewById(R.id.tv_reply);

		tv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// A first-level reply is deleted from the first-level list. A second-level reply
				// is deleted from the nested list of its parent at finalI.
				if ("first".equals(type)) {
					mOnItemClickListener.deleteCommentFrist(commonFirstList, finalI);
				} else {
					mOnItemClickListener.deleteCommentSecond(commonFirstList.get(finalI).getSecondList(), finalJ);
				}
				// The popup dismisses itself after forwarding the action, so a single tap closes
				// it.
				popupWindow.dismiss();
			}

		});

		tv_reply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
					// Both branches call the same callback. For first-level replies the second
					// index is forced to -1 to mark the parent as the target.
					if("first".equals(type)){
						mOnItemClickListener.addCommentSecond(commonFirstList, finalI,-1);
					}else{
						mOnItemClickListener.addCommentSecond(commonFirstList, finalI,finalJ);
					}
					popupWindow.dismiss();
			}

		});
	}


	
	

	/**
	 * Caches the row's fixed views. Its three listeners are set once here and use
	 * getAdapterPosition(), so they report the row's current position rather than the one it was
	 * created at.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder{
		
		ImageView iv_user_head;//头像
		TextView  tv_name;
		TextView  tv_like_num;
		ImageView iv_like;//点赞图标
		TextView  tv_content;
		TextView tv_time;
		TextView  tv_question_num;
		LinearLayout  ll_answer_view;//所有回复
		ImageView  iv_delete;
		View view_line;
		public ItemViewHolder(View view) {
			super(view);
			iv_user_head=(ImageView) view.findViewById(R.id.iv_user_head);
			tv_name=(TextView) view.findViewById(R.id.tv_name);
			tv_like_num=(TextView) view.findViewById(R.id.tv_like_num);
			iv_like=(ImageView) view.findViewById(R.id.iv_like);
			tv_content=(TextView) view.findViewById(R.id.tv_content);
			tv_time=(TextView) view.findViewById(R.id.tv_time);
			tv_question_num=(TextView) view.findViewById(R.id.tv_question_num);
			ll_answer_view=(LinearLayout) view.findViewById(R.id.ll_answer_view);
			iv_delete=(ImageView) view.findViewById(R.id.iv_delete);
			view_line=view.findViewById(R.id.view_line);
			
			tv_content.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping either the comment text or the reply count starts a new first-level
					// reply to this comment.
					mOnItemClickListener.addCommentFirst(getAdapterPosition());
				}
			});
			
			tv_question_num.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mOnItemClickListener.addCommentFirst(getAdapterPosition());
				}
			});
			
			iv_like.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mOnItemClickListener.addDynamicLike(getAdapterPosition());
				}
			});
			
		}
		

		
	}


	// 定义接口
	public interface OnItemClickListener {
	
		//点击回答
		void addCommentFirst(int position);
		
		//加一级评论点赞
		void addDynamicLike(int position);
		
		/**
		 * Receives the full first-level list plus the index of the reply the user chose to delete
		 * from the popup.
		 */
		void deleteCommentFrist(ArrayList<CommonFirstModal>commonFirstList,int first);
		
		//回复点赞
		void addDynamicFristLike(ArrayList<CommonFirstModal> first, int second);
		
		//回复评论
		void addCommentSecond(ArrayList<CommonFirstModal>commonFirstList,int first,int second);
		
		//回复评论点赞
		void addDynamicSecondLike(ArrayList<CommonSecondModal> commonSecondList, int second);
		
		//删除回复
		void deleteCommentSecond(ArrayList<CommonSecondModal> commonSecondList, int second);
		
		/**
		 * Called after a comment's reply block is collapsed, with that comment's adapter position.
		 */
		void  scrollToPosition(int position);
		//删除评论
		void deleteComment(int position);
	}

}
