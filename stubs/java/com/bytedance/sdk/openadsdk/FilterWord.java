/*
 * Stand-in for FilterWord of the ByteDance (Pangle) ad SDK, com.bytedance.sdk.openadsdk (not served
 * by any registry). The stand-in serves no ad; the type has only the members this project calls.
 */
package com.bytedance.sdk.openadsdk;

/**
 * 用户不喜欢一条广告的一个原因
 */
public class FilterWord {

    private String name;

    public String getName() {
        return name;
    }
}
