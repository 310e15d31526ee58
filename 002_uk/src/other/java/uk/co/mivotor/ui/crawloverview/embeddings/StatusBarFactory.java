/*
 * Single-method factory that builds a StatusBar from crawl session results, a supplier of the
 * current prompt selection and a callback that receives error messages.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.function.Consumer;
import java.util.function.Supplier;

import seo.spider.results.CrawlSessionResults;

@FunctionalInterface
interface StatusBarFactory {

    StatusBar create(final CrawlSessionResults crawler,
                     final Supplier<EmbeddingPrompt> promptIndexSupplier,
                     final Consumer<String> onError);

}
