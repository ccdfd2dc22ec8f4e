package ample.kisaanhelpline;

/**
 * What the Android build would generate here: the application id (the manifest package), which
 * names the FileProvider authority "<application id>.provider".
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "ample.kisaanhelpline";
}
