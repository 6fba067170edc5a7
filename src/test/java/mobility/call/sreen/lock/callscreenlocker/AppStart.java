/*
 * Finds the launcher activity through the package manager's launch intent and runs it through
 * Robolectric's lifecycle so its window is laid out. It then walks the view tree for visible text
 * and draws the decor view into a bitmap saved as PNG. Native graphics mode makes the drawing
 * produce real pixels.
 */
package mobility.call.sreen.lock.callscreenlocker;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: launches the manifest's launcher activity as the host does, prints the texts
 * the screen shows and writes target/screenshots/main.png. Run with mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity; the next line then fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup creates, starts, resumes and shows the activity, so the decor view has a size
        // before it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("title: " + activity.getTitle());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // compress returns false when encoding fails; the quality value is ignored for PNG.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * Walks depth-first, so texts print in view-tree order; Button subclasses TextView and is
     * printed too, while empty or hidden text views are skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
