/*
 * Launches the app, prints the action bar title, the tab labels in brackets and each list row,
 * then draws the window into a bitmap and writes it as a PNG under target. Native graphics mode is
 * set so the drawn bitmap holds rendered pixels.
 */
package zkfm.com.behruz.zkfmplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The README's start command (not part of the test suite): launches the app against the muzmo.ru stand-in and prints its screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void showMainScreen() throws Exception {
        MainActivity activity = start();
        System.out.println("== " + activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            line.append("[").append(tabs.getTabAt(i).getText()).append("] ");
        }
        System.out.println(line);
        rows(activity).forEach(System.out::println);
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, which start() has laid out.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // try-with-resources closes the stream even if compress throws; PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }
}
