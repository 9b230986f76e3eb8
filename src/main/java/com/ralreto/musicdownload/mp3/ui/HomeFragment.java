/*
 * Builds the home screen's genre list from a JSON file bundled in the app's assets. The asset
 * genre.json is read whole into a string and parsed as an array of objects, each with "title" and
 * "genre" strings. Each object becomes a Genres item in genresList, which an AdapterGenres shows
 * in a vertical RecyclerView. Read and parse errors are only printed to the log.
 */
package com.ralreto.musicdownload.mp3.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreto.musicdownload.mp3.R;
import com.ralreto.musicdownload.mp3.adapter.AdapterGenres;
import com.ralreto.musicdownload.mp3.model.Genres;
import com.ralreto.musicdownload.mp3.utils.Config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements Config {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Held by the fragment rather than the view, so its contents survive when the view is rebuilt;
     * it is cleared before each parse.
     */
    public List<Genres> genresList = new ArrayList<>();
    public AdapterGenres genresAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = (RecyclerView) myView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setLayoutManager(layoutManager);
        // An adapter is bound before parsing so the list has one from the start. It shares
        // genresList with the adapter made after parsing.
        genresAdapter = new AdapterGenres(getActivity(), genresList);
        recyclerView.setAdapter(genresAdapter);

        String json = null;
        try {
            // The whole asset is loaded into one byte array sized by available() and decoded as
            // UTF-8.
            InputStream inputStream = getActivity().getAssets().open("genre.json");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONArray jArray = new JSONArray(json);
            // The fragment outlives its view on the back stack, so the list is refilled.
            genresList.clear();
            // Each element must be an object with both keys holding strings. A missing key makes
            // getString throw JSONException, which ends the loop and keeps the items added before
            // it.
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                Genres item = new Genres();
                item.setTitle(jObject.getString("title"));
                item.setGenre(jObject.getString("genre"));
                genresList.add(item);
            }
            // The list is filled in place and then bound to a fresh adapter, so the adapter
            // created above is replaced after parsing.
            genresAdapter = new AdapterGenres(getActivity(), genresList);
            recyclerView.setAdapter(genresAdapter);
            // Makes the newly bound adapter redraw from the refilled genresList.
            genresAdapter.notifyDataSetChanged();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return myView;
    }
}
