/*
 * Read-only points-mall product; it implements Serializable and has only String and int fields, so
 * the whole object can travel as an Intent extra.
 */
package com.lorbera.user.model;

import java.io.Serializable;

/**
 * 积分商城的商品。可序列化，以 "data" 传给商品详情页。
 */
public class PointProductModel implements Serializable {

    /**
     * 购买时作为 productId 发送。
     */
    private String id;
    private String image;
    private String name;
    /**
     * 价格（K 币）。
     */
    private int point;
    /**
     * 商品介绍，HTML。
     */
    private String intro;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getPoint() {
        return point;
    }

    public String getIntro() {
        return intro;
    }
}
