/*
 * Parcelable carrier for one exercise: its text, answer, analysis, numeric id, type and state,
 * plus a list of choice entries. Both the outer class and the nested choice bean flatten
 * themselves into a Parcel field by field and rebuild through their CREATOR constants. The outer
 * writeToParcel passes the choice list to writeTypedList, which calls each bean's own
 * writeToParcel. The reading constructor rebuilds that list with the bean's CREATOR, so the two
 * classes must stay in step.
 */
package com.lorbera.micro.lesson.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExercisesModel implements Parcelable {

    private String analysis;
    private String answer;
    private String content;
    private int id;
    private int type;
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * One choice of the exercise. isTrue is an int, not a boolean, and is written with writeInt
     * like id.
     */
    public static class AiExercisesChoiceVOListBean implements Parcelable {

        private String content;
        private int id;
        private String type;
        private int isTrue;

        public int getIsTrue() {
            return isTrue;
        }

        public void setIsTrue(int isTrue) {
            this.isTrue = isTrue;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public AiExercisesChoiceVOListBean() {
        }


        @Override
        public int describeContents() {
            // Returning 0 declares that the flattened form carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This field order is the wire format. The Parcel constructor below must read content,
            // id, type and isTrue in exactly this sequence, or values land in the wrong fields.
            dest.writeString(this.content);
            dest.writeInt(this.id);
            dest.writeString(this.type);
            dest.writeInt(this.isTrue);
        }

        /**
         * Mirrors writeToParcel read for read. A new field must be added at the same position in
         * both methods.
         */
        protected AiExercisesChoiceVOListBean(Parcel in) {
            this.content = in.readString();
            this.id = in.readInt();
            this.type = in.readString();
            this.isTrue = in.readInt();
        }

        /**
         * Required static factory. The outer class passes it to createTypedArrayList to rebuild
         * the choice list.
         */
        public static final Creator<AiExercisesChoiceVOListBean> CREATOR = new Creator<AiExercisesChoiceVOListBean>() {
            @Override
            public AiExercisesChoiceVOListBean createFromParcel(Parcel source) {
                return new AiExercisesChoiceVOListBean(source);
            }

            @Override
            public AiExercisesChoiceVOListBean[] newArray(int size) {
                return new AiExercisesChoiceVOListBean[size];
            }
        };
    }

    /**
     * Declared after the nested class, but written last and read last in the Parcel.
     */
    private List<AiExercisesChoiceVOListBean> aiExercisesChoiceVOList;

    public List<AiExercisesChoiceVOListBean> getAiExercisesChoiceVOList() {
        return aiExercisesChoiceVOList;
    }

    public void setAiExercisesChoiceVOList(List<AiExercisesChoiceVOListBean> aiExercisesChoiceVOList) {
        this.aiExercisesChoiceVOList = aiExercisesChoiceVOList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ExercisesModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.analysis);
        dest.writeString(this.answer);
        dest.writeString(this.content);
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.state);
        // writeTypedList records the list length first, so a null list is written as a marker and
        // comes back as null on the other side.
        dest.writeTypedList(this.aiExercisesChoiceVOList);
    }

    /**
     * Reads the same seven values in the order writeToParcel wrote them: three strings, three
     * ints, then the typed list. Changing the order on one side only corrupts every value after
     * the change.
     */
    protected ExercisesModel(Parcel in) {
        this.analysis = in.readString();
        this.answer = in.readString();
        this.content = in.readString();
        this.id = in.readInt();
        this.type = in.readInt();
        this.state = in.readInt();
        this.aiExercisesChoiceVOList = in.createTypedArrayList(AiExercisesChoiceVOListBean.CREATOR);
    }

    public static final Parcelable.Creator<ExercisesModel> CREATOR = new Parcelable.Creator<ExercisesModel>() {
        @Override
        public ExercisesModel createFromParcel(Parcel source) {
            return new ExercisesModel(source);
        }

        @Override
        public ExercisesModel[] newArray(int size) {
            return new ExercisesModel[size];
        }
    };
}
