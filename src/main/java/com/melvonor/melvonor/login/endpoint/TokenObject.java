/*
 * Gson sets the private fields by reflection under the SerializedName keys. There are no setters,
 * and every value, the expiry ones included, is kept as text. An empty getter result therefore
 * stands for a key that was absent or null, and any expiry arithmetic needs parsing first.
 */
package com.melvonor.melvonor.login.endpoint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the OAuth2 token reply. Every getter maps a missing value to "", so a refresh reply
 * without a refresh token reads as empty.
 */
public class TokenObject {
    @SerializedName("token_type")
    @Expose
    private String tokenType;

    @SerializedName("scope")
    @Expose
    private String scope;

    /**
     * Gson reads a JSON number here as its text, so expires_in may come as 3600 or "3600" and
     * still fill this String.
     */
    @SerializedName("expires_in")
    @Expose
    private String expiresIn;

    @SerializedName("ext_expires_in")
    @Expose
    private String extExpiresIn;

    @SerializedName("expires_on")
    @Expose
    private String expiresOn;

    @SerializedName("not_before")
    @Expose
    private String notBefore;

    @SerializedName("resource")
    @Expose
    private String resource;

    @SerializedName("access_token")
    @Expose
    private String accessToken;

    @SerializedName("refresh_token")
    @Expose
    private String refreshToken;

    @SerializedName("id_token")
    @Expose
    private String idToken;

    /**
     * Every getter follows the same null-to-empty rule, so none of them returns null.
     */
    public String getTokenType() {
        return tokenType != null ? tokenType : "";
    }

    public String getScope() {
        return scope != null ? scope : "";
    }

    public String getExpiresIn() {
        return expiresIn != null ? expiresIn : "";
    }

    public String getExtExpiresIn() {
        return extExpiresIn != null ? extExpiresIn : "";
    }

    public String getExpiresOn() {
        return expiresOn != null ? expiresOn : "";
    }

    public String getNotBefore() {
        return notBefore != null ? notBefore : "";
    }

    public String getResource() {
        return resource != null ? resource : "";
    }

    public String getAccessToken() {
        return accessToken != null ? accessToken : "";
    }

    public String getRefreshToken() {
        return refreshToken != null ? refreshToken : "";
    }

    public String getIdToken() {
        return idToken != null ? idToken : "";
    }
}
