/*
 * Holds a static instance set in onCreate, so getInstance returns null until the application has
 * been created. Start-up runs in order: base class set-up, the instance, the chat client, then the
 * task list. In the task list, each task runs inline or on its own named thread. The audio and
 * location fields are plain public fields that other classes read and write directly.
 */
package com.renbevan.tcjk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.amap.api.location.AMapLocation;
import com.renbevan.basemodule.common.BaseApplication;
import com.renbevan.tcjk.applicationtask.AsyncTask;
import com.renbevan.tcjk.util.taskmanage.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: on start it sets up chat and runs the start-up tasks (logging, preferences,
 * first location); SplashActivity loads the region and bank lists once the resource address is set. It keeps what many screens share:
 * the last location fix and the state of the audio player (album, track, progress). WorkManager
 * initialises itself on first use from the configuration given here.
 */
public class HealthApplication extends BaseApplication implements Configuration.Provider {

    private static HealthApplication instance;

    /** The last successful location fix; null until the first one arrives. */
    public AMapLocation aMapLocation;

    /** Whether the audio player is playing. */
    public boolean isPlaying = false;
    /** The album whose track list the player plays. */
    public String currAlbumId;
    /** The title and cover of the track playing; empty when nothing was played yet. */
    public String currTitle = "";
    public String currIcon = "";
    /** The number of tracks of the album playing, and of the albums in the list showing it. */
    public int currPlayAllCount = 0;
    public int currAlbumsCount = 0;
    /** The next page of the album's tracks to load. */
    public int nextPage = 1;
    /** The play position as seek bar progress (0-100) and as text. */
    public int progressSeeker = 0;
    public String progressTime = "00:00";

    public static HealthApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before chat start-up and the tasks, so code they run can already reach
        // getInstance().
        instance = this;
        // Chat starts before the tasks. Its failure is only recorded inside EaseMobClient, so
        // start-up carries on.
        EaseMobClient.INSTANCE.init(this);
        List<Task> tasks = new ArrayList<>();
        tasks.add(new AsyncTask());
        runTasks(tasks);
    }

    /** Runs each start-up task on the main thread or on a thread of its own, as it asks. */
    private void runTasks(List<Task> tasks) {
        for (Task task : tasks) {
            if (task.runOnMainThread()) {
                task.run();
            } else {
                // Background tasks get a thread named after their class and are not joined, so
                // onCreate returns before they finish.
                new Thread(task, task.getClass().getSimpleName()).start();
            }
        }
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /** Keeps a new location fix. */
    public void updateLocation(AMapLocation location) {
        aMapLocation = location;
    }

    /** Signs the user in to chat with their user id. */
    public void loginEaseMob(Context context, String userId) {
        // The user id serves as both chat account and password. No callback is passed, so the
        // outcome shows only in EaseMobClient.isLogin().
        EaseMobClient.INSTANCE.login(userId, userId, null);
    }
}
