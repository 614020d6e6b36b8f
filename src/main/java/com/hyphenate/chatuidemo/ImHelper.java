/*
 * Keeps app-wide chat state as one lazily created instance: a cache from username to EaseUser
 * filled from server lookups, a list of on-screen activities, and two lists of sync listeners.
 * init must run first; it creates the notifier and registers a connection listener that sends
 * forced-logout cases to IMLibManager's lib listener with the topmost activity. Each fetch method
 * makes its server calls on a new thread, then posts the results to a main-looper Handler. On the
 * main thread the cache is written, group avatars are stored, and then the listeners and the
 * optional EMCallBack are told, in that order.
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.exceptions.HyphenateException;
import com.solrerel.app.imlib.IMFriendPreferences;
import com.solrerel.app.imlib.IMGroupImgPreferences;
import com.solrerel.app.imlib.IMLibManager;
import com.solrerel.app.imlib.IMRequestApi;
import com.solrerel.app.imlib.model.GroupUserModel;
import com.solrerel.app.imlib.model.UserSimpleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 环信帮助类：连接状态、联系人（好友分组）与群组从服务器同步、用户信息、消息通知、前台页面
 */
public class ImHelper {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ImHelper instance;

    /**
     * Set by init; used as the fallback context when no activity is in activityList.
     */
    private Context appContext;
    /**
     * Stays null until init has run.
     */
    private EaseNotifier notifier;
    /**
     * Bound to the main looper; every fetch posts its result here, so cache writes, listener calls
     * and callbacks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 已取到昵称和头像的用户，按用户名
     */
    private Map<String, EaseUser> contactList = new HashMap<>();
    /**
     * Ordered by when each activity was added; the last element is treated as the topmost screen.
     * BaseActivity adds an activity in onResume and removes it in onStop.
     */
    private List<Activity> activityList = new ArrayList<>();
    /**
     * Both listener lists are walked over a copy, so a listener can remove itself inside its
     * callback while the loop keeps going.
     */
    private List<GroupsSyncListener> syncGroupListeners = new ArrayList<>();
    private List<ContactGroupsSyncListener> syncContactGroupListeners = new ArrayList<>();

    /**
     * synchronized so that two threads calling at the same moment still share one instance.
     */
    public synchronized static ImHelper getInstance() {
        if (instance == null) {
            instance = new ImHelper();
        }
        return instance;
    }

