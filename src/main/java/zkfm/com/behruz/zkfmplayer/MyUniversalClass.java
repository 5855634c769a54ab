/*
 * Shares the app name followed by the store link for this package as plain text. It always goes
 * through a chooser titled for sharing, so the user picks the target app.
 */
package zkfm.com.behruz.zkfmplayer;

import android.content.Context;
import android.content.Intent;

public class MyUniversalClass {

    private Context context;

    public MyUniversalClass(Context context) {
        this.context = context;
    }

    public void shareMyApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Поделиться"));
    }
}
