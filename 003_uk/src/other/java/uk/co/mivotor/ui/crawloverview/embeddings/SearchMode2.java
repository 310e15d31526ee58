/*
 * Lists the Embeddings overview's display modes. Each holds message keys for its dropdown label
 * and tooltip, plus a factory that builds its pane. Labels and tooltips are looked up in Messages
 * on every call, and createView passes its three arguments to the factory unchanged.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.function.Consumer;
import java.util.function.Supplier;

import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.messages.Messages;

/**
 * Sub-view selector for the Embeddings overview.
 *
 * Each value knows how to construct its corresponding {@link RefreshablePane}.
 */
enum SearchMode2 {

    SEARCH("overview.embeddings.selector.search", "overview.embeddings.selector.search.tooltip", EmbeddingSearchPane::create),
    CENTROID("overview.embeddings.selector.centroid", "overview.embeddings.selector.centroid.tooltip", CentroidPane::create),
    ;

    private final String labelKey;
    private final String tooltipKey;
    /**
     * A constructor reference such as EmbeddingSearchPane::create, matched to the ViewFactory
     * signature.
     */
    private final ViewFactory factory;

    SearchMode2(String labelKey, String tooltipKey, ViewFactory factory) {
        this.labelKey = labelKey;
        this.tooltipKey = tooltipKey;
        this.factory = factory;
    }

    public final String getLabel() {
        return Messages.get(labelKey);
    }

    public final String getTooltip() {
        return Messages.get(tooltipKey);
    }

    public final RefreshablePane createView(ResultsManager results, Supplier<EmbeddingPrompt> promptSupplier, Consumer<String> messageSink) {
        return factory.create(results, promptSupplier, messageSink);
    }
}
