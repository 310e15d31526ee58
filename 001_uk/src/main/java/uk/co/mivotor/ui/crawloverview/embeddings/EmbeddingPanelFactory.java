/*
 * Builds an EmbeddingPanel from crawl results, a supplier that yields the current prompt, and a
 * consumer for text messages.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.function.Consumer;
import java.util.function.Supplier;

import seo.spider.results.CrawlSessionResults;

@FunctionalInterface
interface EmbeddingPanelFactory {
    EmbeddingPanel create(CrawlSessionResults results,
                          Supplier<EmbeddingPrompt> promptSupplier,
                          Consumer<String> messageConsumer);
}
