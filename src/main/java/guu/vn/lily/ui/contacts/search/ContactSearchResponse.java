/*
 * Response type for the contact search request, whose data is the list of matching contacts.
 */
package guu.vn.lily.ui.contacts.search;

import guu.vn.lily.retrofit.response.BaseResponse;
import guu.vn.lily.ui.contacts.entries.ContactLily;

import java.util.ArrayList;

public class ContactSearchResponse extends BaseResponse<ArrayList<ContactLily>> {
}
