/*
 * Downloads each URL listed in a script result into "saveDirPath" and then reports one outcome to
 * the consumer on the JavaFX thread. URLs are handled in order, and the loop stops at the first
 * failure or non-string entry. Files already saved stay in place, and the message names only that
 * first problem. An empty list reports success with an empty message.
 */
package seo.spider.spider.b.a.a;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class SaveUrlsMethodHandler implements JsMethodHandler {

	private static final Logger LOGGER = LogManager.getLogger(SaveUrlsMethodHandler.class);


	private final Consumer<uk.co.mivotor.seospider.ui.crawl_config.custom.b.id499292051> consumer;

	SaveUrlsMethodHandler(
			final Consumer<uk.co.mivotor.seospider.ui.crawl_config.custom.b.id499292051> consumer) {
		this.consumer = consumer;
	}

	@Override
	public void handle(final int index, final int maxRowsToDisplay, final Map<?, ?> resultValue) {
		String errorMessage = "";
		// Both keys must be present with these types. Otherwise nothing is downloaded and
		// "unexpected keys" is reported.
		if (resultValue.get("urls") instanceof final List<?> urls &&
				resultValue.get("saveDirPath") instanceof final String saveDirPath) {
			for (final Object url : urls) {
				if (url instanceof final String urlString) {
					// Each successful save returns "", so the message is left blank and the loop
					// goes on.
					errorMessage = saveUrl(urlString, saveDirPath);
				} else {
					LOGGER.error(() -> "SaveUrlsMethodHandler expected url but got " + url);
					errorMessage = "Save URLs method expected URL but got " + url;
				}
				// Stops at the first problem, so later URLs are not tried.
				if (!errorMessage.isBlank()) {
					break;
				}
			}
		} else {
			LOGGER.error(() -> "SaveUrlsMethodHandler unexpected keys " + resultValue);
			errorMessage = "Save URLs method unexpected keys";
		}

		final String finalErrorMessage = errorMessage;
		Platform.runLater(() -> consumer.accept(
				new uk.co.mivotor.seospider.ui.crawl_config.custom.b.id499292051(
						Collections.emptyList(), finalErrorMessage)));
	}

	/**
	 * Returns "" on success, or a message describing why the URL could not be saved.
	 */
	private static String saveUrl(final String url, final String saveDirPath) {
		String errorMessage = "";
		try {
			final Path saveDir = Path.of(saveDirPath);
			// The file name comes from a helper given the directory and the URL. It is then
			// resolved against the directory.
			final String filename = uk.co.mivotor.seospider.K.id247932021
					.id1986286646(saveDir, url);
			final Path saveFileLocation = saveDir.resolve(filename);
			// An existing file is left untouched and counts as success, so repeated calls skip
			// work already done.
			if (!saveFileLocation.toFile().exists()) {
				uk.co.mivotor.utils.y.id499292051.id142006137(saveFileLocation.getParent().toFile());
				// Both streams are closed by try-with-resources even if the copy fails partway.
				try (
						final InputStream in = new URI(url).toURL().openStream();
						final OutputStream out = new FileOutputStream(saveFileLocation.toFile())
				) {
					// The body is copied in 4096-byte chunks until read returns -1 at end of
					// stream.
					final byte[] buffer = new byte[4096];
					int length;
					while ((length = in.read(buffer)) != -1) {
						out.write(buffer, 0, length);
					}
				}
			}
		} catch (IOException | InvalidPathException | URISyntaxException e) {
			LOGGER.error(() -> "saveUrl failed " + e, e);
			errorMessage = "saveUrl failed " + e.getLocalizedMessage();
		}
		return errorMessage;
	}
}
