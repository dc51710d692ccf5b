/*
 * startSync checks the guards and launches the task. onPreExecute then takes a snapshot of
 * DataManager's four upload queues on the main thread. doInBackground builds one body from that
 * snapshot and posts it. onPostExecute, back on the main thread, passes the same snapshot
 * collections to DataManager's remove methods, and only when the post succeeded. Anything queued
 * after the snapshot stays in the queues for a later sync.
 */
package com.jalsario.premium.coloring.book.api;

import android.os.AsyncTask;

import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.api.body.FinishedLevel;
import com.jalsario.premium.coloring.book.api.body.FinishedLevelsBody;
import com.jalsario.premium.coloring.book.api.body.LoginResult;
import com.jalsario.premium.coloring.book.model.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.AppPreferences;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Uploads the progress DataManager queued (finished levels, branches and stories, unlocked
 * achievements) with the tool counters to the account's server. Only a logged-in user has an
 * account to sync to. The uploaded items leave their queues once the server took them; on any
 * failure they stay queued for the next sync.
 */
public class SyncDataAsyncTask extends AsyncTask<Void, Void, Boolean> {
    public static final String API_URL = "https://api.example/";

    /**
     * Set when a task is launched and cleared in onPostExecute, so startSync cannot start a second
     * task while one is pending.
     */
    private static boolean running;

    private Set<FinishedLevel> finishedLevels;
    private List<Integer> unlockedAchievements;
    private Map<String, String> finishedBranches;
    private Set<String> finishedStories;

    public static void startSync() {
        // A null Facebook id means no user is logged in, so there is no account to sync.
        if (running || AppPreferences.getLoggedInFacebookId() == null) {
            return;
        }
        running = true;
        // Runs on the shared thread pool instead of AsyncTask's serial executor, so other
        // AsyncTasks do not queue behind it.
        new SyncDataAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPreExecute() {
        DataManager dataManager = DataManager.getInstance();
        // These references are kept so that onPostExecute removes exactly what was sent.
        finishedLevels = dataManager.getFinishedLevelsToUpload();
        unlockedAchievements = dataManager.getUnlockedAchievementsToUpload();
        finishedBranches = dataManager.getFinishedBranchesToUpload();
        finishedStories = dataManager.getFinishedStoriesToUpload();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        FinishedLevelsBody body = new FinishedLevelsBody();
        // Null queues become empty lists. finishedBranches goes in as it is, and Gson's default
        // settings leave a null map out of the JSON.
        body.setFinishedLevels(finishedLevels == null ? new ArrayList<>() : new ArrayList<>(finishedLevels));
        body.setUnlockedAchievements(unlockedAchievements == null ? new ArrayList<>() : unlockedAchievements);
        body.setFinishedBranches(finishedBranches);
        body.setFinishedStories(finishedStories == null ? new ArrayList<>() : new ArrayList<>(finishedStories));
        // The current hint and bucket totals are read at send time; nothing is removed for them
        // afterwards.
        body.setHints(AppPreferences.getHintsCount());
        body.setBuckets(AppPreferences.getBucketsCount());
        try {
            // getPackageInfo can throw NameNotFoundException, which the catch below turns into a
            // failed sync.
            body.setVersionCode(App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0).versionCode);
            SyncApi api = new Retrofit.Builder()
                    .baseUrl(API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(SyncApi.class);
            Response<LoginResult> response = api.sync(body).execute();
            // A success status with an empty body also counts as failure, so the queues stay
            // intact. The LoginResult contents are not inspected.
            return response.isSuccessful() && response.body() != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Cleared before the success check, so a failed run also lets the next startSync try
        // again.
        running = false;
        if (!success) {
            return;
        }
        DataManager dataManager = DataManager.getInstance();
        if (finishedLevels != null) {
            dataManager.removeFinishedLevelsToUpload(finishedLevels);
        }
        if (unlockedAchievements != null) {
            dataManager.removeUnlockedAchievementsToUpload(unlockedAchievements);
        }
        if (finishedBranches != null) {
            dataManager.removeFinishedBranchesToUpload(finishedBranches);
        }
        if (finishedStories != null) {
            dataManager.removeFinishedStoriesToUpload(finishedStories);
        }
    }

    interface SyncApi {
        @POST("sync")
        Call<LoginResult> sync(@Body FinishedLevelsBody body);
    }
}
