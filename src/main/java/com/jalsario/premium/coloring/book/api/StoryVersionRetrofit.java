/*
 * Builds one Retrofit service that fetches a story's version file by name from
 * AmazonApi.MAIN_URL_AMAZON and turns its JSON into a StoryVersion with Gson. Callers reach it
 * through getInstance().getApiService() and pass the full file name.
 */
package com.jalsario.premium.coloring.book.api;

import com.jalsario.premium.coloring.book.model.StoryVersion;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit client for the story version files (&lt;storyId&gt;_version.json) stored beside the
 * stories on the main storage.
 */
public class StoryVersionRetrofit {
    private static StoryVersionRetrofit instance;

    private final ApiService apiService;

    private StoryVersionRetrofit() {
        apiService = new Retrofit.Builder()
                .baseUrl(AmazonApi.MAIN_URL_AMAZON)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so that two threads making the first call at once still share one instance.
     */
    public static synchronized StoryVersionRetrofit getInstance() {
        if (instance == null) {
            instance = new StoryVersionRetrofit();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    public interface ApiService {
        /**
         * The file name is the whole path after the base URL.
         */
        @GET("{fileName}")
        Call<StoryVersion> getVersion(@Path("fileName") String fileName);
    }
}
