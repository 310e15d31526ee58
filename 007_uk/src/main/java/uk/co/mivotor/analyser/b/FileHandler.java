package uk.co.mivotor.analyser.b;

import java.io.File;

/**
 * Receives files selected at start-up or through file associations.
 */
public interface FileHandler {
    /**
     * Handles a file. Exact meaning of handling depends on implementation.
     *
     * @param file file to undergo specific kind of handling
     */
    void handle(File file);
}
