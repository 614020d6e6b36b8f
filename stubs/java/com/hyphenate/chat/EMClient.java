/*
 * Stand-in for the Hyphenate IM SDK (the IM cloud can't be had; the served SDK loads Android-only
 * native libraries): the client. It keeps the logged-in user,
 * and through its managers that user's conversations, messages and groups, in memory, and answers
 * as the service would, at once and on the caller's thread; it talks to no network.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private Context context;
    private EMOptions options;
    private String currentUser;
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    /**
     * The service knows no password here: any non-empty one logs in.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (context == null || TextUtils.isEmpty(username)) {
            callback.onError(EMError.INVALID_USER_NAME, "invalid user name");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            callback.onError(EMError.INVALID_PASSWORD, "invalid password");
            return;
        }
        if (currentUser != null) {
            callback.onError(EMError.USER_ALREADY_LOGIN, "The user is already logged in");
            return;
        }
        currentUser = username;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    /**
     * Also succeeds when no one is logged in. The user's conversations and groups go with the login.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        // unbindToken is ignored; there is no push token here.
        currentUser = null;
        chatManager.clear();
        groupManager.clear();
        callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /**
     * Listeners hear only onConnected, at login; the SDK also reports disconnects.
     */
    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }
}
