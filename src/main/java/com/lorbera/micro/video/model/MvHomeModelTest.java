/*
 * Holds a single name for a placeholder row, which can be read and set.
 */
package com.lorbera.micro.video.model;

/**
 * 微视频首页原型（MvHomeActivityTest）里生成的假数据行
 */
public class MvHomeModelTest {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
