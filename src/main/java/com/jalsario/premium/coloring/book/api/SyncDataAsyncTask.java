package com.jalsario.premium.coloring.book.api;

import android.os.AsyncTask;
import android.util.Log;

import com.jalsario.premium.coloring.book.App;

/**
 * Background sync of the progress that DataManager queues for upload (finished levels, unlocked
 * achievements, finished branches and stories). The app's sync server is not part of this build,
 * so a run only reports what is waiting: the queues stay stored until a server takes them.
 */
public class SyncDataAsyncTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "SyncDataAsyncTask";

    private static boolean running;

    /** Starts a sync unless one is already running. */
    public static synchronized void startSync() {
        if (running) {
            return;
        }
        running = true;
        new SyncDataAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (!App.getInstance().isNetworkAvailable()) {
            return null;
        }
        for (String queue : new String[]{"finishedLevelsToUpload", "unlockedAchievementsToUpload",
                "finishedBranchToUpload", "finishedStoriesToUpload"}) {
            String pending = App.getInstance().getStorage().getString(queue, null);
            if (pending != null) {
                Log.i(TAG, "no sync server: " + queue + " stays queued");
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        synchronized (SyncDataAsyncTask.class) {
            running = false;
        }
    }
}
