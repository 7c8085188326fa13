/*
 * Response type whose data payload is a list of News items.
 */
package guu.vn.lily.ui.news.page;

import guu.vn.lily.retrofit.response.BaseResponse;
import guu.vn.lily.ui.news.entries.News;

import java.util.ArrayList;

public class NewsResponse extends BaseResponse<ArrayList<News>> {
}
