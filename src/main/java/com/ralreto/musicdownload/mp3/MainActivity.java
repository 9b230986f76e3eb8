/*
 * Runs the single activity that every screen lives in, and holds the state those screens share. On
 * creation it copies any absent settings from the bundled JSON asset into the preferences, wires
 * the three tab buttons to the navigation host and preloads an interstitial ad. Screens call back
 * into it: openTrack stores the chosen track in public fields and then navigates to Playing, and
 * playMusic and stopMusic own the one MediaPlayer. The ad and no-ad paths both finish by running
 * an AICallback. The query and the track fields survive recreation through one string array in the
 * saved state.
 */
package com.ralreto.musicdownload.mp3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralreto.musicdownload.mp3.utils.AICallback;
import com.ralreto.musicdownload.mp3.utils.SharedPrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Hosts the screens, keeps the search query and the open track, plays the music and shows the ads.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Set by the screens before a search. It is kept across recreation as index 0 of the saved
     * "track" array.
     */
    public String searchQuery;
    public SharedPrefsUtils prefs;
    /**
     * Each field is overwritten by openTrack and read by the Playing screen. Entries can be null
     * when a track has no value for them.
     */
    public String localPath, title, duration, fileSize, love, imageUrl, artist, streamUrl;
    /**
     * Null whenever no player is alive; stopMusic releases the player and sets this field back to
     * null.
     */
    public MediaPlayer mediaPlayer;
    public InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again (on rotation, say): the screens that come back read the query and the track.
        if (savedInstanceState != null) {
            // The indexes must match the array built in onSaveInstanceState: 0 is the query and 1
            // to 8 are the track fields, in the order of openTrack's parameters.
            String[] track = savedInstanceState.getStringArray("track");
            searchQuery = track[0];
            localPath = track[1];
            title = track[2];
            duration = track[3];
            fileSize = track[4];
            love = track[5];
            imageUrl = track[6];
            artist = track[7];
            streamUrl = track[8];
        }
        // Runs before the layout is inflated, so the screens that the navigation host creates
        // already see the default settings.
        loadSettings();
        prefs = new SharedPrefsUtils(this);
        setContentView(R.layout.activity_main);
        tab(R.id.button_home, R.id.navigation_home);
        tab(R.id.button_music, R.id.navigation_music);
        tab(R.id.button_favorite, R.id.navigation_favorite);

        // Loaded early so that it may be ready by the time showInterstitialAd checks isLoaded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Changing the order here means changing the reads in onCreate in the same way.
        outState.putStringArray("track", new String[]{searchQuery, localPath, title, duration, fileSize, love, imageUrl, artist, streamUrl});
    }

    /** Writes the settings of assets/settings.json into the preferences where a key is absent. */
    private void loadSettings() {
        SharedPreferences shared = getSharedPreferences(SharedPrefsUtils.PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        try (InputStream in = getAssets().open("settings.json")) {
            // Treats available() as the whole size of the asset, and reads it all with one read
            // call.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            JSONObject settings = new JSONObject(new String(buffer, "UTF-8"));
            for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = settings.get(key);
                // Keys already present are never overwritten. When AppTest stores live_ads as 0
                // first, the asset's value is skipped and 0 remains.
                if (shared.contains(key)) continue;
                // Only JSON integers are stored as ints; any other value, such as a string,
                // boolean or decimal, is stored as its text.
                if (value instanceof Integer) editor.putInt(key, (Integer) value);
                else editor.putString(key, value.toString());
            }
        } catch (IOException | JSONException e) {
            // Keys put before a failure are still in the editor, and the apply below saves them.
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * Each button always opens the same destination, whatever screen is showing.
     */
    private void tab(int button, final int destination) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigate(destination);
            }
        });
    }

    /**
     * Needs the layout to be set first, because it looks up the host fragment by its id in that
     * layout.
     */
    public void navigate(int destination) {
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host);
        host.getNavController().navigate(destination);
    }

    /** Keeps the track that a row was tapped for and opens the Playing screen. */
    public void openTrack(View view, String localPath, String title, String duration, String fileSize, String love,
                          String imageUrl, String artist, String streamUrl) {
        // The fields are set before the navigation, because the Playing screen reads them as it
        // opens.
        this.localPath = localPath;
        this.title = title;
        this.duration = duration;
        this.fileSize = fileSize;
        this.love = love;
        this.imageUrl = imageUrl;
        this.artist = artist;
        this.streamUrl = streamUrl;
        navigate(R.id.navigation_playing);
    }

    /**
     * A new player is made on each call, and stopMusic releases any previous one first, so at most
     * one plays. If the data source is rejected, the method returns with a player that is set up
     * but never prepared, and the callback never runs.
     */
    public void playMusic(String url, final AICallback callback) {
        stopMusic();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // The callback runs only after playback has started, so a status set in it can say
                // the track is playing.
                player.start();
                callback.onAction();
            }
        });
        // Prepares off the main thread; on a stream that never finishes preparing, onPrepared
        // never fires.
        mediaPlayer.prepareAsync();
    }

    /**
     * Does nothing when there is no player, so it can be called on every stop path.
     */
    public void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Shows the interstitial ad, then runs the callback once it is closed. */
    public void showInterstitialAd(final AICallback callback) {
        // The listener is replaced on each call, so a close runs only the latest callback. It
        // reloads the next ad before running the callback.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
                callback.onAction();
            }
        });
        // With no ad ready, the callback runs at once, so the caller's action never waits on an
        // ad.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            callback.onAction();
        }
    }

    /** Runs the callback with no ad. */
    public void runWithoutAd(AICallback callback) {
        callback.onAction();
    }

    /**
     * Stored under "POINT", the key that the Playing screen's point count is read from.
     */
    public void saveDownloadPoint(int point) {
        prefs.writeSharedPrefs("POINT", point);
    }

    /**
     * The store page is built from the package name, so rateApp and shareApp point to the same
     * address.
     */
    private String storePage() {
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    public void rateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage())));
    }

    /**
     * The shared text contains the same page that rateApp opens, and AppTest checks for exactly
     * that.
     */
    public void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "Listen to music and download it as MP3 with "
                + getString(R.string.app_name) + ": " + storePage());
        startActivity(share);
    }
}
