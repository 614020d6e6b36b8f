/*
 * Holds one school's display data (name, address, image, type, level and numeric id) plus a
 * selection flag, and can be passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order, and CREATOR is how Android
 * reaches that constructor when unpacking.
 */
package com.solrerel.government.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SchoolInfoMoudel implements Parcelable {
    /**
     * Selection state kept only in memory: writeToParcel leaves it out, so an instance rebuilt
     * from a Parcel starts with checked false.
     */
    protected boolean checked;
    private String address;
    private String quantificationLevel;
    private int schoolId;
    private String schoolImage;
    private String schoolName;
    private String typeName;


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQuantificationLevel() {
        return quantificationLevel;
    }

    public void setQuantificationLevel(String quantificationLevel) {
        this.quantificationLevel = quantificationLevel;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolImage() {
        return schoolImage;
    }

    public void setSchoolImage(String schoolImage) {
        this.schoolImage = schoolImage;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five strings and one int. The order here (address, level, id, image, name, type) is
     * what the Parcel constructor reads back, so adding or moving a field means changing both
     * places together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.quantificationLevel);
        dest.writeInt(this.schoolId);
        dest.writeString(this.schoolImage);
        dest.writeString(this.schoolName);
        dest.writeString(this.typeName);
    }

    public SchoolInfoMoudel() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a mismatch would shift every later
     * value into the wrong field.
     */
    protected SchoolInfoMoudel(Parcel in) {
        this.address = in.readString();
        this.quantificationLevel = in.readString();
        this.schoolId = in.readInt();
        this.schoolImage = in.readString();
        this.schoolName = in.readString();
        this.typeName = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * empty typed array.
     */
    public static final Creator<SchoolInfoMoudel> CREATOR = new Creator<SchoolInfoMoudel>() {
        @Override
        public SchoolInfoMoudel createFromParcel(Parcel source) {
            return new SchoolInfoMoudel(source);
        }

        @Override
        public SchoolInfoMoudel[] newArray(int size) {
            return new SchoolInfoMoudel[size];
        }
    };
}
