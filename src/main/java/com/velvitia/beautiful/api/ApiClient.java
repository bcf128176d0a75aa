/*
 * Builds the ApiService lazily with Gson conversion and caches it in static fields; getApiService
 * is synchronized, so concurrent callers share one instance.
 */
package com.velvitia.beautiful.api;

import com.velvitia.beautiful.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The one Retrofit client, built on AppConfig.baseUrl and rebuilt when that setting changes. */
public class ApiClient {

    private static ApiService service;
    private static String serviceUrl;

    public static synchronized ApiService getApiService() {
        // serviceUrl records the URL the cached service was built with; comparing it to the live
        // AppConfig value is what triggers a rebuild.
        if (service == null || !AppConfig.baseUrl.equals(serviceUrl)) {
            serviceUrl = AppConfig.baseUrl;
            service = new Retrofit.Builder()
                    .baseUrl(serviceUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
