/*
 * Holds one answer together with its question and two further answer lists (keys before_answers
 * and after_answers). Gson fills it from JSON through the serialized names, and Parcel carries it
 * between Android components. The nested Question and Answer objects are written and read through
 * their own Parcelable code.
 */
package guu.vn.lily.ui.question.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.ui.question.entries.Answer;
import guu.vn.lily.ui.question.entries.Question;

import java.util.ArrayList;

public class SingleAnswer implements Parcelable {
    @SerializedName("question_info")
    @Expose
    public Question question_info;

    @SerializedName("answer_info")
    @Expose
    public Answer answer_info;

    @SerializedName("before_answers")
    @Expose
    public ArrayList<Answer> before_answers;

    @SerializedName("after_answers")
    @Expose
    public ArrayList<Answer> after_answers;

    /**
     * Reads in exactly the order writeToParcel writes: question, answer, then the two lists.
     * Swapping any step on one side only would misalign every later read.
     */
    protected SingleAnswer(Parcel in) {
        question_info = in.readParcelable(Question.class.getClassLoader());
        answer_info = in.readParcelable(Answer.class.getClassLoader());
        // A list written as null comes back null; otherwise it is rebuilt as a new ArrayList
        // through Answer.CREATOR.
        before_answers = in.createTypedArrayList(Answer.CREATOR);
        after_answers = in.createTypedArrayList(Answer.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(question_info, flags);
        dest.writeParcelable(answer_info, flags);
        dest.writeTypedList(before_answers);
        dest.writeTypedList(after_answers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel calls createFromParcel to rebuild an instance; newArray only allocates an empty array
     * of the requested size.
     */
    public static final Creator<SingleAnswer> CREATOR = new Creator<SingleAnswer>() {
        @Override
        public SingleAnswer createFromParcel(Parcel reader) {
            return new SingleAnswer(reader);
        }

        @Override
        public SingleAnswer[] newArray(int size) {
            return new SingleAnswer[size];
        }
    };
}
