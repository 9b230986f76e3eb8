/*
 * Runs MainActivity under Robolectric without network access and checks what the screens show. It
 * covers the Home list and the tab buttons, how the settings asset fills only absent preferences,
 * and the Playing screen opened directly through openTrack. It also covers the rate and share
 * intents, survival of the open track across recreation, and how the download points and the "415"
 * level change the download button. openPlaying writes the preferences first and then opens the
 * track, so the screen reads them as it is created.
 */
package com.ralreto.musicdownload.mp3;

import static com.ralreto.musicdownload.mp3.Screens.current;
import static com.ralreto.musicdownload.mp3.Screens.start;
import static com.ralreto.musicdownload.mp3.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ralreto.musicdownload.mp3.model.Genres;
import com.ralreto.musicdownload.mp3.ui.FavoriteFragment;
import com.ralreto.musicdownload.mp3.ui.HomeFragment;
import com.ralreto.musicdownload.mp3.ui.MusicFragment;
import com.ralreto.musicdownload.mp3.ui.PlayingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Every test gets a new application, and with it a fresh preferences file.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsOnHomeListingTheGenresAndTheButtonsOpenTheirScreens() {
        MainActivity activity = start();
        // Set by the Application's onCreate, which runs before the activity.
        assertNotNull(Aplication.context);
        HomeFragment home = (HomeFragment) current(activity);
        // Six rows, one for each genre entry read from the bundled assets.
        assertEquals(6, home.recyclerView.getAdapter().getItemCount());
        Genres first = home.genresList.get(0);
        assertEquals("Pop", first.getTitle());
        assertEquals("pop", first.getGenre());

        // Each tab tap replaces the current destination; Screens.tap drains the looper so the new
        // fragment is primary.
        tap(activity.findViewById(R.id.button_music));
        assertTrue(current(activity) instanceof MusicFragment);
        tap(activity.findViewById(R.id.button_favorite));
        assertTrue(current(activity) instanceof FavoriteFragment);
        tap(activity.findViewById(R.id.button_home));
        assertTrue(current(activity) instanceof HomeFragment);
    }

    @Test
    public void settingsFillOnlyTheAbsentPrefs() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        // The write is committed synchronously before start, so that loadSettings sees the key and
        // keeps 0.
        prefs.edit().putInt("live_ads", 0).commit();
        MainActivity activity = start();
        // A default of 1 in the read shows that the stored 0 is what came back, not the default.
        assertEquals(0, activity.prefs.readSharedPrefsInt("live_ads", 1));
        // The key "415" was absent, so the value comes from the settings asset.
        assertEquals(1, activity.prefs.readSharedPrefsInt("415", 0));
        assertEquals("https://api-v2.soundcloud.com", activity.prefs.readSharedPrefsString("api_url", ""));
        assertEquals("1", activity.prefs.readSharedPrefsString("app_version", ""));
    }

    /** Opens the Playing screen for a track, as a row's tap does, with these preferences set. */
    private PlayingFragment openPlaying(MainActivity activity, int point, int liveAds, int level) {
        activity.prefs.writeSharedPrefs("POINT", point);
        activity.prefs.writeSharedPrefs("live_ads", liveAds);
        activity.prefs.writeSharedPrefs("415", level);
        // The arguments are the local path "7", the title, a duration of "120000", a file size of
        // "0", a love of "3", an empty image, the artist and the stream URL. openTrack stores them
        // without using the view.
        activity.openTrack(((HomeFragment) current(activity)).recyclerView, "7", "Song", "120000", "0", "3", "", "Artist", "http://x/7.mp3");
        // Navigation is posted, so the looper must drain before the Playing fragment is current.
        Screens.idle();
        return (PlayingFragment) current(activity);
    }

    @Test
    public void aRowOpensPlayingWithItsTrackAndRateAndShareSendIntents() {
        MainActivity activity = start();
        PlayingFragment playing = openPlaying(activity, 5, 1, 1);
        // The status shows the preview label, a blank line, then the title and the artist.
        assertEquals("Play Preview\n\nSong\nArtist", playing.statusView.getText().toString());
        assertEquals("http://x/7.mp3", playing.streamUrl);

        tap(playing.rateButton);
        // getNextStartedActivity removes the intent it returns, so the share tap's intent comes
        // next.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("?id=com.ralreto.musicdownload.mp3"));
        tap(playing.shareButton);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text contains the rate intent's page, which shows that both come from the
        // same store page.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(rate.getDataString()));
    }

    @Test
    public void theOpenTrackStaysWhenTheActivityIsMadeAgain() {
        // Keeps the controller so the test can recreate the activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.idle();
        openPlaying(controller.get(), 5, 1, 1);
        // recreate saves the instance state and builds a new activity, which reads the "track"
        // array back.
        controller.recreate();
        Screens.idle();
        // After recreate, controller.get returns the new activity, whose restored Playing screen
        // shows the same track.
        assertEquals("Play Preview\n\nSong\nArtist", ((PlayingFragment) current(controller.get())).statusView.getText().toString());
    }

    @Test
    public void atNoPointsTheDownloadButtonShowsTheAdAndItsRewardGivesFivePoints() {
        MainActivity activity = start();
        PlayingFragment playing = openPlaying(activity, 0, 1, 1);
        // With 0 points, the info view is visible and the button shows the subscriptions icon, not
        // the download icon.
        assertEquals("Download Point : 0", playing.pointView.getText().toString());
        assertEquals(View.VISIBLE, playing.infoView.getVisibility());
        assertEquals(R.drawable.ic_subscriptions_black_24dp, shadowOf(playing.downloadButton.getDrawable()).getCreatedFromResId());

        // One tap with no points credits 5 and stores them under "POINT", and the button then
        // switches to the download icon.
        tap(playing.downloadButton);
        assertEquals(5, playing.downloadPoint);
        assertEquals(5, activity.prefs.readSharedPrefsInt("POINT", 0));
        assertEquals(View.INVISIBLE, playing.infoView.getVisibility());
        assertEquals(R.drawable.ic_file_download_black_24dp, shadowOf(playing.downloadButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutLiveAdsPointsRefillOnOpenAndLevelZeroHidesDownload() {
        MainActivity activity = start();
        // With live_ads at 0, opening the screen refills the points to 5. With "415" at 0, the
        // download button is GONE.
        PlayingFragment playing = openPlaying(activity, 0, 0, 0);
        assertEquals(5, activity.prefs.readSharedPrefsInt("POINT", 0));
        assertEquals("Download Point : 5", playing.pointView.getText().toString());
        assertEquals(View.GONE, playing.downloadButton.getVisibility());
    }
}
