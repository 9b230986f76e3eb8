/*
 * Shows the favorites stored in the app's SQLite database as a vertical list. When the view is
 * created, it reads every favorite row through DataDB, hands that list to a DbAdapter on the
 * RecyclerView, and makes the logo image visible when there are no favorites.
 */
package com.ralreto.musicdownload.mp3.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreto.musicdownload.mp3.R;
import com.ralreto.musicdownload.mp3.adapter.DbAdapter;
import com.ralreto.musicdownload.mp3.model.DbModel;
import com.ralreto.musicdownload.mp3.utils.DataDB;

import java.util.List;

public class FavoriteFragment extends Fragment {

    public ImageView logoView;
    public RecyclerView recycleView;
    public LinearLayoutManager layoutManager;
    public DbAdapter adapter;
    public DataDB dataDb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_favorite, container, false);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleView = (RecyclerView) myView.findViewById(R.id.recycle_favorite);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(adapter);

        logoView = (ImageView) myView.findViewById(R.id.logo_view);

        //Database Sqlite
        dataDb = new DataDB(getActivity());
        // Favorites are read once each time the view is created, so the list shows the database as
        // it is at that moment.
        List<DbModel> favorites = dataDb.getAllDataFave();
        adapter = new DbAdapter(getActivity(), favorites);
        recycleView.setAdapter(adapter);

        // Only the empty case is handled here: with zero favorites the logo is shown, and
        // otherwise it keeps whatever visibility the layout gives it.
        if (dataDb.getAllDataFave().size() == 0)
            logoView.setVisibility(View.VISIBLE);

        return myView;
    }
}
