/*
 * Drives the chat settings screen for one contact. It shows the avatar and name from the extras,
 * keeps a per-contact "stick" flag in private preferences, clears the conversation after
 * confirmation, and starts group creation from picked contacts. The picker result comes back
 * through onActivityResult, which builds a group name and creates a private group on a worker
 * thread. On success it finishes this screen, posts EVENTCODE_FRIEND_CLOSE for the contact and
 * opens the group chat. onEventComming closes the screen when a close or delete event names this
 * contact.
 */
package com.solrerel.app.imlib.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.PickContactsByNewGroupActivity;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.hyphenate.exceptions.HyphenateException;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrerel.app.imlib.R;
import com.solrerel.app.imlib.eventbus.IMEventConstants;

import de.greenrobot.event.EventBus;

/**
 * 作用: 聊天信息
 */

public class MessageInfoActivity extends BaseActivity {

    /**
     * Contact id; it is also the preference key for the stick flag and the id of the conversation
     * that gets cleared.
     */
    String id_2;
    String name;
    String imgUrl;
    ImageView imgIcon;
    TextView  textName;
    EaseSwitchButton switchBtn;
    /**
     * Opened in initViewsAndEvents, so isStick and changeStick must not run before that.
     */
    SharedPreferences pref;

    @Override
    protected void getBundleExtras(Bundle extras) {
        id_2 = extras.getString("id");
        name = extras.getString("name");
        imgUrl = extras.getString("imgUrl");
    }

