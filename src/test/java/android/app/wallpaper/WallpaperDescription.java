package android.app.wallpaper;

/**
 * Robolectric's wallpaper shadow names this class, which android-all 35 lacks; it needs no body.
 */
public class WallpaperDescription {
}
