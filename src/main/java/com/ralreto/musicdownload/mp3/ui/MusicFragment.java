/*
 * Lists the MP3 files found under the Download folder of external storage. When the view is
 * created, it makes sure the folder exists, binds an AdapterMusic over localList, empties that
 * list and walks the folder tree with scanMusicFiles. The scan adds one Local for each file ending
 * in ".mp3" or ".MP3", filled with its name, size, path, duration from metadata and a date. After
 * each addition it rebinds the list and hides the logo.
 */
package com.ralreto.musicdownload.mp3.ui;

import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreto.musicdownload.mp3.R;
import com.ralreto.musicdownload.mp3.adapter.AdapterMusic;
import com.ralreto.musicdownload.mp3.model.Local;
import com.ralreto.musicdownload.mp3.utils.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends Fragment implements Config {

    public ImageView logoView;
    public RecyclerView recyclerView;
    /**
     * Shared between onCreateView and the recursive scan, which only appends to it. It lives on
     * the fragment, so it outlives the view.
     */
    public List<Local> localList = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public AdapterMusic musicAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_music, container, false);

        logoView = (ImageView) myView.findViewById(R.id.logo_view);
        recyclerView = (RecyclerView) myView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Resolves to the external storage root followed by /Download/, with a trailing slash.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/";

        //create dir
        File file = new File(path);
        // mkdirs also creates any missing parent folders. If the folder still can't be made,
        // listFiles returns null and the scan adds nothing.
        if (!file.exists()){
            file.mkdirs();
        }

        File folder = new File(path);

        musicAdapter = new AdapterMusic(getActivity(), localList);
        recyclerView.setAdapter(musicAdapter);

        // Start a fresh scan; the recursive scan only appends
        if(!localList.isEmpty()) localList.clear();
        scanMusicFiles(folder);

        return myView;
    }

    /**
     * Walks musicDir depth first and descends into each subdirectory as soon as it meets it, so a
     * subfolder's files are appended where that folder appears in the listing. When called from
     * onCreateView, this runs on the main thread.
     */
    public final void scanMusicFiles(File musicDir) {
        File allFiles[] = musicDir.listFiles();
        // Null means musicDir is not a readable directory. An empty folder also returns at once.
        if (allFiles == null || allFiles.length <= 0) return;
        for (int j = 0; j < allFiles.length; j++) {
            if (allFiles[j].isDirectory()) {
                // Recursive call if it's a directory
                scanMusicFiles(allFiles[j]);
            } else {
                // Only these two exact casings match, so a name such as track.Mp3 is skipped.
                if (allFiles[j].getAbsolutePath().endsWith(".mp3") || allFiles[j].getAbsolutePath().endsWith(".MP3")) {
                    Local localfile = new Local();
                    localfile.setName(allFiles[j].getName());
                    // Size in bytes.
                    localfile.setSize(allFiles[j].length());
                    localfile.setPath(allFiles[j].getAbsolutePath());
                    // The track's length in ms, from the file's metadata. It stays 0 when the file
                    // can't be read.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(allFiles[j].getAbsolutePath());
                        // When the duration key is absent, extractMetadata returns null and
                        // parseLong throws; the catch absorbs that case as well.
                        localfile.setDuration(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Released whether or not the file could be read.
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // This modification time is the fallback. On API 26 and later it is replaced
                    // by the creation time whenever the attributes can be read.
                    localfile.setDateLastModified(allFiles[j].lastModified());

                    String fileName = allFiles[j].getAbsolutePath();
                    // java.nio.file is only available from API 26, hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            BasicFileAttributes attrs = Files.readAttributes(Paths.get(fileName),
                                    BasicFileAttributes.class);
                            FileTime time = attrs.creationTime();
                            long creationTime = time.toMillis();
                            localfile.setDateLastModified(creationTime);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        long modified = allFiles[j].lastModified();
                        localfile.setDateLastModified(modified);
                    }

                    localList.add(localfile);
                    // The list is never empty right after an add, so the logo is hidden as soon as
                    // the first MP3 is found. If no MP3 is found, it keeps its layout visibility.
                    if (!localList.isEmpty()) {
                        logoView.setVisibility(View.GONE);
                    }

                    // A new adapter is bound after every file, so the list fills in as the scan
                    // goes on; with n files, n adapters are created.
                    musicAdapter = new AdapterMusic(getActivity(), localList);
                    recyclerView.setAdapter(musicAdapter);
                    musicAdapter.notifyDataSetChanged();
                }
            }

        }
    }
}
