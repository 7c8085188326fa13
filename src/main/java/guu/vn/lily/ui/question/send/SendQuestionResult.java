/*
 * Holds the question and topic that the server returns after a question is sent. The fields are
 * filled from the JSON keys question_info and topic_info, and the object can be passed between
 * components as a Parcelable.
 */
package guu.vn.lily.ui.question.send;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.ui.communities.entries.Topic;
import guu.vn.lily.ui.question.entries.Question;

public class SendQuestionResult implements Parcelable {
	
	public SendQuestionResult() {
	}
	
	@Expose @SerializedName("question_info") public Question question_info;
	@Expose @SerializedName("topic_info") public Topic topic_info;
	
	/**
	 * Reads in the order writeToParcel writes, question then topic; the two methods must change
	 * together or the fields will be read into the wrong slots.
	 */
	private SendQuestionResult(Parcel in) {
		question_info = in.readParcelable(Question.class.getClassLoader());
		topic_info = in.readParcelable(Topic.class.getClassLoader());
	}
	
	/**
	 * Android uses CREATOR to rebuild instances, and arrays of them, from a Parcel.
	 */
	public static final Creator<SendQuestionResult> CREATOR = new Creator<SendQuestionResult>() {
		@Override
		public SendQuestionResult createFromParcel(Parcel in) {
			return new SendQuestionResult(in);
		}
		
		@Override
		public SendQuestionResult[] newArray(int size) {
			return new SendQuestionResult[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(question_info, flags);
		dest.writeParcelable(topic_info, flags);
	}
}
