package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in its method signatures;
 * SDK 35's android-all lacks it, so WallpaperManager cannot load without this empty stand-in.
 */
public final class WallpaperDescription {
}
