/*
 * Lists local tracks in rows built from item_local, writing each track's path, name, duration and
 * size into the row's text views. Some views hold raw values (path, milliseconds, bytes) next to
 * formatted ones (mm:ss, megabytes). The click listener set up in each ViewHolder reads both kinds
 * back as strings and passes them to MainActivity.openTrack, so the bind step must fill every view
 * the listener reads.
 */
package com.ralreto.musicdownload.mp3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreto.musicdownload.mp3.MainActivity;
import com.ralreto.musicdownload.mp3.R;
import com.ralreto.musicdownload.mp3.model.Local;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AdapterMusic extends RecyclerView.Adapter<AdapterMusic.ViewHolder> {

    public List<Local> local;
    public Context context;

    public AdapterMusic(Context c, List<Local> loc) {
        this.context = c;
        this.local = loc;
    }

    @Override
    public AdapterMusic.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local, parent, false);


        AdapterMusic.ViewHolder viewHolder = new AdapterMusic.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.itemView.setTag(local.get(i));
        Local result = local.get(i);

        // The id view carries the file path rather than a numeric id.
        viewHolder.id.setText(result.getPath());
        viewHolder.title.setText(result.getName());
        // Local supplies no image or like count here, so thumb, liker and like get the fixed text
        // 0.
        viewHolder.thumb.setText("0");
        viewHolder.milis.setText(String.valueOf(result.getDuration()));
        viewHolder.liker.setText("0");
        viewHolder.like.setText("0");
        // The pattern mm:ss drops whole hours: 3,725,000 ms (62 min 5 s) shows as 02:05.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        // Read in UTC, so that a time zone's offset does not shift the minutes.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedTime = format.format(new Date(result.getDuration()));
        viewHolder.duration.setText(formattedTime);
        viewHolder.sizer.setText(String.valueOf(result.getSize()));

        // Bytes to mebibytes with one decimal, rounded up: 5,000,000 / 1,048,576 = 4.768 shows
        // 4.8Mb, and 1,048,577 bytes shows 1.1Mb.
        BigDecimal megabytes = new BigDecimal(result.getSize()).divide(new BigDecimal(1048576),1,RoundingMode.CEILING);
        viewHolder.size.setText(megabytes + "Mb");
    }

    /**
     * Abbreviates a count by thousands. floor(log10) gives the digit count minus one, and dividing
     * by 3 picks the suffix, so 1,234,567 gives 6, base 2, and 1.2M. Values below 1000 fall to the
     * grouped format, including 0, where log10 is negative infinity; for example 999 stays 999.
     * The blank suffix at index 0 is never reached.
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
        return local.size();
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
            stream = (TextView) itemView.findViewById(R.id.tx_stream);
            image = (ImageView)itemView.findViewById(R.id.imageView);



            // Set once per holder, not per bind; because it reads the text views at click time, a
            // recycled holder sends whatever the latest bind wrote.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path goes out twice, as the local path and as the stream.
                    String send_path = id.getText().toString();
                    String send_title = title.getText().toString();
                    String send_milis = milis.getText().toString();
                    String send_size = sizer.getText().toString();
                    String send_liker = liker.getText().toString();
                    String send_ims = thumb.getText().toString();
                    // The description uses the formatted texts, while the separate arguments carry
                    // the raw duration and byte size.
                    String send_desc = "Format : " + "MP3" + "\nLike : " + like.getText().toString() + "\nDuration : " + duration.getText().toString() + "\n Size : " + size.getText().toString();
                    // Throws ClassCastException if the adapter was built with a Context that is
                    // not MainActivity.
                    MainActivity activity = (MainActivity) context;
                    activity.openTrack(view,send_path,send_title,send_milis,send_size,send_liker,send_ims,send_desc,send_path);
                }
            });
        }
    }
}
