/*
 * Drives the app from tests through static methods only. start builds MainActivity through create,
 * start and resume and drains the main looper, and its overload first commits "api_url". current
 * returns the navigation host's primary fragment, tap clicks a view and drains the looper, and
 * waitFor polls. Robolectric's paused looper runs posted work only when idle is called, so every
 * step that posts navigation or UI updates ends with idle.
 */
package com.ralreto.musicdownload.mp3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Drives the app as a person would: starts MainActivity, taps views and waits for the replies. */
final class Screens {
    private Screens() {
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Starts the app with its "api_url" setting pointed at the tracks API stand-in. */
    static MainActivity start(String apiUrl) {
        // commit writes synchronously before the activity exists, so loadSettings finds "api_url"
        // present and leaves it as it is.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE)
                .edit().putString("api_url", apiUrl).commit();
        return start();
    }

    /** The screen that the navigation host shows now. */
    static Fragment current(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        // The navigation host marks its current destination as the primary navigation fragment.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void tap(View view) {
        // performClick returns true only when a click listener ran, so a tap on a view without one
        // fails the test.
        assertTrue(view.performClick());
        idle();
    }

    /** Taps a row that the list shows. */
    static void tapRow(RecyclerView list, int position) {
        // Returns null for a row that has not been laid out, so the list must already show the row
        // at that position.
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 milliseconds. Work on other threads can finish in between, and idle then
        // delivers its results to the main thread.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails with "timed out" once ten seconds have passed and the condition is still
            // false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }
}
