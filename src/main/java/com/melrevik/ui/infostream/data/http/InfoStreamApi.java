/*
 * Declares the HTTP endpoints behind the info stream: news list pages, two kinds of ad list,
 * access token refresh, click reports and dislike reports. Methods marked @ExternalRequest get
 * their address from a url argument and their fields from a map or a JSON body. The rest post to
 * fixed paths with named params. The news list returns an InfoStreamPageCall, which is not
 * enqueued directly; its next or refresh method sets the paging time before the request is sent.
 */
package com.melrevik.ui.infostream.data.http;

import com.melrevik.library.http.AbsPageCall;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.ExternalRequest;
import com.melrevik.library.http.JsonBody;
import com.melrevik.library.http.POST;
import com.melrevik.library.http.POSTJSON;
import com.melrevik.library.http.Param;
import com.melrevik.library.http.ParamMap;
import com.melrevik.library.http.URL;
import com.melrevik.library.http.bean.Response;
import com.melrevik.ui.infostream.model.AccessTokenModel;
import com.melrevik.ui.infostream.model.AdEntity;
import com.melrevik.ui.infostream.model.InfoStreamAdBean;
import com.melrevik.ui.infostream.model.InfoStreamModel;
import com.melrevik.ui.infostream.model.KuyuAdResponse;

import java.util.Map;

/**
 * 资讯流例表api
 */
public interface InfoStreamApi {

    /**
     * Returns a page call rather than a plain Call, so callers page with next(max) or refresh(min)
     * and the time field is added per request.
     */
    @ExternalRequest
    @POST
    InfoStreamPageCall<InfoStreamModel> getInfoStreamList(@URL String url, @ParamMap Map<String, String> paramMap);

    /**
     * Posts four named form fields to a fixed path; count is sent as the int parameter "count".
     */
    @POST("/index.php?c=apiArd&d=getKuyuAdInfo")
    Call<Response<KuyuAdResponse>> getKuyuAdList(@Param("providersName") String identify,
                                                 @Param("deviceType") String deviceType,
                                                 @Param("zsVerName") String verName,
                                                 @Param("count") int count);


    /**
     * The body is read as InfoStreamResponse, so success is checked with responseOK rather than
     * through the library's Response wrapper.
     */
    @ExternalRequest
    @POST
    Call<InfoStreamResponse<AccessTokenModel>> refreshAccessToken(@URL String url, @ParamMap Map<String, String> paramMap);

    /**
     * Entrance selects which ad slot list to fetch; the result pages through AbsPageCall.
     */
    @POST("/index.php?c=apiArd&d=getInfoFlowAd")
    AbsPageCall<InfoStreamAdBean<AdEntity>> getInfoStreamAdList(@Param("entrance") int entrance);

    /**
     * The response is taken as a raw String, so the caller does no model parsing.
     */
    @ExternalRequest
    @POST
    Call<String> reportInfoStreamClick(@URL String url, @ParamMap Map<String, String> paramMap);

    /**
     * Sends jsonBody as a JSON payload instead of form fields.
     */
    @ExternalRequest
    @POST
    @POSTJSON
    Call<String> reportDislikeModel(@URL String url, @JsonBody String jsonBody);
}
