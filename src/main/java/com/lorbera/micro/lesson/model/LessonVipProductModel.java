/*
 * Makes a VIP product Parcelable so it can travel between Android components in an Intent or
 * Bundle. writeToParcel and the Parcel constructor handle the five fields in the same order, and
 * the two must stay matched when a field is added.
 */
package com.lorbera.micro.lesson.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A VIP product of the micro-lesson config (getMicroConfig): price in yuan, type sent with the
 * order, endTermTime the date it runs to. checked is the row chosen on the buy screen.
 */
public class LessonVipProductModel implements Parcelable {

    private String name;
    private Integer price;
    private int type;
    private String endTermTime;
    private boolean checked;

    public LessonVipProductModel() {
    }

    protected LessonVipProductModel(Parcel in) {
        name = in.readString();
        // readValue pairs with writeValue in writeToParcel, so a null price survives the round
        // trip, which readInt could not carry.
        price = (Integer) in.readValue(Integer.class.getClassLoader());
        type = in.readInt();
        endTermTime = in.readString();
        // checked travels as one byte: writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        checked = in.readByte() != 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel; newArray
     * only allocates an array of nulls.
     */
    public static final Creator<LessonVipProductModel> CREATOR = new Creator<LessonVipProductModel>() {
        @Override
        public LessonVipProductModel createFromParcel(Parcel in) {
            return new LessonVipProductModel(in);
        }

        @Override
        public LessonVipProductModel[] newArray(int size) {
            return new LessonVipProductModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEndTermTime() {
        return endTermTime;
    }

    public void setEndTermTime(String endTermTime) {
        this.endTermTime = endTermTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        // 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeValue(price);
        dest.writeInt(type);
        dest.writeString(endTermTime);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
