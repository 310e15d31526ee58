/*
 * Copies text to and reads text from the JavaFX system clipboard; JavaFX requires both calls to
 * run on the FX application thread.
 */
package uk.co.mivotor.utils.utils;

import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * Utilities for accessing the system clipboard.
 */
public final class Clipboards {
    private static final Logger LOG = LogManager.getLogger(Clipboards.class);

    private Clipboards() {}

    /**
     * Replaces everything on the clipboard with just this string.
     */
    public static void copy(final String pUrl) {
        LOG.debug("Copying to clipboard: '" + pUrl + "'");
        ClipboardContent content = new ClipboardContent();
        content.putString(pUrl);
        Clipboard systemClipboard = Clipboard.getSystemClipboard();
        systemClipboard.setContent(content);
    }

    public static String paste() {
        String pasted = Clipboard.getSystemClipboard().getString();

        // A clipboard with no plain text gives null, returned as an empty string so callers need
        // no null check.
        if (pasted == null) {
            return "";
        } else {
            return pasted;
        }
    }
}
