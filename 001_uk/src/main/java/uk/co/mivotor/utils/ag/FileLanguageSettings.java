package uk.co.mivotor.utils.ag;

import java.nio.file.Path;

import uk.co.mivotor.utils.ah.PropertyFileStore;

/**
 * Reads and writes the language settings from a property file.
 */
public final class FileLanguageSettings extends BaseLanguageSettings {

    public FileLanguageSettings(final Path pHomeFolder, final String pFileName) {
        // The property file is home folder resolved against the file name, read again on every
        // access.
        super(new PropertyFileStore(pHomeFolder, pFileName));
    }
}
