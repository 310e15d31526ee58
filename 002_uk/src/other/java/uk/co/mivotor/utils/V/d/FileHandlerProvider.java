package uk.co.mivotor.utils.V.d;

import java.util.List;

/**
 * Supplies {@link FileHandler}s for dropped files.
 */
public interface FileHandlerProvider {

    /**
     * Returns all available handlers.
     *
     * @return all available {@link FileHandler}s
     */
    List<FileHandler> handlers();

    /**
     * Returns true if file dropping to the UI is active.
     *
     * @return true if file dropping is active; false otherwise
     */
    boolean isActive();
}
