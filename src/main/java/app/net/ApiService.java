/*
 * Declares the four endpoints as paths relative to the Retrofit base URL, each returning an RxJava
 * Observable that ApiRequests subscribes to on the io scheduler.
 */
package app.net;

import app.net.model.ResultHolder;
import app.net.model.TextHolder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit接口定义
 */
public interface ApiService {

    /**
     * Every call returns the Observable type, subscribed to in ApiRequests.
     */
    @GET("rest/comm/v1/timestamp")
    Observable<HashMap<String, String>> getTimestamp();


    /**
     * A form-encoded POST; each map entry is sent as one form field.
     */
    @FormUrlEncoded
    @POST("rest/count/v1/report")
    Observable<HashMap<String, String>> reportStat(@FieldMap Map<String, String> map);


    /**
     * Each map entry becomes a query parameter. The response is read as a loosely typed map so its
     * "data" part can be stored as JSON.
     */
    @GET("rest/comm/v1/param")
    Observable<HashMap<String, Object>> getParams(@QueryMap Map<String, String> map);

    /**
     * The banner list arrives wrapped in ResultHolder, whose data may be null.
     */
    @GET("rest/comm/v1/moreapp-banner")
    Observable<ResultHolder<ArrayList<TextHolder>>>getMoreAppBanners(@QueryMap Map<String,String> map);
}
