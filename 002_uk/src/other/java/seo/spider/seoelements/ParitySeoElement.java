/*
 * Defines the parity tab element. The superclass receives the crawl results, the PARITY tab and
 * the keys from ParityStrategies.id142006137. Each strategy from ParityStrategies.id1986286646 is
 * then registered under its own filter key. The chart methods return none and parityBar, the
 * default key is PARITY_ALL, and both per-page methods throw UnsupportedOperationException.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import java.util.Collections;

import seo.spider.results.ElementResults;
import seo.spider.results.CrawlContext;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Seo element for the parity tab.
 */
public final class ParitySeoElement extends AbstractSeoElement {

    /**
     * Constructs the parity element.
     *
     * @param results the crawl results
     */
    public ParitySeoElement(final CrawlContext results) {
        super(results, SeoElementTab.PARITY, uk.co.mivotor.seospider.parity.ParityStrategies.id142006137(),
                Collections.emptySet());
        // Runs after the superclass constructor, so registration uses state the superclass has
        // already set up.
        uk.co.mivotor.seospider.parity.ParityStrategies.id1986286646().forEach(this::addParityKey);
    }

    public ChartConfig id185793919() {
        return ChartConfig.none();
    }

    public ChartConfig id406866189() {
        return ChartConfig.parityBar();
    }

    public boolean id1986286646(final AbstractLink seoElement) {
        throw new UnsupportedOperationException("Should never be called");
    }

    public void id1986286646(final AbstractLink seoElement, final ElementResults chartData) {
        throw new UnsupportedOperationException("Should never be called");
    }

    public String id142006137(final SeoElementFilterKey filterKey) {
        return uk.co.mivotor.seospider.i18n.Messages.translate("tab.parity.description");
    }

    /**
     * Accepts every ApiManager given.
     */
    public boolean id1986286646(final uk.co.mivotor.seospider.api.ApiManager crawl) {
        return true;
    }

    public SeoElementFilterKey id1432038781() {
        return SeoElementFilterKey.PARITY_ALL;
    }

    private void addParityKey(final uk.co.mivotor.seospider.parity.ParityStrategy crawlPosition) {
        // The registered callback ignores its second argument and asks the strategy for its result
        // using id142006137_2 and the key it receives.
        id1986286646(crawlPosition.getFilterKey(),
                (key, ignored) -> crawlPosition.id1986286646(id142006137_2, key));
    }

}
