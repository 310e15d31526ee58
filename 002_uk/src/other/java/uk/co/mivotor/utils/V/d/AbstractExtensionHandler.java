/*
 * Base for file handlers that accept a file by its extension alone, leaving handle to subclasses.
 */
package uk.co.mivotor.utils.V.d;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * Handles files with a known extension.
 */
public abstract class AbstractExtensionHandler implements FileHandler {

    private final String extension;

    protected AbstractExtensionHandler(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean accepts(File file) {
        // The extension is taken without the dot and compared case-sensitively, so a "csv" handler
        // accepts a.csv but rejects a.CSV.
        return extension.equals(FilenameUtils.getExtension(file.getName()));
    }
}
