package uk.co.mivotor.utils.settings;

import java.nio.file.Path;

import uk.co.mivotor.utils.storage.PlainTextSettingsStore;

/**
 * <p>
 * Stores the user language in a plain text settings file.
 *
 */
public final class FileLanguageSetting extends LanguageSetting {

    /**
     * The file is path/fileName, one argument per line.
     */
    public FileLanguageSetting(final Path path, final String fileName) {
        // Reads go through LanguageSetting, so the file must hold a "-Duser.language=xx" line.
        super(new PlainTextSettingsStore(path, fileName));
    }

}
