/*
 * Holds one school circle post as parsed from a response, with a nested FileModel for its video
 * and a list of first-level comments. Only the collect and like counters and flags have setters,
 * so a screen can update them after a tap while every other field stays as received. The comment
 * list is created empty, but the image list and file have no default.
 */
package com.lorbera.kyd_schoollife_lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 校圈的一条动态：发布老师、文字、图片或视频、收藏点赞数、一级评论。
 * type："1" 普通动态（不显示查看全文），"4" 资讯，其他为活动
 */
public class CircleDetailModel {
    private String id;
    private String type;
    private String teacherName;
    private String teacherImage;
    private String createdOn;
    private String text;
    /**
     * Has no initialiser, so it stays null when the data does not fill it; check it before
     * iterating.
     */
    private ArrayList<String> imageList;
    /**
     * Also has no default and is null when not filled in.
     */
    private FileModel file;
    /**
     * collectedCount and likeCount are ints, so an absent value reads as 0.
     */
    private int collectedCount;
    private String ifCollected;//是否收藏 0未收藏 1已收藏
    private int likeCount;
    private String ifLike;//是否赞过 0未赞 1赞
    private List<CommentModal> commentFirstList = new ArrayList<>();//没有评论时是空列表，第一条评论加在这里

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherImage() {
        return teacherImage;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getText() {
        return text;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public FileModel getFile() {
        return file;
    }

    public int getCollectedCount() {
        return collectedCount;
    }

    public void setCollectedCount(int collectedCount) {
        this.collectedCount = collectedCount;
    }

    public String getIfCollected() {
        return ifCollected;
    }

    public void setIfCollected(String ifCollected) {
        this.ifCollected = ifCollected;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getIfLike() {
        return ifLike;
    }

    public void setIfLike(String ifLike) {
        this.ifLike = ifLike;
    }

    /**
     * Returns the live list, not a copy, so adding a new comment to it updates this post in place.
     */
    public List<CommentModal> getCommentFirstList() {
        return commentFirstList;
    }

    /**
     * 动态的视频：file_path 视频地址，file_name 封面图地址，宽高决定横竖版式
     */
    public static class FileModel {
        /**
         * The field names match the keys as received, so renaming them changes what gets filled
         * in.
         */
        private String file_path;
        private String file_name;
        private int file_width;
        private int file_height;

        public String getFile_path() {
            return file_path;
        }

        public String getFile_name() {
            return file_name;
        }

        public int getFile_width() {
            return file_width;
        }

        public int getFile_height() {
            return file_height;
        }
    }
}
