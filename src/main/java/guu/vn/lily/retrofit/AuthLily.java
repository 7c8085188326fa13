package guu.vn.lily.retrofit;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.retrofit.response.UploadResponse;
import guu.vn.lily.ui.banner.AdsResponse;
import guu.vn.lily.ui.calendar.edit.PeriodResponse;
import guu.vn.lily.ui.chat.message.RoomMessageResponse;
import guu.vn.lily.ui.chat.room.ListRoomResponse;
import guu.vn.lily.ui.communities.category.CategoryResponse;
import guu.vn.lily.ui.communities.comment.CommentsResponse;
import guu.vn.lily.ui.communities.comment.ReplyResponse;
import guu.vn.lily.ui.communities.comment.single.SingleResponse;
import guu.vn.lily.ui.communities.detail.DetailsResponse;
import guu.vn.lily.ui.communities.entries.TopicAdd;
import guu.vn.lily.ui.communities.history.HistoryResponse;
import guu.vn.lily.ui.communities.page.TopicResponse;
import guu.vn.lily.ui.communities.rank.RankResponse;
import guu.vn.lily.ui.contacts.ContactResponse;
import guu.vn.lily.ui.contacts.search.ContactSearchResponse;
import guu.vn.lily.ui.health.entries.SexResponse;
import guu.vn.lily.ui.health.entries.TipsResponse;
import guu.vn.lily.ui.login.UserResponse;
import guu.vn.lily.ui.login.restore.PeriodSyncResponse;
import guu.vn.lily.ui.login.restore.RestoreResponse;
import guu.vn.lily.ui.news.category.CateResponse;
import guu.vn.lily.ui.news.myguu.MyGuuResponse;
import guu.vn.lily.ui.news.page.NewsResponse;
import guu.vn.lily.ui.notification.NotifyResponse;
import guu.vn.lily.ui.pregnancy.guide.GuideResponse;
import guu.vn.lily.ui.pregnancy.health.PregnancyResponse;
import guu.vn.lily.ui.pregnancy.news.PregNewResponse;
import guu.vn.lily.ui.profile.activities.ActivitiesResponse;
import guu.vn.lily.ui.profile.follows.FollowUserResponse;
import guu.vn.lily.ui.question.QuestionsResponse;
import guu.vn.lily.ui.question.detail.DetailResponse;
import guu.vn.lily.ui.question.detail.SingleAnswerResponse;
import guu.vn.lily.ui.question.send.SendQuestion;
import guu.vn.lily.ui.question.send.SendQuestionResponse;
import guu.vn.lily.retrofit.response.BaseResponse;
import guu.vn.lily.ui.setting.language.ConfigUpdateResponse;
import guu.vn.lily.ui.setting.theme.Theme;
import guu.vn.lily.ui.splash.ResponseFix;
import guu.vn.lily.ui.wallet.TransactionResponse;
import guu.vn.lily.ui.wallet.WalletResponse;
import guu.vn.lily.ui.wallet.history.WalletHistoryResponse;

