/*
 * Builds a track search URL from MainActivity's current searchQuery and its saved api_url,
 * user_id, client_id and app_version preferences. It fetches that URL with Volley each time the
 * view is created and shows the matches in a RecyclerView through AdapterSearch. The adapter holds
 * the results list itself, so the response handler clears and refills that list in place before
 * notifying. The loading indicator is hidden on both success and network error.
 */
package com.ralreto.musicdownload.mp3.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralreto.musicdownload.mp3.Aplication;
import com.ralreto.musicdownload.mp3.MainActivity;
import com.ralreto.musicdownload.mp3.R;
import com.ralreto.musicdownload.mp3.adapter.AdapterSearch;
import com.ralreto.musicdownload.mp3.model.Result;
import com.ralreto.musicdownload.mp3.utils.Config;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements Config{

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public String searchUrl;
    public AdapterSearch adapter;
    /**
     * Passed to the adapter as the same object, so it must be changed in place, never reassigned.
     */
    public List<Result> results = new ArrayList<>();
    public AVLoadingIndicatorView loadingIndicator;

    public SearchFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        StringBuilder builder = new StringBuilder();
        // The query is appended as given, and the request asks for at most 30 tracks starting at
        // offset 0.
        builder.append(((MainActivity) getActivity()).prefs.readSharedPrefsString("api_url", "")).append("/search/tracks?q=");
        builder.append(((MainActivity) getActivity()).searchQuery);
        builder.append("&facet=genre");
        MainActivity mainActivity = (MainActivity) getActivity();
        builder.append("&user_id=");
        builder.append(mainActivity.prefs.readSharedPrefsString("user_id", ""));
        builder.append("&limit=30&offset=0&linked_partitioning=1&client_id=");
        builder.append(mainActivity.prefs.readSharedPrefsString("client_id", ""));
        builder.append("&app_version=");
        builder.append(mainActivity.prefs.readSharedPrefsString("app_version", ""));
        this.searchUrl = builder.toString();
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AdapterSearch(getActivity(),results);
        recyclerView.setAdapter(adapter);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, searchUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("collection");
                    // The fragment outlives its view on the back stack, so the list is refilled.
                    results.clear();
                    for (int i=0;  i < jsonArray.length(); i++) {
                        JSONObject objects = jsonArray.getJSONObject(i);
                        String jstreamurl;
                        // A track with no transcodings falls back to its stream_url; otherwise the
                        // first transcoding's url is used.
                        if (objects.getJSONObject("media").getJSONArray("transcodings").length()<=0) {
                            jstreamurl = objects.getString("stream_url");
                        } else {
                            jstreamurl=objects.getJSONObject("media").getJSONArray("transcodings").getJSONObject(0).getString("url");
                        }
                        // The fourth field is always "0", and the artist is taken from the user's
                        // last_name.
                        Result  result = new Result(
                                objects.getString("id"),
                                objects.getString("title"),
                                objects.getString("duration"),
                                "0",
                                objects.getString("likes_count"),
                                objects.getString("artwork_url"),
                                objects.getJSONObject("user").getString("last_name"),
                                jstreamurl);
                        results.add(result);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both a successful parse and a parse failure.
                loadingIndicator.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIndicator.setVisibility(View.GONE);
                Toast.makeText(Aplication.context, "Search failed", Toast.LENGTH_SHORT).show();
            }
        });
        Volley.newRequestQueue(getActivity()).add(request);
        return view;
    }
}
