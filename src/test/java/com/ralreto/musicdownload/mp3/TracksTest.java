/*
 * Runs the app against a TracksApi started once for the whole class on the stubs/api/tracks
 * catalogue, at a free port. Before each test, setUp sets a half-hour time zone, clears the static
 * playing flag, makes every media source report a duration of 600000 ms and a preparation delay of
 * 0, and starts the activity with "api_url" set to the API's address. Searches, stream lookups and
 * downloads run off the main thread, so the tests use waitFor rather than a single idle. The tests
 * cover search, failed search, playback from resolved locations, downloads with points, downloads
 * that are left or that fail, and favourites.
 */
package com.ralreto.musicdownload.mp3;

import static com.ralreto.musicdownload.mp3.Screens.current;
import static com.ralreto.musicdownload.mp3.Screens.start;
import static com.ralreto.musicdownload.mp3.Screens.tap;
import static com.ralreto.musicdownload.mp3.Screens.tapRow;
import static com.ralreto.musicdownload.mp3.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;

import com.ralreto.musicdownload.mp3.adapter.AdapterMusic;
import com.ralreto.musicdownload.mp3.adapter.AdapterSearch;
import com.ralreto.musicdownload.mp3.adapter.DbAdapter;
import com.ralreto.musicdownload.mp3.model.DbModel;
import com.ralreto.musicdownload.mp3.ui.FavoriteFragment;
import com.ralreto.musicdownload.mp3.ui.HomeFragment;
import com.ralreto.musicdownload.mp3.ui.MusicFragment;
import com.ralreto.musicdownload.mp3.ui.PlayingFragment;
import com.ralreto.musicdownload.mp3.ui.SearchFragment;
import com.ralreto.musicdownload.mp3.utils.DataDB;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import tracks.TracksApi;

