package guu.vn.lily.ui.contacts.entries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Payload of the contacts call: one page of contacts under "data".
 */
public class ContactData {
    @SerializedName("data")
    @Expose
    public ArrayList<ContactLily> data;
}
