/*
 * Checks the screens reached from the menu and the dialogs: favourites saved from row buttons and
 * kept across launches, and the theme switch kept across launches. It also covers web screens
 * opened by menu items, the share chooser, the network error dialog and the rate prompt.
 * Preferences and the favourites database belong to the Robolectric application, so state written
 * during one start() is read by the next start() within the same test.
 */
package zkfm.com.behruz.zkfmplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import ru.muzmo.MuzmoServer;

public class ScreensTest extends AppTest {

    @Test
    public void savedTracksAreListedPlayableAndKept() throws Exception {
        // Rows 0 and 2 of the catalogue are saved in that order and must come back in that order.
        List<String> saved = Arrays.asList(catalogue(0, 1).get(0), catalogue(2, 3).get(0));
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.list);
        list.getChildAt(0).findViewById(R.id.favorite).performClick();
        assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast());
        list.getChildAt(2).findViewById(R.id.favorite).performClick();
        shadowOf(activity).clickMenuItem(R.id.menufavorite);
        idle();
        assertEquals(saved, rows(activity));
        // Favourites row 1 is catalogue row 2, so playing it puts that track's artist in the
        // title.
        play(activity, 1);
        assertEquals(1, playing(activity));
        assertEquals("AC/DC", activity.getSupportActionBar().getTitle());
        // A second start() builds a new activity over the same database, showing that the
        // favourites were stored and not just held in memory.
        shadowOf(start()).clickMenuItem(R.id.menufavorite);
        idle();
        assertEquals(saved, rows(controller.get()));
    }

    static void assertTheme(MainActivity activity, int barColor, int playerColor, int nightMode) throws Exception {
        // The bar's background is read from the container's mBackground field by reflection.
        ColorDrawable bar = ReflectionHelpers.getField(activity.findViewById(android.support.v7.appcompat.R.id.action_bar_container), "mBackground");
        assertEquals(barColor, bar.getColor());
        assertEquals(activity.getResources().getColor(playerColor), ((ColorDrawable) activity.findViewById(R.id.player).getBackground()).getColor());
        // Only the night bits of uiMode are compared, so other configuration bits do not matter.
        assertEquals(nightMode, activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // The list must still show the first page after a theme switch.
        assertEquals(catalogue(0, 10), rows(activity));
    }

    @Test
    public void themeSwitchIsKept() throws Exception {
        // Switching once must give the dark theme both on the current activity and on a fresh
        // start; switching back must restore the light theme in both.
        shadowOf(start()).clickMenuItem(R.id.theme);
        idle();
        assertTheme(controller.get(), 0xFF273238, R.color.black_bg, Configuration.UI_MODE_NIGHT_YES);
        assertTheme(start(), 0xFF273238, R.color.black_bg, Configuration.UI_MODE_NIGHT_YES);
        shadowOf(controller.get()).clickMenuItem(R.id.theme);
        idle();
        assertTheme(controller.get(), 0xFF0C548F, R.color.colorPrimaryDark, Configuration.UI_MODE_NIGHT_NO);
        assertTheme(start(), 0xFF0C548F, R.color.colorPrimaryDark, Configuration.UI_MODE_NIGHT_NO);
    }

    /** The address that the in-app web view loads on the screen that a menu item starts. */
    static String openedUrl(MainActivity activity, int menuItem, Class<? extends MainActivity1> screen) {
        // Clicking the item only records the intent; the screen is then built from that intent so
        // its WebView's settings and last loaded address can be read.
        shadowOf(activity).clickMenuItem(menuItem);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ViewGroup content = Robolectric.buildActivity(screen, intent).setup().get().findViewById(android.R.id.content);
        // MainActivity1 sets the WebView as its content view, so the WebView is the first child of
        // the content frame.
        WebView web = (WebView) content.getChildAt(0);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(web).getWebViewClient());
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void webVersionStopsPlaybackAndOpensTheMobileSite() {
        MainActivity activity = start();
        play(activity, 0);
        assertEquals("http://muzmo.ru/", openedUrl(activity, R.id.web, MainActivity1.class));
        // Opening the web screen must stop playback and clear the player field.
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void zkfmTopStopsPlaybackAndOpensTheTopPage() {
        MainActivity activity = start();
        play(activity, 0);
        assertEquals("http://zk.fm/top", openedUrl(activity, R.id.zkfmtop, MainActivityOrigZk.class));
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void moreAppsOpensTheDevelopersStorePage() {
        // The expected id comes from the developer_name string resource.
        assertEquals("https://play.google.com/store/apps/developer?id=Behruz", openedUrl(start(), R.id.moreapps, MoreApps.class));
    }

    @Test
    public void shareOffersTheStoreLink() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // Only the suffix is checked because the text begins with the app name resource.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://play.google.com/store/apps/details?id=zkfm.com.behruz.zkfmplayer"));
    }

    @Test
    public void networkErrorDialogRetriesClosesAndOpensTheWebVersion() throws Exception {
        // With the server down, the first page load fails and the error dialog shows at start.
        muzmo.stop();
        MainActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Отсутствует интернет соединение"));
        // Clicking the dialog's own view opens the web version.
        shadowOf(dialog).getView().performClick();
        assertEquals(MainActivity1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server is started again before the retry, so the positive button reloads the first
        // page.
        muzmo = MuzmoServer.start();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(catalogue(0, 10), rows(activity));
        muzmo.stop();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        assertEquals(Arrays.asList(), rows(activity));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The server is static and shared with later tests, so it is restarted before this test
        // ends.
        muzmo = MuzmoServer.start();
    }

    static AlertDialog rateDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog counts only if it is showing and carries the rate prompt's title, so
        // other dialogs are ignored.
        boolean shown = dialog != null && dialog.isShowing() && "Оцените приложение".equals(shadowOf(dialog).getTitle());
        return shown ? dialog : null;
    }

    static void setFirstLaunchBack() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(AppRater.PREFS, 0);
        // Moves the stored first launch back by exactly DAYS_UNTIL_PROMPT days, 259,200,000 ms, so
        // the day condition holds from the next call; commit writes at once so the next start
        // reads the new value.
        long first = prefs.getLong("date_firstlaunch", 0) - AppRater.DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000;
        prefs.edit().putLong("date_firstlaunch", first).commit();
    }

    @Test
    public void rateDialogAfterEnoughLaunchesOverEnoughDaysOpensTheStore() {
        start();
        setFirstLaunchBack();
        // Launches 2 to 4 must not prompt; the start() below is the fifth call and the first with
        // a count of 5.
        for (int launch = 2; launch < AppRater.LAUNCHES_UNTIL_PROMPT; launch++) {
            start();
            assertNull(rateDialog());
        }
        MainActivity activity = start();
        rateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=zkfm.com.behruz.zkfmplayer", store.getDataString());
        // After rating, the flag stops every later prompt.
        start();
        assertNull(rateDialog());
    }

    @Test
    public void ratePromptWaitsForTheDaysAndStopsAfterNoThanks() {
        MainActivity activity = start();
        // The activity's own launch plus five more calls make six, past the count threshold, but
        // the days have not passed yet, so no prompt shows.
        for (int launch = 2; launch <= AppRater.LAUNCHES_UNTIL_PROMPT + 1; launch++) {
            AppRater.app_launched(activity);
        }
        assertNull(rateDialog());
        setFirstLaunchBack();
        // This seventh call now meets both the count and the day condition.
        AppRater.app_launched(activity);
        rateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        AppRater.app_launched(activity);
        assertNull(rateDialog());
    }
}
