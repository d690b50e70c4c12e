/*
 * Declares the Retrofit endpoints the app posts to, all under one shared path prefix. Each method
 * sends a single form-encoded field named d and returns the raw response body, so the caller does
 * the parsing.
 */
package com.alrorel.hamsavahini.Cchamdasi_WebCall_CC;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from these annotations, so an instance comes from a Retrofit
 * object's create call. Each returned Call runs only once, through execute or enqueue, unless it
 * is cloned.
 */
public interface Cchamdasi_SevReqList_CC {

    /**
     * Each path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path that the base URL carries.
     */
    @FormUrlEncoded
    @POST("/InstaAutoMApi/getServcNds")
    Call<ResponseBody> getServiceNodes(@Field("d") String data);

    @FormUrlEncoded
    @POST("/InstaAutoMApi/getUsrConf")
    Call<ResponseBody> getUserConfig(@Field("d") String data);

    @FormUrlEncoded
    @POST("/InstaAutoMApi/getUsrRqsts")
    Call<ResponseBody> getRequests(@Field("d") String data);

    @FormUrlEncoded
    @POST("/InstaAutoMApi/checkUsrDct")
    Call<ResponseBody> getUserCheck(@Field("d") String data);

    @FormUrlEncoded
    @POST("/InstaAutoMApi/setUsrOdrRqst")
    Call<ResponseBody> setUserRequest(@Field("d") String data);

    @FormUrlEncoded
    @POST("/InstaAutoMApi/getRqstsOthr")
    Call<ResponseBody> getRequestsOther(@Field("d") String data);

    @FormUrlEncoded
    @POST("/InstaAutoMApi/setRqActn")
    Call<ResponseBody> setReqAction(@Field("d") String data);

    @FormUrlEncoded
    @POST("/InstaAutoMApi/setImgClk")
    Call<ResponseBody> setBannerClick(@Field("d") String data);

    @FormUrlEncoded
    @POST("/InstaAutoMApi/setUsrLgn")
    Call<ResponseBody> setUserLogin(@Field("d") String data);

    @FormUrlEncoded
    @POST("/InstaAutoMApi/setUsrSle")
    Call<ResponseBody> setUsrPrchs(@Field("d") String data);

    @FormUrlEncoded
    @POST("/InstaAutoMApi/setUsrSlePP")
    Call<ResponseBody> setUsrPrchsPP(@Field("d") String data);

    @FormUrlEncoded
    @POST("/InstaAutoMApi/getPrcChrt")
    Call<ResponseBody> getCoinsChart(@Field("d") String data);
}
