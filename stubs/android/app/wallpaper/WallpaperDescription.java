// Host gap, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
// class, which android-all 15 lacks, so without it every setWallpaper fails there.
package android.app.wallpaper;

public final class WallpaperDescription {
}
