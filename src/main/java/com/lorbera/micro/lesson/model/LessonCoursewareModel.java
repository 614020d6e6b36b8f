/*
 * Parcelable record of one courseware file. The id, name, path and type are strings, and the
 * width, height and size are nullable boxed numbers. writeToParcel and the Parcel constructor must
 * agree on field order. Each of the three boxed fields is preceded by a one-byte presence marker,
 * so null survives the round trip. CREATOR connects the reading constructor to Android's
 * Parcelable machinery.
 */
package com.lorbera.micro.lesson.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程章节 的课件模型
 */
public class LessonCoursewareModel implements Parcelable {

    /**
     * 文件id
     */
    private String file_id;
    /**
     * 文件名称
     */
    private String file_name;
    /**
     * 文件路径
     */
    private String file_path;
    /**
     * 文件类型
     * pdf：文档
     * xls：表格
     * word：word
     * txt：文本
     * ppt：ppt
     * bmp：位图
     * jpg：图片
     * png：图片
     * mp4：视频
     */
    private String file_type;
    /**
     * 文件宽度
     */
    private Integer file_width;
    /**
     * 文件高度
     */
    private Integer file_height;
    /**
     * 文件大小(单位 kb)
     */
    private Long file_size;

    public LessonCoursewareModel() {
    }

    /**
     * Reads the four strings first. For each boxed number it then reads a marker byte: 0 restores
     * null, and any other value is followed by the number itself.
     */
    protected LessonCoursewareModel(Parcel in) {
        file_id = in.readString();
        file_name = in.readString();
        file_path = in.readString();
        file_type = in.readString();
        // Example: a null width was written as the single byte 0, so no int follows and the next
        // read starts at the height marker.
        if (in.readByte() == 0) {
            file_width = null;
        } else {
            file_width = in.readInt();
        }
        if (in.readByte() == 0) {
            file_height = null;
        } else {
            file_height = in.readInt();
        }
        if (in.readByte() == 0) {
            file_size = null;
        } else {
            file_size = in.readLong();
        }
    }

    /**
     * Static factory that Android looks up to rebuild instances and arrays of this type.
     */
    public static final Creator<LessonCoursewareModel> CREATOR = new Creator<LessonCoursewareModel>() {
        @Override
        public LessonCoursewareModel createFromParcel(Parcel in) {
            return new LessonCoursewareModel(in);
        }

        @Override
        public LessonCoursewareModel[] newArray(int size) {
            return new LessonCoursewareModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings go straight through writeString, which accepts null itself. The order must match the
     * constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file_id);
        dest.writeString(file_name);
        dest.writeString(file_path);
        dest.writeString(file_type);
        // Unboxing a null Integer would throw, so null gets marker 0 and no value. A non-null
        // width gets marker 1 followed by the int.
        if (file_width == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(file_width);
        }
        if (file_height == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(file_height);
        }
        // Size uses writeLong, which must stay paired with readLong in the constructor. A
        // mismatched width would desynchronise the reader.
        if (file_size == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(file_size);
        }
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public Integer getFile_width() {
        return file_width;
    }

    public void setFile_width(Integer file_width) {
        this.file_width = file_width;
    }

    public Integer getFile_height() {
        return file_height;
    }

    public void setFile_height(Integer file_height) {
        this.file_height = file_height;
    }

    public Long getFile_size() {
        return file_size;
    }

    public void setFile_size(Long file_size) {
        this.file_size = file_size;
    }
}
