/*
 * Robolectric tests of the index and photo screens, driven through the Screens helpers: the index
 * shows one thumbnail per entry of the photo-index array, a tapped thumbnail opens the pager on
 * that position, swiping shows the next photo, the up button finishes the screen, caption
 * visibility survives recreation, and a load callback drops an image meant for a view's former
 * photo. Images load in the background, so each test polls with Screens.waitUntil, which runs the
 * main looper between polls, before reading a drawable.
 */
package com.mivorio.dev873554.app1001642;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Returns {width, height} of the bitmap the view shows; the cast needs a BitmapDrawable
     * already set, so call it only after waiting for a non-null drawable.
     */
    private static int[] size(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return new int[]{bitmap.getWidth(), bitmap.getHeight()};
    }

    @Test
    public void appStartsToThePhotoIndexWithAThumbnailPerPhoto() {
        Gallery208523 index = Screens.startIndex();

        // The expected count is read from the same resource array the index lists, so adding a
        // photo there needs no change to this test.
        int photos = index.getResources().getStringArray(R.array.Gallery208523_photo_index_files).length;
        assertEquals("Photo Gallery", index.getTitle().toString());
        assertEquals(photos, index.recyclerView.getAdapter().getItemCount());
        // Each of the first photos children must exist and have a thumbnail drawable; a missing
        // child would throw here rather than time out.
        Screens.waitUntil(() -> {
            for (int i = 0; i < photos; i++) {
                ImageView thumbnail = index.recyclerView.getChildAt(i).findViewById(R.id.thumbnail);
                if (thumbnail.getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        assertTrue(index.recyclerView instanceof DetachingRecyclerView);
        // Together with the wait, this pins that every entry is laid out at once and no extra
        // children appear.
        assertEquals(photos, index.recyclerView.getChildCount());
    }

    @Test
    public void tappingAThumbnailOpensItsPhotoThatSwipesAndGoesBack() {
        // Position 2 is the third photo, which is 600 pixels wide and titled "Green".
        Gallery208523_Content content = Screens.openPhoto(Screens.startIndex(), 2);

        assertEquals(2, content.pager.getCurrentItem());
        ImageView photo = Screens.photoView(content, 2);
        assertTrue(photo instanceof AspectRatioImageView);
        Screens.waitUntil(() -> photo.getDrawable() != null);
        assertEquals(600, size(photo)[0]);
        assertEquals("Green", ((TextView) ((View) photo.getParent()).findViewById(R.id.title)).getText().toString());

        // Passing false jumps straight to page 3 without a scroll animation, so the page is in
        // place at once.
        content.pager.setCurrentItem(3, false);
        ImageView next = Screens.photoView(content, 3);
        Screens.waitUntil(() -> next.getDrawable() != null);
        assertEquals(800, size(next)[0]);
        assertEquals(450, size(next)[1]);
        assertEquals("Blue", ((TextView) ((View) next.getParent()).findViewById(R.id.title)).getText().toString());

        // The up option must be on, and the home item must finish this screen.
        assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(content).clickMenuItem(android.R.id.home);
        assertTrue(content.isFinishing());
    }

    @Test
    public void withoutAnIndexThePhotoScreenStartsOnTheFirstPhoto() {
        // The intent carries no "index_position" extra, so the pager falls back to position 0.
        Gallery208523_Content content = Robolectric.buildActivity(Gallery208523_Content.class,
            new Intent(RuntimeEnvironment.getApplication(), Gallery208523_Content.class)).setup().get();
        assertEquals(0, content.pager.getCurrentItem());
    }

    @Test
    public void captionStateSurvivesRecreation() {
        ActivityController<Gallery208523_Content> controller = Robolectric.buildActivity(Gallery208523_Content.class,
            new Intent(RuntimeEnvironment.getApplication(), Gallery208523_Content.class).putExtra("index_position", 1)).setup();
        View caption = ((View) Screens.photoView(controller.get(), 1).getParent()).findViewById(R.id.caption);
        // Captions start hidden; two clicks go GONE to VISIBLE and back, showing that the item
        // toggles.
        assertEquals(View.GONE, caption.getVisibility());

        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, caption.getVisibility());
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, caption.getVisibility());

        // A restore without the saved state would show the captions.
        controller.recreate();
        // recreate builds a new activity and new pages, so the caption must be looked up again;
        // the earlier reference belongs to the destroyed screen.
        View restored = ((View) Screens.photoView(controller.get(), 1).getParent()).findViewById(R.id.caption);
        assertEquals(1, controller.get().pager.getCurrentItem());
        assertEquals(View.GONE, restored.getVisibility());
    }

    @Test
    public void aRecycledViewIgnoresTheImageOfItsFormerPhoto() {
        // Runs the callback with no activity; the view's tag holds the path it now shows.
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable former = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        BitmapDrawable current = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
        view.setTag("b.jpg");

        // The "a.jpg" result arrives after the view was tagged "b.jpg", so it is dropped and the
        // view stays empty; the matching callback sets exactly its own drawable instance.
        new ImageLoadCallback(view, "a.jpg").onImageLoaded(former);
        assertNull(view.getDrawable());
        new ImageLoadCallback(view, "b.jpg").onImageLoaded(current);
        assertSame(current, view.getDrawable());
    }
}