import io.reactivex.Observable;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app's main backend (base URL: setting auth_base_url): accounts and sign-in, settings,
 * periods, diaries, backups, health charts, pregnancy, news, notifications, follows, the
 * community forum, ranks, contacts, questions, wallet and chat rooms.
 *
 * Every path is relative to the base URL. The signed-in user is identified by "access_token"
 * (the user's guu_token), sent as a form field on POSTs and as a query parameter on GETs.
 * Replies are JSON {"meta": {"code", "message"}, "data": ...}; a failure answers with a non-2xx
 * status and the same "meta" shape.
 */
public interface AuthLily {

    // ---------------------------------------------------------------- account

    /** Phone sign-in. Reply data: the User (is_verified, new_user, guu_token, ...), optional "configs" (LanguageData). */
    @FormUrlEncoded
    @POST("user/login")
    Observable<ResponseBody> login(@Field("zone_code") String zoneCode, @Field("phone") String phone,
                                   @Field("password") String password, @Field("app_id") String appId);

    /** Facebook sign-in with the Facebook access token. Reply data as for login. */
    @FormUrlEncoded
    @POST("user/login/facebook")
    Observable<ResponseBody> loginFacebook(@Field("fb_access_token") String fbAccessToken, @Field("app_id") String appId);

    /** Confirms the SMS pin sent at sign-up; reply data: the verified User. */
    @FormUrlEncoded
    @POST("user/verify")
    Observable<UserResponse> verify(@Field("zone_code") String zoneCode, @Field("phone") String phone,
                                    @Field("pin_code") String pinCode, @Field("device_id") String deviceId);

    /** Sends a password reset code to the phone. */
    @FormUrlEncoded
    @POST("user/password/forget")
    Observable<MetaResponse> forgetPass(@Field("zone_code") String zoneCode, @Field("phone") String phone);

    /** Checks the reset code; reply data: {"guu_token"} to use with changePass. */
    @FormUrlEncoded
    @POST("user/password/verify")
    Observable<ResponseBody> verifyPass(@Field("zone_code") String zoneCode, @Field("phone") String phone,
                                        @Field("code") String code, @Field("app_id") String appId);

    /** Sets the new password, authorised by the token verifyPass returned; reply data: the User. */
    @FormUrlEncoded
    @POST("user/password/change")
    Observable<UserResponse> changePass(@Field("zone_code") String zoneCode, @Field("phone") String phone,
                                        @Field("password") String password, @Field("app_id") String appId,
                                        @Field("access_token") String accessToken);

    /**
     * Validates the stored token at start-up. Reply data: the User plus "version":
     * {"system": {"db", "diary"}, "user": {"db", "diary"}}, "configs" (LanguageData) and
     * "pregnancy" (PregnancyConfig).
     */
    @GET("user/check_token")
    Call<ResponseBody> checkToken(@Query("access_token") String accessToken);

    @GET("user/info")
    Observable<UserResponse> userInfo(@Query("access_token") String accessToken);

    /** Updates the profile; avatar is the publish_url of an UpImage upload, or "" to keep it. */
    @FormUrlEncoded
    @POST("user/update")
    Observable<UserResponse> userUpdate(@Field("access_token") String accessToken, @Field("name") String name,
                                        @Field("username") String username, @Field("birthday") String birthday,
                                        @Field("address") String address, @Field("avatar") String avatar,
                                        @Field("gender") String gender);

    /** Redeems a referral code; meta.code 200 on success. */
    @FormUrlEncoded
    @POST("user/referral")
    Observable<MetaResponse> referralSendCode(@Field("access_token") String accessToken,
                                              @Field("referral_code") String referralCode);

    /** Records an install/sign-in campaign event; data is a JSON text (source, medium, ..., device_id). */
    @FormUrlEncoded
    @POST("log/event")
    Call<MetaResponse> logEvent(@Field("access_token") String accessToken, @Field("event") String event,
                                @Field("data") String data);

    /** Registers the device's push token. */
    @FormUrlEncoded
    @POST("notify/register")
    Call<MetaResponse> notifyRegisration(@Field("access_token") String accessToken, @Field("fcm_token") String fcmToken,
                                         @Field("os") String os, @Field("os_version") String osVersion,
                                         @Field("fcm_id") String fcmId, @Field("brand") String brand,
                                         @Field("model") String model, @Field("sender_id") String senderId,
                                         @Field("app_version") String appVersion);

    /** Same as above, also saving the radar settings. */
    @FormUrlEncoded
    @POST("notify/register")
    Call<MetaResponse> notifyRegisration(@Field("access_token") String accessToken, @Field("fcm_token") String fcmToken,
                                         @Field("os") String os, @Field("os_version") String osVersion,
                                         @Field("fcm_id") String fcmId, @Field("brand") String brand,
                                         @Field("model") String model, @Field("sender_id") String senderId,
                                         @Field("radar_mode") int radarMode,
                                         @Field("auto_radar_notification") int autoRadarNotification,
                                         @Field("app_version") String appVersion);

    /** Latest app release; reply data: {"version_code", "changelog"}. */
    @GET("app/version")
    Observable<ResponseBody> checkVersion();

    /** Sets the user's language; reply data: LanguageData (lang, modules). */
    @FormUrlEncoded
    @POST("config/lang")
    Observable<ConfigUpdateResponse> langConfigUpdate(@Field("access_token") String accessToken, @Field("lang") String lang);

    /** One page (page starts at 1) of the app themes; reply data: [Theme]. */
    @GET("theme/list")
    Observable<BaseResponse<ArrayList<Theme>>> getThemes(@Query("page") int page, @Query("access_token") String accessToken);

    // ---------------------------------------------------------------- cycle settings and periods

    /** First set-up of the cycle settings and the user's name. */
    @FormUrlEncoded
    @POST("config/user")
    Observable<MetaResponse> configUser(@Field("access_token") String accessToken, @Field("period_length") int periodLength,
                                        @Field("cycle_length") int cycleLength, @Field("ovulation_day") int ovulationDay,
                                        @Field("name") String name);

    /** Later changes of the cycle settings. */
    @FormUrlEncoded
    @POST("config/update")
    Observable<MetaResponse> configUpdate(@Field("access_token") String accessToken, @Field("period_length") int periodLength,
                                          @Field("cycle_length") int cycleLength, @Field("ovulation_day") int ovulationDay);

    /** Stored cycle settings; reply data: {"cycle_length", "period_length", "ovulation_day"}. */
    @GET("config/user")
    Observable<ResponseBody> getconfigUser(@Query("access_token") String accessToken);

    /** Turns pregnancy mode on (1) or off (0); one of the two dates may be empty. Reply data: PregnancyConfig. */
    @FormUrlEncoded
    @POST("pregnancy/update")
    Observable<PregnancyResponse> pregnancyUpdate(@Field("pregnancy_mode") int pregnancyMode, @Field("due_date") String dueDate,
                                                  @Field("early_pregnancy_lmp") String earlyPregnancyLmp,
                                                  @Field("access_token") String accessToken);

    /** Creates a period (period_id omitted) or updates one; reply data: the PeriodObj with its period_id. */
    @FormUrlEncoded
    @POST("period/update")
    Observable<PeriodResponse> periodUpdate(@Field("access_token") String accessToken, @Field("start_date") String startDate,
                                            @Field("period_length") int periodLength, @Field("period_id") String periodId);

    @FormUrlEncoded
    @POST("period/remove")
    Observable<MetaResponse> periodRemove(@Field("access_token") String accessToken, @Field("period_id") String periodId);

    /** One page of the user's periods, after last_id (omitted for the first page); reply data: {"periods", "info": {"total"}}. */
    @GET("period/list")
    Call<PeriodSyncResponse> periodsUser(@Query("access_token") String accessToken, @Query("limit") int limit,
                                         @Query("last_id") String lastId);

    /** Replaces the user's periods with the uploaded list (Base64 of a JSON array); reply data: the stored list. */
    @FormUrlEncoded
    @POST("period/fix")
    Call<ResponseFix> periodFix(@Field("access_token") String accessToken, @Field("data") String data);

    /** Creates or updates a diary; json_data is Base64 of the answers JSON. Reply data: {"diary_id"}. */
    @FormUrlEncoded
    @POST("diary/update")
    Observable<ResponseBody> diaryupdate(@Field("access_token") String accessToken, @Field("date") String date,
                                         @Field("json_data") String jsonData, @Field("timezone") String timezone,
                                         @Field("diary_id") String diaryId);

    @FormUrlEncoded
    @POST("diary/delete")
    Observable<ResponseBody> diaryDelete(@Field("access_token") String accessToken, @Field("diary_id") String diaryId);

    /**
     * One page of diaries after last_id. Reply data: {"diaries": [{"diary_id", "guu_id", "date"
     * (seconds), "phase", "json_data": [{"id", "choices": [{"id"}] (a text for id 6)}]}],
     * "info": {"total"}}.
     */
    @GET("diary/list")
    Call<ResponseBody> getDiaryUser(@Query("access_token") String accessToken, @Query("limit") int limit,
                                    @Query("last_id") String lastId);

    // ---------------------------------------------------------------- backups

    /** Uploads the zipped database: parts access_token, file_size and the file part "lily_file". */
    @Multipart
    @POST("backup/upload")
    Call<ResponseBody> databaseBackup(@Part("access_token") RequestBody accessToken, @Part("file_size") RequestBody fileSize,
                                      @Part MultipartBody.Part file);

    /** The user's backups, newest first; reply data: [BackupObject] (file_url, size, ...). */
    @GET("backup/list")
    Observable<RestoreResponse> syncListFileBackup(@Query("access_token") String accessToken);

    /** Downloads a backup file from the file_url that backup/list gave. */
    @Streaming
    @GET
    Observable<ResponseBody> downloadDB(@Url String fileUrl);

    // ---------------------------------------------------------------- health and pregnancy

    /** Mood chart; reply data: [["label", "value"], ...]. */
    @GET("chart/mood")
    Observable<ResponseBody> chartMood(@Query("guu_id") String guuId);

    @GET("chart/sex")
    Observable<SexResponse> chartSex(@Query("guu_id") String guuId);

    /** Tips for the current cycle phase. */
    @GET("period/tips")
    Observable<TipsResponse> periodTips(@Query("access_token") String accessToken, @Query("phase") String phase);

    /** Today's horoscope for a sign; reply data: an object of label -> text (see HoroscopeActiviy.success). */
    @GET("horoscope/daily")
    Observable<ResponseBody> horoscopeDaily(@Query("sign") String sign, @Query("access_token") String accessToken);

    /** The banner for a placement ("home_top"). */
    @GET("ads/banner")
    Observable<AdsResponse> adsGetBanner(@Query("access_token") String accessToken, @Query("position") String position);

    /** Claims the reward of a shared ad delivery; meta.message is shown when meta.code is 200. */
    @FormUrlEncoded
    @POST("ads/reward")
    Observable<ResponseBody> adsReward(@Field("access_token") String accessToken, @Field("type") String type,
                                       @Field("delivery_id") String deliveryId);

    /**
     * Index of the pregnancy week files; reply data: {"vi": {"last_update", "data": file URL},
     * "en": {...}}. The file URL is fetched through download.RetrofitClient (setting download_host).
     */
    @GET("pregnancy/weeks")
    Observable<ResponseBody> getPregWeek();

    @GET("pregnancy/guides")
    Observable<GuideResponse> pregnancyGuides(@Query("access_token") String accessToken);

    @GET("pregnancy/news")
    Observable<PregNewResponse> pregnancyNews(@Query("limit") int limit, @Query("page") int page,
                                              @Query("seoname") String seoname);

    // ---------------------------------------------------------------- news

    @GET("news/home")
    Observable<NewsResponse> home(@Query("page") int page);

    @GET("news/category")
    Observable<NewsResponse> categoryList(@Query("seoname") String seoname, @Query("page") int page);

    @GET("news/categories")
    Observable<CateResponse> Category();

    /** News written by a user; meta also carries that user. */
    @GET("news/user")
    Observable<MyGuuResponse> myGuuNews(@Query("guu_id") String guuId, @Query("page") int page);

    // ---------------------------------------------------------------- notifications and activities

    @GET("notification/list")
    Observable<NotifyResponse> nofGetAll(@Query("page") int page, @Query("limit") int limit,
                                         @Query("access_token") String accessToken);

    /** Marks every notification seen (clears the unseen count). */
    @FormUrlEncoded
    @POST("notification/seen")
    Observable<MetaResponse> nofMarkSeen(@Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("notification/read")
    Observable<MetaResponse> nofMarkRead(@Field("notification_id") String notificationId,
                                         @Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("notification/read_all")
    Observable<MetaResponse> nofMarkReadAll(@Field("access_token") String accessToken);

    /** Activities of the users the caller follows, after last_id ("" for the first page). */
    @GET("activity/following")
    Observable<ActivitiesResponse> followingActivities(@Query("limit") int limit, @Query("last_id") String lastId,
                                                       @Query("access_token") String accessToken);

    /** Activities of one user; meta.user_info carries that user. */
    @GET("activity/user")
    Observable<ActivitiesResponse> getActivities(@Query("guu_id") String guuId, @Query("limit") int limit,
                                                 @Query("last_id") String lastId, @Query("access_token") String accessToken);

    // ---------------------------------------------------------------- follows

    /** Users that guu_id follows. */
    @GET("follow/following")
    Observable<FollowUserResponse> following(@Query("limit") int limit, @Query("page") int page,
                                             @Query("guu_id") String guuId, @Query("access_token") String accessToken);

    /** Users following guu_id. */
    @GET("follow/followers")
    Observable<FollowUserResponse> followers(@Query("limit") int limit, @Query("page") int page,
                                             @Query("guu_id") String guuId, @Query("access_token") String accessToken);

    /** The caller starts following guu_id. */
    @FormUrlEncoded
    @POST("follow/add")
    Observable<MetaResponse> follow(@Field("guu_id") String guuId, @Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("follow/remove")
    Observable<MetaResponse> unfollow(@Field("guu_id") String guuId, @Field("access_token") String accessToken);

    // ---------------------------------------------------------------- community

    /** Forum categories shown in the menu. */
    @GET("forum/menu")
    Observable<CategoryResponse> getTopicMenu();

    /** All forum categories, each flagged with whether the caller follows it. */
    @GET("forum/categories")
    Observable<CategoryResponse> getAllCat(@Query("access_token") String accessToken);

    /** The categories the caller follows. */
    @GET("forum/categories/user")
    Observable<CategoryResponse> getUserCat(@Query("access_token") String accessToken);

    @FormUrlEncoded
    @POST("forum/category/follow")
    Observable<MetaResponse> followCat(@Field("access_token") String accessToken, @Field("seoname") String seoname);

    @FormUrlEncoded
    @POST("forum/category/unfollow")
    Observable<MetaResponse> unfollowCat(@Field("access_token") String accessToken, @Field("seoname") String seoname);

    /** The caller's feed: topics of followed categories and users. */
    @GET("forum/topics/personal")
    Observable<TopicResponse> getPersonalTopic(@Query("limit") int limit, @Query("page") int page,
                                               @Query("access_token") String accessToken);

    /** Topics of one category; use through getServiceAccess(token), which adds access_token. */
    @GET("forum/topics")
    Observable<TopicResponse> getTopics(@Query("seoname") String seoname, @Query("page") int page);

    /** Topics of the last "hours" hours that have no comment yet. */
    @GET("forum/topics/no_answer")
    Observable<TopicResponse> getTopicNoAnswer(@Query("hours") int hours, @Query("limit") int limit,
                                               @Query("access_token") String accessToken);

    /** Searches topics by title and description; type is "forum_topic". */
    @GET("forum/search")
    Observable<TopicResponse> topicSearch(@Query("q") String query, @Query("limit") int limit, @Query("page") int page,
                                          @Query("type") String type, @Query("access_token") String accessToken);

    /** A topic with one page of its comments. */
    @GET("forum/topic")
    Observable<DetailsResponse> getTopicDetail(@Query("topic_id") String topicId, @Query("limit") int limit,
                                               @Query("page") int page, @Query("access_token") String accessToken);

    /** Posts a topic; JSON body TopicAdd (access_token, title, description, ...). Reply data: {"topic_id"}. */
    @POST("forum/topic/add")
    Observable<ResponseBody> sendTopic(@Body TopicAdd topic);

    @FormUrlEncoded
    @POST("forum/topic/like")
    Observable<MetaResponse> sendLike(@Field("topic_id") String topicId, @Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("forum/topic/unlike")
    Observable<MetaResponse> unLike(@Field("topic_id") String topicId, @Field("access_token") String accessToken);

    /** Votes for one option of a topic's poll. */
    @FormUrlEncoded
    @POST("forum/poll/vote")
    Observable<MetaResponse> sendVote(@Field("option_id") String optionId, @Field("access_token") String accessToken);

    /** Comments on a topic, or replies to parent_id; media_id from updateImage or omitted. Reply data: the TopicComment. */
    @FormUrlEncoded
    @POST("forum/comment/add")
    Observable<ReplyResponse> sendComment(@Field("topic_id") String topicId, @Field("content") String content,
                                          @Field("parent_id") String parentId, @Field("is_anonymous") int isAnonymous,
                                          @Field("media_id") String mediaId, @Field("access_token") String accessToken);

    /** Replies of comment_id, the page that ends before last_id. */
    @GET("forum/comment/sub")
    Observable<CommentsResponse> getSubComment(@Query("comment_id") String commentId, @Query("last_id") String lastId,
                                               @Query("access_token") String accessToken);

    /** One comment with its topic and first replies. */
    @GET("forum/comment")
    Observable<SingleResponse> getSingleComment(@Query("comment_id") String commentId,
                                                @Query("access_token") String accessToken);

    /** The comments of the same topic posted before comment_id. */
    @GET("forum/comment/before")
    Observable<CommentsResponse> getSingleBefore(@Query("comment_id") String commentId,
                                                 @Query("access_token") String accessToken, @Query("limit") int limit);

    /** The comments of the same topic posted after comment_id. */
    @GET("forum/comment/after")
    Observable<CommentsResponse> getSingleAfter(@Query("comment_id") String commentId,
                                                @Query("access_token") String accessToken, @Query("limit") int limit);

    @FormUrlEncoded
    @POST("forum/comment/like")
    Observable<MetaResponse> sendLikeComment(@Field("comment_id") String commentId, @Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("forum/comment/unlike")
    Observable<MetaResponse> unLikeComment(@Field("comment_id") String commentId, @Field("access_token") String accessToken);

    /** Reports a topic or comment; type is "topic" or "comment", id its id. */
    @FormUrlEncoded
    @POST("forum/report")
    Call<MetaResponse> report(@Field("type") String type, @Field("id") String id, @Field("reason") String reason,
                              @Field("note") String note, @Field("access_token") String accessToken);

    /** The caller's own topics and comments. */
    @GET("forum/history")
    Observable<HistoryResponse> getHistory(@Query("limit") int limit, @Query("page") int page,
                                           @Query("access_token") String accessToken);

    /** Users with the most points earned in the last "days" days (7 or 30). */
    @GET("rank/top")
    Observable<RankResponse> getTopRank(@Query("limit") int limit, @Query("days") int days,
                                        @Query("access_token") String accessToken);

    /** Users with the most points overall. */
    @GET("rank/list")
    Observable<RankResponse> getRank(@Query("limit") int limit, @Query("access_token") String accessToken);

    /** Uploads an image for a topic, comment or question: parts access_token, nsfw ("1"/"0") and "file". */
    @Multipart
    @POST("media/upload")
    Observable<UploadResponse> updateImage(@Part("access_token") RequestBody accessToken, @Part("nsfw") RequestBody nsfw,
                                           @Part MultipartBody.Part file);

    // ---------------------------------------------------------------- health directory

    /** Contacts of a type in an area, nearest first around longitude/latitude within radius metres. */
    @GET("contact/list")
    Observable<ContactResponse> getContacts(@Query("access_token") String accessToken, @Query("type") String type,
                                            @Query("limit") int limit, @Query("page") int page,
                                            @Query("country") String country, @Query("province") String province,
                                            @Query("district") String district, @Query("longitude") double longitude,
                                            @Query("latitude") double latitude, @Query("radius") int radius);

    /** Same without a location. */
    @GET("contact/list")
    Observable<ContactResponse> getContacts(@Query("access_token") String accessToken, @Query("type") String type,
                                            @Query("limit") int limit, @Query("page") int page,
                                            @Query("country") String country, @Query("province") String province,
                                            @Query("district") String district, @Query("radius") int radius);

    /** Contacts whose name or address matches keywords. */
    @GET("contact/search")
    Observable<ContactSearchResponse> searchContacts(@Query("access_token") String accessToken, @Query("keywords") String keywords,
                                                     @Query("limit") int limit, @Query("page") int page,
                                                     @Query("radius") int radius);

    /** Same, around longitude/latitude and optionally in one province. */
    @GET("contact/search")
    Observable<ContactSearchResponse> searchContacts(@Query("access_token") String accessToken, @Query("keywords") String keywords,
                                                     @Query("limit") int limit, @Query("page") int page,
                                                     @Query("longitude") double longitude, @Query("latitude") double latitude,
                                                     @Query("radius") int radius, @Query("province") String province);

    // ---------------------------------------------------------------- questions and wallet

    @GET("wallet/info")
    Observable<WalletResponse> getWalletInfo(@Query("access_token") String accessToken);

    /** Transactions after last_id ("" for the first page). */
    @GET("wallet/history")
    Observable<WalletHistoryResponse> getWalletHistory(@Query("access_token") String accessToken, @Query("limit") int limit,
                                                       @Query("last_id") String lastId);

    /** Starts a top-up. payment_type: "credit_card", "vn_bank" or a phone card label (then card_code, card_serial). */
    @FormUrlEncoded
    @POST("wallet/charge")
    Observable<TransactionResponse> chargeLIC(@Field("access_token") String accessToken, @Field("amount") int amount,
                                              @Field("currency") String currency, @Field("note") String note,
                                              @Field("payment_type") String paymentType, @Field("gateway") String gateway,
                                              @Field("card_code") String cardCode, @Field("card_serial") String cardSerial);

    /** The caller's questions, page by page (page starts at 1). */
    @GET("question/list")
    Observable<QuestionsResponse> questionsByUser(@Query("access_token") String accessToken, @Query("limit") int limit,
                                                  @Query("page") int page);

    /** A question with its answers. */
    @GET("question/detail")
    Observable<DetailResponse> questionDetails(@Query("access_token") String accessToken,
                                               @Query("question_id") String questionId);

    @GET("question/answer")
    Observable<SingleAnswerResponse> questionSingleAnswer(@Query("access_token") String accessToken,
                                                          @Query("answer_id") String answerId);

    /** Asks a paid question; JSON body SendQuestion (access_token, title, description, ...). */
    @POST("question/send")
    Observable<SendQuestionResponse> questionSend(@Body SendQuestion question);

    // ---------------------------------------------------------------- chat

    /** The caller's chat rooms, latest message first. */
    @GET("chat/rooms")
    Observable<ListRoomResponse> getRooms(@Query("access_token") String accessToken, @Query("limit") int limit,
                                          @Query("page") int page);

    /** Opens (or creates) the room with user guu_id and returns its messages before message id "before" ("" = latest). */
    @GET("chat/user_messages")
    Observable<RoomMessageResponse> openMessageUser(@Query("access_token") String accessToken, @Query("guu_id") String guuId,
                                                    @Query("limit") int limit, @Query("before") String before);

    /** Messages of room chat_room_id before message id "before" ("" = latest). */
    @GET("chat/room_messages")
    Observable<RoomMessageResponse> openRoom(@Query("access_token") String accessToken,
                                             @Query("chat_room_id") String chatRoomId,
                                             @Query("limit") int limit, @Query("before") String before);

    /** Blocks user guu_id from messaging the caller. */
    @FormUrlEncoded
    @POST("chat/block")
    Observable<MetaResponse> block(@Field("access_token") String accessToken, @Field("guu_id") String guuId);

    @FormUrlEncoded
    @POST("chat/unblock")
    Observable<MetaResponse> unblock(@Field("access_token") String accessToken, @Field("guu_id") String guuId);

    // ---------------------------------------------------------------- clients

    /** Normal timeouts; uploads and downloads go through this one. */
    static AuthLily getService() {
        return Clients.service();
    }

    /** Short timeouts, for calls whose failure the screen can skip (charts, counters, token check). */
    static AuthLily getServiceShort() {
        return Clients.serviceShort();
    }

    /** Like getService, but adds ?access_token=token to every request that does not carry one. */
    static AuthLily getServiceAccess(String token) {
        return Clients.serviceAccess(token);
    }

    /**
     * Builds and caches the Retrofit clients of this package. Base URLs come from the string
     * settings in res/values/settings.xml.
     */
    final class Clients {
        static final long TIMEOUT_SECONDS = 30;
        static final long TIMEOUT_SHORT_SECONDS = 10;

        private static AuthLily service;
        private static AuthLily serviceShort;
        private static AuthLily serviceAccess;
        private static String serviceAccessToken;

        private Clients() {
        }

        static synchronized AuthLily service() {
            if (service == null) {
                service = create(AuthLily.class, setting(R.string.auth_base_url), TIMEOUT_SECONDS, null);
            }
            return service;
        }

        static synchronized AuthLily serviceShort() {
            if (serviceShort == null) {
                serviceShort = create(AuthLily.class, setting(R.string.auth_base_url), TIMEOUT_SHORT_SECONDS, null);
            }
            return serviceShort;
        }

        static synchronized AuthLily serviceAccess(String token) {
            if (serviceAccess == null || !equal(serviceAccessToken, token)) {
                serviceAccess = create(AuthLily.class, setting(R.string.auth_base_url), TIMEOUT_SECONDS,
                        new AccessTokenInterceptor(token));
                serviceAccessToken = token;
            }
            return serviceAccess;
        }

        static String setting(int resId) {
            return LilyApplication.getAppContext().getString(resId);
        }

        /**
         * A Retrofit client for service at baseUrl, with Gson bodies and RxJava 2 Observables.
         * interceptor may be null.
         */
        static <S> S create(Class<S> service, String baseUrl, long timeoutSeconds, Interceptor interceptor) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
            if (interceptor != null) {
                builder.addInterceptor(interceptor);
            }
            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(service);
        }

        private static boolean equal(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    /** Adds the access_token query parameter when the request has none. */
    final class AccessTokenInterceptor implements Interceptor {
        private final String token;

        AccessTokenInterceptor(String token) {
            this.token = token;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            if (token != null && url.queryParameter("access_token") == null) {
                url = url.newBuilder().addQueryParameter("access_token", token).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
