/*
 * Gson-mapped pair of a label and a float value for one chart slice, read through its getters.
 */
package guu.vn.lily.ui.health.entries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One slice of the sex chart: a label and its share, in percent.
 */
public class SexData {
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("value")
    @Expose
    float value;

    /**
     * Empty constructor for Gson; the two-argument one builds a slice directly in code, for
     * example new SexData(label, 40f).
     */
    public SexData() {
    }

    public SexData(String name, float value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "SexData{" +
                "name='" + name + '\'' +
                ", value=" + value +
                '}';
    }
}
