/*
 * Builds the parity tab from the parity strategy catalogue. Every strategy key becomes a filter
 * key, no APIs are enabled, and each strategy registers a filter whose display strategy it creates
 * on demand. Results come only through those strategies, so the per-record crawl entry points
 * throw instead of classifying URLs.
 */
package seo.spider.seoelements;

import java.util.Collections;

import seo.spider.results.CrawlStateProvider;
import seo.spider.results.ResultSource;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.parity.ParityStrategies;
import uk.co.mivotor.seospider.parity.ParityStrategy;

public final class ParityElement extends SeoElement {

    public ParityElement(CrawlStateProvider results) {
        super(results, SeoElementTab.PARITY, ParityStrategies.getAllKeys(), Collections.emptySet());
        ParityStrategies.getAll().forEach(this::registerStrategy);
    }

    private void registerStrategy(ParityStrategy strategy) {
        // The display argument is ignored; only the crawl results and the requested key reach the
        // strategy.
        registerFilter(strategy.getKey(), (key, display) -> strategy.createDisplayStrategy(results, key));
    }

    @Override
    public final void populateElement(AbstractCacheableData url, ResultSource context) {
        throw new UnsupportedOperationException("Should never be called");
    }

    @Override
    public final ElementType2 getSourceKind() {
        return ElementType2.parity();
    }

    @Override
    public final ElementType2 getTargetKind() {
        return ElementType2.pages();
    }

    @Override
    public final boolean acceptsRecord(AbstractCacheableData url) {
        throw new UnsupportedOperationException("Should never be called");
    }

    @Override
    public final String describeKey(SeoElementFilterKey key) {
        // Every key gets the same description text.
        return Messages.get("tab.parity.description");
    }

    @Override
    public final boolean isApplicable(ApiManager apiManager) {
        // Applicable whichever APIs are configured.
        return true;
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return SeoElementFilterKey.PARITY_ALL;
    }

}
