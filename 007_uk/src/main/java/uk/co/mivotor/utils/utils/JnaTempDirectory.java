package uk.co.mivotor.utils.utils;

/**
 * Provides a utility class that configures the jna temp directory
 */
public final class JnaTempDirectory
{
    /**
     * Sets the jna temp directory to a "jna" folder under the given app data directory
     *
     * @param appDataDirectory to use as the parent jna temp directory
     */
    public static void configure(final AppDirs appDataDirectory)
    {
        // The value is a "jna" folder under the given directory, e.g. a directory of /data gives
        // /data/jna.
        System.setProperty("jna.tmpdir", appDataDirectory.getProductDir().resolve("jna").toString());
    }
}
