/*
 * Launches the app as the launcher would, waits up to ten seconds for thumbnails to get their
 * images, prints the title and the counts, then renders the whole window into target/screen.png.
 * Native graphics mode lets the drawing produce real pixels. Unlike Screens.waitUntil, running out
 * of time does not fail the run; the printed count then shows how many loaded.
 */
package com.mivorio.dev873554.app1001642;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does and shows what it shows; run by the README's start command.
 * Robolectric has already created the manifest's Application; the launcher activity is the one
 * that the manifest's MAIN/LAUNCHER intent resolves to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView grid = activity.findViewById(R.id.recycler);
        int shown = countThumbnailsWithImages(grid);
        // Ends once every laid-out child has an image or the deadline passes; each pass sleeps 50
        // ms for loader threads, then runs the main looper so posted results reach the views.
        for (long end = System.currentTimeMillis() + 10000; shown < grid.getChildCount() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = countThumbnailsWithImages(grid);
        }
        System.out.println("Screen title: " + activity.getTitle());
        System.out.println("Thumbnails: " + grid.getChildCount() + ", with an image: " + shown);

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        View window = activity.getWindow().getDecorView();
        // The decor view is measured and laid out exactly to the display's size before drawing, so
        // the bitmap and the view agree in size.
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, width, height);
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The relative path resolves against the working directory, and a missing target folder
        // makes FileOutputStream throw FileNotFoundException.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }

    /**
     * Only laid-out children are counted, and a thumbnail counts once its ImageView holds any
     * drawable.
     */
    private static int countThumbnailsWithImages(RecyclerView grid) {
        int count = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                count++;
            }
        }
        return count;
    }
}
