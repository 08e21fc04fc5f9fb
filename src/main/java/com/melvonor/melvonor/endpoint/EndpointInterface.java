/*
 * Declares the Retrofit service for the backend: each method maps to an HTTP GET on a path
 * resolved against the Retrofit base URL and returns an unexecuted Call that the caller must
 * execute or enqueue. Credentials and context travel as request headers whose values are passed on
 * each call. Most methods send an id and token pair; the webviews and quickaccess calls send a
 * single id token instead, and the knowledgebase and whoami calls send the token without the id.
 */
package com.melvonor.melvonor.endpoint;

import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint;
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesResponse;
import com.melvonor.melvonor.endpoint.cq.quickaccess.model.QuickaccessModel;
import com.melvonor.melvonor.endpoint.facebook.FacebookEndpoint;
import com.melvonor.melvonor.endpoint.grades.adapter.GradesResponse;
import com.melvonor.melvonor.endpoint.header.HeaderWhoamiEndpoint;
import com.melvonor.melvonor.endpoint.jobteaser.JobteaserEndpoint;
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint;
import com.melvonor.melvonor.endpoint.twitter.TwitterEndpoint;
import com.melvonor.melvonor.endpoint.webviews.adapter.WebviewsResponse;
import com.melvonor.melvonor.endpoint.youtube.YoutubeEndpoint;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface EndpointInterface {

    String HEADER_ID = "X-Melvonor-Id";
    String HEADER_TOKEN = "X-Melvonor-Token";
    String HEADER_TIMESTAMP = "X-Melvonor-Timestamp";
    String HEADER_URL = "X-Melvonor-Url";
    /**
     * Unlike the bare header names above, each of these three holds a name and a braced
     * placeholder joined by a colon.
     */
    String HEADER_CAMPUS = "X-Melvonor-Campus:{campus}";
    String HEADER_SCHOOL = "X-Melvonor-School:{school}";
    String HEADER_SERVERID = "X-Melvonor-ServerId:{serverId}";
    String HEADER_PROFILES_ID = "X-Melvonor-ProfilesID";

    @GET("webviews")
    Call<List<WebviewsResponse>> getWebviews(@Header("X-Melvonor-IdToken") String idToken);

    @GET("quickaccess")
    Call<ArrayList<QuickaccessModel>> getQuickaccess(@Header("X-Melvonor-IdToken") String idToken);

    @GET("twitter")
    Call<TwitterEndpoint> getTwitterPosts(
            @Header(HEADER_ID) String id,
            @Header(HEADER_TOKEN) String token);

    @GET("facebook")
    Call<FacebookEndpoint> getFacebookPosts(
            @Header(HEADER_ID) String id,
            @Header(HEADER_TOKEN) String token);

    @GET("youtube")
    Call<YoutubeEndpoint> getYoutubeVideos(
            @Header(HEADER_ID) String id,
            @Header(HEADER_TOKEN) String token);

    /**
     * Planning also sends a timestamp and a url header, both passed as strings.
     */
    @GET("planning")
    Call<PlanningEndpoint> getPlanning(
            @Header(HEADER_ID) String id,
            @Header(HEADER_TOKEN) String token,
            @Header(HEADER_TIMESTAMP) String timestamp,
            @Header(HEADER_URL) String url);

    @GET("attendance")
    Call<AttendanceEndpoint> getAttendance(
            @Header(HEADER_ID) String id,
            @Header(HEADER_TOKEN) String token);

    @GET("grades")
    Call<GradesResponse> getGrades(
            @Header(HEADER_ID) String id,
            @Header(HEADER_TOKEN) String token);

    @GET("knowledgebase")
    Call<List<CategoriesResponse>> getCategories(
            @Header(HEADER_TOKEN) String token);

    @GET("whoami")
    Call<HeaderWhoamiEndpoint> getWhoami(
            @Header(HEADER_TOKEN) String token);

    /**
     * Events and offers share the JobteaserEndpoint response type and differ only by path.
     */
    @GET("career/events")
    Call<JobteaserEndpoint> getJobEvents(
            @Header(HEADER_ID) String id,
            @Header(HEADER_TOKEN) String token);

    @GET("career/offers")
    Call<JobteaserEndpoint> getJobOffers(
            @Header(HEADER_ID) String id,
            @Header(HEADER_TOKEN) String token);

    /**
     * Same path and response type as getCategories, plus the profiles id header.
     */
    @GET("knowledgebase")
    Call<List<CategoriesResponse>> getCategoriesV3(
            @Header(HEADER_TOKEN) String token,
            @Header(HEADER_PROFILES_ID) String profilesId);
}
