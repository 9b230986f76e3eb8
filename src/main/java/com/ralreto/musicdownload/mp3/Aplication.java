/*
 * Stores the application context in a static field when the process starts. The field stays null
 * until onCreate has run, and AppTest checks that it is set once MainActivity starts.
 */
package com.ralreto.musicdownload.mp3;

import android.app.Application;
import android.content.Context;

/**
 * The application. Its context is kept for the screens that read the preferences before they are
 * attached.
 */
public class Aplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
