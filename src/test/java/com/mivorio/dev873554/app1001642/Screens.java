package com.mivorio.dev873554.app1001642;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's screens as the system would, and waits for their background work.
 */
final class Screens {
    /** The asset folder of the gallery's photos. */
    static final String PHOTOS = "Gallery208523/gallery_1001642_873554_208523/";

    private Screens() {
    }

    /** The launcher activity that the manifest's MAIN/LAUNCHER intent resolves to. */
    static Gallery208523 startIndex() {
        // Built from the launch intent, so the screen is the one the manifest names as launcher.
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Gallery208523 index = (Gallery208523) Robolectric.buildActivity(Gallery208523.class, launch).setup().get();
        // Returns only once the grid has laid out its first children.
        waitUntil(() -> index.recyclerView.getChildCount() > 0);
        return index;
    }

    /** Opens the photo screen on photo N by tapping its thumbnail, as a user would. */
    static Gallery208523_Content openPhoto(Gallery208523 index, int position) {
        // The position must already be laid out; otherwise there is no view holder and this
        // throws.
        index.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click only records the intent, so the next screen is built from it here.
        Intent intent = shadowOf(index).getNextStartedActivity();
        return Robolectric.buildActivity(Gallery208523_Content.class, intent).setup().get();
    }

    static byte[] photoBytes(String photo) throws IOException {
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + photo)) {
            return asset.readAllBytes();
        }
    }

    static ImageView photoView(Gallery208523_Content content, int position) {
        // getView is null until the page's view exists, so the position must be a created page.
        PhotoViewerFragment page = (PhotoViewerFragment) content.pagerAdapter.instantiateItem(content.pager, position);
        return page.getView().findViewById(R.id.photo);
    }

    /** Long-presses the view and picks the context-menu item with the given title. */
    static void pickContextItem(View view, int titleResId) {
        // Builds the menu a long-press would show, then delivers the chosen item as a context-menu
        // selection. The view's context must be an Activity.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        String title = view.getContext().getString(titleResId);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                ((Activity) view.getContext()).onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.getItem(i));
                return;
            }
        }
        // Also fails when the screen left that item out.
        throw new AssertionError("no context item " + title);
    }

    /** Runs what the main thread has queued: posted work, broadcasts, dialog clicks. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier condition) {
        // Gives up after 10 s, checking every 20 ms and running the main looper between checks so
        // posted results arrive.
        long end = System.currentTimeMillis() + 10000;
        // Runs work that is already queued before the first check.
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }
}
