package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.function.Consumer;
import java.util.function.Supplier;

import seo.spider.results.id1801461608;

/**
 * Builds a status bar for a crawler, reading the current prompt lazily through the supplier.
 */
@FunctionalInterface
interface StatusBarFactory {

    StatusBar create(final id1801461608 crawler,
                     final Supplier<EmbeddingPrompt> promptIndexSupplier,
                     final Consumer<String> onError);

}
