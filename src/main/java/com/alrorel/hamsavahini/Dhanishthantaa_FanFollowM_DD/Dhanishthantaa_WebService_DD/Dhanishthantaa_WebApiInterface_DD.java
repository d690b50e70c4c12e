/*
 * Declares Retrofit POST endpoints for campaigns, coins, login, media info and password reset.
 * Each is form-encoded with a single send_data field and returns a raw ResponseBody call, so
 * callers encode the request string and parse the reply themselves.
 */
package com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_WebService_DD;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each path starts with a slash, so Retrofit resolves it from the host root of the base URL and
 * drops any path the base URL has.
 */
public interface Dhanishthantaa_WebApiInterface_DD {
    @FormUrlEncoded
    @POST("/InstaWebApi/addPreFLCampaign")
    Call<ResponseBody>addPreFLCampaign(@Field("send_data") String  strSendData);

    @FormUrlEncoded
    @POST("/InstaWebApi/getCoinsPrice")
    Call<ResponseBody>getCoinsPrice(@Field("send_data") String  strSendData);

    @FormUrlEncoded
    @POST("/InstaWebApi/BannerClickEarnCoins")
    Call<ResponseBody> BannerClickEarnCoins(@Field("send_data") String  strSendData);

    @FormUrlEncoded
    @POST("/InstaWebApi/ForgotPassword")
    Call<ResponseBody> ForgotPassword(@Field("send_data") String  strSendData);

    @FormUrlEncoded
    @POST("/InstaWebApi/getLoginInfo")
    Call<ResponseBody> getLoginInfo(@Field("send_data") String  strSendData);

    @FormUrlEncoded
    @POST("/InstaWebApi/getMediaInfo")
    Call<ResponseBody>getMediaInfo(@Field("send_data") String  strSendData);

    @FormUrlEncoded
    @POST("/InstaWebApi/addMediaCampaign")
    Call<ResponseBody>addMediaCampaign(@Field("send_data") String  strSendData);
    @FormUrlEncoded
    @POST("/InstaWebApi/getCampaignMedia")
    Call<ResponseBody>getCampaignMedia(@Field("send_data") String  strSendData);


    @FormUrlEncoded
    @POST("/InstaWebApi/getCurrentUserCoins")
    Call<ResponseBody> getCurrentUserCoins(@Field("send_data") String  strSendData);

    @FormUrlEncoded
    @POST("/InstaWebApi/WatchAdEarnCoins")
    Call<ResponseBody>WatchAdEarnCoins(@Field("send_data") String  strSendData);
    @FormUrlEncoded
    @POST("/InstaWebApi/DailyClaimEarnCoins")
    Call<ResponseBody>DailyClaimEarnCoins(@Field("send_data") String  strSendData);
    @FormUrlEncoded
    @POST("/InstaWebApi/saveBuyCoins")
    Call<ResponseBody>saveBuyCoins(@Field("send_data") String  strSendData);


    @FormUrlEncoded
    @POST("/InstaWebApi/afterAction")
    Call<ResponseBody>afterAction(@Field("send_data") String  strSendData);

}
