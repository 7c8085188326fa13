/*
 * Wraps a mood string array that Gson fills from the "mood" key; the constructor, getter and
 * setter hand over the array itself, with no copy.
 */
package guu.vn.lily.ui.health.entries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class MoodData {
    @SerializedName("mood")
    @Expose
    String mood[];

    public MoodData(String[] mood) {
        this.mood = mood;
    }

    public String[] getMood() {
        return mood;
    }

    public void setMood(String[] mood) {
        this.mood = mood;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null array as null.
        return "MoodData{" +
                "mood=" + Arrays.toString(mood) +
                '}';
    }
}
