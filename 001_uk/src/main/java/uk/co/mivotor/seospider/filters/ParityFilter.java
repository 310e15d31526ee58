/*
 * Builds the parity tab from ParityStrategies: the tab's key list comes from there, and each
 * strategy registers its createChecker factory under its own filter key. accepts and onLinkResults
 * both throw UnsupportedOperationException, so this element must not be fed links one by one. All
 * keys share one translated description, PARITY_ALL is the default key, and acceptsApi always
 * returns true.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Collections;

import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.ParityStrategies;

public final class ParityFilter extends AbstractSeoElement {

    public ParityFilter(CrawlContext context) {
        super(context, SeoElementTab.PARITY, ParityStrategies.getFilterKeys(), Collections.emptySet());

        ParityStrategies.getStrategies().forEach(s -> registerKey(s.getFilterKey(), s::createChecker));
    }

    @Override
    public final ChartConfig getChartConfig() {
        // No primary chart is drawn; only the diff view gets the parity bar chart.
        return ChartConfig.none();
    }

    @Override
    public final ChartConfig getDiffChartConfig() {
        return ChartConfig.parityBar();
    }

    @Override
    public final boolean accepts(AbstractLink page) {
        throw new UnsupportedOperationException("Should never be called");
    }

    @Override
    public final void onLinkResults(AbstractLink page, ElementResults results) {
        throw new UnsupportedOperationException("Should never be called");
    }

    @Override
    public final String getKeyTitle(SeoElementFilterKey key) {
        return Messages.translate("tab.parity.description");
    }

    @Override
    public final boolean acceptsApi(final ApiManager apiManager) {
        return true;
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return SeoElementFilterKey.PARITY_ALL;
    }
}
