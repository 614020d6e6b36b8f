package com.lorbera.framework.model;

/**
 * 轮播图：图片地址，点击后的业务类型和关联内容
 */
public class BannerModel extends BaseModel {

    private String id;
    private String bannerUrl;
    /**
     * 业务类型：1 应用内网页 2 外部浏览器 3 看我会员购买 4 资讯 5 微课 6 看我 7 原生网页
     */
    private int bannerType;
    /**
     * 关联内容：网址、资讯 id 或网页的 page
     */
    private String relevance;

    public String getId() {
        return id;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getBannerType() {
        return bannerType;
    }

    /**
     * What relevance holds depends on bannerType, so read the two together.
     */
    public String getRelevance() {
        return relevance;
    }
}
