/*
 * Tests the set-as-wallpaper action from both screens. With storage write granted, the action
 * copies the photo's asset into a folder under the public Pictures directory and starts a chooser
 * with ACTION_ATTACH_DATA on a MediaStore images URI. Before each test, MediaStoreStandIn is
 * registered under MediaStore's authority so that inserting and looking up by file path work.
 * Other tests cover the permission request with code 2 and its result, the rationale dialog,
 * setting the wallpaper directly with one toast per change when no app takes the chooser, and a
 * device that may not set wallpapers.
 */
package com.mivorio.dev873554.app1001642;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Permissions are granted to this application, which every screen in the test checks against.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * MediaStore as a device with this app's target level has it: a row per inserted file path.
     * Robolectric's own media provider refuses the _data column whatever the target.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Paths in insert order; a path's row id is its list index plus one, matching the id
         * insert returned for it.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            if (paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[]{paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert appends, so the second insert returns the uri with id 2 appended.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUpMediaStore() {
        // Runs before each test, so the app's MediaStore calls reach this provider.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    private static View thumbnail(Gallery208523 index, int position) {
        // The position must be laid out; otherwise the holder is null and reading itemView throws.
        return index.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The copy is saved under the name given, and offered to a chooser through MediaStore. */
    private void assertOffered(Activity screen, String savedName, String photo) throws Exception {
        // Copies land under Pictures in the app's folder, and the bytes must equal the asset's.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Lovely Mickey Wallpaper/" + savedName);
        assertArrayEquals(Screens.photoBytes(photo), Files.readAllBytes(saved.toPath()));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Only the prefix is checked, since the id appended depends on how many inserts came
        // before.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void setsTwoPhotosOfEachScreenThroughTheChooser() throws Exception {
        // Granted up front so no permission request interrupts the save.
        shadowOf(app).grantPermissions(WRITE);
        Gallery208523 index = Screens.startIndex();

        Screens.pickContextItem(thumbnail(index, 0), R.string.photo_context_menu_wallpaper);
        // The first copy is wallpaper.jpg and later ones get 1, 2 and 3; the count carries on from
        // the index's two saves to the photo screen's.
        assertOffered(index, "wallpaper.jpg", "red.jpg");
        Screens.pickContextItem(thumbnail(index, 1), R.string.photo_context_menu_wallpaper);
        assertOffered(index, "wallpaper1.jpg", "orange.jpg");

        Gallery208523_Content content = Screens.openPhoto(index, 2);
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        assertOffered(content, "wallpaper2.jpg", "green.jpg");
        content.pager.setCurrentItem(3, false);
        Screens.pickContextItem(Screens.photoView(content, 3), R.string.photo_context_menu_wallpaper);
        assertOffered(content, "wallpaper3.jpg", "blue.jpg");
    }

    @Test
    public void theIndexAsksForStorageAndGoesOnOnlyOnAGrant() throws Exception {
        Gallery208523 index = Screens.startIndex();
        Screens.pickContextItem(thumbnail(index, 4), R.string.photo_context_menu_wallpaper);
        // Without the grant the action requests WRITE with code 2 and saves nothing yet.
        assertEquals(WRITE, shadowOf(index).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // Drains the permission activity so that later checks see only the chooser.
        shadowOf(index).getNextStartedActivity(); // the system's permission dialog

        // A denial starts nothing; a grant with the same code carries out the pending action for
        // position 4, purple.jpg, saved as wallpaper.jpg because nothing was saved earlier in this
        // test.
        index.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());

        shadowOf(app).grantPermissions(WRITE);
        index.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOffered(index, "wallpaper.jpg", "purple.jpg");
    }

    @Test
    public void thePhotoScreenExplainsFirstAndAsksOnlyFromThePositiveButton() {
        // With a rationale due, the photo screen shows an explaining dialog before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery208523_Content content = Screens.openPhoto(Screens.startIndex(), 1);

        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must not request; idle runs the work the click posted.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertNull(shadowOf(content).getLastRequestedPermission());

        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForTheChooserTheAssetIsSetDirectlyAndReportedOnce() {
        shadowOf(app).grantPermissions(WRITE);
        // With activities checked, no app resolves the chooser, and red.jpg, 640 wide, becomes the
        // system wallpaper directly.
        shadowOf(app).checkActivities(true);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        Gallery208523 index = Screens.startIndex();

        Screens.pickContextItem(thumbnail(index, 0), R.string.photo_context_menu_wallpaper);
        assertEquals(640, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        // No toast until the system reports the change; two broadcasts after one set still give
        // only one toast.
        assertEquals(0, ShadowToast.shownToastCount());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        Gallery208523_Content content = Screens.openPhoto(index, 3);
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        // The photo screen also sets directly: blue.jpg is 800 wide, and one more broadcast brings
        // the second toast.
        assertEquals(800, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aPhotoScreenOnADeviceThatMayNotSetWallpapersOffersNone() {
        // Set before the screen is built, since the photo screen reads it when it builds its
        // menus.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        // Not through the index: its check is made once, when its class loads.
        Gallery208523_Content content = Robolectric.buildActivity(Gallery208523_Content.class).setup().get();

        // Neither menu offers the wallpaper: the options item is gone and the context menu keeps
        // only share.
        assertNull(shadowOf(content).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        ContextMenuBuilder menu = new ContextMenuBuilder(content);
        Screens.photoView(content, 0).createContextMenu(menu);
        assertEquals(1, menu.size());
        assertEquals(app.getString(R.string.photo_context_menu_share), menu.getItem(0).getTitle().toString());
    }
}
