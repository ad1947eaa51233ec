/*
 * Declares the app list endpoints as annotated methods, which AppListApi turns into a working
 * service. Each method posts to its path and sends arguments under the names given by @Param, so
 * only the annotation string matters on the wire, not the Java parameter name. Methods returning
 * AbsPageCall give cursors that callers advance with seek and next, as the repositories here do.
 * getCateRecomSoftList is the only method returning a plain Call.
 */
package com.melrevik.data.repository.applist.api;

import com.melrevik.data.http.model.GameBookingAppEntity;
import com.melrevik.data.http.model.LatestGameEntity;
import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.http.model.SoftListWithTopicEnity;
import com.melrevik.data.model.ClassifyRecomSoftListEntity;
import com.melrevik.data.model.RecommendListEntity;
import com.melrevik.data.model.SmallGameListEntity;
import com.melrevik.data.model.TopicListEntity;
import com.melrevik.library.http.AbsPageCall;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.POST;
import com.melrevik.library.http.PageCall;
import com.melrevik.library.http.Param;
import com.melrevik.library.http.bean.Response;

/**
 * Some methods share a path and differ only in the result type they parse. getSoftListByRecom
 * (both overloads), getGameListByRecom and getBookGameListByRecom all post to
 * d=getSoftListByRecom, and the two-argument overload also sends limit. getRecomendAppList and
 * getSmallGameAppList both post to d=topicAndSoftList. getDetailRecommendList takes the same tag
 * parameters as getSoftListByTag, plus cateId. In getCateRecomDataByType the Java names and the
 * sent keys differ: sourceFrom goes out as type, softId as typeVal and apiKey as recomType.
 */
public interface AppListService {

    /**
     * 首页分类推荐
     */
    @POST("/index.php?c=apiArd&d=getCateRecomSoftList")
    Call<Response<ClassifyRecomSoftListEntity>> getCateRecomSoftList(@Param("recomType") String recomTypeId);

    /**
     * 分类下应用列表
     */
    @POST("/index.php?c=apiArd&d=getSoftListByCate")
    PageCall<ListAppEntity> getSoftListByCate(@Param("cateId") String cateId,
                                              @Param("sourceFrom") int sourceFrom,
                                              @Param("softId") int softId);

    /**
     * 软件/游戏列表
     */
    @POST("/index.php?c=apiArd&d=getSoftListByRecom")
    AbsPageCall<SoftListWithTopicEnity<ListAppEntity>> getSoftListByRecom(@Param("type") String type);

    /**
     * 游戏列表
     */
    @POST("/index.php?c=apiArd&d=getSoftListByRecom")
    AbsPageCall<LatestGameEntity> getGameListByRecom(@Param("type") String recomTypeId);
    /**
     * 预约游戏列表
     */
    @POST("/index.php?c=apiArd&d=getSoftListByRecom")
    PageCall<GameBookingAppEntity> getBookGameListByRecom(@Param("type") String recomTypeId);

    /**
     * 排行榜应用列表
     */
    @POST("/index.php?c=apiArd&d=getSoftListByRank")
    PageCall<ListAppEntity> getSoftListByRank(@Param("sort") int sort, @Param("type") String type);

    /**
     * 专题列表
     */
    @POST("/index.php?c=apiArd&d=getSoftListByTag")
    PageCall<ListAppEntity> getSoftListByTag(@Param("tagName") String tagName,
                                             @Param("type") String type,
                                             @Param("tagId") int tagId,
                                             @Param("isDetail") int isDetail,
                                             @Param("sourceFrom") int sourceFrom,
                                             @Param("softId") int softId);

    /**
     * 详情页相关推荐
     */
    @POST("/index.php?c=apiArd&d=getRecommListInSoftDetail")
    PageCall<ListAppEntity> getDetailRecommendList(@Param("cateId") String cateIds,
                                                   @Param("tagName") String tagName,
                                                   @Param("type") String type,
                                                   @Param("tagId") int tagId,
                                                   @Param("isDetail") int isDetail,
                                                   @Param("sourceFrom") int sourceFrom,
                                                   @Param("softId") int softId);

    /**
     * 软件/游戏推荐列表
     */
    @POST("/index.php?c=apiArd&d=getSoftListByRecom")
    PageCall<ListAppEntity> getSoftListByRecom(@Param("type") String type, @Param("limit") int limit);

    /**
     * 软件/游戏推荐列表(带专题)
     */
    @POST("/index.php?c=apiArd&d=topicAndSoftList")
    AbsPageCall<RecommendListEntity> getRecomendAppList(@Param("type") String type);

    /***
     * 获取小游戏列表
     */
    @POST("/index.php?c=apiArd&d=topicAndSoftList")
    AbsPageCall<SmallGameListEntity> getSmallGameAppList(@Param("type") String type);

    /***
     * 获取精选列表
     */
    @POST("/index.php?c=apiArd&d=getSoftListByChoice")
    AbsPageCall<TopicListEntity> getSoftListByChoice(@Param("type") String type, @Param("topic") int topicId);

    /**
     * 根据recomType分页获取数据
     */
    @POST("/index.php?c=apiArd&d=getCateRecomDataByType")
    PageCall<ListAppEntity> getCateRecomDataByType(@Param("type") int sourceFrom,
                                                   @Param("typeVal") String softId,
                                                   @Param("recomType") String apiKey);
}
