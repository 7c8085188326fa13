/*
 * Contact screen view contract, whose results arrive as an ArrayList of ContactLily.
 */
package guu.vn.lily.ui.contacts;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.contacts.entries.ContactLily;

import java.util.ArrayList;

public interface ContactView extends BaseView<ArrayList<ContactLily>>{
}
