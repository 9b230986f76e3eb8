/*
 * Shows the track that MainActivity has selected, using copies of that activity's fields, with
 * play/pause, favorite, rate, share and download controls. Play and stop go through MainActivity's
 * playMusic and stopMusic. A stream URL that does not end in .mp3 is first sent as a Volley GET
 * with the saved client_id, and the JSON "location" value is what gets played or downloaded.
 * Download points are read from shared preferences, spent one per finished DownloadTask and reset
 * to five in r0 or when "live_ads" is not 1. After each change updateDownloadButton redraws the
 * button and saveDownloadPoint persists the count. At zero points the download button is wired to
 * the rewarded video ad instead of a download.
 */
package com.ralreto.musicdownload.mp3.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import c.c.b.a.e.a.dg;
import c.c.b.a.e.a.gf2;
import c.c.b.a.e.a.kg;
import c.c.b.a.e.a.rg;
import c.c.b.a.e.a.zh2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Preconditions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.internal.ads.zzatz;
import com.google.android.gms.internal.ads.zzvc;
import com.ralreto.musicdownload.mp3.Aplication;
import com.ralreto.musicdownload.mp3.MainActivity;
import com.ralreto.musicdownload.mp3.R;
import com.ralreto.musicdownload.mp3.utils.AICallback;
import com.ralreto.musicdownload.mp3.utils.Config;
import com.ralreto.musicdownload.mp3.utils.DataDB;
import com.ralreto.musicdownload.mp3.utils.SharedPrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class PlayingFragment extends Fragment implements Config, RewardedVideoAdListener {

    /**
     * Built from the application-wide context at construction time, when getActivity() would still
     * return null.
     */
    public SharedPrefsUtils prefs = new SharedPrefsUtils(Aplication.context);
    public ImageView playButton, coverView;
    public TextView statusView, pointView, infoView;
    public ProgressBar progressBar;
    public Handler handler;
    /**
     * Percent shown on progressBar. The counting thread in startPlayback loops while this is at
     * most 100, so setting it to 101 ends that thread.
     */
    public int progress = 0;
    /**
     * Static, so the play/pause state is shared by every instance of this fragment; the pause
     * branch and onDestroy reset it.
     */
    public static boolean isPlaying;
    public String previewText;
    public String nowPlayingText;
    public String bufferingText;
    public Animation rotateAnimation;
    public String localPath ,title, duration, fileSize, love, imageUrl, artist, streamUrl;
    public ImageView favoriteButton, rateButton, shareButton, downloadButton;
    public boolean isFavorite = false;
    /**
     * Sleep between one-percent steps of the progress bar, derived from duration in onCreateView.
     */
    public long progressIntervalMs;
    /**
     * Remaining downloads; at 0 or below, updateDownloadButton switches the button to the ad path.
     */
    public int downloadPoint;
    public int downloadLevel;
    public DataDB dataDb;
    public ImageView logoView;
    public Animation.AnimationListener rotationListener;
    public String downloadUrl;
    /**
     * Static, so one ad instance is shared across fragment instances, and each onCreateView
     * replaces it.
     */
    public static RewardedVideoAd rewardedVideoAd;

    public PlayingFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playing, container, false);
        // A stored level below 1 hides the download button further down.
        downloadLevel = Aplication.context.getSharedPreferences(SharedPrefsUtils.PREFS_NAME, Context.MODE_PRIVATE).getInt("415", 0);
        // Defaults to five points when none has been saved yet.
        downloadPoint = Aplication.context.getSharedPreferences(SharedPrefsUtils.PREFS_NAME, Context.MODE_PRIVATE).getInt("POINT", 5);
        // The track fields are copied from MainActivity, so the host must be a MainActivity that
        // has set them before this view is created.
        localPath = ((MainActivity) getActivity()).localPath;
        title = ((MainActivity) getActivity()).title;
        duration = ((MainActivity) getActivity()).duration;
        // duration must be a numeric string; for example "180000" gives 1800 ms per step, so the
        // bar takes about the whole track length to fill.
        progressIntervalMs = Long.parseLong(duration) / 100;
        fileSize = ((MainActivity) getActivity()).fileSize;
        love = ((MainActivity) getActivity()).love;
        imageUrl = ((MainActivity) getActivity()).imageUrl;
        artist = ((MainActivity) getActivity()).artist;
        streamUrl = ((MainActivity) getActivity()).streamUrl;

        logoView = (ImageView) view.findViewById(R.id.logo_view);
        // The logo is shown only when no local path is known.
        if (localPath == null || localPath.isEmpty()) {
            logoView.setVisibility(View.VISIBLE);
        }

        // Now Playing Code
        statusView = (TextView) view.findViewById(R.id.textView);
        pointView = (TextView) view.findViewById(R.id.text_point);
        infoView = (TextView) view.findViewById(R.id.text_info);

        playButton = (ImageView) view.findViewById(R.id.image_play);
        coverView = (ImageView) view.findViewById(R.id.image_mid);
        FragmentActivity activity = getActivity();
        Preconditions.checkNotNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        // The cover is cropped to a circle, and ic_sound is shown while it loads.
        Glide.with(activity).load(imageUrl).centerCrop().apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.ic_sound).into(coverView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The status line moves from the preview text, to the buffering text in startPlayback, to
        // the now-playing text once playMusic calls back.
        previewText = "Play Preview\n\n" + title + "\n" + artist;
        bufferingText = "Buffering...\n\n" + title + "\n" + artist;
        nowPlayingText = "Now Playing" + "\n\n" + title + "\n" + artist;
        statusView.setText(previewText);

        dataDb = new DataDB(getActivity());


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying == false) {
                    // A .mp3 URL is played directly. Any other URL is resolved first, and the
                    // response's "location" field is played.
                    if (streamUrl.endsWith(".mp3")) {
                        startPlayback(streamUrl);
                    } else {
                        String url = streamUrl + "?client_id=" + ((MainActivity) getActivity()).prefs.readSharedPrefsString("client_id", "");
                        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // The screen may have been left while the address was looked up.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        try {
                                            downloadUrl = response.getString("location");
                                            startPlayback(downloadUrl);
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(Aplication.context, "Stream not available", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // A new request queue is created on each tap.
                        Volley.newRequestQueue(getActivity()).add(request);
                    }
                } else {
                    // Pausing sets progress to 101 so the counting thread's loop ends at its next
                    // check, and clears the bar updates the handler has not yet run.
                    isPlaying = false;
                    playButton.setImageResource(R.drawable.ic_play);
                    ((MainActivity) getActivity()).stopMusic();
                    progress = 101;
                    progressBar.setProgress(progress);
                    // The animation starts only once the track is prepared, so a tap while it
                    // buffers finds none yet.
                    if (rotateAnimation != null) {
                        rotateAnimation.cancel();
                    }
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
        favoriteButton = (ImageView) view.findViewById(R.id.fave_bt);
        rateButton = (ImageView)view.findViewById(R.id.rate_bt);
        shareButton = (ImageView)view.findViewById(R.id.share_bt);
        downloadButton = (ImageView) view.findViewById(R.id.get_bt);

        if (downloadLevel < 1) {
            downloadButton.setVisibility(View.GONE);
        }

        // Must run after the button lookups, since it sets favoriteButton's icon.
        updateFavoriteState();

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFavorite == false) {
                    String key;
                    // For a track without a local .mp3 path, localPath is replaced by streamUrl
                    // before saving. That replacement lasts for the rest of this fragment's life,
                    // including the download button's check.
                    if (localPath.endsWith(".mp3")) {
                        key = localPath;
                    } else {
                        localPath = streamUrl;
                        key = streamUrl;
                    }
                    // saveFavorite refreshes the icon and isFavorite itself.
                    saveFavorite(key, title, duration, fileSize, love, imageUrl, streamUrl);
                } else {
                    // Removal is keyed like saveFavorite: the local .mp3 path, else the stream URL.
                    String key = localPath.endsWith(".mp3") ? localPath : streamUrl;
                    dataDb.deleteDatafave(key);
                    Toast.makeText(getActivity(), "Remove Success", Toast.LENGTH_SHORT).show();
                    updateFavoriteState();
                }
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).rateApp();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).shareApp();
            }
        });

        // All three handlers are empty; the listener is attached to each new rotation in
        // startPlayback.
        rotationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        };

        // When "live_ads" is anything but 1, points are topped back up to five and saved each time
        // this view is created.
        if (prefs.readSharedPrefsInt("live_ads", 1) == 1) {
            updateDownloadButton();
        } else {
            downloadPoint = 5;
            updateDownloadButton();
            ((MainActivity) getActivity()).saveDownloadPoint(downloadPoint);
        }

        // Rewarded video: register this fragment as listener
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        // The monitor of field c is held while this fragment is registered, the same monitor that
        // every later ad call in this class takes.
        rg listenerTarget = (rg) rewardedVideoAd;
        synchronized (listenerTarget.c) {
            listenerTarget.d.b = this;
            if (listenerTarget.a != null) {
                try {
                    listenerTarget.a.c0(listenerTarget.d);
                } catch (RemoteException ex) {
                    c.c.b.a.b.h.h.Y2("#007 Could not call remote method.", ex);
                }
            }
        }

        // Rewarded video: load the ad
        // The ad unit id and five keywords come from saved preferences.
        String rewardedId = prefs.readSharedPrefsString("1_admob_rewarded_id", "");
        // A missing preference adds an empty string as a keyword.
        AdRequest adRequest = new AdRequest.Builder()
                .addKeyword(prefs.readSharedPrefsString("1_admob_keyword_1", ""))
                .addKeyword(prefs.readSharedPrefsString("1_admob_keyword_2", ""))
                .addKeyword(prefs.readSharedPrefsString("1_admob_keyword_3", ""))
                .addKeyword(prefs.readSharedPrefsString("1_admob_keyword_4", ""))
                .addKeyword(prefs.readSharedPrefsString("1_admob_keyword_5", "")).build();
        // The request is sent only when field a is non-null, and a RemoteException is only logged.
        rg adLoader = (rg) rewardedVideoAd;
        zh2 requestParcel = adRequest.zzdp();
        synchronized (adLoader.c) {
            if (adLoader.a != null) {
                try {
                    dg adService = adLoader.a;
                    zzvc adRequestParcel = gf2.a(adLoader.b, requestParcel);
                    adService.y5(new zzatz(adRequestParcel, rewardedId));
                } catch (RemoteException ex) {
                    c.c.b.a.b.h.h.Y2("#007 Could not call remote method.", ex);
                }
            }
        }
        return  view;
    }



    @Override
    public void h0() {

    }

    /**
     * Stops the music, but unlike the pause button it leaves isPlaying, the icon and the counting
     * thread as they are.
     */
    @Override
    public void i0() {
        ((MainActivity) getActivity()).stopMusic();
    }

    /**
     * Tops the points back up to five, redraws the button so a tap downloads again, and persists
     * the count.
     */
    @Override
    public void r0(kg kg) {
        downloadPoint = 5;
        updateDownloadButton();
        ((MainActivity) getActivity()).saveDownloadPoint(downloadPoint);
    }

    @Override
    public void C() {
        ((MainActivity) getActivity()).stopMusic();
    }

    @Override
    public void q0() {

    }

    @Override
    public void f0() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * The pause icon and buffering text appear at once. The rotation, the progress reset and the
     * counting thread wait for the AICallback passed to MainActivity.playMusic.
     */
    public final void startPlayback(String url) {
        isPlaying = true;
        playButton.setImageResource(R.drawable.ic_pause);
        statusView.setText(bufferingText);
        // A new Handler is made on each start on the calling thread, which is the main thread for
        // both tap paths, so posted bar updates run there.
        handler = new Handler();
        ((MainActivity) getActivity()).playMusic(url, new AICallback() {
            @Override
            public void onAction() {
                progress = 0;
                rotateAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.rotating);
                rotateAnimation.setAnimationListener(rotationListener);
                coverView.startAnimation(rotateAnimation);

                // progress bar
                progressBar.setProgress(progress);
                // update text status
                statusView.setText(nowPlayingText);
                // enable button play/pause
                playButton.setEnabled(true);
                // Posts the current percent to the main thread, sleeps progressIntervalMs, then
                // counts up. That gives about 101 steps spanning the track length, and only a
                // progress value above 100 ends the loop early.
                Thread musicThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (progress <= 100) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(progress);
                                }
                            });
                            try {
                                // Sleep duration
                                Thread.sleep(progressIntervalMs);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                            // If progress was set to 101 during the sleep, this makes it 102,
                            // which still ends the loop.
                            progress++;
                        }
                    }
                });
                musicThread.start();
            }
        });
    }

    /**
     * Repeats the pause branch's teardown so the music and counting thread stop when the fragment
     * goes away. A non-null rotation means the playMusic callback ran, so handler has been created
     * by then.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isPlaying = false;
        playButton.setImageResource(R.drawable.ic_play);
        ((MainActivity) getActivity()).stopMusic();
        progress = 101;
        progressBar.setProgress(progress);
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stores one favorite row keyed by id = local, with the other track fields under the map keys
     * shown. It then toasts and refreshes the icon.
     */
    public void saveFavorite(String local, String title, String duration, String size, String love, String image, String stream) {
        HashMap<String, String> queryValues = new HashMap<String, String>();
        queryValues.put("id", local);
        queryValues.put("title", title);
        queryValues.put("duration", duration);
        queryValues.put("size", size);
        queryValues.put("love", love);
        queryValues.put("image", image);
        queryValues.put("stream", stream);
        dataDb.insertDatafave(queryValues);
        Toast.makeText(getActivity(), "Favorite Saved", Toast.LENGTH_SHORT).show();
        updateFavoriteState();
    }

    /**
     * Looks up the key that saveFavorite stores: the local .mp3 path, else the stream URL. A null
     * result from checkFave means the key is not saved. isFavorite mirrors the icon shown.
     */
    public final void updateFavoriteState() {
        String id = localPath.endsWith(".mp3") ? localPath : streamUrl;
        // Cleared first so the lookup alone decides the flag.
        isFavorite = false;
        if (dataDb.checkFave(id) == null) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_border);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_favorite);
            isFavorite = true;
        }
    }

    /**
     * Sets the points label and swaps the button's icon and click handler on each call, so it must
     * run again whenever downloadPoint changes. Negative counts are clamped to 0 here.
     */
    public final void updateDownloadButton() {
        if (downloadPoint <= 0) {
            downloadPoint = 0;
            infoView.setVisibility(View.VISIBLE);
            pointView.setText("Download Point : " + downloadPoint);
            downloadButton.setImageResource(R.drawable.ic_subscriptions_black_24dp);

            // A tap calls show() only when isLoaded() returned true. A null field a or a
            // RemoteException counts as not loaded, and then the tap does nothing.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rg loadedCheck = (rg) rewardedVideoAd;
                    boolean loaded;
                    synchronized (loadedCheck.c) {
                        dg adService = loadedCheck.a;
                        loaded = false;
                        if (adService != null) {
                            try {
                                loaded = loadedCheck.a.isLoaded();
                            } catch (RemoteException ex) {
                                c.c.b.a.b.h.h.Y2("#007 Could not call remote method.", ex);
                            }
                        }
                    }
                    if (loaded) {
                        rg adToShow = (rg) rewardedVideoAd;
                        synchronized (adToShow.c) {
                            if (adToShow.a != null) {
                                try {
                                    adToShow.a.show();
                                } catch (RemoteException ex) {
                                    c.c.b.a.b.h.h.Y2("#007 Could not call remote method.", ex);
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // INVISIBLE hides infoView but keeps its space in the layout.
            infoView.setVisibility(View.INVISIBLE);
            pointView.setText("Download Point : " + downloadPoint);
            downloadButton.setImageResource(R.drawable.ic_file_download_black_24dp);
           downloadButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // A track with a local .mp3 path is not fetched again. Otherwise the stream URL
                   // is resolved as on play, and DownloadTask fetches the returned "location".
                   if (localPath.endsWith(".mp3")) {
                       Toast.makeText(getActivity(),"this song already downloaded",Toast.LENGTH_SHORT).show();
                   } else {
                       String url = streamUrl + "?client_id=" + ((MainActivity)getActivity()).prefs.readSharedPrefsString("client_id","");
                       JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                           @Override
                           public void onResponse(JSONObject response) {
                               // The screen may have been left while the address was looked up.
                               if (getActivity() == null) {
                                   return;
                               }
                               try {
                                   downloadUrl = response.getString("location");
                                   new DownloadTask().execute(downloadUrl);
                               } catch (JSONException ex) {
                                   ex.printStackTrace();
                               }
                           }
                       }, new Response.ErrorListener() {
                           @Override
                           public void onErrorResponse(VolleyError error) {
                               Toast.makeText(Aplication.context, "Stream not available", Toast.LENGTH_SHORT).show();
                           }
                       });
                       Volley.newRequestQueue(getActivity()).add(request);
                   }
               }
           });
        }
    }
    /**
     * Writes the resolved URL to Download/<title>.mp3 on external storage. The dialog shows
     * percent progress, and one point is spent when the download succeeds.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {
        public ProgressDialog progressDialog;
        /**
         * Set in doInBackground and read in onPostExecute, where a null downloadFile marks a
         * failed download.
         */
        public File downloadDir = null;
        public File downloadFile = null;
        /** Kept at the start, since the screen may be left before the download ends. */
        public MainActivity activity;

        public DownloadTask() {
        }

        @Override
        public void onPreExecute() {
            // Popup that show downloading status.
            super.onPreExecute();
            activity = (MainActivity) getActivity();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(R.string.app_name);
            progressDialog.setIcon(R.drawable.ic_file_download_black_24dp);
            progressDialog.setMessage(title + "\nDownload in progress\nPlease Wait!");
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... info) {
            try {
                // Reads the outer downloadUrl field; the argument passed to execute is not used.
                URL url = new URL(downloadUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("GET");
                connection.connect();
                connection.getResponseCode();
                int length = connection.getContentLength();

                // Path of the download directory on external storage.
                downloadDir = new File(Environment.getExternalStorageDirectory() + "/Download/");
                if (!downloadDir.exists()) {
                    // File path isn't created unless call mkdirs().
                    downloadDir.mkdirs();
                }

                // A '/' in the title would point into a missing subdirectory.
                String fileName = String.valueOf(title).replace('/', '_') + ".mp3";
                downloadFile = new File(downloadDir, fileName);
                // The FileOutputStream below truncates an existing file, so downloading the same
                // title again overwrites it.
                if (!downloadFile.exists()) {
                    // If there isn't any file, create downloadFile.
                    downloadFile.createNewFile();
                }

                // Used writing data into the file.
                FileOutputStream fileOutput = new FileOutputStream(downloadFile);
                InputStream inputStream = connection.getInputStream();

                // We want to know current status of downloading.
                long downloadedByte = 0;
                // Read buffer.
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                // Each chunk of up to 1024 bytes updates the percent before it is written; for
                // example, 512000 of 2048000 bytes gives 25.
                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    downloadedByte += bufferLength;
                    // Update status of downloading using a ratio.
                    // (downloadedByte * 100 / length) : It should show the
                    // percentage that how much it is downloaded.
                    publishProgress((int) (downloadedByte * 100 / length));
                    fileOutput.write(buffer, 0, bufferLength);
                }

                fileOutput.flush();
                fileOutput.close();
                inputStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // A partly written file is removed, and downloadFile is null after any failure.
                if (downloadFile != null) {
                    downloadFile.delete();
                }
                downloadFile = null;
            }

            // The result is unused; success or failure is signalled through downloadFile instead.
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // update percentage to progress dialog
            super.onProgressUpdate(progress);
            // Runs on the main thread, so the dialog can be updated here.
            progressDialog.setProgress(progress[0]);
        }

        @Override
        public void onPostExecute(String result) {
            // A failed download says so and spends no point.
            if (downloadFile == null) {
                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                return;
            }
            // Update is done.
            Toast.makeText(activity, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            // One point is spent per finished download. The new count is shown and then persisted.
            downloadPoint -=1;
            updateDownloadButton();
            activity.saveDownloadPoint(downloadPoint);
        }
    }
}
