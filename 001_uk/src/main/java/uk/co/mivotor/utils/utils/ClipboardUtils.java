/*
 * Puts plain text on the JavaFX system clipboard and reads it back. Reading never returns null;
 * absent text comes back as an empty string.
 */
package uk.co.mivotor.utils.utils;

import java.util.Objects;

import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ClipboardUtils
{
	private static final Logger logger = LogManager.getLogger(ClipboardUtils.class);

	private ClipboardUtils() { }

	public static void copyToClipboard(String text)
	{
		logger.debug("Copying to clipboard: '" + text + "'");
		final ClipboardContent content = new ClipboardContent();
		content.putString(text);

		Clipboard clipboard = Clipboard.getSystemClipboard();
		clipboard.setContent(content);
	}

	public static String getClipboardText()
	{
		// getString yields null when the clipboard holds no text, which is mapped to "".
		return Objects.requireNonNullElse(Clipboard.getSystemClipboard().getString(), "");
	}
}
