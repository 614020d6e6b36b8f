/*
 * Lets the user pick one contact from one of their cached friend groups and returns that contact's
 * username to the caller. startRefresh reads the groups from IMFriendPreferences and resolves
 * which group is shown. It then either asks ImHelper to update the group when names are missing,
 * or sorts the members and passes them to MyAdapter, which filters them by the search text.
 * Tapping a row stores the contact in the shared select field, which isSelect, the bottom bar and
 * selectFinish all read. The sync listeners registered in onCreate call startRefresh again, and
 * onDestroy removes them.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chatuidemo.ImHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.app.imlib.IMFriendPreferences;
import com.solrerel.app.imlib.R;
import com.solrerel.app.imlib.model.GroupUserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickContactsBySingleActivity extends BaseActivity {

    /**
     * Drives the vertical member list (listBottom), not the bottom selection bar.
     */
    MyAdapter bottomAdapter;
	/**
	 * The single chosen contact, null until a row is tapped; replaced on every tap, so at most one
	 * contact is ever selected.
	 */
	EaseUser select;
	
	Button btnFinish;
    ImageButton clearSearch;
    MultiStateView multiStateView;
    RecyclerView listViewBottom;
    EditText query;
    
    TextView selectClassText;
    RecyclerView selectList;//底部选择好的成员列表
    
    BottomListAdapter selectAdapter;
    
    /**
     * The group currently listed; kept across refreshes and matched again by group id in
     * startRefresh.
     */
    GroupUserModel selectClass;

    View bottomView;
	
	/**
	 * Last result of IMFriendPreferences.getFriendGroup(); null means the groups are not cached
	 * yet.
	 */
	List<GroupUserModel> classList;
	
	/**
	 * Group ids whose type-1 sync has succeeded; only the keys are checked, to stop startRefresh
	 * from requesting the same group update again and again.
	 */
	Map<String, String> refreshSuccessGroups = new HashMap<>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_contacts_single);
        // An optional "title" extra replaces the layout's header text.
        String title=getIntent().getStringExtra("title");
        if(title!=null){
            TextView titleTV=(TextView) findViewById(R.id.title);
            titleTV.setText(title);
        }

        bottomView=findViewById(R.id.bottomView);
        selectList = (RecyclerView) findViewById(R.id.selectList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectList.setLayoutManager(mLayoutManager);
        selectAdapter = new BottomListAdapter();
        selectList.setAdapter(selectAdapter);
        
        listViewBottom = (RecyclerView) findViewById(R.id.listBottom);        
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(this);
        mLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        listViewBottom.setLayoutManager(mLayoutManager2);
        listViewBottom.setHasFixedSize(true);
        bottomAdapter=new MyAdapter();
        listViewBottom.setAdapter(bottomAdapter);
        

		findViewById(R.id.search_bar_view).setBackgroundColor(Color.WHITE);
		query = (EditText)findViewById(R.id.query);
		clearSearch = (ImageButton)findViewById(R.id.search_clear);
		query.setBackgroundResource(R.drawable.bg_pick_contacts_search);
		
		selectClassText = (TextView)findViewById(R.id.selectClassText);
		selectClassText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no groups loaded there is nothing to choose, so the tap is ignored.
				if(classList == null || classList.size() == 0)return;
				String[] items = new String[classList.size()];
				for(int i = 0;i < classList.size();i++){
					items[i] = classList.get(i).getGroupName();
				}
				new AlertDialog.Builder(PickContactsBySingleActivity.this).setTitle("请选择")
			    .setItems(items, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	try{
				        	// A new group choice is stored before startRefresh, which rebuilds the
				        	// list for it; any exception is only printed.
				        	selectClass = classList.get(which);
			        		startRefresh();
			        	}catch (Exception e) {
							e.printStackTrace();
						}
			        }
			    }).create().show();
			}
		});
		
		
        btnFinish=(Button) findViewById(R.id.btnFinish);

        multiStateView = (MultiStateView)findViewById(R.id.multiStateView);
        
        
		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The list is filtered again on every keystroke, and the clear button shows only
				// while there is text.
				bottomAdapter.refreshAdapter();
				if(s.length()>0){
					clearSearch.setVisibility(View.VISIBLE);
				}else{
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {				
			}
		});
		
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
        
		// ImHelper is a shared instance, so both listeners must be removed in onDestroy or they
		// would keep calling into this finished activity.
		ImHelper.getInstance().addSyncContactGroupListener(contactGroupsSyncListener);
		
		ImHelper.getInstance().addSyncGroupListener(groupsSyncListener);
		
		// If the groups are not cached yet, this only starts a server fetch, and
		// contactGroupsSyncListener runs the refresh again when it succeeds.
		startRefresh();
		
	}	
	

	@Override
	protected void onDestroy() {
		ImHelper.getInstance().removeSyncContactGroupListener(contactGroupsSyncListener);
		ImHelper.getInstance().removeSyncGroupListener(groupsSyncListener);
		super.onDestroy();
	}

	ImHelper.ContactGroupsSyncListener  contactGroupsSyncListener = new ImHelper.ContactGroupsSyncListener() {
		
		@Override
		public void onSyncSuccess(Map<String, GroupUserModel> data) {
			// Once contact groups are synced, the cached groups are read again and the list is
			// rebuilt.
			startRefresh();
		}
		
		@Override
		public void onSyncFail(int i, String message) {
			Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			
		}
	};
	
	ImHelper.GroupsSyncListener groupsSyncListener = new ImHelper.GroupsSyncListener() {
		
		@Override
		public void onSyncSuccess(int type, Map<String, String> groups, Map<String, String> trueId2IdMap) {
			// For type 1 the synced ids are recorded, and the list is rebuilt only if the shown
			// group is among them; any other type always rebuilds.
			if(type == 1){
				refreshSuccessGroups.putAll(groups);
				if(selectClass != null && groups.containsKey(selectClass.getGroupId())){
					startRefresh();
				}
			}else{
				startRefresh();
			}
		}
	};

	
	/**
	 * Rebuilds the member list for the current group from cached data, or starts a fetch or a
	 * group update when that data is missing.
	 */
	public void startRefresh(){
		classList = IMFriendPreferences.getFriendGroup();
		// Nothing cached: start a fetch and return. The list stays as it was until the sync
		// callback calls here again.
		if(classList == null){
			ImHelper.getInstance().asyncFetchContactsFromServer(null);
			return;
		}
		// No groups: only the label changes, and the member list keeps its earlier content.
		if(classList.size() == 0){
			selectClassText.setText("没有分组");
			return;
		}
		
		// The first refresh picks the first group. Later refreshes swap in the new model with the
		// same id, e.g. groups [g1, g2] with g2 shown before stay on g2. If that id has gone, the
		// old model is kept.
		if(selectClass == null){
			selectClass = classList.get(0);			
		}else{
			for(GroupUserModel model : classList){
				if(model.getGroupId().equals(selectClass.getGroupId())){
					selectClass = model;
					break;
				}
			}
		}
		selectClassText.setText(selectClass.getGroupName());
		
		List<EaseUser> list = new ArrayList<EaseUser>();
		for(String userId : selectClass.getUserIds()){
			EaseUser user = ImHelper.getInstance().getUserInfo(userId);
			if(userId.equals(selectClass.getHeaderTeacherId())){
				user.setTeacherHead(true);
			}else{
				user.setTeacherHead(false);
			}
			// Display names are set per group id, so the same user may show different nicknames in
			// different groups.
			EaseUserUtils.setNickName(user,selectClass.getGroupId());
			list.add(user);
		}
		boolean isUserInfoEmpty = false;
		// A member whose nickname equals the username is treated as having no profile info loaded.
		for(EaseUser  user : list){
			if(user.getUsername().equals(user.getNickname())){
				isUserInfoEmpty = true;
				break;
			}
		}
		// A group update is requested only once per group. While it runs, the adapter is left
		// unchanged, and groupsSyncListener refreshes on success. Once the id is recorded, the
		// list is shown even if some names are still missing.
		if(isUserInfoEmpty && ! refreshSuccessGroups.containsKey(selectClass.getGroupId())){
			ImHelper.getInstance().updateGroup(1, selectClass.getGroupId(), null);
		}else{		
			// Members with the same initial letter sort by display name. "#" always sorts last,
			// and other letters sort by string order. For example, initials A, #, B sort as A, B,
			// #.
			Collections.sort(list, new Comparator<EaseUser>() {
	
				@Override
				public int compare(EaseUser lhs, EaseUser rhs) {
					if (lhs.getInitialLetter().equals(rhs.getInitialLetter())){
						return lhs.getNicknameShow().compareTo(rhs.getNicknameShow());
					}else{
						if ("#".equals(lhs.getInitialLetter())){
							return 1;
						}else if("#".equals(rhs.getInitialLetter())){
							return -1;
						}
						return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
					}
				}
			});
			refresh(list);
		}		
	}
	
	public void selectFinish(View v){
		// Finishing needs a selection; without one, a toast is shown and the activity stays open.
		if(select == null){
			mToast.showMessage("请选择联系人进行完成操作",Toast.LENGTH_SHORT);
			return;
		}
		//确定添加的成员	
		Intent intent = new Intent();
		// The caller reads the chosen contact from the "username" extra of a RESULT_OK result.
		intent.putExtra("username",select.getUsername());
		setResult(RESULT_OK,intent);
		finish();
	}
	
	public void selectCancel(View v){
		finish();
	}
	
	public void refresh(List<EaseUser> list) {
		bottomAdapter.setList(list);
	}
	
	/**
	 * The bottom bar is shown only while a contact is selected. selectAdapter is notified because
	 * its item count switches between 0 and 1.
	 */
	public void updateBottomView() {
	    if (select!=null) {
	        bottomView.setVisibility(View.VISIBLE);
        }
        else{
            bottomView.setVisibility(View.GONE);
        }
	    btnFinish.setText("确定");
		selectAdapter.notifyDataSetChanged();
	}
	/**
	 * 判断是否被选择
	 */
	public boolean isSelect(String username){
		// Matching is by username, not by object, so a row built from a new EaseUser for the same
		// person still shows as checked.
		if(select==null){
			return false;
		}else if(select.getUsername().equals(username)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Views of one member row: the main name, a second name, the head-teacher mark, the avatar and
	 * the check icon.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder{
		
		TextView name;
		TextView name2;
		View teacherHead;
		ImageView avatar;
        ImageView select;
		
		public MyViewHolder(View itemView) {
			super(itemView);
			name = (TextView)itemView.findViewById(R.id.name);
			name2=(TextView) itemView.findViewById(R.id.name2);
			teacherHead = itemView.findViewById(R.id.teacherHead);
			avatar = (ImageView) itemView.findViewById(R.id.avatar);
            select = (ImageView) itemView.findViewById(R.id.select);
		}
		
	}
	
	class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
		
		List<EaseUser> list  = new ArrayList<>();
		
		List<EaseUser> showList  = new ArrayList<>();

		/**
		 * Replaces the source list and applies the current search text to it again.
		 */
		public void setList(List<EaseUser> list) {
			this.list = list;
			refreshAdapter();
		}
		
		public void refreshAdapter(){
			// The query is trimmed and matched as a case-sensitive substring of either display
			// name; users with null names never match.
			String search = query.getText().toString().trim();
			if(search == null || search.equals("")){
				// With no query, showList is the same list object as list, not a copy.
				showList = list;
			}else{
				List<EaseUser> s = new ArrayList<>();
				for(EaseUser user:list){
					if((user.getNicknameShow() != null && user.getNicknameShow().contains(search))
							|| (user.getNicknameShow2() != null && user.getNicknameShow2().contains(search))){
						s.add(user);
					}
				}
				showList = s;
			}
			notifyDataSetChanged();	
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.em_row_contact_with_create_group, parent,
					false);
			MyViewHolder myViewHolder = new MyViewHolder(view);
			return myViewHolder;
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {
			final EaseUser  user = showList.get(position);
			String name=user.getNicknameShow();
			String name2=user.getNicknameShow2();
			holder.name.setText(name);
			// The second name is hidden when it is null or the same as the first, so no name
			// appears twice.
			if(name2==null||name2.equals(name)){
				holder.name2.setVisibility(View.GONE);
			}
			else{
				holder.name2.setVisibility(View.VISIBLE);
				holder.name2.setText(name2);
			}
			
			if(user.isTeacherHead()){
				holder.teacherHead.setVisibility(View.VISIBLE);
			}else{
				holder.teacherHead.setVisibility(View.GONE);
			}
			
			ImageLoaderHelper.displayImage(user.getAvatar(), holder.avatar, R.drawable.ease_default_avatar);
            if(isSelect(user.getUsername())){
                holder.select.setImageResource(R.drawable.em_dx_checkbox_on);
            }else{
                holder.select.setImageResource(R.drawable.em_dx_checkbox_off);
            }
					
			// Tapping stores this user as the only selection, then redraws every row so the check
			// icon moves off the previously selected row.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					select = user;
					updateBottomView();
					notifyDataSetChanged();						
				}
			});
		}

		@Override
		public int getItemCount() {
			// Counts the filtered list, not the full member list.
			return showList.size();
		}
	}
	
	/**
	 * Shows the current selection in the horizontal bar: one item while select is set, none
	 * otherwise.
	 */
	class BottomListAdapter extends RecyclerView.Adapter<BottomViewHolder>{

		@Override
		public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.em_row_contact2_with_create_group, parent,
					false);
			BottomViewHolder myViewHolder = new BottomViewHolder(view);
			return myViewHolder;
		}

		@Override
		public void onBindViewHolder(BottomViewHolder holder, int position) {
			
			// The position is ignored because there is at most one item, and getItemCount returns
			// 1 only when select is non-null.
			EaseUser user = select;
			holder.name.setText(user.getNicknameShow());
			
			ImageLoaderHelper.displayImage(user.getAvatar(), holder.avatar, R.drawable.ease_default_avatar);
		}

		@Override
		public int getItemCount() {
		    if(select!=null){
			        return 1;
		    }
		    else{
			    	return 0;
		    }
		}
	}
	
	/**
	 * Holds the name and avatar views for the single item in the bottom bar.
	 */
	class BottomViewHolder extends RecyclerView.ViewHolder{
		
		TextView name;
		ImageView avatar;
		
		public BottomViewHolder(View itemView) {
			super(itemView);
			name = (TextView)itemView.findViewById(R.id.name);
			avatar = (ImageView) itemView.findViewById(R.id.avatar);
		}
		
	}
	
}
