package uk.co.mivotor.utils.V.d;

import java.io.File;

/**
 * Handles files dropped on the UI.
 */
public interface FileHandler {

    /**
     * Returns true if the {@link FileHandler} can handle the given file without errors.
     *
     * @param file the file to handle
     * @return true if the file is accepted;false otherwise
     */
    boolean accepts(File file);

    /**
     * Handles the given file
     *
     * @param file the file to handle
     */
    void handle(File file);
}
