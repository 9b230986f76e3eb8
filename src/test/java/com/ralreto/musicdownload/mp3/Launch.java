/*
 * Starts a TracksApi on stubs/api/tracks at the port from the api.port system property, or 0 when
 * that property is unset. It then starts the app through Screens.start, which points "api_url" at
 * that address, and prints each genre row that Home lays out. It runs as a Robolectric JUnit test
 * method.
 */
package com.ralreto.musicdownload.mp3;

import static com.ralreto.musicdownload.mp3.Screens.current;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreto.musicdownload.mp3.ui.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import tracks.TracksApi;

/**
 * The app's start here (README): the tracks API stand-in on port api.port (any free one by
 * default), the "api_url" setting pointed at it, and MainActivity launched, printing what the
 * Home screen shows. Not one of the tests: run it with mvn test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        TracksApi api = new TracksApi(Paths.get("stubs/api/tracks"), Integer.getInteger("api.port", 0));
        System.out.println("Tracks API stand-in at " + api.address());
        MainActivity activity = Screens.start(api.address());
        RecyclerView genres = ((HomeFragment) current(activity)).recyclerView;
        // A RecyclerView creates no child views until it is laid out; without the 480 by 800
        // bounds, getChildCount would be 0 and nothing would print.
        genres.layout(0, 0, 480, 800);
        System.out.println(activity.getString(R.string.app_name) + ", Home screen:");
        for (int i = 0; i < genres.getChildCount(); i++) {
            // Each row is cast to a TextView, so this loop needs every Home row to be a TextView.
            System.out.println("  " + ((TextView) genres.getChildAt(i)).getText());
        }
        // Stops the API only after printing has finished.
        api.stop();
    }
}
