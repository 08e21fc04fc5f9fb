/*
 * Declares two Retrofit calls that POST form-encoded fields and parse a TokenObject:
 * getAccessToken sends client credentials, an authorization code, grant type, redirect URI and
 * resource to token, and getRefreshToken sends only a refresh token to refresh.
 */
package com.melvonor.melvonor.login.endpoint;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiClientOAuth {
    @FormUrlEncoded
    @POST("token")
    Call<TokenObject> getAccessToken(@Field("client_secret") String clientSecret,
                                     @Field("client_id") String clientId,
                                     @Field("code") String authorization_code,
                                     @Field("grant_type") String authorization_val,
                                     @Field("redirect_uri") String redirect_uri,
                                     @Field("resource") String resource);

    @FormUrlEncoded
    @POST("refresh")
    Call<TokenObject> getRefreshToken(@Field("refresh_token") String refreshToken);
}
