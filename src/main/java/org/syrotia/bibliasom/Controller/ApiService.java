/*
 * Retrofit endpoint that fetches a VersionResponse from a URL supplied on each call.
 */
package org.syrotia.bibliasom.Controller;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Call<VersionResponse> getLatestVersion(@Url String url);
}
