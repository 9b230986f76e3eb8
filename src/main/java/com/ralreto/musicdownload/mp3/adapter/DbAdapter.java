/*
 * Lists DbModel records in the same item_result layout as search results, filling title, stream,
 * image, duration, like count and size and loading the image with Glide as a circle. Each holder's
 * click listener reads the row's texts back and passes them straight to MainActivity.openTrack,
 * with no ad step or stored counter. The size is shown in Mb rounded up, while the like count is
 * abbreviated by thousands.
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
import com.ralreto.musicdownload.mp3.model.DbModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DbAdapter extends RecyclerView.Adapter<DbAdapter.ViewHolder> {

    /**
     * Fields are declared below the constructor; Java assigns them the same way wherever they are
     * declared.
     */
    public DbAdapter(Context c, List<DbModel> dbmodels) {
        this.context = c;
        this.dbmodels = dbmodels;
    }
    public List<DbModel> dbmodels;
    public Context context;

    @Override
    public DbAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false);


        DbAdapter.ViewHolder viewHolder = new DbAdapter.ViewHolder(view);

        return viewHolder;
    }

    /**
     * Abbreviates by thousands: 2,500,000 gives floor(log10) 6, base 2, 2.5M; 1000 gives 3, base
     * 1, 1.0k; anything under 1000, 0 included, keeps the grouped integer format.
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
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.itemView.setTag(dbmodels.get(i));
        DbModel result = dbmodels.get(i);

        // The id view gets the stream value, so the click sends the stream as both id and stream.
        viewHolder.id.setText(result.getStream());
        viewHolder.title.setText(result.getTitle());
        viewHolder.thumb.setText(result.getImage());
        viewHolder.milis.setText(String.valueOf(result.getDuration()));
        viewHolder.liker.setText(String.valueOf(result.getLike()));
        // liker keeps the raw count for the click, while like shows the abbreviation.
        viewHolder.like.setText(prettyCount(result.getLike()));
        viewHolder.stream.setText(result.getStream());
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        // Read in UTC, so that a time zone's offset does not shift the minutes.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // mm:ss wraps at an hour, so a duration of 3,725,000 ms shows as 02:05.
        String formattedTime = format.format(new Date(result.getDuration()));
        viewHolder.duration.setText(formattedTime);
        viewHolder.sizer.setText(String.valueOf(result.getSize()));

        // One decimal, rounded up: 3,000,000 bytes / 1,048,576 = 2.861 shows 2.9Mb.
        BigDecimal megabytes = new BigDecimal(result.getSize()).divide(new BigDecimal(1048576),1,RoundingMode.CEILING);
        viewHolder.size.setText(megabytes + "Mb");

        // The URL is also in the thumb view; Glide shows ic_sound until the image loads and then
        // crops it to a circle.
        Glide.with(context).load(result.getImage()).centerCrop().apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.ic_sound).into(viewHolder.image);
    }

    @Override
    public int getItemCount() {
        return dbmodels.size();
    }

    /**
     * Looks up each view once per inflated row; the ids match item_result, the layout inflated in
     * onCreateViewHolder.
     */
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
            image = (ImageView)itemView.findViewById(R.id.imageView);
            stream = (TextView)itemView.findViewById(R.id.tx_stream);



            // Attached once per holder; it reads the text views at click time, so after recycling
            // it sends the values of the latest bind.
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
                    // The description is built from the displayed, formatted texts, while the
                    // other arguments carry raw milliseconds and bytes.
                    final String send_desc = "Format : " + "MP3" + "\nLike : " + like.getText().toString() + "\nDuration : " + duration.getText().toString() + "\n Size : " + size.getText().toString();
                    // The cast fails with ClassCastException unless the adapter's Context is
                    // MainActivity.
                    MainActivity activity = (MainActivity) context;
                    activity.openTrack(view,send_id,send_title,send_milis,send_size,send_liker,send_ims,send_desc,send_stream);
                }
            });
        }
    }
}
