/*
 * Carries the name, download path and optional size of a notice attachment across a Parcel.
 * writeToParcel writes the two strings, then a presence byte, and then the long only when a size
 * exists. The Parcel constructor reads the values back in the same order, and CREATOR exposes that
 * constructor to the platform.
 */
package com.lorbera.user.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通知的附件。Parcelable，随 NoticeAndMsgModel 一起写进 Parcel；构造方法和 writeToParcel 的字段顺序必须一致。
 */
public class NoticeFileModel implements Parcelable {

    private String file_name;
    /**
     * 附件的下载地址。
     */
    private String file_path;
    /**
     * 字节数；Long，服务器没给时为 null。
     */
    private Long file_size;

    protected NoticeFileModel(Parcel in) {
        file_name = in.readString();
        file_path = in.readString();
        // Byte 0 means no size was written, so readLong must be skipped; e.g. a null size writes
        // only 0, while 2048 writes 1 and then 2048.
        if (in.readByte() == 0) {
            file_size = null;
        } else {
            file_size = in.readLong();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file_name);
        dest.writeString(file_path);
        if (file_size == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(file_size);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoticeFileModel> CREATOR = new Creator<NoticeFileModel>() {
        @Override
        public NoticeFileModel createFromParcel(Parcel in) {
            return new NoticeFileModel(in);
        }

        @Override
        public NoticeFileModel[] newArray(int size) {
            return new NoticeFileModel[size];
        }
    };

    public String getFile_name() {
        return file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public Long getFile_size() {
        return file_size;
    }
}
