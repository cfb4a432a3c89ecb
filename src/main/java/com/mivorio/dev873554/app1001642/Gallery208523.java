/*
 * Shows the bundled asset photos as a thumbnail grid, opens a detail screen on tap, and offers
 * wallpaper and share actions from a long-press context menu. onCreate sizes the grid from the
 * display and attaches a PhotoAdapter whose holders send taps to openPhotoContent and put the
 * adapter position into each context menu item id. The wallpaper action first makes sure storage
 * write permission is held, storing the position in pendingPosition across the permission round
 * trip, then calls setAsWallpaper. That method either streams the asset straight into
 * WallpaperManager or copies it into public storage, registers it with MediaStore and hands it to
 * a system chooser. wallpaperPending is shared with the wallpaper-changed receiver so that a
 * success toast appears only after this screen asked for a change.
 */
package com.mivorio.dev873554.app1001642;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts as the PhotoClickListener for its own adapter, so thumbnail taps come back to
 * openPhotoContent on this activity.
 */
public class Gallery208523 extends MivorioActivity implements PhotoClickListener {
    /**
     * Static so that the static nested ThumbnailHolder can read it when deciding which context
     * menu entries to add.
     */
    private static boolean shareEnabled =
            true;
    /**
     * Evaluated once when the class loads, so a change in device support later in the process is
     * not seen.
     */
    private static boolean wallpaperEnabled = !DeviceChecks.isWallpaperUnsupported();
    private static MivorioActivity.ActivityHelper activityHelper =
        new MivorioActivity.ActivityHelper();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter photoAdapter;
    /**
     * pendingRequestCode is set to 2 before the rationale dialog, and that dialog passes it to
     * requestPermissions; columnCount uses -1 to mean not yet computed.
     */
    int pendingRequestCode, columnCount = -1;
    /**
     * pendingPosition carries the chosen photo across the asynchronous permission request to
     * onRequestPermissionsResult.
     */
    private int pendingPosition, lastIndex = -1;
    /**
     * Raised just before a direct wallpaper set and cleared by the receiver or on an IOException,
     * so a wallpaper change made elsewhere shows no toast.
     */
    private boolean wallpaperPending = false;

    @SuppressWarnings("deprecation")
    private Uri saveWallpaperFile(int position, boolean forWallpaper) {
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension keeps the dot and starts at the last one, so "sea.view.png" gives
                // ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // For wallpaper the base name is replaced while the extension is kept, so
                // "sea.png" becomes "wallpaper.png", or "wallpaper1.png" once that exists.
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (fileName != null && !"".equals(fileName)) {
                    } else {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }
                final File file;
                // getExternalStoragePublicDirectory exists from API 8, so older builds assemble
                // the same Pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            "" + File.separator + "Lovely Mickey Wallpaper");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Lovely Mickey Wallpaper");
                }
                // Make sure the path directory exists.
                if (!file.exists()) {
                    // Make it, if it doesn't exist
                    file.mkdirs();
                }
                Uri mediaUri = null;
                File mediaFile = null;
                String result = file.getAbsolutePath();
                if (result != null) {
                    result = uniqueFileUri(result, fileName, extension);
                }
                if (result != null) {
                    mediaUri = Uri.parse(result);
                    if (mediaUri != null) {
                        mediaFile = new File(mediaUri.getPath());
                    }
                }
                if (mediaFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package. A
                        // compressed asset throws IOException here, which is only logged, and the
                        // uri of the missing file is still returned; setAsWallpaper then finds no
                        // file and shows the failure toast.
                        copyAsset(getResources().getAssets().openFd(photoPath), mediaFile);
                        // Tell the media scanner about the new file so that it is immediately available to the user.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return mediaUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(final String basePath, final String baseFilename, final String extension) {
        int numTries = 0;
        String fileName;
        fileName = baseFilename + extension;
        File f = new File(basePath, fileName);
        while (f.exists()) {
            numTries++;
            fileName = baseFilename + numTries + extension;
            f = new File(basePath, fileName);
        }
        return "file://" + basePath + File.separator + fileName;
    }

    /**
     * Streams the asset into destination through an 8 KB buffer, closing both streams in finally;
     * read, write and close errors are printed and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor asset, File destination) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            final byte[] buf = new byte[8192];
            inputStream = new BufferedInputStream(asset.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destination));
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to the asset path under the gallery folder; the position must be in
     * range for the photo_files array, which is indexed with the same positions as the adapter's
     * photo_index_files array.
     */
    private String getPhotoPath(int position) {
        final String[] photoFileNames = getResources().getStringArray(R.array.Gallery208523_photo_files);
        return photoFileNames[position] != "" ?
            "Gallery208523/gallery_1001642_873554_208523/" + photoFileNames[position] : "";
    }

