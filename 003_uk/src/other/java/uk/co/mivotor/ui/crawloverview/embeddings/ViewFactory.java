package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.function.Consumer;
import java.util.function.Supplier;

import seo.spider.results.ResultsManager;

/**
 * Functional interface used by {@link SearchMode2} to bind each enum value to a
 * {@link RefreshablePane} constructor.
 */
@FunctionalInterface
interface ViewFactory {

    /**
     * Signature matches the constructor parameters of each pane, so a method reference such as
     * EmbeddingSearchPane::create fits.
     */
    RefreshablePane create(ResultsManager results,
                           Supplier<EmbeddingPrompt> promptSupplier,
                           Consumer<String> messageSink);
}
