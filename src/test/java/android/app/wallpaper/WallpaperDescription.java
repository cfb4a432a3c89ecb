package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its methods, and SDK 35's
 * android-all lacks it: without it WallpaperManager cannot load in tests. Nothing uses it.
 */
public final class WallpaperDescription {
}
