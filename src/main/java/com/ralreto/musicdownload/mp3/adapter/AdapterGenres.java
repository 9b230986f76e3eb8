/*
 * Shows one row per genre with its title, and turns a tap on a row into a genre search. The click
 * handler stores the tapped item's genre value in MainActivity's searchQuery field and then
 * navigates to the search destination, so the Context given to the constructor has to be a
 * MainActivity.
 */
package com.ralreto.musicdownload.mp3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreto.musicdownload.mp3.MainActivity;
import com.ralreto.musicdownload.mp3.R;
import com.ralreto.musicdownload.mp3.model.Genres;

import java.util.List;

public class AdapterGenres extends RecyclerView.Adapter<AdapterGenres.ViewHolder> {
    /**
     * Backs every row; getItemCount returns its size, so it must not be null once the list is
     * attached.
     */
    public List<Genres> genres;
    public Context context;

    public AdapterGenres(Context c, List<Genres> res){
        this.context = c;
        this.genres = res;
    }
    @Override
    public int getItemCount() {
        return genres.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);


        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genres, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(genres.get(position));
        // The listener captures this item, so each bind replaces the previous listener and a tap
        // on a recycled row uses the genre bound last.
        Genres genres_m = this.genres.get(position);
        holder.title.setText(genres_m.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String genre = genres_m.getGenre();
                MainActivity activity = (MainActivity) context;
                // Set before navigating, so the field already holds the new genre when the search
                // destination opens.
                activity.searchQuery = genre;
                // Navigate to the search screen for the chosen genre
                Navigation.findNavController(view).navigate(R.id.navigation_search, null, null);
            }
        });
    }
}
