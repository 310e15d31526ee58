/*
 * Converts the "data" value of a script result into rows of strings in the same way as
 * DataMethodHandler. Instead of storing the rows, it hands them to a UI consumer on the JavaFX
 * application thread.
 */
package seo.spider.spider.b.a.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.application.Platform;

public final class DataUiMethodHandler implements JsMethodHandler {

	private final Consumer<uk.co.mivotor.seospider.ui.crawl_config.custom.b.id499292051> consumer;

	public DataUiMethodHandler(
			final Consumer<uk.co.mivotor.seospider.ui.crawl_config.custom.b.id499292051> consumer) {
		this.consumer = consumer;
	}

	@Override
	public void handle(final int index, final int maxRowsToDisplay, final Map<?, ?> resultValue) {
		final List<String> data = new ArrayList<>();
		final Object dataObject = resultValue.get("data");
		if (dataObject == null) {
			data.add("null");
		} else if (dataObject instanceof List<?> dataList) {
			// The cap works as in DataMethodHandler: with maxRowsToDisplay 0, a list result
			// produces an empty row list.
			for (int j = 0; j < Math.min(maxRowsToDisplay, dataList.size()); j++) {
				final Object o = dataList.get(j);
				data.add(o.toString());
			}
		} else {
			data.add(dataObject.toString());
		}

		// Unlike DataMethodHandler, even an empty row list is delivered. The empty second argument
		// marks the result as carrying no error.
		final uk.co.mivotor.seospider.ui.crawl_config.custom.b.id499292051 errorMessage =
				new uk.co.mivotor.seospider.ui.crawl_config.custom.b.id499292051(
						data, "");
		// The consumer runs on the FX thread, so it may touch UI state while this method returns
		// at once.
		Platform.runLater(() -> consumer.accept(errorMessage));

	}
}
