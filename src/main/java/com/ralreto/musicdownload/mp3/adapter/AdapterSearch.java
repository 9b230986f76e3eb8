/*
 * Lists search results in item_result rows, writing id, title, stream, image URL, duration, like
 * count and size into text views and loading the image with Glide as a circle. Tapping a row reads
 * those texts back and opens the track through MainActivity.openTrack, but it alternates via the
 * stored int pp. When pp is 1 the open goes through an interstitial ad or runWithoutAd, and the
 * callback sets pp to 2. When pp is anything else the track opens at once and pp returns to 1.
 */
package com.ralreto.musicdownload.mp3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.ralreto.musicdownload.mp3.MainActivity;
import com.ralreto.musicdownload.mp3.R;
import com.ralreto.musicdownload.mp3.model.Result;
import com.ralreto.musicdownload.mp3.utils.AICallback;
import com.ralreto.musicdownload.mp3.utils.SharedPrefsUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AdapterSearch extends RecyclerView.Adapter<AdapterSearch.ViewHolder> {

    public List<Result> result;
    public Context context;

    public AdapterSearch(Context c, List<Result> res) {
        this.context = c;
        this.result = res;
    }

    @Override
    public AdapterSearch.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false);


        AdapterSearch.ViewHolder viewHolder = new AdapterSearch.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.itemView.setTag(result.get(i));
        Result result_m = result.get(i);

        viewHolder.id.setText(String.valueOf(result_m.getId()));
        viewHolder.title.setText(result_m.getTitle());
        viewHolder.stream.setText(result_m.getStream());
        // The thumb view keeps the image URL as text so the click can send it on.
        viewHolder.thumb.setText(result_m.getImage());
        viewHolder.milis.setText(String.valueOf(result_m.getDuration()));
        viewHolder.liker.setText(String.valueOf(result_m.getLike()));
        // The like count is kept raw in liker and abbreviated here, e.g. 1,234 shows as 1.2k.
        viewHolder.like.setText(prettyCount(result_m.getLike()));
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        // Read in UTC, so that a time zone's offset does not shift the minutes.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedTime = format.format(new Date(result_m.getDuration()));
        viewHolder.duration.setText(formattedTime);
        // Unlike the other list adapters, size is abbreviated by thousands rather than shown in
        // Mb: 5,000,000 bytes shows as 5.0M.
        viewHolder.size.setText(prettyCount(result_m.getSize()));
        viewHolder.sizer.setText(String.valueOf(result_m.getSize()));

        // Glide fetches the image URL and crops it to a circle, showing ic_sound until it loads.
        Glide.with(context).load(result_m.getImage()).centerCrop().apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.ic_sound).into(viewHolder.image);
    }

    /**
     * Same abbreviation as in the other adapters: 45,600 gives floor(log10) 4, base 1 and 45.6k;
     * under 1000 the grouped integer format is used.
     */
    private String prettyCount(Number number) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        if (value >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    @Override
    public int getItemCount() {

        return result.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView id;
        public TextView thumb;
        public TextView milis;
        public TextView title;
        public TextView like;
        public TextView liker;
        public TextView duration;
        public TextView size;
        public TextView sizer;
        public TextView stream;
        public ImageView image;
        /**
         * Created as each holder is built, using the outer adapter's context, which the adapter
         * constructor sets before any holder exists.
         */
        public SharedPrefsUtils pref = new SharedPrefsUtils(context);
        /**
         * Holds the pp value read at the latest click of this row.
         */
        public int pp;

        public ViewHolder(final View itemView) {
            super(itemView);
            id = (TextView) itemView.findViewById(R.id.tx_id);
            thumb = (TextView) itemView.findViewById(R.id.tx_thumb);
            milis = (TextView) itemView.findViewById(R.id.tx_milis);
            title = (TextView) itemView.findViewById(R.id.tx_title);
            like = (TextView) itemView.findViewById(R.id.tx_like);
            liker = (TextView) itemView.findViewById(R.id.tx_liker);
            duration = (TextView) itemView.findViewById(R.id.tx_duration);
            size = (TextView) itemView.findViewById(R.id.tx_size);
            sizer = (TextView) itemView.findViewById(R.id.tx_sizer);
            image = (ImageView) itemView.findViewById(R.id.imageView);
            stream = (TextView) itemView.findViewById(R.id.tx_stream);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final String send_id = id.getText().toString();
                    final String send_title = title.getText().toString();
                    final String send_milis = milis.getText().toString();
                    final String send_size = sizer.getText().toString();
                    final String send_liker = liker.getText().toString();
                    final String send_ims = thumb.getText().toString();
                    final String send_stream = stream.getText().toString();
                    final String send_desc = "Format : " + "MP3" + "\nLike : " + like.getText().toString() + "\nDuration : " + duration.getText().toString() + "\n Size : " + size.getText().toString();
                    // Read on every click, with a default of 1 when unset.
                    pp = pref.readSharedPrefsInt("pp", 1);
                    // Writing 1 before branching means that if the ad path never runs its
                    // callback, pp stays 1 and the next click goes through the ad path again.
                    pref.writeSharedPrefs("pp", 1);
                    if (pp == 1) {
                        // Show an ad first, then open the track
                        MainActivity activity = (MainActivity) context;
                        // Opening the track and setting pp to 2 both happen in this callback, so
                        // the next click skips the ad step only once a track was opened this way.
                        AICallback aic = new AICallback() {
                            @Override
                            public void onAction() {
                                activity.openTrack(view, send_id, send_title, send_milis, send_size, send_liker, send_ims, send_desc, send_stream);
                                pref.writeSharedPrefs("pp", 2);
                            }
                        };
                        // live_ads is read through the activity's own prefs with a default of 1,
                        // which means show the ad; any other value hands the same callback to
                        // runWithoutAd.
                        if (activity.prefs.readSharedPrefsInt("live_ads", 1) == 1) {
                            activity.showInterstitialAd(aic);
                        } else {
                            activity.runWithoutAd(aic);
                        }
                    } else {
                        ((MainActivity) context).openTrack(view, send_id, send_title, send_milis, send_size, send_liker, send_ims, send_desc, send_stream);
                        // Leaves pp at 1 so the following click goes through the ad branch: clicks
                        // alternate ad, direct, ad, direct while every callback runs.
                        pref.writeSharedPrefs("pp", 1);
                    }
                }
            });
        }
    }
}
