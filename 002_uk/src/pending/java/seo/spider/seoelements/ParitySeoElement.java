package seo.spider.seoelements;

import java.util.Collections;

import seo.spider.results.id1088717679;
import seo.spider.results.id1575318163;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Seo element for the parity tab.
 */
public final class ParitySeoElement extends id {

    /**
     * Constructs the parity element.
     *
     * @param results the crawl results
     */
    public ParitySeoElement(final id1575318163 results) {
        // Starts with an empty set and then registers one key per crawl position.
        super(results, id1426977862.PARITY, uk.co.mivotor.seospider.k.id995128248.id142006137(),
                Collections.emptySet());
        uk.co.mivotor.seospider.k.id995128248.id1986286646().forEach(this::addParityKey);
    }

    public ChartStyle id185793919() {
        return ChartStyle.none();
    }

    public ChartStyle id406866189() {
        return ChartStyle.parityBar();
    }

    /**
     * Parity keys are filled through addParityKey, so per-page counting must not be reached.
     */
    public boolean id1986286646(final id995128248 seoElement) {
        throw new UnsupportedOperationException("Should never be called");
    }

    public void id1986286646(final id995128248 seoElement, final id1088717679 chartData) {
        throw new UnsupportedOperationException("Should never be called");
    }

    public String id142006137(final SeoElementFilterKey filterKey) {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.parity.description");
    }

    /**
     * Applies to every crawl.
     */
    public boolean id1986286646(final uk.co.mivotor.seospider.api.id284993349 crawl) {
        return true;
    }

    public SeoElementFilterKey id1432038781() {
        return SeoElementFilterKey.PARITY_ALL;
    }

    private void addParityKey(final uk.co.mivotor.seospider.k.id284993349 crawlPosition) {
        // The second lambda argument is unused; the value comes only from the crawl position and
        // key.
        id1986286646(crawlPosition.id1986286646(),
                (key, ignored) -> crawlPosition.id1986286646(id142006137_2, key));
    }

}
