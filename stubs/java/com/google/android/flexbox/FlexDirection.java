/*
 * Stand-in for FlexDirection of Google's flexbox-layout (com.google.android.flexbox; no registry
 * serves a support-library build of it). Only the direction this project uses.
 */
package com.google.android.flexbox;

public interface FlexDirection {

    /**
     * 从左到右排，排满一行换行
     */
    int ROW = 0;
}
