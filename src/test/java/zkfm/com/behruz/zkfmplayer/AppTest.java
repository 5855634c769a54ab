/*
 * Base for the Robolectric tests. It starts the local muzmo server once per JVM, makes AsyncTasks
 * run on the calling thread, registers media info for the server's mp3 addresses, builds
 * MainActivity and drains the main looper. Helpers then tap rows, advance the looper clock and
 * read the list and player state back as "Artist - Title duration" strings, which tests compare
 * with lines of the catalogue file.
 */
package zkfm.com.behruz.zkfmplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import ru.muzmo.MuzmoServer;

/** Starts MainActivity against the muzmo.ru stand-in, with getJson's AsyncTask run in line. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static MuzmoServer muzmo;
    ActivityController<MainActivity> controller;

    @Before
    public void startMuzmo() throws IOException {
        // The server is static and started only once, so it outlives each test; a test that stops
        // it must start it again before it ends.
        if (muzmo == null) {
            muzmo = MuzmoServer.start();
        }
        // With an inline executor the background part of each task finishes within the call that
        // scheduled it, and tests decide when its result reaches the list by idling the main
        // looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Duration in milliseconds given to every registered mp3: 200,000 ms is 3 min 20 s. The seek
     * bar maximum and the end-of-track test depend on it.
     */
    static final int DURATION = 200_000;

    /** Starts the app, with the stand-in's mp3 addresses known to the player as a device would find them. */
    MainActivity start() {
        // Ids 1 to 30 cover the three pages of ten rows that the scroll test loads.
        for (int i = 1; i <= 30; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://muzmo.ru/get/" + i + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(DURATION, 50));
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // idle runs everything queued on the main looper, so the first page is shown before the
        // activity is returned.
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void play(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        // getChildAt takes an index among the visible children, which equals the list position
        // only while the list is scrolled to the top.
        list.performItemClick(list.getChildAt(position), position, position);
        // Half a second of looper time lets the player's prepare and start callbacks run.
        play(Duration.ofMillis(500));
    }

    static void play(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The position of the row that plays, which must be the marked one. */
    static int playing(MainActivity activity) {
        // Finds the row whose url in slot 2 equals the player's data source and asserts that the
        // adapter marks the same position, so a test fails if playback and highlight disagree.
        assertTrue(activity.mediaPlayer.isPlaying());
        DataSource source = shadowOf(activity.mediaPlayer).getDataSource();
        for (int i = 0; i < activity.tracks.size(); i++) {
            if (DataSource.toDataSource(activity.tracks.get(i)[2]).equals(source)) {
                assertEquals(i, activity.adapternew.playing);
                return i;
            }
        }
        throw new AssertionError("no row plays");
    }

    /** Each row of the list as "Artist - Title duration". */
    static List<String> rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            String[] track = (String[]) list.getItemAtPosition(i);
            rows.add(track[0] + " - " + track[1] + " " + track[4]);
        }
        return rows;
    }

    /** Tracks from..to-1 of the stand-in's catalogue, which is kept newest first, as rows. */
    static List<String> catalogue(int from, int to) throws IOException {
        // skip(1 + from) passes the header line; fields 0, 1 and 7 are artist, title and duration.
        // For example, catalogue(0, 10) gives the first ten data lines.
        return Files.readAllLines(Paths.get("stubs/muzmo.tsv")).stream().skip(1 + from).limit(to - from)
                .map(line -> line.split("\t")).map(t -> t[0] + " - " + t[1] + " " + t[7]).collect(Collectors.toList());
    }
}
