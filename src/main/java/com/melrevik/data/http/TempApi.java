/*
 * Declares the app's HTTP endpoints as annotated interface methods, each describing one request:
 * @GET or @POST gives the path or URL, @Param and @ParamMap give the form fields, and the generic
 * return type (Call, PageCall or AbsPageCall) gives the expected body. Most paths are relative
 * query strings under /index.php, and their results come back in a Response or ListResponse
 * envelope or as a paged call. Every method marked @ExternalRequest either names an absolute URL
 * or receives one through @URL, and each of them returns a plain model or String rather than the
 * Response envelope. A few path strings are kept as interface constants so annotations can reuse
 * them.
 */
package com.melrevik.data.http;

import com.melrevik.data.http.model.AutoInstallSolutionEntity;
import com.melrevik.data.http.model.AutoLoginUserEntity;
import com.melrevik.data.http.model.CleanRubbishLibraryEntity;
import com.melrevik.data.http.model.DetailAppEntity;
import com.melrevik.data.http.model.ExternalAppData;
import com.melrevik.data.http.model.HistoryVersionEntity;
import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.http.model.SoftIdEntity;
import com.melrevik.data.http.model.TplTopicEntity;
import com.melrevik.data.http.model.UpdateListBean;
import com.melrevik.data.http.model.WashPackageEntity;
import com.melrevik.data.http.model.ZsConfigEntity;
import com.melrevik.data.http.model.ZsConfigNewEntity;
import com.melrevik.data.model.AddressInfo;
import com.melrevik.data.model.AllIconEntity;
import com.melrevik.data.model.ClassifyData;
import com.melrevik.data.model.CommentData;
import com.melrevik.data.model.CommentDetailInfo;
import com.melrevik.data.model.CommonFunctionData;
import com.melrevik.data.model.CurrentActivityData;
import com.melrevik.data.model.FeedbackDetail;
import com.melrevik.data.model.HotSearchWord;
import com.melrevik.data.model.InfoStreamData;
import com.melrevik.data.model.LikeRecomAppListData;
import com.melrevik.data.model.ManagementConfigData;
import com.melrevik.data.model.NotificationResponseData;
import com.melrevik.data.model.RefinedOpResponse;
import com.melrevik.data.model.SelfUpgradeModel;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.http.AbsPageCall;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Encrypt;
import com.melrevik.library.http.ExternalRequest;
import com.melrevik.library.http.GET;
import com.melrevik.library.http.HEADER;
import com.melrevik.library.http.HTTPS;
import com.melrevik.library.http.Multipart;
import com.melrevik.library.http.POST;
import com.melrevik.library.http.PageCall;
import com.melrevik.library.http.Param;
import com.melrevik.library.http.ParamMap;
import com.melrevik.library.http.URL;
import com.melrevik.library.http.bean.ListResponse;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.download.model.HijackModel;
import com.melrevik.os.usagereport.model.UsageReportResponse;
import com.melrevik.os.wakeup.WakeControlBean;
import com.melrevik.ui.account.model.GameGift;
import com.melrevik.ui.account.model.GiftCode;
import com.melrevik.ui.account.model.GiftDetailInfo;
import com.melrevik.ui.account.model.GiftItem;
import com.melrevik.ui.account.model.HotGiftList;
import com.melrevik.ui.account.model.UserInfo;
import com.melrevik.ui.detail.model.DetailRecommendAdData;
import com.melrevik.ui.feedback.model.FeedbackImg;
import com.melrevik.ui.gamebooking.model.BasicResponse;
import com.melrevik.ui.home.game.model.GameRank;
import com.melrevik.ui.home.game.model.GameUseEntity;
import com.melrevik.ui.home.game.model.MyRankEntity;
import com.melrevik.ui.manager.model.HistoryItem;
import com.melrevik.ui.mygame.model.GiftListResponseData;
import com.melrevik.ui.navigation.entity.AdDataEntity;
import com.melrevik.ui.news.model.MyNews;
import com.melrevik.ui.news.model.UnReadNewsData;
import com.melrevik.ui.search.entity.HotRecommendEntity;
import com.melrevik.ui.search.entity.SearchListEntity;
import com.melrevik.ui.search.entity.SearchSuggestionListEntity;
import com.melrevik.ui.topic.model.TopicWebFestivityResult;
import com.melrevik.ui.usercenter.entity.PointWallEntity;
import com.melrevik.ui.usercenter.entity.PostTaskEntity;
import com.melrevik.ui.usercenter.entity.TaskEntity;
import com.melrevik.ui.videoclean.model.NotificationAndVideoCleanConfig;
import com.melrevik.ui.xingqiu.model.GainTaskAppInfo;
import com.melrevik.ui.xingqiu.model.GameTaskInfo;
import com.melrevik.ui.xingqiu.model.TaskCenterData;
import com.melrevik.ui.xingqiu.model.XQTaskGoldEntity;
import com.melrevik.ui.xingqiu.model.XQUseGainEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface TempApi {
    String DO_XQ_DISPOSABLE_TASK = "/index.php?c=apiXqlm&d=finishTask";
    /**
     * Holds the same path that getGiftCode writes out as a literal, so the literal and this
     * constant must be edited together.
     */
    String GET_GIFT_CODE_URL = "/index.php?c=apiGift&d=getGiftCode";
    /**
     * Used by getTasks, so changing this string moves the task-list request to another path.
     */
    String GET_TASK_LIST = "/index.php?c=apiTask&d=getTaskListBySdk";
    /**
     * Used by postTask to submit task completion, the counterpart of GET_TASK_LIST.
     */
    String POST_TASK = "/index.php?c=apiTask&d=finishTaskBySdk";
    /**
     * Holds the same path as the literal on getUseGain.
     */
    String XQ_GET_USE_GAIN = "/index.php?c=apiXqlm&d=getSoftUseGain";

    @GET("http://ip.chinaz.com/getip.aspx")
    @ExternalRequest
    public Call<AddressInfo> getAddressInfo();

    /**
     * Sends the whole OAuth2 token query through one parameter map and returns the raw body as a
     * String, so the caller must parse the token JSON itself.
     */
    @ExternalRequest
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    public Call<String> getWechatAccessToken(@ParamMap Map<String,String> param);

    /**
     * Sends a multipart form in which every file in the list goes under the same field name; the
     * trailing [] is the PHP convention for posting several values under one name. An empty list
     * sends no files.
     */
    @POST("/index.php?c=apiArd&d=uploadImage")
    @Multipart
    public Call<Response<FeedbackImg>> uploadFeedbackImg(@Param("feedback[]")List<File> feedbackFileList);

    /**
     * Returns the untyped Response, so only the envelope is read back; the caller builds every
     * report field into the map.
     */
    @POST("/index.php?c=apiArd&d=addSoftReport")
    public Call<Response> softwareReport(@ParamMap Map<String,String> param);

    /**
     * Takes every comment field from the caller's map, so the keys must match what the comment
     * endpoint expects, because nothing here renames them.
     */
    @POST("/index.php?c=apiComment&d=addSoftComment")
    public Call<Response> commitComment(@ParamMap Map<String,String> param);


    /**
     * 预装升级接口使用
     */
    @POST("/index.php?c=apiArd&d=getSoftListByUpdate")
    public Call<Response<UpdateListBean>> getSoftListByUpdate(@Param("packages") String packages,@Param("mac") String mac,@Param("imei") String imei,@Param("channel") String channel,@Param("timestamp") String timestamp);


    /**
     * Overload resolution picks the endpoint. An int argument selects this getSoftInfo request,
     * while the String overload of getAppByID further down posts to the fast-download info
     * endpoint and returns ExternalAppData. Passing String.valueOf(id) therefore silently switches
     * both the endpoint and the result type.
     */
    @POST("/index.php?c=apiArd&d=getSoftInfo")
    public Call<Response<DetailAppEntity>> getAppByID(@Param("softId")int appId);

    /**
     * Posts to the same endpoint as getAppByID(int) but adds packageName, sourceFrom and
     * extraInfo. The Java parameter mTag is what is sent as extraInfo.
     */
    @POST("/index.php?c=apiArd&d=getSoftInfo")
    public Call<Response<DetailAppEntity>> getAppByIDAndPkg(@Param("softId")int appId,@Param("packageName")String packageName,@Param("sourceFrom")int sourceFrom,@Param("extraInfo")String mTag);

    /**
     * Returns an AbsPageCall instead of a one-shot Call, so the list is fetched page by page; the
     * filter fields come from the map and the item type is CommentData<CommentDetailInfo>.
     */
    @POST("/index.php?c=apiComment&d=getSoftCommentList")
    public AbsPageCall<CommentData<CommentDetailInfo>> getCommentList(@ParamMap Map<String,String> paramMap);

    /**
     * typeId is sent as an int alongside the package name, and the reply is parsed into the same
     * DetailRecommendAdData model that getPushAdList uses.
     */
    @POST("/index.php?c=apiArd&d=getRelatedMaterialADList")
    public Call<Response<DetailRecommendAdData>> getDetailAd(@Param("packageName") String packageName, @Param("typeId") int typeId);

    /**
     * Takes no arguments, so every caller gets the same category and tag data back.
     */
    @POST("/index.php?c=apiArd&d=getCateAndTag")
    public Call<Response<ClassifyData>> getCateAndTag();

    /**
     * Mirrors getAppByIDAndPkg: the source fields sourceFrom and extraInfo travel with the topic
     * id, and mTag is sent as extraInfo.
     */
    @POST("/index.php?c=apiArd&d=getTopicInfo")
    public Call<Response<TplTopicEntity>> getTopicInfo(@Param("topicId")int topicId,@Param("sourceFrom")int sourceFrom,@Param("extraInfo")String mTag);

    /**
     * Returns a PageCall of TplTopicEntity, so paging is handled by the call object and only type
     * and classify are fixed here.
     */
    @POST("/index.php?c=apiArd&d=getTopicListByType")
    public PageCall<TplTopicEntity> getTopicListByType(@Param("type") String type, @Param("classify") int classify);

    /**
     * Like getTopicListByType but without classify, and it posts to the recommendation path
     * instead.
     */
    @POST("/index.php?c=apiArd&d=getTopicListByRecom")
    public PageCall<TplTopicEntity> getTopicListByRecom(@Param("type") String type);


    @POST("/index.php?c=apiXqlm&d=getSoftUseGain")
    public Call<Response<XQUseGainEntity>> getUseGain(@HTTPS boolean https, @Param("userId") String userId, @Param("passId") String passId, @Param("packages") String packages, @Param("client") String v, @Param("log") String log);


    /**
     * 发现页刷新接口
     * @return
     */
    @POST("/index.php?c=apiArd&d=getIconList")
    public Call<Response<AllIconEntity>> getIconList();

    /**
     * 登录界面用户信息
     * @param paramMap
     * @return
     */
    @POST("/index.php?c=apiMember&d=userLoginNew")
    public Call<Response<AutoLoginUserEntity>> getUserInfo(@ParamMap Map<String,String> paramMap);


    /**
     * Returns the same DetailAppEntity model as getAppByID(int) but from the fast-download info
     * path, and takes only the soft id.
     */
    @POST("/index.php?c=apiArd&d=getSoftInfoForFastDownload")
    public Call<Response<DetailAppEntity>>  getSoftInfoForFastDownload(@Param("softId") int softId);


    /**
     * 返回外链所对应的应用信息
     * @param softId
     * @return
     */
    @POST("/index.php?c=apiArd&d=getFastDownloadInfo")
    public Call<Response<ExternalAppData>> getAppByID(@Param("softId")String softId);


    /**
     * 获取应用历史版本
     * @param softId
     * @return
     */
    @POST("/index.php?c=apiArd&d=getSoftHistoryList")
    public Call<Response<ArrayList<HistoryVersionEntity>>> getHistoryVersionsData(@Param("softId")String softId,@Param("versionCode")String versionCode);


    /**
     * 搜索关键词推荐 每日百万推荐数据
     * @return
     */
    @POST("/index.php?c=apiSearch&d=getHotSearch")
    public Call<Response<HotRecommendEntity>> getHotSearch();

    /**
     * 搜索联想词接口
     * @param key
     * @return
     */
    @POST("/index.php?c=apiSearch&d=getSuggest")
    public AbsPageCall<SearchSuggestionListEntity> getSuggest(@Param("key") String key);

    /**
     * 搜索结果列表
     * @param inputKey
     * @param key
     * @return
     */
    @POST("/index.php?c=apiSearch&d=getResult")
    public AbsPageCall<SearchListEntity> getResult(@Param("inputKey")String inputKey,@Param("key")String key, @Param("extraInfo") String extraInfo);

    /**
     * 信息流文章数据接口
     * @param position
     * @param endKey
     * @param providersName
     * @param page
     * @param deviceType
     * @param zsVerName
     * @return
     */
    @POST("/index.php?c=apiArd&d=getDfttNews")
    public Call<Response<InfoStreamData>> getInfoStream(@Param("type") String position, @Param("endKey")String endKey, @Param("providersName") String providersName, @Param("page") int page, @Param("deviceType") String deviceType, @Param("zsVerName") String zsVerName);

    /**
     * Sends the user pair userId and passId together with task, client and package data; the Java
     * names pkg and index are sent as packageName and redPackageIndex.
     */
    @POST
    public Call<Response> finishPacketTask(@Param("userId")String userId, @Param("passId")String passId, @Param("taskId")int taskId, @Param("client")String client, @Param("packageName")String pkg, @Param("redPackageIndex") int index);
    /**
     * Reads back only the untyped Response envelope for the given user and activity id.
     */
    @POST
    public Call<Response> getTimeLimitDownload(@Param("userId")String userId, @Param("passId")String passId, @Param("activityId")int activityId);
    /**
     * Sends only the userId and passId pair.
     */
    @POST
    public Call<Response> openRedPackagePage(@Param("userId")String userId, @Param("passId")String passId);
    /**
     * Sends passId without userId, the same shape doTopicWebFestivityDownloadTask uses.
     */
    @POST
    public Call<Response> getTopicWebFestivityDownload(@Param("passId")String passId, @Param("activityId")int activityId);

    /**
     * The field name "package" is a Java reserved word, so the value travels in a parameter named
     * pkg; getNewDownloadUrl and reportUrlPackage do the same.
     */
    @POST("/index.php?c=apiActivity&d=doTask")
    public Call<Response<TopicWebFestivityResult>> doTopicWebFestivityDownloadTask(@Param("passId")String passId, @Param("activityId")int activityId, @Param("package")String pkg);

    /**
     * Posts to the hijack-log path and returns a HijackModel. It sends both a "package" field
     * (pkg) and a separate "packageName" field, plus the URL, softId, an int vercode and
     * sourceFrom, so callers have to fill both package fields.
     */
    @POST("/index.php?c=apiLog&d=addHijackLog")
    public Call<Response<HijackModel>> getNewDownloadUrl(@Param("softId") int softId, @Param("url")String url, @Param("package") String pkg, @Param("vercode") int vercode, @Param("packageName")String packageName,@Param("sourceFrom")int sourceFrom);
    /**
     * 任务列表接口
     * @param paramMap 请求参数集合
     * @return
     */
    @POST(GET_TASK_LIST)
    Call<Response<List<com.melrevik.ui.usercenter.entity.TaskEntity>>> getTasks(@ParamMap Map<String, String> paramMap);

    /**
     * 完成任务接口
     * @param paramMap 请求参数集合
     * @return
     */
    @POST(POST_TASK)
    Call<Response<com.melrevik.ui.usercenter.entity.PostTaskEntity>> postTask(@ParamMap Map<String, String> paramMap);

    /**
     * Takes no arguments and returns ZsConfigEntity; getZsConfigInfo posts to a different path and
     * returns ZsConfigNewEntity.
     */
    @POST("/index.php?c=apiArd&d=getStartUpConfig")
    public Call<Response<ZsConfigEntity>> getZsConfig();

    /**
     *  收费提醒广告位
     * @return
     */
    @POST("/index.php?c=apiAd&d=getAdOpenScreen")
    public Call<Response<AdDataEntity>> getPartnerSplashAdData(@ParamMap Map<String, String> paramMap);

    /**
     * 获取warmup配置
     * @param paramMap
     * @param encryptLevel
     * @return
     */
    @ExternalRequest
    @POST("http://backend.example/V10/awakeAd/index")
    Call<com.melrevik.os.wakeup.WakeControlBean> getWakeControlInfo(@ParamMap Map<String, String> paramMap, @Encrypt int encryptLevel);

    /**
     * 未读通知消息数据接口
     * @param uid
     * @return
     */
    @POST("/index.php?c=apiNotification&d=unReadList")
    public Call<Response<UnReadNewsData>> getUnReadNewsData(@Param("uid") String uid, @Param("requestTime") long requestTime);
    /**
     * 通知历史接口
     * @param uid
     * @return
     */
    @POST("/index.php?c=apiNotification&d=historyList")
    public AbsPageCall<MyNews> getMyNewsData(@Param("uid") String uid);

    /**
     * 通知已读上报接口
     * @param uid
     * @return
     */
    @POST("/index.php?c=apiNotification&d=read")
    public Call<Response> reportNewsRead(@Param("uid") String uid);

    /**
     * 兴趣标签应用推荐固顶位接口
     * @param paramMap
     * @return
     */
    @POST("/index.php?c=apiArd&d=getGuessYouLike")
    Call<Response<LikeRecomAppListData>> getRecommendData(@ParamMap Map<String, String> paramMap);


    @ExternalRequest
    @GET
    Call<String> reportExternalGetLog(@ParamMap Map<String, String> params, @URL String url, @HEADER Map<String, String> header);

    @POST
    Call<Response> reportPostLog(@ParamMap Map<String, String> params, @URL String url);

    /**
     * The POST twin of reportExternalGetLog: the same caller-supplied URL, parameter map and
     * header map, with a String result.
     */
    @ExternalRequest
    @POST
    Call<String> reportExternalPostLog(@ParamMap Map<String, String> params, @URL String url, @HEADER Map<String, String> header);

    /**
     * 获取客态竖版文章数据
     * @return
     */
    @POST("/index.php?c=apiArd&d=getZsConfigInfo")
    public Call<Response<ZsConfigNewEntity>> getZsConfigInfo();

    /**
     * 获取金刚区icon
     * @return
     */
    @POST("/index.php?c=apiArd&d=getAfterCleanAllFunc")
    Call<Response<CommonFunctionData>> getCommonFunction();


    /**
     * 迭代优化接口
     * @param packageName
     * @return
     */
    @POST("/index.php?c=apiArd&d=getUpdateOptimize")
    Call<ListResponse<ListAppEntity>> getUpdateOptimize(@Param("packages") String packageName);

    /**
     * 获取屏蔽类型接口
     * @param timestamp 服务器时间,当前未使用
     * @return
     */
    @POST("/index.php?c=apiArd&d=getManageConfig")
    Call<Response<ManagementConfigData>> getManageConfig(@Param("timestamp") int timestamp);


    /**
     * Takes no arguments and returns NotificationResponseData.
     */
    @POST("/index.php?c=apiArd&d=getNotificationIcon")
    Call<Response<NotificationResponseData>> getNotificationIcon();

    /**
     * 反馈数据上传接口
     * @return
     */
    @POST("/index.php?c=apiComment&d=addFeedBack")
    public Call<Response> commitFeedback(@Param("comment")String comment, @Param("deviceInfo")String deviceInfo, @Param("uname")String uname, @Param("uid")String uid, @Param("contact")String contact, @Param("imgList")String imgList);

    /**
     * 获取反馈列表接口
     * @param type
     * @return
     */
    @POST("/index.php?c=apiComment&d=getFeedBackList")
    public PageCall<FeedbackDetail> getFeedbackList(@Param("type")String type);

    /**
     * 修改昵称接口
     * @param passid
     * @param nickName
     * @param uid
     * @return
     */
    @POST("/index.php?c=apiMember&d=updateNickName")
    public Call<Response> changeNickName(@Param("passid")String passid, @Param("nickName")String nickName, @Param("uid")String uid);


    /**
     * 获取首次启动页推荐应用列表
     * @return
     */
    @POST("/index.php?c=apiSem&d=channelToTopic")
    public Call<Response<TopicItem>> getFirstLaunchShowTopic();


    /**
     * 推送内容
     * @return
     */
    @POST("/index.php?c=apiArd&d=getYybPush")
    public Call<Response<DetailRecommendAdData>> getPushAdList(@Param("type") int position);

    /**
     * 首页 → 发现推荐列表 接口
     * @param install 应用包名（/分隔）已安装的应用
     * @param download 应用包名（/分隔）曾下载的应用
     * @param detail 应用包名（/分隔）曾查看详情的应用
     * @param image 是否点击过默认图标,有点击过传 1,无点击过传 2
     * @param geo  本地化城市id
     */
    @POST("/index.php?c=apiArd&d=getSoftListByRefined")
    public Call<Response<RefinedOpResponse>> getRefinedData(@Param("install")String install,@Param("download")String download,
                                                            @Param("detail")String detail,@Param("image")String image,@Param("geo")String geo);


    /**
     * isOnceSubscribedUser is sent as an int, not a boolean, together with the phone number, the
     * code the user typed and the topic id.
     */
    @POST("/index.php?c=apiArd&d=checkSmsCode")
    public Call<Response<BasicResponse>> verifyCaptcha(@Param("isOnceSubscribedUser") int subscribedUser, @Param("phone") String mobile, @Param("code") String code, @Param("topicId") int topicId);

    /**
     * Pairs with verifyCaptcha, which posts the same phone and topicId fields to the check path.
     */
    @POST("/index.php?c=apiArd&d=sendSmsCode")
    public Call<Response<BasicResponse>> requestCaptcha(@Param("phone") String mobile, @Param("topicId") int topicId);

    /**
     * Every download-log field comes from the caller's map, and only the untyped envelope is read
     * back.
     */
    @POST("/index.php?c=apiLog&d=addDownLog")
    Call<Response> downloadEvent(@ParamMap Map<String, String> paramMap);

    /**
     * usage report
     * @param param
     * @return
     */
    @ExternalRequest
    @POST("https://stats.example/index.php?action=clickData")
    Call<UsageReportResponse> reportUsage(@ParamMap Map<String, String> param);

    /**
     * The version name and code are sent as desiredVerName and desiredVerCode, and the reply is
     * parsed into SelfUpgradeModel.
     */
    @POST("/index.php?c=apiArd&d=getForceUpdateInfo")
    Call<Response<SelfUpgradeModel>> getForceUpdateInfo(@Param("desiredVerName") String versionName, @Param("desiredVerCode") int versionCode);
    /**
     * Sends a single pushId field and reads only the envelope.
     */
    @POST("/index.php?c=apiArd&d=reportPushId")
    Call<Response> reportPushId(@Param("pushId") String pushId);
    /**
     * Returns a PageCall of GameGift keyed by uid; getSoftGiftList and getUserGiftList return the
     * same item type.
     */
    @POST("/index.php?c=apiGift&d=getRecomGiftListV60")
    PageCall<GameGift> getRecomGiftList(@Param("uid") String uid);

    /**
     * 获取礼包
     * @return
     */
    @POST("/index.php?c=apiGift&d=getGameGiftListByPackage")
    Call<Response<GiftListResponseData>> getGameGiftByPackage(@Param("packages") String packages);

    /**
     * 安装失败机型上报
     * @param token
     * @param modelCollectType
     * @param timeGaps
     * @return
     */
    @POST("/index.php?c=apiLog&d=addModelLog")
    Call<Response> interceptInstallFail(@Param("passId") String token, @Param("modelCollectType") int modelCollectType, @Param("timeGaps") long timeGaps);

    /**
     * 清理界面广告数据
     * @return
     */
    @POST("/index.php?c=apiArd&d=getAppClearData")
    Call<Response<CleanRubbishLibraryEntity>> getRubbishCleanLibrary(@Param("version") int version);

    /**
     * Sends a URL together with a package name; pkg is used because "package" is a reserved word.
     */
    @POST("/index.php?c=apiLog&d=addUrlPackage")
    Call<Response> reportUrlPackage(@Param("url") String url, @Param("package") String pkg);

    /**
     * 获得最强榜上传数据
     * @return
     */
    @POST("/index.php?c=apiGameUse&d=gameUse")
    Call<Response<List<GameUseEntity>>> getMyGameList(@Param("gameTime") String trim,@Param("passid") String passid);

    /**
     * 游戏使用上传数据
     * @return
     */
    @POST("/index.php?c=apiGameUse&d=reportUse")
    Call<Response> uploadGameUseInfo(@Param("gameTime") String trim,@Param("passid") String passid);

    /**
     * 最强汉，最强榜排行 获得我的成就数据
     * @return
     */
    @POST("/index.php?c=apiGameUse&d=myRank")
    Call<Response<MyRankEntity>> getMyGameRank(@Param("passid") String userId,@Param("useTime") long useTime,@Param("packageName") String packageName);

    /**
     * 最强汉，最强榜排行 获得我的成就数据
     * @return
     */
    @POST("/index.php?c=apiGameUse&d=gameRank")
    AbsPageCall<GameRank> getGameRankData(@Param("passid") String userId, @Param("useTime") long jiangeTime, @Param("packageName") String packageName);

    /**
     * 获得礼包中心礼包升序
     * @return
     */
    @POST("/index.php?c=apiGift&d=getGiftCenter")
    PageCall<GiftItem> getAllGiftList();

    /**
     * 获得礼包中心礼包升序
     * @return
     */
    @POST("/index.php?c=apiGift&d=getSoftGiftList")
    PageCall<GameGift> getSoftGiftList(@Param("softId") String gameId,@Param("uid") String userId);

    /**
     * 获得我的礼包
     * @return
     */
    @POST("/index.php?c=apiGift&d=getUserGiftList")
    PageCall<GameGift> getUserGiftList( @Param("uid") String userId);

    /**
     * 获得热门礼包
     * @return
     */
    @POST("/index.php?c=apiGift&d=getHotGiftList")
     Call<Response<HotGiftList>> getHotGiftList();

    /**
     * 礼包详情
     * @return
     */
    @POST("/index.php?c=apiGift&d=getGiftInfo")
    Call<Response<GiftDetailInfo>> getGiftDetail(@Param("softId") int softId, @Param("giftId") String giftId, @Param("uid") String userId);

    /**
     *  打开第一个礼包获得 激活码状态码
     */
    @POST("/index.php?c=apiGift&d=getGiftCode")
    Call<Response<GiftCode>> getGiftCode(@Param("softId") int packageName, @Param("giftId") String giftId, @Param("uid") String userId);

    /**
     * 获取用户收粉
     * @return
     */
    @POST("/index.php?c=apiTask&d=getUserJifenByUid")
    Call<Response<UserInfo>> getUserPoint(@Param("uid") String token,@Param("passid") String userId);

    /**
     * 修改用户状态
     * @return
     */
    @POST("/index.php?c=apiMember&d=updateUserSwitchStatus")
    Call<Response> updateUserSwitchStatus(@ParamMap Map<String, String> parameters);

    /**
     * Takes no arguments and returns NotificationAndVideoCleanConfig.
     */
    @POST("/index.php?c=apiArd&d=getNotificationAndVideoCleanConfig")
    Call<Response<NotificationAndVideoCleanConfig>> getNotificationAndVideoCleanConfig();

    /**
     * Takes no arguments and returns PointWallEntity.
     */
    @POST("/index.php?c=apiArd&d=getOfferwallSoftList")
    public Call<Response<PointWallEntity>> getPointsWallSoftList();


    @POST(DO_XQ_DISPOSABLE_TASK)
     Call<Response<XQTaskGoldEntity>> finishXQTask(@HTTPS boolean useSSl, @Param("userId") String userId, @Param("passId") String passId, @Param("taskId") int taskId, @Param("client") String client, @ParamMap Map<String, String> params);

    /**
     * Unlike the PageCall methods, paging here is manual: the caller passes the page number and
     * gets a single GameTaskInfo per request.
     */
    @POST("/index.php?c=apiXqlm&d=getGameTaskInfo")
    Call<Response<GameTaskInfo>> getGameTaskInfo(@Param("userId") String userId, @Param("passId") String passId, @Param("page") int page);

    /**
     * Sends the userId and passId pair and returns TaskCenterData.
     */
    @POST("/index.php?c=apiXqlm&d=getUserActivityInfo")
    Call<Response<TaskCenterData>> getUserActivityInfo(@Param("userId") String userId, @Param("passId") String passId);

    /**
     * Returns GameTaskInfo.GameTaskItem, the nested type inside GameTaskInfo, so the detail for
     * one softId is parsed with the same model that getGameTaskInfo returns.
     */
    @POST("/index.php?c=apiXqlm&d=getGameTaskDetail")
    Call<Response<GameTaskInfo.GameTaskItem>> getGameTaskDetail(@Param("userId") String userId, @Param("passId") String passId, @Param("softId") int softId);

    /**
     * 获取星球任务应用列表
     * @param userId
     * @param passId
     * @return
     */
    @POST("/index.php?c=apiXqlm&d=getNewGainTaskRecomSoftList")
    Call<Response<GainTaskAppInfo>> getGainTaskRecomSoftList(@Param("userId") String userId, @Param("passId") String passId);

    /**
     * Takes no arguments and returns CurrentActivityData.
     */
    @POST("/index.php?c=apiArd&d=getAllActivityList")
    Call<Response<CurrentActivityData>> getActivityData();

    /**
     * The reply depends only on the device model and OS version strings the caller sends.
     */
    @POST("/index.php?c=apiArd&d=getAutoInstallSolution")
    Call<Response<AutoInstallSolutionEntity>> getAutoInstallSolution(@Param("phoneModel") String phoneModel, @Param("osVersion") String osVersion);

    /**
     * Sends pageSize as a field of its own even though the PageCall result handles paging.
     */
    @POST("/index.php?c=apiGameStrategy&d=historyList")
    PageCall<HistoryItem> getReadingHistory(@Param("pageSize") int pageSize);

    /**
     * Looks up app data from a URL and parses it into WashPackageEntity.
     */
    @POST("/index.php?c=apiArd&d=getSoftInfoByUrl")
    Call<Response<WashPackageEntity>> getSoftInfoByUrl(@Param("url") String url);

    /**
     * Uses the ListResponse envelope directly instead of Response<List<...>>.
     */
    @POST("/index.php?c=apiSearch&d=getNewHotWord")
    public Call<ListResponse<HotSearchWord>> getNewHotSearchWord();

    /**
     * Packages go in one String field, and type is a String; each matched entry comes back as a
     * SoftIdEntity inside a ListResponse.
     */
    @POST("/index.php?c=apiArd&d=getSoftIdByPackage")
    public Call<ListResponse<SoftIdEntity>> getSoftIdByPackage(@Param("packages") String packages, @Param("type") String type);
}
