/*
 * Server reply listing backup files; the presenter downloads only the first entry.
 */
package guu.vn.lily.ui.login.restore;

import guu.vn.lily.entries.BackupObject;
import guu.vn.lily.retrofit.response.BaseResponse;

import java.util.ArrayList;

public class RestoreResponse extends BaseResponse<ArrayList<BackupObject>> {
}
