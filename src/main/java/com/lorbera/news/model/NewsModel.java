package com.lorbera.news.model;

/**
 * One news item in a list: coverType picks the row (1 normal, 2 pictures, 3 video, 4 normal row
 * with a play icon), imageArray holds the cover images.
 */
public class NewsModel {

    private String id;
    private String title;
    /**
     * The array is stored and returned as given, not copied, so a caller's later change to it
     * shows here.
     */
    private String[] imageArray;
    /**
     * An int, so it reads 0 if never set, which matches none of the four row types.
     */
    private int coverType;
    /**
     * Integer, so an unset count is null; unboxing it without a null check throws.
     */
    private Integer readCount;
    private Integer likeCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getImageArray() {
        return imageArray;
    }

    public void setImageArray(String[] imageArray) {
        this.imageArray = imageArray;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public Integer getReadCount() {
        return readCount;
    }

    public void setReadCount(Integer readCount) {
        this.readCount = readCount;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

}