/** Search, play, download and favourites, run against the tracks API's stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class TracksTest {
    /**
     * Used both to start the API and to compare the downloaded bytes with the catalogue file.
     */
    private static final Path CATALOGUE = Paths.get("stubs/api/tracks");
    /**
     * Static so that a single API serves every test; it is stopped once, after the last test.
     */
    private static TracksApi api;
    /**
     * Captured when the class loads, before setUp changes the zone, and restored after each test.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private MainActivity activity;

    @BeforeClass
    public static void startApi() throws Exception {
        api = new TracksApi(CATALOGUE, 0);
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
    }

    @Before
    public void setUp() {
        // A zone whose offset is not a whole number of hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // The flag is static and outlives fragments and tests, so each test starts with it false.
        PlayingFragment.isPlaying = false;
        // The second value is the preparation delay; 0 lets prepareAsync complete as soon as the
        // looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // A fresh activity for each test, pointed at the API.
        activity = start(api.address());
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(ZONE);
    }

    /** Taps the genre on Home and waits for the search's tracks. */
    private SearchFragment searchGenre(int position) throws Exception {
        // The tap sets the query and opens Search; waiting for drawn rows covers the background
        // request.
        tapRow(((HomeFragment) current(activity)).recyclerView, position);
        final SearchFragment search = (SearchFragment) current(activity);
        waitFor(() -> search.recyclerView.getChildCount() > 0);
        return search;
    }

    /** Taps the track's row on Search and gives the Playing screen that opens. */
    private PlayingFragment open(SearchFragment search, int position) {
        tapRow(search.recyclerView, position);
        return (PlayingFragment) current(activity);
    }

    @Test
    public void aGenreTapListsItsTracks() throws Exception {
        SearchFragment search = searchGenre(0);
        // Row 0 of Home searches "pop".
        assertEquals("pop", activity.searchQuery);
        assertEquals(2, search.results.size());
        assertEquals("Morning Pop", search.results.get(0).getTitle());
        // The like text of the reply is parsed to 1520 here.
        assertEquals(1520, search.results.get(0).getLike());
        // The stream address is built on the API's own address, so the tests follow wherever the
        // API runs.
        assertEquals(api.address() + "/tracks/101/stream/progressive", search.results.get(0).getStream());
        assertEquals(View.GONE, search.loadingIndicator.getVisibility());
        // A duration of 2000 ms shows as 00:02. With the zone at +05:30, a format that applied the
        // zone would give 30:02.
        assertEquals("00:02", ((AdapterSearch.ViewHolder) search.recyclerView.findViewHolderForAdapterPosition(0)).duration.getText().toString());

        // A search result opens with the file size "0".
        assertEquals("0", open(search, 0).fileSize);
        // Back returns to Search, which loads again, so the test waits for the spinner before
        // counting the results.
        activity.onBackPressed();
        Screens.idle();
        waitFor(() -> search.loadingIndicator.getVisibility() == View.GONE);
        assertEquals(2, search.results.size());
        // A second back returns to Home, which still has all six genres.
        activity.onBackPressed();
        Screens.idle();
        assertEquals(6, ((HomeFragment) current(activity)).genresList.size());
    }

    @Test
    public void aFailedSearchStopsTheSpinnerAndSaysSo() throws Exception {
        // Starts a second activity whose base address the API does not serve, so the search
        // request fails.
        activity = start(api.address() + "/gone");
        tapRow(((HomeFragment) current(activity)).recyclerView, 0);
        final SearchFragment search = (SearchFragment) current(activity);
        // The spinner must hide even on failure, and a toast then reports it.
        waitFor(() -> search.loadingIndicator.getVisibility() == View.GONE);
        assertEquals("Search failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTrackWithNoTranscodingsPlaysFromItsStreamUrl() throws Exception {
        SearchFragment search = searchGenre(0);
        // This track's stream address has no "progressive" part, unlike track 101.
        assertEquals(api.address() + "/tracks/102/stream", search.results.get(1).getStream());
        final PlayingFragment playing = open(search, 1);
        // The read default is 1, so the stored "pp" of 2 must come from opening this track.
        assertEquals(2, activity.prefs.readSharedPrefsInt("pp", 1));
        tap(playing.playButton);
        waitFor(() -> playing.statusView.getText().toString().startsWith("Now Playing"));
        // Play resolves the stream address to the file that the API serves, and the player gets
        // that location as its source.
        assertEquals(DataSource.toDataSource(api.address() + "/files/tone-b.mp3"),
                shadowOf(activity.mediaPlayer).getDataSource());
    }

    @Test
    public void playResolvesTheLocationAndASecondTapStops() throws Exception {
        final PlayingFragment playing = open(searchGenre(0), 0);
        assertEquals("Morning Pop", playing.title);
        // A preparation delay of -1 means preparation never completes, so onPrepared never fires.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, -1));
        tap(playing.playButton);
        // isPlaying becomes true on the tap, before the player has started.
        waitFor(() -> PlayingFragment.isPlaying);
        // A second tap stops playback and releases the player even though it never prepared.
        tap(playing.playButton);
        assertFalse(PlayingFragment.isPlaying);
        assertNull(activity.mediaPlayer);

        // Puts the delay back to 0 so the next play does start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        tap(playing.playButton);
        waitFor(() -> playing.statusView.getText().toString().startsWith("Now Playing"));
        assertEquals(DataSource.toDataSource(api.address() + "/files/tone-a.mp3"),
                shadowOf(activity.mediaPlayer).getDataSource());
        // The player reached STARTED, which happens only in onPrepared.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());

        tap(playing.playButton);
        assertFalse(PlayingFragment.isPlaying);
        assertNull(activity.mediaPlayer);

        // Leaving the screen while music plays releases the player.
        tap(playing.playButton);
        waitFor(() -> activity.mediaPlayer != null && activity.mediaPlayer.isPlaying());
        activity.onBackPressed();
        Screens.idle();
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void downloadSavesTheServedFileSpendsAPointAndMusicListsIt() throws Exception {
        final PlayingFragment playing = open(searchGenre(0), 0);
        // Saved as Download/<title>.mp3 under external storage.
        tap(playing.downloadButton);
        final File saved = new File(Environment.getExternalStorageDirectory(), "Download/Morning Pop.mp3");
        // The download runs off the main thread; a finished download spends one point, taking the
        // count from 5 to 4.
        waitFor(() -> playing.downloadPoint == 4);
        // Robolectric's retriever knows only the metadata it is given, so the duration is added
        // before the Music screen reads the file.
        ShadowMediaMetadataRetriever.addMetadata(saved.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The saved file must match the catalogue's tone-a.mp3 byte for byte.
        assertArrayEquals(Files.readAllBytes(CATALOGUE.resolve("tone-a.mp3")), Files.readAllBytes(saved.toPath()));
        assertEquals(4, activity.prefs.readSharedPrefsInt("POINT", 5));
        assertEquals("Download Point : 4", playing.pointView.getText().toString());

        tap(activity.findViewById(R.id.button_music));
        MusicFragment music = (MusicFragment) current(activity);
        // The Music list finds exactly the one file that was downloaded, by its path, and hides
        // the logo.
        assertEquals(1, music.localList.size());
        assertEquals(saved.getAbsolutePath(), music.localList.get(0).getPath());
        assertEquals(View.GONE, music.logoView.getVisibility());
        assertEquals("00:02", ((AdapterMusic.ViewHolder) music.recyclerView.findViewHolderForAdapterPosition(0)).duration.getText().toString());

        tapRow(music.recyclerView, 0);
        PlayingFragment local = (PlayingFragment) current(activity);
        // A local row opens with the duration from the file's metadata, as text.
        assertEquals("2000", local.duration);
        tap(local.downloadButton);
        // A track that is already on the device is not downloaded again; a toast says so.
        assertEquals("this song already downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadLeftMidwayOrFailedSpendsNoPointAndLeavesNoFile() throws Exception {
        final List<Runnable> downloads = new ArrayList<>();
        // AsyncTask work is collected here instead of run, so the test decides when and where the
        // download runs.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        PlayingFragment playing = open(searchGenre(1), 1);
        // Left before the track's location comes back: no download starts.
        assertTrue(playing.downloadButton.performClick());
        activity.onBackPressed();
        // Gives the location request time to finish on its thread before its result is delivered
        // to a screen that is gone.
        Thread.sleep(500);
        Screens.idle();
        // Nothing was queued, so leaving before the location arrives starts no download.
        assertTrue(downloads.isEmpty());

        // Back on Search, row 1 of genre 1 is "Lost Tape".
        playing = open((SearchFragment) current(activity), 1);
        assertEquals("Lost Tape", playing.title);
        tap(playing.downloadButton);
        waitFor(() -> !downloads.isEmpty());
        // Left while the file downloads, which the server answers with 404.
        activity.onBackPressed();
        Screens.idle();

        // The queued task runs on its own thread and is joined, so its background part has
        // finished before idle delivers the result.
        Thread download = new Thread(downloads.get(0));
        download.start();
        download.join();
        Screens.idle();
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // A failed download spends no point and leaves no partial file behind.
        assertEquals(5, activity.prefs.readSharedPrefsInt("POINT", 5));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/Lost Tape.mp3").exists());
    }

    @Test
    public void theHeartSavesTheTrackFavoritesListsItAndASecondTapRemovesIt() throws Exception {
        PlayingFragment playing = open(searchGenre(0), 0);
        // A search track has no local path, so its stream address is its favourite id.
        String key = api.address() + "/tracks/101/stream/progressive";
        tap(playing.favoriteButton);
        assertTrue(playing.isFavorite);
        // The heart shows the filled icon once the track is saved.
        assertEquals(R.drawable.ic_favorite, shadowOf(playing.favoriteButton.getDrawable()).getCreatedFromResId());
        List<DbModel> saved = new DataDB(activity).getAllDataFave();
        assertEquals(1, saved.size());
        assertEquals("Morning Pop", saved.get(0).getTitle());
        // The duration saved as text is read back as the number 2000.
        assertEquals(2000, saved.get(0).getDuration());
        activity.onBackPressed();
        Screens.idle();
        waitFor(() -> ((SearchFragment) current(activity)).loadingIndicator.getVisibility() == View.GONE);
        // Opening the same row again shows it as a favourite, so the state is read back from the
        // database.
        assertTrue(open((SearchFragment) current(activity), 0).isFavorite);

        tap(activity.findViewById(R.id.button_favorite));
        FavoriteFragment favorites = (FavoriteFragment) current(activity);
        assertEquals(1, favorites.adapter.getItemCount());
        assertEquals(View.GONE, favorites.logoView.getVisibility());
        // The Favourites row formats the stored 2000 ms as 00:02, as Search does.
        assertEquals("00:02", ((DbAdapter.ViewHolder) favorites.recycleView.findViewHolderForAdapterPosition(0)).duration.getText().toString());

        tapRow(favorites.recycleView, 0);
        PlayingFragment again = (PlayingFragment) current(activity);
        // A favourite row opens with the saved stream address, and tapping the heart again deletes
        // that id.
        assertEquals(key, again.streamUrl);
        assertTrue(again.isFavorite);
        tap(again.favoriteButton);
        assertFalse(again.isFavorite);
        assertNull(new DataDB(activity).checkFave(key));

        tap(activity.findViewById(R.id.button_favorite));
        // With no favourites left, the list shows its logo again.
        assertEquals(View.VISIBLE, ((FavoriteFragment) current(activity)).logoView.getVisibility());
    }
}
