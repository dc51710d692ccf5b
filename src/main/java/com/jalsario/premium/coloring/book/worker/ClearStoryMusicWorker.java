package com.jalsario.premium.coloring.book.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.model.BaseStory;

import java.io.File;

import app.core.AppFiles;

/**
 * Deletes a story's downloaded music some time after the player left the story (queued by
 * FragmentSlideList, replaced whenever the story is left again), so tracks of stories no longer
 * played do not stay on the device. The story is downloaded again when it is played.
 */
public class ClearStoryMusicWorker extends Worker {

    public ClearStoryMusicWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        String storyId = getInputData().getString("story_id_key");
        String audio = getInputData().getString("story_audio_key");
        // A story without music has nothing downloaded.
        if (storyId == null || TextUtils.isEmpty(audio)) {
            return Result.success();
        }
        for (BaseStory story : AmazonApi.getInstance().loadStoryList()) {
            if (storyId.equals(story.getId())) {
                File file = AppFiles.getStoryFile(story);
                if (file.exists() && !file.delete()) {
                    return Result.failure();
                }
            }
        }
        return Result.success();
    }
}
