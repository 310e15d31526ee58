/*
 * Runs sample extractions for the visual extraction model on one named background thread and hands
 * the results back on the JavaFX application thread. The two public methods differ only in the
 * HTML they use: rendered or source, read when the task is queued. Because the executor has a
 * single thread, queued requests run one at a time in the order they were queued.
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

import seo.spider.extraction.ExtractorDispatcher;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.model.ExtractionModel;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

public class SampleExtractor {
    private static final Logger logger = LogManager.getLogger(SampleExtractor.class);
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("SampleExtractor"));
    private final ExtractionModel config;

    public SampleExtractor(ExtractionModel config) {
        this.config = config;
    }

    public final void extractSamples(Consumer<List<String>> onComplete) {
        executor.execute(sampleTask(config.getFetcher().getRenderedHtml(), onComplete));
    }

    public final void extractDefaultSamples(Consumer<List<String>> onComplete) {
        executor.execute(sampleTask(config.getFetcher().getSourceHtml(), onComplete));
    }

    private Runnable sampleTask(String html, Consumer<List<String>> onComplete) {
        return () -> {
            logger.info("Doing sample extraction with CustomExtractionInfo: {}", config.getRule().getInfo());

            // The rule and the URL are read when the task runs, but the HTML was read when it was
            // queued. An empty expression skips extraction and yields an empty list. Otherwise
            // each value has CR and LF replaced by tabs and is trimmed, and blank values are
            // dropped; for example, " a\nb " becomes "a\tb".
            List<String> samples = config.getRule().getExpression().isEmpty() ?
                Collections.emptyList() :
                new ExtractorDispatcher(config.getFetcher().getUrl(), html)
                .extract(config.getRule().getInfo(), 10).stream()
                .map(v -> v.replaceAll("[\n\r]", "\t").trim())
                .filter(v -> !v.isBlank())
                .toList();

            // The callback is posted to the FX thread, so it runs there rather than on the
            // extractor thread.
            Platform.runLater(() -> onComplete.accept(samples));
        };
    }

}
