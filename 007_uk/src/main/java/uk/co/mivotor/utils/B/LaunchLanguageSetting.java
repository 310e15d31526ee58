/*
 * Language setting stored through launcher arguments; a null or empty list is rejected, but only
 * after the store has been built from it.
 */
package uk.co.mivotor.utils.B;

import java.util.List;

public final class LaunchLanguageSetting extends StoredLanguageSetting {

    public LaunchLanguageSetting(List<String> launchArgs, String sfDataDir) {
        super(new uk.co.mivotor.utils.C.L4jIniStore(launchArgs, sfDataDir));

        if (launchArgs == null || launchArgs.isEmpty()) {
            throw new IllegalArgumentException("Launch file must be present");
        }
    }
}
