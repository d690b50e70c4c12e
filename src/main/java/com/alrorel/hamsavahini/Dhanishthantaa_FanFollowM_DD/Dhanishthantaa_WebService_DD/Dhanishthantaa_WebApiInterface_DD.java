package com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_WebService_DD;

import k.g0;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every endpoint is a form-encoded POST that carries its whole request in one field named
 * send_data, so renaming that field changes every call.
 */
public interface Dhanishthantaa_WebApiInterface_DD {
    /**
     * Paths start with a slash, so Retrofit resolves them against the host root and drops any path
     * in the base URL.
     */
    @FormUrlEncoded
    @POST("/InstaWebApi/addPreFLCampaign")
    Call<g0>addPreFLCampaign(@Field("send_data") String  strSendData);

    @FormUrlEncoded
    @POST("/InstaWebApi/getCoinsPrice")
    Call<g0>getCoinsPrice(@Field("send_data") String  strSendData);

    @FormUrlEncoded
    @POST("/InstaWebApi/BannerClickEarnCoins")
    Call<g0> BannerClickEarnCoins(@Field("send_data") String  strSendData);

    @FormUrlEncoded
    @POST("/InstaWebApi/ForgotPassword")
    Call<g0> ForgotPassword(@Field("send_data") String  strSendData);

    @FormUrlEncoded
    @POST("/InstaWebApi/getLoginInfo")
    Call<g0> getLoginInfo(@Field("send_data") String  strSendData);

    @FormUrlEncoded
    @POST("/InstaWebApi/getMediaInfo")
    Call<g0>getMediaInfo(@Field("send_data") String  strSendData);

    @FormUrlEncoded
    @POST("/InstaWebApi/addMediaCampaign")
    Call<g0>addMediaCampaign(@Field("send_data") String  strSendData);
    @FormUrlEncoded
    @POST("/InstaWebApi/getCampaignMedia")
    Call<g0>getCampaignMedia(@Field("send_data") String  strSendData);


    @FormUrlEncoded
    @POST("/InstaWebApi/getCurrentUserCoins")
    Call<g0> getCurrentUserCoins(@Field("send_data") String  strSendData);

    @FormUrlEncoded
    @POST("/InstaWebApi/WatchAdEarnCoins")
    Call<g0>WatchAdEarnCoins(@Field("send_data") String  strSendData);
    @FormUrlEncoded
    @POST("/InstaWebApi/DailyClaimEarnCoins")
    Call<g0>DailyClaimEarnCoins(@Field("send_data") String  strSendData);
    @FormUrlEncoded
    @POST("/InstaWebApi/saveBuyCoins")
    Call<g0>saveBuyCoins(@Field("send_data") String  strSendData);


    @FormUrlEncoded
    @POST("/InstaWebApi/afterAction")
    Call<g0>afterAction(@Field("send_data") String  strSendData);

}
