package uk.co.mivotor.analyser.project;

import java.io.File;

/**
 * Imports a URL data file into the project, or clears the project's URL data.
 */
public interface UrlDataActions {
    void importFile(File file);

    /**
     * Removes the project's URL data, the counterpart of importFile.
     */
    void clear();
}
