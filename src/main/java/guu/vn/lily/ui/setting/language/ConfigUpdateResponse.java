/*
 * Server response whose typed payload is a LanguageData object.
 */
package guu.vn.lily.ui.setting.language;

import guu.vn.lily.retrofit.response.BaseResponse;

public class ConfigUpdateResponse extends BaseResponse<LanguageData> {


}
