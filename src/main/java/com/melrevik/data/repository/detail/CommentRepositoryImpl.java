/*
 * Loads paged comment lists and submits comments, each wrapped in an rx Observable that sends its
 * request only when subscribed. getCommentList keeps one cursor, and the type it was built for,
 * across calls. The first call, or a call with a different type, builds a fresh cursor and seeks
 * with mode and cvoiceId. A repeat call with the same type asks for the next page instead.
 * commitComment builds its form parameters at call time and enqueues the request on subscribe,
 * emitting the server's response code.
 */
package com.melrevik.data.repository.detail;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.CommentData;
import com.melrevik.data.model.CommentDetailInfo;
import com.melrevik.library.http.AbsPageCall;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.AbsPageListResponse;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.app.cache.DownloadCountFormatter;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class CommentRepositoryImpl implements CommentRepository{

    /**
     * Null until the first list subscription; replaced whenever the requested type changes.
     */
    private AbsPageCall<CommentData<CommentDetailInfo>> pageCall;

    /**
     * Each list subscription overwrites this field with its own callback, so it always refers to
     * the latest subscriber.
     */
    private Callback<AbsPageListResponse<CommentData<CommentDetailInfo>>> responseCallback;

    /**
     * This holds the type of the current page cursor and decides whether the next call can
     * continue paging.
     */
    private int lastType;

    @Override
    public Observable<CommentData<CommentDetailInfo>> getCommentList(final int type,
                                                                     final int mode,
                                                                     final int softId,
                                                                     final String packageName,
                                                                     final String cvoiceId) {
        return Observable.create(new Observable.OnSubscribe<CommentData<CommentDetailInfo>>() {
            @Override
            public void call(final Subscriber<? super CommentData<CommentDetailInfo>> subscriber) {
                responseCallback = new Callback<AbsPageListResponse<CommentData<CommentDetailInfo>>>(){

                    @Override
                    public void onResponse(Call<AbsPageListResponse<CommentData<CommentDetailInfo>>> clazz, AbsPageListResponse<CommentData<CommentDetailInfo>> response) {
                        if(HttpResponseUtil.isSuccess(response)){
                            // lastType is also set when a new cursor is created, so it always
                            // matches the type of pageCall.
                            lastType = type;
                            // Emits exactly one item and then completes, so each subscription
                            // delivers one page.
                            subscriber.onNext(response.getData());
                            subscriber.onCompleted();
                        } else {
                            // Any response that HttpResponseUtil does not count as a success
                            // becomes an error, not an empty page.
                            subscriber.onError(new WebServiceConnectionException());
                        }
                    }

                    @Override
                    public void onFailure(Call<AbsPageListResponse<CommentData<CommentDetailInfo>>> clazz, Throwable t) {
                        subscriber.onError(t);
                    }
                };
                // Example: type 1 first, with pageCall null, builds a cursor and seeks. Type 1
                // again goes to next. Type 2 then fails the lastType check, so a new cursor for
                // type 2 replaces the old one, and the old paging position is lost.
                if(pageCall == null || lastType != type){
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("softId", "" + softId);
                    paramMap.put("type", "" + type);
                    // packageName is sent under the key extraInfo.
                    paramMap.put("extraInfo", packageName);
                    pageCall = TempApiProvider.getTempApi().getCommentList(paramMap);
                    lastType = type;
                    pageCall.seek(mode, cvoiceId, responseCallback);
                } else {
                    // Continues the cursor built for this type; the mode, softId, packageName and
                    // cvoiceId passed to this call are not used.
                    pageCall.next(responseCallback);
                }
            }
        });
    }

    @Override
    public Observable<Integer> commitComment(final CommentDetailInfo content,
                                             boolean isHide,
                                             final int softId,
                                             final String packageName,
                                             final int sourceId,
                                             final String cvoiceId, final int grade, int star, int contentId,int isNew , String userName) {
        // A null content never reaches the network; the returned Observable errors with
        // NullPointerException on subscribe.
        if(content == null){
            return Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(Subscriber<? super Integer> subscriber) {
                    subscriber.onError(new NullPointerException());
                }
            });
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("softId", "" + softId);
        paramMap.put("mark", "" + content.type);
        // A hidden comment still sends an empty comment text, with mark, star and the other fields
        // unchanged.
        if (isHide) {
            paramMap.put("comment", "");
        } else {
            paramMap.put("comment", content.comment);
        }
        paramMap.put("deviceInfo", DownloadCountFormatter.getDeviceInfo(ActivityLifecycleManager.getContext()));
        paramMap.put("uname", content.uname);
        paramMap.put("packageName", packageName);
        paramMap.put("sourceFrom", "" + sourceId);
        paramMap.put("extraInfo", cvoiceId);
        paramMap.put("uid", Account.getExistedInstance().getUserInfo(2, ActivityLifecycleManager.getContext()));
        paramMap.put("modelSwitch", "" + grade);
        paramMap.put("star", String.valueOf(star));
        paramMap.put("commentId", String.valueOf(contentId));
        paramMap.put("isNew", String.valueOf(isNew));
        paramMap.put("nickname", userName);
        // The request is created now, before any subscription; the Observable only enqueues it.
        final Call call = TempApiProvider.getTempApi().commitComment(paramMap);

        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                call.enqueue(new Callback<Response>() {
                    @Override
                    public void onResponse(Call<Response> clazz, Response response) {
                        // Any non-null response emits its code, even one that is not a success, so
                        // callers judge the result by the emitted code.
                        if(response != null){
                            subscriber.onNext(response.getCode());
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new WebServiceConnectionException());
                        }
                    }

                    @Override
                    public void onFailure(Call<Response> clazz, Throwable t) {
                        subscriber.onError(t);
                    }
                });
            }
        });
    }
}
