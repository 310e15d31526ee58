/*
 * Language setting kept in an INI file store built from the settings path and data directory.
 */
package uk.co.mivotor.utils.B;

import java.nio.file.Path;

public final class FileLanguageSetting extends StoredLanguageSetting {

    public FileLanguageSetting(Path settingsFile, String sfDataDir) {
        super(new uk.co.mivotor.utils.C.IniFileStore(settingsFile, sfDataDir));
    }
}
