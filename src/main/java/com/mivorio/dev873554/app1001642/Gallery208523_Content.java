/*
 * Shows the photos bundled as app assets in a swipeable pager, one fragment per page, and lets the
 * user toggle captions, share the current photo or set it as wallpaper. getPhotoPath turns a page
 * index into an asset path from a string-array resource, and the share intent, the wallpaper
 * export and the pager adapter all build the same path. Setting a wallpaper first passes a
 * storage-permission check. It then either streams the asset straight to the WallpaperManager, or
 * copies it to public Pictures storage, registers it in the media store and offers it to a "set
 * as" chooser. A receiver registered in onCreate and removed in onDestroy shows a success toast
 * only while a direct set is pending. Caption visibility is saved across recreation and pushed to
 * live page fragments, which the adapter tracks through weak references.
 */
package com.mivorio.dev873554.app1001642;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery208523_Content extends MivorioActivity implements android.support.v4.view.ViewPager.OnPageChangeListener
{
    /**
     * One static helper is shared by every instance of this activity; here it is consulted only to
     * decide whether ads are enabled.
     */
    private static MivorioActivity.ActivityHelper sharedHelper = new MivorioActivity.ActivityHelper();

    Gallery208523_Content.PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    
    int selectedIndex = -1;
    /**
     * When true, onCreate reads the starting page from the "index_position" intent extra instead
     * of opening on the first page.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once when the activity object is built; it hides the wallpaper menu entries and
     * makes setAsWallpaper return at once.
     */
    private boolean wallpaperEnabled = !DeviceChecks.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * False means the captions menu item is removed, and a fresh start (no saved state) begins
     * with captions hidden.
     */
    private boolean captionsAvailable = false;

    /**
     * BroadcastReceiver to detect when the wallpaper has been set.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery208523_Content.WallpaperSetReceiver();
    /**
     * Set to true only on the paths that call WallpaperManager.setStream directly, so the chooser
     * path and wallpaper changes made by other apps produce no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * This field initializer only gives a starting value; onCreate overwrites it from the saved
     * state or from captionsAvailable before any fragment is built.
     */
    private boolean captionsVisible = captionsAvailable;

    /**
     * Obtained in onCreate and handed to every page fragment that getItem creates.
     */
    private ImageCache imageCache = null;

    /**
     * Being a non-static inner class, it reads and clears the enclosing activity's
     * wallpaperPending flag, so one successful set shows exactly one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        /**
         * This will be called whenever the user chooses a wallpaper (assuming
         * our broadcast is registered).
         */
        @Override
        public void onReceive (Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText (
                        context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG
                ).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri exportPhoto (int photoIndex, boolean forWallpaper) {
        
        String pathname = getPhotoPath (photoIndex);
        if (pathname != "") {

            Uri internalUri = Uri.parse (pathname);
            if (internalUri != null) {                

                File dstFile;
                String dstExtension = "";
                String nameBase = "";
                String displayName = internalUri.getLastPathSegment();

                // The extension keeps its leading dot, e.g. "beach.png" gives ".png", so it can be
                // appended straight to the base name.
                String theExtension = displayName.substring (displayName.lastIndexOf ("."));
                if (!forWallpaper) {
                    if (displayName != null && !("".equals (displayName))) {
                        dstExtension = theExtension;
                        nameBase = displayName;
                    } else {
                        dstExtension = ".jpg";
                        nameBase = "image";
                    }
                } else {
                    if (displayName != null && !("".equals (displayName))) {
                        dstExtension = theExtension;
                        nameBase = "wallpaper";
                    } else {
                        dstExtension = ".jpg";
                        nameBase = "wallpaper";
                    }
                }

                File dstDir;
                // From API 8 (FROYO) the public Pictures directory comes from the platform call;
                // older versions build the same "Pictures" path under the external storage root by
                // hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dstDir = new File (Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_PICTURES), 
                            File.separator + "Lovely Mickey Wallpaper");
                } else {
                    dstDir = new File (Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Lovely Mickey Wallpaper");
                }

                // Creates the folder and any missing parents on the first export.
                if (!dstDir.exists()) {
                    dstDir.mkdirs();
                }

                String dstName = dstDir.getAbsolutePath();
                if (dstName != null) {
                    dstName = uniqueFileUri (dstName, nameBase, dstExtension);
                }

                Uri dstUri = null;
                dstFile = null;
                if (dstName != null) {
                    dstUri = Uri.parse (dstName);
                    if (dstUri != null) {
                        dstFile = new File (dstUri.getPath());
                    }
                }
                if (dstFile != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the package; for a
                        // compressed asset it throws, and control falls to the catch below.
                        AssetFileDescriptor srcFd = getResources().getAssets().openFd (pathname);
                        copyAssetToFile (srcFd, dstFile);

                        //Notify system that files have changed
                        Intent mediaScanIntent = new Intent (android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri);
                        // The scan runs asynchronously, so the media-store row may not exist yet
                        // when setAsWallpaper queries for it right after this returns.
                        sendBroadcast (mediaScanIntent);
                        
                        return dstUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return dstUri;
            }    
        }

        return null;
    }

    // Returns the name of a file in the specified directory, ensuring that the file does not already exist
    // The returned name is in URI format, having a fixed prefix
    private static String uniqueFileUri (String directory, String nameBase, String extension) {
        // The counter goes between the base name and the extension: "wallpaper.jpg", then
        // "wallpaper1.jpg", "wallpaper2.jpg" and so on until a name is free. The check happens
        // only at call time; the name is not reserved.
        int nameCounter = 0;
        String newFileName = nameBase + extension;
        File theFile = new File (directory, newFileName);
        while (theFile.exists()) {
            nameCounter++;
            newFileName = nameBase + nameCounter + extension;
            theFile = new File (directory, newFileName);
        }

        return "file://" + directory + File.separator + newFileName;
    }

    /**
     * Ignores indexes outside the adapter's range, such as position + 1 on the last page.
     * instantiateItem returns the fragment already attached for that position, or creates one.
     * forceUpdate is passed through to the fragment unchanged.
     */
    private void updatePhotoFragment (int index, boolean captionsVisibleSetting, boolean forceUpdate) {
        if ((index >= 0) && (index < (pagerAdapter.getCount()))) {
            PhotoViewerFragment viewerFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem (pager, index);
            if (viewerFragment != null) {
                viewerFragment.setCaptionsVisible (captionsVisibleSetting, forceUpdate);
            }
        }
    }

    /**
     * Streams the asset through an 8 KB buffer until read returns -1. Both streams are closed in
     * the finally block, and any IOException is logged and then rethrown to the caller.
     */
    private static void copyAssetToFile (AssetFileDescriptor srcFd, File dstFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            byte[] buffer = new byte [8192];
            inStream = new BufferedInputStream (srcFd.createInputStream());

            outStream = new BufferedOutputStream (new FileOutputStream (dstFile));

            int count;
            while ((count = inStream.read (buffer)) != -1) {
                outStream.write (buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(inStream != null) {
                    inStream.close();
                }

                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns a chooser around an ACTION_SEND intent whose stream is a content Uri made of the
     * app's file-asset provider authority plus the asset path. It returns null when sharing is off
     * or the index has no asset. The MIME type is image/jpeg whatever the asset's extension.
     */
    private Intent createShareIntent (final int shareIndex) {
        if (!shareEnabled) {
            return null;
        }

        Intent shareIntent = null;

        if (shareEnabled) {
            shareIntent = new Intent (Intent.ACTION_SEND);
            shareIntent.setType ("image/jpeg");
            String pathname = getPhotoPath (shareIndex); 
            if (pathname != "") {
                shareIntent.putExtra (Intent.EXTRA_STREAM, Uri.parse ("content://com.mivorio.dev873554.app1001642.provider.FileAssetProvider/" + pathname));
            } else {
                shareIntent = null;
            }
        }

        if (shareIntent != null) {
            return Intent.createChooser (shareIntent, getString (R.string.share_using));
        } else return null;
    }

    /**
     * Reads the resource array on every call. It returns "" for an index out of range or an empty
     * entry, and callers test for "" to skip their work. A valid entry is joined to the fixed
     * gallery folder prefix with "/" separators.
     */
    private String getPhotoPath (int photoIndex) {
        Resources res = getResources();
        String[] assetNames = res.getStringArray (R.array.Gallery208523_photo_files);
        if ((photoIndex >= 0) && (photoIndex < assetNames.length) && (assetNames [photoIndex] != "")) {
            return "Gallery208523/" + "gallery_1001642_873554_208523" + "/" + assetNames [photoIndex];
        } else {
            return "";
        }
    }

    /**
     * Set the specified photo as the wallpaper. Below API 9, unless the fallback helper is supported,
     * the asset is passed straight to the WallpaperManager.
     * Otherwise the photo is copied to the public pictures directory, registered in the media database
     * and offered to an ACTION_ATTACH_DATA chooser. If no activity handles that intent, the fallback
     * helper or the setStream method of the WallpaperManager is used instead.
     * @param photoIndex index of the photo in the gallery
     */
    private void setAsWallpaper (int photoIndex) {
        if (!wallpaperEnabled) {
            return;
        }

        //Set the wallpaper directly
        if ((android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperFallbackHelper.isSupported()) {
            String pathname = getPhotoPath (photoIndex);
            if (pathname != "") {
                try {
                    // The flag is raised before setStream so that the ACTION_WALLPAPER_CHANGED
                    // broadcast it triggers finds it set; the catch lowers it again so a later
                    // unrelated change shows no toast.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open (pathname);
                    try {
                        WallpaperManager.getInstance (this).setStream (is);
                    } finally {
                        is.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText (
                            this,
                            R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG
                    ).show();
                }
            }
            //Set as wallpaper using an external picker
        } else {
            if (wallpaperEnabled) {
                final String pathname = getPhotoPath (photoIndex);
                if (pathname != "") {
                    // wallpaperEnabled is true on this branch, so the export is always named with
                    // the "wallpaper" base.
                    Uri exportUri = exportPhoto (photoIndex, wallpaperEnabled);

                    File inFile = new File (exportUri.getPath());

                    Uri contentUri = null;

                    String photoPath = inFile.getAbsolutePath();
                    // Looks for an existing media-store row whose DATA column equals the exported
                    // file's absolute path. Because the scan started by exportPhoto may not have
                    // finished, the else branch inserts a row itself when the file is on disk.
                    Cursor cur = getContentResolver().query (
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { photoPath }, null );
                    if ((cur != null) && (cur.moveToFirst())) {
                        int id = cur.getInt (cur.getColumnIndex (MediaStore.Images.Media._ID) );
                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        // The content Uri is EXTERNAL_CONTENT_URI with the row id appended as a
                        // path segment, e.g. id 42 gives ".../images/media/42".
                        contentUri = Uri.withAppendedPath (baseUri, "" + id);
                    } else if (inFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put( MediaStore.Images.Media.DATA, photoPath );
                        contentUri = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
                    }
                    if (cur != null) {
                        cur.close();
                    }

                    if (contentUri != null) {
                        Intent intent = new Intent (Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType (contentUri, "image/*");
                        intent.putExtra ("mimeType", "image/*");
                        // The grant flags let the app chosen in the chooser open the content Uri.
                        intent.addFlags (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser (intent, getString (R.string.set_as_chooser_title));
                        // NEW_TASK is added to the chooser intent before it is started.
                        chooser.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // startActivity throws ActivityNotFoundException when nothing can
                            // handle the chooser. The fallback order is then the helper if it is
                            // available, otherwise a direct setStream of the asset as in the
                            // pre-API-9 branch.
                            startActivity (chooser);
                        } catch (ActivityNotFoundException e) {
                            //Try the fallback helper first
                            if (WallpaperFallbackHelper.isAvailable ()){
                                WallpaperFallbackHelper.launch (this);
                            } else {
                                //Otherwise set the wallpaper through the WallpaperManager
                                try {
                                    if (pathname != "") {
                                        try {
                                            // Same pending-flag handling as the direct branch, so
                                            // the change receiver toasts once on success.
                                            wallpaperPending = true;
                                            InputStream is = getResources().getAssets().open (pathname);
                                            try {
                                                WallpaperManager.getInstance (this).setStream (is);
                                            } finally {
                                                is.close();
                                            }
                                        } catch (IOException ioe) {
                                            wallpaperPending = false;
                                            Toast.makeText (
                                                    this,
                                                    R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG
                                            ).show();
                                        }
                                    }
                                } catch (java.lang.NullPointerException ne) {

                                }
                            }
                        }
                    } else {
                        // The export or its media-store row failed, so nothing can be offered to the chooser.
                        Toast.makeText (
                                this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG
                        ).show();
                    }
                }
            }
        }
    }

    /**
     * Set to 2 before each request; onRequestPermissionsResult matches the literal 2, so the two
     * must change together.
     */
    private int permissionRequestCode;

    /**
     * If storage-write permission is already granted, it sets the current page as wallpaper at
     * once. Otherwise it requests the permission (first showing a rationale dialog when the system
     * asks for one) and returns. The wallpaper is then set from onRequestPermissionsResult once
     * the user grants it.
     */
    private void requestStoragePermissionAndSet() {
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission (this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale (this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                android.content.DialogInterface.OnClickListener onClickListener = 
                        new android.content.DialogInterface.OnClickListener() {
                        public final void onClick(android.content.DialogInterface dlg, int buttonId) {
                            switch (buttonId) {
                                // Declining only closes the dialog.
                                case android.content.DialogInterface.BUTTON_POSITIVE:
                                    // Only the positive button starts the system permission
                                    // request.
                                    android.support.v4.app.ActivityCompat.requestPermissions (Gallery208523_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    break;
                                case android.content.DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                };

                new android.support.v7.app.AlertDialog.Builder(this)
                    .setMessage(getString (R.string.file_save_permission_request))
                    .setPositiveButton (android.R.string.ok, onClickListener)
                    .setNegativeButton (android.R.string.cancel, onClickListener)
                    .create().show();
            } else {
                android.support.v4.app.ActivityCompat.requestPermissions (this, 
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        permissionRequestCode);
            }
            return;
        }
        setAsWallpaper (pager.getCurrentItem());
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only one permission is requested, so only the first result is checked; an empty
                // result array, as from a cancelled request, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   // Uses the page that is current when the result arrives.
                   setAsWallpaper (pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult (requestCode, permissions, grantResults);
                break;
        }
    }

        
    /**
     * Initialize the Activity and set up the photo pager
     */
    @Override
    public void onCreate (Bundle savedInstanceState) {
        final Resources res = getResources();

        // findViewById(R.id.pager) below needs the content view in place, and this method sets
        // none itself, so the layout has to be set during super.onCreate.
        super.onCreate (savedInstanceState);
        setActivityTitle (R.string.Gallery208523_activity_title);

        // A recreated activity whose bundle lacks the key shows captions (default true); a fresh
        // start uses captionsAvailable.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean ("CaptionState", true) : captionsAvailable;

        // captionsVisible and imageCache are both set before the adapter exists, because getItem
        // reads them when it builds each fragment.
        imageCache = ImageCache.getInstance (this);
        
        IntentFilter wallpaperFilter = new IntentFilter (
                Intent.ACTION_WALLPAPER_CHANGED
        );

        registerReceiver (wallpaperReceiver, wallpaperFilter);

        this.pagerAdapter = new Gallery208523_Content.PhotoPagerAdapter (getSupportFragmentManager());

        int startingIndex = -1;
        if (useIntentIndex) {            
            Bundle args = getIntent().getExtras();
            // Missing extras or a missing key give -1, which leaves the pager on page 0.
            startingIndex = (args != null) ? args.getInt ("index_position", -1) : -1;
        }

        pager = findViewById(R.id.pager);

        //Set a 16dp gutter between pages
        pager.setPageMargin ((int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics()));
        pager.setAdapter (pagerAdapter);
        // This activity listens to page changes so it can keep caption visibility in sync while
        // the user swipes.
        pager.setOnPageChangeListener (this);
        if (startingIndex != -1) {
            // False jumps straight to the requested page without the scroll animation.
            pager.setCurrentItem (startingIndex, false);
        }

        // The banner is loaded here and again whenever setupAds runs.
        AdHelper.loadBanner (this, findViewById (R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    protected final boolean shouldShowAds() {
        // Ad visibility is delegated to the shared helper with the key "none".
        return sharedHelper.isAdEnabled (this, "none");
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray (R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString (R.string.Gallery208523_activity_title);
    }

    @Override
    public final void setupAds() {
        super.setupAds();
        AdHelper.loadBanner (this, findViewById (R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    protected final void setContentLayout() {
        setContentView (R.layout.photo_main);
    }

    @Override
    public final int getThemeResId() {
        // The two unpinned detail themes are swapped for their pinned counterparts; any other
        // theme is returned unchanged.
        int baseTheme = super.getThemeResId();
        if (baseTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (baseTheme == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        } else {
            return baseTheme;
        }
    }

    /**
     * PhotoPagerAdapter
     *
     * The ViewPager adapter class for the PhotoViewPager
     *
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps each page position to a weak reference to the fragment most recently created for
         * it. The weak reference keeps the map from holding destroyed fragments alive, and the
         * caption toggle walks this map to reach pages that are still alive.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter (FragmentManager fm) {
            super (fm);
            fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }

        /**
         * Builds a fragment from three parallel resource arrays, so titles and captions need an
         * entry at every index the file array has. BASE_PATH must stay identical to the prefix in
         * getPhotoPath, or the pages would show different assets from those shared and exported.
         * It returns null if resources are unavailable.
         */
        @Override
        public Fragment getItem (int position) {
        
            final Resources res = getResources();
            final String BASE_PATH = "Gallery208523" + "/" + "gallery_1001642_873554_208523" + "/";

            if (res != null) {
                String[] assetPaths = res.getStringArray (R.array.Gallery208523_photo_files);
                String[] photoTitles = res.getStringArray (R.array.Gallery208523_photo_titles);
                String[] photoCaptions = res.getStringArray (R.array.Gallery208523_photo_captions);

                if (assetPaths != null && photoTitles != null && photoCaptions != null) {
                    return PhotoViewerFragment.newInstance (BASE_PATH + assetPaths[position], photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
                }
            }
            return null;
        }

        @Override
        public int getCount () {
            // The page count is the length of the file array alone.
            return getResources().getStringArray (R.array.Gallery208523_photo_files).length;
        }

        @Override
        public Object instantiateItem (ViewGroup container, int position) {
            // The cast below assumes every item this adapter produces is a PhotoViewerFragment.
            Object object = super.instantiateItem (container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> refToFragment = fragmentRefs.get (position);
                if (refToFragment != null) {
                    // The old reference is cleared before the new one replaces it in the map.
                    refToFragment.clear();
                }
                refToFragment = new WeakReference<Fragment> (fragment);
                fragmentRefs.put (position, refToFragment);
            }
            return object;
        }

        @Override
        public void destroyItem (ViewGroup container, int position, Object object) {
            // The map entry is cleared but kept, so a later get() on it returns null and the
            // caption loop skips that position.
            super.destroyItem (container, position, object);
            WeakReference<Fragment> fragmentRef = fragmentRefs.get (position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Saves captions state to savedInstanceState
     */
    @Override
    public void onSaveInstanceState (Bundle savedInstanceState) {
        super.onSaveInstanceState (savedInstanceState);
        if (savedInstanceState != null) {
            // "CaptionState" is the key that onCreate and onRestoreInstanceState read back.
            savedInstanceState.putBoolean ("CaptionState", captionsVisible);
        }
    }

    /**
     * Restores captions state from savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState (Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Captions default to visible when the key is missing, the same default as in
            // onCreate.
            captionsVisible = savedInstanceState.getBoolean ("CaptionState", true);
        }
        super.onRestoreInstanceState (savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver (wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public final void onPageScrollStateChanged (int state) { }

    public final void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {
        // The current page and the one sliding in next both receive the current caption state
        // during a drag; an out-of-range next index is filtered by updatePhotoFragment.
        updatePhotoFragment (position, captionsVisible, false);
        updatePhotoFragment (position + 1, captionsVisible, false);
    }

    public final void onPageSelected (int position) {
        pager.e = null;
        // The newly selected page is synced without forcing a menu refresh.
        updatePhotoFragment (position, captionsVisible, false);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu (menu, v, menuInfo);
        menu.setHeaderTitle (R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            // Context items are told apart by group id (1 for wallpaper, 3 for share); all of them
            // have item id 0.
            menu.add (1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add (3, 0, 0, R.string.photo_context_menu_share);
        }
    }


    @Override
    public boolean onContextItemSelected (MenuItem item) {
        // This local shadows the unused field of the same name; the page comes from the pager on
        // each selection.
        final int selectedIndex = pager.getCurrentItem();
        if (selectedIndex != -1) {
            switch (item.getGroupId()) {
                case 1:
                    //Set as wallpaper
                    if (wallpaperEnabled) {
                        requestStoragePermissionAndSet();
                    }
                    break;
                // No context item is added with group 2, but if one arrives it falls through to
                // return true.
                case 2:
            
                    break;
                case 3:
                 //share current
                    if (shareEnabled) {
                        final Intent shareIntent = createShareIntent (selectedIndex);
                        if (shareIntent != null) {
                            startActivity (shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected (item);
            }
            return true;
        }
        else {
            return super.onContextItemSelected (item);
        }
    }


    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        getMenuInflater().inflate (R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem (R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem (R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code with R.id.share so onOptionsItemSelected can match
            // it, and it is always shown as an action with a share icon.
            MenuItem shareItem = menu.add (Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction (MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon (R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu (menu);
    }


    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The toggle updates the current page first with forceUpdate true, so its options
                // menu refreshes. The other live pages then get the new state without forcing.
                // Pages whose weak reference has been cleared are skipped, and they pick up
                // captionsVisible from getItem when they are rebuilt.
                captionsVisible = !captionsVisible;

                //Update the current fragment. Pass true as last arg to force menu to update
                int selectedIndex = pager.getCurrentItem();
                updatePhotoFragment (selectedIndex, captionsVisible, true);

                for (int n = 0; n < pagerAdapter.getCount (); ++n) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get (n);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment viewerFragment = (PhotoViewerFragment) fragment;
                    if (n != selectedIndex && viewerFragment != null) {
                        viewerFragment.setCaptionsVisible (captionsVisible, false);
                    }
                }
                return true;                

            case R.id.set_as_wallpaper:
                // Goes through the permission check, exactly like the context-menu entry.
                requestStoragePermissionAndSet();
                return true;

            case R.id.share:
                // The share target is the page visible when the item is tapped.
                int index = pager.getCurrentItem();
                Intent shareIntent = createShareIntent (index);
                startActivity (shareIntent);
                return true;

            default:
                return super.onOptionsItemSelected (item);                
        }
    }
};
