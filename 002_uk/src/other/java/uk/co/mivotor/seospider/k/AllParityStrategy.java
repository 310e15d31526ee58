/*
 * Supplies the catch-all parity filter. It reports the PARITY_ALL key and a translated tooltip,
 * builds its counting element from the crawl results, and is offered for every crawl
 * configuration. Its compareElements never marks any set dirty, and it has no filter spec of its
 * own.
 */
package uk.co.mivotor.seospider.k;

import java.util.Set;

import seo.spider.c.id142006137;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.H.id185793919;
import uk.co.mivotor.seospider.data.id995128248;

public final class AllParityStrategy implements ParityStrategy
{
    @Override
    public SeoElementFilterKey filterKey()
    {
        return SeoElementFilterKey.PARITY_ALL;
    }

    @Override
    public String tooltipKey()
    {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.parity_strategy.all.tooltip");
    }

    @Override
    public id185793919 filterSpec()
    {
        // There is no spec for the catch-all filter, so this always throws. Any code that loops
        // over strategies and asks each for a spec must skip or catch this one.
        throw new UnsupportedOperationException();
    }

    @Override
    public id142006137 createElement(id1575318163 results, SeoElementFilterKey key)
    {
        // Only the results and key passed in are handed to the element. The counting itself is
        // left to that element.
        return new seo.spider.c.id247932021(results, key);
    }

    @Override
    public void compareElements(id995128248 current, id995128248 previous, Set<SeoElementFilterKey> dirtyElementCurrent,
                                Set<SeoElementFilterKey> dirtyElementPrevious, SpiderConfigPersistableState configState)
    {
        // PARITY_ALL has no field of its own to compare
    }

    @Override
    public boolean isApplicable(SpiderConfigPersistableState config)
    {
        // Returns true whatever the config holds, so this filter is never hidden by crawl
        // settings.
        return true;
    }
}
