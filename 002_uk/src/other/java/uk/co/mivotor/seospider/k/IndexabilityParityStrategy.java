/*
 * Marks a URL as dirty for indexability when its derived status differs between the two crawls.
 * Both crawls must have had the relevant flag on. Each side's status is computed by a call that
 * takes the element itself, then passed through a static conversion before the comparison.
 * isApplicable gates the filter on the same flag in the given config.
 */
package uk.co.mivotor.seospider.k;

import java.util.List;
import java.util.Set;

import seo.spider.c.id142006137;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.H.id185793919;
import uk.co.mivotor.seospider.H.id1986286646;
import uk.co.mivotor.seospider.data.id476788963;
import uk.co.mivotor.seospider.data.id995128248;

public final class IndexabilityParityStrategy implements ParityStrategy
{
    @Override
    public SeoElementFilterKey filterKey()
    {
        return SeoElementFilterKey.PARITY_INDEXABILITY;
    }

    @Override
    public String tooltipKey()
    {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.parity_strategy.indexability.tooltip");
    }

    @Override
    public id185793919 filterSpec()
    {
        return new id185793919(id1986286646.EXTRACT, List.of(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.parity.filter.indexability")));
    }

    @Override
    public id142006137 createElement(id1575318163 results, SeoElementFilterKey key)
    {
        return new id247932021(results, key);
    }

    @Override
    public void compareElements(id995128248 current, id995128248 previous, Set<SeoElementFilterKey> dirtyElementCurrent,
                                Set<SeoElementFilterKey> dirtyElementPrevious, SpiderConfigPersistableState config)
    {
        // Both crawls' own configs must have the flag on. If either one lacks it, the method
        // returns before any status is computed.
        boolean applicable = current.id1986286646().id1432038781().id142006137().id1717234228() &&
                previous.id1986286646().id1432038781().id142006137().id1717234228();
        if (!applicable) return;

        // The status is derived from each element and converted by the same static call. The
        // results are compared with equals rather than ==, so two separate objects of equal value
        // count as unchanged.
        boolean indexabilityChanged = !id476788963.id1986286646(current.id1986286646().id1434253325().id185793919(current))
                .equals(id476788963.id1986286646(previous.id1986286646().id1434253325().id185793919(previous)));
        // When the status is unchanged, both dirty sets are left as they were.
        if (!indexabilityChanged) return;

        dirtyElementPrevious.add(SeoElementFilterKey.PARITY_INDEXABILITY);
        dirtyElementCurrent.add(SeoElementFilterKey.PARITY_INDEXABILITY);
    }

    @Override
    public boolean isApplicable(SpiderConfigPersistableState config)
    {
        // This reads the flag from the config argument, the same flag compareElements requires on
        // both crawls.
        var cfg = config.id142006137();
        return cfg.id1717234228();
    }
}
