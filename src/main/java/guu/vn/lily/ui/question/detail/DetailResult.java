/*
 * Holds one question and its answers as Gson parses them from a response, and lets the pair travel
 * through a Parcel. A field absent from the JSON stays null.
 */
package guu.vn.lily.ui.question.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.ui.question.entries.Answer;
import guu.vn.lily.ui.question.entries.Question;

import java.util.ArrayList;

public class DetailResult implements Parcelable{

	/**
	 * Accepts either the "info" or the "question_info" key; answers likewise accept "answers" or
	 * "answer_info".
	 */
	@Expose
	@SerializedName(value = "info", alternate = "question_info")
	private Question info;

	public DetailResult() {
	}

	public Question getInfo() {
		return info;
	}

	@Expose
	@SerializedName(value = "answers",alternate = "answer_info")
	private ArrayList<Answer> answers;

	public ArrayList<Answer> getAnswers() {
		return answers;
	}


	public static final Parcelable.Creator<DetailResult> CREATOR = new Parcelable.Creator<DetailResult>() {
		@Override
		public DetailResult createFromParcel(Parcel in) {
			return new DetailResult(in);
		}

		@Override
		public DetailResult[] newArray(int size) {
			return new DetailResult[size];
		}
	};


	/**
	 * Reads in the same order writeToParcel writes, question first and then the answer list;
	 * changing one order without the other corrupts the read.
	 */
	private DetailResult(Parcel in) {
		this.info = in.readParcelable(Question.class.getClassLoader());
		this.answers = in.createTypedArrayList(Answer.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(info, flags);
		dest.writeTypedList(answers);
	}
}