    /**
     * 被挤下线、被删除、改了密码时交给 IMLibListener（在最上面的页面上）
     */
    public void init(Context context) {
        appContext = context;
        // Each call to init creates a new notifier and registers another connection listener with
        // EMClient.
        notifier = new EaseNotifier(context);
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(final int error) {
                // Posted to the main handler so the lib listener runs on the UI thread with a live
                // activity.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Picks the newest entry; for example, with [MainActivity, ChatActivity]
                        // it picks ChatActivity, and with an empty list it picks appContext.
                        Context context = activityList.isEmpty() ? appContext : activityList.get(activityList.size() - 1);
                        // Any other error code, such as a plain network drop, is ignored here.
                        if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                            IMLibManager.getLibListener().onConnectionConflict(context);
                        } else if (error == EMError.USER_REMOVED) {
                            IMLibManager.getLibListener().onUserRemoved(context);
                        } else if (error == EMError.USER_KICKED_BY_CHANGE_PASSWORD) {
                            IMLibManager.getLibListener().onImPasswordChange(context);
                        }
                    }
                });
            }
        });
    }

    /**
     * 用户信息；还没取到的用户只有用户名（昵称即用户名）
     */
    public EaseUser getUserInfo(String username) {
        // A hit returns the shared cached object, so callers that change it change the cache. A
        // miss returns a new, uncached EaseUser, and changes to it are lost.
        EaseUser user = contactList.get(username);
        if (user == null) {
            user = new EaseUser(username);
        }
        return user;
    }

    /**
     * 从服务器取好友分组和其中用户的信息，存下后通知 ContactGroupsSyncListener
     */
    public void asyncFetchContactsFromServer(final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null result counts as failure; an empty list goes down the success path with
                // no groups.
                final List<GroupUserModel> groups = IMRequestApi.getFriendList();
                if (groups == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (ContactGroupsSyncListener listener : new ArrayList<>(syncContactGroupListeners)) {
                                // -1 is a local code for this failure, not an SDK error code.
                                listener.onSyncFail(-1, "获取联系人失败");
                            }
                            if (callback != null) {
                                callback.onError(-1, "获取联系人失败");
                            }
                        }
                    });
                    return;
                }
                // Builds the distinct user ids across all groups in first-seen order, so a user in
                // two groups is requested once.
                List<String> userIds = new ArrayList<>();
                for (GroupUserModel group : groups) {
                    for (String userId : group.getUserIds()) {
                        if (!userIds.contains(userId)) {
                            userIds.add(userId);
                        }
                    }
                }
                // This may return null; saveUsers skips null, so the groups are still stored and
                // success is still reported.
                final List<UserSimpleModel> users = IMRequestApi.getSimpleUserInfoList(userIds);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Users are cached before the groups are stored and the listeners fire, so
                        // a refresh started by onSyncSuccess already sees the nicknames.
                        saveUsers(users);
                        // ContactListFragment.refresh reads this stored list, not the map passed
                        // to listeners.
                        IMFriendPreferences.setFriendGroup(groups);
                        // Keyed by group id; if two groups share an id, the later one wins.
                        Map<String, GroupUserModel> map = new HashMap<>();
                        for (GroupUserModel group : groups) {
                            map.put(group.getGroupId(), group);
                        }
                        for (ContactGroupsSyncListener listener : new ArrayList<>(syncContactGroupListeners)) {
                            listener.onSyncSuccess(map);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 从服务器取加入的群组和其成员的信息，更新群头像后通知 GroupsSyncListener（type 0）
     */
    public void asyncFetchGroupsFromServer(final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking server call; a HyphenateException goes to the catch below, which
                    // tells only the callback, not the listeners.
                    final List<EMGroup> groups = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                    List<String> userIds = new ArrayList<>();
                    for (EMGroup group : groups) {
                        // Owner, admins and members of every group, deduplicated into one request.
                        for (String userId : groupUsers(group)) {
                            if (!userIds.contains(userId)) {
                                userIds.add(userId);
                            }
                        }
                    }
                    final List<UserSimpleModel> users = IMRequestApi.getSimpleUserInfoListNew(userIds);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Holds every joined group (id to name), not just the ones that
                            // changed.
                            Map<String, String> changeGroups = new HashMap<>();
                            for (EMGroup group : groups) {
                                changeGroups.put(group.getGroupId(), group.getGroupName());
                            }
                            // Must run before updateGroupIcon, which reads avatars back out of the
                            // cache through getUserInfo.
                            Map<String, String> changeUsers = saveUsers(users);
                            for (EMGroup group : groups) {
                                // Reads each group from the SDK's local group cache; a group
                                // missing there is skipped.
                                updateGroupIcon(group.getGroupId());
                            }
                            // Type 0 marks a full group sync for GroupsSyncListener.
                            notifyGroupsSync(0, changeGroups, changeUsers);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                } catch (final HyphenateException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(e.getErrorCode(), e.getDescription());
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 从服务器取好友分组 groupId 里用户的信息，存下后通知 GroupsSyncListener（带 type）
     */
    public void updateGroup(final int type, final String groupId, final EMCallBack callback) {
        // Read on the calling thread. If the friend group was never stored, the method fails at
        // once with GROUP_INVALID_ID and starts no thread.
        final GroupUserModel group = IMFriendPreferences.getFriendListByGroupId(groupId);
        if (group == null) {
            if (callback != null) {
                callback.onError(EMError.GROUP_INVALID_ID, "没有这个分组");
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; the null check on the result happens after posting to
                // the main thread.
                final List<UserSimpleModel> users = IMRequestApi.getSimpleUserInfoListNew(group.getUserIds());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (users == null) {
                            if (callback != null) {
                                callback.onError(-1, "获取成员信息失败");
                            }
                            return;
                        }
                        Map<String, String> changeGroups = new HashMap<>();
                        // Holds only this one group.
                        changeGroups.put(groupId, group.getGroupName());
                        // The caller's type is passed through, so listeners can tell this update
                        // apart from a full sync (type 0).
                        notifyGroupsSync(type, changeGroups, saveUsers(users));
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 群头像：前 9 个成员的头像（没有头像的为 ""）
     */
    public void updateGroupIcon(String groupId) {
        // Uses the local group cache only; an unknown id leaves the stored images unchanged.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        if (group == null) {
            return;
        }
        // Up to nine avatars, in the order owner, admins, members; for example, an owner with 12
        // members gives the owner plus the first 8 members.
        List<String> imgs = new ArrayList<>();
        for (String userId : groupUsers(group)) {
            if (imgs.size() == 9) {
                break;
            }
            String avatar = getUserInfo(userId).getAvatar();
            // A null avatar is stored as "", so the list still has one entry per shown member.
            imgs.add(avatar != null ? avatar : "");
        }
        // ConversationListFragment reads these back through getImgsByGroupId to draw the group's
        // combined icon.
        IMGroupImgPreferences.setImgs(groupId, imgs);
    }

    /**
     * 群主、管理员、成员
     */
    private List<String> groupUsers(EMGroup group) {
        // Not deduplicated; the owner always comes first.
        List<String> userIds = new ArrayList<>();
        userIds.add(group.getOwner());
        userIds.addAll(group.getAdminList());
        userIds.addAll(group.getMembers());
        return userIds;
    }

    /**
     * 存下用户的昵称和头像；返回 用户名 -> 昵称
     */
    private Map<String, String> saveUsers(List<UserSimpleModel> users) {
        // Lists every user in the response, whether or not their nickname changed.
        Map<String, String> changeUsers = new HashMap<>();
        if (users != null) {
            for (UserSimpleModel model : users) {
                // An existing entry is updated in place, so EaseUser objects handed out earlier by
                // getUserInfo pick up the new name and avatar.
                EaseUser user = contactList.get(model.getUserId());
                if (user == null) {
                    user = new EaseUser(model.getUserId());
                    contactList.put(model.getUserId(), user);
                }
                user.setNickname(model.getUserName());
                user.setAvatar(model.getImageUrl());
                changeUsers.put(model.getUserId(), user.getNickname());
            }
        }
        return changeUsers;
    }

    private void notifyGroupsSync(int type, Map<String, String> changeGroups, Map<String, String> changeUsers) {
        // Iterates a copy of the list.
        for (GroupsSyncListener listener : new ArrayList<>(syncGroupListeners)) {
            listener.onSyncSuccess(type, changeGroups, changeUsers);
        }
    }

    /**
     * 退出登录后清掉用户信息
     */
    public void reset() {
        // Clears only the user cache; listeners, activityList and stored groups are left as they
        // are.
        contactList.clear();
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void pushActivity(Activity activity) {
        // Adding an activity already in the list does nothing, so it keeps its earlier position.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void addSyncGroupListener(GroupsSyncListener listener) {
        // No duplicate check; a listener added twice is called twice.
        syncGroupListeners.add(listener);
    }

    public void removeSyncGroupListener(GroupsSyncListener listener) {
        syncGroupListeners.remove(listener);
    }

    public void addSyncContactGroupListener(ContactGroupsSyncListener listener) {
        syncContactGroupListeners.add(listener);
    }

    public void removeSyncContactGroupListener(ContactGroupsSyncListener listener) {
        syncContactGroupListeners.remove(listener);
    }

    /**
     * 群组同步成功：type 0 为全部群组，其它为 updateGroup 传入的 type；groups 为更新的群组（id -> 名称），
     * users 为取到信息的用户（用户名 -> 昵称）
     */
    public interface GroupsSyncListener {
        /**
         * Called on the main thread, from the runnables posted by asyncFetchGroupsFromServer and
         * updateGroup.
         */
        void onSyncSuccess(int type, Map<String, String> groups, Map<String, String> users);
    }

    /**
     * 好友分组同步：成功时为全部分组（id -> 分组）
     */
    public interface ContactGroupsSyncListener {
        /**
         * Called on the main thread after the users are cached and the groups stored in
         * IMFriendPreferences.
         */
        void onSyncSuccess(Map<String, GroupUserModel> groups);

        /**
         * Called only when the friend-list request returns null; a failed user-info lookup still
         * counts as success.
         */
        void onSyncFail(int code, String message);
    }
}
