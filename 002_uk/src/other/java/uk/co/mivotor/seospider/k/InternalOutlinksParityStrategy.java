/*
 * Marks a URL as dirty for internal outlinks when a value differs between the two crawls. Both
 * crawls must have been run with the matching config flag on. The value is read from the same
 * sub-object that the external-outlinks strategy uses, but through a different accessor.
 * isApplicable checks that flag on the config passed in.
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

public final class InternalOutlinksParityStrategy implements ParityStrategy
{
    @Override
    public SeoElementFilterKey filterKey()
    {
        return SeoElementFilterKey.PARITY_INTERNAL_OUTLINKS;
    }

    @Override
    public String tooltipKey()
    {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.parity_strategy.internal_outlinks.tooltip");
    }

    @Override
    public id185793919 filterSpec()
    {
        return new id185793919(id1986286646.EXTRACT, List.of(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.parity.filter.internal_outlinks")));
    }

    @Override
    public id142006137 createElement(id1575318163 results, SeoElementFilterKey key)
    {
        return new id1702790497(results, key);
    }

    @Override
    public void compareElements(id995128248 current, id995128248 previous, Set<SeoElementFilterKey> dirtyElementCurrent,
                                Set<SeoElementFilterKey> dirtyElementPrevious, SpiderConfigPersistableState config)
    {
        // The flag is read from each crawl's own config. Both must be true, or the pair is
        // skipped.
        boolean crawlDiffInternalOutlinks = current.id1986286646().id1432038781().id142006137().id896187477() &&
                previous.id1986286646().id1432038781().id142006137().id896187477();
        // The || short-circuits, so the values are read only when both flags hold. They are
        // compared with ==: for example, 40 versus 40 returns early and 40 versus 38 marks the
        // key.
        if (!crawlDiffInternalOutlinks || current.id1922569416().id1986286646() == previous.id1922569416().id1986286646()) return;

        dirtyElementPrevious.add(SeoElementFilterKey.PARITY_INTERNAL_OUTLINKS);
        dirtyElementCurrent.add(SeoElementFilterKey.PARITY_INTERNAL_OUTLINKS);
    }

    @Override
    public boolean isApplicable(SpiderConfigPersistableState config)
    {
        // This is the same switch compareElements tests, but here it is read from the single
        // config passed in.
        var cfg = config.id142006137();
        return cfg.id896187477();
    }
}
