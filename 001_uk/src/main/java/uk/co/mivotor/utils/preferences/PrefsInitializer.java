/*
 * Builds the prefs directory path under the given data root and creates it. A creation error is
 * only logged, so startup goes on without the directory.
 */
package uk.co.mivotor.utils.preferences;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;

public final class PrefsInitializer {
    private static final Logger log = LogManager.getLogger(PrefsInitializer.class);
    private static String prefsDir;
    private PrefsInitializer() { }
    public static void initialize(final String dataRootDir) {
        // For example, a root of /data with the / separator gives /data/prefs.
        prefsDir = dataRootDir + File.separator + "prefs";
        try {
            SFFileUtils.createDirectories(prefsDir);
        } catch (final IOException e) {
            log.error("PreferencesFactory failed to create dir " + prefsDir, e);
        }
    }
}
