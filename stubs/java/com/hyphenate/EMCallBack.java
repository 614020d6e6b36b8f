/*
 * Stand-in for the Hyphenate IM SDK (the IM cloud can't be had; the served SDK loads Android-only
 * native libraries): the callback of an IM call that answers once.
 */
package com.hyphenate;

/**
 * Has no onProgress.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);
}
