/*
 * Shows a conversation list as a child fragment only while UserPreferences returns user info, and
 * removes it when that info is null. Each visible hook first calls updateView to add or remove the
 * child, then clears the child's hidden flag; later visits also ask the child to refresh. The
 * invisible hook sets the flag again. The conversationListFragment field doubles as the marker of
 * a committed child, so the add and remove paths stay idempotent.
 */
package com.solrerel.app.imlib.ui.fragment;

import android.support.v4.app.FragmentTransaction;

import com.hyphenate.chatuidemo.ui.ConversationListFragment;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.user.UserPreferences;
import com.solrerel.app.imlib.R;

public class ImChatFragment extends BaseLazyFragment {

    /**
     * Null means no child is committed; setDefaultFragment and delDefaultFragment are the only
     * places that change it.
     */
    ConversationListFragment conversationListFragment;

    public static ImChatFragment newInstance() {
        return new ImChatFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tab_chat;
    }

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected void onFirstUserVisible() {
        updateView();
        // Checked after updateView, so a child created in this same call gets its flag cleared
        // too.
        if (conversationListFragment != null) {
            conversationListFragment.hidden = false;
        }
    }

    @Override
    protected void onUserVisible() {
        updateView();
        if (conversationListFragment != null) {
            conversationListFragment.hidden = false;
        }
        // Only later visits refresh, since on the first visit the child has just been created.
        refresh();
    }

    @Override
    protected void onUserInvisible() {
        if (conversationListFragment != null) {
            conversationListFragment.hidden = true;
        }
    }

    /**
     * 更新view
     */
    public void updateView() {
        if (UserPreferences.getUserInfo() != null) {
            setDefaultFragment();
        } else {
            delDefaultFragment();
        }
    }

    /*初始化fragment*/
    private void setDefaultFragment() {
        // Guard keeps repeated visits from stacking a second list into the container.
        if (conversationListFragment == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            conversationListFragment = new ConversationListFragment();
            // replace clears whatever the container held before, rather than adding on top of it.
            transaction.replace(R.id.id_content, conversationListFragment);
            transaction.commit();
        }
    }

    private void delDefaultFragment() {
        if (conversationListFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(conversationListFragment);
            transaction.commit();
            // Cleared after the commit so the next visit with user info builds a fresh child.
            conversationListFragment = null;
        }
    }

    public void refresh() {
        if (conversationListFragment != null)
            conversationListFragment.refresh();
    }
}
