/*
 * Builds a review request from the work's input data and posts it once with a blocking Retrofit
 * call. The outcome maps onto WorkManager results: success only when the server confirms it, retry
 * on an I/O error, failure otherwise.
 */
package com.jalsario.premium.coloring.book.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jalsario.premium.coloring.book.api.body.StoryReviewBody;
import com.jalsario.premium.coloring.book.api.body.StoryReviewResult;

import java.io.IOException;

import app.core.AppPreferences;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sends a player's story rating (queued by StoryRatingDialog) to the server, with the signed-in
 * player's token. A network failure is retried later (the request's backoff); an answer the server
 * does not accept ends the work.
 */
public class PostStoryRateWorker extends Worker {

    private static final String BASE_URL = "https://storage.example/";

    /**
     * Retrofit implements this interface at run time; the path is resolved against BASE_URL and
     * the body is written as JSON by the Gson converter.
     */
    interface StoryReviewService {
        @POST("story_review")
        Call<StoryReviewResult> postStoryReview(@Body StoryReviewBody body);
    }

    public PostStoryRateWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        // Missing ratings default to 0 and a missing story id or comment comes through as null, so
        // the body is always built.
        StoryReviewBody body = new StoryReviewBody(
                AppPreferences.getLoggedInFacebookId(),
                data.getString("story_id"),
                data.getInt("plot_rating", 0),
                data.getInt("images_rating", 0),
                data.getInt("length_rating", 0),
                data.getString("comment"));

        StoryReviewService service = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(StoryReviewService.class);
        try {
            // execute() blocks, which is allowed because doWork runs off the main thread.
            Response<StoryReviewResult> response = service.postStoryReview(body).execute();
            // An HTTP 2xx alone is not enough: the body must parse and its success flag must be
            // set.
            if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
                return Result.success();
            }
            return Result.failure();
        } catch (IOException e) {
            return Result.retry();
        }
    }
}
