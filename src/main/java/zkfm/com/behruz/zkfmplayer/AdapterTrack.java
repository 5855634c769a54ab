/*
 * Shows each track array as a list row of artist, title and duration, tints the row whose position
 * was last passed to SetTrack, and saves a row's track to the favourites database when its
 * favorite view is clicked. Track arrays are read at index 0 for artist, 1 for title and 4 for
 * duration. The list is held by reference, so changes the caller makes to it appear after
 * notifyDataSetChanged.
 */
package zkfm.com.behruz.zkfmplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class AdapterTrack extends BaseAdapter {

    Context context;
    ArrayList<String[]> tracks;
    /**
     * Position of the highlighted row; -1 matches no position, so no row is tinted.
     */
    int playing = -1;

    public AdapterTrack(Context context, ArrayList<String[]> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    // Отмечает играющий трек, -1 снимает отметку
    public void SetTrack(int position) {
        playing = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is, so every text and the background below must be set
        // again for the new position, or the row would keep the earlier track's values.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_track, parent, false);
        }
        final String[] track = tracks.get(position);
        ((TextView) view.findViewById(R.id.artist)).setText(track[0]);
        ((TextView) view.findViewById(R.id.title)).setText(track[1]);
        ((TextView) view.findViewById(R.id.duration)).setText(track[4]);
        // Every other row is reset to transparent because a recycled view may still carry the
        // highlight from an earlier position.
        view.setBackgroundColor(position == playing ? context.getResources().getColor(R.color.playing) : Color.TRANSPARENT);

        // The listener is replaced on each bind and captures this row's array, so a click saves
        // the track now shown rather than the one the view first held.
        view.findViewById(R.id.favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh database helper is opened for each click and closed right after the
                // insert; saveMusic does no duplicate check, so pressing twice stores the track
                // twice.
                DataBaseAdapter db = new DataBaseAdapter(context);
                db.saveMusic(track);
                db.close();
                Toast.makeText(context, "Добавлено в избранное", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
