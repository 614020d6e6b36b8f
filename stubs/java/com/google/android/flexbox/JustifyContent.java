/*
 * Stand-in for JustifyContent of Google's flexbox-layout (com.google.android.flexbox; no registry
 * serves a support-library build of it). Only the alignment this project uses.
 */
package com.google.android.flexbox;

public interface JustifyContent {

    /**
     * 每行靠左
     */
    int FLEX_START = 0;
}
