/*
 * Mirrors the chat tab for contacts: a ContactListFragment child exists only while UserPreferences
 * returns user info. updateView adds or removes it on each visible hook before the hidden flag is
 * cleared, later visits also call refresh, and the invisible hook sets the flag. A non-null
 * contactListFragment field means a child has been committed to id_contacts_content.
 */
package com.solrerel.app.imlib.ui.fragment;

import android.support.v4.app.FragmentTransaction;

import com.hyphenate.chatuidemo.ui.ContactListFragment;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.user.UserPreferences;
import com.solrerel.app.imlib.R;

public class ImContactsFragment extends BaseLazyFragment {

    ContactListFragment contactListFragment;

    public static ImContactsFragment newInstance() {
        return new ImContactsFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected void onFirstUserVisible() {
        // Must run before the flag is set, so a child created now is marked visible.
        updateView();
        if (contactListFragment != null) {
            contactListFragment.hidden = false;
        }
    }

    @Override
    protected void onUserVisible() {
        updateView();
        if (contactListFragment != null) {
            contactListFragment.hidden = false;
        }
        // Skipped on the first visit because the child was just added and needs no refresh.
        refresh();
    }

    @Override
    protected void onUserInvisible() {
        if (contactListFragment != null) {
            contactListFragment.hidden = true;
        }
    }

    /**
     * 更新view
     */
    public void updateView() {
        // Null user info removes the list, so nothing stays on screen once the info is gone.
        if (UserPreferences.getUserInfo() != null) {
            setDefaultFragment();
        } else {
            delDefaultFragment();
        }
    }

    /*初始化fragment*/
    private void setDefaultFragment() {
        // Prevents a second child on repeated visits while the user info stays present.
        if (contactListFragment == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            contactListFragment = new ContactListFragment();
            transaction.replace(R.id.id_contacts_content, contactListFragment);
            transaction.commit();
        }
    }

    private void delDefaultFragment() {
        if (contactListFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(contactListFragment);
            transaction.commit();
            // Reset after removal so a later call to setDefaultFragment creates a new instance.
            contactListFragment = null;
        }
    }

    public void refresh() {
        // No-op when no child exists, so callers need not check login state.
        if (contactListFragment != null)
            contactListFragment.refresh();
    }
}
