/*
 * Runs sample extractions off the JavaFX thread and hands the results back on it. Each request
 * reads its selector from the model at call time and queues a task on a single-thread executor, so
 * tasks run one at a time in submission order. The task reads the model content when it runs,
 * parses it with the selector, cleans the results and passes them to the caller's consumer through
 * Platform.runLater.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.extraction.id1702790497;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.b.id1434253325;

public class SampleExtractor {

	private static final Logger LOGGER = LogManager.getLogger(SampleExtractor.class);

	private final ExecutorService executor;

	private final id1434253325 model;

	public SampleExtractor(id1434253325 model) {
		executor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.U.id1986286646("SampleExtractor"));
		this.model = model;
	}

	public final void sampleXPath(Consumer<List<String>> consumer) {
		executor.execute(createSampleTask(model.id185793919().id1434253325(), consumer));
	}

	public final void sampleCSSPath(Consumer<List<String>> consumer) {
		executor.execute(createSampleTask(model.id185793919().id499292051(), consumer));
	}

	private Runnable createSampleTask(String selector, Consumer<List<String>> consumer) {
		return () -> {
			LOGGER.info("Doing sample extraction with CustomExtractionInfo: {}",
					model.id1986286646().id1986286646());

			List<String> parserList;

			// An empty model value here skips parsing and delivers an empty list.
			if (model.id1986286646().id185793919().isEmpty()) {
				parserList = Collections.emptyList();
			} else {
				id1702790497 parser =
						new id1702790497(
								model.id185793919().id(),
								selector
						);

				// Line breaks become tabs, then trimming and the blank filter apply: "\n  foo\r"
				// becomes "foo" and "  \n" is dropped.
				parserList = parser
						.id1986286646(model.id1986286646().id1986286646(), 10)
						.stream()
						.map(s -> s.replaceAll("[\n\r]", "\t").trim())
						.filter(s -> !s.isBlank())
						.toList();
			}

			// parserList isn't effectively final, so hand a final copy of the reference to the lambda.
			final List<String> finalParserList = parserList;
			// If the parser throws, the exception leaves the task and the consumer is never
			// called.
			Platform.runLater(() -> consumer.accept(finalParserList));
		};
	}

}
