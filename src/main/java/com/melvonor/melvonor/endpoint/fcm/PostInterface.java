package com.melvonor.melvonor.endpoint.fcm;

import com.melvonor.melvonor.utils.Tools;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Push message receipts and answers. The base URL already names the message
 * (".../receipt/{id}/" or ".../response/{id}/"), so each call posts to the base URL itself.
 */
public interface PostInterface {

    @POST(".")
    Call<ResponseBody> postReceived(@Header(Tools.HEADER_ID_TOKEN) String idToken);

    @POST(".")
    Call<ResponseBody> postRead(@Header(Tools.HEADER_ID_TOKEN) String idToken);

    @POST(".")
    Call<ResponseBody> postResponse(@Header(Tools.HEADER_ID_TOKEN) String idToken, @Body JsonObject response);
}
