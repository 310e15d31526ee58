/*
 * Sends every script outcome to one UI consumer on the JavaFX thread. Errors arrive with null
 * rows, data with their rows, and saves with their messages, because all handlers share the
 * consumer.
 */
package seo.spider.spider.b.a.a;

import java.util.function.Consumer;

import javafx.application.Platform;

public final class UiResultHandler extends ScriptResultHandler {

	private final Consumer<uk.co.mivotor.seospider.ui.crawl_config.custom.b.id499292051> consumer;

	public UiResultHandler(
			final Consumer<uk.co.mivotor.seospider.ui.crawl_config.custom.b.id499292051> consumer) {
		this.consumer = consumer;
	}

	@Override
	protected void reportError(final int index, final String errorMessage) {
		// Rows are null here, unlike the empty list the save handlers send, so the consumer can
		// tell a reported error by that.
		Platform.runLater(() -> consumer.accept(
				new uk.co.mivotor.seospider.ui.crawl_config.custom.b.id499292051(
						null, errorMessage)));
	}

	@Override
	protected JsMethodHandler createDataHandler() {
		return new DataUiMethodHandler(consumer);
	}

	@Override
	protected SaveTextMethodHandler createSaveTextHandler() {
		return new SaveTextMethodHandler(consumer);
	}

	@Override
	protected SaveUrlsMethodHandler createSaveUrlsHandler() {
		return new SaveUrlsMethodHandler(consumer);
	}
}
