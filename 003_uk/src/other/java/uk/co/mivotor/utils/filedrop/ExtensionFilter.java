/*
 * Base file action that accepts a file by its extension, leaving handle to subclasses.
 */
package uk.co.mivotor.utils.filedrop;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public abstract class ExtensionFilter implements FileAction {
    private final String extension;

    protected ExtensionFilter(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean accepts(File file) {
        // FilenameUtils returns the extension without its dot, and equals is case-sensitive, so an
        // extension of "pdf" accepts "a.pdf" but not "a.PDF" and ".pdf" matches nothing.
        return extension.equals(FilenameUtils.getExtension(file.getName()));
    }
}
