/*
 * Creates a group chat in two steps. save checks that the group name isn't blank and starts the
 * contact picker for a result. When the picker returns RESULT_OK, createGroup creates the group on
 * a worker thread while a progress dialog shows. On success, this screen finishes and the new
 * group's chat opens; on failure, a toast shows the error.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.exceptions.HyphenateException;
import com.solrerel.app.imlib.R;

/**
 * 发起群聊：填群名，选成员，建群后进入群聊
 */
public class NewGroupActivity extends BaseActivity {

    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    private static final int REQUEST_CODE_PICK_MEMBERS = 0;

    EditText groupNameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_group);
        groupNameEditText = (EditText) findViewById(R.id.edit_group_name);
    }

    /**
     * 有群名才去选成员
     */
    public void save(View view) {
        // Checked after trimming, so a name of only spaces is rejected.
        if (TextUtils.isEmpty(groupNameEditText.getText().toString().trim())) {
            mToast.showMessage(getString(R.string.Group_name_cannot_be_empty), Toast.LENGTH_SHORT);
            return;
        }
        // The picker is expected to return the chosen member ids as a String array under
        // "newmembers".
        startActivityForResult(new Intent(this, PickContactsByNewGroupActivity.class), REQUEST_CODE_PICK_MEMBERS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker does nothing. The name is read again when the result arrives, so
        // edits made before picking still count.
        if (requestCode == REQUEST_CODE_PICK_MEMBERS && resultCode == RESULT_OK) {
            createGroup(groupNameEditText.getText().toString().trim(), data.getStringArrayExtra("newmembers"));
        }
    }

    private void createGroup(final String groupName, final String[] members) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Is_to_create_a_group_chat));
        // The dialog can't be dismissed by touching outside it; it stays until the worker thread
        // posts back.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // createGroup is a blocking server call, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMGroupOptions option = new EMGroupOptions();
                    // Up to 500 members, in a private group where members can invite others.
                    option.maxUsers = 500;
                    option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                    // The invitation reason is the current user's name, then the localized invite
                    // text, then the group name.
                    String reason = EMClient.getInstance().getCurrentUser() + getString(R.string.invite_join_group) + groupName;
                    // Creates the group with an empty description.
                    final EMGroup group = EMClient.getInstance().groupManager().createGroup(groupName, "", members, reason, option);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // The result is set before finish so the caller receives RESULT_OK.
                            // The chat then opens with chatType 2, the value ChatActivity treats
                            // as a group chat.
                            setResult(RESULT_OK);
                            finish();
                            startActivity(new Intent(NewGroupActivity.this, ChatActivity.class)
                                    .putExtra("chatType", 2).putExtra("userId", group.getGroupId()));
                        }
                    });
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // The exception's localized message is appended to the failure text.
                            Toast.makeText(NewGroupActivity.this, getString(R.string.Failed_to_create_groups) + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
