/*
 * Checks sharing from both screens: each share action must start a chooser around an ACTION_SEND
 * whose stream URI names the photo's asset through the app's asset provider. Reading that URI back
 * through the ContentResolver, as a receiving app would, must give the asset's bytes, its display
 * name, its byte size and the image/jpeg type. A second test pins how the provider answers a path
 * under the photo folder that has no asset: a row without a size, and opens that fail with a fixed
 * message.
 */
package com.mivorio.dev873554.app1001642;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String AUTHORITY = "com.mivorio.dev873554.app1001642.provider.FileAssetProvider";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** The screen started a chooser whose stream, read as the receiving app would, is the photo. */
    private void assertShared(Activity screen, String photo) throws Exception {
        // getNextStartedActivity consumes the intent, so each call must follow exactly one share
        // action or it finds the wrong intent or null.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(screen.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + AUTHORITY + "/" + Screens.PHOTOS + photo, stream.toString());

        // The expected bytes come straight from the assets, so the comparison holds whatever the
        // image holds.
        byte[] expected = Screens.photoBytes(photo);
        try (InputStream shared = resolver.openInputStream(stream)) {
            assertArrayEquals(expected, shared.readAllBytes());
        }
        // Receiving apps learn the name and size from this query; _size must equal the asset's
        // byte length.
        try (Cursor row = resolver.query(stream, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(photo, row.getString(row.getColumnIndexOrThrow("_display_name")));
            assertEquals(expected.length, row.getLong(row.getColumnIndexOrThrow("_size")));
        }
        assertEquals("image/jpeg", resolver.getType(stream));
    }

    @Test
    public void sharesTwoPhotosOfEachScreenThroughTheAssetProvider() throws Exception {
        // The provider must allow URI grants so the chooser's receiver can be given read access to
        // the stream.
        ProviderInfo provider = RuntimeEnvironment.getApplication().getPackageManager().resolveContentProvider(AUTHORITY, 0);
        assertTrue(provider.grantUriPermissions);
        Gallery208523 index = Screens.startIndex();

        // Grid children 0 and 5 are red.jpg and teal.jpg; the context menu shares the pressed
        // thumbnail's own photo.
        Screens.pickContextItem(index.recyclerView.getChildAt(0), R.string.photo_context_menu_share);
        assertShared(index, "red.jpg");
        Screens.pickContextItem(index.recyclerView.getChildAt(5), R.string.photo_context_menu_share);
        assertShared(index, "teal.jpg");

        Gallery208523_Content content = Screens.openPhoto(index, 1);
        // On the photo screen the options item shares the current page, position 1, orange.jpg;
        // after the jump to page 4 its context menu shares purple.jpg.
        shadowOf(content).clickMenuItem(R.id.share);
        assertShared(content, "orange.jpg");
        content.pager.setCurrentItem(4, false);
        Screens.pickContextItem(Screens.photoView(content, 4), R.string.photo_context_menu_share);
        assertShared(content, "purple.jpg");
    }

    @Test
    public void aUriOfNoAssetHasARowWithoutSizeAndFailsToOpenWithTheMessage() throws Exception {
        Uri missing = Uri.parse("content://" + AUTHORITY + "/" + Screens.PHOTOS + "missing.jpg");
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            assertEquals(1, row.getCount());
            assertTrue(row.moveToFirst());
            assertEquals("missing.jpg", row.getString(row.getColumnIndexOrThrow("_display_name")));
            // The row keeps a display name taken from the last path segment, but the _size column
            // is absent altogether, so getColumnIndex returns -1.
            assertEquals(-1, row.getColumnIndex("_size"));
        }
        // Both a plain open and a typed open must fail with FileNotFoundException, and the message
        // must be exactly "Unable to open " followed by the URI.
        String message = "Unable to open " + missing;
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
