/*
 * Drives playback through the main screen's controls and checks the player, the play button icon,
 * the seek bar and the action bar title. It also covers lifecycle handling, a ringing phone and
 * download requests. Each test starts a fresh activity through AppTest.start and advances the main
 * looper clock so prepared players start and progress.
 */
package zkfm.com.behruz.zkfmplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PlayerTest extends AppTest {

    /**
     * Returns the drawable resource id now on the play button, which tells the play icon from the
     * pause icon.
     */
    static int icon(MainActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.butplay)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingARowPlaysIt() {
        MainActivity activity = start();
        play(activity, 1);
        assertEquals(1, playing(activity));
        // The action bar title shows the artist of the row that plays.
        assertEquals("Мот", activity.getSupportActionBar().getTitle());
        assertEquals(R.drawable.pause, icon(activity));
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        assertEquals(DURATION, seekBar.getMax());
        int progress = seekBar.getProgress();
        play(Duration.ofSeconds(3));
        // After 3 s of looper time the bar must have moved by at least 2,900 ms, which leaves 100
        // ms of slack.
        assertTrue(seekBar.getProgress() >= progress + 2900);
    }

    @Test
    public void playButtonStartsPausesAndResumes() {
        MainActivity activity = start();
        // With no row chosen, the play button starts row 0.
        activity.findViewById(R.id.butplay).performClick();
        play(Duration.ofMillis(500));
        assertEquals(0, playing(activity));
        activity.findViewById(R.id.butplay).performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(activity));
        activity.findViewById(R.id.butplay).performClick();
        assertEquals(0, playing(activity));
        assertEquals(R.drawable.pause, icon(activity));
    }

    @Test
    public void nextPreviousStopAtTheEndsAndTheEndOfATrackPlaysTheNext() {
        MainActivity activity = start();
        play(activity, 0);
        // Previous on row 0 stays on row 0 instead of wrapping to the end.
        activity.PreviousClick(null);
        assertEquals(0, playing(activity));
        activity.NextClick(null);
        play(Duration.ofMillis(500));
        assertEquals(1, playing(activity));
        activity.PreviousClick(null);
        play(Duration.ofMillis(500));
        assertEquals(0, playing(activity));
        // Advancing by the full 200,000 ms duration reaches the end of the track, which must start
        // row 1.
        play(Duration.ofMillis(DURATION));
        assertEquals(1, playing(activity));
        play(activity, 9);
        // Row 9 is the last of the ten loaded, so next keeps it playing.
        activity.NextClick(null);
        assertEquals(9, playing(activity));
    }

    @Test
    public void playbackGoesOnAfterTheScreenComesBackAndStopsWhenTheAppCloses() {
        MainActivity activity = start();
        play(activity, 3);
        // A full cycle out to the background and back must neither stop nor restart playback.
        controller.pause().stop().restart().start().resume();
        assertEquals(3, playing(activity));
        assertEquals(R.drawable.pause, icon(activity));
        MediaPlayer player = activity.mediaPlayer;
        // Destroying the activity must release the player, and afterwards no task may remain
        // scheduled on the main looper.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        play(Duration.ofSeconds(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void previousAfterTheListGotShorterDoesNotCrash() {
        MainActivity activity = start();
        play(activity, 5);
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.menuSearch).getActionView()).setQuery("walker", true);
        idle();
        activity.PreviousClick(null);
        assertTrue(activity.mediaPlayer.isPlaying());
        activity.NextClick(null);
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void draggingTheSeekBarSeeks() {
        MainActivity activity = start();
        play(activity, 2);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The start, set and stop sequence mirrors a drag by the user; the seek is expected to the
        // bar's value in milliseconds.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(120_000);
        listener.onStopTrackingTouch(seekBar);
        idle();
        assertEquals(120_000, activity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void ringingPausesPlayback() {
        MainActivity activity = start();
        play(activity, 0);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call state alone must pause the player.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+70000000000");
        assertFalse(activity.mediaPlayer.isPlaying());
    }

    /**
     * Permission is granted before start so the activity does not ask for it at launch, then
     * optionally revoked. The assertions then check that the download click asks for it only when
     * it was revoked.
     */
    ShadowDownloadManager download(boolean permitted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        if (!permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        play(activity, 2);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        activity.findViewById(R.id.download).performClick();
        assertEquals(!permitted, shadowOf(activity).getLastRequestedPermission() != null);
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void downloadEnqueuesTheTrack() {
        ShadowDownloadManager.ShadowRequest request = shadowOf(download(true).getRequest(0));
        assertEquals("http://muzmo.ru/get/3.mp3", request.getUri().toString());
        // The title joins artist and title with a space; in the file name the slash in the artist
        // becomes an underscore.
        assertEquals("AC/DC Shot In The Dark.mp3", request.getTitle());
        assertTrue(request.getDestination().getPath().endsWith("/Download/AC_DC Shot In The Dark.mp3"));
        // The first request header carries the app's user agent as its value.
        assertEquals(MainActivity.useragent, request.getRequestHeaders().get(0).second);
        assertEquals("Загрузка файла", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWithoutPermissionAsksForIt() {
        // Without permission the click only asks for it and enqueues nothing.
        assertEquals(0, download(false).getRequestCount());
    }
}
