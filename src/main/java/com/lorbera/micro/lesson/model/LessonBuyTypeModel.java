/*
 * A purchase type holding two strings that can be passed between screens as a Parcelable. The
 * Parcel constructor and writeToParcel must handle the fields in the same order, and CREATOR
 * rebuilds instances from a Parcel.
 */
package com.lorbera.micro.lesson.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A way of buying micro lessons (listChargeModel): id "1" is by time, any other by subject.
 * Parcelable, so the list can be handed to LessonBuyActivity2.
 */
public class LessonBuyTypeModel implements Parcelable {

    private String id;
    private String name;

    /**
     * Leaves both fields null, so they can be filled by parsing or setters.
     */
    public LessonBuyTypeModel() {
    }

    /**
     * Reads id and then name, the order in which writeToParcel writes them; changing the order on
     * only one side would swap the two values.
     */
    protected LessonBuyTypeModel(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    /**
     * Parcel looks up this public static field by its exact name to rebuild instances and arrays.
     */
    public static final Creator<LessonBuyTypeModel> CREATOR = new Creator<LessonBuyTypeModel>() {
        @Override
        public LessonBuyTypeModel createFromParcel(Parcel in) {
            return new LessonBuyTypeModel(in);
        }

        @Override
        public LessonBuyTypeModel[] newArray(int size) {
            return new LessonBuyTypeModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
