/*
 * Same web screen, loading the store developer page whose id is the developer_name string
 * resource.
 */
package zkfm.com.behruz.zkfmplayer;

// Другие приложения разработчика в магазине
public class MoreApps extends MainActivity1 {

    @Override
    protected String getUrl() {
        return "https://play.google.com/store/apps/developer?id=" + getString(R.string.developer_name);
    }
}
