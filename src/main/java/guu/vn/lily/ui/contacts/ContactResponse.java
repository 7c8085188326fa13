/*
 * Typed response for the contacts request, carrying ContactData as payload.
 */
package guu.vn.lily.ui.contacts;

import guu.vn.lily.retrofit.response.BaseResponse;
import guu.vn.lily.ui.contacts.entries.ContactData;

public class ContactResponse extends BaseResponse<ContactData>{
}
