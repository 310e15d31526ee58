/*
 * Runs sample extractions on one dedicated worker thread, so tasks run one at a time in submission
 * order, then hands each result list to the caller's consumer on the JavaFX thread. The expression
 * comes from the fetcher and is read when the request is made, while the rule and the page HTML
 * are read when the task runs.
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

import seo.spider.extraction.ContentExtractor;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session.ExtractionController;
import uk.co.mivotor.utils.concurrent.NamedThreadFactory;

public class SampleExtractor {
    private static final Logger log = LogManager.getLogger(SampleExtractor.class);

    private final ExtractionController visualModel;
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("SampleExtractor"));

    public SampleExtractor(ExtractionController visualModel) {
        this.visualModel = visualModel;
    }

    public final void extractXPathSamples(Consumer<List<String>> action) {
		String xpath = visualModel.getFetcher().getXpathExpression();
		executor.execute(createSampleTask(xpath, action));
    }

    public final void extractCssSamples(Consumer<List<String>> action) {
		String css = visualModel.getFetcher().getCssExpression();
		executor.execute(createSampleTask(css, action));
    }

	private Runnable createSampleTask(String expression, Consumer<List<String>> action) {
		return () -> {
			log.info("Doing sample extraction with CustomExtractionInfo: {}", visualModel.getRule().getExpression());
			List<String> extracted;
			// An empty data type short-circuits to an empty list without reading the page source.
			if (visualModel.getRule().getDataType().isEmpty()) {
				extracted = Collections.emptyList();
			} else {
				String html = visualModel.getFetcher().getSourceHtml();
				List<String> samples = new ContentExtractor(html, expression)
						.extract(visualModel.getRule().getExpression(), 10);
				// Line breaks become tabs before trimming, then blank results are dropped: "\n
				// Foo\r\nBar \n" turns into "Foo\t\tBar".
				extracted = samples.stream()
						.map(s -> s.replaceAll("[\n\r]", "\t").trim())
						.filter(s -> !s.isBlank())
						.toList();
			}
			// The list from toList() is unmodifiable, and the consumer runs later on the JavaFX
			// thread, never on the worker.
			Platform.runLater(() -> action.accept(extracted));
	    };
    }

}
