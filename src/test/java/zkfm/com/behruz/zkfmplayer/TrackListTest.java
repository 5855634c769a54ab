/*
 * Checks how the list fills: the first page at start, paging on scroll, chart tabs, genre picking
 * and search. It also covers exit on a second back press and razdelit's splitting of "Artist -
 * Title" strings. Logs and toasts captured by Robolectric's shadows show what the app reported.
 */
package zkfm.com.behruz.zkfmplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrackListTest extends AppTest {

    static List<String> logs(String tag) {
        // Returns, in order, the messages logged under one tag.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(java.util.stream.Collectors.toList());
    }

    static void scrollToEnd(MainActivity activity) {
        ListView list = activity.findViewById(R.id.list);
        // Selecting the last row scrolls to the end, which makes the activity load the next page.
        list.setSelection(list.getCount() - 1);
        idle();
    }

    @Test
    public void startShowsFirstPageOfNewTracksAndActivatesMetrica() throws Exception {
        MainActivity activity = start();
        assertEquals(catalogue(0, 10), rows(activity));
        assertEquals(Arrays.asList("activate YOUR_API_KEY", "auto tracking zkfm.com.behruz.zkfmplayer"), logs("YandexMetrica"));
    }

    @Test
    public void scrollingAppendsNextPagesUntilAnEmptyOne() throws Exception {
        MainActivity activity = start();
        // Four scrolls load pages 2 and 3, then an empty page, after which the list stays at 30
        // rows.
        for (int i = 0; i < 4; i++) {
            scrollToEnd(activity);
        }
        assertEquals(catalogue(0, 30), rows(activity));
    }

    @Test
    public void aPageLoadedInTheBackgroundReachesTheListOnTheMainThread() throws Exception {
        MainActivity activity = start();
        List<Runnable> loads = new ArrayList<>();
        // Loads are collected instead of run, so one of them can be run on a separate thread.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        scrollToEnd(activity);
        Thread background = new Thread(loads.get(0));
        background.start();
        background.join();
        // The page has been fetched, but the list still holds 10 tracks until the main looper runs
        // the result.
        assertEquals(10, activity.tracks.size());
        idle();
        assertEquals(catalogue(0, 20), rows(activity));
    }

    @Test
    public void chartTabsReplaceTheListAndAskForAnAd() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] first = {"Marshmello - Happier 3:34", "AC/DC - Shot In The Dark 2:45", "Dan Balan - Allegro Ventigo 3:21"};
        for (int sort = 0; sort < 3; sort++) {
            // The tab index is sort + 1 because tab 0 holds the list of new tracks.
            tabs.getTabAt(sort + 1).select();
            idle();
            assertEquals(10, rows(activity).size());
            assertEquals(first[sort], rows(activity).get(0));
            // Each chart tab switch must show one more interstitial ad than the one before.
            assertEquals(sort + 1, logs("InterstitialAd").stream().filter(m -> m.startsWith("show")).count());
        }
    }

    @Test
    public void pickingTheNthGenreLoadsIt() {
        MainActivity activity = start();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(4).select();
        // Tab 4 opens a genre dialog, and picking item 5 loads that genre's eight tracks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        idle();
        assertEquals(Arrays.asList("AC/DC - Shot In The Dark 2:45", "Ария - Потерянный рай 4:10", "Ленинград - В Питере пить 3:20",
                "Arctic Monkeys - Four Out Of Five 5:12", "Калинов мост - Родная 4:26", "Кино - Кукушка 6:36",
                "Сплин - Выхода нет 3:45", "Земфира - Хочешь? 3:42"), rows(activity));
    }

    @Test
    public void searchReplacesTheListWithoutPaging() {
        MainActivity activity = start();
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.menuSearch).getActionView();
        search.setQuery("walker", true);
        idle();
        assertEquals(Arrays.asList("Alan Walker - Faded 3:32"), rows(activity));
        search.setQuery("питере пить", true);
        idle();
        // Scrolling after a search must not append pages, so the single result stays alone.
        scrollToEnd(activity);
        assertEquals(Arrays.asList("Ленинград - В Питере пить 3:20"), rows(activity));
    }

    @Test
    public void secondBackWithinTwoSecondsCloses() {
        MainActivity activity = start();
        // The first back press only shows a toast; a second press within two seconds finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("Нажмите еще раз чтобы выйти", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void razdelitSplitsOnTheDashAndTrims() {
        MainActivity activity = start();
        // The string is split on the spaced dash and both parts trimmed; with no dash the title is
        // empty, and hyphens inside words such as Би-2 are not split points.
        assertArrayEquals(new String[]{"Dan Balan", "Allegro Ventigo"}, activity.razdelit(" Dan Balan -  Allegro Ventigo "));
        assertArrayEquals(new String[]{"Intro", ""}, activity.razdelit("Intro"));
        assertArrayEquals(new String[]{"Би-2", "Мой рок-н-ролл"}, activity.razdelit("Би-2 - Мой рок-н-ролл"));
    }
}
