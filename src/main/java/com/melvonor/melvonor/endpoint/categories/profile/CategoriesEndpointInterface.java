package com.melvonor.melvonor.endpoint.categories.profile;

import com.melvonor.melvonor.endpoint.EndpointInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Knowledge-base profiles, read from the knowledgebase base URL without its /v3.
 */
public interface CategoriesEndpointInterface {

    @GET(CategoriesProfiles.ENDPOINT_NAME)
    Call<List<CategoriesProfileEndpoint>> getCategoriesProfiles(
            @Header(EndpointInterface.HEADER_ID) String id,
            @Header(EndpointInterface.HEADER_TOKEN) String token);
}
