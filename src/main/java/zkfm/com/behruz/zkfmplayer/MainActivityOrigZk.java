/*
 * Same web screen as MainActivity1, pointed at a top-chart page instead.
 */
package zkfm.com.behruz.zkfmplayer;

// Топ сайта zk.fm
public class MainActivityOrigZk extends MainActivity1 {

    @Override
    protected String getUrl() {
        return "http://zk.fm/top";
    }
}
