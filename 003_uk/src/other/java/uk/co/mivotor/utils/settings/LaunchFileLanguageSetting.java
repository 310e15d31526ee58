/*
 * Binds the language setting to an L4jIniSettingsStore, which reads the language from the first
 * listed launcher file and writes every change to all of them.
 */
package uk.co.mivotor.utils.settings;

import java.util.List;

import uk.co.mivotor.utils.storage.L4jIniSettingsStore;

/**
 * <p>
 * Stores the user language in l4j.ini files.
 *
 */
public final class LaunchFileLanguageSetting extends LanguageSetting {

    public LaunchFileLanguageSetting(final List<String> files, final String errorFolder) {
        super(new L4jIniSettingsStore(files, errorFolder));
        if (files == null || files.isEmpty()) {
            throw new IllegalArgumentException("Launch file must be present");
        }
    }

}
