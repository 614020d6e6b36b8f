package com.solrerel.app.imlib;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chatuidemo.ImHelper;
import com.hyphenate.exceptions.HyphenateException;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * IM state of the tests: the app user and the IM user p1 (张伟, a parent in 一年级(1)班) logged in,
 * nothing fetched or cached; the friend groups and users of the stand-in server (stubs/server/im.json).
 */
public class Im {

    public static final String ME = "p1";

    /**
     * Ignores both outcomes. Use it where the test checks the effect and not the callback.
     */
    public static final EMCallBack NO_ANSWER = new EMCallBack() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
        }
    };

    /**
     * The server starts before anything calls it. The logout drops any login a previous test left,
     * so the login starts p1 afresh.
     */
    public static void loggedIn() {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"p1\",\"token\":\"token-p1\",\"nickName\":\"张伟\"}", UserModel.class));
        IMFriendPreferences.clear();
        IMGroupImgPreferences.clear();
        ImHelper.getInstance().reset();
        EMClient.getInstance().logout(true, NO_ANSWER);
        EMClient.getInstance().login(ME, "pwd-p1", NO_ANSWER);
    }

    public static void contactsFetched() throws Exception {
        // An array so the callback can set it. onError never sets it, so the wait ends only on
        // success.
        final boolean[] done = {false};
        ImHelper.getInstance().asyncFetchContactsFromServer(new EMCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String error) {
            }
        });
        LocalServer.await(() -> done[0]);
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts a screen with the intent's extras; destroyStarted ends it (its IM listeners go with it). */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen));
        started.add(controller);
        return controller.setup().get();
    }

    public static void destroyStarted() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
        started.clear();
    }

    /**
     * Created as the logged-in IM user, with an empty description and default options.
     */
    public static EMGroup group(String name, String... members) throws HyphenateException {
        return EMClient.getInstance().groupManager().createGroup(name, "", members, "", new EMGroupOptions());
    }

    /** The row at an adapter position, once the list has laid it out. */
    public static View row(RecyclerView list, int position) throws Exception {
        // A holder can exist while a layout is still pending. Waiting for both makes the row read
        // the laid-out one.
        LocalServer.await(() -> list.findViewHolderForAdapterPosition(position) != null && !list.isLayoutRequested());
        // Looked up again after the wait, since a layout can bind the position to another holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
