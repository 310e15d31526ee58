/*
 * Marks a URL as dirty for external outlinks when a count differs between the current and previous
 * crawls. The comparison counts only when the same config flag was on in both crawls' own configs.
 * isApplicable checks that flag on a single config passed in, so the filter can be offered even
 * when a given URL pair is skipped at comparison time.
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

public final class ExternalOutlinksParityStrategy implements ParityStrategy
{
    @Override
    public SeoElementFilterKey filterKey()
    {
        return SeoElementFilterKey.PARITY_EXTERNAL_OUTLINKS;
    }

    @Override
    public String tooltipKey()
    {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.parity_strategy.external_outlinks.tooltip");
    }

    @Override
    public id185793919 filterSpec()
    {
        return new id185793919(id1986286646.EXTRACT, List.of(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.parity.filter.external_outlinks")));
    }

    @Override
    public id142006137 createElement(id1575318163 results, SeoElementFilterKey key)
    {
        return new id(results, key);
    }

    @Override
    public void compareElements(id995128248 current, id995128248 previous, Set<SeoElementFilterKey> dirtyElementCurrent,
                                Set<SeoElementFilterKey> dirtyElementPrevious, SpiderConfigPersistableState config)
    {
        // Each crawl's own config is read through its owner, so a crawl that ran with the flag off
        // never takes part. If either side has it off, nothing is marked.
        boolean crawlDiffExternalOutlinks = current.id1986286646().id1432038781().id142006137().id2017611188() &&
                previous.id1986286646().id1432038781().id142006137().id2017611188();
        // The || short-circuits, so the values are read only when both crawls had the flag on.
        // They are compared with ==: 12 versus 12 returns early, and 12 versus 15 marks the key.
        if (!crawlDiffExternalOutlinks || current.id1922569416().id142006137() == previous.id1922569416().id142006137()) return;

        dirtyElementPrevious.add(SeoElementFilterKey.PARITY_EXTERNAL_OUTLINKS);
        dirtyElementCurrent.add(SeoElementFilterKey.PARITY_EXTERNAL_OUTLINKS);
    }

    @Override
    public boolean isApplicable(SpiderConfigPersistableState config)
    {
        // This is the same flag that compareElements checks, but here it is read from the config
        // argument rather than from each crawl.
        var cfg = config.id142006137();
        return cfg.id2017611188();
    }
}