    @Override
    public final void openPhotoContent(int position) {
        try {
            final Class<?> photoClass = Class.forName("com.mivorio.dev873554.app1001642.Gallery208523_Content");
            Intent photoIntent = new Intent(this, photoClass);
            photoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            photoIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, photoIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Does nothing unless wallpaper support is enabled; below Gingerbread without the fallback
     * helper it sets the wallpaper directly, otherwise it saves a copy and offers it to a chooser.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // On old API levels the wallpaper is set directly unless the chooser is required
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallbackHelper.isSupported()) {
                Boolean success = false;
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast, which may
                        // arrive soon after, finds the flag up and shows the success toast.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        success = true;
                    } catch (IOException e) {
                        success = false;
                        wallpaperPending = false;
                    }
                    if (!success) {
                        Toast.makeText(Gallery208523.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        // wallpaperEnabled is always true inside this branch, so the copy is named
                        // "wallpaper" plus the asset's extension.
                        Uri photoContentUri = saveWallpaperFile(position, wallpaperEnabled);
                        File photoFile = new File(photoContentUri.getPath());
                        String absPath = photoFile.getAbsolutePath();
                        // Looks for an existing MediaStore row whose DATA column equals the copy's
                        // absolute path; if none is found but the file exists, a new row is
                        // inserted so the chooser gets a content Uri rather than a file path.
                        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{absPath}, null);
                        Uri uri = null;
                        if (cur != null && cur.moveToFirst()) {
                            int id = cur.getInt(cur
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                            // The row id is appended to the images collection Uri, so id 42 yields
                            // the collection Uri followed by "/42".
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (photoFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absPath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cur != null) {
                            cur.close();
                        }

                        if (uri != null) {
                            // send the photo to the chooser with some special flags
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let whichever app the user picks read the content
                            // Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // Forcing chooser into a new task if possible
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // Reached only when no activity accepts the chooser; the helper is
                                // used if present, otherwise the wallpaper is streamed directly as
                                // on old API levels.
                                if (WallpaperFallbackHelper.isAvailable()) {
                                    WallpaperFallbackHelper.launch(Gallery208523.this);
                                } else {
                                    // Fall back to setting the wallpaper directly
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream stream = getResources().getAssets().open(photoPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                } finally {
                                                    stream.close();
                                                }
                                            } catch (IOException ie) {
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery208523.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // The wallpaper could not be set; nothing else to do
                                    }
                                }
                            }
                        } else {
                            // The copy or its media-store row failed, so nothing can be offered to the chooser.
                            Toast.makeText(Gallery208523.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final boolean shouldShowAds() {
        // The ad decision is delegated to the shared helper with the placement key "none".
        return activityHelper.isAdEnabled(this, "none");
    }

    @Override
    protected final boolean isDetailActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        // Fixed type string that identifies this screen as the photo index to the base activity.
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery208523_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void setupAds() {
        // Adds the content-area banner after the base class sets up its ads.
        super.setupAds();
        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadBanner(this, contentAdLayout, AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item id is the adapter position and the group id selects the action: 1
        // wallpaper, 3 share, 2 nothing.
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                // When wallpaper is disabled this case falls through to case 2 and still returns
                // true.
                case 1: {
                    if (wallpaperEnabled) {
                        // Request code 2 is the one case that onRequestPermissionsResult handles;
                        // pendingPosition is read there.
                        pendingRequestCode = 2;
                        pendingPosition = position;
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(Gallery208523.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the user has already declined once, a dialog explains the need
                            // first; only the OK button requests permission, and Cancel just
                            // closes the dialog.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                final String message = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery208523.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        pendingRequestCode);
                                                break;
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();

                            } else {
                                ActivityCompat.requestPermissions(Gallery208523.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set at once with the
                            // position stored just above.
                            setAsWallpaper(pendingPosition);
                        }
                        return true;
                    }
                }
                case 2: {

                    return true;
                }
                case 3: {
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            // The photo is offered as a content Uri whose authority names the
                            // app's asset provider and whose path is the asset path; an empty path
                            // leaves shareIntent null and nothing is started.
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.mivorio.dev873554.app1001642.provider.FileAssetProvider/" + photoPath));
                                shareIntent = Intent.createChooser(shareIntent,
                                        getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                    }
                    return true;
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Thumbnail edge in pixels, computed in onCreate from the display and handed to the adapter.
     */
    private int columnWidth = 0;

    /**
     * Number of grid columns, computed in onCreate so that the columns fill the display width.
     */
    private int spanCount = 0;

    /**
     * 1 selects the grid layout with spacing; any other value gives a single-column list.
     */
    private int layoutType = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so it exists for the
        // whole life of the activity.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);


        registerReceiver(wallpaperReceiver, filter);
        // Only computed when still at the -1 sentinel.
        if (columnCount == -1) {
            columnCount = LayoutColumnProvider.getColumnCount(this);
        }
        setActivityTitle(R.string.Gallery208523_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
          Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
          // Math.min because we want it to fit on both horizontal and vertical layouts
          columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
          // Worked example: a 1000x1800 display gives columnWidth min(333, 600) = 333 and 1000/333
          // = 3 columns; since 3 < 3.003 a fourth is added, and the width then becomes 1000/4 =
          // 250. On a 1080x1920 display, 360 divides evenly, giving 3 columns of 360.
          spanCount = display.getWidth() / columnWidth;
          if (spanCount < (double)display.getWidth() / columnWidth) {
            spanCount++;
          }
          // Adjust column width to fit width of device
          columnWidth = display.getWidth() / spanCount;
          recyclerView.setHasFixedSize(true);
          switch (layoutType) {
              case 1:
                  layoutManager = new GridLayoutManager(this, spanCount);
                  break;
              case 0:
              default:
                  layoutManager = new LinearLayoutManager(this);
                  break;
          }
          recyclerView.setLayoutManager(layoutManager);
          // The adapter receives the final column width as the square thumbnail size, along with
          // this activity as click listener.
          photoAdapter = new PhotoAdapter(this, columnWidth, this);
          if (layoutType == 1) {
              // Spacing is added only for the grid layout.
              recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
          }
          recyclerView.setAdapter(photoAdapter);
        }


        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadBanner(this, contentAdLayout, AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Initialised with the instance, before onCreate registers it.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Inner, not static, so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper change that arrives while the flag is up is taken as success for this
            // screen's request; the flag is cleared so the toast shows only once.
            if (Gallery208523.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery208523.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one thumbnail per entry of the photo index array, loading images through the shared
     * ImageCache and giving each holder the click listener and square size.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        String[] photoFiles;
        Resources resources;
        private PhotoClickListener clickListener;
        private int thumbnailSize;
        private ImageCache cache = null;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            super();
            inflater = LayoutInflater.from(context);
            cache = ImageCache.getInstance(context);
            resources = context.getResources();
            // photoFilesArrayId is an instance field initializer, so it already holds its value
            // when this line of the constructor runs.
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder genericViewHolder, int position) {
            PhotoAdapter.ThumbnailHolder holder = (PhotoAdapter.ThumbnailHolder) genericViewHolder;
            if (holder != null) {
                if (holder.thumbnail != null) {
                    // Uses the same folder prefix as getPhotoPath, but with names from the index
                    // array.
                    String fullPhotoPath = "Gallery208523/gallery_1001642_873554_208523/" + photoFiles[position];
                    final ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, fullPhotoPath);
                    // The tag holds the path while loading; when the cache returns a drawable at
                    // once it is shown and the tag is cleared, otherwise the view is left to the
                    // callback.
                    holder.thumbnail.setTag(fullPhotoPath);
                    final BitmapDrawable result = cache.getDrawable(fullPhotoPath, callback);
                    if (result != null) {
                        holder.thumbnail.setImageDrawable(result);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder receives the same thumbnail size and listener from the adapter.
            return new PhotoAdapter.ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        int photoFilesArrayId = R.array.Gallery208523_photo_index_files;
        /**
         * Sends a tap to the listener with its adapter position and builds the long-press menu
         * whose item ids carry that position.
         */
        public final static class ThumbnailHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View v, int thumbnailSize, PhotoClickListener clickListener) {
                super(v);
                this.clickListener = clickListener;
                v.setOnClickListener(this);
                // A context menu is attached only if at least one of its actions is enabled.
                if (wallpaperEnabled || shareEnabled) {
                  v.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = v.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Makes the thumbnail a square of the computed column width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    this.thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // The position is read at tap time, so it reflects the item's current place in
                    // the adapter.
                    int position = getAdapterPosition();
                    this.clickListener.openPhotoContent(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                  // The item id holds the position, and onContextItemSelected reads it back with
                  // getItemId, then skips NO_POSITION.
                  menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                  // Group 3 matches the share case in onContextItemSelected.
                  menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
