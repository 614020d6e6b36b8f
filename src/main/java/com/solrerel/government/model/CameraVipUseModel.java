/*
 * Carries one user's VIP membership record (id, days, start and end time, an if_invalid flag, user
 * id and name) and can be passed between Android components as a Parcelable. writeToParcel and the
 * protected Parcel constructor must handle the fields in exactly the same order. days and
 * if_invalid are nullable wrappers, so each is preceded by a presence byte. CREATOR is what the
 * platform calls to rebuild instances from a Parcel.
 */
package com.solrerel.government.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 老师或者店长看我VIP用户详情
 */

public class CameraVipUseModel implements Parcelable {
    private String id;
    private Double days;
    private String end_time;
    private Integer if_invalid;
    private String start_time;
    private String user_id;
    private String user_name;

    /**
     * Reads the fields in the exact order writeToParcel writes them. Adding, removing or
     * reordering a field in one method without the other misaligns every read after it.
     */
    protected CameraVipUseModel(Parcel in) {
        id = in.readString();
        // A 0 presence byte means days was null when written, so no double follows. Any other byte
        // means a double is next.
        if (in.readByte() == 0) {
            days = null;
        } else {
            days = in.readDouble();
        }
        end_time = in.readString();
        if (in.readByte() == 0) {
            if_invalid = null;
        } else {
            if_invalid = in.readInt();
        }
        start_time = in.readString();
        user_id = in.readString();
        user_name = in.readString();
    }

    /**
     * Android looks this static field up by name to unparcel the class, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<CameraVipUseModel> CREATOR = new Creator<CameraVipUseModel>() {
        @Override
        public CameraVipUseModel createFromParcel(Parcel in) {
            return new CameraVipUseModel(in);
        }

        @Override
        public CameraVipUseModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the platform to fill.
            return new CameraVipUseModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getDays() {
        return days;
    }

    public void setDays(Double days) {
        this.days = days;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public Integer getIf_invalid() {
        return if_invalid;
    }

    public void setIf_invalid(Integer if_invalid) {
        this.if_invalid = if_invalid;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // For example, days null writes only byte 0, while days 30.0 writes byte 1 followed by
        // 30.0. The constructor's read of the presence byte depends on this pairing.
        if (days == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(days);
        }
        dest.writeString(end_time);
        // This follows the same presence-byte scheme as days: byte 0 alone for null, or byte 1
        // followed by the int value.
        if (if_invalid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(if_invalid);
        }
        dest.writeString(start_time);
        dest.writeString(user_id);
        dest.writeString(user_name);
    }
}
