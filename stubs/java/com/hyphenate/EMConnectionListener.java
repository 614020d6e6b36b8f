/*
 * Stand-in for the Hyphenate IM SDK (the IM cloud can't be had; the served SDK loads Android-only
 * native libraries): the listener of the connection to the IM service.
 */
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    /**
     * @param error why: EMError.USER_LOGIN_ANOTHER_DEVICE, USER_REMOVED, USER_KICKED_BY_CHANGE_PASSWORD
     */
    void onDisconnected(int error);
}
