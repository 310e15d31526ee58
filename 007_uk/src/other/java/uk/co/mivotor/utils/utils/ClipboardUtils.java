package uk.co.mivotor.utils.utils;

import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Provides cut and paste functionality
 *
 */
public final class ClipboardUtils {
    /** logger */
    private static final Logger LOGGER = LogManager.getLogger(ClipboardUtils.class);

    private ClipboardUtils() {}

    /**
     *
     * @param text to put to the clip board.
     */
    public static void copy(final String text) {
        // The copied text is written in full to the debug log.
        LOGGER.debug("Copying to clipboard: '" + text + "'");

        final ClipboardContent content = new ClipboardContent();
        content.putString(text);

        final Clipboard clipboard = Clipboard.getSystemClipboard();
        clipboard.setContent(content);
    }

    /**
     *
     * @return a copy of the current system clipboard contents as a string
     */
    public static String paste() {
        String contents;

        // Returns an empty string, never null, when the clipboard holds no text.
        if ((contents = Clipboard.getSystemClipboard().getString()) != null) {
            return contents;
        } else {
            return "";
        }
    }

}
