/*
 * Counts app launches in a private preferences file and, once both the launch count and the days
 * since the first recorded launch reach their thresholds, shows a dialog asking the user to rate
 * the app. Choosing to rate or declining sets a flag that makes every later call return at once.
 * The neutral button sets nothing, so the dialog comes back on the next launch.
 */
package zkfm.com.behruz.zkfmplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

// Просьба оценить приложение после нескольких запусков и дней
public class AppRater {

    static final int DAYS_UNTIL_PROMPT = 3;
    static final int LAUNCHES_UNTIL_PROMPT = 5;
    static final String PREFS = "apprater";

    public static void app_launched(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        // The count is incremented and the first-launch time fixed before the threshold check, so
        // the fifth call is the first that can prompt; 0 marks the time as not yet recorded, so
        // only the first call stores the current time.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).apply();

        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            showRateDialog(context, prefs);
        }
    }

    static void showRateDialog(final Context context, final SharedPreferences prefs) {
        new AlertDialog.Builder(context)
                .setTitle("Оцените приложение")
                .setMessage("Если вам нравится " + context.getString(R.string.app_name) + ", оцените его, пожалуйста.")
                .setPositiveButton("Оценить", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this package's store page through a market-scheme view intent; the
                        // flag is written after that, so the prompt does not return.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                    }
                })
                .setNeutralButton("Позже", null)
                .setNegativeButton("Нет, спасибо", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}
