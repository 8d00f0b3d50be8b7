package androidx.camera.core;

/**
 * Stand-in for the app's obfuscated image utility constant, which no registry serves.
 */
public final class ImageProcessingUtil {
    public static int a_3;
}
