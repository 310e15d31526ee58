package uk.co.mivotor.utils.settings;

import java.nio.file.Path;

import uk.co.mivotor.utils.ah.PropertyFileStore;
import uk.co.mivotor.utils.ag.BaseLanguageSettings;

/**
 * <p>
 * Stores the user language in a plain text settings file.
 *
 */
public final class FileLanguageSetting extends BaseLanguageSettings {

    /**
     * The file is path/fileName, one argument per line.
     */
    public FileLanguageSetting(final Path path, final String fileName) {
        // Reads go through LanguageSetting, so the file must hold a "-Duser.language=xx" line.
        super(new PropertyFileStore(path, fileName));
    }

}
