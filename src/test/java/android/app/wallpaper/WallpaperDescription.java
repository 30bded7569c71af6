// Stands in for the Android 16 class that Robolectric's wallpaper shadow names and the sdk 35 jar lacks
package android.app.wallpaper;

/**
 * Final and empty: it has no members and cannot be subclassed.
 */
public final class WallpaperDescription {
}