    /**
     * A key that was never written reads as false, so a contact that was never toggled counts as
     * not stuck.
     */
    public boolean isStick() {
         return pref.getBoolean(id_2, false);
    }
    public void changeStick(boolean isStick) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(id_2, isStick);
        // apply writes in the background while commit writes synchronously; SDK levels 9 and below
        // take the commit path.
        if (Build.VERSION.SDK_INT > 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_message_info;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("聊天信息", true);
        imgIcon = $(R.id.imgIcon);
        textName = $(R.id.textName);
        switchBtn = $(R.id.switch_btn);
        $(R.id.linCreatGroup,onClick);
        $(R.id.linClear,onClick);
        $(R.id.imgIcon,onClick);
        $(R.id.switch_btn,onClick);
        ImageLoader.getInstance().displayImage(imgUrl, imgIcon,
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ease_default_avatar)
                        .showImageForEmptyUri(R.drawable.ease_default_avatar).showImageOnFail(R.drawable.ease_default_avatar).build());
        textName.setText(name);
        // This must come before the isStick call below, which reads this preference file.
        pref = getSharedPreferences("stick",MODE_PRIVATE);
        if(isStick()){
            switchBtn.openSwitch();
        }else{
            switchBtn.closeSwitch();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "聊天消息"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "聊天消息"); //统计页面
    }

    View.OnClickListener onClick =  new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.linCreatGroup){
                // The picked members come back to onActivityResult under REQUEST_CODE_ADD_USER.
                startActivityForResult(new Intent(mContext, PickContactsByNewGroupActivity.class), REQUEST_CODE_ADD_USER);
            }else if(v.getId() == R.id.linClear){
                emptyHistory();
            }else if(v.getId() == R.id.imgIcon){
                // Tapping the avatar opens the profile screen with the same id and name.
                FriendInfoActivity.actionStart(mContext,id_2,name);
            }else if(v.getId() == R.id.switch_btn){
                // The stored flag, not the switch's own state, decides the direction, and the
                // switch is then set to match the value just saved.
                if(isStick()){
                    changeStick(false);
                    switchBtn.closeSwitch();
                }else{
                    changeStick(true);
                    switchBtn.openSwitch();
                }
            }
        }
    };

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        switch (eventCenter.getEventCode()){
            case IMEventConstants.EVENTCODE_FRIEND_CLOSE:
                String friendId = (String)eventCenter.getData();
                // Only events whose data equals this contact id close the screen; a null payload
                // never matches because equals returns false.
                if(id_2.equals(friendId)){
                    finish();
                }
                break;
            case IMEventConstants.EVENTCODE_FRIEND_DELETE:
                String friendId2 = (String)eventCenter.getData();
                if(id_2.equals(friendId2)){
                    finish();
                }
                break;
        }
    }

    /**
     * Matched in onActivityResult, where it is the only request code handled.
     */
    private static final int REQUEST_CODE_ADD_USER = 0;

    /**
     * 清空聊天记录
     */
    protected void emptyHistory() {
        String st = getResources().getString(R.string.Whether_to_empty_all_chats);
        new EaseAlertDialog(this, null, st, null,new EaseAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    // Runs only after the dialog is confirmed; cancelling leaves the conversation
                    // untouched.
                    EMClient.getInstance().chatManager().deleteConversation(id_2, true);
                }
            }
        }, true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any other result code are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_USER:// 添加群成员
                    final String st6 = getResources().getString(R.string.Is_to_create_a_group_chat);
                    final String st7 = getResources().getString(R.string.Failed_to_create_groups);
                    final String[] newmembers = data.getStringArrayExtra("newmembers");
                    if (newmembers.length == 0) {
                        return;
                    }
                    // 创建者
                    final String[] groups = new String[newmembers.length + 1];
                    // The contact goes first and the picked members follow, so picks [a, b] give
                    // [id, a, b]; an empty pick has already returned above.
                    groups[0] = id_2;
                    System.arraycopy(newmembers, 0, groups, 1, newmembers.length);

                    //创建群组名称
                    final ProgressDialog dialog = new ProgressDialog(MessageInfoActivity.this);
                    dialog.setMessage(st6);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    // Read on the UI thread before the worker starts, so the thread only uses this
                    // captured value.
                    final UserModel userInfoModel = UserPreferences.getUserInfo();

                    new Thread(new Runnable() {
                        public void run() {

                            // The name starts with the current user's nickname. Each member's
                            // nickname is added only while the name length plus that nickname is
                            // at most 20, so "Ann" plus "Bob" (3 + 3 = 6) gives "Ann,Bob"; the
                            // comma is not counted in that check. A member with no local user info
                            // stops the loop, so members after it are not tried.
                            String name = "" + userInfoModel.getNickName();
                            for(String groupId : groups){
                                EaseUser userAccount  =  EaseUserUtils.getUserInfo(groupId);
                                if(userAccount != null){
                                    if((name.length() + userAccount.getNickname().length()) <= 20){
                                        // The comma is skipped only while the name is still empty,
                                        // which can happen only when the starting nickname was
                                        // empty.
                                        if(!name.equals("")){
                                            name += ",";
                                        }
                                        name += userAccount.getNickname();
                                    }
                                }else{
                                    break;
                                }
                            }

                            try {
                                EMGroupOptions option = new EMGroupOptions();
                                // The group allows up to 500 members and is private, with members
                                // allowed to invite others.
                                option.maxUsers = 500;
                                String reason = getString(R.string.invite_join_group);
                                // The invitation text is the current user id, then the invite
                                // string, then the group name, joined with no separators.
                                reason = EMClient.getInstance().getCurrentUser()+ reason + name ;
                                option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                                // A blocking server call, which is why it runs on this worker
                                // thread; failures arrive as HyphenateException.
                                final EMGroup group = EMClient.getInstance().groupManager().createGroup(name, "",
                                        groups, reason, option);
                                runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      // Order on success: dismiss the dialog, finish this
                                                      // screen, close the old one-to-one chat through
                                                      // FRIEND_CLOSE, then open the group chat with
                                                      // chatType 2 and the returned group id.
                                                      dialog.dismiss();
                                                      //finish 本界面
                                                      finish();
                                                      //finish掉聊天界面
                                                      EventBus.getDefault().post(new EventCenter(IMEventConstants.EVENTCODE_FRIEND_CLOSE,id_2));
                                                      //进入聊天界面
                                                      Intent intent = new Intent(MessageInfoActivity.this,ChatActivity.class);
                                                      intent.putExtra("chatType", 2);
                                                      intent.putExtra("userId", group.getGroupId());
                                                      startActivity(intent);
                                                  }
                                              }
                                );
                            } catch (final HyphenateException e) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        dialog.dismiss();
                                        // The toast shows the failure string followed directly by
                                        // the exception's localized message, and the screen stays
                                        // open.
                                        Toast.makeText(MessageInfoActivity.this, st7 + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
            }
        }
    }
}
