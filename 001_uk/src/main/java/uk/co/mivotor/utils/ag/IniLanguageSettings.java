package uk.co.mivotor.utils.ag;

import java.util.List;

import uk.co.mivotor.utils.ah.IniFileStore;

/**
 * Reads the language settings from one or more JDK ini configuration file, or creates them.
 * Language is set by adding -Duser.language=XX to the output file.
 */
public final class IniLanguageSettings extends BaseLanguageSettings {

    /**
     *
     * @param pLaunchFiles ini.cfg files (all output files, usually one)
     * @param pErrorLogFolder folder under the user profile that receives JVM error logs
     */
    public IniLanguageSettings(final List<String> pLaunchFiles, final String pErrorLogFolder) {
        // The check runs after super, but IniFileStore already rejects a null or empty list with
        // its own message, so this throw is never reached.
        super(new IniFileStore(pLaunchFiles, pErrorLogFolder));

        if (pLaunchFiles == null || pLaunchFiles.isEmpty()) {
            throw new IllegalArgumentException("Launch file must be present");
        }
    }
}
