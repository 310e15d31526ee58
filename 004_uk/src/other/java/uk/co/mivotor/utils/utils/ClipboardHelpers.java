/*
 * Writes and reads plain text on the JavaFX system clipboard. Neither method switches threads, so
 * callers must already be on the thread JavaFX requires for clipboard access.
 */
package uk.co.mivotor.utils.utils;

import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ClipboardHelpers
{
    private static final Logger logger = LogManager.getLogger(ClipboardHelpers.class);

    private ClipboardHelpers()
    {
        // Not instantiable
    }

    public static void writeToClipboard(String string)
    {
        logger.debug("Copying to clipboard: '" + string + "'");
        ClipboardContent clipboardContent = new ClipboardContent();
        clipboardContent.putString(string);
        Clipboard clipboard = Clipboard.getSystemClipboard();
        // setContent clears all previous clipboard content, leaving only this one string.
        clipboard.setContent(clipboardContent);
    }

    public static String readFromClipboard()
    {
        String ret = Clipboard.getSystemClipboard().getString();
        // getString gives null when the clipboard holds no text, which callers receive as an empty
        // string instead.
        if (ret == null)
            ret = "";
        return ret;
    }
}
