/*
 * Detects a crawl-depth change for one URL between two crawls. compareElements reads one value
 * from each side and, when they differ, adds PARITY_CRAWL_DEPTH to both dirty sets. Unlike the
 * flag-gated strategies it checks no config switch on either crawl, and isApplicable always
 * returns true, so this comparison runs for any pair of crawls.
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
import uk.co.mivotor.seospider.data.id995128248;

public final class CrawlDepthParityStrategy implements ParityStrategy
{
    @Override
    public SeoElementFilterKey filterKey()
    {
        return SeoElementFilterKey.PARITY_CRAWL_DEPTH;
    }

    @Override
    public String tooltipKey()
    {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.parity_strategy.crawldepth.tooltip");
    }

    @Override
    public id185793919 filterSpec()
    {
        // The EXTRACT action paired with a single translated label for the parity tab.
        return new id185793919(id1986286646.EXTRACT, List.of(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.parity.filter.crawl_depth")));
    }

    @Override
    public id142006137 createElement(id1575318163 results, SeoElementFilterKey key)
    {
        return new seo.spider.c.id995128248(results, key);
    }

    @Override
    public void compareElements(id995128248 current, id995128248 previous, Set<SeoElementFilterKey> dirtyElementCurrent,
                                Set<SeoElementFilterKey> dirtyElementPrevious, SpiderConfigPersistableState config)
    {
        // The two values are compared with ==. For example, 3 and 3 return early with both sets
        // untouched, while 2 and 3 fall through and mark the key.
        if (current.id995128248() == previous.id995128248()) return;

        // Both sets are updated together, so the change is recorded on the previous side and the
        // current side alike.
        dirtyElementPrevious.add(SeoElementFilterKey.PARITY_CRAWL_DEPTH);
        dirtyElementCurrent.add(SeoElementFilterKey.PARITY_CRAWL_DEPTH);
    }

    @Override
    public boolean isApplicable(SpiderConfigPersistableState config)
    {
        return true;
    }
}
