/*
 * Writes the "text" of a script result to "saveFilePath", appending or overwriting according to
 * "shouldAppend". It first passes the parent directory to a helper. Whatever happens, the consumer
 * receives, on the JavaFX thread, a result with no rows and a message that is empty on success.
 */
package seo.spider.spider.b.a.a;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.InvalidPathException;
import java.util.Collections;
import java.util.Map;
import java.util.function.Consumer;

import javafx.application.Platform;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class SaveTextMethodHandler implements JsMethodHandler {

	private static final Logger LOGGER = LogManager.getLogger(SaveTextMethodHandler.class);
	private final Consumer<uk.co.mivotor.seospider.ui.crawl_config.custom.b.id499292051> consumer;

	SaveTextMethodHandler(
			final Consumer<uk.co.mivotor.seospider.ui.crawl_config.custom.b.id499292051> consumer) {
		this.consumer = consumer;
	}

	@Override
	public void handle(final int index, final int maxRowsToDisplay, final Map<?, ?> resultValue) {
		String errorMessage = "";
		final Object shouldAppendObj = resultValue.get("shouldAppend");
		// All three keys must have exactly these types. Any other shape writes nothing and reports
		// "unexpected keys".
		if (shouldAppendObj instanceof final Boolean shouldAppend &&
				resultValue.get("saveFilePath") instanceof final String saveFilePath &&
				resultValue.get("text") instanceof final String text) {
			try {
				uk.co.mivotor.utils.y.id499292051.id185793919(new File(saveFilePath)
						.getParentFile());
				// shouldAppend true adds to an existing file, and false replaces its contents. The
				// text is written as UTF-8.
				FileUtils.writeStringToFile(new File(saveFilePath), text, StandardCharsets.UTF_8, shouldAppend);
			} catch (final IOException | InvalidPathException e) {
				LOGGER.error(() -> "SaveTextMethodHandler failed to create directories " + resultValue + ", " + e, e);
				errorMessage = "Save text method failed " + e.getLocalizedMessage();
			}
		} else {
			LOGGER.error(() -> "SaveTextMethodHandler unexpected keys " + resultValue);
			errorMessage = "Save text method unexpected keys";
		}
		// Copied into an effectively final local so the lambda can capture it.
		final String finalErrorMessage = errorMessage;
		Platform.runLater(() -> consumer.accept(
				new uk.co.mivotor.seospider.ui.crawl_config.custom.b.id499292051(
						Collections.emptyList(), finalErrorMessage)));
	}
}
