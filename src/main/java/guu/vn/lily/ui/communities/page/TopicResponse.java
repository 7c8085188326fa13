/*
 * Declares the topic-list response: BaseResponse parameterised with a list of Topic.
 */
package guu.vn.lily.ui.communities.page;

import guu.vn.lily.retrofit.response.BaseResponse;
import guu.vn.lily.ui.communities.entries.Topic;

import java.util.ArrayList;

public class TopicResponse extends BaseResponse<ArrayList<Topic>> {
}
