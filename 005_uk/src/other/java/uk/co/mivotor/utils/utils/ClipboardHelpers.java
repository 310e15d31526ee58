/*
 * Copies a string to and reads a string from the JavaFX system clipboard.
 */
package uk.co.mivotor.utils.utils;

import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ClipboardHelpers {
    private static final Logger logger = LogManager.getLogger(ClipboardHelpers.class);

    private ClipboardHelpers() {}

    public static void writeToClipboard(final String s) {
        // The full clipboard text is written to the debug log.
        logger.debug("Copying to clipboard: '" + s + "'");
        final ClipboardContent content = new ClipboardContent();
        content.putString(s);

        final Clipboard clipboard = Clipboard.getSystemClipboard();
        clipboard.setContent(content);
    }

    public static String readFromClipboard() {
        final String s = Clipboard.getSystemClipboard().getString();
        // getString gives null when the clipboard holds no string content; callers get "" instead.
        if (s == null) {
            return "";
        }
        return s;
    }
}
