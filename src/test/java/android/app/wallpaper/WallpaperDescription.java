/*
 * Test-only placeholder: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 type, which
 * the SDK 35 android-all jar lacks, so WallpaperManager fails with NoClassDefFoundError without it.
 */
package android.app.wallpaper;

/**
 * Declares no members; only its presence on the test classpath under this name matters.
 */
public final class WallpaperDescription {
}
